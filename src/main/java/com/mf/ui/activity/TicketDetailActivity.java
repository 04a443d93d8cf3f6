/*
 * Shows the vouchers of one purchased item passed as the serializable "ticketInfo" extra. The
 * boolean "isShow" extra picks a performance layout with show time, screen and seat rows, or a
 * plain one with only the total quantity. A CommonAdapter then lists each voucher's contact,
 * optional ID number and check state.
 */
package com.mf.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.mf.framework.BaseAdapter.CommonAdapter;
import com.mf.framework.BaseAdapter.ViewHolder;
import com.mf.framework.base.BaseActivity;
import com.mf.framework.screenpercent.PercentRelativeLayout;
import com.mf.model.bean.Merch;
import com.mf.model.bean.Voucher;
import com.braritia.seller.R;

import java.util.List;

public class TicketDetailActivity extends BaseActivity{

    private PercentRelativeLayout layout_seat, layout_screen, layout_time;
    private TextView text_time_amount_w, text_people_num, text_screen, text_seat, text_time_amount;
    private ListView list_people;
    private CommonAdapter<Voucher> ticketAdapter;
    private List<Voucher> vouchers;
    /**
     * Set in initData from the intent. It must be present, since getVouchers is called on it
     * without a null check.
     */
    private Merch merch;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initView() {

        setContentView(R.layout.activity_ticket_detail);

        layout_screen = (PercentRelativeLayout) findViewById(R.id.layout_screen);
        layout_seat = (PercentRelativeLayout) findViewById(R.id.layout_seat);
        layout_time = (PercentRelativeLayout) findViewById(R.id.layout_time);
        text_time_amount = (TextView) findViewById(R.id.text_time_amount);
        text_time_amount_w = (TextView) findViewById(R.id.text_time_amount_w);
        text_people_num = (TextView) findViewById(R.id.text_people_num);
        text_screen = (TextView) findViewById(R.id.text_screen);
        text_seat = (TextView) findViewById(R.id.text_seat);
        list_people = (ListView) findViewById(R.id.list_people);

    }


    @Override
    protected void initListener() {

    }

    @Override
    protected void initData() {
        boolean isShow = getIntent().getBooleanExtra("isShow", false);
        merch = (Merch) getIntent().getSerializableExtra("ticketInfo");
        vouchers = merch.getVouchers();
        if (isShow) {
            layout_time.setVisibility(View.VISIBLE);
            text_time_amount.setText("演出时间");
            layout_screen.setVisibility(View.VISIBLE);
            layout_seat.setVisibility(View.VISIBLE);
            text_time_amount_w.setText(merch.getShowStartTime());
            text_screen.setText(merch.getTheatercnum());
            if (vouchers != null && vouchers.size() > 0) {
                // The seat text comes from the first voucher only. With no vouchers the seat row
                // is still shown, but its text stays as laid out.
                text_seat.setText(vouchers.get(0).getAreaDesc());
            }

        } else {
            // The plain layout hides all three optional rows and relabels the first amount as a
            // quantity filled from getTotalNum.
            layout_time.setVisibility(View.GONE);
            text_time_amount.setText("数量");
            layout_screen.setVisibility(View.GONE);
            layout_seat.setVisibility(View.GONE);
            text_time_amount_w.setText(merch.getTotalNum() + "");
        }
        setTitleName(merch.getProductName());
        // Voucher count in parentheses: "(3)" for three vouchers, and "(0)" when the list is null.
        text_people_num.setText("(" + (vouchers == null ? 0 : vouchers.size()) + ")");


        ticketAdapter= new CommonAdapter<Voucher>(this,null,R.layout.item_people_info) {
            @Override
            public void convert(ViewHolder helper, Voucher item) {
                if (item != null) {
                    helper.setText(R.id.textView_people_name, item.getContactName());
                    helper.setText(R.id.textView_people_phone, item.getContactMobile());
                    // Content types "2.0" and "3.0" must match as exact text. These vouchers get
                    // no ID rows, and all others show voucherContent as the ID number.
                    if ("2.0".equals(item.getVoucherContentType()) || "3.0".equals(item.getVoucherContentType())) {
                        helper.getView(R.id.textView_people_card_id_name).setVisibility(View.GONE);
                        helper.getView(R.id.textView_people_card_id_number).setVisibility(View.GONE);
                    } else {
                        // Rows are recycled, so both rows are made visible again here. Without
                        // this, a row last used for a "2.0" or "3.0" voucher would keep them
                        // hidden.
                        helper.getView(R.id.textView_people_card_id_name).setVisibility(View.VISIBLE);
                        helper.getView(R.id.textView_people_card_id_number).setVisibility(View.VISIBLE);
                        helper.setText(R.id.textView_people_card_id_number, item.getVoucherContent());
                    }

                    helper.getView(R.id.ticket_state).setVisibility(View.VISIBLE);
                    // Starts empty so that states outside -1..3 show blank text instead of a
                    // recycled row's old status.
                    String status = "";
                    switch (item.getMerchState()) {
                        case -1:
                            status = "不可用";
                            break;
                        case 0:
                            status = "未检";
                            break;
                        case 1:
                            status = "已检";
                            break;
                        case 2:
                            status = "待退款";
                            break;
                        case 3:
                            status = "退票";
                            break;
                    }
                    helper.setText(R.id.ticket_state, status);

                }
            }
        };
        list_people.setAdapter(ticketAdapter);
        // The adapter starts with null data and is filled only when vouchers exist, so with none
        // the list stays empty.
        if (vouchers != null && vouchers.size() != 0) {
            ticketAdapter.setmDatas(vouchers);
        }

    }



    @Override
    public void onClick(View v) {

    }
}
