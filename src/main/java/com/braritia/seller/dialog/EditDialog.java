/*
 * Bottom dialog for editing one text value whose kind is set by a tag: a flight number, a train
 * number, or, for any other tag, a remark. setTag sets the title, the label and a length cap on
 * the field. On done, onClick validates the text and, if it passes, dismisses and hands the tag
 * and the trimmed text to the listener. setTag and setContent use views found in onCreate, so they
 * need the dialog created first, e.g. after show.
 */
package com.braritia.seller.dialog;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import com.braritia.seller.MerchantApplication;
import com.braritia.seller.R;
import com.braritia.seller.constant.UserConstant;
import com.braritia.seller.customview.ClearEditText;

public class EditDialog extends BaseBottomDialog implements View.OnClickListener {
    private ClearEditText mContent;
    private TextView mTitle;
    private TextView mEditLeft;
    private String tag;
    private OnOkLisenter mOnOk;
    /**
     * This handler runs on the thread that created the dialog; the message contents are ignored,
     * and only its arrival matters.
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            // Focus is granted and taken before showSoftInput, which opens the keyboard only for
            // the view that has input focus.
            mContent.setFocusable(true);
            mContent.setFocusableInTouchMode(true);
            mContent.requestFocus();
            InputMethodManager inputManager = (InputMethodManager) mContent.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            inputManager.showSoftInput(mContent, 0);
        }
    };

    public EditDialog(Context context, OnOkLisenter onOkLisenter) {
        super(context);
        mOnOk = onOkLisenter;
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_order_edit);
        mContent = (ClearEditText) findViewById(R.id.cet_content);
        mEditLeft = (TextView) findViewById(R.id.tv_edit_left);
        mTitle = (TextView) findViewById(R.id.tv_title);
        TextView cancel = (TextView) findViewById(R.id.tv_cancel);
        TextView done = (TextView) findViewById(R.id.tv_done);
        cancel.setOnClickListener(this);
        done.setOnClickListener(this);
    }

    public void setTag(String tag) {
        this.tag = tag;
        switch (tag) {
            case "flight_no":
                mTitle.setText(R.string.edit_flight);
                mEditLeft.setText(R.string.air_plane);
                // The filter caps input at the flight limit, and onClick checks the same constant
                // again before accepting.
                mContent.setFilters(new InputFilter[]{new InputFilter.LengthFilter(UserConstant.FLIGHT_MAX_LENGTH)});
                break;
            case "train_no":
                mTitle.setText(R.string.edit_train);
                mEditLeft.setText(R.string.train);
                mContent.setFilters(new InputFilter[]{new InputFilter.LengthFilter(UserConstant.TRAIN_MAX_LENGTH)});
                break;
            default:
                mTitle.setText(R.string.edit_remark);
                mEditLeft.setText(R.string.remark);
                // Remarks are capped at 500 characters but, unlike the two numbers, are not
                // checked on done and may be empty.
                mContent.setFilters(new InputFilter[]{new InputFilter.LengthFilter(500)});
                break;
        }
    }

    public void setContent(String content) {
        mContent.setText(content);
    }

    public void showKeyboard() {
        // Focus and the keyboard are requested 200 ms later rather than at once, and each call
        // queues another run.
        handler.sendEmptyMessageDelayed(0, 200);
    }

    @Override
    public void onClick(View v) {
        // The text is trimmed before the checks, so a value of only spaces counts as empty, e.g. "
        // " fails the flight check.
        String content = mContent.getText().toString().trim();
        switch (v.getId()) {
            case R.id.tv_cancel:
                dismiss();
                break;
            case R.id.tv_done:
                // Only the flight and train tags are validated, and any other tag falls through to
                // accept.
                switch (tag) {
                    case "flight_no":
                        if (TextUtils.isEmpty(content)) {
                            MerchantApplication.getInstance().toastMessage(R.string.save_order_flight_number_null_tip);
                            return;
                        } else if (content.length() > UserConstant.FLIGHT_MAX_LENGTH) {
                            MerchantApplication.getInstance().toastMessage(R.string.flight_limit);
                            return;
                        }
                        break;
                    case "train_no":
                        if (TextUtils.isEmpty(content)) {
                            MerchantApplication.getInstance().toastMessage(R.string.save_order_train_number_null_tip);
                            return;
                        } else if (content.length() > UserConstant.TRAIN_MAX_LENGTH) {
                            MerchantApplication.getInstance().toastMessage(R.string.train_limit);
                            return;
                        }
                        break;
                }
                dismiss();
                // The text is read again after dismiss, and the listener receives the same trimmed
                // value as content.
                mOnOk.onClick(tag, mContent.getText().toString().trim());
                break;
        }
    }

    public interface OnOkLisenter {
        void onClick(String tag, String content);
    }
}
