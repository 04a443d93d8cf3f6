// Replacement for xUtils 2 (com.lidroid.xutils): only what the old version (com.mf) calls, loading
// images through OkHttp.
package com.lidroid.xutils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import com.lidroid.xutils.bitmap.BitmapDisplayConfig;
import com.lidroid.xutils.bitmap.callback.BitmapLoadCallBack;
import com.lidroid.xutils.bitmap.callback.BitmapLoadFrom;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Shows the image at a URL in a view (an ImageView's image, else the view's background): the
 * loading image first, then the image, or the failure image (also for an address that is no
 * http(s) URL). No cache.
 */
public class BitmapUtils {
    private static final OkHttpClient CLIENT = new OkHttpClient();
    private Context context;
    private BitmapDisplayConfig config = new BitmapDisplayConfig();

    public BitmapUtils(Context context) {
        this.context = context;
    }

    public BitmapUtils configDefaultLoadingImage(int resId) {
        config.loadingImage = resId;
        return this;
    }

    public BitmapUtils configDefaultLoadFailedImage(int resId) {
        config.loadFailedImage = resId;
        return this;
    }

    public BitmapUtils configDefaultBitmapConfig(Bitmap.Config bitmapConfig) {
        config.bitmapConfig = bitmapConfig;
        return this;
    }

    public <T extends View> void display(T container, String uri) {
        display(container, uri, null);
    }

    public <T extends View> void display(final T container, final String uri, final BitmapLoadCallBack<T> callBack) {
        if (config.loadingImage != 0) {
            show(container, context.getResources().getDrawable(config.loadingImage));
        }
        // Only http and https URLs load here. The xUtils library also reads a local file path
        // starting with "/" and an "assets/" path, but here both go straight to the failure image.
        HttpUrl url = uri == null ? null : HttpUrl.parse(uri);
        if (url == null) {
            failed(container, uri, callBack);
            return;
        }
        final Handler main = new Handler(Looper.getMainLooper());
        // No request is tied to its view, so if display is called twice for one view, the answer
        // that arrives last is the one shown. xUtils instead drops an answer whose view has since
        // started loading another URI.
        CLIENT.newCall(new Request.Builder().url(url).build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        failed(container, uri, callBack);
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                BitmapFactory.Options options = new BitmapFactory.Options();
                options.inPreferredConfig = config.bitmapConfig;
                final Bitmap bitmap = response.isSuccessful()
                        ? BitmapFactory.decodeStream(response.body().byteStream(), null, options) : null;
                response.close();
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        if (bitmap == null) {
                            failed(container, uri, callBack);
                        } else {
                            show(container, new android.graphics.drawable.BitmapDrawable(context.getResources(), bitmap));
                            if (callBack != null) {
                                callBack.onLoadCompleted(container, uri, bitmap, config, BitmapLoadFrom.URI);
                            }
                        }
                    }
                });
            }
        });
    }

    private <T extends View> void failed(T container, String uri, BitmapLoadCallBack<T> callBack) {
        Drawable drawable = config.loadFailedImage == 0 ? null : context.getResources().getDrawable(config.loadFailedImage);
        if (drawable != null) {
            show(container, drawable);
        }
        if (callBack != null) {
            callBack.onLoadFailed(container, uri, drawable);
        }
    }

    private static void show(View container, Drawable drawable) {
        if (container instanceof ImageView) {
            ((ImageView) container).setImageDrawable(drawable);
        } else {
            container.setBackground(drawable);
        }
    }
}
