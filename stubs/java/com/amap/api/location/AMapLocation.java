// Replacement for the AMap location SDK: only what the old version (com.mf) calls.
package com.amap.api.location;

import android.location.Location;

/**
 * A fix with its address, or a failure (error code not 0).
 */
public class AMapLocation extends Location {
    private int errorCode;
    private String errorInfo = "";
    private String country = "";
    private String province = "";
    private String city = "";
    private String district = "";
    private String address = "";

    public AMapLocation(String provider) {
        super(provider);
    }

    static AMapLocation failure(int errorCode, String errorInfo) {
        AMapLocation location = new AMapLocation("lbs");
        location.errorCode = errorCode;
        location.errorInfo = errorInfo;
        return location;
    }

    static AMapLocation of(String province, String city) {
        AMapLocation location = new AMapLocation("lbs");
        location.country = "中国";
        location.province = province;
        location.city = city;
        location.address = province + city;
        return location;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorInfo() {
        return errorInfo;
    }

    public String getLocationDetail() {
        return errorInfo;
    }

    /** 5: network location */
    public int getLocationType() {
        return errorCode == 0 ? 5 : 0;
    }

    public String getCountry() {
        return country;
    }

    public String getProvince() {
        return province;
    }

    public String getCity() {
        return city;
    }

    public String getDistrict() {
        // The district is always empty in this stub, because neither factory sets it. The AMap SDK
        // fills it in when an address is asked for.
        return district;
    }

    public String getAddress() {
        return address;
    }
}
