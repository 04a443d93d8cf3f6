/*
 * Loads paged order lists for an order fragment and submits ticket refunds. getOrderInfo posts a
 * query of page size 10 under one of three tags: query shows the dialog, while pull and push send
 * without it. backTicket and backUniqueTicket post refundMoney calls. BaseModel routes each reply
 * to onResult by tag, which replaces orderInfoList on query and pull, appends to it on push, and
 * then updates the fragment, or finishes BackTicketActivity after a refund. The query, pull and
 * push paths need the two-argument constructor, and the refund tags need context to be a
 * BackTicketActivity.
 */
package com.mf.model;

import com.mf.framework.base.BaseActivity;
import com.mf.framework.base.BaseModel;
import com.mf.model.bean.OrderBean;
import com.mf.model.bean.OrderInfo;
import com.mf.model.bean.RefundTicket;
import com.mf.model.bean.Voucher;
import com.mf.ui.activity.BackTicketActivity;
import com.mf.ui.fragment.OrderFragment;
import com.mf.util.GsonUtil;
import com.mf.util.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MFOrderManagerModel extends BaseModel {

    private BaseActivity context;
    /**
     * Null when built with the one-argument constructor, yet every query, pull and push path calls
     * into it.
     */
    private OrderFragment fragment;

    public MFOrderManagerModel(BaseActivity context) {
        this.context = context;
    }

    public MFOrderManagerModel(BaseActivity context, OrderFragment fragment) {
        this.context = context;
        this.fragment = fragment;
    }

    /**
     * Holds the tab entries; getTitleInfo appends to it on each call, so the list grows by seven
     * entries per call.
     */
    private List<Map<String, Object>> titleList = new ArrayList<>();
    /**
     * Replaced by the server's records on query and pull and extended on push; the fragment reads
     * it through getOrderInfoList.
     */
    private List<OrderInfo> orderInfoList = new ArrayList<>();
    private OrderBean orderBean;

    public List<OrderInfo> getOrderInfoList() {
        return orderInfoList;
    }

    public void setOrderInfoList(List<OrderInfo> OrderInfoList) {
        this.orderInfoList = OrderInfoList;
    }

    /**
     * 获取订单状态的头部标签
     *
     * @return 头部标签
     * 全部 -2
     * 待付款 1
     * 已支付 10
     * 已取消 20
     * 已退款 30
     * 已完成 40
     * 已确认 50
     */
    public List<Map<String, Object>> getTitleInfo() {
        // The tab order is fixed; each id is the order state sent to the server, and -2 stands for
        // all states and is translated in getOrderInfo.
        Map<String, Object> map0 = new HashMap<>();
        map0.put("id", "-2");
        map0.put("title", "全部");
        titleList.add(map0);
        Map<String, Object> map1 = new HashMap<>();
        map1.put("id", "1");
        map1.put("title", "待付款");
        titleList.add(map1);
        Map<String, Object> map2 = new HashMap<>();
        map2.put("id", "10");
        map2.put("title", "已支付");
        titleList.add(map2);
        Map<String, Object> map3 = new HashMap<>();
        map3.put("id", "20");
        map3.put("title", "已取消");
        titleList.add(map3);
        Map<String, Object> map4 = new HashMap<>();
        map4.put("id", "30");
        map4.put("title", "已退款");
        titleList.add(map4);
        Map<String, Object> map5 = new HashMap<>();
        map5.put("id", "40");
        map5.put("title", "已完成");
        titleList.add(map5);
        Map<String, Object> map6 = new HashMap<>();
        map6.put("id", "50");
        map6.put("title", "已确认");
        titleList.add(map6);

        return titleList;
    }

    public List<OrderInfo> getOrderInfo(String orderstatus, String currentPage, String tag) {

        List<OrderInfo> orderInfos = new ArrayList<>();
        HashMap<String, Object> params = new HashMap<>();
        // The all-states tab id -2 is sent as an empty orderState.
        if ("-2".equals(orderstatus)) {
            orderstatus = "";
        }
        params.put("method", "queryOrdersByReseller");
        params.put("orderState", orderstatus);
        params.put("category", "");
        params.put("currentPage", currentPage);
        params.put("pageSize", "10");
        // Any tag other than query, pull or push sends nothing. query goes through request, while
        // pull and push go through requestNoDialog; the tag returns in onResult and decides how
        // the page is merged.
        if ("query".equals(tag)) {
            request(context, "http://api.seller-tickets.example/appapi/bapi", params, "queryOrders");
        } else if ("pull".equals(tag)) {
            requestNoDialog("http://api.seller-tickets.example/appapi/bapi", params, "pull");
        } else if ("push".equals(tag)) {
            requestNoDialog("http://api.seller-tickets.example/appapi/bapi", params, "push");
        }
        return orderInfos;

    }

    /**
     * A public list that a successful non-empty pull clears.
     */
    public List<Map> maps = new ArrayList<>();

    public void backTicket(HashMap<String, Voucher> backTicketPIDs, String orderid, String category) {

        // A null or empty selection only shows a toast and sends no request.
        if (backTicketPIDs == null || backTicketPIDs.size() == 0) {
            ToastUtil.showToast("请选择需要退票的游客");
        } else {

            int m = backTicketPIDs.size();
            List<RefundTicket> tickets = new ArrayList<>();
            // Only the keys are used: each becomes one RefundTicket with quantity 1 and the given
            // category, so three selected entries send three tickets.
            for (Map.Entry<String, Voucher> entry : backTicketPIDs.entrySet()) {

                RefundTicket ticket = new RefundTicket();
                ticket.setTicketId(entry.getKey());
                ticket.setProductNum(1);
                ticket.setProCategory(category);
                tickets.add(ticket);
            }
            HashMap<String, Object> map0 = new HashMap<>();
            map0.put("method", "refundMoney");
            map0.put("tickets", tickets);
            map0.put("orderId", orderid);
            request(context, "http://api.seller-tickets.example/appapi/bapi", map0, "refundTicket");

        }
    }

    /**
     * 不退单张券
     *
     * @param ticketList
     * @param orderid
     */
    public void backUniqueTicket(String orderid, List<RefundTicket> ticketList, int orderstate, boolean confirm) {
        // Unlike backTicket, this takes a caller-built ticket list and also sends confirm and
        // orderStatus. It uses its own tag, but onResult handles both refund tags the same way.
        HashMap<String, Object> params = new HashMap<>();
        params.put("method", "refundMoney");
        params.put("confirm", confirm);
        params.put("orderStatus", orderstate);
        params.put("tickets", ticketList);
        params.put("orderId", orderid);
        request(context, "http://api.seller-tickets.example/appapi/bapi", params, "notRefundTicket");

    }

    @Override
    public void onStart(String url, String tag) {
        super.onStart(url, tag);
    }

    @Override
    public void onSuccess(String url, String data, String tag) {
        super.onSuccess(url, data, tag);
        // pull and push call setRefuse here on success and again in onFail on failure, so
        // setRefuse runs for those tags whatever the outcome.
        if ("pull".equals(tag) || "push".equals(tag)) {
            fragment.setRefuse();
        }
    }

    @Override
    protected void onResult(String url, String data, String tag) {
        super.onResult(url, data, tag);
        // Tags that match no case fall through without effect.
        switch (tag) {
            case "queryOrders":
                orderBean = GsonUtil.getModel(data, OrderBean.class);
                // clear() empties the previous list object before the field points to the new
                // records, so anything holding the old reference sees an empty list.
                orderInfoList.clear();
                orderInfoList = orderBean.getRecords();
                // An empty page still calls setAdapterData, so the fragment redraws with no rows
                // after the toast.
                if (orderInfoList.size() == 0) {
                    ToastUtil.showToast("暂无数据");
                }

                fragment.setAdapterData();
                break;
            case "refundTicket":
            // Both refund tags share one outcome: a toast, then mFinish on the activity, which
            // must be a BackTicketActivity.
            case "notRefundTicket":

                ToastUtil.showToast("退票成功");
                ((BackTicketActivity) context).mFinish();
                break;
            case "pull":
                orderBean = GsonUtil.getModel(data, OrderBean.class);
                orderInfoList.clear();
                orderInfoList = orderBean.getRecords();
                // Unlike query, an empty pull does not refresh the adapter; only a non-empty pull
                // clears maps and calls setAdapterData.
                if (orderInfoList.size() == 0) {
                    ToastUtil.showToast("暂无数据");
                    fragment.setRefuse();
                } else {
                    ToastUtil.showToast("刷新成功");
                    maps.clear();
                    fragment.setAdapterData();
                }
                break;
            case "push":
                orderBean = GsonUtil.getModel(data, OrderBean.class);
                // Records are appended to orderInfoList and also passed to fragment.addList; an
                // empty page leaves the list unchanged and calls setRefuse.
                orderInfoList.addAll(orderBean.getRecords());
                if (orderBean.getRecords().size() == 0) {
                    ToastUtil.showToast("无更多数据");
                    fragment.setRefuse();
                } else {
                    ToastUtil.showToast("加载成功");
                    fragment.addList(orderBean.getRecords());
                }

                break;
        }
    }

    @Override
    public void onFail(String url, Object data, String tag) {
        super.onFail(url, data, tag);
        if ("pull".equals(tag) || "push".equals(tag)) {
            fragment.setRefuse();
        }
        // Every failure shows this toast, whatever the tag.
        ToastUtil.showToast("请求服务器失败");
    }

    @Override
    public void onEnd(String url, String tag) {
        super.onEnd(url, tag);
    }
}
