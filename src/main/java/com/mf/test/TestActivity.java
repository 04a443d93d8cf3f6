/*
 * Test launcher screen that lays out a column of buttons and opens a different screen for each
 * one. A click on the voice button instead starts speech recognition and shows the recognized text
 * in a toast.
 */
package com.mf.test;

import android.content.Intent;
import android.view.View;

import com.mf.common.xunfei.XFResultListener;
import com.mf.common.xunfei.XFVoiceUtil;
import com.mf.framework.base.BaseActivity;
import com.mf.ui.activity.HomeActivity;
import com.mf.ui.activity.LogoActivity;
import com.mf.ui.activity.orderprocess.BuyOrderActivity;
import com.mf.ui.activity.orderprocess.ScenicSpotInfoActivity;
import com.mf.ui.activity.orderprocess.editorder.EditOrderInfoActivity;
import com.braritia.seller.R;

public class TestActivity extends BaseActivity{
    private TestModel model;
    private String imgUrl="http://gtd.alicdn.com/tfscom/TB1amBlKVXXXXXnXFXXSutbFXXX";
    @Override
    protected void initView() {
        setContentView(R.layout.activity_test);
    }

    @Override
    protected void initListener() {
        // Clicks on these ids reach onClick below, which dispatches on the view id.
        setClickListener(R.id.button_scenic_spot);
        setClickListener(R.id.button_login);
        setClickListener(R.id.button_edit_order);
        setClickListener(R.id.button_edit_order_info);
        setClickListener(R.id.button_xf_voice);
        setClickListener(R.id.button_manager_order);
        setClickListener(R.id.button_home);
    }

    @Override
    protected void initData() {
    }

    @Override
    public void onClick(View v) {
        // Each case starts one screen with an explicit intent that carries no extras.
        int id=v.getId();
        switch (id)
        {
            case R.id.button_scenic_spot:
                Intent intent=new Intent(this, ScenicSpotInfoActivity.class);
                startActivity(intent);
                break;
            case R.id.button_login:
                Intent intent4=new Intent(this, LogoActivity.class);
                startActivity(intent4);
                break;
            case R.id.button_edit_order:
                Intent intent2=new Intent(this, BuyOrderActivity.class);
                startActivity(intent2);
                break;
            case R.id.button_edit_order_info:
                Intent intent3=new Intent(this, EditOrderInfoActivity.class);
                startActivity(intent3);
                break;
            case R.id.button_xf_voice:
                // The result arrives later through the listener; its tag argument is ignored and
                // only the text is toasted.
                XFVoiceUtil.voice2String(this, new XFResultListener() {
                    @Override
                    public void onResult(String result, int tag) {
                        showToast(result);
                    }
                });
                break;
            case R.id.button_home:
                Intent intent5=new Intent(this, HomeActivity.class);
                startActivity(intent5);
                break;
        }
    }


}
