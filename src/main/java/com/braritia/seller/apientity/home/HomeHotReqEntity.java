/*
 * Paged home listing request scoped by supplier, province and city.
 */
package com.braritia.seller.apientity.home;

import com.braritia.seller.apientity.BaseReqEntity;

/**
 * 首页-获取热门旅游活动/演出赛事/名胜古迹/美食请求参数Entity
 */

public class HomeHotReqEntity extends BaseReqEntity {
    public String targetSupplierId;
    public String province;
    public String city;
    /**
     * Defaults to 15 items per page unless the caller overwrites it.
     */
    public int pageSize = 15;
    public int currentPage;
}
