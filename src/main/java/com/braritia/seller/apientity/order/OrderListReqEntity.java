/*
 * Paged order list request filtered by order state and category strings, with current page and
 * page size.
 */
package com.braritia.seller.apientity.order;

import com.braritia.seller.apientity.BaseReqEntity;

/**
 * 订单列表-获取订单列表，请求参数Entity
 */

public class OrderListReqEntity extends BaseReqEntity {
    public String orderState;
    public String category;
    public int currentPage;
    public int pageSize;
}
