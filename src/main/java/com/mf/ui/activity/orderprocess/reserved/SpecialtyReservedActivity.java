/*
 * Booking screen for specialty goods: it hides the date row and the ticket-type heading, and asks
 * for a delivery address in the memo.
 */
package com.mf.ui.activity.orderprocess.reserved;

import android.view.View;

import com.braritia.seller.R;

public class SpecialtyReservedActivity extends CommonReservedActivity {


    @Override
    protected void initView() {
        super.initView();
        // With the date row hidden, upOrder skips both date checks, so no date is needed to order.
        layout_base_date_double.setVisibility(View.GONE);
        findViewById(R.id.layout_title_product_type).setVisibility(View.GONE);
    }

    @Override
    protected void initData() {
        super.initData();
        // Sets heading texts even though those headings were hidden in initView.
        textView_date_double_title.setText("选择日期");
        textView_title_product_type.setText("选择购买数量");
        textView_memo_info.setText("请填写具体的收货地址，如：xx省xx市xx区xx街xx号");//备注说明
    }
}
