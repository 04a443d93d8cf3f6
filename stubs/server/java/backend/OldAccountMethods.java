// Part of the replacement of the app's backend, written from the app's calls: the previous version's registration, password reset and change, qualifications.
package backend;

import com.alibaba.fastjson.JSONObject;

import java.util.Map;

/**
 * Methods of the previous version's path appapi/bapi (see OldMethods), and its path appapi/updata.
 * They are the program's user methods (same accounts, SMS codes and passwords) and its
 * qualification upload (wechat/user/saveWechatUser). Seed file old-account.json: an account
 * registered without qualifications, which the old login sends to MFSupplementActivity.
 */
class OldAccountMethods {
    private final BackendServer server;

    OldAccountMethods(BackendServer server, Map<String, BackendServer.Handler> methods) {
        this.server = server;
        if (server.store.seed.getJSONArray("oldAccounts") != null) {
            server.store.accounts.addAll(server.store.seed.getJSONArray("oldAccounts").toJavaList(Account.class));
        }
        // same request fields as the program's
        methods.put("sendCodeWithMobile", program("user/sendCodeWithMobile"));
        methods.put("Sentenced", program("user/sentenced"));
        methods.put("checkCode", program("user/checkCode"));
        methods.put("isMatching", program("user/isMatching"));
        methods.put("updatePasswordWithCode", program("user/updatePasswordWithCode"));
        // oldPasswd, password (10003 wrong old password); answers the new token
        methods.put("updatePassword", program("user/updatePassword"));
        methods.put("existName", this::existName);
        methods.put("register", this::register);
        server.methods.put("appapi/updata", this::updata);
    }

    /** The program's method of that path, called with the old request as it is. */
    private BackendServer.Handler program(String path) {
        return (req, user) -> server.methods.get(path).handle(req, user);
    }

    // ---- methods

    /** loginName: 10000 when the account exists (no screen sends it). */
    private Object existName(JSONObject req, Account user) {
        if (server.store.accountByLoginName(req.getString("loginName")) == null) {
            throw new BackendServer.ApiException("10101", "用户不存在");
        }
        return new JSONObject();
    }

    /**
     * The multipart registration of MFSupplementModel: guideName (the login name), password, mobile,
     * code, corporater as wechat/user/createUserbyApp, then the qualification.
     */
    private Object register(JSONObject req, Account user) {
        String mobile = req.getString("mobile");
        JSONObject account = new JSONObject();
        account.put("loginName", req.getString("guideName"));
        account.put("corporater", req.getString("corporater"));
        account.put("password", req.getString("password"));
        account.put("mobileNumber", mobile);
        account.put("code", req.getString("code"));
        server.methods.get("wechat/user/createUserbyApp").handle(account, null);
        Account a = server.store.accountByLoginName(account.getString("loginName").trim());
        try {
            qualification(req, a);
        } catch (BackendServer.ApiException e) {
            server.store.accounts.remove(a);
            throw e;
        }
        return new JSONObject();
    }

    /** SysConstants.updata: the same fields without method and password, from the signed-in user. */
    private Object updata(JSONObject req, Account user) {
        qualification(req, user);
        return new JSONObject();
    }

    /**
     * The old fields as wechat/user/saveWechatUser's: personal p or company q is a merchant's
     * (resellerType 5) unless the account is an agency department (3); the uploads replace the
     * qualification images; the account goes to review.
     */
    private void qualification(JSONObject req, Account a) {
        String[][] names = {{"identifyType", "identifyType"}, {"corporater", "corporater"}, {"mobile", "mobileNumber"},
                {"email", "email"}, {"guideIdCard", "idNumber"}, {"directCompany", "companyName"},
                {"businessLicense", "businessLicense"}, {"operChargerPhone", "operChargerPhone"},
                {"operChargerFax", "operChargerFax"}, {"province", "province"}, {"city", "city"},
                {"county", "county"}, {"address", "address"}};
        JSONObject q = new JSONObject();
        for (String[] n : names) {
            if (req.containsKey(n[0])) {
                q.put(n[1], req.getString(n[0]));
            }
        }
        q.put("resellerType", "3".equals(a.userType) ? "3" : "5");
        int number = req.getIntValue("number");
        q.put("number", number);
        for (int i = 0; i < number; i++) {
            q.put("upload" + i, req.get("upload" + i));
        }
        q.put("imgs", "");
        String avatar = a.microShopAvatar == null ? "" : a.microShopAvatar;
        q.put("oldMicroShopAvatar", avatar);
        server.methods.get("wechat/user/saveWechatUser").handle(q, a);
        if (avatar.isEmpty() && number > 0) {
            // with no avatar yet, upload0 was taken as the avatar: it is a qualification image
            a.businessQualification = a.microShopAvatar
                    + (a.businessQualification.isEmpty() ? "" : "," + a.businessQualification);
            a.microShopAvatar = null;
        }
    }
}
