package com.braritia.seller.utils;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Sets up a WebView for the H5 pages and reports progress, title and the end of each load to its
 * owner. http and https links open in the WebView; other schemes (tel:, mailto:) go to the app
 * that handles them.
 */
public class WebViewUtils {

    public interface WebViewUtilsInterface {
        /**
         * isLoadError is true when the main page failed to load.
         */
        void onUrlFinished(String url, boolean isLoadError);

        void onUrlLoadProgress(int newProgress);

        void onUrlReceivedTitle(String title);
    }

    private Context mContext;
    private WebViewUtilsInterface mWebViewUtilsInterface;
    private WebView mWebView;
    private boolean isLoadError;

    public WebViewUtils(Context context, WebViewUtilsInterface webViewUtilsInterface) {
        this.mContext = context;
        this.mWebViewUtilsInterface = webViewUtilsInterface;
    }

    public void init(WebView webView) {
        mWebView = webView;
        WebSettings settings = webView.getSettings();
        // The pages use JavaScript and local storage, and call back through JavaScript interfaces.
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        webView.setWebViewClient(mWebViewClient);
        webView.setWebChromeClient(mWebChromeClient);
    }

    /**
     * Stops the current load; no callbacks arrive after this.
     */
    public void unInit() {
        if (mWebView != null) {
            mWebView.stopLoading();
            mWebView.setWebViewClient(new WebViewClient());
            mWebView.setWebChromeClient(null);
            mWebView = null;
        }
    }

    private WebViewClient mWebViewClient = new WebViewClient() {

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            isLoadError = false;
        }

        /**
         * Called for the main page only.
         */
        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            isLoadError = true;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // A failed page stays hidden if its owner hid the WebView for the load.
            if (!isLoadError) {
                view.setVisibility(View.VISIBLE);
            }
            mWebViewUtilsInterface.onUrlFinished(url, isLoadError);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            if (StringUtils.isHttpUrl(url.toLowerCase())) {
                return false;
            }
            try {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                mContext.startActivity(intent);
            } catch (ActivityNotFoundException e) {
                LogUtils.e(e.toString());
            }
            return true;
        }
    };

    private WebChromeClient mWebChromeClient = new WebChromeClient() {

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
            mWebViewUtilsInterface.onUrlLoadProgress(newProgress);
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
            mWebViewUtilsInterface.onUrlReceivedTitle(title);
        }
    };
}
