/*
 * Full-width dialog base that hosts a WebView supplied by the subclass. show(String) prepares the
 * view through WebViewUtils, hides it, starts loading the URL and then shows the dialog, and
 * dismiss releases the helper first.
 */
package com.braritia.seller.dialog;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.braritia.seller.R;
import com.braritia.seller.utils.WebViewUtils;

public abstract class H5Dialog extends BaseDialog implements WebViewUtils.WebViewUtilsInterface {

    private WebViewUtils webViewUtils;

    public H5Dialog(Context context) {
        this(context, R.style.dialog_nottitle_notbg_Theme);
    }

    public H5Dialog(Context context, int themeResId) {
        super(context, themeResId);
        webViewUtils = new WebViewUtils(context, this);
    }

    @Override
    protected ViewGroup.LayoutParams getDialogParams() {
        DisplayMetrics dm = getContext().getResources().getDisplayMetrics();
        int w = dm.widthPixels;
        ViewGroup.LayoutParams mDilaogParams = new ViewGroup.LayoutParams(w, ViewGroup.LayoutParams.MATCH_PARENT);
        return mDilaogParams;
    }

    /**
     * This does nothing, so the dialog opens only through show(String), which calls the parent
     * show directly.
     */
    @Override
    @Deprecated
    public void show() {

    }

    public void show(String url) {
        webViewUtils.init(getWebView());
        // The view starts invisible while the page loads.
        getWebView().setVisibility(View.INVISIBLE);
        getWebView().loadUrl(url);
        super.show();
    }

    @Override
    public void dismiss() {
        // The helper is released before the base dismiss, which itself acts only when the dialog
        // is showing.
        webViewUtils.unInit();
        super.dismiss();
    }

    protected abstract WebView getWebView();
}
