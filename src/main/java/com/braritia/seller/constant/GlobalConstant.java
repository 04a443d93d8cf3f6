/*
 * Builds every server URL from one base chosen by serviceType. init sets serviceType from the
 * manifest and loads the saved custom URL, so it must run before the first URL is built; otherwise
 * the online base is used. getApiUrl joins the base and a method path with StringUtils.appendUrl,
 * and the page getters add query strings to that result. Only name and region are encoded; every
 * other value is inserted as given.
 */
package com.braritia.seller.constant;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.braritia.seller.preferences.BaseSharedPreferences;
import com.braritia.seller.utils.DeviceUtils;
import com.braritia.seller.utils.StringUtils;

import java.nio.charset.Charset;

/**
 * The service addresses. The service type comes from the manifest meta-data "SERVICE_TYPE"
 * (develop, test, stage or online); develop uses the custom API URL saved under
 * "custom_api_url" by EnvironmentDailog. Web pages and images are served under the API address.
 */
public class GlobalConstant {
    public static final Charset CHARSET = Charset.forName("UTF-8");

    /**
     * All four bases end in a slash, the form setCustomApiUrl also forces on custom ones.
     */
    private static final String DEVELOP_API_URL = "http://localhost:8080/";
    private static final String TEST_API_URL = "https://test-api.seller.invalid/";
    private static final String STAGE_API_URL = "https://stage-api.seller.invalid/";
    private static final String ONLINE_API_URL = "https://api.seller.invalid/";

    /**
     * Defaults to online, so any URL built before init uses the online base.
     */
    private static String serviceType = "online";
    /**
     * Null until init reads it; only the develop type looks at it.
     */
    private static String customApiUrl;

    public static void init(Context context) {
        serviceType = getMetaDataServiceType(context);
        customApiUrl = new BaseSharedPreferences(context).getString("custom_api_url", null);
    }

    public static String getMetaDataServiceType(Context context) {
        String type = DeviceUtils.getAppMetaData(context, "SERVICE_TYPE");
        // A missing or empty meta-data value falls back to online. getApiUrl also sends any value
        // other than develop, test or stage to the online base.
        return TextUtils.isEmpty(type) ? "online" : type;
    }

    public static String getServiceType() {
        return serviceType;
    }

    public static void setServiceType(String type) {
        // Affects every later URL but is kept only in memory; the next init reads the manifest
        // again.
        serviceType = type;
    }

    public static void setCustomApiUrl(String url) {
        // Adds a trailing slash when missing, so a value ending in v1 becomes v1/. The url must
        // not be null. It is held in memory only; init reloads the saved value.
        customApiUrl = url.endsWith("/") ? url : url + "/";
    }

    /**
     * The full URL of a method; the base URL for null.
     */
    public static String getApiUrl(String method) {
        String base;
        if ("develop".equals(serviceType)) {
            // An empty or absent custom URL falls back to the develop default.
            base = TextUtils.isEmpty(customApiUrl) ? DEVELOP_API_URL : customApiUrl;
        } else if ("test".equals(serviceType)) {
            base = TEST_API_URL;
        } else if ("stage".equals(serviceType)) {
            base = STAGE_API_URL;
        } else {
            base = ONLINE_API_URL;
        }
        return StringUtils.appendUrl(base, method);
    }

    public static String getImageUrl(String path) {
        // A null path gives just the images folder URL. Any other path is appended after that
        // folder's slash.
        return getApiUrl("images/") + (path == null ? "" : path);
    }

    public static String getAgreementUrl() {
        return getApiUrl("h5/agreement.html");
    }

    public static String getHelpUrl() {
        return getApiUrl("h5/help.html");
    }

    public static String getAboutUsUrl() {
        return getApiUrl("h5/about.html");
    }

    public static String getWithdrawUrl() {
        return getApiUrl("h5/withdraw.html");
    }

    public static String getMoneycatUrl(String spuId, String targetSupplierId) {
        // Values are joined as plain text, so a null becomes the word null and reserved characters
        // are not escaped.
        return getApiUrl("h5/moneycat.html") + "?spuId=" + spuId + "&targetSupplierId=" + targetSupplierId;
    }

    public static String getProductFeaturesUrl(String targetSupplierId, String spuId, String type) {
        return getApiUrl("h5/features.html") + "?targetSupplierId=" + targetSupplierId + "&spuId=" + spuId + "&type=" + type;
    }

    public static String getProductDetailShareUrl(String secondLevel, String id, String targetSupplierId) {
        return getApiUrl("h5/product.html") + "?secondLevel=" + secondLevel + "&id=" + id + "&targetSupplierId=" + targetSupplierId;
    }

    public static String getScenicShareUrl(String sid, String appCategoryId, String province, String city, String secondLevel) {
        return getApiUrl("h5/scenic.html") + "?sid=" + sid + "&appCategoryId=" + appCategoryId + "&province=" + province
                + "&city=" + city + "&secondLevel=" + secondLevel;
    }

    public static String getMyWeiDianUrl(String rid, String sid) {
        return getApiUrl("h5/weshop.html") + "?rid=" + rid + "&sid=" + sid;
    }

    public static String getSeatUrl(int count, String supplierId, String scenicId, String skuId, String name,
                                    String showDate, String region, String ronda) {
        // name and region go through Uri.encode; count is written as a decimal integer, and the
        // other values are inserted as given.
        return getApiUrl("h5/seat.html") + "?count=" + count + "&supplierId=" + supplierId + "&scenicId=" + scenicId
                + "&skuId=" + skuId + "&name=" + Uri.encode(name) + "&showDate=" + showDate + "&region=" + Uri.encode(region)
                + "&ronda=" + ronda;
    }

    /**
     * Banners are as wide as the screen, with a width to height ratio of 2:1.
     */
    public static int getBannerHeight(Context context) {
        // Integer division by 2, so a screen 1080 px wide gives 540 and one 1081 px wide also
        // gives 540.
        return context.getResources().getDisplayMetrics().widthPixels / 2;
    }
}
