/*
 * Builds the API requests for a reserved-ticket screen, posts them through the inherited request
 * call and sends each reply back to the ReservedActivity by tag. getProductInfo fetches the
 * product types that onResult hands to initDataType; saveGuideOrder turns the chosen counts into
 * an order whose reply reaches upOrderResult. clearOrderInfo passes any chosen seats to a
 * ChooseSeatModel query.
 */
package com.mf.model;

import com.google.gson.reflect.TypeToken;
import com.mf.framework.base.BaseModel;
import com.mf.model.bean.CommonProductBean;
import com.mf.model.bean.CommonUpOrderBean;
import com.mf.model.bean.ProductBean;
import com.mf.model.bean.ProductTypeBean;
import com.mf.ui.activity.orderprocess.reserved.ReservedActivity;
import com.mf.util.GsonUtil;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Objects;

/**
 * 景区预约单
 */
public class CommonReservedModel extends BaseModel {

    private static final String TAG_INFO = "info";
    private static final String TAG_SAVE_LIST = "saveList";

    /**
     * Kept in the base class field, which onResult casts back to ReservedActivity.
     */
    public CommonReservedModel(ReservedActivity context) {
        baseActivity = context;
    }

    public void getProductInfo(
            String sceneId, String supplierId,String productInfoId
    ) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("method", "getProductInfo");
        params.put("sceneId", sceneId);
        // productType and salesType are fixed values sent with every product query.
        params.put("productType", "1");
        params.put("salesType", "5");
        params.put("supplierId", supplierId);
        params.put("productInfoId" , productInfoId);
        request(baseActivity, "http://api.ticketapp.example/appapi/bapi", params, TAG_INFO);
    }

    public int saveGuideOrder(
            CommonProductBean p,
            ArrayList<ProductTypeBean> types,
            HashMap<String, String> receivePeople,
            ArrayList<HashMap<String, String>> peoples,
            ArrayList<String> seat
    ) {
        // Total ticket count across all types; each count must parse as an integer or parseInt
        // throws before any request is sent.
        int s = 0;
        for (ProductTypeBean type : types) {
            s += Integer.parseInt(type.getProductCount());
        }
        // Returns 2 with nothing sent when every count is zero, and 1 once the order request has
        // been posted; the reply itself arrives later through onResult.
        if (s == 0) {
            return 2;
        } else { //请求下单的接口。
            CommonUpOrderBean upOrderBean = new CommonUpOrderBean();
            // The method name goes through a static setter on the class and is read back the same
            // way when the params are built.
            CommonUpOrderBean.setMethod("saveOrder");
            upOrderBean.setGroupin("0");

            //联系人信息
            upOrderBean.setScienicId(p.getSkuId());
            upOrderBean.setContactee(receivePeople.get("name"));
            upOrderBean.setContactMobile(receivePeople.get("phone"));
            upOrderBean.setBuyCard(receivePeople.get("idcard"));


            //产品相关信息
            BigDecimal allPrice = BigDecimal.ZERO;
            ArrayList<CommonUpOrderBean.Ticket> list = new ArrayList<>();
            for (int i = 0; i < types.size(); i++) {
                ProductTypeBean type = types.get(i);
                // Only types whose count string is not "0" become tickets, and every ticket
                // carries the same contact name, phone and id card.
                if (!type.getProductCount().equals("0")) {
                    String name = receivePeople.get("name");
                    String phone = receivePeople.get("phone");
                    String idcard = receivePeople.get("idcard");

                    CommonUpOrderBean.Ticket ticket = Objects.requireNonNull(upOrderBean).new Ticket();
                    ticket.setContactee(name);
                    ticket.setContactMobile(phone);
                    ticket.setBuyCard(idcard);
                    ticket.setProductNum(type.getProductCount());
                    ticket.setPrice(type.getPayAmount());
                    ticket.setProductId(type.getProductId());
                    ticket.setProductName(type.getProductName());
                    list.add(ticket);

                    String payAmount = type.getPayAmount();
                    // A missing or empty price adds nothing to the total but the ticket is still
                    // sent; for example a price of "12.50" with count "2" plus "8" with count "1"
                    // gives 33.00.
                    if (payAmount != null && !payAmount.equals("")) {
                        allPrice = allPrice.add(new BigDecimal(payAmount.trim()).multiply(BigDecimal.valueOf(Integer.parseInt(type.getProductCount()))));
                    }
                }
            }
            // The BigDecimal total is sent as the string of its double, so 33.00 becomes "33.0".
            upOrderBean.setcPaidAmount(String.valueOf(allPrice.doubleValue()));
            upOrderBean.setTicketData(list);

            HashMap<String, Object> param = new HashMap<>();
            param.put("cPaidAmount", upOrderBean.getcPaidAmount());
            param.put("groupin", upOrderBean.getGroupin());
            param.put("method", CommonUpOrderBean.getMethod());
            param.put("tickets", upOrderBean.getTicketData());
            param.put("contactee", upOrderBean.getContactee());
            param.put("contactMobile", upOrderBean.getContactMobile());
            param.put("buyCard", upOrderBean.getBuyCard());
            param.put("productInfoId", p.getSkuId());
            param.put("buyDate", p.getBuyDate());
            param.put("buyDateEnd", p.getBuyDateEnd());
            param.put("proType", p.getCategoryId());
            param.put("channelId", p.getChannelIds());
            param.put("supplierId", p.getSupplierId());
            param.put("remark", p.getMemo());
            request(baseActivity, "http://api.ticketapp.example/appapi/bapi", param, TAG_SAVE_LIST);
            return 1;
        }
    }

    @Override
    protected void onResult(String url, String result, String tag) {
        super.onResult(url, result, tag);
        if(tag.equals(TAG_INFO)){
            // The map keeps the nested list as Gson's generic structures, so it is written back to
            // JSON and parsed again to get typed ProductTypeBean items.
            HashMap<String, Object> map = GsonUtil.getModel(result, new TypeToken<HashMap<String, Object>>(){}.getType());
            String json = GsonUtil.getJson(map.get("list"));
            ArrayList<ProductTypeBean> list = GsonUtil.getModel(json, new TypeToken<ArrayList<ProductTypeBean>>(){}.getType());
            ((ReservedActivity)baseActivity).initDataType(list);
        }else if(tag.equals(TAG_SAVE_LIST)){
            // The reply must hold orderId, cPaidAmount and avaBalance, the last two as numeric
            // strings; a missing key or a non-number throws here.
            HashMap<String, String> map = GsonUtil.getModel(result, new TypeToken<HashMap<String, String>>(){}.getType());
            ((ReservedActivity)baseActivity).upOrderResult(map.get("orderId").toString(), Float.parseFloat(map.get("cPaidAmount").toString()), Float.parseFloat(map.get("avaBalance")));
        }
    }

    /**
     * 清除订单缓存
     */
    public void clearOrderInfo(ProductBean backProductBean, ArrayList<String> seatnum) {

        // The seat model is built on every call but only asked to query when there are seats; a
        // null or empty seat list sends nothing.
        ChooseSeatModel chooseSeatModel = new ChooseSeatModel(baseActivity);
        //请求选座
        if (seatnum != null && seatnum.size() > 0) {
            chooseSeatModel.queryDetails(
                    backProductBean.getScreenings(),
                    backProductBean.getBuyDate(),
                    backProductBean.getArea(),
                    backProductBean.getScienicId(),
                    chooseSeatModel.ListtoString(seatnum),
                    "buyOrderModel");
        }
    }
}
