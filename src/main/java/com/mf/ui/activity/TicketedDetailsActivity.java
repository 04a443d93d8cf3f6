/*
 * Hosts a product page in a ProgressWebView and turns its link clicks into native booking screens.
 * initView reads the intent extras and sets the title. initData installs a WebViewClient that
 * intercepts every navigation, decodes the payload carried in the link and starts a booking
 * activity with it, then loads the product page for mProductId.
 */
package com.mf.ui.activity;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.google.gson.reflect.TypeToken;
import com.mf.framework.base.BaseActivity;
import com.mf.ui.activity.orderprocess.reserved.CharteredBusReservedActivity;
import com.mf.ui.activity.orderprocess.reserved.ReservedActivity;
import com.mf.ui.activity.orderprocess.reserved.ShuttleBusReservedActivity;
import com.mf.ui.activity.orderprocess.reserved.SpecialtyReservedActivity;
import com.mf.ui.myview.ProgressWebView;
import com.mf.util.GsonUtil;
import com.mf.util.MD5Utils;
import com.mf.util.SharedPreferencesUtil;
import com.braritia.seller.R;

import java.lang.reflect.Type;
import java.util.HashMap;

public class TicketedDetailsActivity extends BaseActivity {
	private ProgressWebView mWeb_ticket;
	private String mProductId,typeValue,sc,scc;
	@Override
	protected void initView() {
		setContentView(R.layout.activity_ticketdetails);
		mWeb_ticket = (ProgressWebView) findViewById(R.id.web_ticket);
		mProductId=getIntent().getStringExtra("productId");
		sc=getIntent().getStringExtra("sc");
		scc=getIntent().getStringExtra("scc");
		typeValue=getIntent().getStringExtra("typeValue");
		// A non-empty sc is converted with MD5Utils.str2utf8 before it becomes the title;
		// otherwise scc is used as it stands.
		if(sc!=null&&sc.length()>0){
			setTitleName(MD5Utils.str2utf8(sc));
		}else {
			setTitleName(scc);
		}
	}

	@Override
	protected void initListener() {

	}

	@Override
	protected void initData() {
		mWeb_ticket.setWebViewClient(new WebViewClient(){

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				Class cls = ReservedActivity.class;
				String url1 = new String(url);
				// URLs with fewer than three "&"-separated parts are ignored. Part
				// two is a Base64 payload and part three selects the handling.
				String[] split = url1.split("&");
				if (split.length < 3) {
					return true;
				}
				String s = split[1];
				String c = split[2];
				if (s.length()>0){
					s = MD5Utils.getFromBase64(s);
				}else {
					showToast("网络异常,请稍候重试");
					return true;
				}
				// The category is read only when part three equals "3"; any other value opens
				// ReservedActivity. The decoded payload must be a JSON object with categoryId, or
				// toString on the missing value throws. Matching uses categoryId's text: 4002 and
				// 9 go to the chartered-bus screen, and 7000, 1000, 4001, 9000 and 8000 go to the
				// shuttle-bus screen. 5000 goes to the specialty screen, and any other value stays
				// with ReservedActivity.
				if (c.equals("3")){
					Type type = new TypeToken<HashMap<String, Object>>() {  }.getType();
					HashMap<String, Object> json = (HashMap<String, Object>) GsonUtil.getModel(s, type);
					Object categoryId = json.get("categoryId");
					String categoryIdStr = categoryId.toString();
					if (categoryIdStr.equals("4002")) {
						cls = CharteredBusReservedActivity.class;
					}
					else if(categoryIdStr.equals("9")){
						cls = CharteredBusReservedActivity.class;
					}
					else if(categoryIdStr.equals("7000")){
						cls = ShuttleBusReservedActivity.class;
					}
					else if(categoryIdStr.equals("1000")){
						cls = ShuttleBusReservedActivity.class;
					}
					else if(categoryIdStr.equals("4001")){
						cls = ShuttleBusReservedActivity.class;
					}
					else if(categoryIdStr.equals("9000")){
						cls = ShuttleBusReservedActivity.class;
					}
					else if(categoryIdStr.equals("8000")){
						cls = ShuttleBusReservedActivity.class;
					}
					else if(categoryIdStr.equals("5000")){
						cls = SpecialtyReservedActivity.class;
					}
				}
				// The decoded string, not the parsed map, goes to the target screen as the "json"
				// extra.
				startActivity(new Intent(getApplication(), cls).putExtra("json", s));
				return true;
			}
		});
		// mProductId must be non-null, and an empty id loads nothing, so the page stays blank.
		if (mProductId.length()>0){
			// The stored token goes in the query string. It is empty when none is stored. The backend serves its pages under h5/.
			String url="http://www.ticketsite.example/h5/mf-product.html?productId="+mProductId+"&typeValue="+typeValue+"&token="+SharedPreferencesUtil.readString("token", "");
			mWeb_ticket.loadUrl(url);
		}
	}

	@Override
	public void onClick(View v) {
		v.getId();
	}

}
