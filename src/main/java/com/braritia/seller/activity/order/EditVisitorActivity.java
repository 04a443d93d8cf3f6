/*
 * Edits the name and ID card of one tourist on an order and returns RESULT_OK to the caller that
 * started it for a result. On creation it loads the order detail and searches every merch's
 * tourist list for the given tourist id. It shows only the rows whose loaded values are non-empty,
 * and pinyin and other are read-only. Name and ID card are checked when they lose focus and again
 * on save. Saving sends the old and new ID card together with the first merch's product id and
 * play date. The ID card can also be filled from the card scan screen or from voice input, and it
 * uses a custom keyboard.
 */
package com.braritia.seller.activity.order;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.android.volley.VolleyError;
import com.lorlalia.http.BaseRequest;
import com.lorlalia.http.HttpUtils;
import com.braritia.seller.MerchantApplication;
import com.braritia.seller.R;
import com.braritia.seller.activity.MFBaseActivity;
import com.braritia.seller.activity.product.CardScanActivity;
import com.braritia.seller.activity.user.LoginActivity;
import com.braritia.seller.api.order.OrderDetailApi;
import com.braritia.seller.api.order.VisitorUpdateApi;
import com.braritia.seller.apientity.BaseResEntity;
import com.braritia.seller.apientity.order.OrderDetailReqEntity;
import com.braritia.seller.apientity.order.OrderDetailResEntity;
import com.braritia.seller.apientity.order.VisitorUpdateReqEntity;
import com.braritia.seller.constant.UserConstant;
import com.braritia.seller.customview.LoadingView;
import com.braritia.seller.dialog.LoadingDialog;
import com.braritia.seller.dialog.TipDialog;
import com.braritia.seller.helper.XFVoiceHelper;
import com.braritia.seller.info.Visitor2Entity;
import com.braritia.seller.info.order.MerchEntity;
import com.braritia.seller.info.order.TouristEntity;
import com.braritia.seller.utils.StringUtils;
import com.ziyeyouhu.library.KeyboardTouchListener;
import com.ziyeyouhu.library.KeyboardUtil;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 编辑游客
 */
public class EditVisitorActivity extends MFBaseActivity {
    /**
     * Intent extra key for the order id, read back in onCreate.
     */
    private static final String EXTRA_ORDER_ID = "EXTRA_ORDER_ID";
    /**
     * Intent extra key for the tourist id, which is matched against each tourist in the loaded
     * order.
     */
    private static final String EXTRA_TOURIST_ID = "EXTRA_TOURIST_ID";
    private String orderId;
    private String touristId;
    /**
     * Taken from the first merch of the order detail and sent as skuId on save; null until the
     * detail loads.
     */
    private String productId;
    /**
     * Date part of the first merch's start time, sent as the play date on save; null if the detail
     * has not loaded or the start time was empty.
     */
    private String date;
    private HttpUtils mHttpUtils;
    /**
     * Created on the first save and reused on later saves; both update callbacks dismiss it.
     */
    private LoadingDialog mLoading;
    /**
     * Needs a logged-in user: without user info it shows the token error and opens login, so no
     * result comes back for requestCode.
     */
    public static void start(Activity activity, String orderId, String touristId, int requestCode) {
        if (MerchantApplication.getInstance().getUserInfo() == null) { //当前是未登录状态
            MerchantApplication.getInstance().toastMessage(R.string.token_error);
            LoginActivity.noLoginStart(activity);
        } else { //当前已经登录
            Intent intent = new Intent(activity, EditVisitorActivity.class);
            intent.putExtra(EXTRA_TOURIST_ID, touristId);
            intent.putExtra(EXTRA_ORDER_ID, orderId);
            activity.startActivityForResult(intent, requestCode);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        orderId = intent.getStringExtra(EXTRA_ORDER_ID);
        touristId = intent.getStringExtra(EXTRA_TOURIST_ID);
        setTopBarContentView(R.layout.activity_edit_visitor);
        setTitle(R.string.edit_visistor);
        setStatusBarColor(getResources().getColor(R.color.home_title_bar));
        // Both network requests go through this instance, and it is destroyed in onDestroy.
        mHttpUtils = new HttpUtils("EditVisitorActivity");
        mRightTextView.setText(R.string.save);
        mRightTextView.setVisibility(View.VISIBLE);
        mXFVoice = new XFVoiceHelper(this);
        scrollView = (ScrollView) bindView(R.id.sv);
        mLoadView = (LoadingView) bindView(R.id.lv_load);
        // 游客规格信息
        tv_visitor_spec = (TextView) bindView(R.id.tv_visitor_spec);
        tv_visitor_scan = (TextView) setOnClickListener(R.id.tv_visitor_scan);
        // 游客名称
        tr_name = bindView(R.id.tr_name);
        cet_visitor_name = (EditText) bindView(R.id.cet_visitor_name);
        cet_visitor_name.setFilters(new InputFilter[]{new InputFilter.LengthFilter(64)});
        cet_visitor_name.setOnFocusChangeListener(onFocusChangeListener);
        tv_name_err = (TextView) bindView(R.id.tv_name_err);
        tv_name_err.setText("");
        setOnClickListener(R.id.iv_name_voice);
        // 身份证
        tr_idcard = bindView(R.id.tr_idcard);
        cet_visitor_idcard = (EditText) bindView(R.id.cet_visitor_idcard);
        cet_visitor_idcard.setFilters(new InputFilter[]{new InputFilter.LengthFilter(18)});
        cet_visitor_idcard.setOnFocusChangeListener(onFocusChangeListener);
        tv_idcard_err = (TextView) bindView(R.id.tv_idcard_err);
        tv_idcard_err.setText("");
        setOnClickListener(R.id.iv_idcard_voice);
        // 拼音
        rl_pinyin = bindView(R.id.rl_pinyin);
        cet_visitor_pinyin= (EditText) bindView(R.id.cet_visitor_pinyin);
        cet_visitor_pinyin.setFilters(new InputFilter[]{new InputFilter.LengthFilter(UserConstant.VISITOR_SPELL_MAX_LENGTH)});
        tv_pinyin_err = (TextView) bindView(R.id.tv_pinyin_err);
        tv_pinyin_err.setText("");
        // 其他
        rl_other = bindView(R.id.rl_other);
        cet_visitor_other = (EditText) bindView(R.id.cet_visitor_other);
        cet_visitor_other.setFilters(new InputFilter[]{new InputFilter.LengthFilter(UserConstant.VISITOR_OTHER_MAX_LENGTH)});
        tv_other_err = (TextView) bindView(R.id.tv_other_err);
        tv_other_err.setText("");
        // 键盘
        LinearLayout rootView = (LinearLayout) bindView(R.id.ll_content);
        // This local view is bound to the same id as the scrollView field and is only handed to
        // the keyboard helper.
        ScrollView scrollView = (ScrollView) bindView(R.id.sv);
        keyboardUtil = new KeyboardUtil(this,rootView, scrollView);
        // The name, pinyin and other fields are registered as ordinary text fields, so only the ID
        // card field gets the custom keyboard below.
        keyboardUtil.setOtherEdittext(cet_visitor_name, cet_visitor_pinyin, cet_visitor_other);
        // Touching the ID card field opens the custom keyboard through this listener instead of
        // the system one.
        cet_visitor_idcard.setOnTouchListener(new KeyboardTouchListener(keyboardUtil, 4, -1));
        requestOrderDetail();
    }

    /**
     * 点击返回键时,先隐藏键盘
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean result = true ;
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            // While the custom keyboard is showing, back only closes it and is not passed to the
            // superclass, so the screen stays open. The next back press reaches onBackPressed.
            if (keyboardUtil.isShow()) {
                keyboardUtil.hideSystemKeyBoard();
                keyboardUtil.hideAllKeyBoard();
                keyboardUtil.hideKeyboardLayout();
                result = false ;
            }
            else {
                result = super.onKeyDown(keyCode, event);
            }
        } else {
            result = super.onKeyDown(keyCode, event);
        }
        return result;
    }

    /**
     * Shows the loading view and hides the form until a matching tourist is found; the retry
     * buttons call this again, which hides the form again.
     */
    private void requestOrderDetail() {
        mLoadView.startLoad();
        scrollView.setVisibility(View.GONE);
        OrderDetailReqEntity reqEntity = new OrderDetailReqEntity();
        reqEntity.orderId = orderId;
        OrderDetailApi orderDetailApi = new OrderDetailApi(new OrderDetailRequestListener());
        orderDetailApi.setReqEntity(reqEntity);
        mHttpUtils.asynchronizedRequest(orderDetailApi);
    }

    @Override
    protected void onTopBarRightViewClick() {
        // The && short-circuits, so when the name fails, checkIdCard is not run and its error
        // label is not refreshed on that press.
        if (checkName() && checkIdCard()) {
            String name = cet_visitor_name.getText().toString().trim();
            String idcard = cet_visitor_idcard.getText().toString().trim();
            if (mLoading == null) {
                mLoading = new LoadingDialog(this);
            }
            mLoading.show();
            VisitorUpdateReqEntity reqEntity = new VisitorUpdateReqEntity();
            reqEntity.touristId = touristId;
            reqEntity.idCard = idcard;
            // Sends the ID card as first loaded, so the update carries both the old and new value
            // even if the user replaced it.
            reqEntity.oldIdCard = mTouristEntity.idcard;
            reqEntity.name = name;
            reqEntity.orderId = orderId;
            reqEntity.skuId = productId;
            reqEntity.palyDate = date;
            VisitorUpdateApi visitorUpdateApi = new VisitorUpdateApi(new RequestUpdateListener());
            visitorUpdateApi.setReqEntity(reqEntity);
            mHttpUtils.asynchronizedRequest(visitorUpdateApi);
        }
    }

    @Override
    protected void baseActivityViewOnClick(View v) {
        switch (v.getId()) {
            case R.id.tv_visitor_scan: {
                // The scan screen gets one entry whose flags follow which rows are visible,
                // labelled with the spec text currently shown.
                ArrayList<Visitor2Entity> vistorEntities = new ArrayList<>();
                Visitor2Entity visitor2Entity = new Visitor2Entity();
                visitor2Entity.isName = tr_name.getVisibility() == View.VISIBLE;
                visitor2Entity.isIdcard = tr_idcard.getVisibility() == View.VISIBLE;
                visitor2Entity.skuName = "游客信息(" + tv_visitor_spec.getText().toString() + ")";
                vistorEntities.add(visitor2Entity);
                // Request code 100 is the value onActivityResult checks for the scan result.
                CardScanActivity.start(this, vistorEntities, 0, 100);
                break;
            }
            case R.id.iv_name_voice:  {
                // Each voice button replaces the helper's single listener, so a result goes to the
                // field whose button was pressed last. An empty result leaves the field unchanged.
                mXFVoice.setXFResultListener(new XFVoiceHelper.XFResultListener() {
                    @Override
                    public void onResult(String s) {
                        if (!TextUtils.isEmpty(s)) {
                            cet_visitor_name.setText(s);
                            checkName();
                        }
                    }
                });
                mXFVoice.start();
                break;
            }
            case R.id.iv_idcard_voice : {
                mXFVoice.setXFResultListener(new XFVoiceHelper.XFResultListener() {
                    @Override
                    public void onResult(String s) {
                        if (!TextUtils.isEmpty(s)) {
                            cet_visitor_idcard.setText(s);
                            checkIdCard();
                        }
                    }
                });
                mXFVoice.start();
                break;
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the first scanned entry is used. Both fields are overwritten even when their rows
        // are hidden, and they are not re-validated here.
        if (requestCode == 100 && resultCode == RESULT_OK) {
            ArrayList<Visitor2Entity> visitorInfos = data.getParcelableArrayListExtra(CardScanActivity.EXTRA_PARCELABLE_LIST);
            if (visitorInfos != null && visitorInfos.size() > 0) {
                Visitor2Entity visitorInfo = visitorInfos.get(0);
                cet_visitor_name.setText(visitorInfo.name);
                cet_visitor_idcard.setText(visitorInfo.idcard);
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Returns RESULT_OK with an empty intent even when nothing was saved, so the caller cannot
        // tell a plain back press from a save.
        Intent intent = new Intent();
        setResult(RESULT_OK, intent);
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the voice helper and the HTTP helper created in onCreate.
        mXFVoice.onDestroy();
        mHttpUtils.onDestroy();
    }

    private EditText cet_visitor_name;
    private EditText cet_visitor_idcard;
    private EditText cet_visitor_pinyin;
    private EditText cet_visitor_other;
    private View tr_name;
    private View tr_idcard;
    private View rl_pinyin;
    private View rl_other;
    private TextView tv_name_err;
    private TextView tv_idcard_err;
    private TextView tv_pinyin_err;
    private TextView tv_other_err;
    private TextView tv_visitor_scan;
    private TextView tv_visitor_spec;
    /**
     * The loaded tourist that matched touristId; its idcard is sent as oldIdCard on save.
     */
    private TouristEntity mTouristEntity;
    private ScrollView scrollView;
    private XFVoiceHelper mXFVoice;
    private KeyboardUtil keyboardUtil;
    private LoadingView mLoadView;
    /**
     * Shared by the name and ID card fields only: gaining focus clears that field's error, and
     * losing focus validates it.
     */
    private View.OnFocusChangeListener onFocusChangeListener = new View.OnFocusChangeListener() {
        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            switch (v.getId()) {
                case R.id.cet_visitor_name:  {
                    if (hasFocus) {
                        tv_name_err.setText("");
                    } else  {
                        checkName();
                    }
                    break;
                }
                case R.id.cet_visitor_idcard: {
                    if (hasFocus) {
                        tv_idcard_err.setText("");
                    } else {
                        checkIdCard();
                    }
                    break;
                }
            }
        }
    };

    /**
     * A hidden name row always passes; a visible one fails only when the trimmed text is empty,
     * and that sets the error label.
     */
    private boolean checkName() {
        boolean flag = true;
        if (tr_name.getVisibility() == View.VISIBLE) {
            String name = cet_visitor_name.getText().toString().trim();
            if (TextUtils.isEmpty(name)) {
                tv_name_err.setText(R.string.visitor_name_empty_err);
                flag = false;
            } else {
                tv_name_err.setText("");
            }
        }
        return flag;
    }

    /**
     * A hidden ID card row always passes. A visible one fails with one message when empty and
     * another when StringUtils.IDCardValidate rejects it. Any failure shows the message in the
     * error label.
     */
    private boolean checkIdCard() {
        boolean flag = true;
        if (tr_idcard.getVisibility() == View.VISIBLE) {
            String idcard = cet_visitor_idcard.getText().toString().trim();
            if (TextUtils.isEmpty(idcard)) {
                tv_idcard_err.setText(R.string.visitor_idcard_empty_err);
                flag = false;
            } else if (!StringUtils.IDCardValidate(idcard)) {
                tv_idcard_err.setText(R.string.visitor_idcard_error);
                flag = false;
            } else {
                tv_idcard_err.setText("");
            }
        }
        return flag;
    }

    private class RequestUpdateListener implements BaseRequest.RequestListener<BaseResEntity> {

        @Override
        public void onResponseInThread(BaseResEntity baseResEntity) {

        }

        @Override
        public void onResponse(BaseResEntity baseResEntity) {
            mLoading.dismiss();
            if (baseResEntity.isSuccess()) {
                // The success body's string form is parsed as a JSON object into a map of error
                // messages keyed by ID card; null or no entries means the update went through.
                String mapStr = baseResEntity.responseBody.toString();
                HashMap<String, String> errorMap = JSON.parseObject(mapStr, HashMap.class);
                if (errorMap == null || errorMap.size() == 0) {
                    Intent intent = new Intent();
                    setResult(RESULT_OK, intent);
                    finish();
                } else {
                    String idcard = cet_visitor_idcard.getText().toString().trim();
                    // Only an error keyed by the ID card now in the field is shown; entries under
                    // other keys produce no message.
                    if (errorMap.containsKey(idcard)) {
                        tv_idcard_err.setVisibility(View.VISIBLE);
                        tv_idcard_err.setText(errorMap.get(idcard));
                    }
                }
            } else if ("20040".equals(baseResEntity.code)) {
                 // 回到当前订单界面
                TipDialog tipDialog = new TipDialog(EditVisitorActivity.this);
                tipDialog.setCanceledOnTouchOutside(false);
                tipDialog.setMessage(baseResEntity.message);
                tipDialog.setOkBtnText(R.string.iknow_btn, new TipDialog.AlertClickListener() {
                    @Override
                    public void click(TipDialog dialog, View view) {
                        Intent intent = new Intent();
                        setResult(RESULT_OK, intent);
                        finish();
                    }
                });
                tipDialog.show();
            } else {
                // Any other failure only toasts the server message and keeps the form open for
                // another try.
                MerchantApplication.getInstance().toastMessage(baseResEntity.message);
            }
        }

        @Override
        public void onRequestError(VolleyError volleyError) {
            mLoading.dismiss();
            MerchantApplication.getInstance().toastMessage(R.string.net_work_error_tip);
        }
    }

    private class OrderDetailRequestListener implements BaseRequest.RequestListener<OrderDetailResEntity> {
        @Override
        public void onResponseInThread(OrderDetailResEntity orderDetailResEntity) {
        }
        @Override
        public void onResponse(OrderDetailResEntity response) {
            // On success the loading view ends before the search. If no tourist matches touristId,
            // the form set to GONE by requestOrderDetail stays hidden.
            if (response.isSuccess()) {
                mLoadView.loadEnd();
                OrderDetailResEntity.ResponseBody orderEntity = response.responseBody;
                if (orderEntity.merchs != null && orderEntity.merchs.size() > 0) {
                    MerchEntity merch = orderEntity.merchs.get(0);
                    // Only the first merch supplies the date and product id, although the tourist
                    // is looked up across all merchs.
                    String startTime = orderEntity.merchs.get(0).startTime;
                    if (!TextUtils.isEmpty(startTime)) {
                        // Keeps the text before the first space, for example "A B" gives "A". A
                        // start time of only spaces splits into an empty array and gives "".
                        date = startTime.split(" ").length == 0 ? "" : startTime.split(" ")[0];
                    }
                    productId = merch.productId; //商品id
                    for (MerchEntity merchEntity : orderEntity.merchs) {
                        ArrayList<TouristEntity> touristOutEntities = merchEntity.orderTourists;
                        if (touristOutEntities != null) {
                            for (TouristEntity touristEntity : touristOutEntities) {
                                if (touristId.equals(touristEntity.touristId)) { //匹配游客ID
                                    scrollView.setVisibility(View.VISIBLE);
                                    mTouristEntity = touristEntity;
                                    // The spec label joins theatercnum, theaterArea and
                                    // skuParamsName in that order with no separator, skipping
                                    // empty parts.
                                    StringBuilder sb = new StringBuilder();
                                    if (!TextUtils.isEmpty(merchEntity.theatercnum)) {
                                        sb.append(merchEntity.theatercnum);
                                    }
                                    if (!TextUtils.isEmpty(merchEntity.theaterArea)) {
                                        sb.append(merchEntity.theaterArea);
                                    }
                                    if (!TextUtils.isEmpty(merchEntity.skuParamsName)) {
                                        sb.append(merchEntity.skuParamsName);
                                    }
                                    tv_visitor_spec.setText(sb.toString());
                                    // A row is shown only when the loaded tourist has a value for
                                    // it, and the checks skip hidden rows. For example, a tourist
                                    // with no idcard hides both the ID card row and the scan
                                    // button.
                                    if (TextUtils.isEmpty(touristEntity.name)) {
                                        tr_name.setVisibility(View.GONE);
                                    } else {
                                        tr_name.setVisibility(View.VISIBLE);
                                        cet_visitor_name.setText(touristEntity.name);
                                    }
                                    if (TextUtils.isEmpty(touristEntity.idcard)) {
                                        tr_idcard.setVisibility(View.GONE);
                                        tv_visitor_scan.setVisibility(View.GONE);
                                    } else {
                                        tv_visitor_scan.setVisibility(View.VISIBLE);
                                        tr_idcard.setVisibility(View.VISIBLE);
                                        cet_visitor_idcard.setText(touristEntity.idcard);
                                    }
                                    if (TextUtils.isEmpty(touristEntity.nameSpell)) {
                                        rl_pinyin.setVisibility(View.GONE);
                                    } else {
                                        rl_pinyin.setVisibility(View.VISIBLE);
                                        cet_visitor_pinyin.setText(touristEntity.nameSpell);
                                        cet_visitor_pinyin.setEnabled(false); // 不能编辑
                                        cet_visitor_pinyin.setFocusable(false); // 不能获取焦点
                                    }
                                    if (TextUtils.isEmpty(touristEntity.other)) {
                                        rl_other.setVisibility(View.GONE);
                                    } else {
                                        rl_other.setVisibility(View.VISIBLE);
                                        cet_visitor_other.setText(touristEntity.other);
                                        cet_visitor_other.setEnabled(false); // 不能编辑
                                        cet_visitor_other.setFocusable(false); // 不能获取焦点
                                    }
                                    // Stops at the first matching tourist, so a later duplicate id
                                    // in another merch is ignored.
                                    return;
                                }
                            }
                        }
                    }
                }
            } else {
                // A failed response shows the server message with a retry that reloads the whole
                // detail.
                mLoadView.loadError(R.drawable.img_network_error, response.message, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        requestOrderDetail();
                    }
                });
            }
        }

        @Override
        public void onRequestError(VolleyError volleyError) {
            // On a network error the loading indicator ends and a generic network error appears
            // with the same reload retry.
            mLoadView.loadEnd();
            mLoadView.loadError(R.drawable.img_network_error, R.string.net_work_error_tip, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    requestOrderDetail();
                }
            });
        }
    }
}
