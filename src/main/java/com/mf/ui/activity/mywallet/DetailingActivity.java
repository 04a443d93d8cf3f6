/*
 * Shows wallet transactions of one balance type with pull-to-refresh. The type comes from the
 * "type" intent extra. initData and pull-down ask WallerModel for page 1 with tag "111", and
 * pull-up asks for the next page with tag "222". loaddata replaces or appends the adapter's list
 * by that tag, then ends the refresh.
 */
package com.mf.ui.activity.mywallet;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.mf.framework.BaseAdapter.CommonAdapter;
import com.mf.framework.BaseAdapter.ViewHolder;
import com.mf.framework.base.BaseActivity;
import com.mf.framework.pullrefrash.PullToRefreshBase;
import com.mf.framework.pullrefrash.PullToRefreshListView;
import com.mf.model.WallerModel;
import com.mf.model.bean.WalletDetailBean;
import com.mf.util.TextUtil;
import com.braritia.seller.R;

import java.util.List;

public class DetailingActivity extends BaseActivity implements PullToRefreshBase.OnRefreshListener<ListView> {
	private PullToRefreshListView lv_detailing;
	private CommonAdapter adapter;
	private WallerModel waller_detail;
	/**
	 * Balance type sent with every query; MyWalletActivity passes "20" for available and "21" for
	 * frozen.
	 */
	private String type;
	private int pagenum=1;// 当前页码

	@Override
	protected void initView() {
		// 设置xml布局
		setContentView(R.layout.activity_detailing);
		// 设置页面title
		setTitleName("交易明细");
		type=getIntent().getStringExtra("type");
		lv_detailing=(PullToRefreshListView)findViewById(R.id.lv_detailing);
		// Every row reuses one layout of label/value sub-views. Labels are rewritten on each bind,
		// and the balance and remarks rows are hidden, though the balance value is still filled
		// in.
		adapter=new CommonAdapter<WalletDetailBean.DetailBean>(getApplication(), null, R.layout.item_list_transaction_detail){

			@Override
			public void convert(ViewHolder helper, WalletDetailBean.DetailBean item) {
				// A null item leaves the row's views untouched.
				if(item!=null){
					helper.setText(R.id.tv_right, item.createTime);
					//加载布局，用同一个布局，先隐藏不显示的布局，再赋值
					((TextView)helper.getView(R.id.tv_abstract).findViewById(R.id.tv_left)).setText("摘要");
					((TextView)helper.getView(R.id.tv_transactionObject).findViewById(R.id.tv_left)).setText("交易对象");
					((TextView)helper.getView(R.id.tv_transactionAmount).findViewById(R.id.tv_left)).setText("发生金额");
					helper.getView(R.id.tv_balance).setVisibility(View.GONE);
					((TextView)helper.getView(R.id.tv_orderId).findViewById(R.id.tv_left)).setText("订单号");
					helper.getView(R.id.tv_remarks).setVisibility(View.GONE);

					((TextView)helper.getView(R.id.tv_abstract).findViewById(R.id.tv_right)).setText(item.remarks);
					((TextView)helper.getView(R.id.tv_transactionObject).findViewById(R.id.tv_right)).setText(item.supplierName);
					((TextView)helper.getView(R.id.tv_transactionAmount).findViewById(R.id.tv_right)).setText(TextUtil.isnull(item.resellerAcountMoney));
					((TextView)helper.getView(R.id.tv_balance).findViewById(R.id.tv_right)).setText(item.accountBalanceMoney);
					((TextView)helper.getView(R.id.tv_orderId).findViewById(R.id.tv_right)).setText(item.orderId);
				}

			}
		};
		lv_detailing.setAdapter(adapter);
		waller_detail=new WallerModel(this);

	}

	@Override
	protected void initListener() {
		//设置刷新模式 + 刷新控件的滑动监听
		lv_detailing.setMode(PullToRefreshBase.Mode.BOTH);
		lv_detailing.setOnRefreshListener(this);

		
	}

	@Override
	protected void initData() {
		// Without a non-empty type, no first query is sent, and the list stays empty until a pull
		// gesture.
		if(type!=null&&type.length()>0){
			waller_detail.querynewDetails("1",type,"111");
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {


		}
	}

	/**
	 * An empty first page toasts and clears the list, while an empty later page only toasts. Any
	 * other tag changes nothing but still stops the refresh.
	 */
	public void loaddata(List<WalletDetailBean.DetailBean> list, String tag) {
		if ("111".equals(tag)) {
			if (list.size() == 0) {
				showToast("目前没有交易信息...");
			}
			adapter.setmDatas(list);
		} else if ("222".equals(tag)) {
			if (list.size() == 0) {
				showToast("没有更多信息...");
			} else {
				adapter.addlist(list);
			}
		}
		// 停止刷新
		lv_detailing.onRefreshComplete();
	}
	@Override
	public void onRefresh(PullToRefreshBase<ListView> refreshView) {
		// 刷新
		if (refreshView.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_START) {
			pagenum=1;
			waller_detail.querynewDetails("1", type,"111");
		} else if (refreshView.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_END) {
			pagenum++;
			// pagenum only resets on pull-down; for example, two pull-ups after a reset request
			// pages "2" then "3".
			waller_detail.querynewDetails(pagenum+"", type,"222");
		}
		
	}
}
