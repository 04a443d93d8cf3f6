/*
 * Response to order creation; its body returns the order id, a needConfirm integer and the total
 * amount as a float.
 */
package com.braritia.seller.apientity.product;

import com.braritia.seller.apientity.BaseResEntity;

public class CreateOrderResEntity extends BaseResEntity<CreateOrderResEntity.ResponseBody>{
    public static class ResponseBody{
        /** 是否需要确认 */
        public int needConfirm;
        public String orderId;
        public float totalAmount;
    }
}
