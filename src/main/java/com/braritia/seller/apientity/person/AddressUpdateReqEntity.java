/*
 * Request payload for updating one address found by its numeric id; it repeats the creation
 * fields, adds the receiver's name and a default flag, and records updateBy where creation records
 * createBy.
 */
package com.braritia.seller.apientity.person;

import com.braritia.seller.apientity.BaseReqEntity;

public class AddressUpdateReqEntity extends BaseReqEntity{
    public long id;
    /** 所属的供应商的id */
    public String supplierId;
    /** 用户选择的类型 */
    public int type;
    /** 收货人名字 */
    public String name;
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
    /** 是否默认 */
    public boolean isDefault;
    /** 更新者 */
    public String updateBy;
}
