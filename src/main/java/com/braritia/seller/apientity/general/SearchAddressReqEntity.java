/*
 * Address search request with keywords, a city filter, page number and page size; version comes
 * from the parent.
 */
package com.braritia.seller.apientity.general;

import com.braritia.seller.apientity.BaseReqEntity;

/**
 * 地址查询Entity
 *
 */

public class SearchAddressReqEntity extends BaseReqEntity {
    public String keywords;
    public String city;
    public int pageNum;
    public int pageSize;
}
