/*
 * Shows a product's detail text as HTML, with clickable links. The text comes from the "details"
 * intent extra, which CommonReservedActivity fills from the product's details when its
 * product-info row is tapped. The screen has no listeners or further state.
 */
package com.mf.ui.activity.orderprocess.reserved;

import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.TextView;

import com.mf.framework.base.BaseActivity;
import com.braritia.seller.R;

public class CommonDetailsActivity extends BaseActivity {
    private TextView tv_details; //详细信息
    private String details;

    @Override
    protected void initView() {
        setContentView(R.layout.activity_commondetails);
        tv_details = (TextView) findViewById(R.id.tv_details);
    }

    @Override
    protected void initListener() {

    }

    @Override
    protected void initData() {
        setTitleName("产品详情");
        details = getIntent().getStringExtra("details");
        // Parses the extra as HTML so markup and links from the product data render, and
        // LinkMovementMethod below lets those links respond to taps.
        CharSequence charSequence = Html.fromHtml(details);
        tv_details.setText(charSequence);
        tv_details.setMovementMethod(LinkMovementMethod.getInstance());
    }

    @Override
    public void onClick(View v) {

    }
}
