/*
 * Response holding one page of products. total is an integer count, and records lists Item
 * entries, each with an id, name, image, remarks, product type and three lowest prices kept as
 * strings.
 */
package com.braritia.seller.apientity.product;

import com.braritia.seller.apientity.BaseResEntity;

import java.util.List;

public class ProductListResEntity extends BaseResEntity<ProductListResEntity.ResponseBody> {

    public static class ResponseBody {
        public int total;
        public List<Item> records;

        public static class Item {

            public String id;
            public String name;
            public String image;
            public String remarks;
            public String productType;
            public String lowestAdvicePrice;
            public String lowestMarketPrice;
            public String lowestSettlementPrice;
        }
    }
}
