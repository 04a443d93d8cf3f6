/*
 * Builds a general alert dialog with a title, a message and optional cancel and OK buttons,
 * configured with chained setters that return this. The bottom bar and both buttons start hidden.
 * Each button setter makes the bar and its button visible, and shows the divider only when the
 * other button is already visible, so the divider appears whichever order the two are set in. The
 * content and bottom areas can be replaced by other views.
 */
package com.braritia.seller.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.braritia.seller.R;
import com.braritia.seller.utils.DeviceUtils;

/**
 * 通用对话框
 *
 */
public class TipDialog extends BaseDialog {

    private TextView titleTv;
    private LinearLayout contentLayout;
    private TextView msgContentTv;
    private LinearLayout bottomLayout;
    private TextView cancelBtn;
    private View bottomLineView;
    private TextView okBtn;

    public TipDialog(Context context) {
        super(context, R.style.dialog_nottitle_notbg_Theme);
        // The layout is set here, so the views that initViews binds exist before any setter is
        // called.
        super.setContentView(R.layout.dialog_alert);
    }

    /**
     * Final, so subclasses cannot change the starting state of a hidden bottom bar and hidden
     * buttons, which the button setters depend on.
     */
    @Override
    protected final void initViews() {
        super.initViews();
        titleTv = bindView(R.id.tv_title);
        contentLayout = bindView(R.id.ll_content);
        msgContentTv = bindView(contentLayout, R.id.tv_msg_content);
        bottomLayout = bindView(R.id.ll_bottom);
        cancelBtn = bindView(bottomLayout, R.id.btn_cancel);
        bottomLineView = bindView(bottomLayout, R.id.view_bottom_line);
        okBtn = bindView(bottomLayout, R.id.btn_ok);

        bottomLayout.setVisibility(View.GONE);
        cancelBtn.setVisibility(View.GONE);
        bottomLineView.setVisibility(View.GONE);
        okBtn.setVisibility(View.GONE);
    }

    @Override
    protected ViewGroup.LayoutParams getDialogParams() {
        DisplayMetrics dm = getContext().getResources().getDisplayMetrics();
        // The width is the screen width less 20 dp converted to pixels; the height wraps the
        // content.
        int w = dm.widthPixels - DeviceUtils.dip2px(getContext(), 20);
        ViewGroup.LayoutParams mDilaogParams = new ViewGroup.LayoutParams(w, ViewGroup.LayoutParams.WRAP_CONTENT);
        return mDilaogParams;
    }

    @Override
    public void setTitle(CharSequence title) {
        titleTv.setText(title);
    }

    @Override
    public void setTitle(int titleId) {
        titleTv.setText(titleId);
    }

    public TipDialog setMessage(int res) {
        return setMessage(getContext().getString(res));
    }

    /**
     * An empty or null message hides the text view. The null check keeps the call harmless if the
     * message view was never bound.
     */
    public TipDialog setMessage(String msg) {
        if (msgContentTv != null) {
            msgContentTv.setVisibility(TextUtils.isEmpty(msg) ? View.GONE : View.VISIBLE);
            msgContentTv.setText(msg);
        }
        return this;
    }

    public void replaceContentView(int layoutResID) {
        // Inflated with contentLayout as parent but not attached, so the layout's root parameters
        // are kept when it is added below.
        replaceContentView(LayoutInflater.from(getContext()).inflate(layoutResID, contentLayout, false));
    }

    public void replaceContentView(View view) {
        replaceContentView(view, null);
    }

    /**
     * Removes every child, including the default message view. After this, setMessage changes a
     * view that is no longer on screen.
     */
    public void replaceContentView(View view, ViewGroup.LayoutParams params) {
        contentLayout.removeAllViews();
        if (params != null) {
            contentLayout.addView(view, params);
        } else {
            contentLayout.addView(view);
        }
    }

    public void replaceBottomView(int layoutResID) {
        replaceBottomView(LayoutInflater.from(getContext()).inflate(layoutResID, bottomLayout, false));
    }

    public void replaceBottomView(View view) {
        replaceBottomView(view, null);
    }

    /**
     * Clears the built-in buttons and divider from the bottom bar. The button setters still change
     * visibility on those removed views, but not on the new one.
     */
    public void replaceBottomView(View view, ViewGroup.LayoutParams params) {
        bottomLayout.removeAllViews();
        if (params != null) {
            bottomLayout.addView(view, params);
        } else {
            bottomLayout.addView(view);
        }
    }

    public TipDialog setCancelBtnText(int res, final AlertClickListener alertClickListener) {
        return setCancelBtnText(getContext().getString(res), alertClickListener);
    }

    public TipDialog setCancelBtnText(String text, final AlertClickListener alertClickListener) {
        bottomLayout.setVisibility(View.VISIBLE);
        cancelBtn.setVisibility(View.VISIBLE);
        if (okBtn.getVisibility() == View.VISIBLE) {
            bottomLineView.setVisibility(View.VISIBLE);
        }
        cancelBtn.setText(text);
        // The dialog is dismissed before the listener runs, so the listener gets a dialog that is
        // already closing.
        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (alertClickListener != null) {
                    alertClickListener.click(TipDialog.this, v);
                }
            }
        });
        return this;
    }

    public TipDialog setOkBtnText(int res, final AlertClickListener alertClickListener) {
        return setOkBtnText(getContext().getString(res), alertClickListener);
    }

    public TipDialog setOkBtnText(String text, final AlertClickListener alertClickListener) {
        bottomLayout.setVisibility(View.VISIBLE);
        okBtn.setVisibility(View.VISIBLE);
        if (cancelBtn.getVisibility() == View.VISIBLE) {
            bottomLineView.setVisibility(View.VISIBLE);
        }
        okBtn.setText(text);
        okBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dismiss();
                if (alertClickListener != null) {
                    alertClickListener.click(TipDialog.this, v);
                }
            }
        });
        return this;
    }

    public TextView getTitleTv() {
        return titleTv;
    }

    public TextView getMsgContentTv() {
        return msgContentTv;
    }

    public TextView getCancelBtn() {
        return cancelBtn;
    }

    public TextView getOkBtn() {
        return okBtn;
    }

    public LinearLayout getBottomLayout() {
        return bottomLayout;
    }

    /**
     * Receives the dialog and the clicked button view, after the dialog has been dismissed.
     */
    public interface AlertClickListener {

        void click(TipDialog alertDialog, View v);
    }
}
