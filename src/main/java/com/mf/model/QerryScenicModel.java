/*
 * Sends two requests to the same endpoint and splits the replies in onResult by tag. The income
 * tag builds the rebate list for RebateActivity, and any other tag is read as a scenic-spot list
 * for ScenicSearchActivity. Each branch casts the host, so the model must belong to the matching
 * activity.
 */
package com.mf.model;

import com.mf.framework.base.BaseActivity;
import com.mf.framework.base.BaseModel;
import com.mf.model.bean.RebateBean;
import com.mf.ui.activity.RebateActivity;
import com.mf.ui.activity.sortlistview.sortlistview.ScenicSearchActivity;
import com.mf.ui.activity.sortlistview.sortlistview.SortModel;
import com.mf.util.GsonUtil;
import com.braritia.seller.utils.CharacterParser;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 景区搜索 and 返现明细: queryScenes lists every scenic spot, each filed under the first letter of
 * its name's pinyin; queryIncomeList gives a month's rebates grouped by day.
 */
public class QerryScenicModel extends BaseModel {
	private static final String TAG_INCOME = "income";

	public QerryScenicModel(BaseActivity context) {
		baseActivity = context;
	}

	/**
	 * Any tag other than the income one works here, because onResult treats every other tag as a
	 * scenes reply.
	 */
	public void queryScenes(String tag) {
		HashMap<String, Object> map = new HashMap<>();
		map.put("method", "queryScenes");
		request(baseActivity, "http://api.tourseller.example/appapi/bapi", map, tag);
	}

	/**
	 * @param month yyyy-MM
	 */
	public void queryIncomeList(String month) {
		HashMap<String, Object> map = new HashMap<>();
		map.put("method", "queryIncomeList");
		map.put("month", month);
		request(baseActivity, "http://api.tourseller.example/appapi/bapi", map, TAG_INCOME);
	}

	@Override
	protected void onResult(String url, String json, String tag) {
		super.onResult(url, json, tag);
		if (TAG_INCOME.equals(tag)) {
			Income income = GsonUtil.getModel(json, Income.class);
			// one single-key map per day, in the order the days come
			LinkedHashMap<String, ArrayList<RebateBean>> days = new LinkedHashMap<>();
			if (income.list != null) {
				for (RebateBean bean : income.list) {
					// Rebates with the same date are gathered even when they are not adjacent,
					// under the place where that date first appears: dates 03, 01, 03 give day 03
					// with two rebates, then day 01 with one.
					if (!days.containsKey(bean.rebateDate)) {
						days.put(bean.rebateDate, new ArrayList<RebateBean>());
					}
					days.get(bean.rebateDate).add(bean);
				}
			}
			// Each day becomes its own one-entry HashMap, so the day order lives in the list and
			// not in the maps.
			ArrayList<HashMap<String, ArrayList<RebateBean>>> list = new ArrayList<>();
			for (Map.Entry<String, ArrayList<RebateBean>> day : days.entrySet()) {
				HashMap<String, ArrayList<RebateBean>> item = new HashMap<>();
				item.put(day.getKey(), day.getValue());
				list.add(item);
			}
			((RebateActivity) baseActivity).loadData(income.orderCount, income.payCount, income.inComeCount, list);
		} else {
			Scenes scenes = GsonUtil.getModel(json, Scenes.class);
			// A missing list is treated as empty, which gives no letters and no spots.
			ArrayList<SortModel> list = scenes.list == null ? new ArrayList<SortModel>() : scenes.list;
			ArrayList<String> keys = new ArrayList<>();
			CharacterParser parser = CharacterParser.getInstance();
			for (SortModel model : list) {
				// A name whose pinyin begins with b is filed under B; one starting with a digit or
				// a symbol is filed under #.
				String letter = parser.getSelling(model.sceneName).substring(0, 1).toUpperCase();
				model.initial = letter.matches("[A-Z]") ? letter : "#";
				// keys holds each initial once, in the order first met, unsorted.
				if (!keys.contains(model.initial)) {
					keys.add(model.initial);
				}
			}
			((ScenicSearchActivity) baseActivity).loadData(keys, list);
		}
	}

	/**
	 * The queryScenes reply; only its list is read.
	 */
	private static class Scenes {
		ArrayList<SortModel> list;
	}

	private static class Income {
		String orderCount;
		String payCount;
		String inComeCount;
		ArrayList<RebateBean> list;
	}
}
