/*
 * Presents web content inside an H5Dialog with a progress bar, an error image and a close icon.
 * show hides the error image, sets the bar's maximum to 100 and passes the url on to H5Dialog. The
 * progress and finish callbacks then toggle the bar and the error image.
 */
package com.braritia.seller.dialog;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.braritia.seller.R;
import com.braritia.seller.utils.DeviceUtils;
import com.braritia.seller.utils.LogUtils;

/**
 * 钱包猫类型。
 */

public class MoneyCatDialog extends H5Dialog {

    private ProgressBar mProgressBar;
    private WebView mWebView;
    private ImageView errorImageView;

    public MoneyCatDialog(Context context) {
        super(context);
        setContentView(R.layout.dialog_money_cat);
    }

    @Override
    protected void initViews() {
        // Runs the parent's setup first, then binds this layout's web view, which getWebView
        // returns to the parent.
        super.initViews();
        mProgressBar = bindView(R.id.pb_h5);
        mWebView = bindView(R.id.webview);
        mWebView.setBackgroundColor(0); //Color.TRANSPARENT;

        errorImageView = bindView(R.id.iv_error);

        setOnClickListener(R.id.iv_close);
    }

    @Override
    protected void baseDialogOnClick(View view) {
        switch (view.getId()) {
            case R.id.iv_close:
                dismiss();
                break;
        }
    }

    @Override
    public void show(String url) {
        errorImageView.setVisibility(View.GONE);
        mProgressBar.setMax(100);
        LogUtils.i(url);
        super.show(url);
    }

    @Override
    public WebView getWebView() {
        return mWebView;
    }

    @Override
    public void onUrlFinished(String url, boolean isLoadError) {
        // Every finished load sets the error image again, so a good load after a failed one hides
        // it.
        if (isLoadError) {
            errorImageView.setVisibility(View.VISIBLE);
        } else {
            errorImageView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onUrlLoadProgress(int newProgress) {
        // Any value under 100 shows the bar at that value; for example, 45 draws 45 of 100. A
        // value of 100 or more hides the bar.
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

    }


    @Override
    protected ViewGroup.LayoutParams getDialogParams() {
        DisplayMetrics dm = getContext().getResources().getDisplayMetrics();
        // The width is the screen width less 60dp, and the height fills the parent.
        int w = dm.widthPixels - DeviceUtils.dip2px(getContext(), 60);
        ViewGroup.LayoutParams mDilaogParams = new ViewGroup.LayoutParams(w, ViewGroup.LayoutParams.MATCH_PARENT);
        return mDilaogParams;
    }
}
