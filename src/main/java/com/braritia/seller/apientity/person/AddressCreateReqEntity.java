/*
 * Request payload for creating an address: the owning supplier, a user-chosen type, province, city
 * and county, the exact street address, postcode, creator and data source.
 */
package com.braritia.seller.apientity.person;

import com.braritia.seller.apientity.BaseReqEntity;

public class AddressCreateReqEntity extends BaseReqEntity {

    /** 所属的供应商的id */
    public String supplierId;
    /** 用户选择的类型 */
    public int type;
    /** 省 */
    public String province;
    /** 市 */
    public String city;
    /** 区县 */
    public String county;
    /** 准确收货地址 */
    public String address;
    /** 邮编 */
    public String postcode;
    /** 创建者 */
    public String createBy;
    /** 数据来源 */
    public int dataSource;
}
