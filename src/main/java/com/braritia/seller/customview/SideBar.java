package com.braritia.seller.customview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.braritia.seller.utils.DeviceUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 字母索引栏
 * <p>
 * Draws the letters top to bottom, each in an equal share of the height. Touching or dragging
 * over a letter reports it and shows it in the text view set with setTextView until release.
 */
public class SideBar extends View {

    public interface OnTouchingLetterChangedListener {
        void onTouchingLetterChanged(String letter);
    }

    private List<String> mLetters = new ArrayList<String>();
    /**
     * Index of the letter under the finger, or -1 when not touched.
     */
    private int mChoose = -1;
    private Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private TextView mTextDialog;
    private OnTouchingLetterChangedListener mListener;

    public SideBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        // A to Z until setList gives the letters in use.
        for (char c = 'A'; c <= 'Z'; c++) {
            mLetters.add(String.valueOf(c));
        }
        mPaint.setTextSize(DeviceUtils.dip2px(context, 12));
        mPaint.setTextAlign(Paint.Align.CENTER);
    }

    public void setTextView(TextView textDialog) {
        this.mTextDialog = textDialog;
    }

    public void setList(List<String> letters) {
        mLetters = new ArrayList<String>(letters);
        mChoose = -1;
        invalidate();
    }

    public void setOnTouchingLetterChangedListener(OnTouchingLetterChangedListener listener) {
        this.mListener = listener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int size = mLetters.size();
        if (size == 0) {
            return;
        }
        float singleHeight = (float) getHeight() / size;
        Paint.FontMetrics fm = mPaint.getFontMetrics();
        for (int i = 0; i < size; i++) {
            mPaint.setColor(i == mChoose ? 0xFF3399FF : Color.GRAY);
            float y = singleHeight * i + singleHeight / 2 - (fm.ascent + fm.descent) / 2;
            canvas.drawText(mLetters.get(i), getWidth() / 2f, y, mPaint);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        int size = mLetters.size();
        int c = size == 0 ? -1 : (int) (event.getY() / getHeight() * size);
        switch (event.getAction()) {
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mChoose = -1;
                if (mTextDialog != null) {
                    mTextDialog.setVisibility(View.INVISIBLE);
                }
                invalidate();
                break;
            default:
                // Only a move onto another letter is reported.
                if (c != mChoose && c >= 0 && c < size) {
                    String letter = mLetters.get(c);
                    if (mListener != null) {
                        mListener.onTouchingLetterChanged(letter);
                    }
                    if (mTextDialog != null) {
                        mTextDialog.setText(letter);
                        mTextDialog.setVisibility(View.VISIBLE);
                    }
                    mChoose = c;
                    invalidate();
                }
                break;
        }
        return true;
    }
}
