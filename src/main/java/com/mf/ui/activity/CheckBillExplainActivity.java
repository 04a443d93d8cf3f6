/*
 * Shows the account reconciliation explanation: initView binds a web view and a confirm button,
 * and initData sets the title and loads a fixed page into the web view.
 */
package com.mf.ui.activity;

import android.view.View;
import android.webkit.WebView;
import android.widget.Button;

import com.mf.framework.base.BaseActivity;
import com.braritia.seller.R;

public class CheckBillExplainActivity extends BaseActivity{
    private WebView web_explain;
    private Button bt_confirm;
    @Override
    protected void initView() {
        setContentView(R.layout.activity_check_bill_explain);
        web_explain = (WebView) findViewById(R.id.web_explain);
        bt_confirm = (Button) findViewById(R.id.bt_confirm);
    }

    @Override
    protected void initListener() {
        setClickListener(R.id.bt_confirm);
    }

    @Override
    protected void initData() {
        setTitleName("对账说明");
        // This runs in initData, after initView has bound web_explain.
        web_explain.loadUrl("http://203.0.113.10/report/html/checkAccount.html");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId())
        {
           case R.id.bt_confirm:
                break;
        }
    }
}
