/*
 * Opens the product detail screen, which hosts the fragment that
 * BaseProductDetailFragment.getInstance returns for the given id, name, supplier and second-level
 * values. start() gates entry first. With no user info it shows an error and opens login; when the
 * user info reports isCheck() it only shows a message. Otherwise it records a click statistic and
 * launches the activity.
 */
package com.braritia.seller.activity.product;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.core.BaseFragment;
import com.braritia.seller.MerchantApplication;
import com.braritia.seller.R;
import com.braritia.seller.activity.MFBaseActivity;
import com.braritia.seller.activity.user.LoginActivity;
import com.braritia.seller.constant.StatConfig;
import com.braritia.seller.fragment.BaseProductDetailFragment;
import com.braritia.seller.helper.StatHelper;

public class ProductDetailActivity extends MFBaseActivity {

    public static void start(Activity context, String id, String name, String supplierId, String secondLevel) {
        if (MerchantApplication.getInstance().getUserInfo() == null) {
            MerchantApplication.getInstance().toastMessage(R.string.token_error);
            LoginActivity.noLoginStart(context);
        } else if (MerchantApplication.getInstance().getUserInfo().isCheck()) {
            MerchantApplication.getInstance().toastMessage(R.string.home_user_auditing);
        } else {
            StatHelper.clickEvent(StatConfig.Chanpinzu_pv);
            Intent starter = new Intent(context, ProductDetailActivity.class);
            // Stored under the key idcard, which onCreate reads back as the product id.
            starter.putExtra("idcard", id);
            starter.putExtra("name", name);
            starter.putExtra("supplierId", supplierId);
            starter.putExtra("secondLevel", secondLevel);
            context.startActivity(starter);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStatusBarColor(0);
        String id = getIntent().getStringExtra("idcard");
        String name = getIntent().getStringExtra("name");
        String supplierId = getIntent().getStringExtra("supplierId");
        String secondLevel = getIntent().getStringExtra("secondLevel");
        BaseFragment fragment = BaseProductDetailFragment.getInstance(id, name, supplierId, secondLevel);
        // When no fragment comes back for these values, the secondLevel value is shown in a toast
        // and the activity closes.
        if (fragment != null) {
            // The fragment fills the window's content area directly, with no layout of the
            // activity's own.
            mFragmentUtils.replaceFragment(android.R.id.content, fragment);
        } else {
            MerchantApplication.getInstance().toastMessage("未知的产品类型:" + secondLevel);
            finish();
        }
    }

}
