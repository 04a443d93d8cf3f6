/*
 * Request to update an order's remark together with fltNo and trainNo values, keyed by order id.
 */
package com.braritia.seller.apientity.order;

import com.braritia.seller.apientity.BaseReqEntity;

/**
 * 修改订单备注信息，请求参数Entity
 */

public class OtherUpdateReqEntity extends BaseReqEntity {
    public String orderId;
    public String fltNo;
    public String trainNo;
    public String remark;
}
