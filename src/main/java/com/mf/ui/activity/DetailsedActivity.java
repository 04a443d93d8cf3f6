/*
 * Shows one transaction, which it receives as the Serializable "bean" extra from the list screen.
 * initView reads the bean, binds the views and sets the amount and time label. initData then fills
 * the remaining text fields from the same bean, so it relies on bean having been set first.
 */
package com.mf.ui.activity;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mf.framework.base.BaseActivity;
import com.mf.model.bean.DetailsWallerBean;
import com.mf.util.DateUtil;
import com.mf.util.TextUtil;
import com.braritia.seller.R;

public class DetailsedActivity extends BaseActivity {

	private TextView tv_money,tv_ordId,tv_productname,tv_creattime, tv_paygold,tv_other;
    private RelativeLayout rl_other,rl_gold;
	private DetailsWallerBean.Details bean;
	private TextView tv_order_type,pay_time,tv_shengyu;//tv_order_type 订单交易或者退款
	@Override
	protected void initView() {
		setContentView(R.layout.activity_detailsed);
		setTitleName("交易详情");
		// The extra must be present, because bean.type is read below without a null check.
		bean = (DetailsWallerBean.Details) getIntent().getSerializableExtra("bean");
		tv_money = (TextView) findViewById(R.id.tv_money);
		tv_ordId = (TextView) findViewById(R.id.tv_ordId);
		tv_productname = (TextView) findViewById(R.id.tv_productname);
		tv_other = (TextView) findViewById(R.id.tv_other);
		tv_paygold = (TextView) findViewById(R.id.tv_paygold);
		tv_creattime = (TextView) findViewById(R.id.tv_creattime);
		pay_time = (TextView) findViewById(R.id.pay_time);
		rl_other = (RelativeLayout) findViewById(R.id.rl_other);
		rl_gold = (RelativeLayout) findViewById(R.id.rl_gold);
		tv_order_type = (TextView) findViewById(R.id.tv_order_type);
		tv_shengyu = (TextView) findViewById(R.id.tv_shengyu);
		
		// Amount formatting follows the list: a 元 suffix for type "1" and a ￥ prefix for type "0",
		// but no "+" for positive values; any other type leaves the view unchanged.
		if ("1".equals(bean.type)) {
			tv_money.setText(TextUtil.get2format(bean.payAmount)+"元");
		}else if ("0".equals(bean.type)) {
			tv_money.setText("￥"+TextUtil.get2format(bean.payAmount));
		}
		
		// isRefund "9" switches the label to the refund-time text; every other value, null
		// included, gives the creation-time text.
		if ("9".equals(bean.isRefund)) {
			tv_order_type.setText("交易退款时间");
		}else {
			tv_order_type.setText("交易创建时间");
		}
		
	}

	@Override
	protected void initListener() {

	}

	@Override
	protected void initData() {
		tv_ordId.setText(bean.orderId);
		tv_productname.setText(bean.productName);
		tv_shengyu.setText(bean.goldAfter);
		tv_creattime.setText(DateUtil.toymdhm(bean.createDate));
		// When payDate is null or empty, the pay time falls back to createDate.
		if (bean.payDate==null||"".equals(bean.payDate)) {
			pay_time.setText(DateUtil.toymdhm(bean.createDate));
		}else {
			pay_time.setText(DateUtil.toymdhm(bean.payDate));
		}
    }

	@Override
	public void onClick(View v) {

	}

}
