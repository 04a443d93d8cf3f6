// Part of the replacement of the app's backend, written from the app's calls: the previous version's product page and info, seat page and seats, saving orders.
package backend;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import backend.BackendServer.ApiException;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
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
        server.pages.put("h5/mf-product.html", this::productPage);
        server.pages.put("appapi/seat/seat", this::seatPage);
    }

    /**
     * The old seat page, appapi/seat/seat?showTime&productId&scienicId&showScreening&num&seatArea&lockSeats&token
     * (SeatSelectionActtivity): the area's rows of seats, those of lockSeats chosen; a tap reports
     * the pick to the app as a navigation to /add/<seat> or /remove/<seat> ("<area>-<row>-<seat>").
     */
    private String seatPage(Map<String, String> q) {
        String area = q.getOrDefault("seatArea", "");
        List<String> locked = Arrays.asList(q.getOrDefault("lockSeats", "").split(","));
        StringBuilder rows = new StringBuilder();
        for (int row = 1; row <= OrderMethods.SEAT_ROWS; row++) {
            rows.append("<li>").append(row).append("排");
            for (int seat = 1; seat <= OrderMethods.SEATS_PER_ROW; seat++) {
                String id = area + "-" + row + "-" + seat;
                rows.append(" <a id=\"").append(id).append(locked.contains(id) ? "\" class=\"on" : "")
                        .append("\" href=\"#\" onclick=\"return pick(this)\">").append(seat).append("</a>");
            }
            rows.append("</li>\n");
        }
        return BackendServer.page(area + "区选座", BackendServer.list(rows, "") + "<style>a.on { background: #ffa801; }</style>\n"
                + "<script>function pick(a) { a.className = a.className ? '' : 'on';"
                + " location.href = '/' + (a.className ? 'add/' : 'remove/') + a.id; return false; }</script>\n");
    }

    /**
     * The old product page, h5/mf-product.html?productId&typeValue&token (TicketedDetailsActivity):
     * the SPUs of the scene, or the single product, each with a link "x&<base64 json>&3" that opens
     * the booking screen for the json's categoryId: a ProductBean (scenic, show) or a
     * CommonProductBean (other products, its SKUs in list).
     */
    private String productPage(Map<String, String> q) {
        JSONObject item = server.products.scene(q.get("productId"));
        if (item == null) {
            item = server.products.spu(q.get("productId"));
        }
        StringBuilder items = new StringBuilder();
        for (JSONObject spu : item == null || item.containsKey("scenicId") ? new ArrayList<JSONObject>() : server.products.spusOf(item)) {
            JSONObject sku0 = spu.getJSONArray("skuList").getJSONObject(0);
            String price = server.products.prices(spu).getString("lowestAdvicePrice");
            String market = sku0.getJSONArray("strategyList").getJSONObject(0).getString("marketPriceVal");
            int unique = sku0.getJSONObject("apiProductRuleModel").getIntValue("passengerFilledType") == 2 ? 1 : 0;
            JSONObject bean;
            if (item != spu) {
                bean = OrderMethods.obj("categoryId", spu.getString("productCategory"), "productInfoId", spu.getString("id"),
                        "productInfoName", spu.getString("name"), "sceneName", item.getString("name"), "scienicId", item.getString("id"),
                        "supplierId", spu.getString("supplierId"), "proCategory", "10".equals(spu.getString("productCategory")) ? "2" : "1",
                        "gainType", "1", "isUnique", unique, "imageAddress", "http://www.ticketsite.example/images/" + spu.getString("image"),
                        "sceneMinPrice", price, "sceneMarketPrice", market, "screenings", sku0.getString("ronda"),
                        "area", sku0.getString("region"), "remarks", spu.getString("info"));
            } else {
                JSONArray skus = new JSONArray();
                for (Object o : spu.getJSONArray("skuList")) {
                    JSONObject k = (JSONObject) o;
                    skus.add(OrderMethods.obj("productId", k.getString("skuId"),
                            "advicePrice", k.getJSONArray("strategyList").getJSONObject(0).getString("advicePriceVal"),
                            "parameterName", k.getString("skuName"), "inventory", "库存" + k.getIntValue("stock")));
                }
                bean = OrderMethods.obj("categoryId", spu.getString("productCategory"), "skuId", spu.getString("id"),
                        "name", spu.getString("name"), "supplierId", spu.getString("supplierId"), "advicePrice", price,
                        "marketPrice", market, "photos", spu.getString("image"), "details", spu.getString("detail"),
                        "remarks", spu.getString("info"), "isUnique", unique, "list", skus);
            }
            items.append("<li>").append(spu.getString("name")).append(" ￥").append(price).append("起 <a href=\"x&amp;")
                    .append(Base64.getEncoder().encodeToString(bean.toJSONString().getBytes(StandardCharsets.UTF_8)))
                    .append("&amp;3\">预订</a></li>\n");
        }
        return BackendServer.page("产品详情", BackendServer.list(items, "暂无可预订的产品"));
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
     * order/createOrder of the tickets' SPU, with its rules but the visitor count (oldTickets): a visitor
     * only where a ticket carries a buyCard (the common screens send none); answers {orderId, cPaidAmount,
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
            for (int i = 0; i < num && !isEmpty(t.getString("buyCard")) && (filledType == 2 || filledType == 3 && tourists.isEmpty()); i++) {
                tourists.add(OrderMethods.obj("productId", skuId, "tourist", t.getString("contactee"),
                        "idcardNo", t.getString("buyCard")));
            }
        }
        n.put("products", new JSONArray(new ArrayList<Object>(products.values())));
        n.put("tourists", tourists);
        n.put("oldTickets", true);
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
