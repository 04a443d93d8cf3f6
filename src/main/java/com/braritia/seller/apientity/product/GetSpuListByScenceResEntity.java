/*
 * Response for one scene: its name, introduction, lowest prices as strings and images, followed by
 * an integer total alongside a page of SpuListsBean records.
 */
package com.braritia.seller.apientity.product;

import com.braritia.seller.apientity.BaseResEntity;

import java.util.List;

public class GetSpuListByScenceResEntity extends BaseResEntity<GetSpuListByScenceResEntity.ResponseBody>{

    public static class ResponseBody {
        public String sceneName;

        public String introduction;
        public String lowestAdvicePrice;
        public String lowestMarketPrice;
        public String lowestSettlementPrice;
        public List<String> images;
        public int total;
        /**
         * Each SpuListsBean keeps its prices as strings and adds a highest market price that
         * ProductListResEntity items lack.
         */
        public List<SpuListsBean> records;

        public static class SpuListsBean {
            public String highestMarketPrice;
            public String id;
            public String name;
            public String lowestAdvicePrice;
            public String lowestMarketPrice;
            public String lowestSettlementPrice;
            /** 产品类型 */
            public String productType;
            public String remarks;
            public String reservationTime;
        }
    }
}
