/*
 * Lays out a numeric stepper in code: a minus image on the left, a plus image on the right and a
 * centered number field between them, all configured from the CountEditView attributes. Every
 * change is written as text into the field, whether it comes from the buttons, from typing or from
 * the setters. afterTextChanged is the single place that parses that text, clamps it to the min
 * and max, asks the optional listener and only then stores it in count. It then rewrites the field
 * with the stored value, so the shown text and count end up equal.
 */
package com.braritia.seller.customview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.braritia.seller.R;
import com.braritia.seller.constant.StatConfig;
import com.braritia.seller.helper.StatHelper;
import com.braritia.seller.utils.DeviceUtils;

public class CountEditView extends RelativeLayout implements View.OnClickListener, TextWatcher {
    /**
     * Last accepted value; only afterTextChanged assigns it, so it can differ from the field text
     * while a change is being processed.
     */
    private int count;
    private int maxCount;
    private int minCount;
    private int minusSrc;
    private int plusSrc;
    /**
     * Optional; when null every clamped value is accepted.
     */
    private OnCountChangedListener changedListener;
    private EditText mCountEdit;
    private ImageView minusView;
    private ImageView plusView;

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        // Disabling swaps both buttons to the fixed minus_1 and plus_1 images; enabling restores
        // the images chosen by the attributes.
        if (enabled) {
            this.minusView.setImageResource(this.minusSrc);
            this.plusView.setImageResource(this.plusSrc);
            return;
        }
        this.minusView.setImageResource(R.drawable.minus_1);
        this.plusView.setImageResource(R.drawable.plus_1);
    }

    public CountEditView(Context context) {
        super(context);
        initialize(context, null);
    }

    public CountEditView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initialize(context, attrs);
    }

    private void initialize(Context context, AttributeSet attrs) {
        // Defaults are the minus and plus images, a range of 0 to Integer.MAX_VALUE and an initial
        // count of 0. These must be read before pluginEdit runs, since it shows count as the
        // starting text.
        TypedArray attributeValues = context.obtainStyledAttributes(attrs, R.styleable.CountEditView);
        this.minusSrc = attributeValues.getResourceId(R.styleable.CountEditView_countSubSrc, R.drawable.minus);
        this.plusSrc = attributeValues.getResourceId(R.styleable.CountEditView_countPlusSrc, R.drawable.plus);
        this.maxCount = attributeValues.getInt(R.styleable.CountEditView_countMax, Integer.MAX_VALUE);
        this.minCount = attributeValues.getInt(R.styleable.CountEditView_countMin, 0);
        this.count = attributeValues.getInt(R.styleable.CountEditView_countNum, 0);
        attributeValues.recycle();
        // 16 is Gravity.CENTER_VERTICAL.
        setGravity(16);
        int padding = DeviceUtils.dip2px(context, 4.0f);
        // The minimum height is four times the side padding, so 16dp where the side padding is
        // 4dp.
        setMinimumHeight(padding * 4);
        setPadding(padding, 0, padding, 0);
        this.minusView = pluginImage(context, this.minusSrc);
        this.minusView.setId(R.id.minus_count);
        this.plusView = pluginImage(context, this.plusSrc);
        this.plusView.setId(R.id.plus_count);
        this.minusView.setOnClickListener(this);
        this.plusView.setOnClickListener(this);
        this.mCountEdit = pluginEdit(context);
        // Swallow touches on the edit field while the view is disabled
        this.mCountEdit.setOnTouchListener(new OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                return !CountEditView.this.isEnabled();
            }
        });
        // -2 is WRAP_CONTENT and -1 is MATCH_PARENT: the buttons are full height at their own
        // width, and the field spans the whole row beneath them.
        LayoutParams plusParam = new LayoutParams(-2, -1);
        LayoutParams minusParam = new LayoutParams(-2, -1);
        LayoutParams editParam = new LayoutParams(-1, -1);
        minusParam.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        plusParam.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        // The field is added first, so the buttons, added later, draw above it at the edges and
        // get touches there.
        addView(this.mCountEdit, editParam);
        addView(this.minusView, minusParam);
        addView(this.plusView, plusParam);
    }

    private ImageView pluginImage(Context context, int src) {
        ImageView ivImage = new ImageView(context);
        ivImage.setImageResource(src);
        int padding = DeviceUtils.dip2px(context, 2.0f);
        ivImage.setPadding(padding, padding, padding, padding);
        return ivImage;
    }

    protected EditText pluginEdit(Context context) {
        EditText etCount = new EditText(context);
        // 2 is InputType.TYPE_CLASS_NUMBER, which opens a numeric keyboard.
        etCount.setInputType(2);
        etCount.setText(String.valueOf(this.count));
        etCount.setTextSize(14.0f);
        etCount.setPadding(0, 0, 0, 0);
        // 17 is Gravity.CENTER.
        etCount.setGravity(17);
        etCount.setBackgroundColor(0);
        etCount.setTextColor(Color.parseColor("#000000"));
        // Registered after the initial setText, so that the initial count does not pass through
        // afterTextChanged.
        etCount.addTextChangedListener(this);
        etCount.setCursorVisible(true);
        // 6 is EditorInfo.IME_ACTION_DONE.
        etCount.setImeOptions(6);
        return etCount;
    }

    /**
     * The buttons only write the text one higher or lower, so count 3 with plus writes "4"; range
     * and listener checks happen in afterTextChanged. Clicks are ignored while the view is
     * disabled.
     */
    public void onClick(View v) {
        if (isEnabled()) {
            int newCount = this.count;
            switch (v.getId()) {
                case R.id.minus_count:
                    newCount--;
                    StatHelper.clickEvent(StatConfig.Tiandan_jiajianhao);
                    break;
                case R.id.plus_count:
                    newCount++;
                    StatHelper.clickEvent(StatConfig.Tiandan_jiajianhao);
                    break;
            }
            this.mCountEdit.setText(String.valueOf(newCount));
        }
    }

    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    /**
     * Each setText here re-enters this method. The nested pass reads the text just written, finds
     * it equal to count and returns after placing the cursor, which ends the recursion.
     */
    public void afterTextChanged(Editable s) {
        int newCount;
        try {
            String str = this.mCountEdit.getText().toString().trim();
            // Clearing the field writes "0", which re-enters this method and goes through the
            // range and listener checks.
            if (TextUtils.isEmpty(str)) {
                newCount = 0;
                this.mCountEdit.setText(Integer.toString(newCount));
            } else {
                newCount = Integer.parseInt(str);
            }
        } catch (Exception e) {
            newCount = this.count;
            this.mCountEdit.setText(String.valueOf(this.count));
            this.mCountEdit.setSelection(String.valueOf(this.count).length());
        }
        if (newCount == this.count) {
            this.mCountEdit.setSelection(Integer.toString(newCount).length());
            return;
        }
        // Example: with min 1, max 5 and count 3, typing "9" clamps it to 5, which is then offered
        // to the listener. If accepted, count becomes 5; if rejected, count stays 3. Either way
        // the field shows the stored value with the cursor at its end.
        if (newCount < this.minCount) {
            newCount = this.minCount;
        }
        if (newCount > this.maxCount) {
            newCount = this.maxCount;
        }
        if (this.changedListener == null || this.changedListener.onChangedListener(this, newCount)) {
            this.count = newCount;
        } else {
            newCount = this.count;
        }
        this.mCountEdit.setText(String.valueOf(this.count));
        this.mCountEdit.setSelection(String.valueOf(this.count).length());
    }

    /**
     * The range setters only rewrite the text when the current count falls outside the new bound,
     * letting afterTextChanged clamp it and consult the listener; they never assign count
     * directly.
     */
    public void setMinCount(int minCount) {
        this.minCount = minCount;
        if (this.count < minCount) {
            this.mCountEdit.setText(String.valueOf(minCount));
        }
    }

    public void setMaxCount(int maxCount) {
        this.maxCount = maxCount;
        if (this.count > maxCount) {
            this.mCountEdit.setText(String.valueOf(maxCount));
        }
    }

    /**
     * Clears the inner field's focus, which holds the cursor and keyboard, before the layout's
     * own.
     */
    public void clearFocus() {
        this.mCountEdit.clearFocus();
        super.clearFocus();
    }

    public EditText getCountEdit() {
        return this.mCountEdit;
    }

    /**
     * The value goes through the field like typed input, so it is clamped and can be vetoed;
     * getCount afterwards may differ from the argument.
     */
    public void setCount(int count) {
        if (this.count != count) {
            this.mCountEdit.setText(String.valueOf(count));
        }
    }

    public int getCount() {
        return this.count;
    }

    public void setChangedListener(OnCountChangedListener changedListener) {
        this.changedListener = changedListener;
    }

    public interface OnCountChangedListener {
        // Returns false to reject the new count
        boolean onChangedListener(CountEditView view, int count);
    }
}
