/*
 * Screen that lists calendar days through CalendarListAdapter and hands one date, or an in/out
 * pair, back to the caller via setResult. initView reads the number of selectable days (default
 * 60), any preselected in and out days and the ISDOUBLE flag from the launching intent, then
 * builds the adapter with them. In single mode the adapter's onOrder callback finishes the screen
 * as soon as a day is picked, returning only ORDER_DAY. In double mode the picks are kept in inday
 * and outday and returned only when the title-bar confirm button is tapped with both set.
 */
package com.mf.ui.myview.calendarselector;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.mf.framework.base.BaseActivity;
import com.braritia.seller.R;

/**
 * 日期选择
 */
public class CalendarSelectorActivity extends BaseActivity implements View.OnClickListener  {

    /**
     * Intent extra keys shared with callers; ORDER_DAY and OUT_DAY carry the preselected days in
     * and the chosen days back out.
     */
    public static final String DAYS_OF_SELECT="days_of_select";
    public static final String ORDER_DAY="in_day";
    public static final String OUT_DAY="out_day";

    private  ListView listView;
    private int daysOfSelect;
    private String orderDay;
    private String inday="";
    private String outday="";
    private Boolean isdouble;


    @Override
    protected void initView() {
        setContentView(R.layout.calendar_selector);
        setTitleName("选择日历");
        daysOfSelect=getIntent().getIntExtra(DAYS_OF_SELECT,60);
        inday=getIntent().getStringExtra(ORDER_DAY);
        outday=getIntent().getStringExtra(OUT_DAY);
        // Missing extras become empty strings, so the length() checks in both callbacks never see
        // null.
        inday=inday==null?"":inday;
        outday=outday==null?"":outday;
        isdouble=getIntent().getBooleanExtra("ISDOUBLE", false);
        listView=(ListView) findViewById(R.id.lv_calendar);
        if(isdouble){
            this.setTitleBarRightTextButton("确定",0, 0, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //完成 选择的返回
                    if(inday.length()>0&&outday.length()>0){
                        // Reuses the launching intent, so its other extras go back to the caller
                        // alongside the chosen days.
                        Intent intent=getIntent();
                        intent.putExtra(ORDER_DAY,inday);
                        intent.putExtra(OUT_DAY,outday);
                        CalendarSelectorActivity.this.setResult(Activity.RESULT_OK,intent);
                        CalendarSelectorActivity.this.finish();
                    }

                }
            });
        }
        CalendarListAdapter adapter=new CalendarListAdapter(this,daysOfSelect,inday,outday,isdouble);
        listView.setAdapter(adapter);
        adapter.setOnCalendarDoubleListener(new CalendarListAdapter.OnCalendarDoubleListener() {
            @Override
            public void onOrder(String indy, String outdy) {
                inday=indy;
                outday=outdy;
                if(!isdouble){
                    // Single-date mode drops any out day; the result carries only ORDER_DAY and is
                    // sent on the first non-empty pick.
                    outday="";
                    //完成 选择的返回
                    if(inday.length()>0){
                        Intent intent=getIntent();
                        intent.putExtra(ORDER_DAY,inday);
                        CalendarSelectorActivity.this.setResult(Activity.RESULT_OK,intent);
                        CalendarSelectorActivity.this.finish();
                    }

                }
            }
        });
    }



    @Override
    protected void initListener() {

    }

    @Override
    protected void initData() {

    }


    @Override
    public void onClick(View v) {
        switch (v.getId()){

        }

    }

}
