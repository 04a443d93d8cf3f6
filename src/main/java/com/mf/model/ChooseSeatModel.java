package com.mf.model;

import android.text.TextUtils;

import com.mf.framework.base.BaseActivity;
import com.mf.framework.base.BaseModel;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 选座: the seats chosen on the seat page stay locked for the order; queryDetails gives them back
 * when the order is dropped.
 */
public class ChooseSeatModel extends BaseModel {

	public ChooseSeatModel(BaseActivity context) {
		baseActivity = context;
	}

	/**
	 * 座位列表转文字: [A1, A2] gives "A1,A2", null gives "".
	 */
	public String ListtoString(ArrayList<String> seats) {
		return seats == null ? "" : TextUtils.join(",", seats);
	}

	/**
	 * 释放座位 of one show (screening, date, area) of a scenic spot.
	 */
	public void queryDetails(String screenings, String date, String area, String scienicId, String seats, String tag) {
		HashMap<String, Object> map = new HashMap<>();
		map.put("method", "releaseSeats");
		map.put("scienicId", scienicId);
		map.put("showStartTime", date);
		map.put("matchs", screenings);
		map.put("area", area);
		map.put("seats", seats);
		requestNoDialog("http://api.tickets.example/appapi/bapi", map, tag);
	}
}
