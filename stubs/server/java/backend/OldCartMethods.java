// Part of the replacement of the app's backend, written from the app's calls: the previous version's a scenic spot's products and check times, the cart.
package backend;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.Calendar;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Methods of the previous version's path appapi/bapi (see OldMethods), on the program's catalogue
 * (ProductMethods): a ticket of the old version is a SKU (productId) of an SPU (productInfoId) of
 * the scene, at its first price strategy.
 */
class OldCartMethods {
    private final BackendServer server;

    OldCartMethods(BackendServer server, Map<String, BackendServer.Handler> methods) {
        this.server = server;
        methods.put("queryProductBySceneId", this::productsOfScene);
        methods.put("queryProductDetail", this::productDetail);
        methods.put("queryCheckTime", this::checkTime);
    }

    /**
     * sceneId, supplierId (productType, salesType not read): the scene as ScenicSpotBean {sceneId,
     * img_url, sceneName, sceneLevel, province, city, county, list of TicketBean}, one ticket a SKU
     * of the scene's SPUs (product/getSpuListByScence's, so 20033 when the supplier has none there).
     */
    private Object productsOfScene(JSONObject req, Account user) {
        JSONObject q = new JSONObject();
        q.put("scenicId", req.getString("sceneId"));
        q.put("targetSupplierId", req.getString("supplierId"));
        q.put("pageNo", 1);
        q.put("pageSize", 1000);
        JSONObject page = (JSONObject) server.methods.get("product/getSpuListByScence").handle(q, user);
        JSONObject scene = server.products.scene(req.getString("sceneId"));
        JSONArray list = new JSONArray();
        for (Object r : page.getJSONArray("records")) {
            JSONObject spu = server.products.spu(((JSONObject) r).getString("id"));
            for (Object k : spu.getJSONArray("skuList")) {
                list.add(ticket(spu, (JSONObject) k));
            }
        }
        JSONObject body = new JSONObject(true);
        body.put("sceneId", scene.getString("id"));
        body.put("img_url", scene.getString("image"));
        body.put("sceneName", scene.getString("name"));
        body.put("sceneLevel", "");
        body.put("province", scene.getString("province"));
        body.put("city", scene.getString("city"));
        body.put("county", "");
        body.put("list", list);
        return body;
    }

    /**
     * A TicketBean: proCategory 1 scenic (productCategory 1) or 2 show (10); prices of the first
     * strategy; isUnique 1 for a tourist a ticket; expireMode 2 with expire the days to book ahead,
     * and date the first day that allows (yyyy-MM-dd); scope the open weekdays 1..7; startTime and
     * endTime the use dates as MMdd; hourNode:minutesNode the last time of the day to book.
     */
    private JSONObject ticket(JSONObject spu, JSONObject sku) {
        JSONObject rule = sku.getJSONObject("apiProductRuleModel");
        JSONObject strategy = sku.getJSONArray("strategyList").getJSONObject(0);
        int ahead = rule.getIntValue("ordertimeValue");
        JSONObject t = new JSONObject(true);
        t.put("productId", sku.getString("skuId"));
        t.put("productInfoId", spu.getString("id"));
        t.put("productName", spu.getString("name") + "(" + sku.getString("skuName") + ")");
        t.put("proCategory", "10".equals(spu.getString("productCategory")) ? "2" : "1");
        t.put("supplierId", spu.getString("supplierId"));
        t.put("strategrId", strategy.getString("strategyId"));
        t.put("marketPrice", strategy.getString("marketPriceVal"));
        t.put("retailPrice", strategy.getString("advicePriceVal"));
        t.put("payAmount", strategy.getString("advicePriceVal"));
        t.put("gold", "0");
        t.put("isUnique", rule.getIntValue("passengerFilledType") == 2 ? 1 : 0);
        t.put("expireMode", "2");
        t.put("expire", String.valueOf(ahead));
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DATE, ahead);
        t.put("date", OrderMethods.format(c.getTimeInMillis(), OrderMethods.DAY));
        JSONArray scope = new JSONArray();
        for (int week = 1; week <= 7; week++) {
            if (sku.getJSONArray("closeWeek") == null || !sku.getJSONArray("closeWeek").contains(week)) {
                scope.add(String.valueOf(week));
            }
        }
        t.put("scope", scope);
        t.put("startTime", monthDay(sku.getString("useStartDate")));
        t.put("endTime", monthDay(sku.getString("useEndDate")));
        Matcher m = Pattern.compile("(\\d{1,2}):(\\d{2})").matcher(String.valueOf(spu.getString("reservationTime")));
        boolean node = m.find();
        t.put("hourNode", node ? m.group(1) : "");
        t.put("minutesNode", node ? m.group(2) : "");
        t.put("screenings", sku.getString("ronda"));
        t.put("area", sku.getString("region"));
        return t;
    }

    /**
     * productId, productInfoId: {reeaseInfo (the SPU's info text), ticketBackRule_list (none kept)};
     * 20033 for a SKU not of that SPU or of another's supplier.
     */
    private Object productDetail(JSONObject req, Account user) {
        JSONObject spu = server.products.spu(req.getString("productInfoId"));
        JSONObject sku = server.products.sku(req.getString("productId"));
        if (spu == null || sku == null || !spu.getString("id").equals(sku.getString("spuId"))
                || !user.supplierIds.contains(spu.getString("supplierId"))) {
            throw new BackendServer.ApiException("20033", "暂无数据");
        }
        JSONObject body = new JSONObject(true);
        body.put("reeaseInfo", spu.getString("info"));
        body.put("ticketBackRule_list", new JSONArray());
        return body;
    }

    /** productId, date, strategyId: {starttime, endtime}, the SPU's check-in times ("" when it has none); 20033 for an unknown SKU. */
    private Object checkTime(JSONObject req, Account user) {
        JSONObject sku = server.products.sku(req.getString("productId"));
        if (sku == null) {
            throw new BackendServer.ApiException("20033", "暂无数据");
        }
        JSONObject spu = server.products.spu(sku.getString("spuId"));
        JSONObject body = new JSONObject(true);
        body.put("starttime", spu.getString("checkinStartTime") == null ? "" : spu.getString("checkinStartTime"));
        body.put("endtime", spu.getString("checkinEndTime") == null ? "" : spu.getString("checkinEndTime"));
        return body;
    }

    // ---- helpers

    /** "2017-01-01" as "0101"; "" when none. */
    private static String monthDay(String day) {
        return day == null || day.length() < 10 ? "" : day.substring(5, 7) + day.substring(8, 10);
    }
}
