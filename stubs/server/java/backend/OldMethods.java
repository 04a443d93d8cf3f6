// Part of the replacement of the app's backend, written from the app's calls: the previous version's (com.mf) methods, all on one path with the method name in the JSON.
package backend;

import com.alibaba.fastjson.JSONObject;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * POST {host}/appapi/bapi, the request JSON naming the method in "method". BaseModel signs with the
 * token only when signed in but always sends the token header, so the path also takes the sign
 * without the token (BackendServer's check), and is open: the methods outside OPEN want a
 * signed-in user (10004).
 * Same accounts as user/login.
 */
public class OldMethods {
    public static final String PATH = "appapi/bapi";

    private final BackendServer server;
    /** Old methods that need no signed-in user: sign-in, registration, password reset. */
    static final Set<String> OPEN = new HashSet<>(Arrays.asList("login", "sendCodeWithMobile", "Sentenced",
            "checkCode", "isMatching", "existName", "updatePasswordWithCode", "register"));
    /** The old methods by name; the Old*Methods groups put theirs here. */
    final Map<String, BackendServer.Handler> methods = new HashMap<>();

    public OldMethods(BackendServer server) {
        this.server = server;
        BackendServer.OPEN.add(PATH);
        server.methods.put(PATH, this::dispatch);
        methods.put("login", this::login);
        new OldAccountMethods(server, methods);
        new OldHomeMethods(server, methods);
        new OldBookingMethods(server, methods);
        new OldCartMethods(server, methods);
        new OldOrderMethods(server, methods);
        new OldWalletMethods(server, methods);
    }

    private Object dispatch(JSONObject req, Account user) {
        String method = req.getString("method");
        BackendServer.Handler h = methods.get(method);
        if (h == null) {
            throw new BackendServer.ApiException("10002", "接口不存在: " + method);
        }
        if (user == null && !OPEN.contains(method)) {
            throw new BackendServer.ApiException("10004", "登录已失效，请重新登录");
        }
        return h.handle(req, user);
    }

    // ---- methods

    /**
     * username, password (type "1" not read). Checks as user/login, then approval: qualifications
     * submitted (a user type chosen) 10023, rejected 10029 with the reason as message; registered
     * without qualifications: checkStatus "0", which opens MFSupplementActivity. No data makes the
     * app's other codes (10022, 10024, 10026). The body is read as a map of strings: no lists.
     */
    private Object login(JSONObject req, Account user) {
        Account a = server.signIn(req);
        if (a.checkStatus == 0 && !empty(a.userType)) {
            throw new BackendServer.ApiException("10023", "账号审核中");
        }
        if (a.checkStatus == 2) {
            throw new BackendServer.ApiException("10029", a.reasonRejection);
        }
        JSONObject body = new JSONObject();
        body.put("token", server.store.newToken(a));
        body.put("checkStatus", String.valueOf(a.checkStatus));
        body.put("logName", a.loginName);
        body.put("mobile", a.mobile);
        body.put("invitationCode", a.invitationCode);
        body.put("name", a.name);
        body.put("corporater", a.corporater);
        body.put("identifyType", a.identifyType);
        body.put("province", a.province);
        body.put("city", a.city);
        body.put("county", a.county);
        body.put("address", a.address);
        body.put("bund", a.bund);
        body.put("oper_charger_phone", a.operChargerPhone);
        body.put("oper_charger_fax", a.operChargerFax);
        body.put("oper_charger_email", a.operChargerEmail);
        // the contact person and their ID card number, which MyDataActivity shows
        body.put("guideName", empty(a.guideName) ? a.corporater : a.guideName);
        body.put("guideIdCard", empty(a.guideIdCard) ? a.corporaterCredentials : a.guideIdCard);
        body.put("businessLicense", a.businessLicense);
        // MyDataActivity splits the images at '#'
        body.put("business_qualification", a.businessQualification == null ? null : a.businessQualification.replace(',', '#'));
        return body;
    }

    private static boolean empty(String s) {
        return s == null || s.isEmpty();
    }
}
