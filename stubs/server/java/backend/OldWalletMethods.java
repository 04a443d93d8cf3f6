// Part of the replacement of the app's backend, written from the app's calls: the previous version's wallet, withdrawals, statements.
package backend;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Methods of the previous version's path appapi/bapi (see OldMethods), on the program's wallets
 * (WalletMethods): the old version's balance is the app port's (5), its frozen balance the app
 * port's pending rebates, its statements the program's bills (status as the program's, but the
 * program's refused 6 is the old 5). Seed key oldWallet (old-wallet.json): wallets for old-version
 * accounts that wallet.json lacks, and the order lines of bills.
 */
class OldWalletMethods {
    private final BackendServer server;
    private final JSONObject seed;

    OldWalletMethods(BackendServer server, Map<String, BackendServer.Handler> methods) {
        this.server = server;
        seed = server.store.seed.getJSONObject("oldWallet");
        // WalletMethods makes a wallet from its seed on first use
        JSONObject wallets = server.store.seed.getJSONObject("wallets");
        for (Map.Entry<String, Object> w : seed.getJSONObject("wallets").entrySet()) {
            wallets.putIfAbsent(w.getKey(), w.getValue());
        }
        methods.put("getAccountInfo", this::accountInfo);
        methods.put("getAccount", this::accountInfo);
        methods.put("getAccountDetailFlow", this::flow);
        methods.put("withdraw", this::withdraw);
        methods.put("queryWalletdetails", this::walletDetails);
        methods.put("queryIncomeList", this::incomeList);
        methods.put("querySellCheck", this::bills);
        methods.put("querySellCheckById", this::bill);
        methods.put("confirmSellCheck", (req, user) -> call("settlement/confirmSellCheck", req, user));
        methods.put("refuseSellCheck", (req, user) -> call("settlement/refuseSellCheck", req, user));
        methods.put("querySettlementBySettleId", this::settlementByOrder);
        methods.put("querySettlementByProductId", this::settlementByProduct);
    }

    // ---- wallet

    /**
     * WalletBean: balanceOfAvailable, balanceOfFrozen, resellerRebateAmount (rebates paid back),
     * sellCheckingCount (bills to confirm).
     */
    private Object accountInfo(JSONObject req, Account user) {
        JSONObject info = (JSONObject) call("settlement/getAccountInfo", new JSONObject(), user);
        JSONObject body = new JSONObject();
        body.put("balanceOfAvailable", money(info.getBigDecimal("balanceOfAvailable")));
        body.put("balanceOfFrozen", money(sum(rebates(user, 1, "0000-00-00", "9999-99-99"), "rebatePrice")));
        body.put("resellerRebateAmount", money(sum(rebates(user, 2, "0000-00-00", "9999-99-99"), "rebatePrice")));
        body.put("sellCheckingCount", checkings(user, "2", 1, 10000).size());
        return body;
    }

    /** currentPage, pageSize, type 20 (available: the program's flow) or 21 (frozen: pending rebates) → resultList. */
    private Object flow(JSONObject req, Account user) {
        if (!"21".equals(req.getString("type"))) {
            return call("settlement/getAccountDetailFlow", req, user);
        }
        JSONArray rows = new JSONArray();
        for (JSONObject r : ProductMethods.page(rebates(user, 1, "0000-00-00", "9999-99-99"),
                req.getIntValue("currentPage"), req.getIntValue("pageSize"))) {
            JSONObject o = new JSONObject();
            o.put("supplierName", server.wallet.supplierName(r.getString("spuName")));
            o.put("orderId", r.getString("orderId"));
            o.put("createTime", r.getString("time"));
            o.put("resellerAcountMoney", "+" + r.getString("rebatePrice"));
            o.put("remarks", "返利（冻结）");
            rows.add(o);
        }
        JSONObject body = new JSONObject();
        body.put("resultList", rows);
        return body;
    }

    /** cashPostalMoney from the app balance (userType "2", resellerType "0" not read), as wallet/withdrawals does it. */
    private Object withdraw(JSONObject req, Account user) {
        JSONObject w = new JSONObject();
        w.put("withdrawalsType", server.store.seed.getJSONObject("withdrawChannels").getJSONObject("app").getIntValue("scheduleType"));
        w.put("withdrawalsPrice", req.getString("cashPostalMoney") == null ? "" : req.getString("cashPostalMoney"));
        w.put("isWithdrawalsFirst", 1);
        JSONObject answer = (JSONObject) call("wallet/withdrawals", w, user);
        if (answer.getIntValue("code") != 10000) {
            throw new BackendServer.ApiException(answer.getString("code"), answer.getString("msg"));
        }
        return new JSONObject();
    }

    /**
     * currentPage, pageSize, type "-1" all, "0" cash, "1" rebates paid back → list[{type, payAmount,
     * isRefund "9" for refunds, productName, orderId, createDate and payDate in seconds}]: the app port's entries.
     */
    private Object walletDetails(JSONObject req, Account user) {
        JSONObject q = new JSONObject();
        q.put("port", 5);
        q.put("sTime", "0000-00-00");
        q.put("eTime", "9999-99-99");
        q.put("pageNo", 1);
        q.put("pageSize", 10000);
        List<JSONObject> found = new ArrayList<>();
        for (Object o : ((JSONObject) call("settlement/listAccountDetail", q, user)).getJSONArray("list")) {
            JSONObject e = (JSONObject) o;
            String type = e.getIntValue("bizType") == 10 ? "1" : "0";
            if ("-1".equals(req.getString("type")) || type.equals(req.getString("type"))) {
                JSONObject d = new JSONObject();
                d.put("type", type);
                d.put("payAmount", e.getString("fAmount").replace("￥", "").replace("+", ""));
                d.put("isRefund", e.getIntValue("bizType") == 11 ? "9" : "0");
                d.put("productName", e.getIntValue("bizType") == 12 ? "提现" : e.getString("spuName"));
                d.put("orderId", e.getString("orderId"));
                d.put("createDate", seconds(e.getString("orderCreateTime")));
                d.put("payDate", seconds(e.getString("time")));
                found.add(d);
            }
        }
        JSONObject body = new JSONObject();
        body.put("count", found.size());
        body.put("list", ProductMethods.page(found, req.getIntValue("currentPage"), req.getIntValue("pageSize")));
        return body;
    }

    /**
     * month "yyyy-MM" → the app port's rebates (pending and paid back) of that month's orders:
     * orderCount, payCount (order amounts), inComeCount (rebates), list[{productName, price, count, totalGold, rebateDate}].
     */
    private Object incomeList(JSONObject req, Account user) {
        String month = req.getString("month");
        List<JSONObject> found = rebates(user, 1, month + "-01", month + "-31");
        found.addAll(rebates(user, 2, month + "-01", month + "-31"));
        found.sort((a, b) -> b.getString("time").compareTo(a.getString("time")));
        JSONArray list = new JSONArray();
        for (JSONObject r : found) {
            JSONObject o = new JSONObject();
            o.put("productName", r.getString("spuName"));
            o.put("count", r.getString("num"));
            o.put("price", money(amount(r.getString("oAmount")).divide(r.getBigDecimal("num"), 2, RoundingMode.HALF_UP)));
            o.put("totalGold", money(amount(r.getString("rebatePrice"))));
            o.put("rebateDate", r.getString("time").substring(0, 10));
            list.add(o);
        }
        JSONObject body = new JSONObject();
        body.put("orderCount", String.valueOf(found.size()));
        body.put("payCount", money(sum(found, "oAmount")));
        body.put("inComeCount", money(sum(found, "rebatePrice")));
        body.put("list", list);
        return body;
    }

    // ---- statements

    /** currentPage, pageSize → list[bill], newest first. */
    private Object bills(JSONObject req, Account user) {
        JSONArray list = new JSONArray();
        for (JSONObject c : checkings(user, "", req.getIntValue("currentPage"), req.getIntValue("pageSize"))) {
            list.add(bill(c.getString("id"), user));
        }
        return ProductMethods.listBody(list);
    }

    /** sellCheckingId → the bill: checkingId, checkingNum, accountingMonthBegin/End, status, settleAmount, settleReceived, lackOfAmount, distributor. */
    private Object bill(JSONObject req, Account user) {
        return bill(req.getString("sellCheckingId"), user);
    }

    /** sellCheckingId → list[one row per order of the bill]. */
    private Object settlementByOrder(JSONObject req, Account user) {
        JSONObject bill = (JSONObject) bill(req, user);
        JSONArray list = new JSONArray();
        for (JSONObject l : lines(bill)) {
            JSONObject o = line(l);
            o.put("sell_order_id", l.getString("orderId"));
            o.put("settle_id", bill.getString("checkingId"));
            o.put("settle_num", bill.getString("checkingNum"));
            o.put("create_time", bill.getString("accountingMonthBegin").substring(0, 8) + String.format("%02d", l.getIntValue("day")));
            o.put("amount_received", o.getString("settle_amount"));
            o.put("currency", "1");
            list.add(o);
        }
        return ProductMethods.listBody(list);
    }

    /** sellCheckingId → list[{product_name, oc, oa, rc, ra, sa, jinb}], the bill's orders summed per product. */
    private Object settlementByProduct(JSONObject req, Account user) {
        Map<String, JSONObject> products = new LinkedHashMap<>();
        for (JSONObject l : lines((JSONObject) bill(req, user))) {
            JSONObject o = line(l);
            JSONObject p = products.get(l.getString("spuId"));
            if (p == null) {
                products.put(l.getString("spuId"), p = new JSONObject());
                p.put("product_name", o.getString("product_name"));
            }
            p.put("oc", String.valueOf(p.getIntValue("oc") + o.getIntValue("order_count")));
            p.put("oa", add(p.getString("oa"), o.getString("order_amount")));
            p.put("rc", String.valueOf(p.getIntValue("rc") + o.getIntValue("refund_count")));
            p.put("ra", add(p.getString("ra"), o.getString("refund_amount")));
            p.put("sa", add(p.getString("sa"), o.getString("settle_amount")));
            p.put("jinb", add(p.getString("jinb"), o.getString("rebate_value")));
        }
        JSONObject body = new JSONObject();
        body.put("list", new ArrayList<>(products.values()));
        return body;
    }

    /** The program's bill in the old shape. */
    private JSONObject bill(String id, Account user) {
        JSONObject req = new JSONObject();
        req.put("id", id);
        JSONObject c = (JSONObject) call("wallet/checkingDetail", req, user);
        JSONObject b = new JSONObject();
        b.put("checkingId", c.getString("id"));
        b.put("checkingNum", c.getString("checkingNum"));
        String month = c.getString("accountingMonth");
        b.put("accountingMonthBegin", month + "-01");
        Calendar end = Calendar.getInstance();
        try {
            end.setTime(new SimpleDateFormat("yyyy-MM").parse(month));
        } catch (ParseException e) {
            throw new IllegalStateException(e);
        }
        b.put("accountingMonthEnd", month + "-" + end.getActualMaximum(Calendar.DAY_OF_MONTH));
        b.put("status", c.getIntValue("status") == 6 ? "5" : c.getString("status"));
        b.put("settleAmount", c.getString("settleAmount"));
        b.put("settleReceived", c.getString("settleReceived"));
        b.put("lackOfAmount", c.getString("defaulters"));
        b.put("distributor", user.name);
        return b;
    }

    /** The bill's order lines of the seed. */
    private List<JSONObject> lines(JSONObject bill) {
        JSONArray lines = seed.getJSONObject("settlements").getJSONArray(bill.getString("checkingId"));
        return lines == null ? new ArrayList<JSONObject>() : lines.toJavaList(JSONObject.class);
    }

    /** One order line's product and sums: settled = amount less refunds. */
    private JSONObject line(JSONObject l) {
        JSONObject o = new JSONObject();
        o.put("product_id", l.getString("spuId"));
        o.put("product_name", server.products.spu(l.getString("spuId")).getString("name"));
        o.put("order_count", l.getString("num"));
        o.put("order_amount", l.getString("amount"));
        o.put("refund_count", l.getString("refundNum"));
        o.put("refund_amount", l.getString("refundAmount"));
        o.put("settle_amount", money(l.getBigDecimal("amount").subtract(l.getBigDecimal("refundAmount"))));
        o.put("rebate_value", l.getString("rebate"));
        return o;
    }

    // ---- helpers

    private Object call(String path, JSONObject req, Account user) {
        return server.methods.get(path).handle(req, user);
    }

    /** The app port's rebates of that state (1 pending, 2 paid back) whose orders fall in the days, newest first. */
    private List<JSONObject> rebates(Account user, int type, String sTime, String eTime) {
        JSONObject req = new JSONObject();
        req.put("port", 5);
        req.put("type", type);
        req.put("sTime", sTime);
        req.put("eTime", eTime);
        req.put("pageNo", 1);
        req.put("pageSize", 10000);
        return ((JSONObject) call("settlement/listMyRebate", req, user)).getJSONArray("list").toJavaList(JSONObject.class);
    }

    /** One page of the bills of that status ("" all), newest first, as wallet/myCheckings lists them. */
    private List<JSONObject> checkings(Account user, String status, int page, int pageSize) {
        JSONObject req = new JSONObject();
        req.put("status", status);
        req.put("pageNO", page);
        req.put("pageSize", pageSize);
        return ((JSONObject) call("wallet/myCheckings", req, user)).getJSONArray("records").toJavaList(JSONObject.class);
    }

    private static BigDecimal sum(List<JSONObject> items, String field) {
        BigDecimal sum = BigDecimal.ZERO;
        for (JSONObject o : items) {
            sum = sum.add(amount(o.getString(field)));
        }
        return sum;
    }

    /** "￥26.80", "¥268.00" or "-12.00" as a number; null as 0. */
    private static BigDecimal amount(String text) {
        return text == null ? BigDecimal.ZERO : new BigDecimal(text.replaceAll("[^0-9.-]", ""));
    }

    private static String add(String a, String b) {
        return money(amount(a).add(amount(b)));
    }

    private static String money(BigDecimal v) {
        return v.setScale(2, RoundingMode.HALF_UP).toPlainString();
    }

    /** "yyyy-MM-dd HH:mm:ss" as seconds since 1970, as text. */
    private static String seconds(String time) {
        try {
            return String.valueOf(new SimpleDateFormat(OrderMethods.TIME).parse(time).getTime() / 1000);
        } catch (ParseException e) {
            throw new IllegalStateException(e);
        }
    }
}
