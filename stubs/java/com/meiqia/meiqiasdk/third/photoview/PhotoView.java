// Replacement for the Meiqia SDK: only what this program calls.
package com.meiqia.meiqiasdk.third.photoview;

import android.content.Context;
import android.widget.ImageView;

/**
 * Shows the photo as a plain ImageView, without zoom.
 */
public class PhotoView extends ImageView {

    public PhotoView(Context context) {
        super(context);
    }
}
