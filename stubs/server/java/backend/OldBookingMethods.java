// Part of the replacement of the app's backend, written from the app's calls: the previous version's product info, seats and saving orders (jobs 10-12).
package backend;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import backend.BackendServer.ApiException;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;

/** Methods of the previous version's path appapi/bapi (see OldMethods). */
class OldBookingMethods {
    /**
     * A booking rule refused (the program's 10001): the old app toasts 10001 as a fixed "参数错误",
     * other codes with their message.
     */
    static final String REFUSED = "10010";

    private final BackendServer server;

    OldBookingMethods(BackendServer server, Map<String, BackendServer.Handler> methods) {
        this.server = server;
        methods.put("getProductInfo", this::productInfo);
        methods.put("selectedSeatNum", this::selectedSeats);
        methods.put("releaseSeats", (req, user) -> new JSONObject());
        methods.put("saveOrder", this::saveOrder);
    }

    /**
     * getProductInfo (ReservedModel): {sceneId, productType, salesType, supplierId, productInfoId (SPU)}
     * answers {list [ProductTypeBean {productId (SKU), payAmount (its first price), productName,
     * remark, productCount "0", flag (seats to choose)}]}.
     */
    private Object productInfo(JSONObject req, Account user) {
        JSONObject spu = server.products.spu(req.getString("productInfoId"));
        if (spu == null) {
            throw new ApiException("20033", "产品不存在或已下架");
        }
        JSONArray list = new JSONArray();
        for (Object o : spu.getJSONArray("skuList")) {
            JSONObject k = (JSONObject) o;
            list.add(OrderMethods.obj("productId", k.getString("skuId"),
                    "payAmount", k.getJSONArray("strategyList").getJSONObject(0).getString("advicePriceVal"),
                    "productName", k.getString("skuName"), "remark", spu.getString("reservationTime"), "productCount", "0",
                    "flag", k.getJSONObject("apiProductRuleModel").getBooleanValue("isNeedSeleteSeat")));
        }
        return OrderMethods.obj("list", list);
    }

    /**
     * selectedSeatNum (SeatSelectionActtivity): {scienicId, showStartTime, matchs, area} answers
     * {checkNumber "a,b,"}, the seats the old seat page had locked for the user, which the screen
     * takes as its choice. The seat page here locks none (seats are taken by orders only), so the
     * answer is empty, and releaseSeats has nothing to give back.
     */
    private Object selectedSeats(JSONObject req, Account user) {
        return OrderMethods.obj("checkNumber", "");
    }

    /**
     * saveOrder of ReservedModel, CommonReservedModel and BuyOrderModel: {productInfoId?, supplierId?,
     * scienicId?, buyDate?, contactee, contactMobile, buyCard, remark, tickets [{productId (SKU),
     * productNum, strategyId?, buyDate?, supplierId?, seat "a,b", contactee, buyCard}]} made into an
     * order/createOrder of the tickets' SPU, with its rules; answers {orderId, cPaidAmount,
     * avaBalance}, refusals REFUSED with the rule's message. The old forms have no order fields:
     * required addresses are the remark, times the date.
     */
    private Object saveOrder(JSONObject req, Account user) {
        JSONArray tickets = req.getJSONArray("tickets");
        if (tickets == null || tickets.isEmpty()) {
            throw new ApiException(REFUSED, "请选择购买数量");
        }
        JSONObject t0 = tickets.getJSONObject(0);
        JSONObject sku0 = server.products.sku(t0.getString("productId"));
        JSONObject spu = server.products.spu(sku0 != null ? sku0.getString("spuId") : req.getString("productInfoId"));
        if (spu == null) {
            throw new ApiException("20033", "产品不存在或已下架");
        }
        String date = day(or(req.getString("buyDate"), t0.getString("buyDate")));
        JSONObject n = new JSONObject();
        n.put("spuId", spu.getString("id"));
        n.put("supplierId", or(req.getString("supplierId"), or(t0.getString("supplierId"), spu.getString("supplierId"))));
        n.put("scenicId", or(req.getString("scienicId"), spu.getString("scenicId")));
        n.put("travelDate", date);
        if (spu.getBooleanValue("isShowCombination")) {
            n.put("showDate", date);
        }
        n.put("remark", req.getString("remark"));
        n.put("contactee", OrderMethods.obj("contactee", req.getString("contactee"),
                "contactMobile", req.getString("contactMobile"), "idcardNo", req.getString("buyCard")));
        // one line a SKU; a ticket per visitor of a SKU adds to its line
        Map<String, JSONObject> products = new LinkedHashMap<>();
        JSONArray tourists = new JSONArray();
        int filledType = sku0 == null ? 0 : sku0.getJSONObject("apiProductRuleModel").getIntValue("passengerFilledType");
        for (Object o : tickets) {
            JSONObject t = (JSONObject) o;
            String skuId = t.getString("productId");
            JSONObject p = products.get(skuId);
            if (p == null) {
                JSONObject sku = server.products.sku(skuId);
                String strategyId = t.getString("strategyId");
                if ((strategyId == null || strategyId.isEmpty()) && sku != null) {
                    strategyId = sku.getJSONArray("strategyList").getJSONObject(0).getString("strategyId");
                }
                p = OrderMethods.obj("productId", skuId, "strategyId", strategyId, "productNum", 0, "seats", new JSONArray());
                products.put(skuId, p);
            }
            int num = t.getIntValue("productNum");
            p.put("productNum", p.getIntValue("productNum") + num);
            if (t.getString("seat") != null && !t.getString("seat").isEmpty()) {
                p.getJSONArray("seats").addAll(Arrays.asList(t.getString("seat").split(",")));
            }
            for (int i = 0; i < num && (filledType == 2 || filledType == 3 && tourists.isEmpty()); i++) {
                tourists.add(OrderMethods.obj("productId", skuId, "tourist", t.getString("contactee"),
                        "idcardNo", t.getString("buyCard")));
            }
        }
        n.put("products", new JSONArray(new ArrayList<Object>(products.values())));
        n.put("tourists", tourists);
        JSONArray filleds = new JSONArray();
        for (Object o : spu.getJSONArray("spuFilledList")) {
            JSONObject f = (JSONObject) o;
            int key = Integer.parseInt(f.getString("filledValue"));
            if ("orderFilled".equals(f.getString("filledGroup")) && !f.getBooleanValue("optional") && key <= 4) {
                String v = key <= 2 ? (isEmpty(req.getString("remark")) ? null : "||" + req.getString("remark")) : date;
                filleds.add(OrderMethods.obj("group", "orderFilled", "attr_key", String.valueOf(key), "attr_value", v));
            }
        }
        n.put("filleds", filleds);
        JSONObject made;
        try {
            made = (JSONObject) server.methods.get("order/createOrder").handle(n, user);
        } catch (ApiException e) {
            throw "10001".equals(e.code) ? new ApiException(REFUSED, e.getMessage()) : e;
        }
        return OrderMethods.obj("orderId", made.getString("orderId"),
                "cPaidAmount", made.getBigDecimal("totalAmount").toPlainString(),
                "avaBalance", server.wallet.balance(user, 5).toPlainString());
    }

    // ---- helpers

    /** An old date (yyyy-M-d) as yyyy-MM-dd; null when empty, as given when not a date. */
    private static String day(String d) {
        long t = OrderMethods.parse(d, "yyyy-M-d");
        return t != 0 ? OrderMethods.format(t, OrderMethods.DAY) : isEmpty(d) ? null : d;
    }

    private static String or(String a, String b) {
        return isEmpty(a) ? b : a;
    }

    private static boolean isEmpty(String s) {
        return s == null || s.trim().isEmpty();
    }
}
