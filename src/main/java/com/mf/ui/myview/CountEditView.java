/*
 * Builds a counter control in code: a subtract image on the left, an add image on the right and a
 * count text stretched between them. Bounds and the initial count come from XML attributes. Each
 * image click moves the count by one, clamps it to the bounds, refreshes the text and then
 * notifies an optional listener. setCount clamps too, but it does not notify.
 */
package com.mf.ui.myview;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.mf.framework.screenpercent.PercentLayoutHelper;
import com.mf.framework.screenpercent.PercentRelativeLayout;
import com.mf.util.ViewUtil;
import com.braritia.seller.R;

public class CountEditView extends PercentRelativeLayout {

    private Context context;
    private OnCountChangeListener onCountChangeListener;
    private TextView textView_count;
    /**
     * Current value; kept within minCount..maxCount by the click handler and setCount, though the
     * XML initial value is not clamped.
     */
    private int count;
    private int minCount = 0;
    private int maxCount = 100;
    private ImageView imageView_add;
    private ImageView imageView_subtract;

    /**
     * Both images share this handler and are told apart by the Integer tags set in initView: 1 for
     * subtract and 2 for add.
     */
    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int tag = (int) v.getTag();
            switch (tag) {
                case 1: {
                    count--;
                    // Clamping happens before the listener runs, so at count 0 with minCount 0 a
                    // subtract click leaves 0 and onSubtract still fires with 0.
                    if (count < minCount) {
                        count = minCount;
                    }
                    reflashCount();
                    if (onCountChangeListener != null) {
                        onCountChangeListener.onSubtract(count, minCount, maxCount);
                    }
                }
                break;
                case 2: {
                    count++;
                    // Likewise, at maxCount 100 an add click keeps 100 and onAdd still fires.
                    if (count > maxCount) {
                        count = maxCount;
                    }
                    reflashCount();
                    if (onCountChangeListener != null) {
                        onCountChangeListener.onAdd(count, minCount, maxCount);
                    }
                }
                break;
            }
        }
    };


    public CountEditView(Context context) {
        super(context);
        this.context = context;
        initView(null);
    }

    public CountEditView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView(attrs);
    }

    public CountEditView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initView(attrs);
    }

    private void initView(AttributeSet attrs) {
        setGravity(Gravity.CENTER_VERTICAL);
        // The attributes of R.styleable.CountEditView, read by name. Missing bounds keep their field
        // defaults; other missing attributes read as 0.
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.CountEditView);
        int src_subtract = array.getResourceId(R.styleable.CountEditView_countSubSrc, 0);
        int src_add = array.getResourceId(R.styleable.CountEditView_countPlusSrc, 0);
        count = array.getInt(R.styleable.CountEditView_countNum, 0);
        minCount = array.getInt(R.styleable.CountEditView_countMin, minCount);
        maxCount = array.getInt(R.styleable.CountEditView_countMax, maxCount);
        array.recycle();
        imageView_subtract = new ImageView(context);
        // Generated ids let the count text be placed between the images with RIGHT_OF and LEFT_OF
        // rules.
        int subtract_id = ViewUtil.getViewId();
        imageView_subtract.setId(subtract_id);
        imageView_subtract.setTag(1);
        imageView_subtract.setPadding(10, 10, 10, 10);
        // With no icon attribute the image gets neither an icon nor the shared background, but it
        // stays clickable.
        if (src_subtract != 0) {
            imageView_subtract.setImageResource(src_subtract);
            imageView_subtract.setBackgroundResource(R.drawable.count_edit_bg);
        }
        imageView_subtract.setOnClickListener(onClickListener);
        // Width and height are given as 0 here and set through the percent layout info on the next
        // lines.
        LayoutParams subtract_params = new LayoutParams(0, 0);
        subtract_params.getPercentLayoutInfo().widthPercent = new PercentLayoutHelper.PercentLayoutInfo.PercentVal(1f, false);
        subtract_params.getPercentLayoutInfo().heightPercent = new PercentLayoutHelper.PercentLayoutInfo.PercentVal(1f, false);
        addView(imageView_subtract, subtract_params);

        imageView_add = new ImageView(context);
        imageView_add.setTag(2);
        imageView_add.setPadding(10, 10, 10, 10);
        if (src_add != 0) {
            imageView_add.setImageResource(src_add);
            imageView_add.setBackgroundResource(R.drawable.count_edit_bg);
        }
        imageView_add.setOnClickListener(onClickListener);
        LayoutParams add_params = new LayoutParams(0, 0);
        add_params.getPercentLayoutInfo().widthPercent = new PercentLayoutHelper.PercentLayoutInfo.PercentVal(1f, false);
        add_params.getPercentLayoutInfo().heightPercent = new PercentLayoutHelper.PercentLayoutInfo.PercentVal(1f, false);
        // Only the add image is pinned to the right; the subtract image keeps the default left
        // position.
        add_params.addRule(ALIGN_PARENT_RIGHT);
        int add_id = ViewUtil.getViewId();
        imageView_add.setId(add_id);
        addView(imageView_add, add_params);

        int minW = context.getResources().getDimensionPixelSize(R.dimen.view_size_80);
        textView_count = new TextView(context);
        textView_count.setMinWidth(minW);
        textView_count.setText(String.valueOf(count));
        textView_count.setGravity(Gravity.CENTER);
        textView_count.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        textView_count.setBackgroundResource(R.drawable.count_edit_bg);
        // Height -1 is MATCH_PARENT; the width follows from the RIGHT_OF and LEFT_OF rules, with
        // 10px gaps to each image.
        LayoutParams count_params = new LayoutParams(0, -1);
        count_params.setMargins(10, 0, 10, 0);
        count_params.addRule(RIGHT_OF, subtract_id);
        count_params.addRule(LEFT_OF, add_id);
        addView(textView_count, count_params);
    }

    /**
     * Clamps before storing: with bounds 0..100, setCount(150) stores and shows 100. The change
     * listener is not called.
     */
    public void setCount(int count) {
        if (count < minCount) {
            count = minCount;
        } else if (count > maxCount) {
            count = maxCount;
        }
        this.count = count;
        this.textView_count.setText(String.valueOf(count));
    }

    /**
     * Changing a bound does not re-clamp or redraw the current count; only the next click or
     * setCount applies it.
     */
    public void setMinCount(int count) {
        this.minCount = count;
    }

    public void setMaxCount(int count) {
        this.maxCount = count;
    }

    private void reflashCount() {
        textView_count.setText(String.valueOf(count));
    }

    public int getCount() {
        return this.count;
    }

    public interface OnCountChangeListener {
        void onSubtract(int count, int minCount, int maxCount);

        void onAdd(int count, int minCount, int maxCount);
    }

    public void setOnCountChangeListener(OnCountChangeListener onCountChangeListener) {
        this.onCountChangeListener = onCountChangeListener;
    }
}
