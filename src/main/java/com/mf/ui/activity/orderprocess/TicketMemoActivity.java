/*
 * Shows a ticket memo layout that closes itself on any registered click.
 */
package com.mf.ui.activity.orderprocess;

import android.view.View;
import android.widget.ScrollView;

import com.mf.framework.base.BaseActivity;
import com.braritia.seller.R;

public class TicketMemoActivity extends BaseActivity {
	private ScrollView scrollView;

	@Override
	protected void initView() {
		setContentView(R.layout.activity_ticket_memo);
		scrollView = (ScrollView) findViewById(R.id.scrollView_ticket_memo);
	}

	@Override
	protected void initListener() {
		setClickListener(R.id.layout__ticket_memo_base);
		setClickListener(scrollView);
		setClickListener(R.id.layout_ticket_memo);
	}

	@Override
	protected void initData() {
		
	}

	/**
	 * Every case, default included, calls finish, so a tap on the base layout, the scroll view or
	 * the memo layout closes the screen.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.layout__ticket_memo_base:
			finish();
			break;
		case R.id.scrollView_ticket_memo:
			finish();
			break;
		case R.id.layout_ticket_memo:
			finish();
			break;

		default:
			finish();
			break;
		}
	}
}
