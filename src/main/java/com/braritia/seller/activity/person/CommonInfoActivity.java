/*
 * Shows the common-information menu, whose four rows open the contact list and three address
 * lists. `start()` opens the screen only when the application holds a user; otherwise it shows a
 * toast and opens login. `onCreate` registers the four rows for clicks, and
 * `baseActivityViewOnClick` sends each click on. Each row first logs its own stat event and then
 * opens either `ContactActivity` or `AddressActivity` with a matching type.
 */
package com.braritia.seller.activity.person;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.braritia.seller.MerchantApplication;
import com.braritia.seller.R;
import com.braritia.seller.activity.MFBaseActivity;
import com.braritia.seller.activity.user.LoginActivity;
import com.braritia.seller.constant.StatConfig;
import com.braritia.seller.helper.StatHelper;

/**
 * 描述：联系人，联系地址管理界面
 */
public class CommonInfoActivity extends MFBaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTopBarContentView(R.layout.activity_common_info);
        setTitle(R.string.my_imformation);
        setStatusBarColor(getResources().getColor(R.color.home_title_bar));
        // These four ids are the only cases the click switch handles, so a new row needs both a
        // registration here and a case below.
        setOnClickListener(R.id.tv_contact);
        setOnClickListener(R.id.tv_comein);
        setOnClickListener(R.id.tv_comeout);
        setOnClickListener(R.id.tv_receiver);
    }

    public static void start(Context context) {
        // A null user means the session is gone, so the screen is not opened: the token error
        // toast shows and login opens instead.
        if (MerchantApplication.getInstance().getUserInfo() == null) {
            MerchantApplication.getInstance().toastMessage(R.string.token_error);
            LoginActivity.noLoginStart(context);
        } else {
            Intent intent = new Intent(context, CommonInfoActivity.class);
            context.startActivity(intent);
        }
    }

    @Override
    protected void baseActivityViewOnClick(View v) {
        // The base class handles the click first, then the row id picks the target screen.
        super.baseActivityViewOnClick(v);
        switch (v.getId()) {
            case R.id.tv_contact://联系人
                // Each row logs its stat event before navigating, so the event is recorded even if
                // the next screen refuses to open.
                StatHelper.clickEvent(StatConfig.Shezhi_changyongxx_lianxir);
                ContactActivity.start(this);
                break;
            case R.id.tv_comein://上车地址
                StatHelper.clickEvent(StatConfig.Shezhi_changyongxx_shangche);
                // The type passed to AddressActivity picks which address list opens: TYPE_COME_IN,
                // TYPE_COME_OUT and TYPE_RECEIVER must stay matched with these three rows.
                AddressActivity.start(this,AddressActivity.TYPE_COME_IN);
                break;
            case R.id.tv_comeout://下车地址
                StatHelper.clickEvent(StatConfig.Shezhi_changyongxx_xiache);
                AddressActivity.start(this,AddressActivity.TYPE_COME_OUT);
                break;
            case R.id.tv_receiver://收货地址
                StatHelper.clickEvent(StatConfig.Shezhi_changyongxx_shouhuo);
                AddressActivity.start(this,AddressActivity.TYPE_RECEIVER);
                break;
            default:
                break;
        }
    }
}
