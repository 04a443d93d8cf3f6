/*
 * Payment detail request, keyed only by order id.
 */
package com.braritia.seller.apientity.order;

import com.braritia.seller.apientity.BaseReqEntity;

/**
 * 应付款，请求参数Entity
 */

public class PayDetailReqEntity extends BaseReqEntity {
    public String orderId;
}
