/*
 * Shows the terms-of-service page in a WebView loaded from a fixed remote address, reusing the
 * bill-explanation layout with its confirm button hidden.
 */
package com.mf.ui.activity;

import android.view.View;
import android.webkit.WebView;
import android.widget.Button;

import com.mf.framework.base.BaseActivity;
import com.braritia.seller.R;

public class PzjServiceTipActivity extends BaseActivity {
	private WebView web_explain;
	private Button bt_confirm;
	@Override
	protected void initView() {
		setContentView(R.layout.activity_check_bill_explain);
		web_explain = (WebView) findViewById(R.id.web_explain);
		bt_confirm = (Button) findViewById(R.id.bt_confirm);
		// With the button gone, the click listener registered in initListener gets no clicks, and
		// onClick is left empty.
		bt_confirm.setVisibility(View.GONE);
	}

	@Override
	protected void initListener() {
		setClickListener(R.id.bt_confirm);
	}
	@Override
	protected void initData() {
		setTitleName("服务条款");
		web_explain = (WebView) findViewById(R.id.web_explain);
		web_explain.loadUrl("https://www.tourshop.example/app/notice/agreement.html");
	}

	@Override
	public void onClick(View v) {
	}

}
