/*
 * Response holding what an order is assembled from for one product: check-in times, a dated list,
 * the SKUs, one saved contact, a list of addresses, extra fields to fill in and default remarks.
 * Each Sku nests its pricing strategies and an ApiProductRuleModel of counts and flags. Its skuId,
 * strategyId, ronda and region share their names with fields sent in CheckOrderInfoReqEntity and
 * CreateOrderReqEntity.
 */
package com.braritia.seller.apientity.product;

import com.braritia.seller.apientity.BaseResEntity;

import java.util.List;

public class GetCreateOrderInfoResEntity extends BaseResEntity<GetCreateOrderInfoResEntity.ResponseBody>{
    public static class ResponseBody {

        public String checkinStartTime;
        public String checkinEndTime;
        public String productType;
        public String productName;
        public boolean isShowCombination;
        public List<ProductDateList> productDateList;

        public List<Sku> skuList;

        /**
         * A single Contact object, unlike the list of addresses beside it.
         */
        public Contact contacts;
        public List<Address> addressList;

        public List<SpuFilledList> spuFilledList;

        public String defaultRemarks;

        /**
         * One entry per date string, with week and state given as plain integers.
         */
        public static class ProductDateList {

            public String date;
            public int week;
            public int state;
        }

        public static class Contact {
            public String idNumber;
            public String name;
            public String nameEn;
            public String namePinyin;
            public String phoneNumber;
            public String email;
            public boolean isDefault;
            public String typeDesc;
        }

        public static class Address {
            public String postcode;
            public String address;
            public String province;
            public String city;
            public String county;
            public String name;
            public boolean isDefault;
            public String type;
        }

        /**
         * Each entry pairs a group name with a value and an optional flag.
         */
        public static class SpuFilledList {
            public String filledGroup;
            public String filledValue;
            public boolean optional;
        }

        public static class Sku{

            public String skuName;
            public String saleStartDate;
            public String saleEndDate;
            public String useStartDate;
            public String useEndDate;
            public List<String> closeDateList;
            public List<Integer> closeWeek;
            public ApiProductRuleModel apiProductRuleModel;
            public List<StrategyList> strategyList;
            public String skuId;
            /**
             * Prices here and in StrategyList are strings, so they must be parsed before any
             * arithmetic, unlike the float totalAmount returned when an order is created.
             */
            public String price;

            public String ronda;
            public String rondaName;
            public String region;
            public String regionName;

            public static class StrategyList {
                public String advicePriceVal;
                public String marketPriceVal;
                public String settlementPriceVal;
                public String name;
                public int payType;
                public String strategyId;
                public String groupId;
            }

            public static class ApiProductRuleModel {
                public int buyMinNum;
                public int buyMaxNum;
                public int ordertimeValue;
                public int ordertimeUnit;
                public boolean touristIdnum;
                public boolean touristName;
                public boolean touristPy;
                public boolean touristOthers;
                public int passengerFilledType;
                // 是否需要选座
                public boolean isNeedSeleteSeat;
                // 是否需要选填出游日期
                public boolean isNeedPlayDate;
            }
        }
    }
}
