/*
 * Opens a date-picker dialog as soon as it is constructed, tracks the picked day in a Calendar,
 * and on confirm passes the date, formatted with the caller's SimpleDateFormat, to a callback;
 * cancel only notifies and closes. The calendar passed in, or the current time if none, sets the
 * start date.
 */
package com.mf.model;

import android.app.AlertDialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.DatePicker;
import android.widget.RelativeLayout;

import com.braritia.seller.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;

/**
 * 时间选择器
 */

public class DataChooseModel {

    private Context context;
    private CallBack callBack;
    private Calendar calendar;
    private AlertDialog dlg;


    public DataChooseModel(Context context, final SimpleDateFormat simpleDateFormat, CallBack callBack) {
        this(context, simpleDateFormat, callBack, null);
    }

    /**
     * A Calendar passed in is kept and changed in place as the user picks dates, so the caller's
     * object ends up holding the last picked day.
     */
    public DataChooseModel(Context context, final SimpleDateFormat simpleDateFormat, final CallBack callBack, Calendar calendar) {
        this.context = context;
        this.callBack = callBack;
        if (dlg == null) {
            dlg = new AlertDialog.Builder(context).create();
        }
        dlg.show();
        if (calendar == null) {
            this.calendar = Calendar.getInstance();
        } else {
            this.calendar = calendar;
        }

        Window window = dlg.getWindow();
        window.setContentView(R.layout.datepicker_layout);
        DatePicker dp = (DatePicker) window.findViewById(R.id.dpPicker);

        // The picker is handed to the caller before init sets its date.
        callBack.setDatePicker(dp);

        // Calendar and DatePicker both count months from zero, so the month goes across without
        // adjustment.
        dp.init(this.calendar.get(Calendar.YEAR), this.calendar.get(Calendar.MONTH),
                this.calendar.get(Calendar.DAY_OF_MONTH), new DatePicker.OnDateChangedListener() {
                    @Override
                    public void onDateChanged(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                        DataChooseModel.this.calendar.set(year, monthOfYear, dayOfMonth);

                    }

                });
        RelativeLayout yes = (RelativeLayout) window.findViewById(R.id.YES);
        yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Confirm and cancel read the callback field, so a callback set later through
                // setDataChoosecallback replaces the constructor's for these buttons, though
                // setDatePicker has already gone to the first one.
                DataChooseModel.this.callBack.DataChooseSucsee(simpleDateFormat.format(DataChooseModel.this.calendar.getTime()));
                dlg.cancel();
            }
        });
        RelativeLayout not = (RelativeLayout) window.findViewById(R.id.NO);
        not.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DataChooseModel.this.callBack.DataChooseCancle();
                dlg.cancel();
            }
        });
    }

    //设置日期选择回调
    public void setDataChoosecallback(CallBack callBack) {
        this.callBack = callBack;
    }

    public interface CallBack {
        void DataChooseSucsee(String string);

        void DataChooseCancle();

        void setDatePicker(DatePicker datePicker);
    }
}
