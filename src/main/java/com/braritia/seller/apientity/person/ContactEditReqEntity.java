/*
 * Request payload for editing a contact found by its numeric id, carrying the creation details
 * plus updateBy and a default flag.
 */
package com.braritia.seller.apientity.person;

import com.alibaba.fastjson.annotation.JSONField;
import com.braritia.seller.apientity.BaseReqEntity;

public class ContactEditReqEntity extends BaseReqEntity{
    public String updateBy;
    public long createBy;
    public int dataSource;
    public String email;
    public long id;
    public String name;
    public String nameEn;
    public String idNumber;
    /** 手机号 */
    public String phoneNumber;
    /**
     * fastjson reads and writes this field under the JSON key "default", not under the Java field
     * name.
     */
    @JSONField(name = "default")
    public boolean isDefault;
    /** 所属的供应商的id */
    public String supplierId;
}
