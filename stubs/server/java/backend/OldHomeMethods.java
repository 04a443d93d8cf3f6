// Part of the replacement of the app's backend, written from the app's calls: the previous version's home page, scenic spots by province and search.
package backend;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Methods of the previous version's path appapi/bapi (see OldMethods). Its scenic spots are the
 * scenes of products.json (secondLevel 100 scenic, 200 show) of the user's suppliers; sceneId is
 * the scene's id.
 */
class OldHomeMethods {
    private final BackendServer server;

    OldHomeMethods(BackendServer server, Map<String, BackendServer.Handler> methods) {
        this.server = server;
        methods.put("queryScenes", this::queryScenes);
        methods.put("querySceneByProvince", this::querySceneByProvince);
        server.pages.put("h5/viewspot.html", this::homePage);
    }

    /**
     * The search list (ScenicSearchActivity): no fields; list[{sceneId, sceneName, type (the
     * scene's productCategory: 1 scenic, 10 show), province, city, imageurl, supplierId}].
     */
    private Object queryScenes(JSONObject req, Account user) {
        JSONArray list = new JSONArray();
        for (JSONObject s : scenes(user, "")) {
            JSONObject o = scene(s);
            o.put("type", s.getString("productCategory"));
            list.add(o);
        }
        return ProductMethods.listBody(list);
    }

    /**
     * TicketActivity: currentPage (from 1), pageSize, province as the old screens name it ("浙江",
     * "浙江省", "上海"); productType "0" is not read. scenicList[{province, city, sceneId, sceneName,
     * imageurl, supplierId}], empty past the last page.
     */
    private Object querySceneByProvince(JSONObject req, Account user) {
        JSONArray list = new JSONArray();
        for (JSONObject s : ProductMethods.page(scenes(user, req.getString("province")),
                req.getIntValue("currentPage"), req.getIntValue("pageSize"))) {
            list.add(scene(s));
        }
        JSONObject body = new JSONObject();
        body.put("scenicList", list);
        body.put("currentPage", req.getString("currentPage"));
        body.put("pageSize", req.getString("pageSize"));
        return body;
    }

    /**
     * The old home page, h5/viewspot.html?token&city&diff&isthrough (HomeFragment): the scenes
     * and single products of every supplier in the province of city (its name without 省/市 is
     * enough), each a link "viewspot.html?p=id,name,productCategory" that the app opens.
     */
    private String homePage(Map<String, String> q) {
        String p = q.getOrDefault("city", "").replaceFirst("[省市]$", "");
        List<String> all = new ArrayList<>();
        for (Store.Supplier s : server.store.suppliers) {
            all.add(s.supplierId);
        }
        StringBuilder items = new StringBuilder();
        for (JSONObject item : server.products.items(all, null, null)) {
            if (!p.isEmpty() && item.getString("province").startsWith(p)) {
                String name = item.getString("name");
                items.append("<li><a href=\"viewspot.html?p=").append(item.getString("id")).append(',').append(name)
                        .append(',').append(item.getString("productCategory")).append("\">").append(name).append("</a></li>\n");
            }
        }
        return BackendServer.page("景点列表", BackendServer.list(items, "当前城市没有信息"));
    }

    /** The scenes of the user's suppliers in the province (its name without 省/市 is enough; "" for all), in seed order. */
    private List<JSONObject> scenes(Account user, String province) {
        String p = province == null ? "" : province.trim().replaceFirst("[省市]$", "");
        List<JSONObject> list = new ArrayList<>();
        for (Object o : server.store.seed.getJSONArray("scenes")) {
            JSONObject s = (JSONObject) o;
            if (user.supplierIds.contains(s.getString("supplierId")) && s.getString("province").startsWith(p)) {
                list.add(s);
            }
        }
        return list;
    }

    private static JSONObject scene(JSONObject s) {
        JSONObject o = new JSONObject(true);
        o.put("sceneId", s.getString("id"));
        o.put("sceneName", s.getString("name"));
        o.put("province", s.getString("province"));
        o.put("city", s.getString("city"));
        o.put("imageurl", s.getString("image"));
        o.put("supplierId", s.getString("supplierId"));
        return o;
    }
}
