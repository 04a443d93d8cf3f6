/*
 * Sends a queryCheckTime request for a product, date and strategy, and hands the decoded answer to
 * the listener. onResult parses every reply as a map of strings, whatever its tag, and drops the
 * answer when no listener is set.
 */
package com.mf.model;

import com.google.gson.reflect.TypeToken;
import com.mf.framework.base.BaseActivity;
import com.mf.framework.base.BaseModel;
import com.mf.util.GsonUtil;

import java.util.HashMap;

/**
 * 入园时间 of a product on a date: the answer's starttime and endtime go to the listener.
 */
public class CheckTimeModel extends BaseModel {
	private OnCheckTimeListener listener;

	public void setListener(OnCheckTimeListener listener) {
		this.listener = listener;
	}

	/**
	 * The activity is passed on each call rather than kept, and the reply goes to whichever
	 * listener is set when it arrives.
	 */
	public void checkTime(BaseActivity activity, String productId, String date, String strategyId) {
		HashMap<String, Object> map = new HashMap<>();
		map.put("method", "queryCheckTime");
		map.put("productId", productId);
		map.put("date", date);
		map.put("strategyId", strategyId);
		request(activity, "http://api.tickets.example/appapi/bapi", map);
	}

	@Override
	protected void onResult(String url, String json, String tag) {
		super.onResult(url, json, tag);
		HashMap<String, String> map = GsonUtil.getModel(json, new TypeToken<HashMap<String, String>>() {
		}.getType());
		if (listener != null) {
			listener.result(map);
		}
	}

	public interface OnCheckTimeListener {
		void result(HashMap<String, String> map);
	}
}
