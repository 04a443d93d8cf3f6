// Part of the replacement of the app's backend, written from the app's calls: the wallet: balances, account entries, rebates, withdrawals, bank card, bills.
package backend;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The wallets of seed file wallet.json. Each account has one set of records: account entries per
 * port (5 app, 7 micro-shop) whose sum is the port's balance, rebates, withdrawals, a bank card and
 * monthly bills. Seed times are "time" or "minutesAgo" (before the server's start), made into dates at start.
 */
public class WalletMethods {
    /** Withdrawals: at most this much at once; from the second one of a channel on, at least MIN. */
    public static final BigDecimal MAX = new BigDecimal("60000");
    public static final BigDecimal MIN = new BigDecimal("100");

    private static final String[] ENTRY_FIELDS = {"time", "orderCreateTime", "orderId", "spuName", "oAmount",
            "num", "bizType", "fAmount"};
    private static final String[] REBATE_FIELDS = {"rebatePrice", "orderCreateTime", "arriveAccountTime", "orderId",
            "estimatedAccountTime", "time", "spuName", "oAmount", "num", "rebateType", "orderState"};
    private static final String[] WITHDRAWAL_FIELDS = {"serialNumber", "withdrawalsDate", "withdrawalsPrice",
            "withdrawalsState", "netCharge", "actualWithdrawalAmount"};

    private final BackendServer server;
    /** Wallets by uid, made from the seed at start (others empty on first use) and changed in memory. */
    private final Map<String, JSONObject> wallets = new HashMap<>();
    private int serial;

    public WalletMethods(BackendServer server) {
        this.server = server;
        JSONObject seeded = server.store.seed.getJSONObject("wallets");
        for (String uid : seeded == null ? java.util.Collections.<String>emptySet() : seeded.keySet()) {
            wallets.put(uid, load(uid));
        }
        server.methods.put("settlement/getAccountInfo", this::accountInfo);
        server.methods.put("settlement/listAccountDetail", this::accountDetail);
        server.methods.put("settlement/searchAccountBalance", this::searchBalance);
        server.methods.put("settlement/listMyRebate", this::rebates);
        server.methods.put("settlement/searchMyRebate", this::searchRebate);
        server.methods.put("settlement/getAccountDetailFlow", this::flow);
        server.methods.put("wallet/queryWithdrawals", this::queryWithdrawals);
        server.methods.put("wallet/withdrawals", this::withdraw);
        server.methods.put("wallet/queryWithdrawalsHistory", this::withdrawalHistory);
        server.methods.put("wallet/bindIdCard", this::bindCard);
        server.methods.put("wallet/myCheckings", this::checkings);
        server.methods.put("wallet/checkingDetail", this::checkingDetail);
        server.methods.put("settlement/confirmSellCheck", (req, user) -> answerCheck(req, user, 3));
        server.methods.put("settlement/refuseSellCheck", (req, user) -> answerCheck(req, user, 6));
    }

    // ---- for the other groups

    /** Takes the amount from the app balance with a purchase entry (bizType 13); false if the balance is too low. */
    public boolean payFromBalance(Account user, String orderId, String spuName, BigDecimal amount) {
        if (balance(user, 5).compareTo(amount) < 0) {
            return false;
        }
        entry(user, 5, orderId, spuName, amount.negate(), 13);
        return true;
    }

    /** Gives the amount back to the app balance with a refund entry (bizType 11); the order's pending rebates are cancelled. */
    public void refund(Account user, String orderId, String spuName, BigDecimal amount) {
        entry(user, 5, orderId, spuName, amount, 11);
        for (JSONObject r : list(user, "rebates")) {
            if (orderId.equals(r.getString("orderId")) && r.getIntValue("rebateType") == 1) {
                r.put("rebateType", 3);
            }
        }
    }

    /** The port's balance: the sum of its entries. */
    public BigDecimal balance(Account user, int port) {
        BigDecimal sum = BigDecimal.ZERO;
        for (JSONObject e : list(user, "entries")) {
            if (e.getIntValue("port") == port) {
                sum = sum.add(e.getBigDecimal("amount"));
            }
        }
        return sum;
    }

    // ---- the records

    private JSONObject wallet(Account user) {
        return wallets.computeIfAbsent(user.uid, this::load);
    }

    /** The uid's wallet made from the seed, with its times as dates. */
    private JSONObject load(String uid) {
        JSONObject seeded = server.store.seed.getJSONObject("wallets");
        seeded = seeded == null ? null : seeded.getJSONObject(uid);
        JSONObject w = seeded == null ? new JSONObject() : JSON.parseObject(seeded.toJSONString());
        for (String list : new String[]{"entries", "rebates", "withdrawals", "checkings"}) {
            if (w.getJSONArray(list) == null) {
                w.put(list, new JSONArray());
            }
        }
        for (String list : new String[]{"entries", "rebates", "withdrawals"}) {
            for (Object o : w.getJSONArray(list)) {
                JSONObject item = (JSONObject) o;
                item.putIfAbsent("time", ago(item.getLongValue("minutesAgo")));
                item.put("orderCreateTime", item.containsKey("orderMinutesAgo") ? ago(item.getLongValue("orderMinutesAgo"))
                        : item.getString("time"));
            }
        }
        for (Object o : w.getJSONArray("rebates")) {
            JSONObject r = (JSONObject) o;
            if (r.containsKey("paidMinutesAgo")) {
                r.put("arriveAccountTime", ago(r.getLongValue("paidMinutesAgo")));
            } else {
                r.put("estimatedAccountTime", time(new Date(System.currentTimeMillis() + r.getLongValue("accountInDays") * 86400000L)));
            }
        }
        for (Object o : w.getJSONArray("withdrawals")) {
            JSONObject d = (JSONObject) o;
            d.put("withdrawalsDate", d.getString("time"));
        }
        for (Object o : w.getJSONArray("checkings")) {
            JSONObject c = (JSONObject) o;
            Calendar month = Calendar.getInstance();
            month.add(Calendar.MONTH, -c.getIntValue("monthsAgo"));
            c.putIfAbsent("accountingMonth", new SimpleDateFormat("yyyy-MM").format(month.getTime()));
        }
        if (w.getJSONObject("card") == null) {
            w.put("card", new JSONObject());
        }
        return w;
    }

    /** The live records of that list. */
    private List<JSONObject> list(Account user, String name) {
        List<JSONObject> items = new ArrayList<>();
        for (Object o : wallet(user).getJSONArray(name)) {
            items.add((JSONObject) o);
        }
        return items;
    }

    /** Adds the signed amount to the port's balance (5 app, 7 micro-shop) as an entry of that bizType. */
    private void entry(Account user, int port, String orderId, String spuName, BigDecimal amount, int bizType) {
        JSONObject e = new JSONObject();
        e.put("port", port);
        e.put("time", time(new Date()));
        e.put("orderCreateTime", e.getString("time"));
        e.put("orderId", orderId);
        e.put("spuName", spuName);
        e.put("oAmount", money(amount.abs()));
        e.put("num", 1);
        e.put("bizType", bizType);
        e.put("amount", amount);
        wallet(user).getJSONArray("entries").add(0, e);
    }

    private Object accountInfo(JSONObject req, Account user) {
        JSONObject body = new JSONObject();
        body.put("total", balance(user, 5).add(balance(user, 7)));
        body.put("balanceOfAvailable", balance(user, 5));
        body.put("balanceOfAvailableW", balance(user, 7));
        return body;
    }

    /** One port's entries from sTime's day to the end of eTime's day, newest first. */
    private Object accountDetail(JSONObject req, Account user) {
        List<JSONObject> found = new ArrayList<>();
        for (JSONObject e : list(user, "entries")) {
            if (e.getIntValue("port") == req.getIntValue("port") && inDays(e.getString("time"), req)) {
                found.add(e);
            }
        }
        return page(found, req.getIntValue("pageNo"), req.getIntValue("pageSize"), this::entryOut);
    }

    private Object searchBalance(JSONObject req, Account user) {
        return page(matching(list(user, "entries"), req), req.getIntValue("pageNo"), req.getIntValue("pageSize"),
                this::entryOut);
    }

    /** One port's rebates of one state (type 1 pending, 2 paid back, 3 cancelled) whose orders fall in the days. */
    private Object rebates(JSONObject req, Account user) {
        List<JSONObject> found = new ArrayList<>();
        for (JSONObject r : list(user, "rebates")) {
            if (r.getIntValue("port") == req.getIntValue("port") && r.getIntValue("rebateType") == req.getIntValue("type")
                    && inDays(r.getString("time"), req)) {
                found.add(r);
            }
        }
        return page(found, req.getIntValue("pageNo"), req.getIntValue("pageSize"), r -> pick(r, REBATE_FIELDS));
    }

    private Object searchRebate(JSONObject req, Account user) {
        return page(matching(list(user, "rebates"), req), req.getIntValue("pageNo"), req.getIntValue("pageSize"),
                r -> pick(r, REBATE_FIELDS));
    }

    /** The entries of both ports as a flow; type 10..16 keeps that bizType only, any other all. */
    private Object flow(JSONObject req, Account user) {
        int type = req.getIntValue("type");
        List<JSONObject> found = new ArrayList<>();
        for (JSONObject e : list(user, "entries")) {
            if (type < 10 || type > 16 || e.getIntValue("bizType") == type) {
                found.add(e);
            }
        }
        JSONObject page = page(found, req.getIntValue("currentPage"), req.getIntValue("pageSize"), e -> {
            JSONObject o = new JSONObject();
            o.put("supplierName", supplierName(e.getString("spuName")));
            o.put("orderId", e.getString("orderId"));
            o.put("createTime", e.getString("time"));
            o.put("resellerAcountMoney", signed(e.getBigDecimal("amount")));
            o.put("remarks", BIZ_TYPES[e.getIntValue("bizType") - 10] + (e.getIntValue("port") == 7 && e.getIntValue("bizType") < 15 ? "（微店）" : ""));
            return o;
        });
        JSONObject body = new JSONObject();
        body.put("totalPage", Math.max(1, (page.getIntValue("totalCount") + pageSize(req) - 1) / pageSize(req)));
        body.put("resultList", page.get("list"));
        return body;
    }

    private static final String[] BIZ_TYPES = {"回款", "退款", "提现", "消费", "扣款", "卖游翁收入提现被退回", "微店收入提现被退回"};

    // ---- withdrawals

    /** The bound card and, per channel, the balance, the payout schedule and the fee. */
    private Object queryWithdrawals(JSONObject req, Account user) {
        checkCustomer(req, user);
        JSONObject body = new JSONObject();
        JSONObject card = wallet(user).getJSONObject("card");
        for (String f : new String[]{"bank", "name", "bankCard", "idCard"}) {
            body.put(f, card.getString(f) == null ? "" : card.getString(f));
        }
        for (String channel : new String[]{"app", "weshop"}) {
            JSONObject c = channel(channel);
            body.put(channel + "Incoming", money(balance(user, "app".equals(channel) ? 5 : 7)));
            body.put(channel + "WithdrawScheduleType", c.getIntValue("scheduleType"));
            body.put(channel + "WithdrawScheduleTime", c.getString("scheduleTime"));
            body.put(channel + "WithdrawPoundagePercent", c.getString("poundagePercent"));
        }
        return body;
    }

    /**
     * withdrawalsType is the channel's schedule type; isWithdrawalsFirst 0 checks and answers the fee
     * (12000), 1 withdraws (10000). Refusals as EditCashResEntity lists them, with 20 for no card.
     */
    private Object withdraw(JSONObject req, Account user) {
        checkCustomer(req, user);
        String channel = req.getIntValue("withdrawalsType") == channel("app").getIntValue("scheduleType") ? "app"
                : req.getIntValue("withdrawalsType") == channel("weshop").getIntValue("scheduleType") ? "weshop" : null;
        BigDecimal amount;
        try {
            amount = new BigDecimal(req.getString("withdrawalsPrice").trim());
        } catch (RuntimeException e) {
            amount = BigDecimal.ZERO;
        }
        if (channel == null || amount.signum() <= 0) {
            return withdrawAnswer(20, "提现信息有误");
        }
        boolean app = "app".equals(channel);
        int port = app ? 5 : 7;
        String name = app ? "app" : "微商小程序";
        boolean first = true;
        for (JSONObject d : list(user, "withdrawals")) {
            first &= d.getIntValue("port") != port;
        }
        if (!app && wallet(user).getJSONObject("card").getString("bankCard") == null) {
            return withdrawAnswer(20, "请先绑定银行卡");
        }
        if (amount.compareTo(MAX) > 0) {
            return withdrawAnswer(18, "不能提现金额大于60000");
        }
        if (amount.compareTo(balance(user, port)) > 0) {
            return withdrawAnswer(app ? 11 : 12, name + "提现金额不能大于余额");
        }
        if (!first && amount.compareTo(MIN) < 0) {
            return withdrawAnswer(app ? 7 : 8, name + "提现(非首次提现)提现金额不能小于100元");
        }
        BigDecimal fee = fee(amount, channel(channel).getString("poundagePercent"));
        if (req.getIntValue("isWithdrawalsFirst") == 0) {
            return withdrawAnswer(12000, String.format("手续费 ¥%s，实际到账 ¥%s，%s打款", money(fee),
                    money(amount.subtract(fee)), channel(channel).getString("scheduleTime")));
        }
        entry(user, port, "", "", amount.negate(), 12);
        JSONObject d = new JSONObject();
        d.put("port", port);
        d.put("serialNumber", new SimpleDateFormat("'TX'yyyyMMddHHmmss").format(new Date()) + (++serial));
        d.put("time", time(new Date()));
        d.put("withdrawalsDate", d.getString("time"));
        d.put("withdrawalsPrice", money(amount));
        d.put("withdrawalsState", 1);
        d.put("netCharge", money(fee));
        d.put("actualWithdrawalAmount", money(amount.subtract(fee)));
        wallet(user).getJSONArray("withdrawals").add(0, d);
        return withdrawAnswer(10000, "提现信息已生成,3个工作日后会以短信的形式通知,届时查看下个档期或银行打款,否则视为提现失败，感谢您的信任。");
    }

    /** The fee of a withdrawal: percent in 1/100 % ("60" = 0.6 %), to the cent, half up. */
    public static BigDecimal fee(BigDecimal amount, String percent) {
        return amount.multiply(new BigDecimal(percent)).divide(new BigDecimal("10000"), 2, RoundingMode.HALF_UP);
    }

    private static JSONObject withdrawAnswer(int code, String msg) {
        JSONObject body = new JSONObject();
        body.put("code", code);
        body.put("msg", msg);
        return body;
    }

    /** Withdrawals of both channels, newest first. */
    private Object withdrawalHistory(JSONObject req, Account user) {
        checkCustomer(req, user);
        JSONObject page = page(list(user, "withdrawals"), req.getIntValue("pageNO"), req.getIntValue("pageSize"),
                d -> pick(d, WITHDRAWAL_FIELDS));
        JSONObject body = new JSONObject();
        body.put("totalCount", page.get("totalCount"));
        body.put("withdrawalstHistoryList", page.get("list"));
        return body;
    }

    private Object bindCard(JSONObject req, Account user) {
        JSONObject card = new JSONObject();
        for (String f : new String[]{"idCard", "name", "bank", "bankCard"}) {
            String v = req.getString(f) == null ? "" : req.getString(f).trim();
            if (v.isEmpty()) {
                throw new BackendServer.ApiException("10001", "请填写完整的银行卡信息");
            }
            card.put(f, v);
        }
        if (!card.getString("bankCard").matches("\\d{12,19}")) {
            throw new BackendServer.ApiException("10001", "银行卡号有误");
        }
        wallet(user).put("card", card);
        return new JSONObject();
    }

    private void checkCustomer(JSONObject req, Account user) {
        if (req.containsKey("customer") && !user.uid.equals(req.getString("customer"))) {
            throw new BackendServer.ApiException("10001", "参数错误");
        }
    }

    private JSONObject channel(String name) {
        return server.store.seed.getJSONObject("withdrawChannels").getJSONObject(name);
    }

    // ---- bills

    /** Bills, newest first; status "" all, else that status (2 to confirm, 3 confirmed). */
    private Object checkings(JSONObject req, Account user) {
        String status = req.getString("status") == null ? "" : req.getString("status");
        List<JSONObject> found = new ArrayList<>();
        for (JSONObject c : list(user, "checkings")) {
            if (status.isEmpty() || status.equals(c.getString("status"))) {
                found.add(c);
            }
        }
        found.sort((a, b) -> b.getString("accountingMonth").compareTo(a.getString("accountingMonth")));
        int size = pageSize(req);
        JSONArray records = new JSONArray();
        for (JSONObject c : ProductMethods.page(found, req.getIntValue("pageNO"), size)) {
            JSONObject o = pick(c, new String[]{"id", "status", "checkingNum"});
            o.put("createDate", c.getString("accountingMonth"));
            records.add(o);
        }
        JSONObject body = new JSONObject();
        body.put("totalPage", Math.max(1, (found.size() + size - 1) / size));
        body.put("records", records);
        return body;
    }

    private Object checkingDetail(JSONObject req, Account user) {
        return pick(checking(user, req.getString("id")), new String[]{"id", "accountingMonth", "status", "defaulters",
                "settleReceived", "settleAmount", "checkingNum"});
    }

    /** Confirms (3) or refuses (6) a bill that waits for it (2). */
    private Object answerCheck(JSONObject req, Account user, int status) {
        JSONObject c = checking(user, req.getString("sellCheckingId"));
        if (c.getIntValue("status") != 2) {
            throw new BackendServer.ApiException("10003", "该账单已处理");
        }
        c.put("status", status);
        return new JSONObject();
    }

    private JSONObject checking(Account user, String id) {
        for (JSONObject c : list(user, "checkings")) {
            if (c.getString("id").equals(id)) {
                return c;
            }
        }
        throw new BackendServer.ApiException("10003", "账单不存在");
    }

    // ---- helpers

    /** {totalCount, list} of one page (pages from 1) of the items, newest first. */
    private static JSONObject page(List<JSONObject> items, int pageNo, int pageSize,
                                   java.util.function.Function<JSONObject, JSONObject> out) {
        items = new ArrayList<>(items);
        items.sort((a, b) -> b.getString("time").compareTo(a.getString("time")));
        JSONArray list = new JSONArray();
        for (JSONObject o : ProductMethods.page(items, pageNo, pageSize)) {
            list.add(out.apply(o));
        }
        JSONObject body = new JSONObject();
        body.put("totalCount", items.size());
        body.put("list", list);
        return body;
    }

    private static int pageSize(JSONObject req) {
        return req.getIntValue("pageSize") > 0 ? req.getIntValue("pageSize") : 15;
    }

    private JSONObject entryOut(JSONObject e) {
        JSONObject o = pick(e, ENTRY_FIELDS);
        o.put("fAmount", signed(e.getBigDecimal("amount")));
        return o;
    }

    private static List<JSONObject> matching(List<JSONObject> items, JSONObject req) {
        String key = req.getString("spuName") == null ? "" : req.getString("spuName").trim();
        List<JSONObject> found = new ArrayList<>();
        for (JSONObject o : items) {
            if (!key.isEmpty() && o.getString("spuName") != null && o.getString("spuName").contains(key)) {
                found.add(o);
            }
        }
        return found;
    }

    /** Whether the time falls from the start of sTime's day to the end of eTime's day (both "yyyy-MM-dd"). */
    static boolean inDays(String time, JSONObject req) {
        String day = time.substring(0, 10);
        return day.compareTo(req.getString("sTime")) >= 0 && day.compareTo(req.getString("eTime")) <= 0;
    }

    private static JSONObject pick(JSONObject from, String[] fields) {
        JSONObject o = new JSONObject();
        for (String f : fields) {
            o.put(f, from.get(f));
        }
        return o;
    }

    String supplierName(String spuName) {
        for (Object o : server.store.seed.getJSONArray("spus")) {
            JSONObject s = (JSONObject) o;
            if (s.getString("name").equals(spuName)) {
                Store.Supplier supplier = server.store.supplier(s.getString("supplierId"));
                return supplier == null ? "" : supplier.supplierName;
            }
        }
        return "";
    }

    private static String money(BigDecimal v) {
        return v.setScale(2, RoundingMode.HALF_UP).toPlainString();
    }

    /** "+￥12.00" or "-￥12.00". */
    private static String signed(BigDecimal v) {
        return (v.signum() < 0 ? "-" : "+") + "￥" + money(v.abs());
    }

    private static String ago(long minutes) {
        return time(new Date(System.currentTimeMillis() - minutes * 60000L));
    }

    private static String time(Date d) {
        return new SimpleDateFormat(OrderMethods.TIME).format(d);
    }
}
