/*
 * Start-of-check screen that reuses the fragment_form layout, showing the title bar and
 * start-check section while hiding the check time and alert image. Clicks on txt_check_end and
 * text_objection both reach onClick, but only text_objection is handled. That click opens the
 * phone dialer with a fixed number.
 */
package com.mf.ui.activity;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.mf.framework.base.BaseActivity;
import com.mf.framework.screenpercent.PercentRelativeLayout;
import com.braritia.seller.R;

/**
 * 对账页面
 */

public class StartCheckBillActivity extends BaseActivity{

    //开始对账和结束对账
    private TextView text_objection,text_checktime;
    private TextView txt_check_end;
    //告警图片
    private ImageView img_check;
    private PercentRelativeLayout layout_start_check,title;


    @Override
    protected void initView() {
        // fragment_form is a shared layout, so the visibility calls below choose which of its
        // sections this screen shows.
        setContentView(R.layout.fragment_form);
        text_checktime=(TextView) findViewById(R.id.text_checktime);
        img_check=(ImageView)findViewById(R.id.img_check);
        layout_start_check=(PercentRelativeLayout) findViewById(R.id.layout_start_check);
        txt_check_end=(TextView) findViewById(R.id.txt_check_end);
        text_objection=(TextView)findViewById(R.id.text_objection);
        title=(PercentRelativeLayout) findViewById(R.id.title);
        title.setVisibility(View.VISIBLE);
        text_checktime.setVisibility(View.GONE);
        img_check.setVisibility(View.GONE);
        layout_start_check.setVisibility(View.VISIBLE);
    }

    @Override
    protected void initListener() {
        setClickListener(R.id.txt_check_end);
        setClickListener(R.id.text_objection);
    }

    @Override
    protected void initData() {
        setTitleName("开始对账");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.text_objection:
                Intent intent = new Intent();
                // ACTION_DIAL only fills the dialer with the number and the user still places the
                // call, so no call permission is needed.
                intent.setAction("android.intent.action.DIAL");
                intent.setData(Uri.parse("tel:" + "4000000000"));
                startActivity(intent);
                break;
        }
    }
}
