/*
 * Lists the user's statements with pull-to-refresh at both ends and opens CheckAccountActivity for
 * a tapped row. onResume and pull-down ask the model for page 1 with tag "checking111". Pull-up
 * increments pagenum and asks for that page with tag "checking222". loaddata uses the tag to
 * replace or append the adapter's list, then ends the refresh animation.
 */
package com.mf.ui.activity.mywallet;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.mf.framework.BaseAdapter.CommonAdapter;
import com.mf.framework.BaseAdapter.ViewHolder;
import com.mf.framework.base.BaseActivity;
import com.mf.framework.pullrefrash.PullToRefreshBase;
import com.mf.framework.pullrefrash.PullToRefreshListView;
import com.mf.model.NewWallerModel;
import com.mf.model.bean.NewWalletBean;
import com.mf.util.UMUtils;
import com.braritia.seller.R;

import java.util.List;

public class CheckingActivity extends BaseActivity implements
		PullToRefreshBase.OnRefreshListener<ListView> {
	private PullToRefreshListView lv_cheaking; // 对账单列表
	private CommonAdapter adapter;
	private NewWallerModel swaller;
	private int pagenum=1;// 当前页码

	@Override
	protected void initView() {
		// 设置xml布局
		setContentView(R.layout.activity_cheaking);
		// 设置页面title
		setTitleName("对账单");
		lv_cheaking = (PullToRefreshListView) findViewById(R.id.lv_cheaking);
		swaller=new NewWallerModel(this);
		// Starts with no data; rows appear once loaddata supplies a list. Each row gets its period
		// plus status text and colour from the model, and passes the whole item as the "bean"
		// extra.
		adapter=new CommonAdapter<NewWalletBean.detailList>(this, null, R.layout.item_newwallet){

			@Override
			public void convert(ViewHolder helper, final NewWalletBean.detailList item) {
				helper.setText(R.id.tv_data, item.accountingMonthBegin+"至"+item.accountingMonthEnd);
				helper.setText(R.id.tv_state, swaller.seleteStatus(item.status));
				((TextView) helper.getView(R.id.tv_state)).setTextColor(getResources().getColor(swaller.seleteStatuscolor(item.status)));

				//监听
				helper.getView(R.id.rl_context).setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						UMUtils.UMEventCount(CheckingActivity.this, "mf_checksheet_cellclick");
						startActivity(new Intent(getApplicationContext(),
								CheckAccountActivity.class).putExtra("bean", item));

					}
				});


			}
		};
		lv_cheaking.setAdapter(adapter);
	}

	@Override
	protected void initListener() {

		//设置刷新模式 + 刷新控件的滑动监听
		lv_cheaking.setMode(PullToRefreshBase.Mode.BOTH);
		lv_cheaking.setOnRefreshListener(this);


	}	
    @Override
    public void onResume() {
    	super.onResume();
    	// Resetting pagenum on every resume keeps the next pull-up at page 2, matching the page 1
    	// query sent here. Returning from CheckAccountActivity also reloads, so status changes
    	// show up.
    	pagenum=1;
    	swaller.query("1", "checking111");
    }

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		}
	}
	@Override
	protected void initData() {
	}
	/**
	 * An empty first page still replaces the list, clearing it, while an empty later page leaves
	 * the list as is. A tag other than the two known ones changes no data but still ends the
	 * refresh.
	 */
	public void loaddata(List<NewWalletBean.detailList> list,String tag) {
		if ("checking111".equals(tag)) {// 刷新
			if(list.size()==0){
				showToast("当前没有信息...");
			}					
			adapter.setmDatas(list);
		} else if ("checking222".equals(tag)) {// 加载更多
			if (list.size() ==0) {
				showToast("没有更多信息...");
			} else {
				adapter.addlist(list);
			}
		}
		// 停止刷新
        lv_cheaking.onRefreshComplete();
	}

	@Override
	public void onRefresh(PullToRefreshBase<ListView> refreshView) {
		// 下拉刷新
		if (refreshView.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_START) {
			pagenum=1;
			swaller.query("1", "checking111");
			
		} else if (refreshView.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_END) {
			// Example: after a reset pagenum is 1, so the first pull-up asks for "2" and the next
			// for "3".
			pagenum++;
			swaller.query(pagenum+"", "checking222");
		}
		
	}


}
