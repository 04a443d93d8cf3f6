/*
 * Shows the wallet's available and frozen balances and the number of statements to check. Taps
 * lead to transaction details, withdrawal or statement history. Each onResume asks WallerModel for
 * fresh wallet data, and loadData fills the screen and turns the withdraw button on or off by the
 * available balance.
 */
package com.mf.ui.activity.mywallet;

import android.content.Intent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mf.dialog.MyDialog;
import com.mf.framework.base.BaseActivity;
import com.mf.model.WallerModel;
import com.mf.model.bean.WalletBean;
import com.mf.util.TextUtil;
import com.mf.util.UMUtils;
import com.braritia.seller.R;

public class MyWalletActivity extends BaseActivity {
	private TextView available_Balance, freezing_Balance, bt_withdrawals,
			bt_check_account;
	private RelativeLayout layout_available_Balance, layout_freezing_Balance;
	private MyDialog dia;
    private WallerModel wall;//数据
    private TextView tv_needCheakedNum;

	@Override
	protected void initView() {
		// 设置xml布局
		setContentView(R.layout.activity_mywallet);
		// 设置页面title
		setTitleName("我的钱包");
		layout_available_Balance = (RelativeLayout) findViewById(R.id.layout_available_Balance);
		layout_freezing_Balance = (RelativeLayout) findViewById(R.id.layout_freezing_Balance);
		available_Balance = (TextView) findViewById(R.id.available_Balance);
		freezing_Balance = (TextView) findViewById(R.id.freezing_Balance);
		bt_withdrawals = (TextView) findViewById(R.id.bt_withdrawals);
		tv_needCheakedNum=(TextView)findViewById(R.id.tv_needCheakedNum);
		dia = new MyDialog(this);
		wall = new WallerModel(this);
	}

	@Override
	protected void initListener() {
		// 可用余额
		setClickListener(R.id.layout_available_Balance);
		// 冻结余额
		setClickListener(R.id.layout_freezing_Balance);
		// 查看对账单历史
		setClickListener(R.id.bt_check_account);

	}

	@Override
	protected void initData() {
	}
	@Override
	public void onResume() {
		// Querying on every resume refreshes the balances after returning from the withdrawal or
		// detail screens.
		wall.querynew("MyWalletActivity");
		super.onResume();
	}
    public void loadData(WalletBean bean){
    	// Both balances pass through TextUtil.isnull, and the same strings are shown and later
    	// given to Float.parseFloat, so both must be numeric text.
    	String available=TextUtil.isnull(bean.balanceOfAvailable);
    	String Frozen=TextUtil.isnull(bean.balanceOfFrozen);
		available_Balance.setText(available);
		// The isnull result must parse as a number here, or parseFloat throws
		// NumberFormatException. The withdraw click is attached only when available is above zero,
		// and is detached otherwise, so "0.00" leaves it inert.
		if (Float.parseFloat(available) > 0) {
			// 可用余额大于0 可以点击提现
			setClickListener(R.id.bt_withdrawals);
		} else {
			bt_withdrawals.setOnClickListener(null);
			bt_withdrawals.setClickable(false);
		}
		if (Float.parseFloat(Frozen) > 0) {
		}
		freezing_Balance.setText(Frozen);
		// Prepending an empty string turns sellCheckingCount into its text form for setText.
		tv_needCheakedNum.setText(""+bean.sellCheckingCount);
    }
	@Override
	public void onClick(View v) {
		Intent intent;
		switch (v.getId()) {
		case R.id.layout_available_Balance:
			// 可用余额详情

			UMUtils.UMEventCount(this,"mf_available_balance");
			// The detail screen uses this type for all its queries: "20" for the available balance
			// here and "21" for the frozen balance below.
			startActivity(new Intent(this, DetailingActivity.class).putExtra(
					"type", "20"));
			break;
		case R.id.layout_freezing_Balance:
			// 冻结余额详情
			UMUtils.UMEventCount(this,"mf_freeze_balance");
			startActivity(new Intent(this, DetailingActivity.class).putExtra(
					"type", "21"));
			break;
		// Reached only while the available balance is above zero, because loadData attaches this
		// listener only then.
		case R.id.bt_withdrawals:
			// 提现页面
			UMUtils.UMEventCount(this,"mf_withdrawal");
			intent = new Intent(this, WithdrawMoneyActivity.class);
			startActivity(intent);
			break;
		case R.id.bt_check_account:
			// 对账单历史
			UMUtils.UMEventCount(this,"mf_check_sheet");
			intent = new Intent(this, CheckingActivity.class);
			startActivity(intent);
			break;
		}
	}
}
