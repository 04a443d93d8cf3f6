/*
 * Paged request listing the SPUs of one scenic id for a target supplier, filtered by province and
 * city, with the shared fixed sale type.
 */
package com.braritia.seller.apientity.product;

import com.braritia.seller.apientity.BaseReqEntity;

public class GetSpuListByScenceReqEntity extends BaseReqEntity{
    public String scenicId;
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
