// Replacement for xUtils 2 (com.lidroid.xutils): only what the old version (com.mf) calls.
package com.lidroid.xutils.bitmap;

import android.graphics.Bitmap;

/**
 * How an image is shown: the images while loading and on failure (resource ids, 0 for none) and
 * the bitmap's pixel format.
 */
public class BitmapDisplayConfig {
    public int loadingImage;
    public int loadFailedImage;
    public Bitmap.Config bitmapConfig = Bitmap.Config.ARGB_8888;
}
