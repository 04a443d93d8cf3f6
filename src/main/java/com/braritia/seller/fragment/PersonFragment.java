/*
 * Builds a user screen from the logged-in user's info: name, circular avatar, an update hint and
 * rows that each record a stat click event and then open another screen. Without user info it
 * starts the login flow and leaves the rest of the view unset. The profile row is started from
 * this fragment, so onActivityResult can reload the avatar from the head URL that ProfileActivity
 * returns.
 */
package com.braritia.seller.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.core.BaseFragment;
import com.braritia.seller.BuildConfig;
import com.braritia.seller.MerchantApplication;
import com.braritia.seller.R;
import com.braritia.seller.activity.MFBaseActivity;
import com.braritia.seller.activity.person.CommonInfoActivity;
import com.braritia.seller.activity.person.H5HelpActivity;
import com.braritia.seller.activity.person.ProfileActivity;
import com.braritia.seller.activity.person.SettingActivity;
import com.braritia.seller.activity.person.WeShopActivity;
import com.braritia.seller.activity.user.LoginActivity;
import com.braritia.seller.constant.GlobalConstant;
import com.braritia.seller.constant.StatConfig;
import com.braritia.seller.customview.MoveScrollView;
import com.braritia.seller.helper.StatHelper;
import com.braritia.seller.info.UserInfo;
import com.braritia.seller.preferences.GlobalPreferences;

import jp.wasabeef.glide.transformations.CropCircleTransformation;

public class PersonFragment extends BaseFragment {

    /**
     * Kept as a field so onActivityResult can load a new avatar into it; stays null when
     * initViewData returns early for a missing user.
     */
    private ImageView mHeadIcon;

    @Override
    protected void onCreateView() {

    }

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.fragment_person, container, false);
    }

    @Override
    protected void initViewData(View rootView, Bundle savedInstanceState) {
        // The status bar is tinted with the transparent color only when the host is an
        // MFBaseActivity, which provides setStatusBarColor.
        int titleCorlor = getResources().getColor(R.color.transparent);
        if (getActivity() instanceof MFBaseActivity) {
            MFBaseActivity activity = (MFBaseActivity) getActivity();
            activity.setStatusBarColor(titleCorlor);
        }
        TextView username = bindView(rootView, R.id.tv_username);

        MerchantApplication merchant = MerchantApplication.getInstance();
        UserInfo info = merchant.getUserInfo();
        // Without user info the login screen is started and setup stops here, so the avatar,
        // update hint, scroll view and click listeners are never set.
        if(info == null) {
            LoginActivity.noLoginStart(getActivity());
            return;
        }
        username.setText(info.loginName);

        mHeadIcon = bindView(rootView, R.id.iv_img_head);
        // GlobalConstant turns the avatar path into a full URL; the image is cropped to a circle
        // and falls back to the round placeholder if loading fails.
        Glide.with(this).load(GlobalConstant.getImageUrl(info.microShopAvatar)).bitmapTransform(new CropCircleTransformation(getActivity()))
                .error(R.drawable.img_roundhead).into(mHeadIcon);

        TextView update = bindView(rootView, R.id.tv_update_info);
        GlobalPreferences preferences = new GlobalPreferences(getActivity());
        // Show the update hint when a newer version than this build is known
        boolean hasNewVersion = preferences.getNewVersionCode() > BuildConfig.VERSION_CODE;
        // The hint is only ever made visible here; with no newer version stored it keeps its
        // layout visibility.
        if(hasNewVersion) {
            update.setVisibility(View.VISIBLE);
        }


        MoveScrollView mMainSrcollView = bindView(rootView, R.id.sv_parent);
        mMainSrcollView.initMetrics(getActivity());
        ImageView iv_top = bindView(rootView, R.id.iv_background);
        mMainSrcollView.setImageBackground(iv_top);

        // The switch in baseFragmentViewOnclick handles exactly these ids.
        setOnClickListener(rootView, R.id.rl_banner);
        setOnClickListener(rootView, R.id.tr_weshop);
        setOnClickListener(rootView, R.id.tr_imformation);
        setOnClickListener(rootView, R.id.tr_help);
        setOnClickListener(rootView, R.id.tr_setting);
    }

    @Override
    protected void baseFragmentViewOnclick(View v) {
        // Each case logs its stat event before navigating; any other id is ignored.
        switch (v.getId()) {
            case R.id.rl_banner :
                StatHelper.clickEvent(StatConfig.Gerenzx_gerenzhiliao);
                // Started with the fragment rather than the activity; onActivityResult matches
                // ProfileActivity.REQUEST_CODE to refresh the avatar.
                ProfileActivity.start(this);
                break;
            case R.id.tr_setting:
                StatHelper.clickEvent(StatConfig.Gerenzx_shezhi);
                SettingActivity.start(getActivity());
                break;
            case R.id.tr_weshop:
                StatHelper.clickEvent(StatConfig.Gerenzx_wodeweidian);
                WeShopActivity.start(getActivity());
                break;
            case R.id.tr_imformation:
                StatHelper.clickEvent(StatConfig.Gerenzx_changyongxinxi);
                CommonInfoActivity.start(getActivity());
                break;
            case R.id.tr_help:
                StatHelper.clickEvent(StatConfig.Gerenzx_bangzhuyufankui);
                // Opens the help page with a fixed title string and the help URL from
                // GlobalConstant.
                H5HelpActivity.start(getActivity(), "\u5e2e\u52a9\u4e0e\u53cd\u9988", GlobalConstant.getHelpUrl());
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a successful profile result carrying data reloads the avatar, using the same circle
        // crop and placeholder as initViewData; any other result leaves it unchanged.
        if(requestCode == ProfileActivity.REQUEST_CODE) {
            if(resultCode == Activity.RESULT_OK) {
                if((data != null)) {
                    String url = data.getStringExtra(ProfileActivity.EXTRA_HEAD_URL);
                    Glide.with(this).load(GlobalConstant.getImageUrl(url)).bitmapTransform(new CropCircleTransformation(getActivity()))
                            .error(R.drawable.img_roundhead).into(mHeadIcon);
                }
            }
        }
    }

}
