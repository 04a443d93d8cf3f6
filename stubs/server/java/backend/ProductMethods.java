// Part of the replacement of the app's backend, written from the app's calls: the catalogue: cities, home banners, icons and hot items, search, product lists and details, and their pages.
package backend;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The catalogue of seed file products.json. A scene (secondLevel 100 scenic spot, 200 show) groups
 * SPUs; a day tour (300) or common product (400) is a single SPU. An SPU has SKUs, each with its
 * price strategies, its rules (apiProductRuleModel) and its stock per day.
 */
public class ProductMethods {
    private final BackendServer server;
    /** The seed's scenes and spus. */
    private final List<JSONObject> scenes = new ArrayList<>();
    private final List<JSONObject> spus = new ArrayList<>();
    /** Stock taken so far, by skuId + "|" + date. */
    private final Map<String, Integer> taken = new HashMap<>();

    public ProductMethods(BackendServer server) {
        this.server = server;
        JSONObject seed = server.store.seed;
        for (Object o : seed.getJSONArray("scenes")) {
            scenes.add((JSONObject) o);
        }
        for (Object o : seed.getJSONArray("spus")) {
            spus.add((JSONObject) o);
        }
        server.methods.put("product/getCity", this::cities);
        server.methods.put("home/getCarousels", this::carousels);
        server.methods.put("home/getIcons", this::icons);
        server.methods.put("home/getHots", this::hots);
        server.methods.put("home/getSearchKeys", this::searchKeys);
        server.methods.put("product/query", this::query);
        server.methods.put("product/getProductList", this::productList);
        server.methods.put("product/getSpuListByScence", this::spuListByScene);
        server.methods.put("product/getSpuDetail", this::spuDetail);
        server.pages.put("h5/features.html", this::featuresPage);
        server.pages.put("h5/moneycat.html", this::moneycatPage);
        server.pages.put("h5/product.html", this::productPage);
        server.pages.put("h5/scenic.html", this::scenicPage);
        server.pages.put("h5/banner.html", this::bannerPage);
    }

    // ---- lookups for the other groups

    /**
     * The SPU, or null: {id, supplierId, scenicId (100/200 only), name, secondLevel, productType,
     * productCategory, province, city, image, imageList, remarks, texts (detail, attentions, ...),
     * startDate, endDate, checkinStartTime, checkinEndTime, checkinAddress, isShowCombination,
     * defaultRemarks, spuFilledList, bookDays (days from today offered for booking), skuList}.
     * Each sku is as order/getCreateOrderInfo sends it (skuId, skuName, price, sale and use dates,
     * closeDateList, closeWeek 1=Monday..7=Sunday, ronda/region, apiProductRuleModel, strategyList
     * with advicePriceVal etc.) plus stock (per day) and unlimited. The live object: don't change it.
     */
    public JSONObject spu(String spuId) {
        for (JSONObject s : spus) {
            if (s.getString("id").equals(spuId)) {
                return s;
            }
        }
        return null;
    }

    /** The SKU (see spu) with "spuId" added, or null. */
    public JSONObject sku(String skuId) {
        for (JSONObject s : spus) {
            for (Object o : s.getJSONArray("skuList")) {
                JSONObject k = (JSONObject) o;
                if (k.getString("skuId").equals(skuId)) {
                    k.put("spuId", s.getString("id"));
                    return k;
                }
            }
        }
        return null;
    }

    /** The strategy of the SKU with this id, or null. */
    public JSONObject strategy(String skuId, String strategyId) {
        JSONObject k = sku(skuId);
        if (k != null) {
            for (Object o : k.getJSONArray("strategyList")) {
                if (((JSONObject) o).getString("strategyId").equals(strategyId)) {
                    return (JSONObject) o;
                }
            }
        }
        return null;
    }

    /** The scene (secondLevel 100/200) or null: {id, name, supplierId, province, city, introduction, images, ...}. */
    public JSONObject scene(String scenicId) {
        for (JSONObject s : scenes) {
            if (s.getString("id").equals(scenicId)) {
                return s;
            }
        }
        return null;
    }

    /**
     * Units left of the SKU on the date ("yyyy-MM-dd"; null or "" for products without a play
     * date): its daily stock less what was taken; Integer.MAX_VALUE when unlimited; 0 for an unknown
     * SKU.
     */
    public int stock(String skuId, String date) {
        JSONObject k = sku(skuId);
        if (k == null) {
            return 0;
        }
        if (k.getBooleanValue("unlimited")) {
            return Integer.MAX_VALUE;
        }
        Integer t = taken.get(skuId + "|" + (date == null ? "" : date));
        return k.getIntValue("stock") - (t == null ? 0 : t);
    }

    /** Takes n units of the SKU on the date (an order); false, taking nothing, when fewer are left. */
    public boolean takeStock(String skuId, String date, int n) {
        if (stock(skuId, date) < n) {
            return false;
        }
        String key = skuId + "|" + (date == null ? "" : date);
        Integer t = taken.get(key);
        taken.put(key, (t == null ? 0 : t) + n);
        return true;
    }

    /** Gives n units of the SKU on the date back (a cancelled or refunded order). */
    public void giveBackStock(String skuId, String date, int n) {
        String key = skuId + "|" + (date == null ? "" : date);
        Integer t = taken.get(key);
        taken.put(key, Math.max(0, (t == null ? 0 : t) - n));
    }

    /**
     * The SPU's bookable days as productDateList: [{date "yyyy-MM-dd", week 1=Monday..7=Sunday,
     * state}] from today for bookDays days; state 0 open, 1 when every SKU is closed that day, 2
     * when every SKU is sold out.
     */
    public JSONArray productDates(String spuId) {
        JSONObject spu = spu(spuId);
        JSONArray list = new JSONArray();
        if (spu == null) {
            return list;
        }
        SimpleDateFormat f = new SimpleDateFormat(OrderMethods.DAY);
        Calendar c = Calendar.getInstance();
        for (int i = 0; i < spu.getIntValue("bookDays"); i++) {
            String date = f.format(c.getTime());
            int week = (c.get(Calendar.DAY_OF_WEEK) + 5) % 7 + 1;
            boolean open = false;
            boolean left = false;
            for (Object o : spu.getJSONArray("skuList")) {
                JSONObject k = (JSONObject) o;
                if (!closed(k, date, week)) {
                    open = true;
                    left |= stock(k.getString("skuId"), date) > 0;
                }
            }
            JSONObject d = new JSONObject(true);
            d.put("date", date);
            d.put("week", week);
            d.put("state", !open ? 1 : left ? 0 : 2);
            list.add(d);
            c.add(Calendar.DATE, 1);
        }
        return list;
    }

    /** Whether the SKU can't be used on the date: outside its use dates, a close date or weekday. */
    public static boolean closed(JSONObject sku, String date, int week) {
        String start = sku.getString("useStartDate");
        String end = sku.getString("useEndDate");
        return (start != null && !start.isEmpty() && date.compareTo(start) < 0)
                || (end != null && !end.isEmpty() && date.compareTo(end) > 0)
                || (sku.getJSONArray("closeDateList") != null && sku.getJSONArray("closeDateList").contains(date))
                || (sku.getJSONArray("closeWeek") != null && sku.getJSONArray("closeWeek").contains(week));
    }

    // ---- methods

    /** product/getCity: the seed's cities by province, and its hot provinces. */
    private Object cities(JSONObject req, Account user) {
        JSONArray citys = new JSONArray();
        for (Object o : server.store.seed.getJSONArray("cityList")) {
            JSONObject p = (JSONObject) o;
            JSONArray list = new JSONArray();
            for (Object c : p.getJSONArray("citys")) {
                JSONObject city = new JSONObject();
                city.put("city", c);
                list.add(city);
            }
            JSONObject province = new JSONObject(true);
            province.put("province", p.getString("province"));
            province.put("citys", list);
            citys.add(province);
        }
        JSONObject body = new JSONObject(true);
        body.put("hot_province_list", server.store.seed.getJSONArray("hotProvinces"));
        body.put("citys", citys);
        return body;
    }

    /** home/getCarousels: the banners of the supplier for the city (a banner without city is for the whole province). */
    private Object carousels(JSONObject req, Account user) {
        List<String> sups = suppliers(req, user);
        JSONArray list = new JSONArray();
        for (Object o : server.store.seed.getJSONArray("banners")) {
            JSONObject b = (JSONObject) o;
            if (sups.contains(b.getString("supplierId")) && in(b, req.getString("province"), req.getString("city"), true)) {
                JSONObject slide = new JSONObject(true);
                for (String f : new String[]{"image", "url", "targetId", "title", "text", "appType", "proCategory", "secondLevel"}) {
                    slide.put(f, b.getString(f));
                }
                String url = b.getString("url");
                if (!url.isEmpty() && !url.contains("://")) {
                    slide.put("url", "http://localhost:" + server.port() + "/" + url);
                }
                list.add(slide);
            }
        }
        return listBody(list);
    }

    /** home/getIcons: the categories in which the supplier has products in the city. */
    private Object icons(JSONObject req, Account user) {
        List<JSONObject> items = items(suppliers(req, user), req.getString("province"), req.getString("city"));
        JSONArray list = new JSONArray();
        for (Object o : server.store.seed.getJSONArray("categories")) {
            JSONObject c = (JSONObject) o;
            for (JSONObject item : items) {
                if (c.getString("appCategoryId").equals(item.getString("productCategory"))) {
                    list.add(c);
                    break;
                }
            }
        }
        return listBody(list);
    }

    /** home/getHots: the supplier's hot products in the city, a page of pageSize. */
    private Object hots(JSONObject req, Account user) {
        List<JSONObject> hot = new ArrayList<>();
        for (JSONObject item : items(suppliers(req, user), req.getString("province"), req.getString("city"))) {
            if (item.getBooleanValue("hot")) {
                hot.add(item);
            }
        }
        int size = req.getIntValue("pageSize") > 0 ? req.getIntValue("pageSize") : 15;
        JSONArray list = new JSONArray();
        for (JSONObject item : page(hot, req.getIntValue("currentPage"), size)) {
            JSONObject h = new JSONObject(true);
            h.put("title", item.getString("name"));
            h.put("remarks", item.getString("remarks"));
            h.put("image", item.getString("image"));
            h.put("productGroupId", item.getString("id"));
            h.put("proCategory", item.getString("productCategory"));
            h.put("secondLevel", item.getString("secondLevel"));
            list.add(h);
        }
        JSONObject body = listBody(list);
        body.put("totalPage", (hot.size() + size - 1) / size);
        return body;
    }

    /** home/getSearchKeys: the city's hot search keys, else the general ones. */
    private Object searchKeys(JSONObject req, Account user) {
        JSONObject keys = server.store.seed.getJSONObject("searchKeys");
        JSONArray list = keys.getJSONArray(req.getString("city") == null ? "" : req.getString("city"));
        return listBody(list == null ? keys.getJSONArray("") : list);
    }

    /**
     * product/query: the products of all the user's suppliers whose name, one of whose SPUs' names
     * or whose city holds the key.
     */
    private Object query(JSONObject req, Account user) {
        String key = req.getString("name") == null ? "" : req.getString("name").trim();
        List<JSONObject> found = new ArrayList<>();
        for (JSONObject item : items(user.supplierIds, null, null)) {
            boolean match = item.getString("name").contains(key) || item.getString("city").contains(key);
            for (JSONObject spu : spusOf(item)) {
                match |= spu.getString("name").contains(key);
            }
            if (match) {
                found.add(item);
            }
        }
        JSONArray records = new JSONArray();
        for (JSONObject item : page(found, req.getIntValue("pageNo"), req.getIntValue("pageSize"))) {
            JSONObject r = record(item);
            r.put("supplierId", item.getString("supplierId"));
            Store.Supplier sup = server.store.supplier(item.getString("supplierId"));
            r.put("supplierName", sup == null ? "" : sup.supplierName);
            r.put("secondLevel", item.getString("secondLevel"));
            records.add(r);
        }
        return pageBody(found.size(), records);
    }

    /** product/getProductList: the supplier's products of a category in the city, a page. */
    private Object productList(JSONObject req, Account user) {
        List<JSONObject> found = new ArrayList<>();
        for (JSONObject item : items(suppliers(req, user), req.getString("province"), req.getString("city"))) {
            if (item.getString("productCategory").equals(req.getString("productCategory"))) {
                found.add(item);
            }
        }
        JSONArray records = new JSONArray();
        for (JSONObject item : page(found, req.getIntValue("pageNo"), req.getIntValue("pageSize"))) {
            records.add(record(item));
        }
        return pageBody(found.size(), records);
    }

    /** product/getSpuListByScence: a scene of the supplier with a page of its SPUs; 20033 when it has none. */
    private Object spuListByScene(JSONObject req, Account user) {
        JSONObject scene = scene(req.getString("scenicId"));
        if (scene == null || !suppliers(req, user).contains(scene.getString("supplierId")) || spusOf(scene).isEmpty()) {
            throw new BackendServer.ApiException("20033", "暂无数据");
        }
        JSONArray records = new JSONArray();
        for (JSONObject spu : page(spusOf(scene), req.getIntValue("pageNo"), req.getIntValue("pageSize"))) {
            JSONObject r = new JSONObject(true);
            r.put("id", spu.getString("id"));
            r.put("name", spu.getString("name"));
            r.put("reservationTime", spu.getString("reservationTime"));
            r.put("productType", spu.getString("productType"));
            r.put("remarks", spu.getString("remarks"));
            r.putAll(prices(spu));
            records.add(r);
        }
        JSONObject body = pageBody(spusOf(scene).size(), records);
        body.put("sceneName", scene.getString("name"));
        body.put("introduction", scene.getString("introduction"));
        body.put("images", scene.getJSONArray("images"));
        JSONObject prices = prices(scene);
        prices.remove("highestMarketPrice");
        body.putAll(prices);
        return body;
    }

    private static final String[] DETAIL_FIELDS = {"id", "name", "advanceText", "coverImage", "imageList", "detail",
            "expenseInfo", "effectiveTime", "useMethod", "attentions", "refundInfo", "startDate", "endDate", "info",
            "oneWordFeature", "bookingInfo", "productType", "checkinStartTime", "checkinEndTime", "checkinAddress",
            "supplierId"};

    /** product/getSpuDetail: one SPU of the supplier; 20033 when there is none. */
    private Object spuDetail(JSONObject req, Account user) {
        JSONObject spu = spu(req.getString("spuId"));
        if (spu == null || !spu.getString("supplierId").equals(req.getString("supplierId"))
                || !user.supplierIds.contains(spu.getString("supplierId"))) {
            throw new BackendServer.ApiException("20033", "暂无数据");
        }
        JSONObject body = new JSONObject(true);
        for (String f : DETAIL_FIELDS) {
            body.put(f, spu.get(f));
        }
        JSONObject prices = prices(spu);
        body.put("minPrice", prices.getString("lowestAdvicePrice"));
        body.put("showPrice", prices.getString("lowestMarketPrice"));
        return body;
    }

    /**
     * h5/features.html?targetSupplierId&spuId&type (ProductFeaturesDialog): the SPU's texts, type 1
     * its features, 2 and 3 what to know before booking, 4 its introduction.
     */
    private String featuresPage(Map<String, String> q) {
        JSONObject spu = spu(q.get("spuId"));
        String type = q.get("type");
        String[] fields = "1".equals(type) ? new String[]{"oneWordFeature", "info"} : "4".equals(type) ? new String[]{"detail"}
                : new String[]{"advanceText", "reservationTime", "bookingInfo", "effectiveTime", "useMethod", "expenseInfo",
                "refundInfo", "attentions"};
        StringBuilder body = new StringBuilder();
        for (String f : spu == null ? new String[0] : fields) {
            String text = spu.getString(f);
            if (text != null && !text.isEmpty()) {
                body.append(text.startsWith("<") ? text : "<p>" + text + "</p>").append('\n');
            }
        }
        return BackendServer.page(spu == null ? "暂无数据" : spu.getString("name"), body.toString());
    }

    /**
     * h5/moneycat.html?spuId&targetSupplierId (MoneyCatDialog): what the seller earns on each price
     * of the SPU, its advice less its settlement price.
     */
    private String moneycatPage(Map<String, String> q) {
        JSONObject spu = spu(q.get("spuId"));
        StringBuilder items = new StringBuilder();
        for (Object k : spu == null ? new JSONArray() : spu.getJSONArray("skuList")) {
            for (Object o : ((JSONObject) k).getJSONArray("strategyList")) {
                JSONObject st = (JSONObject) o;
                items.append("<li>").append(((JSONObject) k).getString("skuName")).append(' ').append(st.getString("name"))
                        .append("：建议售价¥").append(st.getString("advicePriceVal")).append("，结算价¥")
                        .append(st.getString("settlementPriceVal")).append("，每张赚¥")
                        .append(st.getBigDecimal("advicePriceVal").subtract(st.getBigDecimal("settlementPriceVal")).toPlainString())
                        .append("</li>\n");
            }
        }
        return BackendServer.page("招财猫", BackendServer.list(items, "暂无数据"));
    }

    /** h5/product.html?secondLevel&id&targetSupplierId, the shared link of a product: its picture, name, price and introduction. */
    private String productPage(Map<String, String> q) {
        JSONObject item = scene(q.get("id"));
        if (item == null) {
            item = spu(q.get("id"));
        }
        if (item == null) {
            return BackendServer.page("暂无数据", "");
        }
        return BackendServer.page(item.getString("name"), "<img src=\"../images/" + item.getString("image") + "\" alt=\"\">\n<p>¥"
                + prices(item).getString("lowestAdvicePrice") + "起</p>\n"
                + item.getString(scenes.contains(item) ? "introduction" : "detail") + "\n");
    }

    /** h5/scenic.html?sid&appCategoryId&province&city&secondLevel, the shared link of a category: the supplier's products of it there. */
    private String scenicPage(Map<String, String> q) {
        StringBuilder items = new StringBuilder();
        for (JSONObject item : items(Collections.singletonList(q.get("sid")), q.get("province"), q.get("city"))) {
            if (item.getString("productCategory").equals(q.get("appCategoryId"))) {
                items.append("<li>").append(item.getString("name")).append(" ¥")
                        .append(prices(item).getString("lowestAdvicePrice")).append("起</li>\n");
            }
        }
        return BackendServer.page("产品列表", BackendServer.list(items, "暂无相关产品"));
    }

    /** h5/banner.html?id, a web banner of the home: its title and text. */
    private String bannerPage(Map<String, String> q) {
        for (Object o : server.store.seed.getJSONArray("banners")) {
            JSONObject b = (JSONObject) o;
            if (b.getString("url").endsWith("?id=" + q.get("id"))) {
                return BackendServer.page(b.getString("title"), "<p>" + b.getString("text") + "</p>\n");
            }
        }
        return BackendServer.page("活动", "");
    }

    // ---- rules

    /** The asked supplier, which must be one of the user's, or all the user's when none is asked. */
    private static List<String> suppliers(JSONObject req, Account user) {
        String id = req.getString("targetSupplierId");
        if (id == null || id.isEmpty()) {
            return user.supplierIds;
        }
        if (!user.supplierIds.contains(id)) {
            throw new BackendServer.ApiException("10001", "不是您的供应商");
        }
        List<String> one = new ArrayList<>();
        one.add(id);
        return one;
    }

    /**
     * The listed products, in seed order: scenes and single SPUs (300/400) of the suppliers in the
     * place; no province means anywhere, no city the whole province.
     */
    List<JSONObject> items(List<String> supplierIds, String province, String city) {
        List<JSONObject> list = new ArrayList<>();
        List<JSONObject> all = new ArrayList<>(scenes);
        for (JSONObject s : spus) {
            if (s.getString("scenicId") == null) {
                all.add(s);
            }
        }
        for (JSONObject item : all) {
            if (supplierIds.contains(item.getString("supplierId")) && in(item, province, city, false)) {
                list.add(item);
            }
        }
        return list;
    }

    /** Whether the thing is in the place; with wide, a thing without city is in each city of its province. */
    private static boolean in(JSONObject o, String province, String city, boolean wide) {
        if (province == null || province.isEmpty()) {
            return true;
        }
        String c = o.getString("city");
        return province.equals(o.getString("province"))
                && (city == null || city.isEmpty() || city.equals(c) || (wide && (c == null || c.isEmpty())));
    }

    /** The SPUs of a scene, or the single SPU itself. */
    List<JSONObject> spusOf(JSONObject item) {
        List<JSONObject> list = new ArrayList<>();
        if (!scenes.contains(item)) {
            list.add(item);
            return list;
        }
        for (JSONObject s : spus) {
            if (item.getString("id").equals(s.getString("scenicId"))) {
                list.add(s);
            }
        }
        return list;
    }

    /** A list row: {id, name, image, remarks, productType, lowest*Price}. */
    private JSONObject record(JSONObject item) {
        JSONObject r = new JSONObject(true);
        r.put("id", item.getString("id"));
        r.put("name", item.getString("name"));
        r.put("image", item.getString("image"));
        r.put("remarks", item.getString("remarks"));
        List<JSONObject> spus = spusOf(item);
        r.put("productType", spus.isEmpty() ? "" : spus.get(0).getString("productType"));
        JSONObject prices = prices(item);
        prices.remove("highestMarketPrice");
        r.putAll(prices);
        return r;
    }

    /**
     * The lowest advice, market and settlement prices and the highest market price over the
     * strategies of the product's SKUs, as plain numbers; "" when it has none.
     */
    JSONObject prices(JSONObject item) {
        java.math.BigDecimal[] p = new java.math.BigDecimal[4];
        String[] f = {"advicePriceVal", "marketPriceVal", "settlementPriceVal", "marketPriceVal"};
        for (JSONObject spu : spusOf(item)) {
            for (Object k : spu.getJSONArray("skuList")) {
                for (Object st : ((JSONObject) k).getJSONArray("strategyList")) {
                    for (int i = 0; i < 4; i++) {
                        java.math.BigDecimal v = ((JSONObject) st).getBigDecimal(f[i]);
                        if (p[i] == null || (i < 3 ? v.compareTo(p[i]) < 0 : v.compareTo(p[i]) > 0)) {
                            p[i] = v;
                        }
                    }
                }
            }
        }
        String[] names = {"lowestAdvicePrice", "lowestMarketPrice", "lowestSettlementPrice", "highestMarketPrice"};
        JSONObject o = new JSONObject(true);
        for (int i = 0; i < 4; i++) {
            o.put(names[i], p[i] == null ? "" : p[i].stripTrailingZeros().toPlainString());
        }
        return o;
    }

    /** The page (1-based; below 1 is the first) of the list; a page size below 1 is 15. */
    public static <T> List<T> page(List<T> all, int pageNo, int pageSize) {
        int size = pageSize > 0 ? pageSize : 15;
        int from = (Math.max(pageNo, 1) - 1) * size;
        return from >= all.size() ? new ArrayList<T>() : all.subList(from, Math.min(all.size(), from + size));
    }

    /** {list}: the list, or an empty one for null. */
    static JSONObject listBody(JSONArray list) {
        JSONObject body = new JSONObject(true);
        body.put("list", list == null ? new JSONArray() : list);
        return body;
    }

    private static JSONObject pageBody(int total, JSONArray records) {
        JSONObject body = new JSONObject(true);
        body.put("total", total);
        body.put("records", records);
        return body;
    }
}
