// Part of the replacement of the app's backend, written from the app's calls: the user methods: registration, SMS codes, password reset and change, version check.
package backend;

import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Seed file users.json: the app versions by channel, the suppliers a new account is bound to, and
 * more accounts (two of them share one mobile). SMS codes are not sent: each is printed on stdout.
 */
public class UserMethods {
    private final BackendServer server;
    /** The published app versions, {channel, versionCode, versionName, forceUpdate, downloadUrl, md5, updateMsg}. */
    public final List<JSONObject> versions = new CopyOnWriteArrayList<>();
    /** The last SMS code sent to each mobile. */
    private final Map<String, String> codes = new ConcurrentHashMap<>();
    private final Random random = new Random();

    public UserMethods(BackendServer server) {
        this.server = server;
        JSONObject seed = server.store.seed;
        server.store.accounts.addAll(seed.getJSONArray("moreAccounts").toJavaList(Account.class));
        versions.addAll(seed.getJSONArray("appVersions").toJavaList(JSONObject.class));
        server.methods.put("user/sentenced", this::sentenced);
        server.methods.put("user/sendCodeWithMobile", this::sendCode);
        server.methods.put("user/checkCode", this::checkCode);
        server.methods.put("wechat/user/createUserbyApp", this::register);
        server.methods.put("user/isMatching", this::isMatching);
        server.methods.put("user/updatePasswordWithCode", this::resetPassword);
        server.methods.put("user/updatePassword", this::changePassword);
        server.methods.put("versionMessage/isversionUpdate", this::versionUpdate);
    }

    /** The last SMS code sent to that mobile, or null. */
    public String smsCode(String mobile) {
        return codes.get(mobile);
    }

    private List<Account> accountsByMobile(String mobile) {
        List<Account> list = new ArrayList<>();
        for (Account a : server.store.accounts) {
            if (a.mobile != null && a.mobile.equals(mobile)) {
                list.add(a);
            }
        }
        return list;
    }

    // ---- methods

    private Object sentenced(JSONObject req, Account user) {
        if (server.store.accountByLoginName(trim(req.getString("loginName"))) != null) {
            throw new BackendServer.ApiException("-1", "用户名已存在");
        }
        return new JSONObject();
    }

    /** type 1 forgot password: the mobile must have an account; type 2 register: it must have none. */
    private Object sendCode(JSONObject req, Account user) {
        String tel = trim(req.getString("tel"));
        if (!tel.matches("1\\d{10}")) {
            throw new BackendServer.ApiException("10001", "手机号格式不正确");
        }
        int accounts = accountsByMobile(tel).size();
        int type = req.getIntValue("type");
        if (type == 1 && accounts == 0) {
            throw new BackendServer.ApiException("10018", "该手机号未注册");
        }
        if (type == 2 && accounts > 0) {
            throw new BackendServer.ApiException("10031", "该手机号已注册");
        }
        String code = String.format("%06d", random.nextInt(1000000));
        codes.put(tel, code);
        System.out.println("SMS to " + tel + ": code " + code);
        JSONObject body = new JSONObject();
        // "1": the mobile has several accounts, so the login name must be given
        body.put("isOnly", accounts > 1 ? "1" : "0");
        return body;
    }

    private Object checkCode(JSONObject req, Account user) {
        checkCode(trim(req.getString("mobile")), req.getString("code"));
        return new JSONObject();
    }

    private Object register(JSONObject req, Account user) {
        String loginName = trim(req.getString("loginName"));
        String mobile = trim(req.getString("mobileNumber"));
        String password = trim(req.getString("password"));
        if (!loginName.matches("[A-Za-z0-9]{6,16}") || !password.matches("[A-Za-z0-9]{6,20}")
                || trim(req.getString("corporater")).isEmpty()) {
            throw new BackendServer.ApiException("10001", "参数错误");
        }
        if (server.store.accountByLoginName(loginName) != null) {
            throw new BackendServer.ApiException("-1", "用户名已存在");
        }
        if (!accountsByMobile(mobile).isEmpty()) {
            throw new BackendServer.ApiException("10031", "该手机号已注册");
        }
        checkCode(mobile, req.getString("code"));
        codes.remove(mobile);

        Account a = new Account();
        int uid = 0;
        for (Account other : server.store.accounts) {
            uid = Math.max(uid, Integer.parseInt(other.uid));
        }
        a.uid = String.valueOf(uid + 1);
        a.loginName = loginName;
        a.password = password;
        a.mobile = mobile;
        a.corporater = trim(req.getString("corporater"));
        a.name = a.corporater;
        a.guideName = a.corporater;
        a.invitationCode = trim(req.getString("invitationCode"));
        a.checkStatus = 0; // submitted, not yet reviewed
        a.supplierIds.addAll(server.store.seed.getJSONArray("registerSupplierIds").toJavaList(String.class));
        server.store.accounts.add(a);

        JSONObject body = new JSONObject();
        body.put("userId", a.uid);
        body.put("token", server.store.newToken(a));
        body.put("mySuppliers", server.store.mySuppliers(a));
        body.put("checkStatus", 2); // registration's own codes: 2 not certified, 3 certified
        return body;
    }

    private Object isMatching(JSONObject req, Account user) {
        Account a = server.store.accountByLoginName(trim(req.getString("loginName")));
        if (a == null || !trim(req.getString("tel")).equals(a.mobile)) {
            throw new BackendServer.ApiException("10030", "用户名与手机号不匹配");
        }
        return new JSONObject();
    }

    /** isOnly "0": the only account of the mobile; otherwise the account of loginName and mobile. */
    private Object resetPassword(JSONObject req, Account user) {
        String mobile = trim(req.getString("mobile"));
        String loginName = trim(req.getString("loginName"));
        checkCode(mobile, req.getString("code"));
        Account a;
        if ("0".equals(req.getString("isOnly"))) {
            List<Account> list = accountsByMobile(mobile);
            a = list.size() == 1 ? list.get(0) : null;
        } else {
            a = server.store.accountByLoginName(loginName);
            a = a != null && mobile.equals(a.mobile) ? a : null;
        }
        if (a == null) {
            throw new BackendServer.ApiException("10030", "用户名与手机号不匹配");
        }
        a.password = newPassword(req);
        codes.remove(mobile);
        JSONObject body = new JSONObject();
        body.put("loginName", a.loginName);
        body.put("mobile", mobile);
        body.put("isOnly", req.getString("isOnly"));
        return body;
    }

    /** The signed-in user's password; a new token replaces the old one. */
    private Object changePassword(JSONObject req, Account user) {
        if (!user.password.equals(trim(req.getString("oldPasswd")))) {
            throw new BackendServer.ApiException("10003", "旧的密码不正确，请重新输入");
        }
        user.password = newPassword(req);
        JSONObject body = new JSONObject();
        body.put("token", server.store.newToken(user));
        return body;
    }

    /** 70000 with the newest version of the request's channel above its versionCode; else 10000. */
    private Object versionUpdate(JSONObject req, Account user) {
        JSONObject newest = null;
        for (JSONObject v : versions) {
            if (v.getString("channel").equals(req.getString("channel"))
                    && v.getIntValue("versionCode") > req.getIntValue("versionCode")
                    && (newest == null || v.getIntValue("versionCode") > newest.getIntValue("versionCode"))) {
                newest = v;
            }
        }
        if (newest == null) {
            return new JSONObject();
        }
        JSONObject body = (JSONObject) newest.clone();
        String url = newest.getString("downloadUrl");
        if (!url.startsWith("http")) {
            body.put("downloadUrl", "http://localhost:" + server.port() + "/" + url);
        }
        throw new BackendServer.ApiException("70000", "发现新版本", body);
    }

    // ---- rules

    private void checkCode(String mobile, String code) {
        if (code == null || !code.equals(codes.get(mobile))) {
            throw new BackendServer.ApiException("10017", "验证码错误");
        }
    }

    private static String newPassword(JSONObject req) {
        String password = trim(req.getString("password"));
        if (!password.matches("[A-Za-z0-9]{6,20}")) {
            throw new BackendServer.ApiException("10001", "密码为6-20位字母或数字");
        }
        return password;
    }

    private static String trim(String s) {
        return s == null ? "" : s.trim();
    }
}
