/*
 * Update-check request with the installed version code and name, app name, OS version, channel and
 * device model.
 */
package com.braritia.seller.apientity.home;

import com.braritia.seller.apientity.BaseReqEntity;

/**
 * 版本更新请求参数
 */

public class CheckAppUpdateReqEntity extends BaseReqEntity {
    /**
     * Final constant 0, so every request sends the same platform value.
     */
    public final int platform = 0;
    public int versionCode;
    public String versionName;
    public String appName;
    public String oSVersion;
    public String channel;
    public String deviceModel;
}
