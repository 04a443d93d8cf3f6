package com.braritia.seller.customview;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import com.braritia.seller.utils.DeviceUtils;

/**
 * 带清除按钮的输入框
 * <p>
 * The right drawable clears the text when tapped. It shows only while the field has focus and
 * text. Focus changes still go to the listener set with setOnFocusChangeListener.
 */
public class ClearEditText extends EditText {

    public interface OnTextChangedListener {
        void onTextChanged(View v, String text);
    }

    private Drawable mClearDrawable;
    /**
     * False keeps the clear button hidden whatever the focus and text.
     */
    private boolean mClearVisiable = true;
    private OnTextChangedListener mOnTextChangedListener;

    public ClearEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        // A drawableRight from the layout is the clear button; without one the platform icon is
        // used at 20dp.
        mClearDrawable = getCompoundDrawables()[2];
        if (mClearDrawable == null) {
            mClearDrawable = getResources().getDrawable(android.R.drawable.ic_menu_close_clear_cancel);
            int size = DeviceUtils.dip2px(getContext(), 20);
            mClearDrawable.setBounds(0, 0, size, size);
        } else {
            mClearDrawable.setBounds(0, 0, mClearDrawable.getIntrinsicWidth(), mClearDrawable.getIntrinsicHeight());
        }
        updateClearIcon();
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                updateClearIcon();
                // Reported after the change, so the listener may set the text again.
                if (mOnTextChangedListener != null) {
                    mOnTextChangedListener.onTextChanged(ClearEditText.this, s.toString());
                }
            }
        });
    }

    public void setOnTextChangedListener(OnTextChangedListener listener) {
        this.mOnTextChangedListener = listener;
    }

    public void setClearVisiable(boolean visiable) {
        this.mClearVisiable = visiable;
        updateClearIcon();
    }

    private void updateClearIcon() {
        boolean visible = mClearVisiable && isFocused() && length() > 0;
        Drawable[] drawables = getCompoundDrawables();
        setCompoundDrawables(drawables[0], drawables[1], visible ? mClearDrawable : null, drawables[3]);
    }

    @Override
    protected void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
        super.onFocusChanged(focused, direction, previouslyFocusedRect);
        updateClearIcon();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A release over the shown clear button empties the field.
        if (event.getAction() == MotionEvent.ACTION_UP && getCompoundDrawables()[2] != null) {
            int right = getWidth() - getPaddingRight();
            int left = right - mClearDrawable.getBounds().width();
            if (event.getX() >= left && event.getX() <= right) {
                setText("");
            }
        }
        return super.onTouchEvent(event);
    }
}
