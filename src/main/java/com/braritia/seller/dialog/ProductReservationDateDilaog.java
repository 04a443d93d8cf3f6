/*
 * Bottom calendar dialog that lists every month from the first to the last productDateList entry
 * and lets the user pick a usable day. init adds one month view per month. initMonthDays builds
 * each month's day grid on a background thread and posts it to MyHandler, which creates the day
 * cells in that month's FlowLayout. Days with a state-0 product date are bold and clickable, and
 * the others are grey. show(listener, orderDate) stores both and highlights the order date among
 * the cells built so far. Tapping a usable day dismisses the dialog and reports the day through
 * ChoiseListener.
 */
package com.braritia.seller.dialog;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.braritia.seller.R;
import com.braritia.seller.apientity.product.GetCreateOrderInfoResEntity;
import com.braritia.seller.customview.FlowLayout;
import com.braritia.seller.utils.DateUtil;
import com.braritia.seller.utils.DeviceUtils;

import java.lang.ref.WeakReference;
import java.util.Calendar;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class ProductReservationDateDilaog extends BaseProductReservationDialog {

    private ViewGroup contentView;
    /**
     * Text colour for days that have no usable product date.
     */
    private final int DISABLED_COLOR = Color.parseColor("#DDDDDD");
    /**
     * Background of the cell whose date equals orderDate.
     */
    private final int SELECT_BG_COLOR = Color.parseColor("#ffa801");
    private GetCreateOrderInfoResEntity.ResponseBody responseBody;
    private ChoiseListener choiseListener;
    private String orderDate;
    /**
     * Maps "yyyy-MM-dd" strings to their day cells as handleMessage builds them, so show can
     * re-colour the selection later. Only cells already built are in the map.
     */
    private Map<String,TextView> dayMaps = new HashMap<>();
    /**
     * Attached only to usable days, whose tag is a DayInfo. The month it reports is the 0-based
     * Calendar month, time is that day's local midnight, and week comes from the matched product
     * date.
     */
    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            dismiss();
            DayInfo info = (DayInfo) v.getTag();
            choiseListener.choise(info.year,info.month,info.day,info.time,info.week);
        }
    };

    /**
     * Cells are 45dp tall and one seventh of the screen wide, so seven fill a row. On a 1080 px
     * screen that is 1080/7 = 154 px each.
     */
    private int dayH = DeviceUtils.dip2px(getContext(),45);
    private int dayW = getContext().getResources().getDisplayMetrics().widthPixels/7;

    /**
     * Handler() binds to the looper of the thread constructing the dialog, so handleMessage and
     * the cell views run there.
     */
    private MyHandler handler = new MyHandler(this);

    public ProductReservationDateDilaog(Context context, GetCreateOrderInfoResEntity.ResponseBody responseBody) {
        super(context, R.style.BottomDialog_backgroundDimEnabled);
        setContentView(R.layout.dialog_product_reservation_date);
        // init uses contentView, so it must run after initViews has bound it.
        init(responseBody);
    }

    @Override
    protected void initViews() {
        setOnClickListener(R.id.iv_close);
        this.contentView = (ViewGroup) bindView(R.id.ll_content);
    }

    @Override
    protected void baseDialogOnClick(View view) {
        switch (view.getId()){
            case R.id.iv_close:
                dismiss();
                break;
        }
    }

    /**
     * Left empty, so the dialog only opens through show(listener, orderDate).
     */
    @Override
    @Deprecated
    public void show() {

    }

    public void show(ChoiseListener choiseListener,String orderDate) {
        this.orderDate = orderDate;
        Set<String> keys = dayMaps.keySet();
        // Highlights the matching cell and clears the rest, so a previous selection does not stay
        // coloured. Cells still being built get their highlight in handleMessage instead.
        for(String key:keys){
            if(key.equals(orderDate)){
                dayMaps.get(key).setBackgroundColor(SELECT_BG_COLOR);
            }else{
                dayMaps.get(key).setBackgroundColor(Color.TRANSPARENT);
            }
        }
        // onClickListener calls the listener directly when a day is tapped, so it must be set
        // before any tap.
        this.choiseListener = choiseListener;
        super.show();
    }


    private void init(GetCreateOrderInfoResEntity.ResponseBody body){
        this.responseBody = body;
        // With a null or empty list both values stay 0 and both calendars stay at the current
        // time, so only the current month is shown.
        long startDate = 0L;
        long enddate   = 0L;
        if(body.productDateList!=null && body.productDateList.size()>0) {
            // The list is taken as ordered by date: the first entry sets the start month and the
            // last sets the end month.
            startDate = DateUtil.getDate(body.productDateList.get(0).date, "yyyy-MM-dd");
            enddate = DateUtil.getDate(body.productDateList.get(body.productDateList.size()-1).date, "yyyy-MM-dd");
        }

        Calendar ecalendar = Calendar.getInstance();
        if(enddate>0){
            ecalendar.setTimeInMillis(enddate);
        }
        final int eyear = ecalendar.get(Calendar.YEAR);
        final int emonth = ecalendar.get(Calendar.MONTH);

        Calendar scalendar = Calendar.getInstance();
        if(startDate>0){
            scalendar.setTimeInMillis(startDate);
        }
        contentView.removeAllViews();
        LayoutInflater inflater = LayoutInflater.from(getContext());
        // one month view per month from the first to the last available date
        while (true){
            final View itemView = inflater.inflate(R.layout.dialog_product_reservation_date_item,contentView,false);
            initMonthDays(itemView,scalendar);

            contentView.addView(itemView);
            scalendar.add(Calendar.MONTH,1);
            int cyear = scalendar.get(Calendar.YEAR);
            int cmonth = scalendar.get(Calendar.MONTH);
            if(eyear<cyear || (eyear==cyear && emonth<cmonth)){
                break;
            }
        }
    }

    private void initMonthDays(final View itemView, final Calendar calendar) {
        TextView monthTv = (TextView) bindView(itemView,R.id.tv_title);
        final FlowLayout flowLayout = (FlowLayout) bindView(itemView,R.id.fll_days);
        // Year and month are copied before the thread starts because init keeps advancing the same
        // Calendar right after this call.
        final int year = calendar.get(Calendar.YEAR);
        final int month = calendar.get(Calendar.MONTH);
        monthTv.setText(DateUtil.formatDate(calendar.getTimeInMillis(),"yyyy年MM月"));

        // Each month posts its own result carrying its own FlowLayout, so results can arrive in
        // any order and still fill the right month.
        new Thread(){
            @Override
            public void run() {
                List<DayMessage> result = new LinkedList<DayMessage>();
                DayInfo[] infos = getMonthDays(year,month);
                DayInfo info = null;
                GetCreateOrderInfoResEntity.ResponseBody.ProductDateList pdl = null;
                for(int j=0,count = infos.length;j<count;j++){
                    info = infos[j];
                    pdl = null;
                    if(info!=null){
                        // Padding slots have no DayInfo and get no product date.
                        pdl  = getProductCanUseDate(info.dateString);
                    }
                    result.add(new DayMessage(flowLayout,info,pdl));
                }
                handler.sendMessage(handler.obtainMessage(0,result));
            }
        }.start();
    }

    /**
     * Returns the first entry with state 0 and a non-null date that starts with ds, or null if
     * none matches. Using startsWith lets the entry's date carry a time after the day.
     */
    private GetCreateOrderInfoResEntity.ResponseBody.ProductDateList getProductCanUseDate(String ds){
        GetCreateOrderInfoResEntity.ResponseBody.ProductDateList pdl = null;
        if(responseBody.productDateList!=null){
            for(GetCreateOrderInfoResEntity.ResponseBody.ProductDateList pdlitem : responseBody.productDateList){
                if(pdlitem.state==0 && pdlitem.date!=null && pdlitem.date.startsWith(ds)){
                    pdl = pdlitem;
                    break;
                }
            }
        }
        return pdl;
    }

    /**
     * One cell is added per grid entry, including null padding entries, which stay blank so the
     * 1st lands under its weekday.
     */
    protected final void handleMessage(Message msg) {
        List<DayMessage> result = (List<DayMessage>) msg.obj;
        for(int j=0,count = result.size();j<count;j++) {
            DayMessage item = result.get(j);
            TextView dayTxtView = createDayTextView();
            item.flowLayout.addView(dayTxtView,new ViewGroup.LayoutParams(dayW,dayH));
            if(item.dayInfo==null){
                dayTxtView.setText("");
            }else{
                // orderDate is null until show runs, and equals(null) is false, so nothing is
                // highlighted then.
                if(item.dayInfo.dateString.equals(orderDate)){
                    dayTxtView.setBackgroundColor(SELECT_BG_COLOR);
                }
                dayMaps.put(item.dayInfo.dateString,dayTxtView);
                dayTxtView.setText(String.valueOf(item.dayInfo.day));
                if(item.dateList!=null){
                    // The week is copied from the product date onto the DayInfo so the click
                    // listener can report it.
                    item.dayInfo.week = item.dateList.week;
                    dayTxtView.setTextColor(Color.BLACK);
                    dayTxtView.setTag(item.dayInfo);
                    dayTxtView.getPaint().setFakeBoldText(true);
                    dayTxtView.setOnClickListener(onClickListener);
                }else{
                    dayTxtView.getPaint().setFakeBoldText(false);
                    dayTxtView.setTextColor(DISABLED_COLOR);
                }
            }
        }
    }

    private TextView createDayTextView(){
        TextView tv = new TextView(getContext());
        tv.setTextSize(12);
        tv.setGravity(Gravity.CENTER);
        return tv;
    }

    private DayInfo[] getMonthDays(int year, int month){
        Calendar mCalendar = Calendar.getInstance();
        mCalendar.set(Calendar.YEAR, year);
        mCalendar.set(Calendar.MONTH, month);
        mCalendar.set(Calendar.DAY_OF_MONTH,1);
        // Time fields are zeroed so each DayInfo.time is that day's local midnight.
        mCalendar.set(Calendar.HOUR_OF_DAY, 0);
        mCalendar.set(Calendar.MINUTE, 0);
        mCalendar.set(Calendar.SECOND, 0);
        mCalendar.set(Calendar.MILLISECOND, 0);

        // leading null entries pad the grid up to the weekday of the 1st
        int index = mCalendar.get(Calendar.DAY_OF_WEEK)-Calendar.SUNDAY;
        // Example: a 30-day month whose 1st is a Wednesday has DAY_OF_WEEK 4, so index = 4 - 1 =
        // 3, the array length is 33 and slots 0 to 2 stay null.
        int d = mCalendar.getActualMaximum(Calendar.DAY_OF_MONTH);
        DayInfo[] result = new DayInfo[index+d];
        int k = 1;
        for(int i = 0;i < d;i++){
            DayInfo info = new DayInfo();
            info.year = year;
            info.month = month;
            info.day = k;
            info.time = mCalendar.getTimeInMillis();
            info.dateString = DateUtil.formatDate(info.time,"yyyy-MM-dd");
            result[index+i] = info;
            k++;
            mCalendar.add(Calendar.DAY_OF_MONTH,1);
        }
        return result;
    }

    /**
     * Carries one grid entry from the worker thread to the handler: the target month layout, the
     * day (null for padding) and the matching product date (null if the day is not usable).
     */
    private static class DayMessage{
        public FlowLayout flowLayout;
        public GetCreateOrderInfoResEntity.ResponseBody.ProductDateList dateList;
        public DayInfo dayInfo;
        public DayMessage(FlowLayout flowLayout,DayInfo info,GetCreateOrderInfoResEntity.ResponseBody.ProductDateList dateList){
            this.flowLayout = flowLayout;
            this.dayInfo = info;
            this.dateList = dateList;
        }
    }

    /**
     * month is the 0-based Calendar month. week is set only for usable days, in handleMessage.
     */
    private static class DayInfo{
        public int year;
        public int month;
        public int day;
        public long time;
        public int week;
        public String dateString;
    }

    /**
     * Holds the dialog weakly, so pending messages do not keep it alive. If it has been collected,
     * the message is dropped.
     */
    private static class MyHandler extends Handler {
        private WeakReference<ProductReservationDateDilaog> mWeakBanner;

        public MyHandler(ProductReservationDateDilaog banner) {
            mWeakBanner = new WeakReference<>(banner);
        }

        @Override
        public void handleMessage(Message msg) {
            ProductReservationDateDilaog banner = mWeakBanner.get();
            if (banner!=null) {
                banner.handleMessage(msg);
            }
        }
    }

    public interface ChoiseListener{
        void choise(int year, int month, int day,long time,int week);
    }

}
