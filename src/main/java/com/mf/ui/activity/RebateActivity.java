/*
 * Shows a month's rebate breakdown. initData puts the current year-month in tv_tiqi and asks
 * QerryScenicModel for that month. Tapping rl_riqi opens a year-month picker, and the chosen month
 * replaces the label and repeats the query. loadData takes summary counts plus a list of maps from
 * a date key to RebateBean rows and hands that list to a CommonAdapter. Each row shows its date
 * and inflates one sub-view per bean.
 */
package com.mf.ui.activity;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.mf.framework.BaseAdapter.CommonAdapter;
import com.mf.framework.BaseAdapter.ViewHolder;
import com.mf.framework.base.BaseActivity;
import com.mf.model.DataChooseModel;
import com.mf.model.QerryScenicModel;
import com.mf.model.bean.RebateBean;
import com.mf.util.DateUtil;
import com.mf.util.TextUtil;
import com.braritia.seller.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class RebateActivity extends BaseActivity {
    /**
     * Year-month text shown in tv_tiqi and sent with the first query. current_time below is parsed
     * as a long for the picker's maximum, so it must hold digits only.
     */
    private String currenttime  =DateUtil.getCurrendYearMonth();
    private String current_time =DateUtil.currentime();
    private TextView tv_tiqi,tv_orderCount,tv_payCount,tv_inComeCount,tv_header;
    private ListView lv_list;
    private QerryScenicModel model;
    private CommonAdapter adapter;
    private Calendar mCalendar;
    /**
     * keys is written by convert for each row and read right after, so it only carries the date
     * key of the row being bound.
     */
    private String keys,data;
    private LayoutInflater inflater;
    @Override
    protected void initView() {
        setContentView(R.layout.mf_activity_rebate);
        model=new QerryScenicModel(this);
        tv_tiqi  = (TextView) findViewById(R.id.tv_tiqi);
        tv_orderCount = (TextView) findViewById(R.id.tv_orderCount);//成交订单
        tv_payCount = (TextView) findViewById(R.id.tv_payCount);
        tv_inComeCount = (TextView) findViewById(R.id.tv_inComeCount);//佣金总收入
        tv_header= (TextView) findViewById(R.id.tv_header);
        lv_list = (ListView) findViewById(R.id.lv_list);
        //------日历----
        mCalendar = Calendar.getInstance();
        inflater =LayoutInflater.from(this);
         // Each item is expected to hold one date key. With more entries, keys ends as whichever
         // key the HashMap iterates last, and only that key's beans are shown.
         adapter = new CommonAdapter<HashMap<String,ArrayList<RebateBean>>>(getApplication(), null, R.layout.rebate) {
             @Override
             public void convert(ViewHolder helper, HashMap<String,ArrayList<RebateBean>>  item) {
               if(item!=null){
                   Iterator<Map.Entry<String, ArrayList<RebateBean>>> iter = item.entrySet().iterator();
                   while (iter.hasNext()) {
                       Map.Entry<String,  ArrayList<RebateBean>> entry = iter.next();
                       keys = entry.getKey();
                    }
                   helper.setText(R.id.tv_data, keys);
                    ArrayList<RebateBean> list = item.get(keys);
                   LinearLayout ll_context = helper.getView(R.id.ll_context);
                   // The ListView recycles rows, so the container may still hold sub-views from an
                   // earlier item. Clearing it first stops sub-rows from piling up.
                   ll_context.removeAllViews();
                   if(list!=null&&list.size()>0){
                       for (int i = 0; i <list.size() ; i++) {
                           View convertView = inflater.inflate(R.layout.rebate_content, null);
                              TextView tv_scenic = (TextView) convertView.findViewById(R.id.tv_scenic);
                              TextView tv_price = (TextView) convertView.findViewById(R.id.tv_price);
                              TextView tv_count = (TextView) convertView.findViewById(R.id.tv_count);
                              TextView tv_fanli = (TextView) convertView.findViewById(R.id.tv_fanli);
                              TextView tv_money = (TextView) convertView.findViewById(R.id.tv_money);
                              // Each sub-view is freshly inflated, so only the last sub-row has
                              // the view with id view hidden and every earlier one keeps it.
                              if(i==list.size()-1){
                                  convertView.findViewById(R.id.view).setVisibility(View.GONE);
                              }
                              tv_scenic.setText(list.get(i).productName);
                              tv_price.setText("￥"+list.get(i).price);
                              tv_count.setText("x"+list.get(i).count);//数量
                              tv_fanli.setText("返还款"+list.get(i).totalGold+"元");
                               // price and count must parse as floats, or parseFloat throws
                               // NumberFormatException. The total is their product: price "12.5"
                               // and count "2" give 25.0 for TextUtil.get2Double to format.
                               float price = Float.parseFloat(list.get(i).price);
                              tv_money.setText(TextUtil.get2Double(
                                      price*Float.parseFloat(list.get(i).count)
                            ));
                            ll_context.addView(convertView);
                       }
                   }
                }
             }
        };
        lv_list.setAdapter(adapter);
     }
    @Override
    protected void initListener() {
        setClickListener(R.id.rl_riqi);
    }

    @Override
    protected void initData() {
        setTitleName("返现明细");
        tv_tiqi.setText(currenttime);
        model.queryIncomeList(currenttime);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_riqi:
                showtime();
                break;
             default:
                  break;
        }
    }
    /**
     * list must be non-null because size() is called on it. An empty list still reaches the
     * adapter, so the previous month's rows are cleared and a toast is shown as well.
     */
    public void  loadData(String orderCount,String payCount, String inComeCount,ArrayList<HashMap<String,ArrayList<RebateBean>>>  list){
          tv_orderCount.setText(orderCount);
          tv_payCount.setText(payCount);
          tv_inComeCount.setText(inComeCount);
         if(list.size()==0){
             showToast("暂时没有数据");
             adapter.setmDatas(list);
        }else{
              adapter.setmDatas(list);
        }
    }
    //---日历----------
    private void showtime() {
        // The picker starts from DateUtil.getFormatyM(). Hiding the day column relies on the
        // DatePicker's inner view tree having a third child at that depth. A chosen date updates
        // the label and re-queries, while cancel leaves both unchanged.
        new DataChooseModel(this, DateUtil.getFormatyM(), new DataChooseModel.CallBack() {
            @Override
            public void setDatePicker(DatePicker dp) {
                //最大日期限制为当前时间，并隐藏日的选择列
                dp.setMaxDate(Long.parseLong(current_time));
                ((ViewGroup) ((ViewGroup) dp.getChildAt(0)).getChildAt(0)).getChildAt(2).setVisibility(View.GONE);
            }

            @Override
            public void DataChooseSucsee(String date) {
                tv_tiqi.setText(date);
                model.queryIncomeList(date);
            }
            @Override
            public void DataChooseCancle() {
            }
        });
    }
}
