/*
 * Paged home search request by name; salesType starts as "5", as in the city request.
 */
package com.braritia.seller.apientity.home;

import com.braritia.seller.apientity.BaseReqEntity;

/**
 * 首页搜索列表请求参数
 */

public class SearchReqEntity extends BaseReqEntity {
    public String salesType = "5";
    public String name;
    public int pageNo;
    public int pageSize;
}
