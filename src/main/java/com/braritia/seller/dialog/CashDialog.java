/*
 * Message dialog built on TipDialog that swaps in its own body layout, binds three text views and
 * turns off dismissal by touching outside. Callers toggle the bottom area and fill the texts, and
 * each content setter also makes its view visible.
 */
package com.braritia.seller.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.braritia.seller.R;

public class CashDialog extends TipDialog {

    private TextView mBigContent;
    private TextView mContent;
    private TextView mContent2;

    public CashDialog(Context context) {
        super(context);
        // The views are bound in the constructor right after the body is replaced, so every setter
        // below works without waiting for onCreate.
        replaceContentView(R.layout.dialog_cash);
        mContent = bindView(R.id.tv_content);
        mContent2 = bindView(R.id.tv_content_2);
        mBigContent = bindView(R.id.tv_big_content);
        setCanceledOnTouchOutside(false);
    }

    public void displayBottom() {
        getBottomLayout().setVisibility(View.VISIBLE);
    }

    public void hideBottom() {
        getBottomLayout().setVisibility(View.GONE);
    }

    public void setBigContent(String bigContent) {
        // Null or empty text hides the large line entirely instead of showing an empty view.
        if (TextUtils.isEmpty(bigContent)) {
            mBigContent.setVisibility(View.GONE);
        } else {
            mBigContent.setVisibility(View.VISIBLE);
            mBigContent.setText(bigContent);
        }
    }

    public void setContent(String content) {
        mContent.setVisibility(View.VISIBLE);
        mContent.setText(content);
    }

    public void setContent(int tips) {
        mContent.setVisibility(View.VISIBLE);
        mContent.setText(tips);
    }

    public void setContent2(String content) {
        mContent2.setVisibility(View.VISIBLE);
        mContent2.setText(content);
    }

    public void setContent2(int tips) {
        mContent2.setVisibility(View.VISIBLE);
        mContent2.setText(tips);
    }
}
