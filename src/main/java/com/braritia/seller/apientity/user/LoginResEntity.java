/*
 * Response data whose ResponseBody holds a user id, a token, location, certification and contact
 * fields, a list of Supplier id and name pairs, and three string lists. Every field is public, so
 * it is filled and read directly with no accessors. Codes such as checkStatus are kept as ints,
 * while most other codes are strings.
 */
package com.braritia.seller.apientity.user;

import com.braritia.seller.apientity.BaseResEntity;

import java.util.List;

public class LoginResEntity extends BaseResEntity<LoginResEntity.ResponseBody> {
    public static class ResponseBody {
        public String uid;
        public String token;
        /**
         * Supplier entries, each an id with a display name, declared in the nested class below.
         */
        public List<Supplier> mySuppliers;
        public String loginName;
        public String name;
        public String address;
        public String county;
        public String province;
        public String invitationCode;
        public String bund;
        public String userType;
        public String microShopAvatar;
        public String city;
        /**
         * Being an int, it reads 0 when unset, which is the same value as the first listed status.
         */
        public int checkStatus;// 审核状态 0：提交未审核 1：审核成功 2：审核失败
        public String reasonRejection;
        public String operChargerPhone;
        public String operChargerFax;
        public String operChargerEmail;
        public String businessCertificate;
        public String guideCertificate;
        public String guideName;
        public String identifyType;
        public String guideIdCard;
        public String businessLicense;
        public String businessQualification;
        public String mobile;
        public String directCompany;
        /**
         * 景区门票
         */
        public List<String> jq_types;
        /**
         * 交通运输
         */
        public List<String> yy_types;
        /**
         * 酒店预约
         */
        public List<String> jqyy_types;

        /**
         * Id and name pair; RegisterResEntity declares its own class with the same two fields, so
         * the two are not interchangeable types.
         */
        public static class Supplier {
            public String supplierId;
            public String supplierName;
        }
    }
}
