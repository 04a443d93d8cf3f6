/*
 * Bill self-check screen that registers as a pull-to-refresh listener for list views. Its
 * lifecycle hooks, click handler, refresh callback, setAdapterData, refresh and addList all have
 * empty bodies, so setRefuse is the only method that acts.
 */
package com.mf.ui.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mf.framework.base.BaseActivity;
import com.mf.framework.pullrefrash.PullToRefreshBase;
import com.mf.framework.pullrefrash.PullToRefreshListView;
import com.mf.framework.screenpercent.PercentRelativeLayout;
import com.mf.model.CheckBillModel;
import com.mf.model.bean.OrderInfo;
import com.mf.ui.adapter.OrderListAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

//自助对账
public class SelectCheckBillActivity extends BaseActivity implements PullToRefreshBase.OnRefreshListener<ListView> {


    private Map<String,OrderInfo> orderInfoMap=new HashMap<>();

    private List<OrderInfo> billInfoList=new ArrayList<>();
    private List<Map> maps=new ArrayList<>();

    private RelativeLayout layout_select_check,layout_start_check;
    private PullToRefreshListView list_bill;
    //告警图片
    private ImageView img_check;
    //开始对账和结束对账
    private TextView text_start_check,txt_check_end,text_objection;

    private OrderListAdapter billListAdapter;
    private CheckBillModel checkBillModel;
    private PercentRelativeLayout title;

    private int currentPage=2;


    @Override
    protected void initView() {
    }

    @Override
    protected void initListener() {
    }

    @Override
    protected void initData() {
    }

    public void setAdapterData() {
    }

    public void refresh(){
    }

    public void addList(List<OrderInfo> productInfoList){
    }

    /**
     * Ends the pull-to-refresh animation on list_bill. list_bill must have been assigned before
     * this is called, and no shown method assigns it.
     */
    public void setRefuse(){
        list_bill.onRefreshComplete();
    }

    @Override
    public void onClick(View v) {
    }

    @Override
    public void onRefresh(PullToRefreshBase<ListView> refreshView) {
    }

}
