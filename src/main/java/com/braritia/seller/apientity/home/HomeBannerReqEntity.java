/*
 * Home banner request scoped by target supplier id, province and city, all optional strings.
 */
package com.braritia.seller.apientity.home;

import com.braritia.seller.apientity.BaseReqEntity;

/**
 * 首页-获取banner请求参数Entity
 */

public class HomeBannerReqEntity extends BaseReqEntity {
    public String targetSupplierId;
    public String province;
    public String city;
}
