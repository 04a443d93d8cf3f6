/*
 * Refund request for one order's tickets: an order id and a list of BackTicketEntity items.
 */
package com.braritia.seller.apientity.order;

import com.braritia.seller.apientity.BaseReqEntity;
import com.braritia.seller.info.order.BackTicketEntity;

import java.util.ArrayList;

/**
 * 单个票券退票，请求参数Entity
 */

public class OrderBackOneReqEntity extends BaseReqEntity {
    public String orderId;
    public ArrayList<BackTicketEntity> tickets;
}
