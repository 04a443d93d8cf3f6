/*
 * Loads the order or product settlement summary for one check record and passes the parsed list to
 * OrderProductSummaryActivity, which must be the hosting context. initData picks getOrder or
 * getProduct by type, each labels its request with that same word, and onResult parses by the
 * label. getBZ turns a currency code into a display label.
 */
package com.mf.model;

import com.mf.framework.base.BaseActivity;
import com.mf.framework.base.BaseModel;
import com.mf.model.bean.OrderHzBean;
import com.mf.model.bean.productHzBean;
import com.mf.ui.activity.mywallet.OrderProductSummaryActivity;
import com.mf.util.GsonUtil;

import java.util.HashMap;

/**解释： 订单和产品 汇总的数据请求
 */
public class OrderProductModel extends BaseModel{
    private BaseActivity context;

    public OrderProductModel(BaseActivity context) {
        this.context = context;
    }

    /**
     * Only "order" and "product" send a request; any other type, including null, does nothing.
     */
    public void initData(String type, String id){
       if("order".equals(type)){
           getOrder(id);
       }else if("product".equals(type)){
           getProduct(id);
       }

    }

    public void getOrder( String id){
     HashMap<String, Object> maps = new HashMap<>();
     maps.put("method", "querySettlementBySettleId");
     maps.put("sellCheckingId",id);
     // Both queries send the id as sellCheckingId and differ only in method name and label.
     request(context, "http://api.tourseller.example/appapi/bapi", maps, "order");
 }

 public void getProduct( String id){
     HashMap<String, Object> maps = new HashMap<>();
     maps.put("method", "querySettlementByProductId");
     maps.put("sellCheckingId",id);
     request(context, "http://api.tourseller.example/appapi/bapi", maps, "product");
 }

    /**
     * Codes "1" to "3" give a label; null, empty or unknown codes give an empty string. Null is
     * checked first because a String switch throws on null.
     */
    public String getBZ( String type){
        String money="";
        if(type!=null){
            switch (type){
                case "1":
                    money="人名币";
                    break;
                case "2":
                    money="美元";
                    break;
                case "3":
                    money="积分";
                    break;
            }
        }


        return money;
    }

    @Override
    public void onStart(String tag, String method) {
        super.onStart(tag, method);
    }

    @Override
    public void onSuccess(String tag, String data, String method) {
        super.onSuccess(tag, data, method);

    }


    @Override
    protected void onResult(String tag, String data, String method) {
        super.onResult(tag, data, method);
        // Each case passes its list and label to the same loaddata, which uses the label to tell
        // order data from product data.
        switch (method){
            case "order":
                OrderHzBean orderHzBean = GsonUtil.getModel(data, OrderHzBean.class);
                  ((OrderProductSummaryActivity)context).loaddata(orderHzBean.list,method);
                break;
            case "product":
                productHzBean productHzBean = GsonUtil.getModel(data, productHzBean.class);
                ((OrderProductSummaryActivity)context).loaddata(productHzBean.list,method);
                break;

        }
    }
    @Override
    public void onFail(String tag, Object data, String method) {
        super.onFail(tag, data, method);
    }

    @Override
    public void onEnd(String tag, String method) {
        super.onEnd(tag, method);
    }
}
