/*
 * Home category request scoped by target supplier id, province and city.
 */
package com.braritia.seller.apientity.home;

import com.braritia.seller.apientity.BaseReqEntity;

/**
 * 首页-获取分类请求参数Entity
 */

public class HomeFenleiReqEntity extends BaseReqEntity {
    public String targetSupplierId;
    public String province;
    public String city;
}
