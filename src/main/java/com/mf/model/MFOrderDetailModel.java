/*
 * Fetches one order's detail from the server and hands the parsed OrderDetailInfo to the hosting
 * MFOrderDetailActivity. requestDetail posts the order id under the queryOrders tag. BaseModel
 * delivers the reply to onResult, which stores it in orderDetailInfo and calls setData on the
 * activity. The three ticket-group lists and the combined flag are exposed through getters and a
 * setter for the screen to use.
 */
package com.mf.model;

import android.view.View;

import com.mf.framework.base.BaseActivity;
import com.mf.framework.base.BaseModel;
import com.mf.model.bean.OrderDetailInfo;
import com.mf.model.bean.TicketInfo;
import com.mf.ui.activity.MFOrderDetailActivity;
import com.mf.util.GsonUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class MFOrderDetailModel extends BaseModel {
    private BaseActivity context;

    private List<List<TicketInfo>> commonList = new ArrayList<>();
    private List<List<TicketInfo>> showList = new ArrayList<>();
    private List<List<TicketInfo>> combinedList = new ArrayList<>();
    private OrderDetailInfo orderDetailInfo;
    public OrderDetailInfo getOrderDetailInfo() {

        return orderDetailInfo;
    }

    public void setOrderDetailInfo(OrderDetailInfo orderDetailInfo) {
        this.orderDetailInfo = orderDetailInfo;

    }

    private boolean combined = false;

    public MFOrderDetailModel(BaseActivity context) {
        this.context = context;
    }

    public void requestDetail(String orderid) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("method", "queryOrderDetailByReseller");
        params.put("orderId", orderid);
        // The tag is handed back to onResult, which ignores it and treats every result as an order
        // detail.
        request(context, "http://api.seller-tickets.example/appapi/bapi", params, "queryOrders");
    }

    public void setCombined(boolean combined) {
        this.combined = combined;
    }

    public List<List<TicketInfo>> getCommonList() {
        return commonList;
    }

    public List<List<TicketInfo>> getShowList() {
        return showList;
    }

    public List<List<TicketInfo>> getCombinedList() {
        return combinedList;
    }

    /**
     * MVC中的Controller和View的行为没有很好的进行分离
     */

    public boolean showList(View view, boolean isCombined) {
        // Returns the new visibility as a boolean: combined hides the view and yields false, and
        // otherwise the view is shown and the result is true.
        if (isCombined) {

            view.setVisibility(View.GONE);
            return false;
        } else {

            view.setVisibility(View.VISIBLE);
            return true;
        }
    }

    @Override
    public void onStart(String url, String tag) {
        super.onStart(url, tag);

    }

    @Override
    public void onSuccess(String url, String data, String tag) {
        super.onSuccess(url, data, tag);

    }

    @Override
    protected void onResult(String url, String data, String tag) {
        super.onResult(url, data, tag);
        // The cast on the next line requires the model to be built with an MFOrderDetailActivity;
        // any other BaseActivity throws ClassCastException.
        orderDetailInfo = GsonUtil.getModel(data, OrderDetailInfo.class);
        ((MFOrderDetailActivity) context).setData(orderDetailInfo);
    }

    @Override
    public void onFail(String url, Object error, String tag) {
        super.onFail(url, error, tag);

    }

    @Override
    public void onEnd(String url, String tag) {
        super.onEnd(url, tag);

    }
}
