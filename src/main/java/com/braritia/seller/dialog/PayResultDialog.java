/*
 * Shows a payment result message in a TimerDialog styled without a title or background. Both
 * setMessage overloads write to one tip view, and the int form resolves a string resource first.
 */
package com.braritia.seller.dialog;

import android.content.Context;
import android.widget.TextView;

import com.braritia.seller.R;

/**
 * 支付结果对话框
 */
public class PayResultDialog extends TimerDialog {
    private TextView textView;

    public PayResultDialog(Context context) {
        super(context, R.style.dialog_nottitle_notbg_Theme);
        setContentView(R.layout.dialog_pay_result);
        textView = (TextView) bindView(R.id.tv_tip);
    }

    public void setMessage(int res) {
        setMessage(getContext().getString(res));
    }

    public void setMessage(String res) {
        textView.setText(res);
    }
}
