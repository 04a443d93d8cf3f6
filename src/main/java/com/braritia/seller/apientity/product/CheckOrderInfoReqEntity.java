/*
 * Request payload for checking an order before it is placed: supplier, SPU, travel and show dates,
 * and one MerchInfo per chosen SKU with its strategy id, quantity and seat list. Because saleType
 * is final, every instance sends the same value.
 */
package com.braritia.seller.apientity.product;

import com.braritia.seller.apientity.BaseReqEntity;

import java.util.List;

public class CheckOrderInfoReqEntity extends BaseReqEntity{
    public String supplierId;
    public String spuId;
    /** 出行日期 */
    public String travelDate;
    /** 日期 */
    public String showDate;
    /** 商品数量列表 */
    public List<MerchInfo> merchInfos;
    /** 销售类型 */
    public final String saleType = "5";

    public static class MerchInfo {
        public String skuId;
        public String strategyId;
        public int num;
        /** 座位List */
        public List<String> seats;
    }
}
