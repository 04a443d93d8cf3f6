/*
 * City list request; salesType starts as "5" and can be overwritten before sending.
 */
package com.braritia.seller.apientity.home;

import com.braritia.seller.apientity.BaseReqEntity;

/**
 * 开通城市-选中城市请求参数Entity
 */

public class CityReqEntity extends BaseReqEntity {
    public String salesType = "5";
}
