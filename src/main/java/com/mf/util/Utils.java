/*
 * Formats an AMap location fix into a multi-line readable report, with different fields for a
 * failed fix, a GPS fix and a network fix. The MSG_ constants are message codes for location
 * start, finish and stop.
 */
package com.mf.util;

import com.amap.api.location.AMapLocation;

/**
 * 定位工具类
 */
public class Utils {
    
    public static final int MSG_LOCATION_START = 0;
    public static final int MSG_LOCATION_FINISH = 1;
    public static final int MSG_LOCATION_STOP= 2;
    
    /**
     * Returns null for a null location and otherwise a non-empty report. The method is
     * synchronized on the class, so concurrent calls run one at a time.
     */
    public static synchronized String getLocationStr(AMapLocation location){
        if(null == location){
            return null;
        }
        StringBuffer sb = new StringBuffer();
        //errCode等于0代表定位成功，其他的为定位失败
        if(location.getErrorCode() == 0){
            sb.append("定位成功" + "\n");
            sb.append("定位类型: " + location.getLocationType() + "\n");
            sb.append("经    度    : " + location.getLongitude() + "\n");
            sb.append("纬    度    : " + location.getLatitude() + "\n");
            sb.append("精    度    : " + location.getAccuracy() + "米" + "\n");
            sb.append("提供者    : " + location.getProvider() + "\n");

            // The provider is compared with GPS_PROVIDER ignoring case. GPS fixes add speed,
            // bearing and the satellite count from the extras bundle, which is 0 when the key is
            // absent. Other fixes add the country, province, city, district and address fields
            // instead.
            if (location.getProvider().equalsIgnoreCase(
                    android.location.LocationManager.GPS_PROVIDER)) {
                sb.append("速    度    : " + location.getSpeed() + "米/秒" + "\n");
                sb.append("角    度    : " + location.getBearing() + "\n");
                // 获取当前提供定位服务的卫星个数
                sb.append("星    数    : " + location.getExtras().getInt("satellites", 0) + "\n");
            } else {
                // 提供的是网络定位
                sb.append("国    家    : " + location.getCountry() + "\n");
                sb.append("省            : " + location.getProvince() + "\n");
                sb.append("市            : " + location.getCity() + "\n");
                sb.append("区            : " + location.getDistrict() + "\n");
                sb.append("地    址    : " + location.getAddress() + "\n");
            }
        }else {
            //定位失败
            sb.append("定位为失败" + "\n");
            // On failure the report carries the error code, info and detail instead of any
            // coordinates.
            sb.append("错误码:" + location.getErrorCode() + "\n");
            sb.append("错误信息:" + location.getErrorInfo() + "\n");
            sb.append("错误描述:" + location.getLocationDetail() + "\n");
        }
        return sb.toString();
    }


}
