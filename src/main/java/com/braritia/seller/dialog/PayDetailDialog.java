/*
 * Shows a payment breakdown inside a tip dialog: a total, two optional amount rows and one
 * optional payment-method row. The constructor swaps in the pay-detail layout, binds every row and
 * label, and sets the OK button with a null listener. Each setter writes its amount after a "¥ "
 * prefix. The row setters also make their row visible, so a row that is never set keeps the
 * visibility the layout gives it.
 */
package com.braritia.seller.dialog;

import android.content.Context;
import android.view.View;
import android.widget.TableRow;
import android.widget.TextView;

import com.braritia.seller.R;

import java.util.Locale;

public class PayDetailDialog extends TipDialog {
    private TextView mTotal;
    private TableRow mWeBackRow;
    private TextView mWeBack;
    private TableRow mAPPBackRow;
    private TextView mAPPBack;
    private TableRow mPayRow;
    private TextView mPayKey;
    private TextView mPayValue;

    public PayDetailDialog(Context context) {
        super(context);
        replaceContentView(R.layout.dialog_pay_detail);
        setTitle(R.string.pay_detail);

        mTotal = (TextView) bindView(R.id.tv_amount);
        mWeBackRow = (TableRow) bindView(R.id.tr_we_back);
        mWeBack = (TextView) bindView(R.id.tv_we_back);

        mAPPBackRow = (TableRow) bindView(R.id.tr_app_back);
        mAPPBack = (TextView) bindView(R.id.tv_app_back);

        mPayRow = (TableRow) bindView(R.id.tr_pay);
        mPayKey = (TextView) bindView(R.id.tv_pay_key);
        mPayValue = (TextView) bindView(R.id.tv_pay_value);

        setOkBtnText(R.string.ok_btn, null);
    }

    public void setAmount(String amount) {
        // The amount string is inserted as given with no numeric formatting, so "12.5" shows as "¥
        // 12.5".
        mTotal.setText(String.format(Locale.CHINA, "¥ %s", amount));
    }

    public void setWeBack(String amount) {
        mWeBackRow.setVisibility(View.VISIBLE);
        mWeBack.setText(String.format(Locale.CHINA, "¥ %s", amount));
    }

    public void setAPPBack(String amount) {
        mAPPBackRow.setVisibility(View.VISIBLE);
        mAPPBack.setText(String.format(Locale.CHINA, "¥ %s", amount));
    }

    /**
     * setWePay and setAliPay share one row and its key and value views, so whichever is called
     * last sets both the label and the amount.
     */
    public void setWePay(String amount) {
        mPayRow.setVisibility(View.VISIBLE);
        mPayKey.setText(R.string.we_pay);
        mPayValue.setText(String.format(Locale.CHINA, "¥ %s", amount));
    }

    public void setAliPay(String amount) {
        mPayRow.setVisibility(View.VISIBLE);
        mPayKey.setText(R.string.ali_pay);
        mPayValue.setText(String.format(Locale.CHINA, "¥ %s", amount));
    }
}
