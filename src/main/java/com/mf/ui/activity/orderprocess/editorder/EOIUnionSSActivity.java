/*
 * Builds two clickable show-date layouts, one after the other, for a two-show combined ticket.
 * Clicks on either are only logged, and results go straight to the parent.
 */
package com.mf.ui.activity.orderprocess.editorder;

import android.content.Intent;
import android.view.View;

import com.mf.util.LogUtil;

/**
 * 联票之演出和演出
 */
public class EOIUnionSSActivity extends EditOrderInfoActivity {

	private View view_union_show1;
	private View view_union_show2;

	@Override
	public void initDate() {

		// 第一个演出
		view_union_show1 = createDateLayout(null, TYPE_SHOW_DATE);
		setClickListener(view_union_show1);

		// 第二个演出
		view_union_show2 = createDateLayout(null, TYPE_SHOW_DATE);
		setClickListener(view_union_show2);

	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		// Compares view ids and checks the first layout before the second; neither branch opens a
		// picker.
		if (v.getId() == view_union_show1.getId()) {// 选择场次和座位
			LogUtil.v("选择场次和座位1");
		} else if (v.getId() == view_union_show2.getId()) {// 选择场次和座位
			LogUtil.v("选择场次和座位2");
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

}
