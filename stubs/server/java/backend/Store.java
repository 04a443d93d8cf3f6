// Part of the replacement of the app's backend, written from the app's calls: the server's data,
// loaded from the seed file and kept in memory while the server runs.
package backend;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class Store {
    public static class Supplier {
        public String supplierId;
        public String supplierName;
    }

    /** All the seed files' top-level keys, for the method groups to read their own part. */
    public final JSONObject seed;
    public final List<Supplier> suppliers;
    public final List<Account> accounts;
    private final Map<String, Account> byToken = new HashMap<>();

    public Store(JSONObject seed) {
        this.seed = seed;
        suppliers = seed.getJSONArray("suppliers").toJavaList(Supplier.class);
        accounts = seed.getJSONArray("accounts").toJavaList(Account.class);
    }

    /**
     * Reads every .json file of the seed folder named by system property backend.seed (default
     * stubs/server/seed) into one object.
     */
    public static Store load() throws IOException {
        JSONObject seed = new JSONObject();
        File[] files = new File(System.getProperty("backend.seed", "stubs/server/seed")).listFiles();
        Arrays.sort(files);
        for (File f : files) {
            if (f.getName().endsWith(".json")) {
                seed.putAll(JSON.parseObject(new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8)));
            }
        }
        return new Store(seed);
    }

    public Account accountByLoginName(String loginName) {
        for (Account a : accounts) {
            if (a.loginName.equals(loginName)) {
                return a;
            }
        }
        return null;
    }

    /** The account whose current token this is, or null. */
    public Account accountByToken(String token) {
        return token == null ? null : byToken.get(token);
    }

    /** Issues a new token for the account; its previous one stops working. */
    public String newToken(Account a) {
        byToken.remove(a.token);
        a.token = UUID.randomUUID().toString().replace("-", "");
        byToken.put(a.token, a);
        return a.token;
    }

    public Supplier supplier(String supplierId) {
        for (Supplier s : suppliers) {
            if (s.supplierId.equals(supplierId)) {
                return s;
            }
        }
        return null;
    }

    /** The account's suppliers as [{supplierId, supplierName}]. */
    public JSONArray mySuppliers(Account a) {
        JSONArray list = new JSONArray();
        for (String id : a.supplierIds) {
            Supplier s = supplier(id);
            JSONObject o = new JSONObject();
            o.put("supplierId", id);
            o.put("supplierName", s == null ? "" : s.supplierName);
            list.add(o);
        }
        return list;
    }
}
