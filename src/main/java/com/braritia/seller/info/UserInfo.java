/*
 * Holds the logged-in user's session, account and certification fields. The second constructor
 * fills them from a login response. It takes the password from its caller, not from the response,
 * and converts the response's suppliers into the nested Supplier type. isCheck() groups
 * checkStatus values into one yes or no answer.
 */
package com.braritia.seller.info;

import com.braritia.seller.apientity.user.LoginResEntity;

import java.util.LinkedList;
import java.util.List;

/**
 * <p>Title:UserInfo </p>
 */
public class UserInfo {
    public String uid;
    public String token;
    public String bund;
    public int checkStatus;
    public String name;
    public String loginName;
    public String loginPassword;
    public String mobile;

    public String userType;
    // 认证信息
    public String businessQualification;// 经营资质
    public String identifyType;// 身份类型
    public String directCompany;
    public String operChargerFax;//运营负责人传真
    public String guideName;// 导游姓名
    public String guideIdCard;// 导游证件号
    public String guideCertificate;// 导游证

    public String province;
    public String city;
    public String county;
    public String address;
    public String operChargerEmail;// 负责人邮箱
    public String operChargerPhone;// 负责人电话
    public String invitationCode;// 邀请码
    public String businessLicense;//营业执照
    public String businessCertificate;// 营业证
    public String reasonRejection;
    public String microShopAvatar;// 微店头像
    public String resellerType;
    public List<Supplier> my_suppliers;

    public UserInfo() {

    }

    /**
     * After this constructor my_suppliers is never null: it is an empty LinkedList when the
     * response has no suppliers. The no-arg constructor instead leaves every field, this list
     * included, at null or zero.
     */
    public UserInfo(LoginResEntity.ResponseBody mResponseBody, String password) {
        this.bund = mResponseBody.bund;
        this.token = mResponseBody.token;
        this.guideName = mResponseBody.guideName;
        this.mobile = mResponseBody.mobile;
        this.guideIdCard = mResponseBody.guideIdCard;
        this.operChargerEmail = mResponseBody.operChargerEmail;
        this.checkStatus = mResponseBody.checkStatus;
        this.reasonRejection = mResponseBody.reasonRejection;
        this.invitationCode = mResponseBody.invitationCode;
        this.businessQualification = mResponseBody.businessQualification;
        this.loginName = mResponseBody.loginName;
        this.loginPassword = password;
        this.name = mResponseBody.name;
        this.userType = mResponseBody.userType;
        this.identifyType = mResponseBody.identifyType;
        this.directCompany = mResponseBody.directCompany;
        this.businessLicense = mResponseBody.businessLicense;
        this.operChargerPhone = mResponseBody.operChargerPhone;
        this.operChargerFax = mResponseBody.operChargerFax;
        this.address = mResponseBody.address;
        this.province = mResponseBody.province;
        this.city = mResponseBody.city;
        this.county = mResponseBody.county;
        this.guideCertificate = mResponseBody.guideCertificate;
        this.uid = mResponseBody.uid;
        this.businessCertificate = mResponseBody.businessCertificate;
        this.microShopAvatar = mResponseBody.microShopAvatar;
        my_suppliers = new LinkedList<>();
        if (mResponseBody.mySuppliers != null) {
            // Each entry becomes a new Supplier holding only the id and name strings, so the list
            // does not share objects with the response.
            for (com.braritia.seller.apientity.user.LoginResEntity.ResponseBody.Supplier supplier : mResponseBody.mySuppliers) {
                Supplier mySupplier = new Supplier();
                mySupplier.name = supplier.supplierName;
                mySupplier.id = supplier.supplierId;
                my_suppliers.add(mySupplier);
            }
        }
    }

    /**
     * Stores the supplierId and supplierName of one login-response supplier.
     */
    public static class Supplier {
        public String id;
        public String name;
    }

    /**
     * True only for checkStatus 0, 2 or 3, while 1 or 4 gives false. An object built with the
     * no-arg constructor has checkStatus 0 and so returns true.
     */
    public boolean isCheck() {
        return checkStatus == 0 || checkStatus == 2 || checkStatus == 3;
    }


}
