/*
 * Creates a new contact or edits an existing one, depending on whether a contact was passed in the
 * "EditContact" intent extra. onCreate binds five input fields, caps their lengths and, when
 * editing, fills them with the existing values. Each field is validated when it loses focus and
 * again on save, and every check that passes copies its trimmed value into the shared `contact`
 * entity. Save sends a create or edit request only when all five checks pass, and in edit mode
 * only when some value differs from the original. A successful response returns result code 200
 * and closes the screen; the ID-card field uses a custom keyboard managed by KeyboardUtil.
 */
package com.braritia.seller.activity.person;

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

import com.android.volley.VolleyError;
import com.lorlalia.http.BaseRequest;
import com.lorlalia.http.HttpUtils;
import com.braritia.seller.MerchantApplication;
import com.braritia.seller.R;
import com.braritia.seller.activity.MFBaseActivity;
import com.braritia.seller.activity.user.LoginActivity;
import com.braritia.seller.api.person.ContactCreateApi;
import com.braritia.seller.api.person.ContactEditApi;
import com.braritia.seller.apientity.BaseResEntity;
import com.braritia.seller.apientity.person.ContactCreateReqEntity;
import com.braritia.seller.apientity.person.ContactEditReqEntity;
import com.braritia.seller.apientity.person.ContactResEntity;
import com.braritia.seller.constant.UserConstant;
import com.braritia.seller.customview.ClearEditText;
import com.braritia.seller.dialog.LoadingDialog;
import com.braritia.seller.info.UserInfo;
import com.braritia.seller.utils.StringUtils;
import com.ziyeyouhu.library.KeyboardTouchListener;
import com.ziyeyouhu.library.KeyboardUtil;

/**
 * 添加/编辑联系人页面
 */
public class EditContactActivity extends MFBaseActivity{

    /**
     * Created in onCreate with the tag "EditContact", used to send both the create and the edit
     * request, and released in onDestroy.
     */
    private HttpUtils mHttpUtils;
    private ClearEditText mNameEdit;
    private TextView mNameErr;
    private ClearEditText mEnnameEdit;
    private TextView mEnnameErr;
    private EditText mIDcardEdit;
    private TextView mIDcardErr;
    private ClearEditText mPhoneEdit;
    private TextView mPhoneErr;
    private ClearEditText mEmailEdit;
    private TextView mEmailErr;


    /**
     * Becomes true only when no contact arrives in the intent; it picks the title, whether fields
     * are pre-filled and which request save sends.
     */
    private boolean isCreate = false;//是创建还是编辑
    /**
     * The contact being edited; null in create mode, so checkContact and requestUpdate may only
     * run when isCreate is false.
     */
    private ContactResEntity.Contact oldContact;

    /**
     * Filled one field at a time by the check methods, and a field is written only when its check
     * passes, so it can hold an older valid value until all five checks pass together on save.
     */
    private ContactResEntity.Contact contact;//要创建或编辑的接口数据输出实体
    /**
     * The logged-in user's id, sent as creator, supplier and updater.
     */
    private String uid;

    private LoadingDialog mLoading;

    private KeyboardUtil keyboardUtil;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTopBarContentView(R.layout.activity_edit_contact);

        setStatusBarColor(getResources().getColor(R.color.home_title_bar));
        // A missing extra, including a null contact passed to start, puts the screen in create
        // mode.
        oldContact = getIntent().getParcelableExtra("EditContact");
        if(oldContact==null){
            isCreate = true;
        }
        int title;
        if(isCreate){
            title = R.string.contact_create;
        }else{
            title = R.string.contact_edit2;
        }
        setTitle(title);

        mHttpUtils = new HttpUtils("EditContact");
        contact = new ContactResEntity.Contact();
        // getUserInfo() is dereferenced here without a null check; start() is the launch path that
        // checks it first.
        UserInfo userInfo = MerchantApplication.getInstance().getUserInfo();
        uid = userInfo.uid;

        mLoading = new LoadingDialog(this);

        mNameEdit = (ClearEditText) bindView(R.id.et_name);
        mNameErr = (TextView) bindView(R.id.tv_name_err);

        mEnnameEdit = (ClearEditText) bindView(R.id.et_enname);
        mEnnameErr = (TextView) bindView(R.id.tv_enname_err);

        mIDcardEdit = (EditText) bindView(R.id.et_idcard);
        mIDcardErr = (TextView) bindView(R.id.tv_idcard_err);

        mPhoneEdit = (ClearEditText) bindView(R.id.et_phone);
        mPhoneErr = (TextView) bindView(R.id.tv_phone_err);

        mEmailEdit = (ClearEditText) bindView(R.id.et_email);
        mEmailErr = (TextView) bindView(R.id.tv_email_err);


        // Length filters limit typed input: the English name to 64 characters and the ID card to
        // 18, while name and phone use the limits in UserConstant.
        mEnnameEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(64)});
        mPhoneEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(UserConstant.PHONE_MAX_LENGTH)});
        mNameEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(UserConstant.CONTACT_NAME_MAX_LENGTH)});
        mIDcardEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(18)});


        // All five fields share one focus listener, which hides a field's error when it gains
        // focus and re-validates it when focus leaves.
        mNameEdit.setOnFocusChangeListener(onFocusChangeListener);
        mEnnameEdit.setOnFocusChangeListener(onFocusChangeListener);
        mIDcardEdit.setOnFocusChangeListener(onFocusChangeListener);
        mPhoneEdit.setOnFocusChangeListener(onFocusChangeListener);
        mEmailEdit.setOnFocusChangeListener(onFocusChangeListener);
        setOnClickListener(R.id.tv_save);

        if(!isCreate){
            mNameEdit.setText(oldContact.name);
            mEnnameEdit.setText(oldContact.nameEn);
            mIDcardEdit.setText(oldContact.idNumber);
            mPhoneEdit.setText(oldContact.phoneNumber);
            mEmailEdit.setText(oldContact.email);
        }


        LinearLayout rootView = (LinearLayout) bindView(R.id.ll_content);
        ScrollView scrollView = (ScrollView) bindView(R.id.sv);
        // The keyboard helper works inside the content layout and scroll view so it can show its
        // own keyboard panel in this screen.
        keyboardUtil= new KeyboardUtil(this, rootView, scrollView);



        // These four fields are registered separately from the ID-card field, which alone opens
        // the custom keyboard through the touch listener below.
        keyboardUtil.setOtherEdittext(mNameEdit,mEnnameEdit,mPhoneEdit,mEmailEdit);

        mIDcardEdit.setOnTouchListener(new KeyboardTouchListener(keyboardUtil, 4,-1));

    }

    /**
     * The first back press (repeat count 0) while the custom keyboard is showing hides every
     * keyboard layer and returns false without passing the key to the default handling; any other
     * key, or back with no keyboard showing, goes to the default handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean dealed = false;
        if (keyCode == KeyEvent.KEYCODE_BACK
                && event.getRepeatCount() == 0) {
            if (keyboardUtil.isShow()) {
                dealed = false;
                keyboardUtil.hideSystemKeyBoard();
                keyboardUtil.hideAllKeyBoard();
                keyboardUtil.hideKeyboardLayout();
            } else {
                dealed = super.onKeyDown(keyCode, event);
            }
        } else {
            dealed = super.onKeyDown(keyCode, event);
        }
        return dealed;
    }

    /**
     * Without a logged-in user, shows the token error and opens login instead of this screen. Pass
     * null to create a contact. Request code 0 is used, and the caller receives result code 200
     * after a successful save.
     */
    public static void start(Activity activity,ContactResEntity.Contact contact){
        if(MerchantApplication.getInstance().getUserInfo()==null){
            MerchantApplication.getInstance().toastMessage(R.string.token_error);
            LoginActivity.noLoginStart(activity);
        }else{
            Intent intent = new Intent(activity,EditContactActivity.class);
            intent.putExtra("EditContact",contact);
            activity.startActivityForResult(intent,0);
        }
    }

    @Override
    protected void baseActivityViewOnClick(View view) {
        switch (view.getId()){
            case R.id.tv_save:
                // All five checks run with no early exit, so every invalid field shows its error
                // at once and every valid value is copied into contact before a request is built.
                boolean isError = false;

                if(!checkName()){
                    isError = true;
                }
                if(!checkEnname()){
                    isError = true;
                }
                if(!checkIdcard()){
                    isError = true;
                }
                if(!checkPhone()){
                    isError = true;
                }
                if(!checkEmail()){
                    isError = true;
                }

                if(!isError){
                    if(isCreate){
                        requestCreate();
                    }else{
                        // checkContact runs after the checks have refreshed contact with the
                        // current inputs; if nothing changed, only a toast is shown and no request
                        // is sent.
                        if(checkContact()){
                            //没有修改过，不需要请求接口
                            MerchantApplication.getInstance().toastMessage(R.string.no_update);
                        }else{
                            requestUpdate();
                        }
                    }
                }
                break;
        }
    }

    /**
     * Checks in order: empty, then StringUtils.isChinese, then length against
     * CONTACT_NAME_MAX_LENGTH, and only the first failure is shown. A passing check does not hide
     * an error already on screen; only the field regaining focus hides it.
     */
    private boolean checkName(){
        boolean result = false;
        // Trimming first means input of only spaces counts as empty, and surrounding spaces never
        // reach contact.
        String name = mNameEdit.getText().toString().trim();
        if(TextUtils.isEmpty(name)){
            mNameErr.setVisibility(View.VISIBLE);
            mNameErr.setText(R.string.name_empty_err);
        }else if(!StringUtils.isChinese(name)){
            mNameErr.setVisibility(View.VISIBLE);
            mNameErr.setText(R.string.name_chinese_err);
        }else if(name.length()>UserConstant.CONTACT_NAME_MAX_LENGTH){
            mNameErr.setVisibility(View.VISIBLE);
            mNameErr.setText(R.string.name_limit_err);
        }else{
            result = true;
            contact.name = name;
        }
        return result;
    }

    /**
     * Rejects empty input first, then anything StringUtils.isEnglish does not accept; on success
     * the trimmed value becomes contact.nameEn.
     */
    private boolean checkEnname(){
        boolean result = false;
        String enname = mEnnameEdit.getText().toString().trim();
        if(TextUtils.isEmpty(enname)){
            mEnnameErr.setVisibility(View.VISIBLE);
            mEnnameErr.setText(R.string.enname_empty_err);
        }else if(!StringUtils.isEnglish(enname)){
            mEnnameErr.setVisibility(View.VISIBLE);
            mEnnameErr.setText(R.string.enname_chinese_err);
        }else{
            result = true;
            contact.nameEn = enname;
        }
        return result;
    }

    /**
     * Empty input is reported separately from input that fails StringUtils.IDCardValidate, so each
     * case shows its own message.
     */
    private boolean checkIdcard(){
        boolean result = false;
        String idcard = mIDcardEdit.getText().toString().trim();
        if(TextUtils.isEmpty(idcard)){
            mIDcardErr.setVisibility(View.VISIBLE);
            mIDcardErr.setText(R.string.idcard_empty_err);
        }else if(!StringUtils.IDCardValidate(idcard)){
            mIDcardErr.setVisibility(View.VISIBLE);
            mIDcardErr.setText(R.string.idcard_err);
        }else{
            result = true;
            contact.idNumber = idcard;
        }
        return result;
    }

    /**
     * Same pattern as the other checks: the empty case first, then
     * StringUtils.isMobilePhoneVerify, and the trimmed number is stored only on success.
     */
    private boolean checkPhone(){
        boolean result = false;
        String phone = mPhoneEdit.getText().toString().trim();
        if(TextUtils.isEmpty(phone)){
            mPhoneErr.setVisibility(View.VISIBLE);
            mPhoneErr.setText(R.string.phone_empty_err);
        }else if(!StringUtils.isMobilePhoneVerify(phone)){
            mPhoneErr.setVisibility(View.VISIBLE);
            mPhoneErr.setText(R.string.phone_err);
        }else{
            result = true;
            contact.phoneNumber = phone;
        }
        return result;
    }

    /**
     * The trimmed email is stored only when it is non-empty and StringUtils.isEmail accepts it.
     */
    private boolean checkEmail(){
        boolean result = false;
        String email = mEmailEdit.getText().toString().trim();
        if(TextUtils.isEmpty(email)){
            mEmailErr.setVisibility(View.VISIBLE);
            mEmailErr.setText(R.string.email_empty_err);
        }else if(!StringUtils.isEmail(email)){
            mEmailErr.setVisibility(View.VISIBLE);
            mEmailErr.setText(R.string.email_err);
        }else{
            result = true;
            contact.email = email;
        }
        return result;
    }

    /**
     * Returns true when nothing changed. Each comparison calls equals on an oldContact field, so
     * every compared field of the passed-in contact must be non-null. Example: if only the email
     * differs, the last comparison is false, the method returns false and save calls
     * requestUpdate.
     */
    private boolean checkContact(){
        return oldContact.name.equals(contact.name)
                &&oldContact.nameEn.equals(contact.nameEn)
                &&oldContact.idNumber.equals(contact.idNumber)
                &&oldContact.phoneNumber.equals(contact.phoneNumber)
                &&oldContact.email.equals(contact.email);
    }

    /**
     * The loading dialog shown here is dismissed by RequestCreateListener on success, on a server
     * failure and on a network error. The current uid is sent as both creator and supplier, and
     * dataSource is sent as the fixed value 8.
     */
    private void requestCreate(){
        mLoading.show();
        ContactCreateReqEntity reqEntity = new ContactCreateReqEntity();
        reqEntity.createBy = uid;
        reqEntity.supplierId = uid;
        reqEntity.dataSource = 8;

        reqEntity.name = contact.name;
        reqEntity.nameEn = contact.nameEn;
        reqEntity.idNumber = contact.idNumber;
        reqEntity.phoneNumber = contact.phoneNumber;
        reqEntity.email = contact.email;

        ContactCreateApi createContactApi = new ContactCreateApi(new RequestCreateListener());
        createContactApi.setReqEntity(reqEntity);
        mHttpUtils.asynchronizedRequest(createContactApi);
    }

    /**
     * Keeps the original id, creator and isDefault from oldContact, sets the current uid as
     * supplier and updater, and takes every editable value from contact.
     */
    private void requestUpdate(){
        mLoading.show();
        ContactEditReqEntity reqEntity = new ContactEditReqEntity();
        reqEntity.dataSource = 8;
        reqEntity.createBy = oldContact.createBy;
        reqEntity.supplierId = uid;
        reqEntity.updateBy = uid;
        reqEntity.id = oldContact.id;
        reqEntity.name = contact.name;
        reqEntity.nameEn = contact.nameEn;
        reqEntity.idNumber = contact.idNumber;
        reqEntity.phoneNumber = contact.phoneNumber;
        reqEntity.email = contact.email;
        reqEntity.isDefault = oldContact.isDefault;

        ContactEditApi editContactApi = new ContactEditApi(new RequestUpdateListener());
        editContactApi.setReqEntity(reqEntity);
        mHttpUtils.asynchronizedRequest(editContactApi);
    }


    /**
     * HttpUtils.onDestroy is called once the screen is destroyed, after the activity's own
     * teardown.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();



        mHttpUtils.onDestroy();
    }

    /**
     * On success, sets result code 200 with an empty intent, finishes and shows the update
     * message. On a server failure, the server's message is shown only if it is non-empty, and the
     * screen stays open so the user can retry.
     */
    private class RequestUpdateListener implements  BaseRequest.RequestListener<BaseResEntity> {

        @Override
        public void onResponse(BaseResEntity response) {
            mLoading.dismiss();
            if (response.isSuccess()) {
                Intent data = new Intent();
                setResult(200, data);
                finish();
                MerchantApplication.getInstance().toastMessage(R.string.update_sucess);
            } else {
                if (!TextUtils.isEmpty(response.message)) {
                    MerchantApplication.getInstance().toastMessage(response.message);
                }
            }
        }

        /**
         * Left empty; all result handling happens in onResponse.
         */
        @Override
        public void onResponseInThread(BaseResEntity response) {
        }

        /**
         * Network failures dismiss the loading dialog and show a generic network error without
         * changing the entered data.
         */
        @Override
        public void onRequestError(VolleyError error) {
            mLoading.dismiss();
            MerchantApplication.getInstance().toastMessage(R.string.net_work_error_tip);
        }
    }

    /**
     * Works like RequestUpdateListener, but shows the create-success message after finishing.
     */
    private class RequestCreateListener implements  BaseRequest.RequestListener<BaseResEntity> {

        @Override
        public void onResponse(BaseResEntity response) {
            mLoading.dismiss();
            if (response.isSuccess()) {
                Intent data = new Intent();
                setResult(200, data);
                finish();
                MerchantApplication.getInstance().toastMessage(R.string.create_sucess);
            } else {
                if (!TextUtils.isEmpty(response.message)) {
                    MerchantApplication.getInstance().toastMessage(response.message);
                }
            }
        }

        @Override
        public void onResponseInThread(BaseResEntity response) {
        }

        @Override
        public void onRequestError(VolleyError error) {
            mLoading.dismiss();
            MerchantApplication.getInstance().toastMessage(R.string.net_work_error_tip);
        }
    }

    /**
     * The flag b is true when the field gains focus. Example: leaving the phone field runs
     * checkPhone, which shows phone_err if isMobilePhoneVerify rejects the input. Returning to the
     * field sets the error INVISIBLE, so it still keeps its space in the layout.
     */
    private View.OnFocusChangeListener onFocusChangeListener = new View.OnFocusChangeListener() {
        @Override
        public void onFocusChange(View view, boolean b) {
            switch (view.getId()){
                case R.id.et_name:
                    if(b){
                        mNameErr.setVisibility(View.INVISIBLE);
                    }else{
                        checkName();
                    }
                    break;
                case R.id.et_enname:
                    if(b){
                        mEnnameErr.setVisibility(View.INVISIBLE);
                    }else{
                        checkEnname();
                    }
                    break;
                case R.id.et_idcard:
                    if(b){
                        mIDcardErr.setVisibility(View.INVISIBLE);
                    }else{
                        checkIdcard();
                    }
                    break;
                case R.id.et_phone:
                    if(b){
                        mPhoneErr.setVisibility(View.INVISIBLE);
                    }else{
                        checkPhone();
                    }
                    break;
                case R.id.et_email:
                    if(b){
                        mEmailErr.setVisibility(View.INVISIBLE);
                    }else{
                        checkEmail();
                    }
                    break;
            }
        }
    };
}
