/*
 * Paged order list response: the body has totalPage, a server time string and OrderEntity records,
 * each with counts, status codes, payment state and its MerchEntity list.
 */
package com.braritia.seller.apientity.order;

import com.braritia.seller.apientity.BaseResEntity;
import com.braritia.seller.info.order.MerchEntity;

import java.util.ArrayList;

/**
 * 订单列表-获取订单列表，返回结果
 */

public class OrderListResEntity extends BaseResEntity<OrderListResEntity.ResponseBody> {
    public static class ResponseBody {
        public int totalPage;
        /**
         * Time string sent by the server with this response, separate from any device clock.
         */
        public String currentServerTime;
        public ArrayList<OrderEntity> records;
    }

    public static class OrderEntity {
        public String orderId;
        public String createTime;
        public String totalAmount;
        public int totalNum;
        public int checkedNum;
        public int refundNum;
        public int orderStatus;
        public int salesPort;
        public int payState;//买家支付状态（0 未完成 1已完成 2已冻结）
        public ArrayList<MerchEntity> merchs;
        public int need_confirm;
        public String cancelTime;
    }
}
