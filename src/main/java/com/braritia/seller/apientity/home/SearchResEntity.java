/*
 * Home search response: the body holds the records list and a total count; each Item carries
 * product and supplier fields and three lowest-price values, all as strings.
 */
package com.braritia.seller.apientity.home;

import com.braritia.seller.apientity.BaseResEntity;

import java.util.List;

/**
 * 首页搜索列表返回结果
 */

public class SearchResEntity extends BaseResEntity<SearchResEntity.ResponseBody> {
    public static class ResponseBody {
        public List<Item> records;
        public int total;

        public static class Item{
            public String image;
            public String remarks;
            public String secondLevel;
            public String id;
            public String name;
            public String supplierName;
            /**
             * Prices arrive as strings, so sorting or arithmetic on them needs parsing first.
             */
            public String lowestSettlementPrice;
            public String lowestMarketPrice;
            public String lowestAdvicePrice;
            public String supplierId;
            public String productType;
        }
    }
}
