package com.braritia.seller.apientity.user;

import com.braritia.seller.apientity.BaseResEntity;

public class UserInfoResEntity extends BaseResEntity<UserInfoResEntity.ResponseBody> {
    public static class ResponseBody {
        public String uid;
        public String province; // 省
        public String loginName;    //登录名
        public String city; // 市Code
        public String county;   //区
        public String address;  //详细地址
        /**
         * Lower-case s here, unlike microShopAvatar in LoginResEntity; keep each name as it is.
         */
        public String microshopAvatar;
        public String corporater; //法人
        public String corporaterMobile; //法人手机号
        public String corporaterCredentials;    //法人身份证
        public String invitationCode; //邀请码
        public String operChargerPhone; //联系电话
        public String operChargerFax;   //固定邮箱
        public String operChargerEmail; //邮箱
        /**
         * These flags are Strings that may be null, so compare with "1".equals(value) to avoid a
         * NullPointerException.
         */
        public String businessCertificate;  //有无营业执照 	可能为null,1为有 2为无
        public String guideCertificate; //有无导游证 	可能为null,1为有 2为无
        public String businessLicense;
        public String name;// 运营商名称
        public String businessQualification;    //运营商证件类型    1:营业执照 2:身份证 3:营业执照及身份证
        public String resellerType; //经营商类型
        public String identifyType; //证件类型 	可能为null,1为身份证 2为营业执照
    }
}
