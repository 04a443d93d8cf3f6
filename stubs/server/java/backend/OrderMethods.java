// Part of the replacement of the app's backend, written from the app's calls: orders: stock, checks, creation, payment, lists, details, edits and refunds.
package backend;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import backend.BackendServer.ApiException;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Orders of seed file orders.json and those booked since. An order has lines (one per SKU bought,
 * merchs on the wire), each line its units (one per ticket: tourist, seat, voucher) in state
 * 0 unused, 1 used or 3 refunded. Stock is ProductMethods' stock per SKU and date.
 */
public class OrderMethods {
    /** Minutes an unpaid order waits for its payment. */
    public static final int PAY_MINUTES = 30;
    static final String TIME = "yyyy-MM-dd HH:mm:ss";
    static final String DAY = "yyyy-MM-dd";
    /** Seat rows and seats per row of every show region. */
    static final int SEAT_ROWS = 6;
    static final int SEATS_PER_ROW = 10;

    public static class Order {
        public String orderId;
        public String uid;
        public String supplierId;
        public String spuId;
        public String spuName;
        public String scenicId;
        public String travelDate;
        public String showDate;
        public String createTime;
        public String cancelTime;
        /** 1 unpaid, 10 paid, 20 cancelled, 30 refunded, 40 completed. */
        public int orderStatus = 1;
        /** 0 open, 1 done, 2 frozen. */
        public int payState;
        /** 1 no confirmation, 2 the supplier must confirm. */
        public int confirm = 1;
        public int category;
        public String contactee;
        public String contactMobile;
        public String contactSpell;
        public String contactIdcard;
        public String contactEmail;
        public String remark;
        public String expressCompany;
        public String expressNO;
        /** Paid from the wallet balance, and given back by refunds so far. */
        public BigDecimal balancePaid = BigDecimal.ZERO;
        public BigDecimal refunded = BigDecimal.ZERO;
        /** As the detail shows them: {group contact|user_car|other|delivery, attr_key, attr_value}. */
        public List<Filled> filleds = new ArrayList<>();
        public List<Line> lines = new ArrayList<>();
        /** Seed only: created that many minutes ago, played that many days from today. */
        public Integer ageMinutes;
        public Integer playInDays;
    }

    public static class Filled {
        public String group;
        public String attr_key;
        public String attr_value;
    }

    public static class Line {
        public String merchId;
        public String skuId;
        public String strategyId;
        public BigDecimal price;
        public List<Unit> units = new ArrayList<>();
    }

    /** One ticket; its id is also the tourist's, the voucher's and its refund ticket's merchId. */
    public static class Unit {
        public String id;
        /** 0 unused, 1 used, 3 refunded. */
        public int state;
        public String name;
        public String nameSpell;
        public String idcard;
        public String other;
        public String seat;
        public String seatName;
    }

    private final BackendServer server;
    public final List<Order> orders = new ArrayList<>();
    private int seq;

    public OrderMethods(BackendServer server) {
        this.server = server;
        JSONArray seeded = server.store.seed.getJSONArray("orders");
        long now = System.currentTimeMillis();
        for (Order o : seeded == null ? new ArrayList<Order>() : seeded.toJavaList(Order.class)) {
            long created = now - o.ageMinutes * 60000L;
            o.createTime = format(created, TIME);
            o.cancelTime = format(created + PAY_MINUTES * 60000L, TIME);
            if (o.playInDays != null) {
                o.travelDate = format(now + o.playInDays * 86400000L, DAY);
            }
            if (o.orderStatus != 20) {
                for (Line l : o.lines) {
                    server.products.takeStock(l.skuId, o.travelDate, l.units.size() - count(l, 3));
                }
            }
            orders.add(o);
        }
        server.methods.put("order/getCreateOrderInfo", this::createOrderInfo);
        server.methods.put("product/getSpuStockList", this::stockList);
        server.methods.put("order/checkOrderInfo", this::checkOrderInfo);
        server.methods.put("order/createOrder", this::createOrder);
        server.methods.put("order/checkIdCard", this::checkIdCard);
        server.methods.put("pay/payOrder", this::pay);
        server.methods.put("order/getOrdersByReseller", this::list);
        server.methods.put("order/getOrderDetailByReseller", this::detail);
        server.methods.put("order/paymentDetails", this::paymentDetails);
        server.methods.put("order/updateOtherInfo", this::updateOther);
        server.methods.put("order/updateTouristInfo", this::updateTourist);
        server.methods.put("settlement/refundMoney", this::refund);
    }

    // ---- booking

    private Object createOrderInfo(JSONObject req, Account user) {
        JSONObject spu = spu(req, user);
        JSONObject body = new JSONObject();
        for (String k : new String[]{"productType", "isShowCombination", "defaultRemarks", "checkinStartTime",
                "checkinEndTime", "spuFilledList"}) {
            body.put(k, spu.get(k));
        }
        body.put("productName", spu.getString("name"));
        body.put("productDateList", server.products.productDates(spu.getString("id")));
        JSONArray skus = new JSONArray();
        for (Object o : spu.getJSONArray("skuList")) {
            JSONObject k = (JSONObject) ((JSONObject) o).clone();
            k.remove("stock");
            k.remove("unlimited");
            k.remove("spuId");
            skus.add(k);
        }
        body.put("skuList", skus);
        body.put("contacts", server.person.defaultContact(user));
        body.put("addressList", server.person.defaultAddresses(user));
        return body;
    }

    private Object stockList(JSONObject req, Account user) {
        JSONObject spu = server.products.spu(req.getString("spuId"));
        if (spu == null) {
            throw new ApiException("20033", "产品不存在或已下架");
        }
        String date = emptyToNull(req.getString("playDate"));
        JSONArray list = new JSONArray();
        for (Object o : spu.getJSONArray("skuList")) {
            JSONObject k = (JSONObject) o;
            list.add(obj("skuId", k.getString("skuId"), "unlimited", k.getBooleanValue("unlimited"),
                    "num", date != null && ProductMethods.closed(k, date, week(date)) ? 0
                            : Math.min(server.products.stock(k.getString("skuId"), date), 99999)));
        }
        return list;
    }

    private Object checkOrderInfo(JSONObject req, Account user) {
        check(req, user, req.getJSONArray("merchInfos"), "skuId", "num");
        return new JSONObject();
    }

    /** A line to book: the SKU, its strategy, how many and which seats. */
    static class Item {
        JSONObject sku;
        JSONObject strategy;
        int num;
        List<String> seats = new ArrayList<>();
        List<String> seatNames = new ArrayList<>();
    }

    /**
     * The rules of a booking, as order/checkOrderInfo and order/createOrder apply them: the SPU of
     * one of the user's suppliers, on sale; the play and show dates when the product needs them,
     * bookable and open for each SKU; one price group; the buy limits of the first SKU on the total;
     * the stock of each SKU on the play date; for seat SKUs as many free seats as tickets.
     */
    List<Item> check(JSONObject req, Account user, JSONArray merchs, String skuKey, String numKey) {
        JSONObject spu = spu(req, user);
        JSONObject first = (JSONObject) spu.getJSONArray("skuList").get(0);
        long now = System.currentTimeMillis();
        if (parse(first.getString("saleEndDate"), TIME) > 0 && now > parse(first.getString("saleEndDate"), TIME)) {
            throw fail("产品已下架");
        }
        if (now < parse(first.getString("saleStartDate"), TIME)) {
            throw fail("产品尚未开售");
        }
        JSONObject rule = first.getJSONObject("apiProductRuleModel");
        String date = emptyToNull(req.getString("travelDate"));
        if (rule.getBooleanValue("isNeedPlayDate")) {
            bookable(spu, date, "出行日期");
        } else {
            date = null;
        }
        if (spu.getBooleanValue("isShowCombination")) {
            bookable(spu, emptyToNull(req.getString("showDate")), "演出日期");
        }
        if (merchs == null || merchs.isEmpty()) {
            throw fail("请选择购买数量");
        }
        List<Item> items = new ArrayList<>();
        Map<String, Integer> perSku = new HashMap<>();
        String group = null;
        int total = 0;
        for (Object o : merchs) {
            JSONObject m = (JSONObject) o;
            Item item = new Item();
            item.sku = server.products.sku(m.getString(skuKey));
            if (item.sku == null || !spu.getString("id").equals(item.sku.getString("spuId"))) {
                throw fail("所选规格不存在");
            }
            item.strategy = server.products.strategy(item.sku.getString("skuId"), m.getString("strategyId"));
            if (item.strategy == null) {
                throw fail("请选择价格");
            }
            if (group != null && !group.equals(item.strategy.getString("groupId"))) {
                throw fail("一个订单只能选择一种价格");
            }
            group = item.strategy.getString("groupId");
            item.num = m.getIntValue(numKey);
            if (item.num <= 0) {
                throw fail("购买数量须大于0");
            }
            String name = skuName(item.sku);
            if (date != null && ProductMethods.closed(item.sku, date, week(date))) {
                throw fail(name + "在" + date + "不可用");
            }
            int n = item.num + (perSku.containsKey(name) ? perSku.get(name) : 0);
            perSku.put(name, n);
            int left = server.products.stock(item.sku.getString("skuId"), date);
            if (left < n) {
                throw fail(left <= 0 ? name + "已售罄" : name + "库存不足，仅剩" + left + "张");
            }
            total += item.num;
            items.add(item);
        }
        int min = rule.getIntValue("buyMinNum");
        int max = rule.getIntValue("buyMaxNum");
        if (max > 0 && (total < min || total > max)) {
            throw fail("购买数量需在" + min + "-" + max + "之间");
        }
        Set<String> chosen = new HashSet<>();
        for (int i = 0; i < items.size(); i++) {
            Item item = items.get(i);
            if (!item.sku.getJSONObject("apiProductRuleModel").getBooleanValue("isNeedSeleteSeat")) {
                continue;
            }
            JSONObject m = merchs.getJSONObject(i);
            List<String> seats = m.getJSONArray("seats") == null ? new ArrayList<String>()
                    : m.getJSONArray("seats").toJavaList(String.class);
            if (seats.size() != item.num) {
                throw fail("请为" + skuName(item.sku) + "选择" + item.num + "个座位");
            }
            for (String seat : seats) {
                String seatName = seatName(item.sku, seat);
                if (seatName == null) {
                    throw fail("座位" + seat + "不存在");
                }
                if (!chosen.add(seat) || seatSold(spu.getString("id"), showDay(req), item.sku, seat)) {
                    throw fail("座位" + seatName + "已售出，请重新选座");
                }
                item.seats.add(seat);
                item.seatNames.add(seatName);
            }
        }
        return items;
    }

    private Object createOrder(JSONObject req, Account user) {
        List<Item> items = check(req, user, req.getJSONArray("products"), "productId", "productNum");
        JSONObject spu = server.products.spu(req.getString("spuId"));
        String date = emptyToNull(items.get(0).sku.getJSONObject("apiProductRuleModel")
                .getBooleanValue("isNeedPlayDate") ? req.getString("travelDate") : null);
        JSONObject contactee = req.getJSONObject("contactee") == null ? new JSONObject() : req.getJSONObject("contactee");
        Map<String, String> filled = new HashMap<>();
        if (req.getJSONArray("filleds") != null) {
            for (Object o : req.getJSONArray("filleds")) {
                JSONObject f = (JSONObject) o;
                if (!isEmpty(f.getString("attr_value"))) {
                    filled.put(f.getString("group") + ":" + f.getString("attr_key"), f.getString("attr_value").trim());
                }
            }
        }
        String[] contactKeys = {"contactMobile", "contactee", "idcardNo", null, "contacteeSpell", "email"};
        String[] contactNames = {"联系人手机", "联系人姓名", "联系人身份证", null, "联系人拼音", "联系人邮箱"};
        for (Object o : spu.getJSONArray("spuFilledList")) {
            JSONObject f = (JSONObject) o;
            int key = Integer.parseInt(f.getString("filledValue"));
            if ("gainType".equals(f.getString("filledGroup")) && key < contactKeys.length && contactKeys[key] != null) {
                String v = contactee.getString(contactKeys[key]);
                if (isEmpty(v) && !f.getBooleanValue("optional")) {
                    throw fail("请填写" + contactNames[key]);
                }
                if (!isEmpty(v) && (key == 0 && !v.matches("1\\d{10}") || key == 2 && idError(v) != null
                        || key == 5 && !v.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+") || key == 4 && !v.matches("[A-Za-z ]+"))) {
                    throw fail(contactNames[key] + "格式错误");
                }
            } else if ("orderFilled".equals(f.getString("filledGroup")) && !f.getBooleanValue("optional")
                    && !filled.containsKey("orderFilled:" + key)) {
                throw fail("请填写" + FILLED_NAMES[key]);
            }
        }
        if (req.getString("remark") != null && req.getString("remark").length() >= 500) {
            throw fail("备注不能超过500字");
        }
        JSONArray tourists = req.getJSONArray("tourists") == null ? new JSONArray() : req.getJSONArray("tourists");
        int filledType = items.get(0).sku.getJSONObject("apiProductRuleModel").getIntValue("passengerFilledType");
        int need = 0;
        for (Item item : items) {
            need += item.num;
        }
        need = filledType == 2 ? need : filledType == 3 ? 1 : 0;
        if (tourists.size() != need && !req.getBooleanValue("oldTickets")) {
            throw fail("请填写" + need + "位游客信息");
        }
        Set<String> ids = new HashSet<>();
        for (Object o : tourists) {
            JSONObject t = (JSONObject) o;
            JSONObject sku = server.products.sku(t.getString("productId"));
            JSONObject rule = sku == null ? null : sku.getJSONObject("apiProductRuleModel");
            if (rule == null) {
                throw fail("游客的规格不存在");
            }
            String id = t.getString("idcardNo");
            if (rule.getBooleanValue("touristName") && isEmpty(t.getString("tourist"))) {
                throw fail("请填写游客姓名");
            }
            if (rule.getBooleanValue("touristIdnum")) {
                String error = idError(id);
                error = error != null ? error : !ids.add(id.toUpperCase()) ? "身份证号码重复"
                        : booked(t.getString("productId"), date, id, null) ? "该身份证当日已预订此产品" : null;
                if (error != null) {
                    throw fail(id + error);
                }
            }
            if (rule.getBooleanValue("touristPy") && (isEmpty(t.getString("touristSpell"))
                    || !t.getString("touristSpell").matches("[A-Za-z ]+"))) {
                throw fail("请填写游客姓名拼音");
            }
            if (rule.getBooleanValue("touristOthers") && isEmpty(t.getString("remark"))) {
                throw fail("请填写游客其他信息");
            }
        }

        long now = System.currentTimeMillis();
        Order order = new Order();
        order.orderId = format(now, "yyMMddHHmmss") + String.format("%03d", ++seq % 1000);
        order.uid = user.uid;
        order.supplierId = spu.getString("supplierId");
        order.spuId = spu.getString("id");
        order.spuName = spu.getString("name");
        order.scenicId = req.getString("scenicId");
        order.travelDate = date;
        order.showDate = emptyToNull(req.getString("showDate"));
        order.createTime = format(now, TIME);
        order.cancelTime = format(now + PAY_MINUTES * 60000L, TIME);
        order.category = spu.getIntValue("productCategory");
        order.confirm = items.get(0).sku.getBooleanValue("needConfirm") ? 2 : 1;
        order.contactee = contactee.getString("contactee");
        order.contactMobile = contactee.getString("contactMobile");
        order.contactSpell = contactee.getString("contacteeSpell");
        order.contactIdcard = contactee.getString("idcardNo");
        order.contactEmail = contactee.getString("email");
        order.remark = req.getString("remark");
        for (Map.Entry<String, String> e : filled.entrySet()) {
            int key = Integer.parseInt(e.getKey().substring("orderFilled:".length()));
            if (key == 0 || key == 1 || key == 2) {
                String[] parts = e.getValue().split("\\|", 3);
                String prefix = FILLED_KEYS[key];
                put(order, key == 0 ? "delivery" : "user_car", prefix + "province", parts[0]);
                put(order, key == 0 ? "delivery" : "user_car", prefix + "city", parts.length > 1 ? parts[1] : "");
                put(order, key == 0 ? "delivery" : "user_car", prefix + "detail", parts.length > 2 ? parts[2] : "");
            } else if (key < FILLED_KEYS.length) {
                put(order, key == 3 ? "user_car" : "other", FILLED_KEYS[key], e.getValue());
            }
        }
        for (Item item : items) {
            Line line = new Line();
            line.merchId = order.orderId + "-" + (order.lines.size() + 1);
            line.skuId = item.sku.getString("skuId");
            line.strategyId = item.strategy.getString("strategyId");
            line.price = item.strategy.getBigDecimal("advicePriceVal");
            for (int i = 0; i < item.num; i++) {
                Unit u = new Unit();
                u.id = line.merchId + "-" + (i + 1);
                if (i < item.seats.size()) {
                    u.seat = item.seats.get(i);
                    u.seatName = item.seatNames.get(i);
                }
                line.units.add(u);
            }
            order.lines.add(line);
        }
        // one tourist a ticket of its SKU (type 2), or one for the order on its first ticket (type 3)
        Set<Unit> taken = new HashSet<>();
        for (Object x : tourists) {
            JSONObject t = (JSONObject) x;
            search:
            for (Line l : order.lines) {
                for (Unit u : l.units) {
                    if (filledType == 3 || !taken.contains(u) && l.skuId.equals(t.getString("productId"))) {
                        taken.add(u);
                        u.name = emptyToNull(t.getString("tourist"));
                        u.idcard = isEmpty(t.getString("idcardNo")) ? null : t.getString("idcardNo").toUpperCase();
                        u.nameSpell = emptyToNull(t.getString("touristSpell"));
                        u.other = emptyToNull(t.getString("remark"));
                        break search;
                    }
                }
            }
        }
        // check() found the stock, and requests are served one at a time
        for (Line l : order.lines) {
            server.products.takeStock(l.skuId, date, l.units.size());
        }
        if (items.get(0).strategy.getIntValue("payType") == 2) {
            // no online payment: paid at the supplier's
            order.orderStatus = 10;
            order.payState = 1;
        }
        orders.add(order);
        return obj("orderId", order.orderId, "totalAmount", total(order), "needConfirm", order.confirm);
    }

    /** Keys of orderFilled 0..6 as the detail shows them (addresses: prefixes of _province/_city/_detail). */
    static final String[] FILLED_KEYS = {"delivery_addr_", "get_on_addr_", "get_off_addr_", "expect_use_car_time",
            "expect_to_shop_time", "flight_no", "train_no"};
    static final String[] FILLED_NAMES = {"收货地址", "出发地址", "目的地址", "用车时间", "使用时间", "航班号", "车次"};

    /**
     * order/checkIdCard: {param {skuId: [ID numbers]}, playDate, supplierId} answers {number: error}
     * for each number that is not a valid resident ID, is given twice, or already holds a ticket of
     * that SKU on the play date, passing over empty ones (rows that ask no ID); {} when all are fine.
     */
    private Object checkIdCard(JSONObject req, Account user) {
        JSONObject body = new JSONObject(true);
        JSONObject param = req.getJSONObject("param") == null ? new JSONObject() : req.getJSONObject("param");
        Set<String> seen = new HashSet<>();
        for (String skuId : param.keySet()) {
            for (String id : param.getJSONArray(skuId).toJavaList(String.class)) {
                if (isEmpty(id)) {
                    continue;
                }
                String error = idError(id);
                if (error == null && !seen.add(id.toUpperCase())) {
                    error = "身份证号码重复";
                } else if (error == null && booked(skuId, emptyToNull(req.getString("playDate")), id, null)) {
                    error = "该身份证当日已预订此产品";
                }
                if (error != null) {
                    body.put(id, error);
                }
            }
        }
        return body;
    }

    private static final String PROVINCES = ",11,12,13,14,15,21,22,23,31,32,33,34,35,36,37,41,42,43,44,45,46,50,51,52,53,54,61,62,63,64,65,71,81,82,";
    private static final int[] ID_WEIGHTS = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};

    /**
     * Why this is not a Chinese resident ID number, or null when it is: 17 digits and a check
     * character, a province code, a real birth date not after today, and the ISO 7064 check.
     */
    public static String idError(String id) {
        if (id == null || !id.matches("\\d{17}[\\dXx]")) {
            return "身份证号码格式错误";
        }
        if (!PROVINCES.contains("," + id.substring(0, 2) + ",")) {
            return "身份证号码地区码错误";
        }
        String birth = id.substring(6, 14);
        long t = parse(birth, "yyyyMMdd");
        if (t == 0 || t > System.currentTimeMillis() || birth.compareTo("1900") < 0) {
            return "身份证号码出生日期错误";
        }
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            sum += (id.charAt(i) - '0') * ID_WEIGHTS[i];
        }
        return "10X98765432".charAt(sum % 11) == Character.toUpperCase(id.charAt(17)) ? null : "身份证号码校验位错误";
    }

    /** Whether a live ticket of the SKU on the date, other than the unit given, is held by the ID number. */
    private boolean booked(String skuId, String date, String id, Unit except) {
        for (Order o : orders) {
            expire(o);
            if (o.orderStatus == 20 || o.orderStatus == 30 || !same(o.travelDate, date)) {
                continue;
            }
            for (Line l : o.lines) {
                for (Unit u : l.units) {
                    if (u != except && u.state != 3 && l.skuId.equals(skuId) && id.equalsIgnoreCase(u.idcard)) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    // ---- payment

    /** pay/payOrder, see PayActivity: from the balance alone, or the rest through WeChat or Alipay. */
    private Object pay(JSONObject req, Account user) {
        Order o = order(req, user);
        if (o.orderStatus != 1 || o.payState == 2) {
            throw new ApiException("20040", o.orderStatus == 20 ? "订单已超时取消" : "订单不是待支付状态");
        }
        BigDecimal total = total(o);
        BigDecimal amount = money(req.getBigDecimal("orderAmount"));
        BigDecimal balance = money(req.getBigDecimal("balance"));
        if (amount.compareTo(total) != 0) {
            throw fail("订单金额有误，应付¥" + total);
        }
        if (balance.signum() < 0 || balance.compareTo(total) > 0) {
            throw fail("余额支付金额有误");
        }
        BigDecimal rest = total.subtract(balance);
        JSONObject body = obj("payType", 0);
        if (rest.signum() == 0) {
            if (!server.wallet.payFromBalance(user, o.orderId, o.spuName, total)) {
                throw fail("余额不足");
            }
            o.balancePaid = total;
            o.orderStatus = 10;
            o.payState = 1;
            body.put("thirdPayMoney", "0");
            return body;
        }
        // the order stays unpaid: no payment notice of WeChat or Alipay reaches this server
        String type = req.getString("type");
        if ("WEIXIN".equals(type)) {
            String nonce = Long.toHexString(Double.doubleToLongBits(Math.random()));
            body.put("weChatResult", obj("nonceStr", nonce, "partnerid", "1900000109", "prepayid", "wx" + o.orderId,
                    "timeStamp", String.valueOf(System.currentTimeMillis() / 1000),
                    "paySign", Integer.toHexString((o.orderId + nonce + rest).hashCode())));
        } else if ("ALIPAYMOBILE".equals(type)) {
            body.put("aliPaySign", "out_trade_no=\"" + o.orderId + "\"&subject=\"" + o.spuName + "\"&total_fee=\"" + rest
                    + "\"&sign=\"" + Integer.toHexString((o.orderId + rest).hashCode()) + "\"");
        } else {
            throw fail("请选择支付方式");
        }
        body.put("thirdPayMoney", rest.toPlainString());
        return body;
    }

    private Object paymentDetails(JSONObject req, Account user) {
        Order o = order(req, user);
        return obj("orderAmount", total(o).toPlainString(), "otherPayType", 0, "otherPay", "0", "weShopRebatePay", "0",
                "appRebatePay", o.balancePaid.toPlainString());
    }

    // ---- lists and details

    /** order/getOrdersByReseller: the user's orders, newest first, of one state or all, a page. */
    private Object list(JSONObject req, Account user) {
        String state = req.getString("orderState");
        List<Order> mine = new ArrayList<>();
        for (Order o : orders) {
            expire(o);
            if (o.uid.equals(user.uid) && (isEmpty(state) || state.equals(String.valueOf(o.orderStatus)))) {
                mine.add(o);
            }
        }
        mine.sort((a, b) -> b.createTime.compareTo(a.createTime) != 0 ? b.createTime.compareTo(a.createTime)
                : b.orderId.compareTo(a.orderId));
        int size = Math.max(1, req.getIntValue("pageSize"));
        int page = Math.max(1, req.getIntValue("currentPage"));
        JSONArray records = new JSONArray();
        for (Order o : ProductMethods.page(mine, page, size)) {
            records.add(obj("orderId", o.orderId, "createTime", o.createTime, "totalAmount", total(o).toPlainString(),
                    "totalNum", units(o, -1), "checkedNum", units(o, 1), "refundNum", units(o, 3), "orderStatus", o.orderStatus,
                    "salesPort", 5, "payState", o.payState, "need_confirm", o.confirm, "cancelTime", o.cancelTime,
                    "merchs", merchs(o)));
        }
        return obj("totalPage", Math.max(1, (mine.size() + size - 1) / size),
                "currentServerTime", format(System.currentTimeMillis(), TIME), "records", records);
    }

    private Object detail(JSONObject req, Account user) {
        Order o = order(req, user);
        JSONArray remarks = new JSONArray();
        if (!isEmpty(o.remark)) {
            remarks.add(obj("remark", o.remark));
        }
        JSONArray filled = (JSONArray) JSON.toJSON(o.filleds);
        String[][] contact = {{"contact_name", o.contactee}, {"contact_mobile", o.contactMobile},
                {"contact_spelling", o.contactSpell}, {"contact_idcard", o.contactIdcard}, {"contact_email", o.contactEmail}};
        for (String[] c : contact) {
            if (!isEmpty(c[1])) {
                filled.add(obj("group", "contact", "attr_key", c[0], "attr_value", c[1]));
            }
        }
        BigDecimal rebate = rebate(o);
        Store.Supplier s = server.store.supplier(o.supplierId);
        return obj("order_id", o.orderId, "order_status", o.orderStatus, "confirm", o.confirm,
                "total_amount", total(o).toPlainString(), "total_num", units(o, -1), "checked_num", units(o, 1),
                "refund_num", units(o, 3), "sale_port", 5, "sale_port_content", "分销商APP", "create_time", o.createTime,
                "payState", o.payState, "category", o.category, "contactee", o.contactee, "contact_mobile", o.contactMobile,
                "idcard_no", o.contactIdcard, "merchs", merchs(o), "remarks", remarks, "filledModelList", filled,
                "delivery_info", o.category != 5000 ? null : obj("expressCompany", nz(o.expressCompany), "expressNO", nz(o.expressNO)),
                "rebateInfo", rebate.signum() > 0 ? "￥" + rebate.toPlainString() : "",
                "mySupplier", s == null ? "" : s.supplierName, "currentServerTime", format(System.currentTimeMillis(), TIME),
                "cancelTime", o.cancelTime);
    }

    /** The order's lines as MerchEntity. */
    private JSONArray merchs(Order o) {
        JSONArray list = new JSONArray();
        JSONObject spu = server.products.spu(o.spuId);
        boolean ticket = spu != null && ("100".equals(spu.getString("secondLevel")) || "200".equals(spu.getString("secondLevel")));
        for (Line l : o.lines) {
            JSONObject sku = server.products.sku(l.skuId);
            JSONObject rule = sku.getJSONObject("apiProductRuleModel");
            boolean oneVote = rule.getIntValue("passengerFilledType") == 2;
            String skuName = skuName(sku);
            StringBuilder seats = new StringBuilder();
            JSONArray tourists = new JSONArray();
            JSONArray vouchers = new JSONArray();
            for (Unit u : l.units) {
                if (u.seatName != null) {
                    seats.append(seats.length() > 0 ? "," : "").append(u.seatName);
                }
                if (u.name != null || u.idcard != null) {
                    tourists.add(obj("touristId", u.id, "merchId", u.id, "name", u.name, "nameSpell", u.nameSpell,
                            "idcard", u.idcard, "other", u.other, "merchState", u.state, "is_refunding", 0));
                }
                vouchers.add(obj("merchId", u.id, "merchState", u.state, "is_refunding", 0));
            }
            int verification = oneVote ? 2 : ticket ? 3 : 0;
            list.add(obj("merchId", l.merchId, "merchName", o.spuName + skuName, "popularName", o.spuName,
                    "skuParamsName", skuName, "price", l.price.toPlainString(), "productId", l.skuId,
                    "totalNum", l.units.size(), "checkNum", count(l, 1), "refundNum", count(l, 3), "refundingNum", 0,
                    "merchState", count(l, 0) > 0 ? 0 : count(l, 1) > 0 ? 1 : 3, "isTicketProduct", ticket,
                    "startTime", (o.travelDate == null ? o.createTime.substring(0, 10) : o.travelDate) + " 00:00:00",
                    "theaterArea", sku.getString("regionName"), "theatercnum", sku.getString("rondaName"),
                    "seatNumbers", seats.length() > 0 ? seats.toString() : null, "confirm", o.confirm == 2,
                    "orderTourists", tourists, "vouchers", verification == 3 ? vouchers : new JSONArray(),
                    "isOneVote", oneVote, "verificationType", verification));
        }
        return list;
    }

    // ---- changes of a booked order

    /** order/updateOtherInfo: flight, train and remark of an unpaid order, or of a paid one with units left. */
    private Object updateOther(JSONObject req, Account user) {
        Order o = order(req, user);
        if (!(o.orderStatus == 1 || o.orderStatus == 10 && units(o, 0) > 0)) {
            throw new ApiException("20040", "订单状态已变化，请刷新后重试");
        }
        if (req.getString("remark") != null && req.getString("remark").length() >= 500) {
            throw fail("备注不能超过500字");
        }
        o.filleds.removeIf(f -> "flight_no".equals(f.attr_key) || "train_no".equals(f.attr_key));
        put(o, "other", "flight_no", req.getString("fltNo"));
        put(o, "other", "train_no", req.getString("trainNo"));
        o.remark = req.getString("remark");
        return new JSONObject();
    }

    /**
     * order/updateTouristInfo: the tourist's name and ID number while the ticket is unused; a bad,
     * repeated or already booked ID number is answered as {idCard: error}.
     */
    private Object updateTourist(JSONObject req, Account user) {
        Order o = order(req, user);
        Unit unit = null;
        Line line = null;
        for (Line l : o.lines) {
            for (Unit u : l.units) {
                if (u.id.equals(req.getString("touristId"))) {
                    unit = u;
                    line = l;
                }
            }
        }
        if (unit == null || !(o.orderStatus == 1 || o.orderStatus == 10 && unit.state == 0)
                || unit.idcard != null && !unit.idcard.equalsIgnoreCase(nz(req.getString("oldIdCard")))) {
            throw new ApiException("20040", "订单状态已变化，请返回订单查看");
        }
        String name = req.getString("name") == null ? "" : req.getString("name").trim();
        if (unit.name != null && name.isEmpty()) {
            throw fail("游客姓名不能为空");
        }
        String id = req.getString("idCard") == null ? "" : req.getString("idCard").trim().toUpperCase();
        JSONObject body = new JSONObject();
        if (unit.idcard != null) {
            String error = idError(id);
            for (Line l : o.lines) {
                for (Unit u : l.units) {
                    if (error == null && u != unit && u.state != 3 && id.equalsIgnoreCase(u.idcard)) {
                        error = "身份证号码重复";
                    }
                }
            }
            if (error == null && booked(line.skuId, o.travelDate, id, unit)) {
                error = "该身份证当日已预订此产品";
            }
            if (error != null) {
                body.put(req.getString("idCard"), error);
                return body;
            }
            unit.idcard = id;
        }
        if (unit.name != null) {
            unit.name = name;
        }
        return body;
    }

    /**
     * settlement/refundMoney: tickets [{merchId, productNum}], a merchId naming either a line (that
     * many of its unused units) or one unit (tourist or voucher). Refunds unused units of a paid
     * order only, gives their stock and the balance paid for them back; the order is refunded (30)
     * when no unit is left, completed (40) when some were used.
     */
    private Object refund(JSONObject req, Account user) {
        Order o = order(req, user);
        if (o.orderStatus != 10 && o.orderStatus != 50) {
            throw fail("订单当前状态不可退款");
        }
        JSONArray tickets = req.getJSONArray("tickets");
        if (tickets == null || tickets.isEmpty()) {
            throw fail("请选择要退的票");
        }
        List<Unit> back = new ArrayList<>();
        Map<Unit, Line> lineOf = new HashMap<>();
        for (Object x : tickets) {
            JSONObject t = (JSONObject) x;
            String merchId = t.getString("merchId");
            int n = -1;
            for (Line l : o.lines) {
                n = l.merchId.equals(merchId) ? t.getIntValue("productNum") : n;
                for (Unit u : l.units) {
                    lineOf.put(u, l);
                    if (u.id.equals(merchId) && (u.state != 0 || back.contains(u))) {
                        throw fail("票" + u.id + "已使用或已退");
                    }
                    if (u.id.equals(merchId) || l.merchId.equals(merchId) && n > 0 && u.state == 0 && !back.contains(u)) {
                        back.add(u);
                        n = u.id.equals(merchId) ? 0 : n - 1;
                    }
                }
                if (l.merchId.equals(merchId) && n != 0) {
                    throw fail(skuName(server.products.sku(l.skuId)) + "可退数量不足");
                }
            }
            if (n < 0) {
                throw fail("要退的票不在此订单中");
            }
        }
        BigDecimal amount = BigDecimal.ZERO;
        for (Unit u : back) {
            Line l = lineOf.get(u);
            u.state = 3;
            server.products.giveBackStock(l.skuId, o.travelDate, 1);
            amount = amount.add(l.price);
        }
        amount = amount.min(o.balancePaid.subtract(o.refunded));
        if (amount.signum() > 0) {
            o.refunded = o.refunded.add(amount);
            server.wallet.refund(user, o.orderId, o.spuName, amount);
        }
        if (units(o, 0) == 0) {
            o.orderStatus = units(o, 1) > 0 ? 40 : 30;
        }
        return new JSONObject();
    }

    // ---- shared helpers


    /** The user's order of req.orderId, cancelled first when its payment time has passed. */
    private Order order(JSONObject req, Account user) {
        for (Order o : orders) {
            if (o.orderId.equals(req.getString("orderId")) && o.uid.equals(user.uid)) {
                expire(o);
                return o;
            }
        }
        throw new ApiException("20030", "订单不存在");
    }

    /** An unpaid order past its cancel time is cancelled and its stock given back. */
    private void expire(Order o) {
        if (o.orderStatus == 1 && System.currentTimeMillis() > parse(o.cancelTime, TIME)) {
            o.orderStatus = 20;
            for (Line l : o.lines) {
                server.products.giveBackStock(l.skuId, o.travelDate, l.units.size() - count(l, 3));
            }
        }
    }

    /** The SPU of req.spuId, of req.supplierId, which must be one of the user's suppliers. */
    private JSONObject spu(JSONObject req, Account user) {
        JSONObject spu = server.products.spu(req.getString("spuId"));
        if (spu == null) {
            throw new ApiException("20033", "产品不存在或已下架");
        }
        if (!spu.getString("supplierId").equals(req.getString("supplierId"))
                || !user.supplierIds.contains(spu.getString("supplierId"))) {
            throw fail("不能预订该供应商的产品");
        }
        return spu;
    }

    /** A date the SPU offers (today to its bookDays), else the failure named. */
    private void bookable(JSONObject spu, String date, String what) {
        if (date == null || parse(date, DAY) == 0) {
            throw fail("请选择" + what);
        }
        for (Object o : server.products.productDates(spu.getString("id"))) {
            if (date.equals(((JSONObject) o).getString("date"))) {
                return;
            }
        }
        throw fail(what + date + "不可预订");
    }

    private String showDay(JSONObject req) {
        return emptyToNull(req.getString("showDate")) != null ? req.getString("showDate") : req.getString("travelDate");
    }

    /** "<region>-<row>-<seat>" of the SKU's region as "<regionName><row>排<seat>座", or null. */
    static String seatName(JSONObject sku, String seat) {
        String region = sku.getString("region");
        if (seat == null || !seat.matches(java.util.regex.Pattern.quote(region) + "-\\d+-\\d+")) {
            return null;
        }
        String[] p = seat.substring(region.length() + 1).split("-");
        int row = Integer.parseInt(p[0]);
        int col = Integer.parseInt(p[1]);
        return row < 1 || row > SEAT_ROWS || col < 1 || col > SEATS_PER_ROW ? null
                : nz(sku.getString("regionName")) + row + "排" + col + "座";
    }

    private boolean seatSold(String spuId, String day, JSONObject sku, String seat) {
        for (Order o : orders) {
            expire(o);
            String d = o.showDate != null ? o.showDate : o.travelDate;
            if (!o.spuId.equals(spuId) || !same(d, day) || o.orderStatus == 20) {
                continue;
            }
            for (Line l : o.lines) {
                JSONObject k = server.products.sku(l.skuId);
                for (Unit u : l.units) {
                    if (u.state != 3 && seat.equals(u.seat) && same(k.getString("ronda"), sku.getString("ronda"))) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    static BigDecimal total(Order o) {
        BigDecimal sum = BigDecimal.ZERO;
        for (Line l : o.lines) {
            sum = sum.add(l.price.multiply(BigDecimal.valueOf(l.units.size())));
        }
        return money(sum);
    }

    /** What the reseller gets back: advice less settlement price of every unit not refunded. */
    private BigDecimal rebate(Order o) {
        BigDecimal sum = BigDecimal.ZERO;
        for (Line l : o.lines) {
            JSONObject s = server.products.strategy(l.skuId, l.strategyId);
            if (s != null && s.getBigDecimal("settlementPriceVal") != null) {
                sum = sum.add(l.price.subtract(s.getBigDecimal("settlementPriceVal"))
                        .multiply(BigDecimal.valueOf(l.units.size() - count(l, 3))));
            }
        }
        return money(sum.max(BigDecimal.ZERO));
    }

    static BigDecimal money(BigDecimal v) {
        return (v == null ? BigDecimal.ZERO : v).setScale(2, RoundingMode.HALF_UP);
    }

    /** Units of the line in the state. */
    static int count(Line l, int state) {
        int n = 0;
        for (Unit u : l.units) {
            n += u.state == state ? 1 : 0;
        }
        return n;
    }

    /** Units of the order in the state; -1 all. */
    static int units(Order o, int state) {
        int n = 0;
        for (Line l : o.lines) {
            n += state < 0 ? l.units.size() : count(l, state);
        }
        return n;
    }

    private static void put(Order o, String group, String key, String value) {
        if (!isEmpty(value)) {
            Filled f = new Filled();
            f.group = group;
            f.attr_key = key;
            f.attr_value = value;
            o.filleds.add(f);
        }
    }

    private static String skuName(JSONObject sku) {
        return nz(sku.getString("rondaName")) + nz(sku.getString("regionName")) + nz(sku.getString("skuName"));
    }

    /** 1 Monday .. 7 Sunday. */
    static int week(String day) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(parse(day, DAY));
        return (c.get(Calendar.DAY_OF_WEEK) + 5) % 7 + 1;
    }

    static String format(long time, String pattern) {
        return new SimpleDateFormat(pattern).format(new Date(time));
    }

    /** The time, 0 when the text does not match. */
    static long parse(String text, String pattern) {
        if (text == null) {
            return 0;
        }
        SimpleDateFormat f = new SimpleDateFormat(pattern);
        f.setLenient(false);
        try {
            return f.parse(text).getTime();
        } catch (ParseException e) {
            return 0;
        }
    }

    /** An object of the keys and values given in turn, in that order. */
    static JSONObject obj(Object... keysAndValues) {
        JSONObject o = new JSONObject(true);
        for (int i = 0; i < keysAndValues.length; i += 2) {
            o.put((String) keysAndValues[i], keysAndValues[i + 1]);
        }
        return o;
    }

    private static ApiException fail(String message) {
        return new ApiException("10001", message);
    }

    private static boolean same(String a, String b) {
        return a == null ? b == null : a.equals(b);
    }

    private static boolean isEmpty(String s) {
        return s == null || s.trim().isEmpty();
    }

    private static String emptyToNull(String s) {
        return isEmpty(s) ? null : s;
    }

    private static String nz(String s) {
        return s == null ? "" : s;
    }

}
