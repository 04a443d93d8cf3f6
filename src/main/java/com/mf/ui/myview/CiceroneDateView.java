/*
 * Shows a tappable date label that opens a date picker and reports the picked date to a listener,
 * checked against an optional start bound and end bound. The construction path inflates the label
 * and shows today's date. Setters replace the current date or the bounds. A tap opens the picker
 * at the current date, and the result goes through one date-set handler. That handler either
 * accepts the date, updating the label, or reports the bound it broke.
 */
package com.mf.ui.myview;

import android.app.DatePickerDialog;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.DatePicker;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.braritia.seller.R;

import java.util.Calendar;
import java.util.Locale;

public class CiceroneDateView extends FrameLayout implements OnClickListener {

    private Context context;
    private View view;
    /**
     * Date shown in the label and used as the picker's starting date; only its year, month and day
     * fields are written by this class.
     */
    private Calendar scenicCalendar = Calendar.getInstance(Locale.CHINA);
    private OnDateChangeListener onDateChangeListener;
    /**
     * Inclusive lower bound for accepted dates; defaults to the moment the view was built, time of
     * day included.
     */
    private Calendar canStartCalendar = Calendar.getInstance(Locale.CHINA);
    /**
     * Exclusive upper bound; null means no upper limit.
     */
    private Calendar canEndCalendar;
    private TextView textView_scenic_date;

    public CiceroneDateView(Context context) {
        super(context);
        initView(context);
    }

    public CiceroneDateView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public CiceroneDateView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        this.context = context;
        // The guard keeps the label from being inflated and added twice if this method is ever
        // called again on the same instance.
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.item_union_scenic_date, null);
            textView_scenic_date = (TextView) view.findViewById(R.id.textView_scenic_date);
            // Calendar months are zero-based, so 1 is added for display: MONTH 2 is shown as 3月.
            textView_scenic_date.setText(scenicCalendar.get(Calendar.YEAR) + "年" + (scenicCalendar.get(Calendar.MONTH) + 1) + "月" + scenicCalendar.get(Calendar.DAY_OF_MONTH) + "日");
            textView_scenic_date.setOnClickListener(this);
            view.setVisibility(VISIBLE);
            addView(view);
        }
    }

    /**
     * Replaces the date object itself without refreshing the label, so the view then shares the
     * caller's Calendar and later date changes write into that object.
     */
    public void setStartDate(Calendar calendar) {
        scenicCalendar = calendar;
    }

    public void setCanStartDate(Calendar calendar) {
        canStartCalendar = calendar;
    }

    public void setCanEndDate(Calendar calendar) {
        canEndCalendar = calendar;
    }

    /**
     * The dialog starts at the current date, and its result is handled by the date-set listener
     * below.
     */
    public void showDate() {
        new DatePickerDialog(context, listener, scenicCalendar.get(Calendar.YEAR), scenicCalendar.get(Calendar.MONTH), scenicCalendar.get(Calendar.DAY_OF_MONTH)).show();
    }

    /**
     * Only the year, month and day are copied, so the stored time of day is kept; the label is
     * refreshed from the argument.
     */
    public void setScenicDate(Calendar calendar) {
        scenicCalendar.set(Calendar.YEAR, calendar.get(Calendar.YEAR));
        scenicCalendar.set(Calendar.MONTH, calendar.get(Calendar.MONTH));
        scenicCalendar.set(Calendar.DAY_OF_MONTH, calendar.get(Calendar.DAY_OF_MONTH));
        TextView textView_scenic_date = (TextView) view.findViewById(R.id.textView_scenic_date);
        textView_scenic_date.setText(calendar.get(Calendar.YEAR) + "年" + (calendar.get(Calendar.MONTH) + 1) + "月" + calendar.get(Calendar.DAY_OF_MONTH) + "日");
    }

    /**
     * Takes a one-based month: month 3 is stored as Calendar.MONTH 2 and shown as 3月.
     */
    public void setScenicDate(int year, int month, int day) {
        scenicCalendar.set(Calendar.YEAR, year);
        scenicCalendar.set(Calendar.MONTH, month - 1);
        scenicCalendar.set(Calendar.DAY_OF_MONTH, day);
        TextView textView_scenic_date = (TextView) view.findViewById(R.id.textView_scenic_date);
        textView_scenic_date.setText(year + "年" + month + "月" + day + "日");
    }

    @Override
    public void onClick(View v) {
        showDate();
    }

    /**
     * type 0 means the date was accepted, 1 means it was at or after the end bound, and 2 means it
     * was before the start bound. The date passed is the accepted date or the bound it broke, with
     * a one-based month.
     */
    public interface OnDateChangeListener {
        void onDateChange(CiceroneDateView ciceroneDateView, int type, int year, int month, int day);
    }

    public void setOnContentListener(OnDateChangeListener onDateChangeListener) {
        this.onDateChangeListener = onDateChangeListener;
    }

    private DatePickerDialog.OnDateSetListener listener = new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePicker datePicker, int year, int month, int dayOfMonth) {
            // c keeps the current time of day, and compareTo compares full instants, so on the
            // bound's own day the outcome also depends on the clock fields of both calendars.
            Calendar c = Calendar.getInstance();
            c.set(Calendar.YEAR, year);
            c.set(Calendar.MONTH, month);
            c.set(Calendar.DAY_OF_MONTH, dayOfMonth);

            // A date is accepted only when a listener is registered; with no listener the picked
            // date is dropped and the label stays unchanged.
            if (onDateChangeListener != null && c.compareTo(canStartCalendar) >= 0 && (canEndCalendar == null || c.compareTo(canEndCalendar) < 0)) {
                setScenicDate(c);
                onDateChangeListener.onDateChange(CiceroneDateView.this, 0, scenicCalendar.get(Calendar.YEAR), scenicCalendar.get(Calendar.MONTH) + 1, scenicCalendar.get(Calendar.DAY_OF_MONTH));
            } else if (onDateChangeListener != null && canEndCalendar != null && c.compareTo(canEndCalendar) >= 0) {
                onDateChangeListener.onDateChange(CiceroneDateView.this, 1, canEndCalendar.get(Calendar.YEAR), canEndCalendar.get(Calendar.MONTH) + 1, canEndCalendar.get(Calendar.DAY_OF_MONTH));
            } else if (onDateChangeListener != null) {
                onDateChangeListener.onDateChange(CiceroneDateView.this, 2, canStartCalendar.get(Calendar.YEAR), canStartCalendar.get(Calendar.MONTH) + 1, canStartCalendar.get(Calendar.DAY_OF_MONTH));
            }
        }
    };


}
