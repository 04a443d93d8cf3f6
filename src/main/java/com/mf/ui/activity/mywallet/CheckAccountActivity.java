/*
 * Shows one statement passed in from the list screen, fetches its detail, and lets the user open
 * product or order summaries or confirm or reject it. initView reads the "bean" extra to set the
 * title and to decide whether the bottom action bar shows. initData asks the model to query by
 * that bean's checkingId. LoadData is the public entry that fills the value rows and stores bean1,
 * and onClick ignores taps until it has run. Confirm and reject both go through a MyDialog whose
 * confirm callback calls the model.
 */
package com.mf.ui.activity.mywallet;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mf.dialog.MyDialog;
import com.mf.framework.base.BaseActivity;
import com.mf.model.NewWallerModel;
import com.mf.model.bean.NewWalletBean;
import com.mf.util.TextUtil;
import com.braritia.seller.R;

public class CheckAccountActivity extends BaseActivity {
	/**
	 * Each row is a shared item layout with a tv_left label and a tv_right value. The label is
	 * written once in initView, and only the right-hand TextView is kept.
	 */
	private TextView tv_state, tv_accountId, tv_accountDate,
			tv_distributor, tv_supplyObject, tv_currentShld,
			tv_currentAldy, tv_currentOwe, tv_prefecthBalance,
			tv_advanceOther, tv_mfPromotion, tv_otherPromotion;
	private TextView bt_product_summary,bt_order_summary,bt_sure_check,bt_refuse_check;
	/**
	 * bean comes from the intent and drives the title and bottom-bar visibility. bean1 is set only
	 * by LoadData and is what every click handler reads, so a null bean1 means the detail has not
	 * loaded yet.
	 */
	private NewWalletBean.detailList bean,bean1;
	private LinearLayout mLayout_bottom;
	private MyDialog dia;
	private NewWallerModel swaller;

	@Override
	protected void initView() {
		// 设置xml布局
		setContentView(R.layout.activity_check_account);
		// Requires the "bean" extra holding a NewWalletBean.detailList; it is dereferenced on the
		// next line, so the screen cannot start without it.
		bean = (NewWalletBean.detailList) getIntent().getSerializableExtra("bean");
		// 设置页面title
		setTitleName(bean.accountingMonthBegin+"至"+bean.accountingMonthEnd);
		
		((TextView)findViewById(R.id.tv_state).findViewById(R.id.tv_left)).setText("状态");
		tv_state=(TextView)findViewById(R.id.tv_state).findViewById(R.id.tv_right);
		((TextView)findViewById(R.id.tv_accountId).findViewById(R.id.tv_left)).setText("账单编号");
		tv_accountId=(TextView)findViewById(R.id.tv_accountId).findViewById(R.id.tv_right);
		((TextView)findViewById(R.id.tv_accountDate).findViewById(R.id.tv_left)).setText("账期");
		tv_accountDate=(TextView)findViewById(R.id.tv_accountDate).findViewById(R.id.tv_right);
		((TextView)findViewById(R.id.tv_distributor).findViewById(R.id.tv_left)).setText("分销商名称");
		tv_distributor=(TextView)findViewById(R.id.tv_distributor).findViewById(R.id.tv_right);
		((TextView)findViewById(R.id.tv_supplyObject).findViewById(R.id.tv_left)).setText("供应对象");
		tv_supplyObject=(TextView)findViewById(R.id.tv_supplyObject).findViewById(R.id.tv_right);
		((TextView)findViewById(R.id.tv_currentShld).findViewById(R.id.tv_left)).setText("本期应收");
		tv_currentShld=(TextView)findViewById(R.id.tv_currentShld).findViewById(R.id.tv_right);
		((TextView)findViewById(R.id.tv_currentAldy).findViewById(R.id.tv_left)).setText("本期已收");
		tv_currentAldy=(TextView)findViewById(R.id.tv_currentAldy).findViewById(R.id.tv_right);
		((TextView)findViewById(R.id.tv_currentOwe).findViewById(R.id.tv_left)).setText("本期欠款");
		tv_currentOwe=(TextView)findViewById(R.id.tv_currentOwe).findViewById(R.id.tv_right);
		((TextView)findViewById(R.id.tv_prefecthBalance).findViewById(R.id.tv_left)).setText("预存余额");
		tv_prefecthBalance=(TextView)findViewById(R.id.tv_prefecthBalance).findViewById(R.id.tv_right);
		((TextView)findViewById(R.id.tv_advanceOther).findViewById(R.id.tv_left)).setText("预收其它");
		tv_advanceOther=(TextView)findViewById(R.id.tv_advanceOther).findViewById(R.id.tv_right);
		((TextView)findViewById(R.id.tv_mfPromotion).findViewById(R.id.tv_left)).setText("魔方促销");
		tv_mfPromotion=(TextView)findViewById(R.id.tv_mfPromotion).findViewById(R.id.tv_right);
		((TextView)findViewById(R.id.tv_otherPromotion).findViewById(R.id.tv_left)).setText("其它促销");
		tv_otherPromotion=(TextView)findViewById(R.id.tv_otherPromotion).findViewById(R.id.tv_right);

		bt_product_summary=(TextView)findViewById(R.id.bt_product_summary);
		bt_order_summary=(TextView)findViewById(R.id.bt_product_summary);
		bt_sure_check=(TextView)findViewById(R.id.bt_product_summary);
		bt_refuse_check=(TextView)findViewById(R.id.bt_product_summary);
		mLayout_bottom=(LinearLayout)findViewById(R.id.layout_bottom);
		// For status "5", "6" or "3" the action bar is hidden. For any other status, including
		// null, since "5".equals(null) is false, it is shown.
		if("5".equals(bean.status)||"6".equals(bean.status)||"3".equals(bean.status)){
			Gone();
		}else{
			mLayout_bottom.setVisibility(View.VISIBLE);
		}
		dia=new MyDialog(this);
        swaller=new NewWallerModel(this);
	}
	public void Gone(){
		mLayout_bottom.setVisibility(View.GONE);
	}

	@Override
	protected void initListener() {
		// 商品汇总
		setClickListener(R.id.bt_product_summary);
		// 订单汇总
		setClickListener(R.id.bt_order_summary);
		// 确认对账单无误
		setClickListener(R.id.bt_sure_check);
		// 拒绝对账单
		setClickListener(R.id.bt_refuse_check);

	}

	@Override
	protected void initData() {
		// Queries with the id from the intent bean; the string tag names this screen to the model.
		swaller.query1(bean.checkingId,"CheckAccountActivity");
	}
	/**
	 * Fills the value rows from the loaded bean. The amount fields pass through TextUtil.isnull
	 * before display, while the number, period and distributor are set directly.
	 */
	public void LoadData(NewWalletBean.detailList bean){
		this.bean1=bean;
		tv_state.setText(swaller.seleteStatus(bean.status));
		tv_accountId.setText(bean.checkingNum);
		tv_accountDate.setText(bean.accountingMonthBegin+"至"+bean.accountingMonthEnd);
		tv_distributor.setText(bean.distributor);
		tv_currentShld.setText(TextUtil.isnull(bean.settleAmount));
		tv_currentAldy.setText(TextUtil.isnull(bean.settleReceived));
		tv_currentOwe.setText(TextUtil.isnull(bean.lackOfAmount));
		tv_prefecthBalance.setText(TextUtil.isnull(bean.remainingDeposits));
		tv_advanceOther.setText(TextUtil.isnull(bean.otherReceivedAmount));
		tv_mfPromotion.setText(TextUtil.isnull(bean.mfSalePromotion));
		tv_otherPromotion.setText(TextUtil.isnull(bean.otherSalePromotion));
	}

	@Override
	public void onClick(View v) {
		// Every branch below reads bean1.checkingId, so taps before LoadData has run are dropped.
		if (bean1 == null) {
			return;
		}
		switch (v.getId()) {
		// 商品汇总
		case R.id.bt_product_summary:
			// Both summary buttons open the same activity with the same id; only the "tag" extra,
			// "product" or "order", tells it which summary to build.
			startActivity(new Intent(this, OrderProductSummaryActivity.class)
					.putExtra("sellCheckingId", bean1.checkingId)
					.putExtra("tag", "product"));
			break;
		// 订单汇总
		case R.id.bt_order_summary:
			startActivity(new Intent(this, OrderProductSummaryActivity.class)
					.putExtra("sellCheckingId", bean1.checkingId)
					.putExtra("tag", "order"));
			break;
		case R.id.bt_sure_check:	//确认对账
			showDia("1");
			break;
		case R.id.bt_refuse_check:	//拒绝对账
			showDia("2");
			break;
		}
	}

	/**
	 * tag "1" means confirm and any other value means reject. The callback is set before the
	 * dialog is shown, so pressing confirm acts on the choice made by this call, using bean1's id.
	 */
	private void showDia(final String tag) {

			dia.setDataChoosecallback(new MyDialog.CallBack() {
				@Override
				public void conFirm() {
					if ("1".equals(tag)) {
						// Confirm sends the statement id straight to the model. Reject first shows
						// a toast and then sends the reject request.
						swaller.confirm(bean1.checkingId);
					} else {
						showToast("十分抱歉给你带来困扰，我们会尽快修正数据并重新发送订单");
						swaller.reject(bean1.checkingId);
					}
				}
			});
		if("1".equals(tag)){
			dia.initdata("确定对账单数据无误吗？");
		}
		else{
			dia.initdata("确定对账单数据没问题嘛？");
		}
			dia.show();  
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
}
