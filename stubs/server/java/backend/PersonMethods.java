// Part of the replacement of the app's backend, written from the app's calls: the person's own records: profile, contacts, addresses, micro-shop.
package backend;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The signed-in user's profile and qualification (with uploaded images), micro-shop, frequent
 * contacts and addresses, from seed file person.json and the accounts; and the place search. Each
 * user reaches only their own records; a user has at most one default contact and one default
 * address of each type.
 */
public class PersonMethods {
    private final BackendServer server;
    /** Copies of the seed's records by uid, changed in memory only. */
    private final Map<String, List<JSONObject>> contacts = new HashMap<>();
    private final Map<String, List<JSONObject>> addresses = new HashMap<>();
    private final Map<String, JSONObject> shops = new HashMap<>();
    private final List<JSONObject> places = new ArrayList<>();
    private long lastId = 9000;

    public PersonMethods(BackendServer server) {
        this.server = server;
        JSONObject seed = server.store.seed;
        if (seed.getJSONArray("personAccounts") != null) {
            server.store.accounts.addAll(seed.getJSONArray("personAccounts").toJavaList(Account.class));
        }
        copyByUid(seed.getJSONObject("contacts"), contacts);
        copyByUid(seed.getJSONObject("addresses"), addresses);
        JSONObject seededShops = seed.getJSONObject("microshops");
        if (seededShops != null) {
            for (String uid : seededShops.keySet()) {
                shops.put(uid, JSON.parseObject(seededShops.getJSONObject(uid).toJSONString()));
            }
        }
        if (seed.getJSONArray("places") != null) {
            for (Object o : seed.getJSONArray("places")) {
                places.add((JSONObject) o);
            }
        }
        server.methods.put("user/getUserInfo", this::userInfo);
        server.methods.put("wechat/user/saveWechatUser", this::saveProfile);
        server.methods.put("microshop/getMicroshop", this::shop);
        server.methods.put("microshop/updateMicroshop", this::updateShop);
        server.methods.put("contact/list", this::contactList);
        server.methods.put("contact/create", this::contactCreate);
        server.methods.put("contact/update", this::contactUpdate);
        server.methods.put("contact/setDefault", this::contactDefault);
        server.methods.put("contact/delete", this::contactDelete);
        server.methods.put("address/list", this::addressList);
        server.methods.put("address/create", this::addressCreate);
        server.methods.put("address/update", this::addressUpdate);
        server.methods.put("address/setDefault", this::addressDefault);
        server.methods.put("address/delete", this::addressDelete);
        server.methods.put("seachByThirdAPI/searchAddress", this::searchAddress);
    }

    private void copyByUid(JSONObject seeded, Map<String, List<JSONObject>> into) {
        if (seeded == null) {
            return;
        }
        for (String uid : seeded.keySet()) {
            List<JSONObject> list = new ArrayList<>();
            for (Object o : JSON.parseArray(seeded.getJSONArray(uid).toJSONString())) {
                JSONObject r = (JSONObject) o;
                lastId = Math.max(lastId, r.getLongValue("id"));
                list.add(r);
            }
            into.put(uid, list);
        }
    }

    // ---- lookups for the other groups

    /**
     * The user's default contact as the order form takes it {name, nameEn, namePinyin, idNumber,
     * phoneNumber, email, isDefault, typeDesc}, or null.
     */
    public JSONObject defaultContact(Account user) {
        for (JSONObject c : contacts(user)) {
            if (c.getBooleanValue("isDefault")) {
                JSONObject o = new JSONObject();
                for (String f : new String[]{"name", "nameEn", "idNumber", "phoneNumber", "email", "isDefault"}) {
                    o.put(f, c.get(f));
                }
                o.put("namePinyin", c.getString("nameEn"));
                o.put("typeDesc", "身份证");
                return o;
            }
        }
        return null;
    }

    /** The user's default address of each type, type as a string ("1" pick-up, "2" drop-off, "3" delivery). */
    public JSONArray defaultAddresses(Account user) {
        JSONArray list = new JSONArray();
        for (JSONObject a : addresses(user)) {
            if (a.getBooleanValue("isDefault")) {
                JSONObject o = (JSONObject) a.clone();
                o.remove("id");
                o.put("type", String.valueOf(a.getIntValue("type")));
                list.add(o);
            }
        }
        return list;
    }

    // ---- profile

    private static final String[] USER_INFO_FIELDS = {"uid", "loginName", "name", "province", "city", "county",
            "address", "invitationCode", "corporater", "corporaterMobile", "corporaterCredentials",
            "operChargerPhone", "operChargerFax", "operChargerEmail", "businessCertificate", "guideCertificate",
            "businessLicense", "businessQualification", "identifyType"};

    private Object userInfo(JSONObject req, Account user) {
        JSONObject account = (JSONObject) JSON.toJSON(user);
        JSONObject body = new JSONObject();
        for (String f : USER_INFO_FIELDS) {
            body.put(f, account.get(f));
        }
        body.put("microshopAvatar", user.microShopAvatar);
        body.put("resellerType", user.userType);
        return body;
    }

    /**
     * The qualification: only the fields sent are changed. Uploads are upload0..n: when
     * oldMicroShopAvatar is empty upload0 is the new avatar, the others are added to the kept
     * qualification images (imgs), at most 5 in all. The account goes (back) to review.
     */
    private Object saveProfile(JSONObject req, Account user) {
        String type = req.getString("resellerType");
        String identify = req.getString("identifyType");
        if (type == null || !type.matches("[2-5]")) {
            throw new BackendServer.ApiException("10001", "请选择用户类型");
        }
        if ((type.equals("3") || type.equals("5")) && !"p".equals(identify) && !"q".equals(identify)) {
            throw new BackendServer.ApiException("10001", "请选择个人或企业");
        }
        if (empty(req.getString("corporater"))) {
            throw new BackendServer.ApiException("10001", "联系人不能为空");
        }
        if (req.getString("mobileNumber") == null || !req.getString("mobileNumber").matches("1\\d{10}")) {
            throw new BackendServer.ApiException("10001", "手机号格式不正确");
        }
        int number = req.getIntValue("number");
        List<byte[]> uploads = new ArrayList<>();
        for (int i = 0; i < number; i++) {
            Object part = req.get("upload" + i);
            if (!(part instanceof byte[])) {
                throw new BackendServer.ApiException("10001", "图片上传失败");
            }
            uploads.add((byte[]) part);
        }
        boolean newAvatar = empty(req.getString("oldMicroShopAvatar")) && !uploads.isEmpty();
        List<String> images = new ArrayList<>();
        for (String path : (req.getString("imgs") == null ? "" : req.getString("imgs")).split(",")) {
            if (!path.trim().isEmpty()) {
                images.add(path.trim());
            }
        }
        if (images.size() + uploads.size() - (newAvatar ? 1 : 0) > 5) {
            throw new BackendServer.ApiException("10001", "资质图片最多5张");
        }
        String stamp = String.valueOf(System.currentTimeMillis());
        for (int i = 0; i < uploads.size(); i++) {
            String path = "upload/" + user.uid + "/" + stamp + "-" + i + ".png";
            server.images.put(path, uploads.get(i));
            if (i == 0 && newAvatar) {
                user.microShopAvatar = path;
            } else {
                images.add(path);
            }
        }
        if (!newAvatar && !empty(req.getString("oldMicroShopAvatar"))) {
            user.microShopAvatar = req.getString("oldMicroShopAvatar");
        }
        user.businessQualification = String.join(",", images);
        user.userType = type;
        user.identifyType = identify == null ? "" : identify;
        user.corporater = req.getString("corporater");
        user.corporaterMobile = req.getString("mobileNumber");
        if (req.containsKey("province") || req.containsKey("city")) {
            user.province = str(req, "province");
            user.city = str(req, "city");
            user.county = str(req, "county");
        }
        user.operChargerEmail = keep(req, "email", user.operChargerEmail);
        user.address = keep(req, "address", user.address);
        user.name = keep(req, "companyName", user.name);
        user.corporaterCredentials = keep(req, "idNumber", user.corporaterCredentials);
        user.operChargerPhone = keep(req, "operChargerPhone", user.operChargerPhone);
        user.operChargerFax = keep(req, "operChargerFax", user.operChargerFax);
        user.businessLicense = keep(req, "businessLicense", user.businessLicense);
        user.businessCertificate = keep(req, "businessCertificate", user.businessCertificate);
        user.guideCertificate = keep(req, "guideCertificate", user.guideCertificate);
        // "资料提交成功，请等待审核": every submission is reviewed again
        user.checkStatus = 0;
        user.reasonRejection = "";
        return new JSONObject();
    }

    // ---- micro-shop

    /** The user's shop; one is opened with the account's name and mobile on first use. */
    private JSONObject shopOf(Account user) {
        JSONObject shop = shops.get(user.uid);
        if (shop == null) {
            shop = new JSONObject();
            shop.put("id", "5" + user.uid);
            shop.put("name", user.name == null ? user.loginName : user.name);
            shop.put("intro", "");
            shop.put("phoneNum", user.mobile == null ? "" : user.mobile);
            shops.put(user.uid, shop);
        }
        return shop;
    }

    /** The user's own shop; with no one signed in (the shop page h5/weshop.html), the shop of rid. */
    private Object shop(JSONObject req, Account user) {
        String rid = req.getString("rid");
        if (user == null) {
            for (Account a : server.store.accounts) {
                if (a.uid.equals(rid) && !a.frozen) {
                    user = a;
                }
            }
        }
        if (user == null || (rid != null && !rid.equals(user.uid))) {
            throw new BackendServer.ApiException("10003", "微店不存在");
        }
        JSONObject info = (JSONObject) shopOf(user).clone();
        info.put("avatar", user.microShopAvatar == null ? "" : user.microShopAvatar);
        JSONObject body = new JSONObject();
        body.put("microshopInfo", info);
        return body;
    }

    private Object updateShop(JSONObject req, Account user) {
        JSONObject shop = shopOf(user);
        if (!shop.getString("id").equals(req.getString("microshopId"))) {
            throw new BackendServer.ApiException("10003", "微店不存在");
        }
        JSONObject content = req.getJSONObject("microshopContent");
        String name = content == null ? null : content.getString("name");
        String intro = content == null ? "" : str(content, "intro");
        String phone = content == null ? null : content.getString("phoneNum");
        if (empty(name) || name.trim().length() > 15) {
            throw new BackendServer.ApiException("10001", "微店名称不能为空，最多15个字");
        }
        if (intro.length() > 30) {
            throw new BackendServer.ApiException("10001", "微店简介最多30个字");
        }
        if (empty(phone) || phone.trim().length() > 20) {
            throw new BackendServer.ApiException("10001", "请输入联系电话");
        }
        shop.put("name", name.trim());
        shop.put("intro", intro.trim());
        shop.put("phoneNum", phone.trim());
        if (!empty(content.getString("avatar"))) {
            user.microShopAvatar = content.getString("avatar");
        }
        return new JSONObject();
    }

    // ---- frequent contacts

    private List<JSONObject> contacts(Account user) {
        return contacts.computeIfAbsent(user.uid, uid -> new ArrayList<>());
    }

    private Object contactList(JSONObject req, Account user) {
        JSONArray page = new JSONArray();
        int totalPages = page(defaultFirst(contacts(user), 0), req.getIntValue("pageNO"), req.getIntValue("pageSize"), page);
        for (int i = 0; i < page.size(); i++) {
            JSONObject c = (JSONObject) page.getJSONObject(i).clone();
            c.put("default", c.getBooleanValue("isDefault"));
            page.set(i, c);
        }
        JSONObject body = new JSONObject();
        body.put("totalPages", totalPages);
        body.put("contactsList", page);
        return body;
    }

    /** The five fields the app asks for, all required. */
    private static void contactFields(JSONObject req, JSONObject into) {
        String[][] fields = {{"name", "联系人姓名"}, {"nameEn", "英文名"}, {"idNumber", "身份证号"},
                {"phoneNumber", "手机号"}, {"email", "邮箱"}};
        for (String[] f : fields) {
            if (empty(req.getString(f[0]))) {
                throw new BackendServer.ApiException("10001", f[1] + "不能为空");
            }
        }
        if (!req.getString("phoneNumber").trim().matches("1\\d{10}")) {
            throw new BackendServer.ApiException("10001", "手机号格式不正确");
        }
        for (String[] f : fields) {
            into.put(f[0], req.getString(f[0]).trim());
        }
    }

    private Object contactCreate(JSONObject req, Account user) {
        JSONObject c = new JSONObject();
        contactFields(req, c);
        c.put("id", ++lastId);
        c.put("isDefault", false);
        c.put("createBy", Long.parseLong(user.uid));
        contacts(user).add(c);
        return new JSONObject();
    }

    private Object contactUpdate(JSONObject req, Account user) {
        JSONObject c = find(contacts(user), req.getLongValue("id"), "联系人不存在");
        contactFields(req, c);
        setDefault(contacts(user), c, req.getBooleanValue("default"));
        return new JSONObject();
    }

    private Object contactDefault(JSONObject req, Account user) {
        setDefault(contacts(user), find(contacts(user), req.getLongValue("contactId"), "联系人不存在"), true);
        return new JSONObject();
    }

    private Object contactDelete(JSONObject req, Account user) {
        delete(contacts(user), req.getString("contactIds"), "联系人不存在");
        return new JSONObject();
    }

    // ---- addresses

    private List<JSONObject> addresses(Account user) {
        return addresses.computeIfAbsent(user.uid, uid -> new ArrayList<>());
    }

    private static int type(JSONObject req) {
        int type = req.getIntValue("type");
        if (type < 1 || type > 3) {
            throw new BackendServer.ApiException("10001", "地址类型不正确");
        }
        return type;
    }

    private Object addressList(JSONObject req, Account user) {
        JSONArray page = new JSONArray();
        int totalPages = page(defaultFirst(addresses(user), type(req)), req.getIntValue("pageNO"),
                req.getIntValue("pageSize"), page);
        JSONObject body = new JSONObject();
        body.put("totalPages", totalPages);
        body.put("addressList", page);
        return body;
    }

    /** Province, city and detail are required; a post code, when given, is 6 digits. */
    private static void addressFields(JSONObject req, JSONObject into) {
        if (empty(req.getString("province")) || empty(req.getString("city"))) {
            throw new BackendServer.ApiException("10001", "请选择城市");
        }
        if (empty(req.getString("address"))) {
            throw new BackendServer.ApiException("10001", "详细地址不能为空");
        }
        String postcode = str(req, "postcode").trim();
        if (!postcode.isEmpty() && !postcode.matches("\\d{6}")) {
            throw new BackendServer.ApiException("10001", "邮编为6位数字");
        }
        for (String f : new String[]{"province", "city", "county", "address"}) {
            into.put(f, str(req, f).trim());
        }
        into.put("postcode", postcode);
        into.put("name", str(req, "name").trim());
    }

    private Object addressCreate(JSONObject req, Account user) {
        JSONObject a = new JSONObject();
        a.put("type", type(req));
        addressFields(req, a);
        a.put("id", ++lastId);
        a.put("isDefault", false);
        addresses(user).add(a);
        return new JSONObject();
    }

    private Object addressUpdate(JSONObject req, Account user) {
        JSONObject a = find(addresses(user), req.getLongValue("id"), "地址不存在");
        addressFields(req, a);
        setDefault(addresses(user), a, req.getBooleanValue("isDefault"));
        return new JSONObject();
    }

    private Object addressDefault(JSONObject req, Account user) {
        setDefault(addresses(user), find(addresses(user), req.getLongValue("addressId"), "地址不存在"), true);
        return new JSONObject();
    }

    private Object addressDelete(JSONObject req, Account user) {
        delete(addresses(user), req.getString("addressIds"), "地址不存在");
        return new JSONObject();
    }

    // ---- place search

    /** Places whose name or address holds the keywords, in the city when it is one of the places' cities. */
    private Object searchAddress(JSONObject req, Account user) {
        String keywords = str(req, "keywords").trim();
        String city = str(req, "city").trim();
        boolean knownCity = false;
        for (JSONObject p : places) {
            knownCity |= p.getString("cityname").equals(city);
        }
        List<JSONObject> found = new ArrayList<>();
        for (JSONObject p : places) {
            if (!keywords.isEmpty() && (!knownCity || p.getString("cityname").equals(city))
                    && (p.getString("name").contains(keywords) || p.getString("address").contains(keywords))) {
                found.add(p);
            }
        }
        int pageNum = Math.max(1, req.getIntValue("pageNum"));
        int pageSize = req.getIntValue("pageSize") > 0 ? req.getIntValue("pageSize") : 20;
        JSONArray page = new JSONArray();
        page(found, pageNum, pageSize, page);
        JSONObject body = new JSONObject();
        body.put("pageNum", pageNum);
        body.put("totalPage", (found.size() + pageSize - 1) / pageSize);
        body.put("totalRecord", found.size());
        body.put("resultList", page);
        return body;
    }

    // ---- shared rules of the lists

    /** The records (of the address type, 0 for contacts), the default first, then the newest first. */
    private static List<JSONObject> defaultFirst(List<JSONObject> all, int type) {
        List<JSONObject> list = new ArrayList<>();
        for (int i = all.size() - 1; i >= 0; i--) {
            JSONObject r = all.get(i);
            if (type == 0 || r.getIntValue("type") == type) {
                if (r.getBooleanValue("isDefault")) {
                    list.add(0, r);
                } else {
                    list.add(r);
                }
            }
        }
        return list;
    }

    /** Puts page pageNo (1-based) into page; returns the number of pages, at least 1. */
    private static int page(List<JSONObject> list, int pageNo, int pageSize, JSONArray page) {
        pageSize = pageSize > 0 ? pageSize : 20;
        page.addAll(ProductMethods.page(list, pageNo, pageSize));
        return Math.max(1, (list.size() + pageSize - 1) / pageSize);
    }

    private static JSONObject find(List<JSONObject> list, long id, String missing) {
        for (JSONObject r : list) {
            if (r.getLongValue("id") == id) {
                return r;
            }
        }
        throw new BackendServer.ApiException("10003", missing);
    }

    /** Makes the record the default (others of its list, and of its type for addresses, lose it), or clears it. */
    private static void setDefault(List<JSONObject> list, JSONObject record, boolean isDefault) {
        if (isDefault) {
            for (JSONObject r : list) {
                if (r.getIntValue("type") == record.getIntValue("type")) {
                    r.put("isDefault", false);
                }
            }
        }
        record.put("isDefault", isDefault);
    }

    /** Deletes the comma-joined ids, all of which must be the user's; none is deleted otherwise. */
    private static void delete(List<JSONObject> list, String ids, String missing) {
        List<JSONObject> gone = new ArrayList<>();
        for (String id : (ids == null ? "" : ids).split(",")) {
            try {
                gone.add(find(list, Long.parseLong(id.trim()), missing));
            } catch (NumberFormatException e) {
                throw new BackendServer.ApiException("10003", missing);
            }
        }
        list.removeAll(gone);
    }

    private static boolean empty(String s) {
        return s == null || s.trim().isEmpty();
    }

    private static String str(JSONObject o, String key) {
        return o.getString(key) == null ? "" : o.getString(key);
    }

    /** The request's value when it was sent, else the old one. */
    private static String keep(JSONObject req, String key, String old) {
        return req.containsKey(key) ? str(req, key) : old;
    }
}
