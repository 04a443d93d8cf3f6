/*
 * Request to edit one visitor on an order: new name and idCard, with oldIdCard alongside, plus
 * touristId, palyDate and skuId.
 */
package com.braritia.seller.apientity.order;

import com.braritia.seller.apientity.BaseReqEntity;

/**
 * 编辑订单游客信息，请求参数Entity
 */

public class VisitorUpdateReqEntity extends BaseReqEntity {
    public String orderId;
    public String touristId;
    public String name;
    public String idCard;
    public String oldIdCard;
    public String palyDate;
    public String skuId;
}
