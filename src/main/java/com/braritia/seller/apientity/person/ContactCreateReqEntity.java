/*
 * Request payload for creating a contact under a supplier: name and English name, phone, email, ID
 * number, creator and data source.
 */
package com.braritia.seller.apientity.person;

import com.braritia.seller.apientity.BaseReqEntity;

public class ContactCreateReqEntity extends BaseReqEntity{
    /** 创建者 */
    public String createBy;
    /** 数据来源 */
    public int dataSource;
    public String email;
    /** 身份证 */
    public String idNumber;
    public String name;
    public String nameEn;
    /** 手机号 */
    public String phoneNumber;
    /** 所属的供应商的id */
    public String supplierId;
}
