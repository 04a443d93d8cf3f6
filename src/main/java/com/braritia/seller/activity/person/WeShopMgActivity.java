/*
 * Shows a micro shop's name, intro and phone from the entity passed in by start, and opens
 * EditWeshopActivity for whichever row is tapped. When an edit comes back with request code 100
 * and RESULT_OK, the returned entity replaces the held one and setValue redraws all three fields.
 */
package com.braritia.seller.activity.person;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.braritia.seller.MerchantApplication;
import com.braritia.seller.R;
import com.braritia.seller.activity.MFBaseActivity;
import com.braritia.seller.activity.user.LoginActivity;
import com.braritia.seller.apientity.person.WeShopResEntity;

/**
 * 微店信息管理
 */
public class WeShopMgActivity extends MFBaseActivity {

    private static final String EXTRA_WESHOP = "EXTRA_WESHOP";
    private TextView mShopName;
    private TextView mShopIntro;
    private TextView mShopPhone;
    /**
     * Comes from the launch extra and is replaced by each accepted edit result; setValue reads all
     * three fields from it, so the launch must supply an entity.
     */
    private WeShopResEntity.WeShopEntity weShopEntity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTopBarContentView(R.layout.activity_weshop_mg);
        setTitle(R.string.my_weshop_manager);
        setStatusBarColor(getResources().getColor(R.color.home_title_bar));

        weShopEntity = getIntent().getParcelableExtra(EXTRA_WESHOP);
        mShopName = (TextView) bindView(R.id.tv_weshop_name);
        mShopIntro = (TextView) bindView(R.id.tv_weshop_intro);
        mShopPhone = (TextView) bindView(R.id.tv_weshop_phone);
        setOnClickListener(R.id.tr_weshop_name);
        setOnClickListener(R.id.tr_weshop_intro);
        setOnClickListener(R.id.tr_weshop_phone);
        setValue();
    }

    private void setValue() {
        mShopName.setText(weShopEntity.name);
        mShopIntro.setText(weShopEntity.intro);
        mShopPhone.setText(weShopEntity.phoneNum);
    }

    public static void start(Activity activity, WeShopResEntity.WeShopEntity weShopEntity) {
        // Only missing user info blocks the launch here; WeShopActivity.start also refuses while
        // isCheck() is true.
        if (MerchantApplication.getInstance().getUserInfo() == null) {
            MerchantApplication.getInstance().toastMessage(R.string.token_error);
            LoginActivity.noLoginStart(activity);
        } else {
            Intent intent = new Intent(activity, WeShopMgActivity.class);
            intent.putExtra(EXTRA_WESHOP, weShopEntity);
            activity.startActivity(intent);
        }
    }

    @Override
    protected void baseActivityViewOnClick(View v) {
        switch (v.getId()) {
            case R.id.tr_weshop_name:
                // The type chooses the field to edit: the name, the intro or the phone.
                EditWeshopActivity.start(this, EditWeshopActivity.TYPE_NAME, weShopEntity);
                break;
            case R.id.tr_weshop_intro:
                EditWeshopActivity.start(this, EditWeshopActivity.TYPE_INTRO, weShopEntity);
                break;
            case R.id.tr_weshop_phone:
                EditWeshopActivity.start(this, EditWeshopActivity.TYPE_PHONE, weShopEntity);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Other request codes, cancelled results and results without data leave the display as it
        // was.
        if (requestCode == 100) {
            if (resultCode == Activity.RESULT_OK && data != null) {
                // The whole entity is swapped in rather than one field, so all three rows refresh
                // together.
                weShopEntity = data.getParcelableExtra(EditWeshopActivity.EXTRA_WESHOP_EIDT);
                setValue();
            }
        }
    }
}
