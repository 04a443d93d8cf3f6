// Replacement for the AMap location SDK: only what the old version (com.mf) calls.
package com.amap.api.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * There is no location service here. Each startLocation answers once, a second later on the main
 * thread as a fix would come, with the place the JVM setting amap.location gives as
 * "province,city" (for example -Damap.location=浙江省,杭州市), or else with a failure (error 12).
 */
public class AMapLocationClient {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private AMapLocationListener listener;

    public AMapLocationClient(Context context) {
    }

    public void setLocationListener(AMapLocationListener listener) {
        this.listener = listener;
    }

    public void setLocationOption(AMapLocationClientOption option) {
    }

    public void startLocation() {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (listener == null) {
                    return;
                }
                String place = System.getProperty("amap.location", "");
                String[] parts = place.split(",");
                listener.onLocationChanged(parts.length == 2
                        ? AMapLocation.of(parts[0].trim(), parts[1].trim())
                        : AMapLocation.failure(12, "定位不可用"));
            }
        }, 1000);
    }

    public void stopLocation() {
        handler.removeCallbacksAndMessages(null);
    }

    public void onDestroy() {
        handler.removeCallbacksAndMessages(null);
        listener = null;
    }
}
