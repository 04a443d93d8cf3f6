/*
 * Adds one layout of type TYPE_CICERONE_COUNT to the order-edit screen and passes clicks to the
 * parent handler.
 */
package com.mf.ui.activity.orderprocess.editorder;

import android.view.View;

/**
 * 导游
 */
public class EOICiceroneActivity extends EditOrderInfoActivity {


	@Override
	public void initDate() {
		createDateLayout(null, TYPE_CICERONE_COUNT);
	}
	
	@Override
	public void onClick(View v) {
		super.onClick(v);
	}

}
