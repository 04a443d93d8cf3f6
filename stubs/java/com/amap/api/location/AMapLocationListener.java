// Replacement for the AMap location SDK: only what the old version (com.mf) calls.
package com.amap.api.location;

public interface AMapLocationListener {
    void onLocationChanged(AMapLocation location);
}
