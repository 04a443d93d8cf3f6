/*
 * Overlay with three states, switched by startLoad, loadError and loadEnd: loading (a centered
 * animation), error (image, message and optional reload link) and hidden. The loading animation is
 * a GIF decoded when the view is attached and recycled when it is detached, so the decoded frames
 * are held only while the view is in a window. If decoding throws, a static drawable is shown
 * instead.
 */
package com.braritia.seller.customview;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.braritia.seller.R;
import com.braritia.seller.utils.LogUtils;

import pl.droidsonroids.gif.GifDrawable;
import pl.droidsonroids.gif.GifImageView;

public class LoadingView extends RelativeLayout {

    private GifImageView loadImageView;

    private View errorView;
    private ImageView errorImageView;
    private TextView errorMsgTv;
    private TextView reloadTv;

    private GifDrawable loadingGifDrawable;

    public LoadingView(Context context) {
        this(context, null);
    }

    public LoadingView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LoadingView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // In the layout editor the child views are not built.
        if (!isInEditMode()) {
            initView(context);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // A drawable kept from an earlier attach is reused; only a missing one is decoded.
        if (loadingGifDrawable == null) {
            try {
                // Any Throwable from decoding is swallowed, leaving loadingGifDrawable null so the
                // fallback image is used.
                loadingGifDrawable = new GifDrawable(getResources(), R.drawable.img_cat);
                LogUtils.e("create loading view gif");
            } catch (Throwable ignored) {
            }
        }
        if (loadingGifDrawable != null) {
            loadImageView.setImageDrawable(loadingGifDrawable);
        }
        else {
            loadImageView.setImageResource(R.drawable.pay_result_rotate);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // The GIF is taken out of the image view before it is recycled, so nothing draws the freed
        // drawable. Setting the field to null makes the next attach decode it again.
        loadImageView.setImageDrawable(new ColorDrawable(0));
        if (loadingGifDrawable != null) {
            try {
                loadingGifDrawable.recycle();
                LogUtils.e("recycle loading view gif");
            } catch (Throwable ignored) {
            }
            loadingGifDrawable = null;
        }
    }

    private void initView(Context context) {
        loadImageView = new GifImageView(context);
        LayoutParams param = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        param.addRule(RelativeLayout.CENTER_IN_PARENT);
        this.addView(loadImageView, param);

        // Inflated with no parent, so the layout's root attributes are dropped and param1 centers
        // the error block instead.
        errorView = LayoutInflater.from(context).inflate(R.layout.load_error_layout, null);
        LayoutParams param1 = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        param1.addRule(RelativeLayout.CENTER_IN_PARENT);
        this.addView(errorView, param1);
        errorImageView = (ImageView) errorView.findViewById(R.id.iv_error);
        errorMsgTv = (TextView) errorView.findViewById(R.id.tv_errormsg);
        reloadTv = (TextView) errorView.findViewById(R.id.tv_reload);
    }

    public TextView getReloadTv() {
        return reloadTv;
    }

    /**
     * Shows the animation and hides any error left from a previous loadError.
     */
    public void startLoad() {
        errorView.setVisibility(View.GONE);
        loadImageView.setVisibility(View.VISIBLE);
        this.setVisibility(View.VISIBLE);
    }

    /**
     * True in both the loading and the error state.
     */
    public boolean isShow() {
        return this.getVisibility() == View.VISIBLE;
    }

    public void loadEnd() {
        this.setVisibility(View.GONE);
    }

    /**
     * In the int overloads, the message is a string resource ID resolved here; all overloads end
     * in the four-argument form.
     */
    public void loadError(int errorImg, int errorMsg) {
        loadError(errorImg, getResources().getString(errorMsg));
    }

    public void loadError(int errorImg, String errorMsg) {
        loadError(errorImg, errorMsg, null);
    }

    public void loadError(int errorImg, int errorMsg, OnClickListener reloadClick) {
        loadError(errorImg, getResources().getString(errorMsg), reloadClick);
    }

    /**
     * Hides the animation; the reload link is shown only when a listener is given.
     */
    public void loadError(int errorImg, String errorMsg, OnClickListener reloadClick) {
        errorView.setVisibility(View.VISIBLE);
        errorImageView.setImageResource(errorImg);
        errorMsgTv.setText(errorMsg);

        loadImageView.setVisibility(View.GONE);

        if (reloadClick != null) {
            reloadTv.setVisibility(View.VISIBLE);
            reloadTv.setOnClickListener(reloadClick);
        }
        else {
            reloadTv.setVisibility(View.GONE);
        }

        this.setVisibility(View.VISIBLE);
    }

}
