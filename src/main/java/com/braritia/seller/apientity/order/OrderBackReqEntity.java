/*
 * Batch refund request: order id, current order status, tickets to refund, and a confirm flag that
 * defaults to false.
 */
package com.braritia.seller.apientity.order;

import com.braritia.seller.apientity.BaseReqEntity;
import com.braritia.seller.info.order.BackTicketEntity;

import java.util.ArrayList;

/**
 * 批量退票，请求参数Entity
 */

public class OrderBackReqEntity extends BaseReqEntity {
    public String orderId;
    public int orderStatus;
    public ArrayList<BackTicketEntity> tickets;
    public boolean confirm;//确认退票
}
