package com.mf.model;

import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.mf.framework.base.BaseActivity;
import com.mf.framework.base.BaseModel;
import com.mf.model.bean.TicketBean;
import com.mf.model.bean.UpOrderBean;
import com.mf.ui.activity.orderprocess.BuyOrderActivity;
import com.mf.util.GsonUtil;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 购物车下单: the tickets of the order being built, kept for the whole app in three lists (0 景点,
 * 1 演出, 2 联票), their totals, and the order sent from them.
 */
public class BuyOrderModel extends BaseModel {
	private static final String TAG_SAVE = "saveOrder";
	public static ArrayList<ArrayList<TicketBean>> ticketBeans = new ArrayList<>();
	private static String sceneId;
	private static float allPrice;
	private static float allGold;

	static {
		for (int i = 0; i < 3; i++) {
			ticketBeans.add(new ArrayList<TicketBean>());
		}
	}

	public BuyOrderModel(BaseActivity context) {
		baseActivity = context;
	}

	/**
	 * Adds the ticket given as json to its list; true if it was already in the order.
	 */
	public boolean addTicket(String json, String sceneId) {
		TicketBean bean = GsonUtil.getModel(json, TicketBean.class);
		BuyOrderModel.sceneId = sceneId;
		ArrayList<TicketBean> list = listOf(bean);
		for (TicketBean ticket : list) {
			if (ticket.getProductId().equals(bean.getProductId())) {
				return true;
			}
		}
		list.add(bean);
		reflashPrice();
		return false;
	}

	/**
	 * Puts the edited ticket in place of the one with its product id.
	 */
	public void updateTicketInfo(TicketBean bean) {
		ArrayList<TicketBean> list = listOf(bean);
		for (int i = 0; i < list.size(); i++) {
			if (list.get(i).getProductId().equals(bean.getProductId())) {
				list.set(i, bean);
			}
		}
		reflashPrice();
	}

	private static ArrayList<TicketBean> listOf(TicketBean bean) {
		switch (bean.getProCategory()) {
			case "2":
				return ticketBeans.get(1);
			case "3":
				return ticketBeans.get(2);
			default:
				return ticketBeans.get(0);
		}
	}

	private void reflashPrice() {
		allPrice = 0;
		allGold = 0;
		for (ArrayList<TicketBean> list : ticketBeans) {
			for (TicketBean ticket : list) {
				allPrice += ticket.getAllPrice();
				allGold += ticket.getAllGold();
			}
		}
	}

	/**
	 * 景点门票的游玩日期, yyyy-M-d
	 */
	public void setScenicDate(String date) {
		for (TicketBean ticket : ticketBeans.get(0)) {
			ticket.setDate(date);
		}
	}

	public float getAllPrice() {
		return allPrice;
	}

	public void setAllPrice(float allPrice) {
		BuyOrderModel.allPrice = allPrice;
	}

	public float getAllGold() {
		return allGold;
	}

	public void setAllGold(float allGold) {
		BuyOrderModel.allGold = allGold;
	}

	/**
	 * 清空订单: gives back the seats of the show tickets and empties the lists.
	 */
	public void clearOrderInfo() {
		for (TicketBean ticket : ticketBeans.get(1)) {
			if (ticket.getSeats() != null && !ticket.getSeats().isEmpty()) {
				ChooseSeatModel chooseSeatModel = new ChooseSeatModel(baseActivity);
				chooseSeatModel.queryDetails(ticket.getScreenings(), ticket.getDate(), ticket.getArea(), sceneId,
						chooseSeatModel.ListtoString(ticket.getSeats()), "buyOrderModel");
			}
		}
		for (ArrayList<TicketBean> list : ticketBeans) {
			list.clear();
		}
		allPrice = 0;
		allGold = 0;
	}

	/**
	 * 提交订单. Returns 1 when sent, else 2 a ticket or the order without visitors, 3 fewer visitors than tickets,
	 * 4 visitors not as many as seats, 5 a scenic ticket without a count, 6 a show ticket without
	 * seats. With isUnique 1 every ticket has its own visitor (and seat); otherwise one ticket
	 * holds the count, with the first visitor as contact.
	 */
	public int upOrder() {
		UpOrderBean upOrderBean = new UpOrderBean();
		ArrayList<UpOrderBean.Ticket> tickets = new ArrayList<>();
		for (ArrayList<TicketBean> list : ticketBeans) {
			for (TicketBean bean : list) {
				ArrayList<HashMap<String, String>> peoples = bean.getPeoplesInfo();
				ArrayList<String> seats = bean.getSeats();
				boolean isShow = "2".equals(bean.getProCategory());
				if (peoples == null || peoples.isEmpty()) {
					return 2;
				}
				if (bean.getIsUnique() == 1 && peoples.size() < bean.getPeopleCount()) {
					return 3;
				}
				if (isShow && bean.getIsUnique() == 1 && seats != null && peoples.size() != seats.size()) {
					return 4;
				}
				if ("1".equals(bean.getProCategory()) && bean.getPeopleCount() == 0) {
					return 5;
				}
				if (isShow && (seats == null || seats.isEmpty())) {
					return 6;
				}
				int each = bean.getIsUnique() == 1 ? 1 : bean.getPeopleCount();
				for (int i = 0; i < bean.getPeopleCount(); i += each) {
					HashMap<String, String> people = peoples.get(bean.getIsUnique() == 1 ? i : 0);
					UpOrderBean.Ticket ticket = upOrderBean.new Ticket();
					ticket.setContactee(people.get("name"));
					ticket.setContactMobile(people.get("phone"));
					ticket.setBuyCard(people.get("idcard"));
					ticket.setProductNum(String.valueOf(each));
					ticket.setPrice(bean.getPayAmount());
					ticket.setProductId(bean.getProductId());
					ticket.setProductName(bean.getProductName());
					ticket.setStrategyId(bean.getStrategrId());
					ticket.setBuyDate(bean.getDate());
					if (isShow) {
						ticket.setSeat(TextUtils.join(",", seats.subList(i, i + each)));
						ticket.setShowTime(bean.getDate());
						ticket.setArea(bean.getArea());
						ticket.setMatchs(bean.getScreenings());
					}
					ticket.setChannelId(bean.getChannelId());
					ticket.setSupplierId(bean.getSupplierId());
					tickets.add(ticket);
				}
			}
		}
		if (tickets.isEmpty()) {
			return 2;
		}
		UpOrderBean.Ticket contact = tickets.get(0);
		HashMap<String, Object> param = new HashMap<>();
		param.put("method", UpOrderBean.getMethod());
		param.put("cPaidAmount", String.valueOf(allPrice));
		param.put("groupin", "0");
		param.put("scienicId", sceneId);
		param.put("contactee", contact.getContactee());
		param.put("contactMobile", contact.getContactMobile());
		param.put("buyCard", contact.getBuyCard());
		param.put("tickets", tickets);
		request(baseActivity, "http://api.tickets.example/appapi/bapi", param, TAG_SAVE);
		return 1;
	}

	@Override
	protected void onResult(String url, String json, String tag) {
		super.onResult(url, json, tag);
		if (TAG_SAVE.equals(tag)) {
			HashMap<String, String> map = GsonUtil.getModel(json, new TypeToken<HashMap<String, String>>() {
			}.getType());
			((BuyOrderActivity) baseActivity).upOrderResult(map.get("orderId"), Float.parseFloat(map.get("cPaidAmount")),
					Float.parseFloat(map.get("avaBalance")));
		}
	}
}
