/*
 * Shows a full-screen popup with example images for an upload. The type "p" shows both sides of an
 * ID card and any other value shows the licence. Its buttons either close the popup or hand off to
 * a PopClickListener to pick an existing image or take a new one. Every button dismisses the popup
 * before the callback runs.
 */
package com.braritia.seller.dialog;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.braritia.seller.R;

public class UploadPopWindow extends PopupWindow implements View.OnClickListener{

    private PopClickListener mPopListener;
    private RelativeLayout mIdcardface;
    private RelativeLayout mIdcardBack;
    private RelativeLayout mLicence;
    private TextView mTitle;
    private Context context;

    public UploadPopWindow(Context context, String type, PopClickListener popClickListener) {
        super(context);
        this.context = context;
        mPopListener = popClickListener;
        View mMenuView = View.inflate(context, R.layout.popwindow_upload_qualify, null);
        setContentView(mMenuView);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        mIdcardface = bindView(mMenuView, R.id.rl_card_face);
        mIdcardBack = bindView(mMenuView, R.id.rl_card_back);
        mLicence = bindView(mMenuView, R.id.rl_license);
        mTitle = bindView(mMenuView, R.id.tv_title);

        ImageView close = bindView(mMenuView, R.id.iv_close);
        Button btnCancel = bindView(mMenuView, R.id.btn_cancel);
        Button btnSelect = bindView(mMenuView, R.id.btn_select);
        Button takeBtn = bindView(mMenuView, R.id.btn_take);
        // The constructor only makes the chosen group visible; the other group keeps whatever
        // visibility the layout declares.
        if ("p".equals(type)) {
            mTitle.setText(R.string.upload_example_2);
            mIdcardface.setVisibility(View.VISIBLE);
            mIdcardBack.setVisibility(View.VISIBLE);
        } else {
            mTitle.setText(R.string.upload_example_1);
            mLicence.setVisibility(View.VISIBLE);
        }
        close.setOnClickListener(this);
        btnCancel.setOnClickListener(this);
        takeBtn.setOnClickListener(this);
        btnSelect.setOnClickListener(this);
    }

    /**
     * @param isPersonal 是否是个人  true / false
     */
    public void setType(boolean isPersonal) {
        // Unlike the constructor, this both shows the chosen group and hides the other, so it can
        // switch the type after construction.
        if (isPersonal) {
            mTitle.setText(R.string.upload_example_2);
            mIdcardface.setVisibility(View.VISIBLE);
            mIdcardBack.setVisibility(View.VISIBLE);
            mLicence.setVisibility(View.GONE);
        } else {
            mTitle.setText(R.string.upload_example_1);
            mLicence.setVisibility(View.VISIBLE);
            mIdcardface.setVisibility(View.GONE);
            mIdcardBack.setVisibility(View.GONE);
        }
    }

    /**
     * An unchecked cast: the caller's variable type decides T, so the wrong id would fail with a
     * ClassCastException at the assignment.
     */
    private <T> T bindView(View view, int resId) {
        return (T) view.findViewById(resId);
    }

    public void show(){
        // A new, unattached layout is passed only as the anchor for centering the popup with no
        // offset.
        LinearLayout parent =  new LinearLayout(context);
        showAtLocation(parent, Gravity.CENTER, 0, 0);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Cancel and close only dismiss; they call no listener method.
            case R.id.btn_cancel:
            case R.id.iv_close:
                dismiss();
                break;
            case R.id.btn_select:
                dismiss();
                mPopListener.selectClick();
                break;
            case R.id.btn_take:
                dismiss();
                mPopListener.takeClick();
                break;
        }
    }

    /**
     * selectClick is for choosing an existing image and takeClick for taking a new one; both are
     * called after the popup is dismissed.
     */
    public interface PopClickListener {
        void selectClick();
        void takeClick();
    }
}
