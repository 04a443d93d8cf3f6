/*
 * Shows a full-screen bottom dialog for sharing a link: a QR code for the URL, a copy-link button,
 * a save-QR button, and two WeChat targets (chat or timeline). The QR bitmap is made in show() at
 * the size chosen in initViews(), and it is recycled in dismiss() or cancel(). A share with a
 * thumbnail loads the image on a worker thread. The worker posts the bytes or a failure through
 * CustomHandler, whose handleMessage dismisses the loading dialog and then sends the request or
 * shows a toast. The copy and save labels are set from the clipboard text and from whether the
 * saved QR file already exists.
 */
package com.braritia.seller.dialog;

import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.braritia.seller.MerchantApplication;
import com.braritia.seller.R;
import com.braritia.seller.constant.StatConfig;
import com.braritia.seller.constant.WechatConstant;
import com.braritia.seller.helper.StatHelper;
import com.braritia.seller.utils.DeviceUtils;
import com.braritia.seller.utils.ImageUtils;
import com.braritia.seller.utils.StreamUtils;
import com.braritia.seller.utils.StringUtils;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.Hashtable;

public class ShareDialog extends BaseBottomDialog {

    private TextView tv_copy;
    private ImageView iv_code;
    private TextView tv_pic;
    private LoadingDialog loadingDialog;

    /**
     * Created again on each show() and recycled on dismiss or cancel, so it can be non-null but
     * already recycled; callers check isRecycled() before using it.
     */
    private Bitmap codeBitmap;
    private CustomHandler customHandler;
    /**
     * The save target for the QR image. Its name comes from the URL's hashCode, so a URL saved
     * before maps to the same file and the button opens in the saved state.
     */
    private File picFile;
    private String shareUrl;
    private View copyView;
    private View saveView;
    private ClipboardManager clipboardManager;
    private ShareParam shareParam;
    /**
     * Chosen target of the last share. It is kept in a field because the thumbnail result comes
     * back later in handleMessage, which reads it.
     */
    private boolean isPengYouQuan;

    /**
     * Side length in pixels of the square QR code. It is the same for encoding and for the bitmap,
     * so the code is never scaled.
     */
    private int qrWidth;
    private int qrHeight;

    private final int MESSAGE_WHAT_LOAD_THUMB_FAILD = -1;
    private final int MESSAGE_WHAT_LOAD_THUMB_SUCCESS = 1;

    public ShareDialog(Context context, String shareUrl, ShareParam shareParam) {
        super(context);
        this.shareUrl = shareUrl;
        this.shareParam = shareParam;
        customHandler = new CustomHandler(this);
        // String.hashCode can be negative, so the name may start with a minus sign; equal URLs
        // always give the same name.
        String name = shareUrl.hashCode() + "_qrcode.jpg";
        picFile = new File(Environment.getExternalStorageDirectory(), "braritia/" + name);
        clipboardManager = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
        setContentView(R.layout.dialog_product_share);
    }


    @Override
    protected ViewGroup.LayoutParams getDialogParams() {
        DisplayMetrics dm = getContext().getResources().getDisplayMetrics();
        // The dialog fills the whole screen in both width and height.
        ViewGroup.LayoutParams mDilaogParams = new ViewGroup.LayoutParams(dm.widthPixels, dm.heightPixels);
        return mDilaogParams;
    }


    @Override
    protected void initViews() {
        super.initViews();

        setOnClickListener(R.id.iv_close);
        iv_code = bindView(R.id.iv_code);
        setOnClickListener(R.id.weixin);
        setOnClickListener(R.id.pengyouquan);
        TextView nameTv = bindView(R.id.tv_name);
        nameTv.setText(shareParam.name);
        copyView = setOnClickListener(R.id.copy);
        saveView = setOnClickListener(R.id.save);
        tv_copy = bindView(R.id.tv_copy);
        tv_pic = bindView(R.id.tv_pic);

        // A view that has not been laid out yet reports a width of 0, so the fallback of 160 dp
        // converted to pixels is used instead.
        qrWidth = iv_code.getWidth();
        if (qrWidth <= 0)
            qrWidth = DeviceUtils.dip2px(getContext(), 160);
        qrHeight = qrWidth;

        // Disables the save button when this URL's QR file is already on external storage.
        isSave(picFile.exists());

        // Shows the copied state only when the clipboard text equals the share URL exactly.
        iscopy(shareUrl.equals(clipboardManager.getText()));
    }


    @Override
    protected void baseDialogOnClick(View view) {
        switch (view.getId()) {
            case R.id.iv_close:
                dismiss();
                break;
            case R.id.weixin:
                StatHelper.clickEvent(StatConfig.Fenxiang_weixin);
                share(false);

                break;
            case R.id.pengyouquan:
                StatHelper.clickEvent(StatConfig.Fenxiang_pengyouq);
                share(true);

                break;
            case R.id.copy:
                StatHelper.clickEvent(StatConfig.Fenxiang_fuzhi);
                clipboardManager.setText(shareUrl);
                iscopy(true);
                break;
            case R.id.save:

                // Saves only a live bitmap, and only when no file exists yet. The button state
                // then follows the success flag that saveBitmap returns.
                if (codeBitmap != null && !codeBitmap.isRecycled() && !picFile.exists()) {
                    StatHelper.clickEvent(StatConfig.Fenxiang_erweimbc);
                    isSave(ImageUtils.saveBitmap(codeBitmap, 100, picFile));
                }
                break;
        }
    }

    @Override
    public void show() {
        // Made on every show because dismiss and cancel recycle the previous bitmap. If encoding
        // failed, a placeholder drawable is shown instead.
        codeBitmap = getQrcodeImg(shareUrl);
        if (codeBitmap != null && !codeBitmap.isRecycled())
            iv_code.setImageBitmap(codeBitmap);
        else iv_code.setImageResource(R.drawable.product_onloading);
        super.show();
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // Recycled after the dialog is hidden; the next show() builds a new bitmap.
        ImageUtils.recycleBitmap(codeBitmap);
    }

    @Override
    public void cancel() {
        super.cancel();
        ImageUtils.recycleBitmap(codeBitmap);
    }

    /**
     * True shows the copied label and disables the button; false restores the copy-link label and
     * enables it.
     */
    private void iscopy(boolean tag) {
        if (tag) {
            tv_copy.setText("已复制");
            copyView.setEnabled(false);
        } else {
            tv_copy.setText("复制链接");
            copyView.setEnabled(true);
        }
    }

    private void isSave(boolean tag) {
        if (tag) {
            saveView.setEnabled(false);
            tv_pic.setText("已保存");
        } else {
            saveView.setEnabled(true);
            tv_pic.setText("保存相册");
        }
    }

    private Bitmap getQrcodeImg(String url) {
        Bitmap bitmap = null;
        try {
            //设置二维码边框的空白区域大小
            Hashtable<EncodeHintType, Integer> hints = new Hashtable<EncodeHintType, Integer>();
            // Sets the quiet zone around the code to one module wide.
            hints.put(EncodeHintType.MARGIN, 1);
            //图像生成类
            QRCodeWriter writer = new QRCodeWriter();
            //生成二维矩阵,编码时要指定大小,不要生成了图片以后再进行缩放,这样会模糊导致识别失败
            BitMatrix matrix = writer.encode(url, BarcodeFormat.QR_CODE, qrWidth, qrHeight, hints);
            int width = qrWidth;
            int height = qrHeight;
            // Pixels are in row-major order, so index = y * width + x. For example, with width
            // 480, module pixel (3, 2) lands at index 963.
            int[] pixels = new int[width * height];
            for (int y = 0; y < height; y++) {
                for (int x = 0; x < width; x++) {
                    if (matrix.get(x, y))
                        pixels[y * width + x] = Color.BLACK;
                    else
                        pixels[y * width + x] = Color.WHITE;
                }
            }
            bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
            return bitmap;
        } catch (Throwable e) {
            bitmap = null;
        }
        return bitmap;
    }


    private void wechatShare(boolean isPengYouQuan, String webpageUrl, String title, String description, byte[] thumbData) {
        IWXAPI api = WXAPIFactory.createWXAPI(getContext(), WechatConstant.APP_ID);

        // Without the WeChat client, only a toast is shown and nothing is sent.
        if (!api.isWXAppInstalled()) {
            MerchantApplication.getInstance().toastMessage("您还未安装微信客户端");
        } else {
            WXWebpageObject webpage = new WXWebpageObject();
            webpage.webpageUrl = webpageUrl;
            WXMediaMessage msg = new WXMediaMessage(webpage);
            msg.title = title;
            msg.description = description;
            msg.thumbData = thumbData;

            SendMessageToWX.Req req = new SendMessageToWX.Req();
            // The transaction tag is made unique per request with the current time in
            // milliseconds.
            req.transaction = "webpage" + System.currentTimeMillis();
            req.message = msg;
            // Timeline posts to the friends feed; Session sends to a single chat.
            if (isPengYouQuan) {
                req.scene = SendMessageToWX.Req.WXSceneTimeline;
            } else {
                req.scene = SendMessageToWX.Req.WXSceneSession;
            }
            api.sendReq(req);
        }

    }

    private void share(boolean isPengYouQuan) {
        this.isPengYouQuan = isPengYouQuan;
        // With no thumbnail, the share is sent at once with null thumbData and no loading dialog.
        if (TextUtils.isEmpty(shareParam.thumb)) {
            wechatShare(isPengYouQuan, shareUrl, shareParam.title, shareParam.description, null);
        } else {
            if (loadingDialog == null)
                loadingDialog = new LoadingDialog(getContext());
            loadingDialog.show();
            new Thread() {
                @Override
                public void run() {
                    File file;
                    // HTTP thumbnails are cached under the app cache dir by URL hash and
                    // downloaded only once, with a 5000 ms timeout. Any other value is treated as
                    // a local file path.
                    if (StringUtils.isHttpUrl(shareParam.thumb)) {
                        file = new File(DeviceUtils.getCacheDir(getContext()), shareParam.thumb.hashCode() + ".jpg");
                        if (!file.exists()) {
                            StreamUtils.download(shareParam.thumb, 5 * 1000, file);
                        }
                    } else file = new File(shareParam.thumb);
                    byte[] thumbData = null;
                    if (file != null && file.exists()) {
                        try {
                            // The image is decoded at 50 by 50 to keep the thumbnail byte array
                            // small; the bitmap is recycled once converted.
                            Bitmap bitmap = ImageUtils.loadBitmapByPath(file.getPath(), 50, 50, null);
                            thumbData = ImageUtils.bmpToByteArray(bitmap);
                            ImageUtils.recycleBitmap(bitmap);
                        } catch (Throwable e) {
                        }
                    }
                    // A missing file or a decode error leaves thumbData null, so the share is
                    // reported as failed rather than sent without a thumbnail.
                    if (thumbData != null) {
                        customHandler.sendMessage(customHandler.obtainMessage(MESSAGE_WHAT_LOAD_THUMB_SUCCESS, thumbData));
                    } else customHandler.sendEmptyMessage(MESSAGE_WHAT_LOAD_THUMB_FAILD);
                }
            }.start();
        }
    }

    /**
     * Runs on the thread whose Looper the handler was bound to when the dialog was built. It
     * always closes the loading dialog first, then shares the thumbnail bytes or shows the failure
     * toast.
     */
    protected void handleMessage(Message msg) {
        switch (msg.what) {
            case MESSAGE_WHAT_LOAD_THUMB_FAILD:
                loadingDialog.dismiss();
                MerchantApplication.getInstance().toastMessage(R.string.share_faild);
                break;
            case MESSAGE_WHAT_LOAD_THUMB_SUCCESS:
                loadingDialog.dismiss();
                wechatShare(isPengYouQuan, shareUrl, shareParam.title, shareParam.description, (byte[]) msg.obj);
                break;
        }
    }

    /**
     * Holds the dialog only weakly, so a pending message does not keep it alive; if it has been
     * collected, the message is dropped.
     */
    private static class CustomHandler extends Handler {

        WeakReference<ShareDialog> weakReference;

        public CustomHandler(ShareDialog shareDialog) {
            weakReference = new WeakReference<ShareDialog>(shareDialog);
        }

        @Override
        public void handleMessage(Message msg) {
            ShareDialog shareDialog = weakReference.get();
            if (shareDialog != null)
                shareDialog.handleMessage(msg);
        }
    }

    /**
     * name fills the title text view. thumb is empty, an HTTP URL or a local path. title and
     * description go into the WeChat message.
     */
    public static class ShareParam {
        public String name;
        public String thumb;
        public String title;
        public String description;
    }

}
