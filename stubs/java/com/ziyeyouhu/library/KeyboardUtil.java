// Replacement for the ziyeyouhu keyboard library: only what this program calls.
package com.ziyeyouhu.library;

import android.app.Activity;
import android.content.Context;
import android.text.InputType;
import android.text.method.DigitsKeyListener;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;

/**
 * Instead of its own key pad, this uses the system keyboard: a field bound through
 * KeyboardTouchListener gets the input type of its keyboard type and the system keyboard is shown
 * for it. The key pad layout is kept, empty and hidden, at the end of rootView, so isShow is
 * always false and Back is left to the system keyboard.
 */
public class KeyboardUtil {
    /** Keyboard type of the ID card field: digits and X. */
    private static final int INPUTTYPE_IDCARD = 4;

    private ViewGroup rootView;
    private LinearLayout keyBoardLayout;
    private InputMethodManager imm;

    public KeyboardUtil(Activity activity, ViewGroup rootView, ScrollView scrollView) {
        this.rootView = rootView;
        imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        keyBoardLayout = new LinearLayout(activity);
        keyBoardLayout.setVisibility(View.GONE);
        rootView.addView(keyBoardLayout);
    }

    /** These fields keep the system keyboard, as every field does here. */
    public void setOtherEdittext(EditText... editTexts) {
    }

    void showKeyBoard(EditText editText, int keyBoardType) {
        if (keyBoardType == INPUTTYPE_IDCARD) {
            editText.setKeyListener(DigitsKeyListener.getInstance("0123456789Xx"));
            editText.setRawInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_CHARACTERS);
        }
        editText.requestFocus();
        imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
    }

    public boolean isShow() {
        return keyBoardLayout.getVisibility() == View.VISIBLE;
    }

    public View getKeyBoardLayout() {
        return keyBoardLayout;
    }

    public void hideSystemKeyBoard() {
        // rootView's window, which may be a dialog's rather than the activity's.
        imm.hideSoftInputFromWindow(rootView.getWindowToken(), 0);
    }

    public void hideAllKeyBoard() {
        hideKeyboardLayout();
    }

    public void hideKeyboardLayout() {
        keyBoardLayout.setVisibility(View.GONE);
    }
}
