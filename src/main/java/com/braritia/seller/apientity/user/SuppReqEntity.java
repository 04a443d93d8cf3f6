/*
 * Request data holding a company's identity, contact, certificate, address and image fields, plus
 * an int number. Every field is a public string except number.
 */
package com.braritia.seller.apientity.user;

import com.braritia.seller.apientity.BaseReqEntity;

public class SuppReqEntity extends BaseReqEntity {
    public String oldMicroShopAvatar;//微商头像更新时可为空
    public String idNumber;
    public String companyName;
    public String corporater;
    public String operChargerPhone;
    public String operChargerFax;
    public String email;
    public String businessCertificate;
    public String guideCertificate;
    public String province;
    public String city;
    public String county;
    public String address;
    public String identifyType;
    public String businessLicense;
    public String resellerType;
    public String imgs;
    public String mobileNumber;
    /**
     * Being an int, number defaults to 0 if never set.
     */
    public int number;
}
