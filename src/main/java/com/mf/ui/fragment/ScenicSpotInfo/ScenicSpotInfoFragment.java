/*
 * Shows a list of ticket products in a ListView and reacts to taps on each row's details link and
 * buy button. initList builds a MyBaseAdapter whose item callback fills each row from a TicketBean
 * and stores that bean as the tag of both clickable views, and onClick reads the tag back. A
 * details tap turns the bean into an ordered label-to-text map through createProductInfoData and
 * hands it to the host ScenicSpotInfoActivity. A buy tap runs toNext, whose order checks come from
 * that activity's ScenicSpotModel. Both paths cast getActivity() to ScenicSpotInfoActivity, so the
 * fragment must be hosted by one.
 */
package com.mf.ui.fragment.ScenicSpotInfo;

import android.content.Intent;
import android.graphics.Paint;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.mf.common.pay.PayWXinImpl;
import com.mf.framework.base.BaseFragment;
import com.mf.framework.base.MyBaseAdapter;
import com.mf.model.ScenicSpotModel;
import com.mf.model.bean.TicketBean;
import com.mf.model.bean.TicketInfoBean;
import com.mf.ui.activity.orderprocess.ScenicSpotInfoActivity;
import com.mf.ui.activity.orderprocess.TicketMemoActivity;
import com.braritia.seller.R;

import java.util.ArrayList;
import java.util.LinkedHashMap;

public class ScenicSpotInfoFragment extends BaseFragment {


    /**
     * Assigned in initView; initList and reflashList both need it set before they run.
     */
    private ListView lv;


    @Override
    protected int getBaseLayoutId() {
        return R.layout.fragment_list;
    }

    @Override
    protected void initView() {
        lv = (ListView) baseView.findViewById(R.id.listView);
    }

    @Override
    protected void initListener() {
        PayWXinImpl.register(getActivity());
    }

    /**
     * Empty here; subclasses call super and then load their own list.
     */
    @Override
    protected void initData() {

    }

    /**
     * Sets a new adapter over list each time, so all rows are rebuilt; each row's views are filled
     * by onCreateItemListener.
     */
    public void initList(ArrayList<TicketBean> list) {
        MyBaseAdapter adapter = new MyBaseAdapter(getContext(), list, R.layout.item_list_scenicspot);
        adapter.setOnCreateItemListener(onCreateItemListener);
        lv.setAdapter(adapter);
    }

    /**
     * Reuses the adapter that initList set and hands it the new list; if initList has not run yet,
     * getAdapter returns null and this throws, so the list must be set up first.
     */
    public void reflashList(ArrayList<TicketBean> list) {
        MyBaseAdapter adapter = (MyBaseAdapter) lv.getAdapter();
        adapter.updata(list);
    }

    /**
     * Runs for each row the adapter builds, with data being the TicketBean at that position.
     */
    private MyBaseAdapter.OnCreateItemListener onCreateItemListener = new MyBaseAdapter.OnCreateItemListener() {

        @Override
        public void onCreateItem(int position, View convertView, ViewGroup parent, Object data, MyBaseAdapter.ViewHolder holder) {
            TicketBean bean = (TicketBean) data;
            //获取组件
            TextView   tv_name           = (TextView) holder.obtainView(convertView, R.id.textView_name);
            TextView   tv_prompt         = (TextView) holder.obtainView(convertView, R.id.textView_prompt);
            TextView   tv_to_info        = (TextView) holder.obtainView(convertView, R.id.textView_to_info);
            TextView   tv_back_money     = (TextView) holder.obtainView(convertView, R.id.textView_back_momey);
            TextView   tv_price_market   = (TextView) holder.obtainView(convertView, R.id.textView_price_market);
            TextView   tv_price_discount = (TextView) holder.obtainView(convertView, R.id.textView_price_discount);
            Button     btn_buy           = (Button) holder.obtainView(convertView, R.id.button_buy);
            //添加监听
            tv_to_info.setOnClickListener(ScenicSpotInfoFragment.this);
            btn_buy.setOnClickListener(ScenicSpotInfoFragment.this);
            tv_name.setText(bean.getProductName());
            // Advance-purchase prompt: expire "3" with mode "0" gives "需提前3天购票"; a zero or
            // negative count, mode "1", or a non-numeric expire all give the no-limit text.
            // getExpireMode must not be null, or equals throws.
            String unit = "天";
            if (bean.getExpireMode().equals("1")) {
                unit = "小时";
            }
            try {
                int dateCount = Integer.parseInt(bean.getExpire());
                if (dateCount > 0 && !bean.getExpireMode().equals("1")) {
                    tv_prompt.setText("需提前" + dateCount + unit + "购票");
                } else {
                    tv_prompt.setText("无提前预约限制");
                }
            } catch (NumberFormatException e) {
                tv_prompt.setText("无提前预约限制");
            }
            // Both branches set visibility because a recycled row would otherwise keep the
            // previous ticket's state; INVISIBLE keeps the view's space so the row layout does not
            // shift.
            if (bean.getGold() != null && !bean.getGold().equals("")) {
                tv_back_money.setVisibility(View.VISIBLE);
                tv_back_money.setText("返还款" + bean.getGold()+"元");
            }else {
                tv_back_money.setVisibility(View.INVISIBLE);
            }
            // The market price is struck through by OR-ing the strike flag into the paint's
            // existing flags, so the other flags stay set.
            tv_price_market.setText("￥" + bean.getMarketPrice());
            //中划线标记
            tv_price_market.getPaint().setFlags(tv_price_market.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            tv_price_discount.setText("￥" + bean.getRetailPrice());

            //数据源保存到可点击的控件上
            tv_to_info.setTag(data);
            // Both tags hold the row's bean so onClick can tell which ticket was tapped.
            btn_buy.setTag(data);
        }
    };

    /**
     * A buy tap calls toNext, which subclasses override to open the next screen; its return value
     * is not used here. A details tap builds the info map and asks the host activity to show it.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.button_buy:
                toNext((TicketBean) v.getTag());
                break;

            case R.id.textView_to_info:
                TicketBean bean_info = (TicketBean) v.getTag();
                LinkedHashMap<String, String[]> map = createProductInfoData(bean_info);
                ScenicSpotInfoActivity scenicSpotInfoActivity = (ScenicSpotInfoActivity) getActivity();
                scenicSpotInfoActivity.showProductInfo(map);
                break;
        }
    }

    /**
     * 是否可以执行下一步操作，判定不符合条件将会弹出提示
     */
    protected boolean toNext(TicketBean bean) {
        // Two checks run in order: judgeExpire first, then ticketExist only if that passed. Each
        // failure shows its own toast and returns false; true comes back only when both pass. This
        // base version starts no screen.
        ScenicSpotInfoActivity activity = (ScenicSpotInfoActivity) getActivity();
        ScenicSpotModel model = activity.getModel();
        boolean canBuy = model.judgeExpire(bean);
        if (!canBuy) {
            showToast("提前购买限制与订单中产品不一致，不能一同购买！");
        } else {
            Boolean exist = model.ticketExist(bean);
            if (exist) {
                showToast("该门票已在订单列表中，不可重复添加！");
            } else {
                return true;
            }
        }
        return false;
    }

    public void toTicketMemo(TicketInfoBean bean) {
        Intent intent = null;
        intent = new Intent(getActivity(), TicketMemoActivity.class);
        startActivity(intent);
    }


    /**
     * Builds the label/value rows for the details view. LinkedHashMap keeps insertion order, so
     * rows appear in the order they are put below, and each value is a one-element array. The
     * first five labels are always present; the play-time and refund rows appear only when they
     * have text.
     */
    public LinkedHashMap<String, String[]> createProductInfoData(TicketBean bean_info) {
        LinkedHashMap<String, String[]> map = new LinkedHashMap<>();

        //提前购票：有/无限制
        String expire = "天";
        // A non-numeric expire shows the no-limit text, as in the list.
        int expireCount = 0;
        try {
            expireCount = Integer.parseInt(bean_info.getExpire());
        } catch (NumberFormatException e) {
            expireCount = 0;
        }
        // Only mode "0" with a positive count shows a count, so expire "2" gives "2天"; any other
        // case gives the no-limit text.
        if (bean_info.getExpireMode().equals("0") && expireCount > 0) {
            expire = bean_info.getExpire() + expire;
        } else {
            expire = "无提前购买限制";
        }

        // The latest purchase time stays empty unless an hour is set. Hour "9" with minutes "5"
        // becomes "09:05", and a missing minute part becomes "00". Only single-character parts are
        // padded.
        String endTime = "";
        String minutesNode = "";
        //hourmode
        if (bean_info.getHourNode() != null && !bean_info.getHourNode().equals("")) {
            endTime = endTime + bean_info.getHourNode();
            if (endTime.length() < 2) {
                endTime = "0" + endTime;
            }
            //minutemode
            if (bean_info.getMinutesNode() != null && !bean_info.getMinutesNode().equals("")) {
                minutesNode = bean_info.getMinutesNode();

            } else {
                minutesNode = "00";
            }
            if (minutesNode.length() < 2) {
                minutesNode = "0" + minutesNode;
            }
            endTime = endTime + ":" + minutesNode;

        }

        //一周中门票可预约时间
        String weeks = "";
        // Scope must not be null, since the for-each would throw. Codes outside "1" to "7" are
        // skipped, and each match adds a comma before its day name.
        String[] scope = bean_info.getScope();
        for (String week : scope) {
            switch (week) {
                case "1":
                    weeks = weeks + ",星期一";
                    break;
                case "2":
                    weeks = weeks + ",星期二";
                    break;
                case "3":
                    weeks = weeks + ",星期三";
                    break;
                case "4":
                    weeks = weeks + ",星期四";
                    break;
                case "5":
                    weeks = weeks + ",星期五";
                    break;
                case "6":
                    weeks = weeks + ",星期六";
                    break;
                case "7":
                    weeks = weeks + ",星期日";
                    break;
            }
        }
        // Drops the leading comma: {"1","3"} gives "星期一,星期三". An empty or unmatched scope leaves
        // weeks empty.
        if (weeks.length() > 0) {
            weeks = weeks.substring(1);
        }

        //返还款
        String gold = bean_info.getGold() != null ? bean_info.getGold() + "元" : "无";

        //开始日期，结束日期
        String start2end = "";
        // Start and end each need at least four characters, and the first two are joined to the
        // next two with a dash, so "0315" gives "03-15". A shorter, empty or null value shows "无".
        // Both halves are always appended, so the text always holds both labels.
        if (bean_info.getStartTime() != null && !bean_info.getStartTime().equals("")) {
            if (bean_info.getStartTime().length() >= 4) {
                start2end = start2end + "开始日期：" + bean_info.getStartTime().substring(0, 2) +
                        "-" + bean_info.getStartTime().substring(2, 4);
            } else {
                start2end = start2end + "开始日期：无" ;
            }

        }else {
            start2end = start2end + "开始日期：无" ;
        }
        if (bean_info.getEndTime() != null && !bean_info.getEndTime().equals("")) {
            if (bean_info.getEndTime().length() >= 4) {
                start2end = start2end + "，结束日期：" + bean_info.getEndTime().substring(0, 2) +
                        "-" + bean_info.getEndTime().substring(2, 4);
            } else {
                start2end = start2end + "，结束日期：无" ;
            }

        }else {
            start2end = start2end + "，结束日期：无" ;
        }

        //游玩时长：mode 0首检/1游玩时间，unit 3小时/4天
        String playtimeStr = "";
        String playtimeMode = null;
        String playtime = null;
        String playtimeUnit = null;
        // Text is built only when mode, unit and amount are all non-empty, so mode "0", amount "2"
        // and unit "3" give "首检后2小时". An unknown mode drops the prefix and an unknown unit drops
        // the suffix, which leaves the bare amount.
        if (bean_info.getPlaytimeMode() != null && !bean_info.getPlaytimeMode().equals("")) {
            playtimeMode = bean_info.getPlaytimeMode();
            if (bean_info.getPlaytimeUnit() != null && !bean_info.getPlaytimeUnit().equals("")) {
                playtimeUnit = bean_info.getPlaytimeUnit();
                if (bean_info.getPlaytime() != null && !bean_info.getPlaytime().equals("")) {
                    playtime = bean_info.getPlaytime();
                    if (playtimeMode.equals("0")) {
                        playtimeStr = playtimeStr + "首检后";
                    } else if (playtimeMode.equals("1")) {
                        playtimeStr = playtimeStr + "游玩时间后";
                    }
                    playtimeStr = playtimeStr + playtime;
                    if (playtimeUnit.equals("3")) {
                        playtimeStr = playtimeStr + "小时";
                    } else if (playtimeUnit.equals("4")) {
                        playtimeStr = playtimeStr + "天";
                    }
                }
            }
        }

        //未满减次数退款金额
        String parentTickets = bean_info.getParentTickets();

        map.put("提前几天购买", new String[]{expire});
        map.put("当日最后购买时间", new String[]{endTime});
        map.put("适用日期", new String[]{weeks});
        map.put("返还款", new String[]{gold});
        map.put("产品有效期", new String[]{start2end});
        if (!(playtimeStr == null || playtimeStr.equals(""))) {
            map.put("游玩时长", new String[]{playtimeStr});
        }
        // The refund row is added only for a non-empty value, with the unit appended.
        if (parentTickets != null && !parentTickets.equals("")) {
            map.put("未满减次数退款金额", new String[]{parentTickets + "元"});
        }

        return map;
    }


}
