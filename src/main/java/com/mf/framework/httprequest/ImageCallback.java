/*
 * Receives a loaded bitmap, or null on failure, with its URL and view.
 */
package com.mf.framework.httprequest;

import android.graphics.Bitmap;
import android.view.View;

public interface ImageCallback {
	public void callback(String url, Bitmap bitmap, View view);
}
