/*
 * Bottom dialog with hour and minute wheels for picking a time inside a start and end window.
 * show(hour, minute, start, end) parses the bounds, installs 00–23 and 00–59 wheel adapters,
 * preselects the given time and opens the dialog. On confirm, a time outside the window shows a
 * toast naming the bound and keeps the dialog open. An in-range time goes to OnResultListener and
 * the dialog closes. The dialog spans the full screen width.
 */
package com.braritia.seller.dialog;

import android.content.Context;
import android.graphics.Color;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import chs.com.dateselecter.wheelview.WheelView;
import chs.com.dateselecter.wheelview.adapter.NumericWheelAdapter;

import com.braritia.seller.MerchantApplication;
import com.braritia.seller.R;

public class ProductUseTimeDialog extends BaseBottomDialog{

    private OnResultListener onResultListener;
    private WheelView hourWheelView;
    private WheelView minuteWheelView;
    private TextView titleTv;
    private int startHour;
    private int startMinute;
    private int endHour;
    private int endMinute;
    private String startTime;
    private String endTime;

    public ProductUseTimeDialog(Context context, OnResultListener onResultListener) {
        super(context);
        this.onResultListener = onResultListener;
        setContentView(R.layout.dialog_product_use_time);
    }

    @Override
    protected void initViews() {
        super.initViews();
        this.titleTv = (TextView) bindView(R.id.tv_title);
        setOnClickListener(R.id.cancel_button);
        setOnClickListener(R.id.confirm_button);
        hourWheelView = (WheelView) bindView(R.id.wv_hour);
        minuteWheelView = (WheelView) bindView(R.id.wv_minute);
    }


    /**
     * Both setTitle overrides write to the layout's own title view instead of the window title.
     */
    @Override
    public void setTitle(CharSequence title) {
        titleTv.setText(title);
    }

    @Override
    public void setTitle(int titleId) {
        titleTv.setText(titleId);
    }

    @Override
    protected void baseDialogOnClick(View view) {
         switch (view.getId()){
             case R.id.cancel_button:
                 dismiss();
                 break;
             case R.id.confirm_button:
                 // Both adapters start at 0, so the wheel's current item index equals the hour or
                 // minute value.
                 int hour = hourWheelView.getCurrentItem();
                 int minute = minuteWheelView.getCurrentItem();
                 // Example: with a start of 09:30, picking 09:15 has an equal hour and 15 < 30, so
                 // the start toast appears and nothing is reported.
                 if(hour<startHour || (hour==startHour && minute<startMinute)){
                     MerchantApplication.getInstance().toastMessage(getContext().getString(R.string.save_order_starttime_tip,startTime));
                }else
                 if(hour>endHour || (hour==endHour && minute>endMinute)){
                     MerchantApplication.getInstance().toastMessage(getContext().getString(R.string.save_order_endtime_tip,endTime));
                 }else{
                     // The listener is optional, but a valid confirm always dismisses the dialog.
                     if(onResultListener!=null){
                         onResultListener.onResult(hour,minute);
                     }
                     dismiss();
                 }
                 break;
         }
    }

    /**
     * Left empty, so the dialog opens only through the four-argument show.
     */
    @Deprecated
    @Override
    public void show() {

    }

    /**
     * hour and minute preselect the wheels, and out-of-range values leave a wheel where it was.
     * The bounds are "HH:mm"; null or colon-less means 00:00 or 23:59. Only the first two parts
     * are read, so "09:30:00" is 09:30. A non-numeric part throws NumberFormatException.
     */
    public void show(int hour,int minute,String startTime,String endTime) {
        // The raw strings are kept so the toasts can quote the bound exactly as it was passed in.
        this.startTime = startTime;
        this.endTime = endTime;
        if(startTime!=null && startTime.indexOf(":")!=-1){
            String[] ss = startTime.split(":");
            startHour = Integer.valueOf(ss[0]);
            startMinute = Integer.valueOf(ss[1]);
        }else{
            startHour = 0;
            startMinute = 0;
        }

        if(endTime!=null && endTime.indexOf(":")!=-1){
            String[] ss = endTime.split(":");
            endHour = Integer.valueOf(ss[0]);
            endMinute = Integer.valueOf(ss[1]);
        }else{
            endHour = 23;
            endMinute = 59;
        }

        // The adapters are rebuilt on every show. "%02d" renders 7 as "07".
        NumericWheelAdapter adapter = new NumericWheelAdapter(getContext(), 0, 23, "%02d");
        this.hourWheelView.setViewAdapter(adapter);
        this.hourWheelView.setCyclic(false);
        adapter.setTextColor(Color.GRAY);
        if(hour>=0 && hour<=23) {
            this.hourWheelView.setCurrentItem(hour);
        }

        NumericWheelAdapter adapter1 = new NumericWheelAdapter(getContext(), 0, 59, "%02d");
        this.minuteWheelView.setViewAdapter(adapter1);
        this.minuteWheelView.setCyclic(false);
        adapter1.setTextColor(Color.GRAY);
        if(minute>=0 && minute<=59) {
            this.minuteWheelView.setCurrentItem(minute);
        }
        super.show();
    }

    @Override
    protected ViewGroup.LayoutParams getDialogParams() {
        // The width is the full screen width in pixels, and the height wraps the content.
        DisplayMetrics dm = getContext().getResources()
                .getDisplayMetrics();
        int w = dm.widthPixels;
        ViewGroup.LayoutParams mDilaogParams = new ViewGroup.LayoutParams(w, ViewGroup.LayoutParams.WRAP_CONTENT);
        return mDilaogParams;
    }

    public interface OnResultListener{
        void onResult(int hour,int minute);
    }


}
