/*
 * Shows the merchant's micro shop: a QR code and link built locally from the user id and the
 * current supplier, plus a shop name and avatar fetched from the server. qrCreate runs at creation
 * and again on each supplier_change message, and it keeps url and mQRBitmap in step. onStart
 * requests the shop info each time the screen comes forward, and WeShopReqListener fills
 * weShopEntity and the card views. The copy, save, preview and information buttons read what these
 * two paths leave behind.
 */
package com.braritia.seller.activity.person;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.bumptech.glide.Glide;
import com.lorlalia.http.BaseRequest;
import com.lorlalia.http.HttpUtils;
import com.braritia.seller.MerchantApplication;
import com.braritia.seller.R;
import com.braritia.seller.activity.MFBaseActivity;
import com.braritia.seller.activity.user.LoginActivity;
import com.braritia.seller.api.person.WeShopApi;
import com.braritia.seller.apientity.person.WeShopReqEntity;
import com.braritia.seller.apientity.person.WeShopResEntity;
import com.braritia.seller.constant.GlobalConstant;
import com.braritia.seller.constant.MessageActions;
import com.braritia.seller.customview.LoadingView;
import com.braritia.seller.dialog.MySupplierDropDwonWindow;
import com.braritia.seller.info.UserInfo;
import com.braritia.seller.utils.ImageUtils;

import java.util.List;

import jp.wasabeef.glide.transformations.CropCircleTransformation;

/**
 * 我的微店
 */
public class WeShopActivity extends MFBaseActivity implements PopupWindow.OnDismissListener {

    private ImageView mQRImage;
    /**
     * Owned by this activity: recycled before each replacement in qrCreate and once more in
     * onDestroy.
     */
    private Bitmap mQRBitmap;
    private TableRow mSupplier;
    private TextView mSupplierName;
    private ImageView mArrow;
    private RelativeLayout mWeshopCard;
    private TextView mShopName;
    private ImageView mShopIcon;
    private HttpUtils mHttpUtils;
    private LoadingView mLoadingView;
    /**
     * Null until the first successful response; the information button passes it on as it stands.
     */
    private WeShopResEntity.WeShopEntity weShopEntity;

    /**
     * Set only by qrCreate when a current supplier exists; read by the copy and preview buttons.
     */
    private String url = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTopBarContentView(R.layout.activity_weshop);
        setTitle(R.string.wechat_qr);
        setStatusBarColor(getResources().getColor(R.color.home_title_bar));

        mHttpUtils = new HttpUtils("WeShopInfo");
        mQRImage = (ImageView) bindView(R.id.iv_qr);
        mSupplier = (TableRow) setOnClickListener(R.id.tr_supplier);
        mSupplierName = (TextView) bindView(R.id.tv_supplier);
        mArrow = (ImageView) bindView(R.id.iv_setting_arrow);
        mWeshopCard = (RelativeLayout) bindView(R.id.rl_weshop);
        mShopName = (TextView) bindView(R.id.tv_shopname);
        mShopIcon = (ImageView) bindView(R.id.tv_shopicon);
        setOnClickListener(R.id.rl_copy_url);
        setOnClickListener(R.id.rl_save_photo);
        setOnClickListener(R.id.tv_weshop);
        setOnClickListener(R.id.tv_imformation);
        mLoadingView = (LoadingView) bindView(R.id.lv_load);
        // The QR code needs no network, so it is drawn at once, while the shop info waits for
        // onStart.
        qrCreate();
    }

    public static void start(Activity activity) {
        // Three outcomes: with no user info, a toast and the login screen; when isCheck() is true,
        // only a toast and nothing opens; otherwise the activity is launched.
        if (MerchantApplication.getInstance().getUserInfo() == null) {
            MerchantApplication.getInstance().toastMessage(R.string.token_error);
            LoginActivity.noLoginStart(activity);
        } else if (MerchantApplication.getInstance().getUserInfo().isCheck()) {
            MerchantApplication.getInstance().toastMessage(R.string.home_user_auditing);
        } else {
            Intent intent = new Intent(activity, WeShopActivity.class);
            activity.startActivity(intent);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Runs on every start, so coming back from the management screen fetches the shop again,
        // with the loading view shown meanwhile.
        mLoadingView.startLoad();
        requestWeShop();
    }

    private void requestWeShop() {
        // Needs user info to be present, as start checks at launch; the user id is sent as rid and
        // the reply goes to WeShopReqListener.
        UserInfo info = MerchantApplication.getInstance().getUserInfo();
        WeShopReqEntity reqEntity = new WeShopReqEntity();
        reqEntity.rid = info.uid;
        WeShopApi weShopApi = new WeShopApi(new WeShopReqListener());
        weShopApi.setReqEntity(reqEntity);
        mHttpUtils.asynchronizedRequest(weShopApi);
    }

    @Override
    protected void baseActivityViewOnClick(View v) {
        super.baseActivityViewOnClick(v);
        switch (v.getId()) {
            case R.id.tr_supplier:
                List<UserInfo.Supplier> suppliers = MerchantApplication.getInstance().getUserInfo().my_suppliers;
                // The drop-down opens only with two or more suppliers; with none or one, the tap
                // does nothing. The arrow turns up here and back down in onDismiss, because this
                // activity is the window's dismiss listener.
                if (suppliers != null && suppliers.size() >= 2) {
                    mArrow.setImageResource(R.drawable.ic_arr_up);
                    MySupplierDropDwonWindow window = new MySupplierDropDwonWindow(this);
                    window.setOnDismissListener(this);
                    window.show(mSupplier);
                }
                break;
            case R.id.rl_copy_url:
                ClipboardManager cmb = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
                // Copies the link behind the current QR code, without surrounding whitespace.
                cmb.setText(url.trim());
                MerchantApplication.getInstance().toastMessage(R.string.copy_sucess);
                break;
            case R.id.rl_save_photo:
                // Renders the whole card view, QR code and shop name included, into a bitmap for
                // the gallery.
                Bitmap bitmap = getWeshopCard(mWeshopCard);
                if(bitmap!=null) {
                    ImageUtils.saveImageToGallery(this, getWeshopCard(mWeshopCard));
                    MerchantApplication.getInstance().toastMessage(getString(R.string.save_sucess));
                    bitmap.recycle();
                }
                break;
            case R.id.tv_weshop:
                WeShopH5Activity.start(this, "微店预览", url);
                break;
            case R.id.tv_imformation:
                WeShopMgActivity.start(this, weShopEntity);
                break;
        }
    }

    private Bitmap getWeshopCard(View v) {
        // The bitmap has the view's laid-out size at 4 bytes per pixel, so a 600 by 800 card takes
        // about 1.9 MB; createBitmap throws if either size is zero, as it is before layout.
        Bitmap bitmap = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        v.draw(canvas);
        return bitmap;
    }

    @Override
    protected void messageOnRecv(MessageActions.MessageEvent event) {
        // A supplier change rebuilds only the link and QR code; the shop info is not requested
        // again.
        if ("supplier_change".equals(event.getAction())) {
            qrCreate();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ImageUtils.recycleBitmap(mQRBitmap);
        mHttpUtils.onDestroy();
    }

    @Override
    public void onDismiss() {
        mArrow.setImageResource(R.drawable.ic_arr_down);
    }

    private void qrCreate() {
        UserInfo.Supplier supplier = MerchantApplication.getInstance().getCurrentSupplier();
        // rid stays null when there is no user info, and that null is passed on to the URL
        // builder.
        String sid, rid = null;
        if (supplier == null) {
            // With no current supplier, only the prompt text changes; url and the QR image keep
            // what they held before.
            mSupplierName.setText(R.string.chooise_supplier);
        } else {
            sid = supplier.id;
            mSupplierName.setText(supplier.name);
            UserInfo userInfo = MerchantApplication.getInstance().getUserInfo();
            if (userInfo != null) {
                rid = userInfo.uid;
            }
            url = GlobalConstant.getMyWeiDianUrl(rid, sid);
            // The view is cleared before the old bitmap is recycled, because drawing a recycled
            // bitmap throws; if generation returns null, the view stays empty.
            mQRImage.setImageBitmap(null);
            ImageUtils.recycleBitmap(mQRBitmap);
            mQRBitmap = ImageUtils.getQrcodeImg(url, this);
            if (mQRBitmap != null) {
                mQRImage.setImageBitmap(mQRBitmap);
            }
        }
    }

    private class WeShopReqListener implements BaseRequest.RequestListener<WeShopResEntity> {
        @Override
        public void onResponseInThread(WeShopResEntity response) {

        }

        @Override
        public void onResponse(WeShopResEntity response) {
            // On success the loading view closes, the entity is kept for the information button,
            // and the avatar is cropped to a circle, with a round default head if loading fails.
            // On failure the server's message is shown with a retry that restarts loading and
            // repeats the request.
            if (response.isSuccess()) {
                mLoadingView.loadEnd();
                weShopEntity = response.responseBody.microshopInfo;
                mShopName.setText(weShopEntity.name);
                Glide.with(WeShopActivity.this).load(GlobalConstant.getImageUrl(weShopEntity.avatar)).bitmapTransform(new CropCircleTransformation(WeShopActivity.this)).error(R.drawable.img_roundhead).into(mShopIcon);
            } else {
                mLoadingView.loadError(R.drawable.img_network_error, response.message, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mLoadingView.startLoad();
                        requestWeShop();
                    }
                });
            }

        }

        @Override
        public void onRequestError(VolleyError error) {
            // Transport errors get the same retry as a failed reply, but with a generic network
            // message in place of the server's text.
            mLoadingView.loadEnd();
            mLoadingView.loadError(R.drawable.img_network_error, R.string.net_work_error_tip, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mLoadingView.startLoad();
                    requestWeShop();
                }
            });
        }
    }
}
