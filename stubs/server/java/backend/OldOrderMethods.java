// Part of the replacement of the app's backend, written from the app's calls: the previous version's pay, orders, refunds.
package backend;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Map;

/**
 * Methods of the previous version's path appapi/bapi (see OldMethods), on the program's orders
 * (OrderMethods): pay is pay/payOrder, the list and detail are the program's in the old beans
 * (OrderBean, OrderDetailInfo, Merch, Voucher: one voucher a ticket), refundMoney is
 * settlement/refundMoney. Seed file old-orders.json gives agency01 orders and a wallet.
 */
class OldOrderMethods {
    private final BackendServer server;

    OldOrderMethods(BackendServer server, Map<String, BackendServer.Handler> methods) {
        this.server = server;
        seed();
        methods.put("pay", this::pay);
        methods.put("queryOrdersByReseller", this::list);
        methods.put("queryOrderDetailByReseller", this::detail);
        methods.put("refundMoney", this::refund);
    }

    /** oldOrders as OrderMethods reads orders.json; oldWallets into the wallets' seed, which WalletMethods reads on first use. */
    private void seed() {
        JSONArray seeded = server.store.seed.getJSONArray("oldOrders");
        long now = System.currentTimeMillis();
        for (OrderMethods.Order o : seeded == null ? new ArrayList<OrderMethods.Order>()
                : seeded.toJavaList(OrderMethods.Order.class)) {
            long created = now - o.ageMinutes * 60000L;
            o.createTime = OrderMethods.format(created, OrderMethods.TIME);
            o.cancelTime = OrderMethods.format(created + OrderMethods.PAY_MINUTES * 60000L, OrderMethods.TIME);
            if (o.playInDays != null) {
                o.travelDate = OrderMethods.format(now + o.playInDays * 86400000L, OrderMethods.DAY);
            }
            if (o.orderStatus != 20) {
                for (OrderMethods.Line l : o.lines) {
                    server.products.takeStock(l.skuId, o.travelDate, l.units.size() - OrderMethods.count(l, 3));
                }
            }
            server.orders.orders.add(o);
        }
        JSONObject wallets = server.store.seed.getJSONObject("oldWallets");
        if (wallets != null && server.store.seed.getJSONObject("wallets") != null) {
            for (String uid : wallets.keySet()) {
                server.store.seed.getJSONObject("wallets").putIfAbsent(uid, wallets.get(uid));
            }
        }
    }

    // ---- methods

    /** orderId, type ALIPAYMOBILE|WEIXIN, orderAmount, balance: pay/payOrder's; answers thirdPayMoney, weChatResult, aliPaySign. */
    private Object pay(JSONObject req, Account user) {
        return call("pay/payOrder", req, user);
    }

    /** orderState ("" all, 1, 10, 20, 30, 40, 50), currentPage, pageSize; answers OrderBean {records: [OrderInfo]}. */
    private Object list(JSONObject req, Account user) {
        JSONObject r = OrderMethods.obj("orderState", req.getString("orderState"),
                "currentPage", req.getString("currentPage"), "pageSize", req.getString("pageSize"));
        JSONArray records = new JSONArray();
        for (Object x : ((JSONObject) call("order/getOrdersByReseller", r, user)).getJSONArray("records")) {
            JSONObject o = (JSONObject) x;
            JSONObject d = orderDetail(o.getString("orderId"), user);
            records.add(OrderMethods.obj("orderId", o.getString("orderId"), "orderStatus", o.getIntValue("orderStatus"),
                    "totalNum", o.getIntValue("totalNum"), "totalAmount", o.getString("totalAmount"),
                    "discountAmount2", d.getString("discountAmount2"), "merchs", d.getJSONArray("merchs")));
        }
        return OrderMethods.obj("records", records);
    }

    /** orderId; answers OrderDetailInfo. */
    private Object detail(JSONObject req, Account user) {
        return orderDetail(req.getString("orderId"), user);
    }

    /**
     * orderId, tickets [{ticketId, productNum}]: a ticket (voucher) or, by quantity, a merch;
     * as settlement/refundMoney. 99999 when the order or a ticket named is refunded already.
     */
    private Object refund(JSONObject req, Account user) {
        OrderMethods.Order o = order(req.getString("orderId"), user);
        JSONArray tickets = new JSONArray();
        for (Object x : req.getJSONArray("tickets") == null ? new JSONArray() : req.getJSONArray("tickets")) {
            JSONObject t = (JSONObject) x;
            tickets.add(OrderMethods.obj("merchId", t.getString("ticketId"), "productNum", t.getIntValue("productNum")));
            for (OrderMethods.Line l : o == null ? new ArrayList<OrderMethods.Line>() : o.lines) {
                for (OrderMethods.Unit u : l.units) {
                    if (u.id.equals(t.getString("ticketId")) && u.state == 3) {
                        throw new BackendServer.ApiException("99999", "已退票");
                    }
                }
            }
        }
        if (o != null && o.orderStatus == 30) {
            throw new BackendServer.ApiException("99999", "已退票");
        }
        return call("settlement/refundMoney", OrderMethods.obj("orderId", req.getString("orderId"), "tickets", tickets), user);
    }

    // ---- helpers

    /**
     * The program's detail as OrderDetailInfo: confirm when the supplier need not confirm,
     * discountAmount2 the rebate (none when cancelled), refund_amount what was given back; merchs
     * with their tickets.
     */
    private JSONObject orderDetail(String orderId, Account user) {
        JSONObject d = (JSONObject) call("order/getOrderDetailByReseller", OrderMethods.obj("orderId", orderId), user);
        OrderMethods.Order o = order(orderId, user);
        JSONArray merchs = new JSONArray();
        for (Object x : d.getJSONArray("merchs")) {
            JSONObject m = (JSONObject) x;
            OrderMethods.Line line = null;
            for (OrderMethods.Line l : o.lines) {
                line = l.merchId.equals(m.getString("merchId")) ? l : line;
            }
            JSONArray vouchers = new JSONArray();
            for (OrderMethods.Unit u : line.units) {
                vouchers.add(OrderMethods.obj("merchId", u.id, "merchState", u.state,
                        "contactName", u.name != null ? u.name : o.contactee, "contactMobile", o.contactMobile,
                        "voucherContent", u.idcard, "voucherContentType", u.idcard != null ? "1.0" : "2.0",
                        "seatNumbers", u.seatName, "areaDesc", m.getString("theaterArea"), "needSeat", u.seat != null));
            }
            String day = o.showDate != null ? o.showDate : m.getString("startTime").substring(0, 10);
            merchs.add(OrderMethods.obj("merchId", line.merchId, "productName", m.getString("merchName"),
                    "merchName", m.getString("merchName"), "popularName", m.getString("popularName"),
                    "skuParamsName", m.getString("skuParamsName"), "isTicketProduct", m.getBooleanValue("isTicketProduct"),
                    "proCategory", o.category == 1 ? "1" : o.category == 10 ? "2" : String.valueOf(o.category),
                    "voucherCategory", String.valueOf(o.category), "merchType", o.category,
                    "startTime", m.getString("startTime"),
                    "showStartTime", o.category == 10 ? day + " " + m.getString("theatercnum") : null,
                    "theatercnum", m.getString("theatercnum"), "price", m.getString("price"),
                    "totalNum", m.getIntValue("totalNum"), "checkNum", m.getIntValue("checkNum"),
                    "refundNum", m.getIntValue("refundNum"), "oneVote", m.getBooleanValue("isOneVote"),
                    "refund", OrderMethods.count(line, 0) > 0, "confirm", o.confirm != 2, "vouchers", vouchers));
        }
        String rebate = d.getString("rebateInfo").replaceAll("[^0-9.]", "");
        return OrderMethods.obj("order_id", o.orderId, "order_status", d.getIntValue("order_status"),
                "confirm", o.confirm != 2, "discountAmount2", rebate.isEmpty() || o.orderStatus == 20 ? "0.00" : rebate,
                "refund_amount", OrderMethods.money(o.refunded).toPlainString(),
                "total_num", d.getIntValue("total_num"), "total_amount", d.getString("total_amount"), "merchs", merchs);
    }

    /** The user's order, or null. */
    private OrderMethods.Order order(String orderId, Account user) {
        for (OrderMethods.Order o : server.orders.orders) {
            if (o.orderId.equals(orderId) && o.uid.equals(user.uid)) {
                return o;
            }
        }
        return null;
    }

    private Object call(String path, JSONObject req, Account user) {
        return server.methods.get(path).handle(req, user);
    }
}
