/*
 * Shows how an order's amount splits between the available balance and an outside payment, lets
 * the user pick one of two pay types, and on confirm hands the order to PayModel. initData reads
 * the order id, amount, balance and isToBuy flag from the launching intent and fills both amount
 * labels. onClick switches pay_type through changePayType and later sends it along with those
 * intent values. A balance of zero or less routes the confirm to payThirdParty, and any positive
 * balance routes it to payUnion.
 */
package com.mf.ui.activity.orderprocess;

import android.view.View;
import android.widget.TextView;

import com.mf.framework.base.BaseActivity;
import com.mf.model.PayModel;
import com.mf.util.UMUtils;
import com.braritia.seller.R;

import java.math.BigDecimal;

public class PayActivity extends BaseActivity {
    private View layoutAli;
    private View imageViewAli;
    private View layoutWX;
    private View imageViewWX;
    /**
     * Pay type sent on confirm when neither pay layout has been tapped; only changePayType changes
     * it.
     */
    private String pay_type = "ALIPAYMOBILE";
    private PayModel model;
    private String orderId;
    private float cPaidAmount;
    private float avaBalance;
    private TextView textView_back_menoy;
    private TextView textView_pay_menoy;
    private boolean isToBuy;

    @Override
    protected void initView() {
        setContentView(R.layout.mf_activity_pay);
        setTitleName("选择支付方式");
        layoutAli = findViewById(R.id.layout_pay_ali);
        imageViewAli = findViewById(R.id.imageView_pay_ali_tip);
        layoutWX = findViewById(R.id.layout_pay_wx);
        imageViewWX = findViewById(R.id.imageView_pay_wx_tip);
        textView_back_menoy= (TextView) findViewById(R.id.textView_back_momey);
        textView_pay_menoy= (TextView) findViewById(R.id.textView_pay_momey);

    }

    @Override
    protected void initListener() {
        setClickListener(R.id.button_confirm);
        setClickListener(R.id.layout_pay_ali);
        setClickListener(R.id.layout_pay_wx);
    }

    @Override
    protected void initData() {
        orderId = getIntent().getStringExtra("orderId");
        cPaidAmount = getIntent().getFloatExtra("cPaidAmount", 0);
        avaBalance = getIntent().getFloatExtra("avaBalance", 0);
        isToBuy = getIntent().getBooleanExtra("isToBuy", false);

        // Three display cases, traced with an amount of 100: balance 0 shows no balance and 100
        // due; balance 120 covers it, so the deduction shows 100 and the due label is hidden;
        // balance 30 shows 30 deducted and 70.0 due.
        if(avaBalance <= 0){
           textView_back_menoy.setText("无可用余额");
            textView_pay_menoy.setText("应付金额：￥"+cPaidAmount);
        }else {
            if (avaBalance >= cPaidAmount) {
                textView_back_menoy.setText("返现抵扣：￥"+cPaidAmount);
                textView_pay_menoy.setVisibility(View.INVISIBLE);
            } else {
                textView_back_menoy.setText("返现抵扣：￥"+avaBalance);
                // The float difference is rounded half-up to two decimals before display, so float
                // error from the subtraction does not reach the label.
                float paymonty=new BigDecimal(cPaidAmount-avaBalance).setScale(2, BigDecimal.ROUND_HALF_UP).floatValue();
                textView_pay_menoy.setText("应付金额：￥"+paymonty);
            }
        }
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        UMUtils.UMEventCount(this,"mf_cancel_order_to_pay");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case  R.id.layout_pay_ali:
                changePayType("ALIPAYMOBILE");
                break;
            case R.id.layout_pay_wx:
                changePayType("WEIXIN");
                break;
            case R.id.button_confirm:
                UMUtils.UMEventCount(this,"mf_order_to_pay");
                model = new PayModel(this);
                // Same balance test as initData, so the call made matches what the labels showed.
                if (avaBalance<=0){
                    model.payThirdParty(orderId, cPaidAmount, pay_type, isToBuy);
                }else {
                    model.payUnion(orderId, cPaidAmount,avaBalance, pay_type, isToBuy);
                }

                break;
            default:
                break;
        }
    }

    /**
     * Shows only the tick of the chosen type and records it; an unrecognised type leaves both the
     * views and pay_type unchanged.
     */
    private void changePayType(String type) {
        switch (type){
            case "ALIPAYMOBILE":
                imageViewAli.setVisibility(View.VISIBLE);
                imageViewWX.setVisibility(View.GONE);
                pay_type = "ALIPAYMOBILE";
                break;
            case "WEIXIN":
                imageViewAli.setVisibility(View.GONE);
                imageViewWX.setVisibility(View.VISIBLE);
                pay_type = "WEIXIN";
                break;
            default:
                break;
        }

    }
}
