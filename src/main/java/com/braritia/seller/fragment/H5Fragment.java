/*
 * Shows a web page whose address comes from the "url" argument, in a WebView set up by
 * WebViewUtils. WebViewUtils reports page progress, load result and title back through the
 * interface methods here, which drive the progress bar, the error image and the activity title.
 * When the view is destroyed, the helper is released and the WebView is detached and destroyed.
 */
package com.braritia.seller.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.core.BaseFragment;
import com.braritia.seller.R;
import com.braritia.seller.utils.WebViewUtils;

public class H5Fragment extends BaseFragment implements WebViewUtils.WebViewUtilsInterface {

    private WebView mWebView;

    private ProgressBar mProgressBar;

    private WebViewUtils webViewUtils;

    private ImageView errorImageView;

    public static H5Fragment getFragment(String url) {
        H5Fragment mH5Fragment = new H5Fragment();
        Bundle mBundle = new Bundle();
        mBundle.putString("url", url);
        mH5Fragment.setArguments(mBundle);
        return mH5Fragment;
    }

    @Override
    protected void onCreateView() {
        super.onCreateView();
        // webViewUtils must exist before createView calls init on it with the WebView.
        this.webViewUtils = new WebViewUtils(this.getActivity(), this);
    }

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container) {
        View view = inflater.inflate(R.layout.fragment_h5, container, false);
        mProgressBar = (ProgressBar) view.findViewById(R.id.pb_h5);
        mProgressBar.setVisibility(View.GONE);
        mWebView = (WebView) view.findViewById(R.id.webview);
        errorImageView = (ImageView) view.findViewById(R.id.iv_error);
        webViewUtils.init(mWebView);
        return view;
    }

    @Override
    protected boolean isCacheView() {
        return false;
    }

    @Override
    protected void initViewData(View rootView, Bundle savedInstanceState) {

        String url = getUrl();
        String u = url.toLowerCase();
        if (!u.startsWith("http://") && !u.startsWith("https://")) {
            url = "http://" + url;
        }
        getWebView().loadUrl(url);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The helper is released first; the WebView is then removed from its parent before
        // destroy, and both steps run only while a parent still exists.
        webViewUtils.unInit();
        ViewGroup parent = (ViewGroup) getWebView().getParent();
        if (null != parent) {
            parent.removeView(getWebView());
            getWebView().destroy();
        }
    }

    protected WebView getWebView() {
        return mWebView;
    }

    protected String getUrl() {
        return getArguments().getString("url");
    }

    @Override
    public void onUrlFinished(String url, boolean isLoadError) {
        if (isLoadError) {
            errorImageView.setVisibility(View.VISIBLE);
        } else {
            errorImageView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onUrlLoadProgress(int newProgress) {
        // Values below 100 show the bar with that progress; 100 hides the bar and leaves it full.
        if (newProgress < 100) {
            mProgressBar.setVisibility(View.VISIBLE);
            mProgressBar.setProgress(newProgress);
        } else {
            mProgressBar.setVisibility(View.GONE);
            mProgressBar.setProgress(100);
        }
    }

    @Override
    public void onUrlReceivedTitle(String title) {
        // Empty titles are ignored, so the activity keeps its previous title.
        if (!TextUtils.isEmpty(title)) {
            getActivity().setTitle(title);
        }
    }

}
