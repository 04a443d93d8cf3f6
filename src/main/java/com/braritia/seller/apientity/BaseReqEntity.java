package com.braritia.seller.apientity;

/**
 * 请求参数Entity父类
 *
 */

public class BaseReqEntity {
    /**
     * app版本号
     */
    public final String version = "2.0.1";
}
