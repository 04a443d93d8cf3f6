/*
 * Shows the signed-in seller's profile: a round avatar, the login name, contact rows, rows that
 * depend on the account type, and a grid of qualification images. onCreate binds the views and
 * hands an empty list to QualifyAdapter. Each onStart then sends a UserInfoApi request, and
 * RequestUserInfoListener either fills the screen through displayValue or shows a retry view.
 * displayValue first hides the type-specific rows with reset, then uses displayContent and
 * displayEmpty so that each row appears only when its value has text. The avatar path it receives
 * is kept in headUrl and handed back to the caller when the user presses back.
 */
package com.braritia.seller.activity.person;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.NestedScrollView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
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
import com.braritia.seller.adapter.person.QualifyAdapter;
import com.braritia.seller.api.user.UserInfoApi;
import com.braritia.seller.apientity.BaseReqEntity;
import com.braritia.seller.apientity.user.UserInfoResEntity;
import com.braritia.seller.constant.GlobalConstant;
import com.braritia.seller.constant.StatConfig;
import com.braritia.seller.customview.LoadingView;
import com.braritia.seller.customview.NoScrollGrid;
import com.braritia.seller.helper.StatHelper;
import com.braritia.seller.info.QualifyEntity;
import com.braritia.seller.info.UserInfo;

import java.util.ArrayList;
import java.util.Locale;

import jp.wasabeef.glide.transformations.CropCircleTransformation;

/**
 * 名称：资质认证详情
 */
public class ProfileActivity extends MFBaseActivity {

    /**
     * Request code that start passes to the fragment, so the fragment receives this screen's
     * result under it.
     */
    public static final int REQUEST_CODE = 100;
    /**
     * Result extra key holding headUrl, set in onBackPressed.
     */
    public static final String EXTRA_HEAD_URL = "EXTRA_HEAD_URL";
    private HttpUtils mHttpUtils;
    /**
     * Backing list for the qualification image grid; displayValue clears and refills it on every
     * successful response.
     */
    private ArrayList<QualifyEntity> qualifyEntities;
    private QualifyAdapter mAdapter;
    /**
     * Avatar path from the last successful response, or null until one arrives.
     */
    private String headUrl;
    private LoadingView mLoadView;
    private ImageView mUserIcon;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTopBarContentView(R.layout.activity_profile);
        setTitle(getString(R.string.mine));
        setStatusBarColor(getResources().getColor(R.color.home_title_bar));

        // The top bar's right text acts as the edit button, handled in onTopBarRightViewClick.
        mRightTextView.setVisibility(View.VISIBLE);
        mRightTextView.setText(R.string.edit_profile);
        mHttpUtils = new HttpUtils("UploadProfile");

        // Only loginName is read here; start opens this screen only when the application holds a
        // UserInfo.
        UserInfo userInfo = MerchantApplication.getInstance().getUserInfo();

        mLoadView = (LoadingView) bindView(R.id.lv_load);
        qualifyEntities = new ArrayList<>();

        TextView username = (TextView) bindView(R.id.tv_username_value);
        username.setText(userInfo.loginName);
        mUserIcon = (ImageView) bindView(R.id.iv_user_icon);

        NoScrollGrid noScrollGrid = (NoScrollGrid) bindView(R.id.nsg_images);
        mAdapter = new QualifyAdapter(this, R.layout.profile_qualify_item, qualifyEntities);
        noScrollGrid.setAdapter(mAdapter);
        NestedScrollView scrollView = (NestedScrollView) bindView(R.id.nsv_layout);
        scrollView.smoothScrollTo(0, 0);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The request runs on every start, not only on creation, so the data loads again each time
        // the screen comes back into view, for example after returning from EditProfileActivity.
        requestUserInfo();
    }

    /**
     * Shows the loading view, calls cancelAll on the shared HttpUtils, and queues a UserInfoApi
     * request with an empty BaseReqEntity. The answer arrives in RequestUserInfoListener, whose
     * retry clicks call this method again.
     */
    private void requestUserInfo() {
        mLoadView.startLoad();
        mHttpUtils.cancelAll();

        UserInfoApi api = new UserInfoApi(new RequestUserInfoListener());
        BaseReqEntity reqEntity = new BaseReqEntity();
        api.setReqEntity(reqEntity);
        mHttpUtils.asynchronizedRequest(api);
    }

    /**
     * Without a UserInfo in the application, this shows the token error toast and opens login
     * instead. Otherwise it starts this screen from the fragment for a result under REQUEST_CODE,
     * so that fragment receives EXTRA_HEAD_URL.
     */
    public static void start(Fragment fg) {
        if (MerchantApplication.getInstance().getUserInfo() == null) {
            MerchantApplication.getInstance().toastMessage(R.string.token_error);
            LoginActivity.noLoginStart(fg.getActivity());
        } else {
            Intent intent = new Intent(fg.getActivity(), ProfileActivity.class);
            fg.startActivityForResult(intent, REQUEST_CODE);
        }
    }

    @Override
    protected void onTopBarRightViewClick() {
        StatHelper.clickEvent(StatConfig.Geren_xiugaizl);
        EditProfileActivity.start(this);
    }

    /**
     * Fills every row from a successful response. The avatar and the qualification image paths go
     * through GlobalConstant.getImageUrl before they are loaded.
     */
    private void displayValue(UserInfoResEntity.ResponseBody entity) {
        // Type-specific rows from an earlier response must be hidden before this response's type
        // decides which rows to show, because onStart can call this again after the type has
        // changed. The common rows need no reset, since displayContent shows or hides them on
        // every call.
        reset();
        headUrl = entity.microshopAvatar;
        UserInfo userInfo = MerchantApplication.getInstance().getUserInfo();
        // The avatar is written into the application's UserInfo as well as into headUrl.
        userInfo.microShopAvatar = headUrl;
        // Loads the avatar cropped to a circle and shows img_roundhead if loading fails.
        Glide.with(this).load(GlobalConstant.getImageUrl(headUrl)).bitmapTransform(new CropCircleTransformation(this)).error(R.drawable.img_roundhead).into(mUserIcon);


        String resellerType = entity.resellerType;
        String idetifyType = entity.identifyType;
        displayContent(R.id.tr_contact_name, R.id.tv_contact_value, R.id.v_contact_line,
                displayEmpty(entity.corporater));
        displayContent(R.id.tr_phone, R.id.tv_phone_value, R.id.v_phone_line,
                displayEmpty(entity.corporaterMobile));
        displayContent(R.id.tr_email, R.id.tv_email_value, R.id.v_email_line,
                displayEmpty(entity.operChargerEmail));
        // Blanks each empty part, then joins province, city, county and address with no separator.
        // So province "A", a null city, county "" and address "B" give "AB"; if all four are blank
        // the result is "" and the address row is hidden.
        displayContent(R.id.tr_address, R.id.tv_address_value, R.id.v_address_line,
                displayEmpty(String.format(Locale.CHINA, "%s%s%s%s", displayEmpty(entity.province), displayEmpty(entity.city), displayEmpty(entity.county), displayEmpty(entity.address))));
        displayContent(R.id.tr_code, R.id.tv_code_value, R.id.tr_code_line,
                displayEmpty(entity.invitationCode));

        // A switch on a null String throws NullPointerException, so a null or empty type is turned
        // into "", which reaches the default branch.
        if (TextUtils.isEmpty(resellerType)) {
            resellerType = "";
        }
        // Types "2" and "4" each show a fixed set of rows. Types "3" and "5" also depend on
        // idetifyType being "p" or "q"; with any other idetifyType they show no type-specific row
        // and leave everything as reset hid it.
        switch (resellerType) {
            case "2":
                displayContent(R.id.tr_user_type, R.id.tv_user_type, R.id.v_user_type_line,
                        "旅行社");
                displayContent(R.id.tr_company, R.id.tv_company_value, R.id.v_company_line,
                        displayEmpty(entity.name));
                displayContent(R.id.tr_licence, R.id.tv_licence_value, R.id.v_licence_line,
                        displayEmpty(entity.businessLicense));
                displayContent(R.id.tr_tel, R.id.tv_tel_value, R.id.v_tel_line,
                        displayEmpty(entity.operChargerPhone));
                displayContent(R.id.tr_fax, R.id.tv_fax_value, R.id.v_fax_line,
                        displayEmpty(entity.operChargerFax));
                displayContent(R.id.tr_permit, R.id.tv_permit_value, R.id.v_permit_line,
                        displayEmpty(entity.businessCertificate));
                break;
            case "4":
                displayContent(R.id.tr_user_type, R.id.tv_user_type, R.id.v_user_type_line,
                        "导游");
                displayContent(R.id.tr_idcard, R.id.tv_idcard_value, R.id.v_idcard_line,
                        displayEmpty(entity.corporaterCredentials));
                displayContent(R.id.tr_guide, R.id.tv_guide_value, R.id.v_guide_line,
                        displayEmpty(entity.guideCertificate));
                break;
            case "3":
                if ("p".equals(idetifyType)) {
                    displayContent(R.id.tr_user_type, R.id.tv_user_type, R.id.v_user_type_line,
                            "个人旅游部门");
                    displayContent(R.id.tr_idcard, R.id.tv_idcard_value, R.id.v_idcard_line,
                            displayEmpty(entity.corporaterCredentials));
                } else if ("q".equals(idetifyType)) {
                    displayContent(R.id.tr_user_type, R.id.tv_user_type, R.id.v_user_type_line,
                            "企业旅游部门");
                    displayContent(R.id.tr_company, R.id.tv_company_value, R.id.v_company_line,
                            displayEmpty(entity.name));
                    displayContent(R.id.tr_licence, R.id.tv_licence_value, R.id.v_licence_line,
                            displayEmpty(entity.businessLicense));
                    displayContent(R.id.tr_tel, R.id.tv_tel_value, R.id.v_tel_line,
                            displayEmpty(entity.operChargerPhone));
                    displayContent(R.id.tr_fax, R.id.tv_fax_value, R.id.v_fax_line,
                            displayEmpty(entity.operChargerFax));
                }
                break;
            case "5":
                if ("p".equals(idetifyType)) {
                    displayContent(R.id.tr_user_type, R.id.tv_user_type, R.id.v_user_type_line,
                            "个人商户");
                    displayContent(R.id.tr_idcard, R.id.tv_idcard_value, R.id.v_idcard_line,
                            displayEmpty(entity.corporaterCredentials));
                } else if ("q".equals(idetifyType)) {
                    displayContent(R.id.tr_user_type, R.id.tv_user_type, R.id.v_user_type_line,
                            "企业商户");
                    displayContent(R.id.tr_company, R.id.tv_company_value, R.id.v_company_line,
                            displayEmpty(entity.name));
                    displayContent(R.id.tr_licence, R.id.tv_licence_value, R.id.v_licence_line,
                            displayEmpty(entity.businessLicense));
                    displayContent(R.id.tr_tel, R.id.tv_tel_value, R.id.v_tel_line,
                            displayEmpty(entity.operChargerPhone));
                    displayContent(R.id.tr_fax, R.id.tv_fax_value, R.id.v_fax_line,
                            displayEmpty(entity.operChargerFax));
                }
                break;
            // An unknown type shows no user type row.
            default:
                findViewById(R.id.tr_user_type).setVisibility(View.GONE);
                findViewById(R.id.v_user_type_line).setVisibility(View.GONE);
                break;
        }


        // Rebuilds the list given to QualifyAdapter in onCreate, then notifies the adapter.
        // businessQualification is split on commas, so "a.jpg,b.jpg" yields two entries, each url
        // passed through GlobalConstant.getImageUrl, with isDelete and isAdd false. String.split
        // drops trailing empty pieces but keeps inner ones, so "a,,b" yields three entries.
        qualifyEntities.clear();
        if (!TextUtils.isEmpty(entity.businessQualification)) {
            String[] images = entity.businessQualification.split(",");
            for (int i = 0; i < images.length; i++) {
                QualifyEntity qualifyEntity = new QualifyEntity();
                qualifyEntity.isDelete = false;
                qualifyEntity.isAdd = false;
                qualifyEntity.url = images[i];
                qualifyEntity.url = GlobalConstant.getImageUrl(qualifyEntity.url);
                qualifyEntities.add(qualifyEntity);
            }
        }
        mAdapter.notifyDataSetChanged();

        RelativeLayout profileLayout = (RelativeLayout) bindView(R.id.rl_profile);
        // The qualification section is hidden when the response lists no image.
        if (qualifyEntities.size() == 0) {
            profileLayout.setVisibility(View.GONE);
        } else {
            profileLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Hides each type-specific row and its divider; displayValue then shows again only the rows
     * the current type needs.
     */
    private void reset() {
        findViewById(R.id.tr_user_type).setVisibility(View.GONE);
        findViewById(R.id.v_user_type_line).setVisibility(View.GONE);
        findViewById(R.id.v_idcard_line).setVisibility(View.GONE);
        findViewById(R.id.tr_idcard).setVisibility(View.GONE);
        findViewById(R.id.v_company_line).setVisibility(View.GONE);
        findViewById(R.id.tr_company).setVisibility(View.GONE);
        findViewById(R.id.v_guide_line).setVisibility(View.GONE);
        findViewById(R.id.tr_guide).setVisibility(View.GONE);
        findViewById(R.id.v_licence_line).setVisibility(View.GONE);
        findViewById(R.id.tr_licence).setVisibility(View.GONE);
        findViewById(R.id.v_tel_line).setVisibility(View.GONE);
        findViewById(R.id.tr_tel).setVisibility(View.GONE);
        findViewById(R.id.v_fax_line).setVisibility(View.GONE);
        findViewById(R.id.tr_fax).setVisibility(View.GONE);
        findViewById(R.id.v_permit_line).setVisibility(View.GONE);
        findViewById(R.id.tr_permit).setVisibility(View.GONE);
    }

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
     * A lineId of 0 means the row has no divider view. If displayEmpty blanks the value, the row
     * and its divider are hidden; otherwise both are shown and the text view gets content.
     */
    private void displayContent(int parentId, int resId, int lineId, String content) {
        String con = displayEmpty(content);

        TableRow row = (TableRow) bindView(parentId);
        View line = null;
        if (lineId != 0) {
            line = bindView(lineId);
        }
        if (TextUtils.isEmpty(con)) {
            row.setVisibility(View.GONE);
            if (line != null) {
                line.setVisibility(View.GONE);
            }
        } else {
            row.setVisibility(View.VISIBLE);
            if (line != null) {
                line.setVisibility(View.VISIBLE);
            }
            TextView tv = (TextView) bindView(resId);
            tv.setText(content);
        }
    }

    /**
     * setResult has to run before super.onBackPressed finishes the activity, or the caller would
     * not receive headUrl. headUrl is null if no response succeeded.
     */
    @Override
    public void onBackPressed() {
        Intent intent = new Intent();
        intent.putExtra(EXTRA_HEAD_URL, headUrl);
        setResult(RESULT_OK, intent);

        super.onBackPressed();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mHttpUtils.onDestroy();
    }

    /**
     * Callbacks for the UserInfoApi request; onResponse and onRequestError drive the loading view.
     */
    private class RequestUserInfoListener implements BaseRequest.RequestListener<UserInfoResEntity> {
        @Override
        public void onResponseInThread(UserInfoResEntity response) {

        }

        @Override
        public void onResponse(UserInfoResEntity response) {
            // A successful response fills the screen before the loading view ends. Any other
            // response shows its own message, with a retry that requests the data again.
            if (response.isSuccess()) {
                UserInfoResEntity.ResponseBody entity = response.responseBody;
                displayValue(entity);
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
            // A request error shows the fixed network error text with the same retry action.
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
}
