/*
 * Shows a non-cancelable loading indicator as a single ImageView. It uses an animated GIF built
 * lazily from the application's resources, and falls back to a static drawable when no GIF is
 * available. Each dismiss recycles the GIF, and the next show builds a fresh one.
 */
package com.braritia.seller.dialog;

import android.content.Context;
import android.widget.ImageView;

import com.braritia.seller.MerchantApplication;
import com.braritia.seller.R;
import com.braritia.seller.utils.LogUtils;

import pl.droidsonroids.gif.GifDrawable;

public class LoadingDialog extends BaseDialog {

    private GifDrawable loadingGifDrawable;
    private GifDrawable getLoadingGifDrawable() {
        // A recycled drawable is treated like a missing one, so the GIF is rebuilt after every
        // dismiss.
        if (loadingGifDrawable == null || loadingGifDrawable.isRecycled()) {
            try {
                loadingGifDrawable = new GifDrawable(MerchantApplication.getInstance().getResources(), R.drawable.img_cat);
                LogUtils.e("create gif");
            } catch (Throwable e) {}
        }
        return loadingGifDrawable;
    }
    private ImageView imageView;
    public LoadingDialog(Context context) {
        super(context, R.style.dialog_nottitle_notbg_Theme);

        imageView = new ImageView(context);
        setContentView(imageView);

        setCancelable(false);
    }

    @Override
    public void dismiss() {
        super.dismiss();
        if(loadingGifDrawable != null) {
            try {
                loadingGifDrawable.recycle();
                LogUtils.e("recycle gif");
            } catch (Throwable e) {}
        }
    }

    @Override
    public void show() {
        // A show call while the dialog is already open returns early, so the GIF is not rebuilt or
        // reset.
        if(isShowing()) return;
        super.show();
        GifDrawable drawable = getLoadingGifDrawable();
        if(drawable != null) {
            imageView.setImageDrawable(drawable);
        } else {
            imageView.setImageResource(R.drawable.pay_result_rotate);
        }
    }
}
