/*
 * Request payload that places an order: supplier, SPU, scenic id, show and travel dates, a remark
 * and the fixed sale type, plus four nested groups. Contactee is the single contact person. Each
 * Product is one line with a quantity, strategy and seats. Each Tourist ties a traveller to a
 * productId, and each Filled is a key/value answer tagged with a group.
 */
package com.braritia.seller.apientity.product;

import com.braritia.seller.apientity.BaseReqEntity;

import java.util.List;

public class CreateOrderReqEntity extends BaseReqEntity{

    public String supplierId;
    public String spuId;
    /** 场景Id */
    public String scenicId;
    public String showDate;
    public String remark;
    /** 销售类型 */
    public final String saleType = "5";

    public Contactee contactee;
    public List<Product> products;
    public List<Tourist> tourists;
    public List<Filled> filleds;

    /** 日期： 格式yyyy-MM-dd */
    public String travelDate;

    public static class Contactee{
        public String contactMobile;
        public String contactee;
        public String contacteeSpell;
        public String email;
        public String idcardNo;
    }

    public static class Product{
        public String productId;
        public int productNum;
        public List<String> seatNames;
        public List<String> seats;
        public String strategyId;

        public String ronda;
        public String region;
    }

    public static class Tourist{
        public String idcardNo;
        public String productId;
        public String remark;
        public String tourist;
        public String touristSpell;
    }

    public static class Filled {
        public String attr_key;
        public String attr_value;
        public String group;
    }
}
