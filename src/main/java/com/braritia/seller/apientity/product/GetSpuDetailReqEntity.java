/*
 * Request payload naming one SPU and its supplier, with the same fixed sale type as the other
 * product requests.
 */
package com.braritia.seller.apientity.product;

import com.braritia.seller.apientity.BaseReqEntity;

public class GetSpuDetailReqEntity extends BaseReqEntity{

    public String spuId;
    public String supplierId;
    /** 销售类型 */
    public final String saleType = "5";
}
