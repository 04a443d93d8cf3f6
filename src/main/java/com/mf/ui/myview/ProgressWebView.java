/*
 * Lays a horizontal progress bar over the top of a WebView and drives it from WebChromeClient
 * progress callbacks, with JavaScript turned on. The only constructor takes an AttributeSet, as
 * layout inflation supplies.
 */
package com.mf.ui.myview;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.ProgressBar;

/**
 * 带进度条的WebView: a thin bar along the top shows the page loading, and goes at 100%.
 */
public class ProgressWebView extends WebView {
	private ProgressBar progressbar;

	public ProgressWebView(Context context, AttributeSet attrs) {
		super(context, attrs);
		progressbar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
		// Full width and 6 px high, placed at x 0, y 0 through WebView's absolute-position
		// LayoutParams.
		progressbar.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, 6, 0, 0));
		addView(progressbar);
		getSettings().setJavaScriptEnabled(true);
		setWebChromeClient(new WebChromeClient() {
			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				progressbar.setVisibility(newProgress == 100 ? GONE : VISIBLE);
				progressbar.setProgress(newProgress);
				// Calling super keeps the default handling after the bar is updated.
				super.onProgressChanged(view, newProgress);
			}
		});
	}
}
