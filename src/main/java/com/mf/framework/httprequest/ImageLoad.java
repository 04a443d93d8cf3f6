/*
 * Loads a URL into an ImageView with optional loading and failure image resource ids and a result
 * callback; XutilHttp returns its BitmapUtils as the result.
 */
package com.mf.framework.httprequest;

import android.content.Context;
import android.widget.ImageView;

public interface ImageLoad {
	public Object loadImage(Context context, ImageView imageView, String url);
	public Object loadImage(Context context, ImageView imageView, String url, int defaultImg);
	public Object loadImage(Context context, ImageView imageView, String url, int defaultImg, int failedImg);
	public Object loadImage(Context context, ImageView imageView, String url, int defaultImg, int failedImg, ImageCallback callback);
}
