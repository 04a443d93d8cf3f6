/*
 * Shows the signed-in user's supplementary profile, lets them edit it and sends it back to the
 * server together with an avatar and up to five qualification images. onCreate binds the form and
 * calls requestUserInfo; RequestUserInfoListener then stores the reseller and identify types and
 * avatar URL, fills every field through displayValue, builds the image grid and shows the matching
 * sections through switchType. Photos come from the camera or gallery, pass through the system
 * crop into tempFile, and onActivityResult uses isHeadClick to decide whether the result replaces
 * the avatar or joins qualifyEntities. On commit, baseActivityViewOnClick validates the visible
 * fields, fills a SuppReqEntity and hands it to requestUpload. requestUpload splits images into
 * kept server paths and new local files and sends one multipart request.
 */
package com.braritia.seller.activity.person;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.widget.NestedScrollView;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.bumptech.glide.Glide;
import com.lorlalia.http.BaseRequest;
import com.lorlalia.http.HttpUtils;
import com.braritia.seller.MerchantApplication;
import com.braritia.seller.R;
import com.braritia.seller.activity.AddressCityActivity;
import com.braritia.seller.activity.MFBaseActivity;
import com.braritia.seller.activity.user.LoginActivity;
import com.braritia.seller.adapter.person.QualifyAdapter;
import com.braritia.seller.api.user.SuppApi;
import com.braritia.seller.api.user.UserInfoApi;
import com.braritia.seller.apientity.BaseReqEntity;
import com.braritia.seller.apientity.BaseResEntity;
import com.braritia.seller.apientity.user.SuppReqEntity;
import com.braritia.seller.apientity.user.UserInfoResEntity;
import com.braritia.seller.constant.GlobalConstant;
import com.braritia.seller.constant.UserConstant;
import com.braritia.seller.customview.ClearEditText;
import com.braritia.seller.customview.LoadingView;
import com.braritia.seller.customview.NoScrollGrid;
import com.braritia.seller.dialog.CameraDialog;
import com.braritia.seller.dialog.LoadingDialog;
import com.braritia.seller.dialog.UploadPopWindow;
import com.braritia.seller.dialog.UserTypeDialog;
import com.braritia.seller.info.CityEntity;
import com.braritia.seller.info.QualifyEntity;
import com.braritia.seller.utils.DeviceUtils;
import com.braritia.seller.utils.KeyBoardUtils;
import com.braritia.seller.utils.MediaFileUtils;
import com.braritia.seller.utils.StringUtils;
import com.ziyeyouhu.library.KeyboardTouchListener;
import com.ziyeyouhu.library.KeyboardUtil;

import java.io.File;
import java.net.URI;
import java.net.URISyntaxException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

import jp.wasabeef.glide.transformations.CropCircleTransformation;

/**
 * The activity is itself the listener for the qualification grid adapter, the upload popup, every
 * ClearEditText's text and focus events, and the camera dialog. Those components therefore call
 * straight back into the shared fields below rather than through separate listener objects.
 */
public class EditProfileActivity extends MFBaseActivity implements QualifyAdapter.OnItemClickListener, UploadPopWindow.PopClickListener, ClearEditText.OnTextChangedListener, ClearEditText.OnFocusChangeListener, CameraDialog.OnCameraClickListener {

    private TextView mUsername;
    private ClearEditText mContactNameValue, mContactPhoneValue, mEmailValue, mAddressValue, mIdcardValue, mCompanyValue, mGuideValue, mLicenceValue, mTelValue, mFaxValue, mPermitValue;
    private TextView mCityValue, mRecommendValue, mUserTypeValue, mUserTypeErr;
    private TextView mContactNameErr, mContactPhoneErr, mEmailErr, mAddressErr, mIdcardErr, mCompanyErr, mGuideErr, mLicenceErr, mTelErr, mFaxErr, mPermitErr;
    private LoadingView mLoadView;

    private RelativeLayout mIdcard, mCompany, mGuide, mLicence, mTel, mFax, mPermit, mRecommend;
    /**
     * Request codes for startActivityForResult. The address picker uses 0 and the photo steps use
     * 1, 2 and 3, so onActivityResult can route each result with a single switch.
     */
    private final int REQUEST_CODE_ADDRESS = 0x00;
    /**
     * Model of the image grid, where entries with isAdd set are the add tile and the rest are
     * images. It is only created in displayValue, so it exists only after the profile has loaded.
     */
    private ArrayList<QualifyEntity> qualifyEntities;
    private QualifyAdapter mAdapter;
    private KeyboardUtil keyboardUtil;
    private UploadPopWindow mUploadPop;
    /**
     * Set by personal and guide to true and by company and travel to false. It is read once in
     * onCreate, before any of those run, to build mUploadPop.
     */
    private boolean isPersonal = true;
    /**
     * resellerType and identifyType come from the server response and are replaced when the user
     * picks in UserTypeDialog. province and city are set only by the address picker result, so
     * they stay null in the request unless a city was chosen.
     */
    private String province, city, resellerType, identifyType;
    private LoadingDialog mLoading;
    private HttpUtils mHttpUtils;

    /**
     * Records which picker started the current photo flow. The avatar callbacks set it to true and
     * the qualification callbacks set it to false, and the PHOTO_CUT result reads it.
     */
    private boolean isHeadClick = false;
    /**
     * Holds either the remote avatar URL from the server or a file URI of a newly cropped image.
     * requestUpload tells these apart by whether the string contains "http".
     */
    private String headUri = "";
    private ImageView mHeadIcon;

    private final int PHOTO_CARMERA = 1;
    private final int PHOTO_PICK = 2;
    private final int PHOTO_CUT = 3;

    /**
     * The single destination file for both the camera capture and the crop output. Each new photo
     * flow replaces it with a fresh file from newFile.
     */
    private File tempFile;

    /**
     * Binds all form views and gives each ClearEditText a hint, the shared text and focus
     * listeners, and sometimes a length filter. It then starts the profile request and sets up the
     * custom keyboard. The fields stay empty until RequestUserInfoListener fills them.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTopBarContentView(R.layout.activity_edit_profile);
        setTitle(R.string.supplement);
        setStatusBarColor(getResources().getColor(R.color.home_title_bar));

        mLoading = new LoadingDialog(this);
        mLoadView = (LoadingView) bindView(R.id.lv_load);
        mHttpUtils = new HttpUtils("MFSupplement");
        mUsername = (TextView) bindView(R.id.cet_username);
        mUserTypeValue = (TextView) bindView(R.id.tv_user_type_value);
        mUserTypeErr = (TextView) bindView(R.id.tv_user_type_err);
        setOnClickListener(R.id.tv_commit);
        setOnClickListener(R.id.rl_user_type);
        setOnClickListener(R.id.rl_user_city);
        setOnClickListener(R.id.iv_img_camera);
        // The head image is both clickable and the target Glide loads the avatar into, so the view
        // returned by setOnClickListener is kept.
        mHeadIcon = (ImageView) setOnClickListener(R.id.iv_img_head);

        mContactNameValue = (ClearEditText) bindView(R.id.cet_contact_name);
        mContactNameValue.setFilters(new InputFilter[]{new InputFilter.LengthFilter(UserConstant.CONTACT_NAME_MAX_LENGTH)});
        mContactNameValue.setHint("请输入联系人姓名");
        mContactNameErr = (TextView) bindView(R.id.tv_contact_name_err);
        mContactNameValue.setOnTextChangedListener(this);
        mContactNameValue.setOnFocusChangeListener(this);

        mContactPhoneValue = (ClearEditText) bindView(R.id.cet_contact_phone);
        mContactPhoneValue.setHint("请输入手机号");
        mContactPhoneValue.setFilters(new InputFilter[]{new InputFilter.LengthFilter(UserConstant.PHONE_MAX_LENGTH)});
        mContactPhoneErr = (TextView) bindView(R.id.tv_contact_phone_err);
        mContactPhoneValue.setOnTextChangedListener(this);
        mContactPhoneValue.setOnFocusChangeListener(this);

        mEmailValue = (ClearEditText) bindView(R.id.cet_email);
        mEmailValue.setHint("请输入邮箱");
        mEmailErr = (TextView) bindView(R.id.tv_email_err);
        mEmailValue.setOnTextChangedListener(this);
        mEmailValue.setOnFocusChangeListener(this);

        mCityValue = (TextView) bindView(R.id.tv_user_city_value);

        mAddressValue = (ClearEditText) bindView(R.id.cet_address);
        mAddressValue.setHint("请输入详细地址");
        mAddressErr = (TextView) bindView(R.id.tv_address_err);
        mAddressValue.setOnTextChangedListener(this);
        mAddressValue.setOnFocusChangeListener(this);

        mIdcard = (RelativeLayout) bindView(R.id.rl_idcard);
        mIdcardValue = (ClearEditText) bindView(R.id.cet_idcard);
        mIdcardValue.setHint("请输入身份证号");
        // This caps typing at 18 characters, while checkIdcard still checks the content.
        mIdcardValue.setFilters(new InputFilter[]{new InputFilter.LengthFilter(18)});
        mIdcardErr = (TextView) bindView(R.id.tv_idcard_err);
        mIdcardValue.setOnTextChangedListener(this);
        mIdcardValue.setOnFocusChangeListener(this);

        mCompany = (RelativeLayout) bindView(R.id.rl_company);
        mCompanyValue = (ClearEditText) bindView(R.id.cet_company);
        mCompanyValue.setHint("请输入公司名称");
        mCompanyErr = (TextView) bindView(R.id.tv_company_err);
        mCompanyValue.setOnTextChangedListener(this);
        mCompanyValue.setOnFocusChangeListener(this);

        mGuide = (RelativeLayout) bindView(R.id.rl_guide);
        mGuideValue = (ClearEditText) bindView(R.id.cet_guide);
        mGuideValue.setHint("请输入导游证号");
        mGuideErr = (TextView) bindView(R.id.tv_guide_err);
        mGuideValue.setOnTextChangedListener(this);
        mGuideValue.setOnFocusChangeListener(this);

        mLicence = (RelativeLayout) bindView(R.id.rl_licence);
        mLicenceValue = (ClearEditText) bindView(R.id.cet_licence);
        mLicenceValue.setHint("请输入营业执照号");
        mLicenceErr = (TextView) bindView(R.id.tv_licence_err);
        mLicenceValue.setOnTextChangedListener(this);
        mLicenceValue.setOnFocusChangeListener(this);

        mTel = (RelativeLayout) bindView(R.id.rl_tel);
        mTelValue = (ClearEditText) bindView(R.id.cet_tel);
        mTelValue.setHint("请输入座机号码");
        mTelErr = (TextView) bindView(R.id.tv_tel_err);
        mTelValue.setOnTextChangedListener(this);
        mTelValue.setOnFocusChangeListener(this);

        mFax = (RelativeLayout) bindView(R.id.rl_fax);
        mFaxValue = (ClearEditText) bindView(R.id.cet_fax);
        mFaxValue.setHint("请输入传真号码");
        mFaxErr = (TextView) bindView(R.id.tv_fax_err);
        mFaxValue.setOnTextChangedListener(this);
        mFaxValue.setOnFocusChangeListener(this);

        mPermit = (RelativeLayout) bindView(R.id.rl_permit);
        mPermitValue = (ClearEditText) bindView(R.id.cet_permit);
        mPermitValue.setHint("请输入经营许可证号码");
        mPermitErr = (TextView) bindView(R.id.tv_permit_err);
        mPermitValue.setOnTextChangedListener(this);
        mPermitValue.setOnFocusChangeListener(this);

        // isPersonal still has its initial value true here, so the popup is always built with "p".
        mUploadPop = new UploadPopWindow(this, isPersonal ? "p" : "q", this);
        mRecommend = (RelativeLayout) bindView(R.id.rl_recommend);
        mRecommendValue = (TextView) bindView(R.id.tv_apply_person);

        // The loading view covers the form until the response arrives. The error branches in
        // RequestUserInfoListener replace it with a retry button.
        mLoadView.startLoad();
        requestUserInfo();

        LinearLayout rootView = (LinearLayout) bindView(R.id.ll_content);
        // Every text field except the ID card is passed as an "other" edit text. Only the ID-card
        // field gets a KeyboardTouchListener, so only it opens the library keyboard when touched.
        keyboardUtil = new KeyboardUtil(this, rootView, null);
        keyboardUtil.setOtherEdittext(mContactNameValue, mContactPhoneValue, mEmailValue, mAddressValue, mCompanyValue, mGuideValue,
                mLicenceValue, mTelValue, mFaxValue, mPermitValue);
        mIdcardValue.setOnTouchListener(new KeyboardTouchListener(keyboardUtil, 4, -1));
    }

    /**
     * A back key press while the library keyboard is shown hides all keyboard layers and returns
     * false without calling super, so that press only closes the keyboard and the activity stays
     * open. Repeated back events and other keys go to the base class.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {

            if (keyboardUtil.isShow()) {
                keyboardUtil.hideSystemKeyBoard();
                keyboardUtil.hideAllKeyBoard();
                keyboardUtil.hideKeyboardLayout();
                return false;
            } else {
                return super.onKeyDown(keyCode, event);
            }
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    /**
     * Calls onDestroy on the HttpUtils instance that both the profile request and the upload
     * request go through.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        mHttpUtils.onDestroy();
    }

    /**
     * 启动编辑个人信息页面
     */
    public static void start(Activity context) {
        if (MerchantApplication.getInstance().getUserInfo() == null) {
            MerchantApplication.getInstance().toastMessage(R.string.token_error);
            LoginActivity.noLoginStart(context);
        } else {
            Intent intent = new Intent(context, EditProfileActivity.class);
            context.startActivity(intent);
        }
    }

    /**
     * Returns false only for reseller types "2", "3", "4" and "5", and true for anything else,
     * including null and empty. Callers use it as the guard before switching on resellerType,
     * because a Java switch on a null String would throw.
     */
    private boolean isNotType(String resellerType) {
        boolean is_not_type = true;
        if (!TextUtils.isEmpty(resellerType)) {
            switch (resellerType) {
                case "2":
                    is_not_type = false;
                    break;
                case "3":
                    is_not_type = false;
                    break;
                case "4":
                    is_not_type = false;
                    break;
                case "5":
                    is_not_type = false;
                    break;
            }
        }
        return is_not_type;
    }

    /**
     * Sets the type label and the visible sections from resellerType and identifyType. Types "3"
     * and "5" also depend on identifyType: "p" shows the personal sections and "q" the company
     * ones. If identifyType is neither, this leaves the label and sections as they were. An
     * unknown type shows the hint text and hides every optional section.
     */
    private void switchType() {
        if (isNotType(resellerType)) {
            mUserTypeValue.setText(R.string.hint_user_type);
            reset();
        } else {

            switch (resellerType) {

                case "2":
                    mUserTypeValue.setText(R.string.travel);
                    travel();
                    break;
                case "3":
                    if ("p".equals(identifyType)) {
                        mUserTypeValue.setText(R.string.personal_travel);
                        personal();
                    } else if ("q".equals(identifyType)) {
                        mUserTypeValue.setText(R.string.company_travel);
                        company();
                    }

                    break;
                case "4":
                    mUserTypeValue.setText(R.string.guide_name);
                    guide();
                    break;

                case "5":
                    if ("p".equals(identifyType)) {
                        mUserTypeValue.setText(R.string.personal_business);
                        personal();
                    } else if ("q".equals(identifyType)) {
                        mUserTypeValue.setText(R.string.company_business);
                        company();
                    }
                    break;
            }
        }
    }

    /**
     * Each section method starts with reset, so switching types never leaves a section from the
     * previous type visible. Only the rows listed in the method end up shown.
     */
    private void personal() {
        reset();
        mIdcard.setVisibility(View.VISIBLE);
        isPersonal = true;
    }

    private void company() {
        reset();
        mCompany.setVisibility(View.VISIBLE);
        mLicence.setVisibility(View.VISIBLE);
        mTel.setVisibility(View.VISIBLE);
        mFax.setVisibility(View.VISIBLE);
        isPersonal = false;
    }

    /**
     * Same rows as company, plus the permit row.
     */
    private void travel() {
        reset();
        mCompany.setVisibility(View.VISIBLE);
        mLicence.setVisibility(View.VISIBLE);
        mTel.setVisibility(View.VISIBLE);
        mFax.setVisibility(View.VISIBLE);
        mPermit.setVisibility(View.VISIBLE);
        isPersonal = false;
    }

    private void guide() {
        reset();
        mIdcard.setVisibility(View.VISIBLE);
        mGuide.setVisibility(View.VISIBLE);
        isPersonal = true;
    }

    /**
     * Hides every optional section row. The contact, email, city and address rows are never hidden
     * here.
     */
    private void reset() {
        mIdcard.setVisibility(View.GONE);
        mCompany.setVisibility(View.GONE);
        mGuide.setVisibility(View.GONE);
        mLicence.setVisibility(View.GONE);
        mTel.setVisibility(View.GONE);
        mFax.setVisibility(View.GONE);
        mPermit.setVisibility(View.GONE);
    }

    /**
     * Checks the label text, not resellerType. The label still shows the hint exactly when no
     * known type has been applied by switchType.
     */
    private boolean checkUserType() {
        String resellerType = mUserTypeValue.getText().toString().trim();
        String hint = getString(R.string.hint_user_type);
        if (hint.equals(resellerType)) {
            mUserTypeErr.setText(R.string.error_choose_user_type);
            return false;
        } else {
            return true;
        }
    }

    /**
     * Required field: an empty name and a name longer than CONTACT_NAME_MAX_LENGTH each set their
     * own error message. Each check method writes its error into the matching label and returns
     * false, so the commit chain stops at the first failure.
     */
    private boolean checkContactName() {
        String contactName = etValue(mContactNameValue);
        if (TextUtils.isEmpty(contactName)) {
            mContactNameErr.setText(R.string.register_constact_hint);
            return false;
        } else if (contactName.length() > UserConstant.CONTACT_NAME_MAX_LENGTH) {
            mContactNameErr.setText(getString(R.string.register_constact_error_tip, String.valueOf(UserConstant.CONTACT_NAME_MAX_LENGTH)));
            return false;
        } else {
            return true;
        }
    }

    /**
     * Required field. A non-empty value must also pass StringUtils.isMobilePhoneVerify.
     */
    private boolean checkContactPhone() {
        String phone = etValue(mContactPhoneValue);
        if (TextUtils.isEmpty(phone)) {
            mContactPhoneErr.setText(R.string.empty_contact_phone);
            return false;
        } else if (!StringUtils.isMobilePhoneVerify(phone)) {
            mContactPhoneErr.setText(R.string.error_contact_phone);
            return false;
        } else {
            return true;
        }
    }

    /**
     * Optional field: an empty email passes, and only non-empty text is format-checked.
     */
    private boolean checkEmail() {
        String email = etValue(mEmailValue);
        if (!TextUtils.isEmpty(email) && !StringUtils.isEmail(email)) {
            mEmailErr.setText(R.string.email_err);
            return false;
        } else {
            return true;
        }
    }

    /**
     * Optional field, rejected only when longer than 100 characters. For example, 101 characters
     * fails and 100 passes.
     */
    private boolean checkAddress() {
        String address = etValue(mAddressValue);
        if (!TextUtils.isEmpty(address) && address.length() > 100) {
            mAddressErr.setText(R.string.error_address_detail);
            return false;
        } else {
            return true;
        }
    }

    /**
     * Optional at this level. An empty ID number passes, and only non-empty input goes through
     * StringUtils.IDCardValidate.
     */
    private boolean checkIdcard() {
        String idcard = etValue(mIdcardValue);
        if (!TextUtils.isEmpty(idcard) && !StringUtils.IDCardValidate(idcard)) {
            mIdcardErr.setText(R.string.error_idcard);
            return false;
        } else {
            return true;
        }
    }

    /**
     * Optional field, rejected only above 64 characters.
     */
    private boolean checkCompany() {
        String companyName = etValue(mCompanyValue);
        if (!TextUtils.isEmpty(companyName) && companyName.length() > 64) {
            mCompanyErr.setText(R.string.company_err);
            return false;
        } else {
            return true;
        }
    }

    /**
     * Optional field. check32 returns true when the text is too long, so a 33-character number
     * fails and a 32-character one passes.
     */
    private boolean checkGuide() {
        String guideNumber = etValue(mGuideValue);
        if (!TextUtils.isEmpty(guideNumber) && check32(guideNumber)) {
            mGuideErr.setText(R.string.error_guide);
            return false;
        } else {
            return true;
        }
    }

    /**
     * Optional field. A non-empty value must satisfy UserConstant.isLicense.
     */
    private boolean checkLicence() {
        String licence = etValue(mLicenceValue);
        if (!TextUtils.isEmpty(licence) && !UserConstant.isLicense(licence)) {
            mLicenceErr.setText(R.string.licence_err);
            return false;
        } else {
            return true;
        }
    }

    private boolean checkTel() {
        String tel = etValue(mTelValue);
        if (!TextUtils.isEmpty(tel) && check32(tel)) {
            mTelErr.setText(R.string.tel_error);
            return false;
        } else {
            return true;
        }
    }

    private boolean checkFax() {
        String fax = etValue(mFaxValue);
        if (!TextUtils.isEmpty(fax) && check32(fax)) {
            mFaxErr.setText(R.string.error_fax);
            return false;
        } else {
            return true;
        }
    }

    /**
     * Same 32-character rule as the guide, telephone and fax checks. The error text comes from
     * R.string.error_fax.
     */
    private boolean checkPermit() {
        String permit = etValue(mPermitValue);
        if (!TextUtils.isEmpty(permit) && check32(permit)) {
            mPermitErr.setText(R.string.error_fax);
            return false;
        } else {
            return true;
        }
    }

    /**
     * Returns true when content is longer than 32 characters, meaning too long. The callers only
     * pass non-empty strings.
     */
    private boolean check32(String content) {
        return content.length() > 32;
    }

    /**
     * Handles the clicks registered in onCreate. The avatar image and camera icon both open
     * CameraDialog, which answers through onFromPhoto or onTakePicture. The type row opens
     * UserTypeDialog seeded with the current selection. The city row starts the address picker,
     * and the commit button validates and submits.
     */
    @Override
    protected void baseActivityViewOnClick(View view) {
        CameraDialog dialog;
        switch (view.getId()) {
            case R.id.iv_img_head:
            case R.id.iv_img_camera:
                dialog = new CameraDialog(this, this);
                dialog.show();
                break;
            case R.id.rl_user_type:
                UserTypeDialog typeDialog = new UserTypeDialog(this);
                typeDialog.setTypeChoiseListener(new UserTypeDialog.TypeChoiseListener() {
                    @Override
                    public void choise(String resellerType, String identifyType) {
                        // Stores the choice and clears the previous type error before switchType
                        // rebuilds the visible sections for it.
                        EditProfileActivity.this.resellerType = resellerType;
                        EditProfileActivity.this.identifyType = identifyType;
                        mUserTypeErr.setText("");
                        switchType();
                    }
                });
                typeDialog.show(this.resellerType, this.identifyType);
                break;
            case R.id.rl_user_city:

                AddressCityActivity.startActivityForResult(EditProfileActivity.this, REQUEST_CODE_ADDRESS);
                break;
            case R.id.tv_commit:
                // This guard also guarantees that resellerType is non-null and one of "2" to "5"
                // before the string switch further down.
                if (isNotType(resellerType)) {
                    MerchantApplication.getInstance().toastMessage(R.string.error_choose_user_type);
                    return;
                }
                SuppReqEntity reqEntity = new SuppReqEntity();
                // Common fields are validated in a short-circuit chain. Only the first failing
                // field shows its error, and later fields are not checked until it is fixed.
                if (!checkUserType() ||
                        !checkContactName() ||
                        !checkContactPhone() ||
                        !checkEmail() ||
                        !checkAddress()) {
                    return;
                }
                reqEntity.resellerType = resellerType;
                reqEntity.identifyType = identifyType;
                reqEntity.corporater = etValue(mContactNameValue);
                reqEntity.mobileNumber = etValue(mContactPhoneValue);
                reqEntity.email = etValue(mEmailValue);
                reqEntity.address = etValue(mAddressValue);
                reqEntity.city = city;
                reqEntity.province = province;
                // Maps the reseller type to a branch: "2" becomes 0, "4" becomes 1, and "3" and
                // "5" share branches 2 and 3. The guard above rules out other values, so type_code
                // never stays -1.
                int type_code = -1;

                switch (resellerType) {
                    case "2":
                        type_code = 0;
                        break;
                    case "4":
                        type_code = 1;
                        break;
                    case "3":
                        type_code = 2;
                        break;
                    case "5":
                        type_code = 3;
                        break;
                }
                switch (type_code) {
                    // Type "2" checks and sends every company field, including the permit.
                    case 0:
                        if (!checkCompany() ||
                                !checkLicence() ||
                                !checkTel() ||
                                !checkFax() ||
                                !checkPermit()) {
                            return;
                        }
                        reqEntity.companyName = etValue(mCompanyValue);
                        reqEntity.operChargerPhone = etValue(mTelValue);
                        reqEntity.operChargerFax = etValue(mFaxValue);
                        reqEntity.businessLicense = etValue(mLicenceValue);
                        reqEntity.businessCertificate = etValue(mPermitValue);
                        break;
                    // Type "4" sends the ID number and the guide certificate number.
                    case 1:

                        if (!checkIdcard() || !checkGuide()) {
                            return;
                        }
                        reqEntity.idNumber = etValue(mIdcardValue);
                        reqEntity.guideCertificate = etValue(mGuideValue);

                        break;
                    case 2:
                    case 3:
                        // For "p" an invalid ID aborts the commit. In every other case, including
                        // "q", the else branch still copies the ID number.
                        if ("p".equals(identifyType) && !checkIdcard()) {
                            return;
                        } else {
                            reqEntity.idNumber = etValue(mIdcardValue);
                        }
                        // Company fields are validated only for "q", but the four company values
                        // below are copied into the request for both "p" and "q".
                        if ("q".equals(identifyType)) {
                            if (!checkCompany() ||
                                    !checkLicence() ||
                                    !checkTel() ||
                                    !checkFax()) {
                                return;
                            }
                        }
                        reqEntity.companyName = etValue(mCompanyValue);
                        reqEntity.operChargerPhone = etValue(mTelValue);
                        reqEntity.operChargerFax = etValue(mFaxValue);
                        reqEntity.businessLicense = etValue(mLicenceValue);
                        break;

                }
                // The loading dialog stays up until RequestUploadListener dismisses it on failure
                // or finishes the activity on success.
                mLoading.show();
                requestUpload(reqEntity);
                break;

        }
    }

    /**
     * Builds and sends the multipart upload. Qualification images whose URL contains "http" are
     * already on the server, so the image base URL is stripped and the remaining paths are joined
     * with commas into imgs. Other images are local and become File parts. The avatar follows the
     * same split: a remote URL goes to oldMicroShopAvatar, and a local one is uploaded as the
     * first file. Assumes displayValue has created qualifyEntities.
     */
    private void requestUpload(SuppReqEntity reqEntity) {
        ArrayList<QualifyEntity> uploadEntities = new ArrayList<>();
        // Drops the add tile, leaving only real images.
        for (QualifyEntity entity : qualifyEntities) {
            if (!entity.isAdd) {
                uploadEntities.add(entity);
            }
        }


        ArrayList<File> files = new ArrayList<>();
        StringBuilder builder = new StringBuilder();
        for (QualifyEntity entity : uploadEntities) {
            if (!TextUtils.isEmpty(entity.url) && entity.url.contains("http")) {
                // replaceAll treats the base URL from GlobalConstant.getImageUrl("") as a regular
                // expression. The trailing comma appended here is cut off further down.
                builder.append(entity.url.replaceAll(GlobalConstant.getImageUrl(""), "")).append(",");
            } else {
                try {
                    String uri = entity.url;
                    // Gallery results can be content URIs. They are resolved to a file URI first
                    // because the File(URI) constructor only accepts file URIs.
                    if (entity.url.contains("content")) {
                        uri = contentToFile(entity.url).toString();
                    }
                    File file = new File(new URI(uri));
                    files.add(file);
                } catch (URISyntaxException e) {
                    e.printStackTrace();
                }
            }
        }
        String oldMicroShopAvatar = "";
        if (!TextUtils.isEmpty(headUri) && headUri.contains("http")) {
            oldMicroShopAvatar = headUri.replaceAll(GlobalConstant.getImageUrl(""), "");
        } else {
            try {
                String uri = headUri;
                if (headUri.contains("content")) {
                    uri = contentToFile(headUri).toString();
                }

                File file = new File(new URI(uri));
                // Inserting at index 0 makes the avatar the "upload0" part, with the qualification
                // files after it.
                files.add(0, file);
            } catch (URISyntaxException e) {
                e.printStackTrace();
            }
        }

        String imgs = "";
        if (!TextUtils.isEmpty(builder)) {
            // Removes the trailing comma. For example, two kept images give "a.jpg,b.jpg," before
            // this step and "a.jpg,b.jpg" after. With no kept images the builder is empty and imgs
            // stays "".
            imgs = builder.substring(0, builder.length() - 1);
        }
        SuppApi suppApi = new SuppApi(new RequestUploadListener());
        reqEntity.imgs = imgs;
        // number tells the server how many file parts follow, counting the avatar when it is
        // local.
        reqEntity.number = files.size();
        reqEntity.oldMicroShopAvatar = oldMicroShopAvatar;
        suppApi.setReqEntity(reqEntity);
        for (File file : files) {
            // Part names are "upload" plus the file's position in files. For example, a new avatar
            // and two new images become upload0, upload1 and upload2.
            suppApi.addFileUpload("upload".concat(String.valueOf(files.indexOf(file))), file);

        }
        mHttpUtils.asynchronizedRequest(suppApi);

    }

    /**
     * CameraDialog callbacks for the avatar. They mark the flow as an avatar change, prepare a
     * fresh tempFile, and then start the gallery pick or the camera, both of which lead to the
     * crop step.
     */
    @Override
    public void onFromPhoto() {
        isHeadClick = true;
        tempFile = newFile();
        Intent intent = MediaFileUtils.getImageIntent();
        startActivityForResult(intent, PHOTO_PICK);
    }

    @Override
    public void onTakePicture() {
        isHeadClick = true;
        tempFile = newFile();
        startCamera();
    }

    /**
     * Handles the profile response. On success it applies the types, avatar and field values, then
     * ends loading. On failure it shows a retry button that restarts the loading view and sends
     * the request again.
     */
    private class RequestUserInfoListener implements BaseRequest.RequestListener<UserInfoResEntity> {

        @Override
        public void onResponseInThread(UserInfoResEntity response) {

        }

        @Override
        public void onResponse(UserInfoResEntity response) {
            if (response.isSuccess()) {
                resellerType = response.responseBody.resellerType;
                identifyType = response.responseBody.identifyType;
                // The avatar is stored as a full URL, so requestUpload later finds "http" in it
                // and sends it back as oldMicroShopAvatar unless the user crops a new one.
                headUri = GlobalConstant.getImageUrl(response.responseBody.microshopAvatar);
                Glide.with(EditProfileActivity.this).load(headUri).bitmapTransform(new CropCircleTransformation(EditProfileActivity.this)).error(R.drawable.img_roundhead).into(mHeadIcon);
                // displayValue also creates qualifyEntities and the grid adapter. Until this runs,
                // adding, deleting or submitting images would find no list.
                displayValue(response.responseBody);
                switchType();
                KeyBoardUtils.openKeyBoard(mContactNameValue);

                mLoadView.loadEnd();
            } else {
                mLoadView.loadError(R.drawable.img_network_error, response.message, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mLoadView.startLoad();
                        requestUserInfo();
                    }
                });
            }
        }

        @Override
        public void onRequestError(VolleyError error) {
            mLoadView.loadEnd();
            mLoadView.loadError(R.drawable.img_network_error, R.string.net_work_error_tip, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mLoadView.startLoad();
                    requestUserInfo();
                }
            });
        }
    }

    /**
     * Handles the upload result. It dismisses the loading dialog on failure and on network error,
     * and shows the network error message only in the network error case.
     */
    private class RequestUploadListener implements BaseRequest.RequestListener<BaseResEntity> {

        @Override
        public void onResponseInThread(BaseResEntity response) {

        }

        @Override
        public void onResponse(BaseResEntity response) {
            // On success the activity finishes; on failure the dialog is dismissed and the server
            // message, if any, is shown.
            if (response.isSuccess()) {
                MerchantApplication.getInstance().toastMessage(R.string.edit_profile_sucess);
                finish();
            } else {
                mLoading.dismiss();
                if (!TextUtils.isEmpty(response.message)) {
                    MerchantApplication.getInstance().toastMessage(response.message);
                }
            }
        }

        @Override
        public void onRequestError(VolleyError error) {
            mLoading.dismiss();
            MerchantApplication.getInstance().toastMessage(R.string.net_work_error_tip);

        }
    }

    /**
     * 请求用户信息
     */
    private void requestUserInfo() {
        UserInfoApi userInfoApi = new UserInfoApi(new RequestUserInfoListener());
        userInfoApi.setReqEntity(new BaseReqEntity());
        mHttpUtils.asynchronizedRequest(userInfoApi);
    }

    /**
     * Copies the server record into the form, passing most values through displayEmpty so null,
     * "null" and blank values show as empty fields. The city label joins province, city and
     * county, or shows a prompt when all three are empty. The recommend row is shown only when an
     * invitation code exists.
     */
    private void displayValue(UserInfoResEntity.ResponseBody entity) {
        mUsername.setText(entity.loginName);
        mContactNameValue.setText(displayEmpty(entity.corporater));
        mContactPhoneValue.setText(displayEmpty(entity.corporaterMobile));

        mEmailValue.setText(displayEmpty(entity.operChargerEmail));
        // County is shown here, but the request built on commit only carries province and city,
        // and those only after the user picks a city.
        String cityValue = String.format(Locale.CHINA, "%s%s%s", displayEmpty(entity.province), displayEmpty(entity.city), displayEmpty(entity.county));
        mCityValue.setText(TextUtils.isEmpty(cityValue) ? "请选择地区" : cityValue);

        mAddressValue.setText(displayEmpty(entity.address));
        mIdcardValue.setText(displayEmpty(entity.corporaterCredentials));
        mCompanyValue.setText(displayEmpty(entity.name));
        mGuideValue.setText(entity.guideCertificate);
        mLicenceValue.setText(displayEmpty(entity.businessLicense));
        mTelValue.setText(displayEmpty(entity.operChargerPhone));
        mFaxValue.setText(displayEmpty(entity.operChargerFax));
        mPermitValue.setText(displayEmpty(entity.businessCertificate));

        String recommendPerson = entity.invitationCode;
        if (TextUtils.isEmpty(recommendPerson)) {
            mRecommend.setVisibility(View.GONE);
        } else {
            mRecommend.setVisibility(View.VISIBLE);
            mRecommendValue.setText(recommendPerson);
        }
        NoScrollGrid grid = (NoScrollGrid) bindView(R.id.nsg_images);
        qualifyEntities = new ArrayList<>();
        // Each comma-separated server path becomes a deletable image entry with a full URL.
        // requestUpload relies on that URL containing "http" to send the path back instead of
        // uploading it again.
        if (!TextUtils.isEmpty(entity.businessQualification)) {
            String[] images = entity.businessQualification.split(",");
            for (String image : images) {
                QualifyEntity qualifyEntity = new QualifyEntity();
                qualifyEntity.isDelete = true;
                qualifyEntity.isAdd = false;
                qualifyEntity.url = GlobalConstant.getImageUrl(image);
                qualifyEntities.add(qualifyEntity);
            }
        }
        // The add tile is appended only while there are fewer than five images. For example, four
        // server images give five grid entries and five images give no add tile.
        if (qualifyEntities.size() < 5) {

            QualifyEntity qualifyEntity = new QualifyEntity();
            qualifyEntity.isAdd = true;
            qualifyEntity.isDelete = false;
            qualifyEntities.add(qualifyEntity);
        }
        mAdapter = new QualifyAdapter(this, R.layout.profile_qualify_item, qualifyEntities, this);
        grid.setAdapter(mAdapter);
        NestedScrollView scrollView = (NestedScrollView) bindView(R.id.nsv_layout);
        scrollView.smoothScrollTo(0, 0);
    }

    /**
     * An open upload popup takes the back press first. Only when it is closed does back reach the
     * base activity.
     */
    @Override
    public void onBackPressed() {
        if (mUploadPop != null && mUploadPop.isShowing()) {
            mUploadPop.dismiss();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void addClick() {
        mUploadPop.show();
    }

    /**
     * Removes the image at position. When the list holds five images and no add tile, an add tile
     * is appended first so one can be added again. For example, with five images, deleting
     * position 2 leaves four images plus the add tile. The size and last entry are read before the
     * tile is appended.
     */
    @Override
    public void deleteClick(int position) {
        int size = qualifyEntities.size();
        QualifyEntity entity = qualifyEntities.get(size - 1);
        if (size == 5 && !entity.isAdd) {
            QualifyEntity addEntity = new QualifyEntity();
            addEntity.isDelete = false;
            addEntity.isAdd = true;
            qualifyEntities.add(addEntity);
        }
        qualifyEntities.remove(position);
        mAdapter.notifyDataSetChanged();
    }

    /**
     * UploadPopWindow callbacks for qualification images. They mirror the avatar callbacks but
     * clear isHeadClick, so the cropped result goes into the grid.
     */
    @Override
    public void takeClick() {
        isHeadClick = false;
        tempFile = newFile();
        startCamera();
    }

    @Override
    public void selectClick() {
        isHeadClick = false;
        tempFile = newFile();
        Intent intent = MediaFileUtils.getImageIntent();
        startActivityForResult(intent, PHOTO_PICK);
    }

    /**
     * Routes results by request code. The address result sets province and city. The camera and
     * gallery results both pass their image to the crop at 300 by 300. The crop result, written
     * into tempFile, becomes the avatar or a new first grid image.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case REQUEST_CODE_ADDRESS:
                if (resultCode == RESULT_OK) {
                    // Reading the extra without a null check assumes the picker always sets it
                    // when it returns RESULT_OK.
                    CityEntity.Item addr_item = data.getParcelableExtra(AddressCityActivity.EXTRA_ADDRESS_CITY_ITEM);
                    city = addr_item.city;
                    province = addr_item.province;
                    mCityValue.setText(province.concat(city));
                }
                break;
            case PHOTO_CARMERA:
                if (resultCode == RESULT_OK && tempFile != null) {
                    startPhotoZoom(Uri.fromFile(tempFile), 300);
                }
                break;
            case PHOTO_PICK:
                if (data != null && data.getData() != null) {
                    startPhotoZoom(data.getData(), 300);
                } else {
                    // The gallery branch ignores resultCode and only needs returned data.
                    // Returning here also skips the size check below, which is fine because the
                    // list did not change.
                    return;
                }
                break;
            case PHOTO_CUT:
                if (resultCode == RESULT_OK && tempFile != null) {
                    String cutUri = Uri.fromFile(tempFile).toString();
                    if (isHeadClick) {
                        headUri = cutUri;
                        Glide.with(this).load(headUri).bitmapTransform(new CropCircleTransformation(this)).error(R.drawable.img_roundhead).into(mHeadIcon);
                    } else {
                        QualifyEntity cutEntity = new QualifyEntity();
                        cutEntity.isAdd = false;
                        cutEntity.isDelete = true;
                        cutEntity.url = cutUri;
                        qualifyEntities.add(0, cutEntity);
                        mAdapter.notifyDataSetChanged();
                    }
                }
                break;
        }
        // Five images plus the add tile make six entries, so the last entry, which is the add
        // tile, is removed and a limit message is shown. For example, four images and the tile,
        // after one crop, become six entries and end as five images. This runs after every result
        // code.
        if (qualifyEntities.size() == 6) {
            MerchantApplication.getInstance().toastMessage(R.string.upload_max);
            qualifyEntities.remove(qualifyEntities.size() - 1);
            mAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 启动系统照相机
     */
    private void startCamera() {

        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra("camerasensortype", 2);
        intent.putExtra("autofocus", true); // 自动对焦
        intent.putExtra("fullScreen", false);
        intent.putExtra("showActionIcons", false);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(tempFile));
        startActivityForResult(intent, PHOTO_CARMERA);
    }

    /**
     * 启动系统裁剪
     */
    private void startPhotoZoom(Uri uri, int size) {
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");

        intent.putExtra("crop", "true");

        intent.putExtra("outputX", size);
        intent.putExtra("outputY", size);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(tempFile));
        intent.putExtra("return-data", false);
        intent.putExtra("outputFormat", Bitmap.CompressFormat.PNG.toString());

        startActivityForResult(intent, PHOTO_CUT);
    }

    /**
     * 获取一个新的图片文件
     */
    public File newFile() {
        return new File(DeviceUtils.getCacheDir(this).concat(getPhotoFileName()));
    }

    /**
     * 图片的命名规则为：PNG_yyyyMMdd_HHmmss.png
     */
    public String getPhotoFileName() {
        Date date = new Date(System.currentTimeMillis());
        SimpleDateFormat sdf = new SimpleDateFormat("'PNG'_yyyyMMdd_HHmmss", Locale.CHINA);
        return sdf.format(date) + ".png";
    }

    /**
     * 将uri 类型由content转成file
     */
    public Uri contentToFile(String string) {
        Uri result = null;
        try {
            Uri uri = Uri.parse(string);
            String res = null;
            String[] proj = {MediaStore.Images.Media.DATA};
            Cursor cursor = getContentResolver().query(uri, proj, null, null, null);
            if (null == cursor) {
                return null;
            }
            try {
                if (cursor.moveToFirst()) {
                    int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                    res = cursor.getString(column_index);
                }
            } finally {
                cursor.close();
            }
            if (res == null) {
                return null;
            }
            result = Uri.fromFile(new File(res));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Returns "" for null, empty, the literal text "null", or text made only of ASCII and
     * full-width spaces. Any other input is returned unchanged, not trimmed.
     */
    private String displayEmpty(String content) {
        if (TextUtils.isEmpty(content) || "null".equals(content)) {
            content = "";
        } else {
            String s = content.trim().replace(" ", "").replace("　", "");
            if (TextUtils.isEmpty(s)) {
                content = "";
            }
        }

        return content;
    }

    /**
     * Typing in a field clears its error label at once, so a stale message does not stay up while
     * the user is correcting the value.
     */
    @Override
    public void onTextChanged(View v, String text) {
        switch (v.getId()) {
            case R.id.cet_contact_name:
                mContactNameErr.setText("");
                break;
            case R.id.cet_contact_phone:
                mContactPhoneErr.setText("");
                break;
            case R.id.cet_address:
                mAddressErr.setText("");
                break;
            case R.id.cet_idcard:
                mIdcardErr.setText("");
                break;
            case R.id.cet_email:
                mEmailErr.setText("");
                break;
            case R.id.cet_company:
                mCompanyErr.setText("");
                break;
            case R.id.cet_guide:
                mGuideErr.setText("");
                break;
            case R.id.cet_licence:
                mLicenceErr.setText("");
                break;
            case R.id.cet_tel:
                mTelErr.setText("");
                break;
            case R.id.cet_fax:
                mFaxErr.setText("");
                break;
            case R.id.cet_permit:
                mPermitErr.setText("");
                break;
        }
    }

    /**
     * Validates a field when it loses focus and clears its error when it gains focus, using the
     * same check methods as the commit button. Errors therefore appear as the user moves between
     * fields.
     */
    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        switch (v.getId()) {
            case R.id.cet_contact_name:
                if (hasFocus) {
                    mContactNameErr.setText("");
                } else {
                    checkContactName();
                }
                break;
            case R.id.cet_contact_phone:
                if (hasFocus) {
                    mContactPhoneErr.setText("");
                } else {
                    checkContactPhone();
                }
                break;
            case R.id.cet_address:
                if (hasFocus) {
                    mAddressErr.setText("");
                } else {
                    checkAddress();
                }
                break;
            case R.id.cet_idcard:
                if (hasFocus) {
                    mIdcardErr.setText("");
                } else {
                    checkIdcard();
                }
                break;
            case R.id.cet_email:
                if (hasFocus) {
                    mEmailErr.setText("");
                } else {
                    checkEmail();
                }
                break;
            case R.id.cet_company:
                if (hasFocus) {
                    mCompanyErr.setText("");
                } else {
                    checkCompany();
                }
                break;
            case R.id.cet_guide:
                if (hasFocus) {
                    mGuideErr.setText("");
                } else {
                    checkGuide();
                }
                break;
            case R.id.cet_licence:
                if (hasFocus) {
                    mLicenceErr.setText("");
                } else {
                    checkLicence();
                }
                break;
            case R.id.cet_tel:
                if (hasFocus) {
                    mTelErr.setText("");
                } else {
                    checkTel();
                }
                break;
            case R.id.cet_fax:
                if (hasFocus) {
                    mFaxErr.setText("");
                } else {
                    checkFax();
                }
                break;
            case R.id.cet_permit:
                if (hasFocus) {
                    mPermitErr.setText("");
                } else {
                    checkPermit();
                }
                break;
        }
    }

    /**
     * Every check and request value uses this trimmed text, so leading or trailing spaces never
     * count toward length limits or get sent.
     */
    private String etValue(EditText et) {
        return et.getText().toString().trim();
    }
}
