/*
 * Edits one field of a micro-shop: its name, its introduction or its contact phone, chosen by an
 * int extra. The caller passes the shop entity as a parcelable extra, and the chosen field is
 * filled from it. Saving writes the edit back into that entity and sends all its content fields in
 * one update request. On success the updated entity returns to the caller through setResult,
 * matching the startActivityForResult call in start.
 */
package com.braritia.seller.activity.person;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.lorlalia.http.BaseRequest;
import com.lorlalia.http.HttpUtils;
import com.braritia.seller.MerchantApplication;
import com.braritia.seller.R;
import com.braritia.seller.activity.MFBaseActivity;
import com.braritia.seller.activity.user.LoginActivity;
import com.braritia.seller.api.person.WeShopUpdateApi;
import com.braritia.seller.apientity.BaseResEntity;
import com.braritia.seller.apientity.person.WeShopResEntity;
import com.braritia.seller.apientity.person.WeShopUpdateReqEntity;
import com.braritia.seller.customview.ClearEditText;
import com.braritia.seller.dialog.LoadingDialog;
import com.braritia.seller.info.UserInfo;
import com.braritia.seller.utils.KeyBoardUtils;

import java.util.Locale;

public class EditWeshopActivity extends MFBaseActivity implements ClearEditText.OnTextChangedListener {

    /**
     * Private, so callers set the type only through start.
     */
    private static final String EXTRA_TYPE = "EXTRA_TYPE";
    /**
     * The three type values choose the title, the visible input row and the field of weShopEntity
     * that is edited.
     */
    public static final int TYPE_NAME = 0;
    public static final int TYPE_INTRO = 1;
    public static final int TYPE_PHONE = 2;

    private HttpUtils mHttpUtils;
    private ClearEditText mWeshopName;
    private ClearEditText mWeshopIntro;

    private TextView mWeshopNum;
    private LoadingDialog mLoading;
    private WeShopResEntity.WeShopEntity weShopEntity;

    private int type = TYPE_NAME;
    /**
     * The same key carries the entity in from start and out again in the success result.
     */
    public static final String EXTRA_WESHOP_EIDT = "EXTRA_WESHOP_EDIT";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTopBarContentView(R.layout.activity_edit_weshop);
        setStatusBarColor(getResources().getColor(R.color.home_title_bar));

        // A missing type defaults to TYPE_NAME, the name editor.
        type = getIntent().getIntExtra(EXTRA_TYPE, TYPE_NAME);
        weShopEntity = getIntent().getParcelableExtra(EXTRA_WESHOP_EIDT);
        // Any type other than TYPE_NAME or TYPE_INTRO gets the contact phone title.
        setTitle(type == TYPE_NAME ? R.string.weshop_name : (type == TYPE_INTRO ? R.string.weshop_intro :
                R.string.contact_tel));
        mHttpUtils = new HttpUtils("Update_WeShop");

        // Name and phone share the rl_name row and the cet_weshop_name field. The phone branch
        // changes that field's hint, sets a numeric input type and raises the length limit from 15
        // to 20.
        if (type == TYPE_NAME) {
            RelativeLayout nameRlt = (RelativeLayout) bindView(R.id.rl_name);
            nameRlt.setVisibility(View.VISIBLE);
            mWeshopName = (ClearEditText) bindView(R.id.cet_weshop_name);
            mWeshopName.setText(weShopEntity.name);
            mWeshopName.setFilters(new InputFilter[]{new InputFilter.LengthFilter(15)});
            mWeshopName.setOnTextChangedListener(this);
            // Puts the cursor after the prefilled text so the user can append to it.
            mWeshopName.setSelection(weShopEntity.name.length());
            KeyBoardUtils.openKeyBoard(mWeshopName);
        } else if (type == TYPE_INTRO) {
            RelativeLayout shopIntroRlt = (RelativeLayout) bindView(R.id.rl_weshop_intro);
            shopIntroRlt.setVisibility(View.VISIBLE);
            mWeshopIntro = (ClearEditText) bindView(R.id.cet_weshop_intro);
            mWeshopNum = (TextView) bindView(R.id.tv_intro_number);
            mWeshopIntro.setText(weShopEntity.intro);
            // The counter starts at the current length of the intro, written as "n/30". For
            // example, a 12-character intro shows "12/30".
            mWeshopNum.setText(String.format(Locale.CHINA, "%d/30", weShopEntity.intro.length
                    ()));
            mWeshopIntro.setSelection(weShopEntity.intro.length());
            mWeshopIntro.setOnTextChangedListener(this);
            KeyBoardUtils.openKeyBoard(mWeshopIntro);
        } else if (type == TYPE_PHONE) {
            RelativeLayout nameRlt = (RelativeLayout) bindView(R.id.rl_name);
            nameRlt.setVisibility(View.VISIBLE);
            mWeshopName = (ClearEditText) bindView(R.id.cet_weshop_name);
            mWeshopName.setText(weShopEntity.phoneNum);
            mWeshopName.setHint(R.string.register_phone_null_tip);
            mWeshopName.setInputType(InputType.TYPE_CLASS_NUMBER);
            mWeshopName.setFilters(new InputFilter[]{new InputFilter.LengthFilter(20)});
            mWeshopName.setOnTextChangedListener(this);
            mWeshopName.setSelection(weShopEntity.phoneNum.length());
            KeyBoardUtils.openKeyBoard(mWeshopName);
        }
        mLoading = new LoadingDialog(this);
        setOnClickListener(R.id.tv_save_info);

    }

    /**
     * The result reaches the calling Activity's onActivityResult with request code 100. The
     * user-info check matches the one in the other screens' start methods.
     */
    public static void start(Activity activity, int type, WeShopResEntity.WeShopEntity
            weShopEntity) {
        UserInfo info = MerchantApplication.getInstance().getUserInfo();
        if (info == null) {
            MerchantApplication.getInstance().toastMessage(R.string.token_error);
            LoginActivity.noLoginStart(activity);
        } else {
            Intent intent = new Intent(activity, EditWeshopActivity.class);
            intent.putExtra(EXTRA_TYPE, type);
            intent.putExtra(EXTRA_WESHOP_EIDT, weShopEntity);
            activity.startActivityForResult(intent, 100);
        }
    }

    @Override
    protected void baseActivityViewOnClick(View v) {
        switch (v.getId()) {
            // An empty trimmed name or phone shows a toast and returns before the loading dialog
            // opens. An empty intro is accepted. The value is written into weShopEntity before the
            // request is sent.
            case R.id.tv_save_info:
                if (type == TYPE_NAME) {
                    String name = mWeshopName.getText().toString().trim();
                    if (TextUtils.isEmpty(name)) {
                        MerchantApplication.getInstance().toastMessage(R.string.hint_weshop_name);
                        return;
                    } else {
                        weShopEntity.name = name;
                    }
                } else if (type == TYPE_INTRO) {
                    weShopEntity.intro = mWeshopIntro.getText().toString().trim();
                } else if (type == TYPE_PHONE) {
                    String phone = mWeshopName.getText().toString().trim();
                    if (TextUtils.isEmpty(phone)) {
                        MerchantApplication.getInstance().toastMessage(R.string.register_phone_null_tip);
                        return;
                    } else {
                        weShopEntity.phoneNum = phone;
                    }
                }
                mLoading.show();
                requestUpdate();
                break;
            default:
                break;

        }
    }

    /**
     * All four content fields are copied from weShopEntity, so the fields that were not edited are
     * sent with their current values. The modifier is the signed-in user's uid.
     */
    private void requestUpdate() {
        UserInfo userInfo = MerchantApplication.getInstance().getUserInfo();
        WeShopUpdateReqEntity reqEntity = new WeShopUpdateReqEntity();
        reqEntity.modifierId = userInfo.uid;
        reqEntity.microshopId = weShopEntity.id;
        WeShopUpdateReqEntity.WeShopUpdateEntity entity = new WeShopUpdateReqEntity
                .WeShopUpdateEntity();
        entity.avatar = weShopEntity.avatar;
        entity.name = weShopEntity.name;
        entity.intro = weShopEntity.intro;
        entity.phoneNum = weShopEntity.phoneNum;
        reqEntity.microshopContent = entity;
        WeShopUpdateApi updateApi = new WeShopUpdateApi(new WeShopUpdateListener());
        updateApi.setReqEntity(reqEntity);
        mHttpUtils.asynchronizedRequest(updateApi);
    }

    /**
     * Only the intro field updates a counter, and it caps the count at 30. For example, 35
     * characters show "30/30", and empty or null content shows "0/30".
     */
    @Override
    public void onTextChanged(View v, String content) {
        switch (v.getId()) {
            case R.id.cet_weshop_intro:
                int len = 0;
                if (!TextUtils.isEmpty(content)) {
                    len = content.length();
                }
                if (len > 30) {
                    len = 30;
                }
                mWeshopNum.setText(String.format(Locale.CHINA, "%d/30", len));
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mHttpUtils.onDestroy();
    }

    /**
     * Handles the update reply only on the main thread. The worker-thread hook is left empty.
     */
    private class WeShopUpdateListener implements BaseRequest.RequestListener<BaseResEntity> {

        @Override
        public void onResponseInThread(BaseResEntity response) {
        }

        @Override
        public void onResponse(BaseResEntity response) {
            mLoading.dismiss();
            // On success the changed entity goes back to the caller with RESULT_OK. On failure the
            // server's message is shown and the user stays on the screen.
            if (response.isSuccess()) {
                Intent intent = new Intent();
                intent.putExtra(EXTRA_WESHOP_EIDT, weShopEntity);
                setResult(Activity.RESULT_OK, intent);
                finish();
            } else {
                MerchantApplication.getInstance().toastMessage(response.message);
            }
        }

        @Override
        public void onRequestError(VolleyError error) {
            // A network failure shows a generic toast. weShopEntity keeps the edit, so tapping
            // save again resends it.
            mLoading.dismiss();
            MerchantApplication.getInstance().toastMessage(R.string.net_work_error_tip);
        }
    }
}
