/*
 * Starts a high-accuracy location request through the AMap client and reports the province of the
 * first fix to a callback, then stops and destroys the client. The callback must be set with
 * setLocationcallback before statr is called, since results go straight to it.
 */
package com.mf.model;

import android.content.Context;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;

/**
 * 定位
 */

public class LocationModel implements AMapLocationListener {
    private CallBack callBack;
    private AMapLocationClient locationClient = null;
    private AMapLocationClientOption locationOption = null;
    private Context context;

    public LocationModel(Context context) {
        this.context = context;
    }

    public void statr() {
        locationClient = new AMapLocationClient(context);
        locationOption = new AMapLocationClientOption();
        locationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);  //设置为高精度模式
        locationClient.setLocationListener(this);  //设置定位监听
        locationOption.setOnceLocation(false); //可选，设置是否单次定位。默认是false
        locationOption.setNeedAddress(true);  //设置是否返回地址信息（默认返回地址信息）
        locationOption.setGpsFirst(false);  //可选，设置是否gps优先，只在高精度模式下有效。默认关闭
        // Though set to repeat every second, the client is destroyed in the first callback that
        // carries a location, so one result is delivered per statr call.
        locationOption.setInterval(1000);  //可选，设置定位间隔。默认为2秒
        locationClient.setLocationOption(locationOption); //为定位客户端设置定位参数后，生效，在定位开始前必须设置

        /*重量级函数，用以启动定位，在定位成功后，必须要销毁*/
        locationClient.startLocation();
    }


    @Override
    public void onLocationChanged(AMapLocation aMapLocation) {
        if (aMapLocation != null) {
            if (aMapLocation.getErrorCode() == 0) {
                String city = aMapLocation.getProvince();
                // An empty province sends no callback, yet the client is still stopped below.
                if (city.length() > 0) {
                    // Trims the province name: a trailing "市" is cut, so "北京市" becomes "北京", and a
                    // name ending in "行政区" keeps its first two characters, so "香港特别行政区" becomes
                    // "香港".
                    if ("市".equals(city.substring(city.length() - 1))) {
                        city = city.substring(0, city.length() - 1);
                    } else if ("行政区".equals(city.substring(city.length() - 3))) {
                        city = city.substring(0, 2);
                    }
                    callBack.locaTionSucsee(city);
                }
            } else {
                //如果定位失败
                callBack.locaTionFail();
            }
            /*停止定位*/
            locationClient.stopLocation();
            /*销毁定位客户端，同时销毁本地定位服务*/
            stop();
        }
    }

    private void stop() {
        if (null != locationClient) {
            locationClient.onDestroy();
            // Clearing the fields lets a later statr build a fresh client.
            locationClient = null;
            locationOption = null;
        }
    }

    //设置定位回调
    public void setLocationcallback(CallBack callBack) {
        this.callBack = callBack;
    }

    public interface CallBack {
        void locaTionSucsee(String city);

        void locaTionFail();
    }
}
