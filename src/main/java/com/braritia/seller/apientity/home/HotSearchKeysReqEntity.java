/*
 * Hot search keyword request, filtered by province and city strings.
 */
package com.braritia.seller.apientity.home;

import com.braritia.seller.apientity.BaseReqEntity;

/**
 * 首页-获取搜索热词请求参数Entity
 */

public class HotSearchKeysReqEntity extends BaseReqEntity {
    public String province;
    public String city;
}
