/*
 * Order detail request, keyed only by order id.
 */
package com.braritia.seller.apientity.order;

import com.braritia.seller.apientity.BaseReqEntity;

/**
 * 订单详情-获取订单详情，请求参数Entity
 */

public class OrderDetailReqEntity extends BaseReqEntity {
    public String orderId;
}
