/*
 * Request payload naming one SPU and its supplier, with the sale type fixed as in the other
 * product requests.
 */
package com.braritia.seller.apientity.product;

import com.braritia.seller.apientity.BaseReqEntity;

public class GetCreateOrderInfoReqEntity extends BaseReqEntity{

    public String spuId;
    public String supplierId;
    public final String saleType = "5";
}
