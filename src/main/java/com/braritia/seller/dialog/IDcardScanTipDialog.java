/*
 * Shows a full-screen dialog that collects a name and an ID-card number, checks them, and passes
 * button and close taps back to the caller. The constructor binds every view, caps input lengths,
 * wires validation that runs when a field loses focus, and attaches a KeyboardUtil panel to the
 * card field. Callers set the title and both buttons through the chaining setters, and may also
 * call verifyName and verifyCard directly. The close icon dismisses and then passes the close icon
 * view to the close callback. The back key does the same when no keyboard is up and a callback
 * exists.
 */
package com.braritia.seller.dialog;

import android.app.Activity;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;
import android.text.InputFilter;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.braritia.seller.R;
import com.braritia.seller.utils.DeviceUtils;
import com.braritia.seller.utils.StringUtils;
import com.ziyeyouhu.library.KeyboardTouchListener;
import com.ziyeyouhu.library.KeyboardUtil;

public class IDcardScanTipDialog extends BaseDialog {

    private View closeView;
    private TextView textView_title;
    private TextView leftView;
    private TextView rigthView;
    private View.OnClickListener mCloseClick;

    private View nameView;
    private EditText nameEditText;
    private TextView nameErrorView;

    private View cardView;
    private EditText cardEditText;
    private TextView cardErrorView;

    private KeyboardUtil keyboardUtil;

    public interface ClickListener {
        void click(IDcardScanTipDialog dialog, View view);
    }

    /**
     * The close callback may be null. The close icon then only dismisses, and the back key falls
     * back to the default dialog handling.
     */
    public IDcardScanTipDialog(Activity activity, View.OnClickListener closeClick) {
        super(activity, R.style.dialog_nottitle_notbg_Theme);
        setContentView(R.layout.dialog_idcard_scan_tip);
        mCloseClick = closeClick;

        closeView = setOnClickListener(R.id.iv_close_btn);
        closeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissing comes before the callback, so the callback runs with the dialog
                // already dismissed.
                dismiss();
                if (mCloseClick != null) mCloseClick.onClick(closeView);
            }
        });
        textView_title = bindView(R.id.textView_title);

        nameView = bindView(R.id.layout_name);
        nameEditText = bindView(R.id.editText_name);
        nameErrorView = bindView(R.id.textView_error_name);
        // Error labels start INVISIBLE rather than GONE, so they keep their space and showing an
        // error doesn't shift the layout.
        nameErrorView.setVisibility(View.INVISIBLE);

        cardView = bindView(R.id.layout_idcard);
        cardEditText = bindView(R.id.editText_idcard);
        cardErrorView = bindView(R.id.textView_error_idcard);
        cardErrorView.setVisibility(View.INVISIBLE);

        leftView = bindView(R.id.btn_left);
        rigthView = bindView(R.id.btn_right);

        // The focus listener is a field initializer, so it is assigned before this constructor
        // body runs and is never attached as null.
        nameEditText.setOnFocusChangeListener(onFocusChangeListener);
        // Names are capped at 64 characters and card numbers at 18. The filter drops any extra
        // characters, whether typed or pasted.
        nameEditText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(64)});
        nameEditText.setImeOptions(EditorInfo.IME_ACTION_DONE);
        cardEditText.setOnFocusChangeListener(onFocusChangeListener);
        cardEditText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(18)});


        LinearLayout rootView = bindView(R.id.ll_content);
        ScrollView scrollView = bindView(R.id.sv);
        // The card field reaches the KeyboardUtil panel through its touch listener, and the name
        // field is registered with setOtherEdittext. Both are tied to the same keyboardUtil that
        // onKeyDown checks.
        keyboardUtil = new KeyboardUtil(activity, rootView, scrollView);
        keyboardUtil.setOtherEdittext(nameEditText);
        cardEditText.setOnTouchListener(new KeyboardTouchListener(keyboardUtil, 4, -1));

        View keyBoardLayout = keyboardUtil.getKeyBoardLayout();
        // The cast assumes the keyboard layout's parent is a LinearLayout. The 20dp side margins
        // only take effect once the params are set back on the view.
        LinearLayout.LayoutParams keyBoardLayoutParam = (LinearLayout.LayoutParams) keyBoardLayout.getLayoutParams();
        int margin = DeviceUtils.dip2px(getContext(), 20);
        keyBoardLayoutParam.setMargins(margin, 0, margin, 0);
        keyBoardLayout.setLayoutParams(keyBoardLayoutParam);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first back press is handled here. Repeats from a held key go to the default
        // handling.
        if (keyCode == KeyEvent.KEYCODE_BACK
                && event.getRepeatCount() == 0) {
            //隐藏键盘
            if (keyboardUtil.isShow()) {
                // With the keyboard up, back only hides the system keyboard, every keyboard panel
                // and the keyboard layout. The dialog stays open.
                keyboardUtil.hideSystemKeyBoard();
                keyboardUtil.hideAllKeyBoard();

                keyboardUtil.hideKeyboardLayout();
            } else {
                // With no keyboard up, a close callback makes back act like the close icon.
                // Without a callback, the default dialog handling applies.
                if (mCloseClick != null) {
                    dismiss();
                    mCloseClick.onClick(closeView);
                } else {
                    return super.onKeyDown(keyCode, event);
                }
            }
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    public View getNameView() {
        return nameView;
    }

    public EditText getNameEditText() {
        return nameEditText;
    }

    public TextView getNameErrorView() {
        return nameErrorView;
    }

    public View getCardView() {
        return cardView;
    }

    public EditText getCardEditText() {
        return cardEditText;
    }

    public TextView getCardErrorView() {
        return cardErrorView;
    }

    public TextView getLeftBtn() {
        return leftView;
    }

    public TextView getRigthBtn() {
        return rigthView;
    }

    @Override
    public void setTitle(@StringRes int titleId) {
        setTitle(getContext().getString(titleId));
    }

    @Override
    public void setTitle(@Nullable CharSequence title) {
        textView_title.setText(title);
    }

    /**
     * Sets the label, replaces any earlier listener on the left button, and returns this for
     * chaining. With a null listener the button does nothing when tapped.
     */
    public IDcardScanTipDialog setLeftBtnText(String text, final ClickListener clickListener) {
        leftView.setText(text);
        leftView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickListener != null) clickListener.click(IDcardScanTipDialog.this, v);
            }
        });
        return this;
    }

    /**
     * Same as setLeftBtnText, but for the right button.
     */
    public IDcardScanTipDialog setRightBtnText(String text, final ClickListener clickListener) {
        rigthView.setText(text);
        rigthView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickListener != null) clickListener.click(IDcardScanTipDialog.this, v);
            }
        });
        return this;
    }

    @Override
    protected ViewGroup.LayoutParams getDialogParams() {
        DisplayMetrics dm = getContext().getResources().getDisplayMetrics();
        ViewGroup.LayoutParams mDilaogParams = new ViewGroup.LayoutParams(dm.widthPixels, dm.heightPixels);
        return mDilaogParams;
    }

    private View.OnFocusChangeListener onFocusChangeListener = new View.OnFocusChangeListener() {
        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            // Validation runs only when a field loses focus, not on each keystroke. Views other
            // than the two fields are ignored.
            if (!hasFocus && v != null) {
                switch (v.getId()) {
                    case R.id.editText_name:
                        verifyName();
                        break;

                    case R.id.editText_idcard:
                        verifyCard();
                        break;
                }
            }
        }
    };

    /**
     * Returns false and shows the error label when the name section is visible and the field is
     * empty. A hidden name section always passes, and a non-empty name hides the error label.
     */
    public boolean verifyName() {
        boolean result = true;
        if (nameView.getVisibility() == View.VISIBLE) {
            String name = nameEditText.getText().toString();
            if (TextUtils.isEmpty(name)) {
                result = false;
                nameErrorView.setText("请输入姓名");
                nameErrorView.setVisibility(View.VISIBLE);
            } else {
                nameErrorView.setVisibility(View.INVISIBLE);
            }
        }
        return result;
    }


    /**
     * Returns true when the card section is hidden. Otherwise, an empty value and a value rejected
     * by StringUtils.IDCardValidate each show their own error text and return false. Only a valid
     * value hides the error label.
     */
    public boolean verifyCard() {
        boolean result = true;
        if (cardView.getVisibility() == View.VISIBLE) {
            String card = cardEditText.getText().toString();
            if (TextUtils.isEmpty(card)) {
                result = false;
                cardErrorView.setText("请输入身份号");
                cardErrorView.setVisibility(View.VISIBLE);
            } else if (!StringUtils.IDCardValidate(card)) {
                result = false;
                cardErrorView.setText("身份号错误");
                cardErrorView.setVisibility(View.VISIBLE);
            } else {
                cardErrorView.setVisibility(View.INVISIBLE);
            }
        }
        return result;
    }

}
