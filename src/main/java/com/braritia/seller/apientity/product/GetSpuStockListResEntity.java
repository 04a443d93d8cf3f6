/*
 * Response whose body is a JSON list rather than an object, giving one ResponseBody per SKU with a
 * count and an unlimited flag.
 */
package com.braritia.seller.apientity.product;

import com.braritia.seller.apientity.BaseResEntity;

import java.util.List;

public class GetSpuStockListResEntity extends BaseResEntity<List<GetSpuStockListResEntity.ResponseBody>>{

    public static class ResponseBody {
        public String skuId;
        public boolean unlimited;
        public int num;
    }
}
