/*
 * Holds process-wide session state: the logged-in user, the chosen supplier, the last known
 * location and a server clock value. Callers reach it through the static getInstance, which
 * onCreate sets. initCurrentProcess sets up statistics, constants, the shared HTTP client and the
 * rich-text cache, then restores the user from an encrypted file in the app's files directory.
 * login writes that file and logOut deletes it, so the saved user survives restarts until logout.
 * The supplier and location setters send "supplier_change" and "city_change" messages only when
 * the value actually changes.
 */
package com.braritia.seller;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.core.BaseApplication;
import com.lorlalia.http.HttpUtils;
import com.braritia.seller.constant.GlobalConstant;
import com.braritia.seller.constant.MessageActions;
import com.braritia.seller.helper.LocationHelper;
import com.braritia.seller.helper.StatHelper;
import com.braritia.seller.info.UserInfo;
import com.braritia.seller.preferences.GlobalPreferences;
import com.braritia.seller.utils.DESUtils;
import com.braritia.seller.utils.FileUtils;
import com.zzhoujay.richtext.RichText;

import java.io.File;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

public class MerchantApplication extends BaseApplication {

    /**
     * Set in onCreate; getInstance returns null before that runs.
     */
    private static MerchantApplication app;

    /**
     * Holds the encrypted JSON copy of userInfo. It is assigned only in initUserData, and both
     * login and logOut depend on it.
     */
    private File user_file;

    private UserInfo userInfo;

    /**
     * May name no supplier in the user's list, in which case getCurrentSupplier falls back to the
     * first one.
     */
    private String currentSupplierId;

    private LocationHelper.MLocation mLocation;

    /**
     * Stays 0 until setServerTime gets a positive value; while it is 0, getCurrentTimeMillis uses
     * the device clock.
     */
    private long serverTime;//服务器时间戳

    @Override
    public void onCreate() {
        super.onCreate();
        app = this;
    }

    public static MerchantApplication getInstance() {
        return app;
    }

    @Override
    protected void initCurrentProcess() {
        StatHelper.init(this, true);
        GlobalConstant.init(this);

        // All three timeouts are 30 seconds, and HttpUtils receives the builder rather than a
        // built client.
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        builder.connectTimeout(30, TimeUnit.SECONDS);
        builder.readTimeout(30, TimeUnit.SECONDS);
        builder.writeTimeout(30, TimeUnit.SECONDS);
        HttpUtils.init(this, builder);

        RichText.initCacheDir(this);

        initUserData();
    }

    /**
     * Reads the file, decrypts it keyed by the package name and parses the JSON using
     * GlobalConstant.CHARSET. A missing file, null data or any decrypt or parse failure leaves
     * userInfo null, which means logged out, and then no supplier id is loaded.
     */
    private void initUserData() {
        user_file = new File(getFilesDir(), "userinfo");
        if (user_file.exists()) {
            byte[] datas = FileUtils.getFileData(user_file);
            if (datas != null) {
                try {
                    datas = DESUtils.decrypt(datas, getPackageName());
                    userInfo = JSON.parseObject(new String(datas, GlobalConstant.CHARSET), UserInfo.class);
                } catch (Exception e) {

                }
            }
        }
        if (userInfo != null) {
            GlobalPreferences globalPreferences = new GlobalPreferences(MerchantApplication.this);
            currentSupplierId = globalPreferences.getCurrentSupplierid(userInfo);
        }
    }

    /**
     * The user is set in memory first, so the session works even if encoding, encrypting or
     * writing throws. Such failures are swallowed, and the user is then not restored on the next
     * start.
     */
    public void login(UserInfo userInfo) {
        this.userInfo = userInfo;

        try {
            byte[] datas = JSON.toJSONString(userInfo).getBytes(GlobalConstant.CHARSET);
            datas = DESUtils.encrypt(datas, getPackageName());
            FileUtils.save2file(user_file, datas, false);
        } catch (Exception e) {

        }
    }

    /**
     * Only the user and its file are cleared; currentSupplierId and the stored preference keep
     * their values.
     */
    public void logOut() {
        userInfo = null;
        user_file.delete();
    }

    public UserInfo getUserInfo() {
        return userInfo;
    }

    /**
     * Returns the supplier whose id equals currentSupplierId, or the first supplier when the id is
     * empty or matches none. It returns null only when there is no user or the list is null or
     * empty. Example: id "b" with suppliers [a, c] returns a.
     */
    public UserInfo.Supplier getCurrentSupplier(){
        UserInfo.Supplier supplier = null;
        if(userInfo!=null&&userInfo.my_suppliers!=null&&!userInfo.my_suppliers.isEmpty()){
            if(!TextUtils.isEmpty(currentSupplierId)){
                for (UserInfo.Supplier userSupplier:userInfo.my_suppliers) {
                    if(currentSupplierId.equals(userSupplier.id)){
                        supplier = userSupplier;
                        break;
                    }
                }
            }
            if (supplier==null){
                supplier = userInfo.my_suppliers.get(0);
            }
        }
        return supplier;
    }

    /**
     * currentSupplierId must not be null, since equals is called on it. Passing the same id again
     * does nothing: no preference write and no message.
     */
    public void setCurrentSupplierId(String currentSupplierId) {
        boolean supplierChange = !currentSupplierId.equals(this.currentSupplierId);

        if(supplierChange){
            this.currentSupplierId = currentSupplierId;
            GlobalPreferences globalPreferences = new GlobalPreferences(MerchantApplication.this);
            globalPreferences.setCurrentSupplierid(currentSupplierId);

            MessageActions.send("supplier_change");
        }
    }

    public void setLocation(LocationHelper.MLocation mLocation) {
        boolean cityChange = false;
        // A missing province or city compares as an empty string. A change in either field, or
        // a switch to or from no location, counts as a city change.
        if (this.mLocation != null) {
            if (mLocation == null) {
                cityChange = true;
            } else {
                String oldProvince = this.mLocation.province == null ? "" : this.mLocation.province;
                String oldCity = this.mLocation.city == null ? "" : this.mLocation.city;
                if (!oldProvince.equals(mLocation.province == null ? "" : mLocation.province)
                        || !oldCity.equals(mLocation.city == null ? "" : mLocation.city)) {
                    cityChange = true;
                }
            }
        } else {
            if (mLocation != null) {
                cityChange = true;
            }
        }

        // Stored before the broadcast, so receivers of "city_change" already see the new value
        // through getLocation.
        this.mLocation = mLocation;

        if(cityChange){
            MessageActions.send("city_change");
        }
    }

    public LocationHelper.MLocation getLocation() {
        return mLocation;
    }

    public void setServerTime(long serverTime){
        // Zero or negative values are ignored, so they never replace a stored timestamp or switch
        // back to the device clock.
        if (serverTime>0){
            this.serverTime = serverTime;
        }
    }

    public long getCurrentTimeMillis(){
        // Returns the stored server timestamp unchanged; it does not advance between calls to
        // setServerTime.
        return serverTime>0?serverTime:System.currentTimeMillis();
    }
}
