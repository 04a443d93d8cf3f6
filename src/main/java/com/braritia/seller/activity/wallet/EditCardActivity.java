/*
 * Shows a bank card form in one of two modes, picked by whether a BankEntity arrives in the
 * intent: a read-only view of an already bound card, or an editable form for binding a new one. In
 * edit mode each field's text and focus listeners run the check methods, which show error labels
 * and copy valid trimmed values into the shared entity. Tapping save runs all four checks and,
 * only if they all pass, sends a CardReqEntity built from entity through HttpUtils. A successful
 * response returns entity to the caller with RESULT_OK and closes the screen.
 */
package com.braritia.seller.activity.wallet;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.lorlalia.http.BaseRequest;
import com.lorlalia.http.HttpUtils;
import com.braritia.seller.MerchantApplication;
import com.braritia.seller.R;
import com.braritia.seller.activity.MFBaseActivity;
import com.braritia.seller.activity.user.LoginActivity;
import com.braritia.seller.api.wallet.CardApi;
import com.braritia.seller.apientity.BaseResEntity;
import com.braritia.seller.apientity.wallet.CardReqEntity;
import com.braritia.seller.customview.ClearEditText;
import com.braritia.seller.dialog.LoadingDialog;
import com.braritia.seller.info.BankEntity;
import com.braritia.seller.utils.StringUtils;

/**
 * 绑定银行卡和已绑定银行卡的显示
 */
public class EditCardActivity extends MFBaseActivity implements ClearEditText.OnTextChangedListener, ClearEditText.OnFocusChangeListener {

    private TextView mSave;

    private ClearEditText mCardName;

    private TextView mCardNameErr;

    private ClearEditText mCardIdcard;

    private TextView mCardIdcardErr;

    private ClearEditText mCardBank;

    private TextView mCardBankErr;

    private ClearEditText mCardNum;

    private TextView mCardNumErr;

    /**
     * Created only in edit mode, so it stays null in read-only mode, where the save button is
     * hidden.
     */
    private LoadingDialog mLoading;

    /**
     * In read-only mode this is the card passed in by the caller; in edit mode it starts empty and
     * each passing check overwrites one of its fields, so it always holds the last valid value of
     * each field that was checked.
     */
    private BankEntity entity;

    public static final String EXTRA_BANK_ENTITY = "EXTRA_BANK_ENTITY";

    private HttpUtils mHttpUtils;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTopBarContentView(R.layout.activity_edit_card);
        setTitle(R.string.wallet_bank);
        setStatusBarColor(getResources().getColor(R.color.home_title_bar));
        // Released in onDestroy through mHttpUtils.onDestroy().
        mHttpUtils = new HttpUtils("EditCardActivity");
        TextView bankTips = bindView(R.id.tv_bank_tips);
        mCardName = bindView(R.id.cet_card_name);
        mCardNameErr = bindView(R.id.tv_card_name_err);
        mCardIdcard = bindView(R.id.cet_card_idcard);
        mCardIdcardErr = bindView(R.id.tv_card_idcard_err);
        mCardBank = bindView(R.id.cet_card_bank);
        mCardBankErr = bindView(R.id.tv_card_bank_err);
        mCardNum = bindView(R.id.cet_card_num);
        mCardNumErr = bindView(R.id.tv_card_num_err);
        mSave = bindView(R.id.tv_save);
        setOnClickListener(R.id.tv_save);
        // A non-null extra selects read-only mode; a null or absent extra selects bind mode.
        entity = getIntent().getParcelableExtra(EXTRA_BANK_ENTITY);
        if (entity != null) {
            mSave.setVisibility(View.GONE);
            // TYPE_NULL stops the soft keyboard from editing the fields, and the clear buttons are
            // hidden next, so the bound card can only be viewed.
            mCardName.setInputType(InputType.TYPE_NULL);
            mCardIdcard.setInputType(InputType.TYPE_NULL);
            mCardBank.setInputType(InputType.TYPE_NULL);
            mCardNum.setInputType(InputType.TYPE_NULL);

            mCardName.setClearVisiable(false);
            mCardIdcard.setClearVisiable(false);
            mCardBank.setClearVisiable(false);
            mCardNum.setClearVisiable(false);

            bankTips.setVisibility(View.GONE);
            mCardName.setText(entity.name);
            mCardIdcard.setText(entity.idCard);
            mCardBank.setText(entity.bank);
            mCardNum.setText(entity.bankCard);
        } else {
            bankTips.setVisibility(View.VISIBLE);
            // An empty entity that the check methods fill as the user types and leaves fields.
            entity = new BankEntity();
            mLoading = new LoadingDialog(this);
            mCardName.setOnTextChangedListener(this);
            mCardName.setOnFocusChangeListener(this);
            mCardIdcard.setOnTextChangedListener(this);
            mCardIdcard.setOnFocusChangeListener(this);
            mCardBank.setOnTextChangedListener(this);
            mCardBank.setOnFocusChangeListener(this);
            mCardNum.setOnTextChangedListener(this);
            mCardNum.setOnFocusChangeListener(this);
        }
    }

    /**
     * 启动绑定银行卡
     *
     * @param activity
     */
    public static void start(Activity activity, int reqCode, BankEntity entity) {
        // Without user info the form is not opened: a token error toast is shown and the login
        // screen is started instead, so no result comes back for reqCode.
        if (MerchantApplication.getInstance().getUserInfo() == null) {
            MerchantApplication.getInstance().toastMessage(R.string.token_error);
            LoginActivity.noLoginStart(activity);
        } else {
            Intent intent = new Intent(activity, EditCardActivity.class);
            // entity may be null, which opens the form in bind mode.
            intent.putExtra(EXTRA_BANK_ENTITY, entity);
            activity.startActivityForResult(intent, reqCode);
        }

    }

    @Override
    protected void baseActivityViewOnClick(View v) {
        switch (v.getId()) {
            case R.id.tv_save:
                // The && chain runs name, card number, bank name, then ID card, and stops at the
                // first failure. Only that first invalid field shows its error, and later fields
                // are not copied into entity on this tap. When all four pass, every field of
                // entity is current before the request is built.
                if (checkName() && checkBankNum() && checkBankName() && checkIdcard()) {
                    requestSaveCard();
                }
                break;
        }
    }

    private void requestSaveCard() {
        // The dialog stays up until onResponse or onRequestError dismisses it.
        mLoading.show();
        CardReqEntity reqEntity = new CardReqEntity();
        reqEntity.name = entity.name;
        reqEntity.bank = entity.bank;
        reqEntity.bankCard = entity.bankCard;
        reqEntity.idCard = entity.idCard;
        CardApi cardApi = new CardApi(new SaveCardRequestListener());
        cardApi.setReqEntity(reqEntity);
        mHttpUtils.asynchronizedRequest(cardApi);
    }

    /**
     * 绑定银行卡请求的回调
     */
    private class SaveCardRequestListener implements BaseRequest.RequestListener<BaseResEntity> {

        @Override
        public void onResponseInThread(BaseResEntity baseResEntity) {

        }

        @Override
        public void onResponse(BaseResEntity baseResEntity) {
            mLoading.dismiss();
            // On success the locally filled entity, not anything from the response, is handed back
            // to the caller.
            if (baseResEntity.isSuccess()) {
                Intent intent = new Intent();
                intent.putExtra(EXTRA_BANK_ENTITY, entity);
                setResult(RESULT_OK, intent);
                // Going back finishes the activity after setResult, so the caller's
                // onActivityResult receives RESULT_OK with the card.
                onBackPressed();
            } else {
                // The server's own message is shown and the form stays open, so the user can
                // correct it and save again.
                MerchantApplication.getInstance().toastMessage(baseResEntity.message);
            }
        }

        @Override
        public void onRequestError(VolleyError volleyError) {
            mLoading.dismiss();
            // A network failure keeps the form and its entered values, so the user can tap save
            // again.
            MerchantApplication.getInstance().toastMessage(R.string.net_work_error_tip);
        }
    }

    private boolean checkName() {
        return checkName(false);
    }

    /**
     * 验证姓名
     *
     * @param isTextChange 状态开关，true表示不执行提示内容的显示，反之false显示提示内容。
     * @return true为验证通过
     */
    private boolean checkName(boolean isTextChange) {
        // Example: input "  Li  " trims to "Li", which is stored in entity.name and returns true;
        // input "   " trims to empty and returns false, showing the error only when isTextChange
        // is false.
        boolean isOk = false;
        String name = mCardName.getText().toString().trim();
        if (TextUtils.isEmpty(name)) {
            if (!isTextChange) {
                mCardNameErr.setText(R.string.card_name_err);
                mCardNameErr.setVisibility(View.VISIBLE);
            }
        } else {
            entity.name = name;
            isOk = true;
        }
        return isOk;
    }

    private boolean checkIdcard() {
        return checkIdcard(false);
    }

    /**
     * 验证身份证号码
     *
     * @param isTextChange 状态开关，true表示不执行提示内容的显示，反之false显示提示内容。
     * @return true为验证通过
     */
    private boolean checkIdcard(boolean isTextChange) {
        boolean isOk = false;
        String idCard = mCardIdcard.getText().toString().trim();
        if (TextUtils.isEmpty(idCard)) {
            if (!isTextChange) {
                mCardIdcardErr.setText(R.string.error_idcard);
                mCardIdcardErr.setVisibility(View.VISIBLE);
            }
        } else if (!StringUtils.IDCardValidate(idCard)) {
            if (!isTextChange) {
                mCardIdcardErr.setText(R.string.error_idcard);
                mCardIdcardErr.setVisibility(View.VISIBLE);
            }
        } else {
            entity.idCard = idCard;
            isOk = true;
        }
        return isOk;
    }

    private boolean checkBankName() {
        return checkBankName(false);
    }

    /**
     * 验证银行名称
     *
     * @param isTextChange 状态开关，true表示不执行提示内容的显示，反之false显示提示内容。
     * @return true为验证通过
     */
    private boolean checkBankName(boolean isTextChange) {
        boolean isOk = false;
        String bank = mCardBank.getText().toString().trim();
        // Only emptiness is checked, so any non-blank bank name is accepted.
        if (TextUtils.isEmpty(bank)) {
            if (!isTextChange) {
                mCardBankErr.setText(R.string.card_bank_err);
                mCardBankErr.setVisibility(View.VISIBLE);
            }
        } else {
            entity.bank = bank;
            isOk = true;
        }
        return isOk;
    }

    boolean checkBankNum() {
        return checkBankNum(false);
    }

    /**
     * 验证银行卡号
     *
     * @param isTextChange 状态开关，true表示不执行提示内容的显示，反之false显示提示内容。
     * @return true为验证通过
     */
    private boolean checkBankNum(boolean isTextChange) {
        boolean isOk = false;
        String bankNum = mCardNum.getText().toString().trim();
        // Only emptiness is checked here; the card number's digits or length are not validated.
        if (TextUtils.isEmpty(bankNum)) {
            if (!isTextChange) {
                mCardNumErr.setText(R.string.card_num_err);
                mCardNumErr.setVisibility(View.VISIBLE);
            }
        } else {
            entity.bankCard = bankNum;
            isOk = true;
        }
        return isOk;
    }


    @Override
    public void onTextChanged(final View v, final String s) {
        switch (v.getId()) {
            case R.id.cet_card_name:
                // Typing in a field hides only that field's error label; the labels of other
                // fields are left as they were.
                mCardNameErr.setText("");
                mCardNameErr.setVisibility(View.GONE);
                break;
            case R.id.cet_card_idcard:
                mCardIdcardErr.setText("");
                mCardIdcardErr.setVisibility(View.GONE);
                break;
            case R.id.cet_card_bank:
                mCardBankErr.setText("");
                mCardBankErr.setVisibility(View.GONE);
                break;
            case R.id.cet_card_num:
                mCardNumErr.setText("");
                mCardNumErr.setVisibility(View.GONE);
                break;
        }
        // Passing true validates all four fields without showing any error labels, so typing in
        // one field never flags the others. Valid values are still written into entity on each
        // keystroke. Example: with name, bank and card number filled but the ID card invalid, save
        // stays disabled.
        mSave.setEnabled(checkName(true) && checkBankNum(true) && checkBankName(true) && checkIdcard(true));
    }

    @Override
    public void onFocusChange(final View v, final boolean hasFocus) {
        switch (v.getId()) {
            case R.id.cet_card_name:
                // Gaining focus clears the field's error, while losing focus runs the check with
                // messages shown, so errors appear only after the user leaves a field.
                if (hasFocus) {
                    mCardNameErr.setText("");
                    mCardNameErr.setVisibility(View.GONE);
                } else {
                    checkName();
                }
                break;
            case R.id.cet_card_idcard:
                if (hasFocus) {
                    mCardIdcardErr.setText("");
                    mCardIdcardErr.setVisibility(View.GONE);
                } else {
                    checkIdcard();
                }
                break;
            case R.id.cet_card_bank:
                if (hasFocus) {
                    mCardBankErr.setText("");
                    mCardBankErr.setVisibility(View.GONE);
                } else {
                    checkBankName();
                }
                break;
            case R.id.cet_card_num:
                if (hasFocus) {
                    mCardNumErr.setText("");
                    mCardNumErr.setVisibility(View.GONE);
                } else {
                    checkBankNum();
                }
                break;
        }

        // Recomputed after every focus change as well, so the button reflects the current contents
        // even when the focus moves without any typing.
        mSave.setEnabled(checkName(true) && checkBankNum(true) && checkBankName(true) && checkIdcard(true));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Called after super.onDestroy() so that the HttpUtils created in onCreate is released
        // when the screen closes.
        mHttpUtils.onDestroy();
    }

}
