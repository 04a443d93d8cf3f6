/*
 * Shows the wallet's available, frozen and rebate balances. initView binds the three text views,
 * initData has WallerModel query with the tag "wallet", and setWall writes a WalletBean's values
 * into the views. The views must be bound before setWall runs, or its setText calls fail.
 */
package com.mf.ui.activity;

import android.view.View;
import android.widget.TextView;

import com.mf.framework.base.BaseActivity;
import com.mf.model.WallerModel;
import com.mf.model.bean.WalletBean;
import com.mf.util.TextUtil;
import com.braritia.seller.R;

/**
 * 我的钱包 (older one, from HomeActivity): available, frozen and rebate balances.
 */
public class walletActivity extends BaseActivity {
	private TextView tv_available;
	private TextView tv_frozen;
	private TextView tv_rebate;

	@Override
	protected void initView() {
		setContentView(R.layout.activity_mf_wallet);
		setTitleName("我的钱包");
		tv_available = (TextView) findViewById(R.id.wallet_available);
		tv_frozen = (TextView) findViewById(R.id.wallet_frozen);
		tv_rebate = (TextView) findViewById(R.id.wallet_rebate);
	}

	@Override
	protected void initListener() {
	}

	@Override
	protected void initData() {
		new WallerModel(this).query("wallet");
	}

	public void setWall(WalletBean bean, String tag) {
		// isnull turns a missing balance into "0.00", so an absent value shows as ￥0.00 instead of
		// "null".
		tv_available.setText("可用余额：￥" + TextUtil.isnull(bean.balanceOfAvailable));
		tv_frozen.setText("冻结余额：￥" + TextUtil.isnull(bean.balanceOfFrozen));
		tv_rebate.setText("返还款：￥" + TextUtil.isnull(bean.resellerRebateAmount));
	}

	@Override
	public void onClick(View v) {
	}
}
