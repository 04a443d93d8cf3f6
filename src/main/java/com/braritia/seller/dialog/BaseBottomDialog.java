/*
 * Dialog base that docks its window to the bottom of the screen and uses the BottomDialog style
 * unless a theme is given.
 */
package com.braritia.seller.dialog;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.ViewGroup;

import com.braritia.seller.R;

public class BaseBottomDialog extends BaseDialog {

    public BaseBottomDialog(Context context) {
        this(context, R.style.BottomDialog);
    }

    public BaseBottomDialog(Context context, int themeResId) {
        super(context, themeResId);
        getWindow().setGravity(Gravity.BOTTOM);
    }

    @Override
    protected ViewGroup.LayoutParams getDialogParams() {
        DisplayMetrics dm = getContext().getResources().getDisplayMetrics();
        int w = dm.widthPixels;
        // Width is the display width in pixels, e.g. 1080 on a 1080-pixel-wide screen, and height
        // matches the parent.
        ViewGroup.LayoutParams mDilaogParams = new ViewGroup.LayoutParams(w, ViewGroup.LayoutParams.MATCH_PARENT);
        return mDilaogParams;
    }
}
