/*
 * Response whose body repeats every field of UpdatePasswordWithCodeReqEntity by name and type, and
 * adds a method string. Because the field sets match, values can be copied across one to one.
 */
package com.braritia.seller.apientity.user;

import com.braritia.seller.apientity.BaseResEntity;

public class UpdatePasswordWithCodeResEntity extends BaseResEntity<UpdatePasswordWithCodeResEntity.ResponseBody>{

    public static class ResponseBody{
        public String loginName;
        public String mobile;//tel
        public String code;
        public String password;
        public String isOnly;
        /**
         * 0：手机与登陆名不统一
         * 1：手机与登陆名统一
         */
        public String method;
    }
}
