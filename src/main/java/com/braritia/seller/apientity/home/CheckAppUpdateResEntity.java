/*
 * Update-check response whose body gives the offered version, a download URL with an md5 value,
 * the channel, an update message and a forced-update flag.
 */
package com.braritia.seller.apientity.home;

import com.braritia.seller.apientity.BaseResEntity;

/**
 * 更新接口返回结果
 */

public class CheckAppUpdateResEntity extends BaseResEntity<CheckAppUpdateResEntity.ResponseBody> {
    public static class ResponseBody {
        /**
         * 是否强制更新，0 否 1是
         */
        public int forceUpdate;
        public int versionCode;
        public String versionName;
        public String downloadUrl;
        public String md5;
        public String channel;
        public String updateMsg;
    }
}
