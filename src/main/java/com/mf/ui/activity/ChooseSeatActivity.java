package com.mf.ui.activity;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.mf.framework.base.BaseActivity;
import com.mf.model.ChooseSeatModel;
import com.mf.model.bean.TicketBean;
import com.mf.util.DateUtil;
import com.mf.util.SharedPreferencesUtil;
import com.braritia.seller.R;

import java.util.ArrayList;

public class ChooseSeatActivity extends BaseActivity {
    private String productid,sceneId,data,lastData;
    private TextView tv_choosed, tv_data;
    private Intent intent;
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
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initListener() {
        setClickListener(R.id.btn);
        setClickListener(R.id.tv_data);

    }

    @Override
    public void onClick(View v) {

    }


}
