/*
 * Request payload asking for the stock of one SPU on a given play date string.
 */
package com.braritia.seller.apientity.product;

import com.braritia.seller.apientity.BaseReqEntity;

public class GetSpuStockListReqEntity extends BaseReqEntity{
    public String spuId;
    public String playDate;
}
