/*
 * Paged request listing products of one category for a target supplier, filtered by province and
 * city, with the shared fixed sale type.
 */
package com.braritia.seller.apientity.product;

import com.braritia.seller.apientity.BaseReqEntity;

public class ProductListReqEntity extends BaseReqEntity{
    public String productCategory;
    public String targetSupplierId;
    public int pageNo;
    public int pageSize;
    /** 省份 */
    public String province;
    /** 城市 */
    public String city;
    /** 销售类型 */
    public final String saleType = "5";
}
