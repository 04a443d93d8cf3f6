/*
 * Holds the ticket's date and seat list in data and arrayList, and show redraws both. Picking
 * another date releases the seats held for the previous date through queryDetails and clears the
 * list. The seat button sends the current date and seats to the seat page under request code 1. A
 * non-empty seat list coming back is written into the ticket and returned; an empty one keeps this
 * screen open.
 */
package com.mf.ui.activity;

import android.content.Intent;
import android.view.View;
import android.widget.DatePicker;
import android.widget.TextView;

import com.mf.framework.base.BaseActivity;
import com.mf.model.ChooseSeatModel;
import com.mf.model.DataChooseModel;
import com.mf.model.bean.SeatBean;
import com.mf.model.bean.TicketBean;
import com.mf.ui.activity.orderprocess.SeatSelectionActtivity;
import com.mf.util.DateUtil;
import com.mf.util.GsonUtil;
import com.mf.util.SharedPreferencesUtil;
import com.braritia.seller.R;

import java.util.ArrayList;

/**
 * 选座 of a show ticket ("json", a TicketBean, and "sceneId"): its date (tv_data), then its seats
 * on the seat page (btn); answers the ticket with date and seats as the Serializable "bean".
 */
public class ChooseSeatActivity extends BaseActivity {
    /**
     * lastData is the date the current seats belong to; it is compared with data to detect a date
     * change.
     */
    private String productid,sceneId,data,lastData;
    private TextView tv_choosed, tv_data;
    private Intent intent;
    /**
     * Read when the activity object is created, before initView, with DateUtil.currentime() as the
     * default.
     */
    private String current_time=SharedPreferencesUtil.readString("current_time", DateUtil.currentime());
    private ArrayList<String> array;
private ArrayList<String> arrayList=new ArrayList<>();
    private ChooseSeatModel choose;
    private TicketBean bean;
    private String lockSeat="";


    @Override
    protected void initView() {
        setContentView(R.layout.activity_choose_seat);
        cancelBackButton();
        setTitleName("选择场次和座位");
        tv_data = (TextView) findViewById(R.id.tv_data);
        tv_choosed = (TextView) findViewById(R.id.tv_choosed);
    }

    @Override
    protected void initData() {
        intent = getIntent();
        bean = GsonUtil.getModel(intent.getStringExtra("json"), TicketBean.class);
        sceneId = intent.getStringExtra("sceneId");
        productid = bean.getProductId();
        data = bean.getDate();
        lastData = data;
        // Null seats become an empty list, so show and the isEmpty checks never see null.
        arrayList = bean.getSeats() == null ? new ArrayList<String>() : bean.getSeats();
        choose = new ChooseSeatModel(this);
        show();
    }

    private void show() {
        // e.g. with screenings 2, the label reads the date followed by "  第2场".
        tv_data.setText(data + "  第" + bean.getScreenings() + "场");
        tv_choosed.setText("已选" + arrayList.size() + "个座位 " + choose.ListtoString(arrayList));
    }

    @Override
    protected void initListener() {
        setClickListener(R.id.btn);
        setClickListener(R.id.tv_data);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_data:
                // Only the success callback acts; cancelling the picker leaves the date and seats
                // unchanged.
                new DataChooseModel(this, DateUtil.getFormatyMd(), new DataChooseModel.CallBack() {
                    @Override
                    public void DataChooseSucsee(String string) {
                        data = string;
                        // seats belong to one date: those of the last one are given back
                        if (!data.equals(lastData) && !arrayList.isEmpty()) {
                            // The old date and the seats joined by ListtoString go out with the
                            // "chooseSeat" tag; the list is cleared only after this call, so the
                            // call still carries the seats.
                            choose.queryDetails(bean.getScreenings(), lastData, bean.getArea(), sceneId,
                                    choose.ListtoString(arrayList), "chooseSeat");
                            arrayList.clear();
                        }
                        // Updated even when no seats were held, so the next change is compared
                        // against this date.
                        lastData = data;
                        show();
                    }

                    @Override
                    public void DataChooseCancle() {
                    }

                    @Override
                    public void setDatePicker(DatePicker datePicker) {
                    }
                });
                break;
            case R.id.btn:
                SeatBean seat = new SeatBean();
                seat.date = data;
                seat.productId = productid;
                seat.scienicId = sceneId;
                seat.sceneName = bean.getProductName();
                seat.screenings = bean.getScreenings();
                seat.area = bean.getArea();
                seat.selectedSeats = arrayList;
                seat.lockSeats = new ArrayList<>();
                // The seat data travels as JSON, so the seat page works on a copy; its answer
                // comes back in onActivityResult under request code 1.
                startActivityForResult(new Intent(this, SeatSelectionActtivity.class).putExtra("json", GsonUtil.getJson(seat)), 1);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent result) {
        super.onActivityResult(requestCode, resultCode, result);
        // Seats come back under "json"; a cancelled result or a missing extra changes nothing.
        if (requestCode == 1 && resultCode == RESULT_OK && result.getStringArrayListExtra("json") != null) {
            arrayList = result.getStringArrayListExtra("json");
            // An empty list replaces the old seats, shows zero seats and keeps this screen open.
            if (arrayList.isEmpty()) {
                show();
                showToast("请选择座位");
                return;
            }
            // Only here are the date and seats written into bean. The Intent received at start is
            // reused as the result, so it carries its original extras plus "bean".
            bean.setDate(data);
            bean.setSeats(arrayList);
            setResult(RESULT_OK, intent.putExtra("bean", bean));
            finish();
        }
    }


}
