/*
 * Response whose body carries one string flag, isOnly, documented below as 1 or 0.
 */
package com.braritia.seller.apientity.user;

import com.braritia.seller.apientity.BaseResEntity;

public class SendCodeWithMobileResEntity extends BaseResEntity<SendCodeWithMobileResEntity.ResponseBody>{

    public static class ResponseBody{
        /**
         * Held as text, so compare it against "1" or "0", not against numbers.
         */
        public String isOnly;
        /**
         * 1：手机与登录名一致
         * 0：手机与登录名不一致
         * （用于修改密码或如果注册会不会手机号重复）
         */
    }
}
