/*
 * Response whose body returns a user id, a token, a list of Supplier pairs and an int checkStatus
 * code.
 */
package com.braritia.seller.apientity.user;

import com.braritia.seller.apientity.BaseResEntity;

import java.util.List;

public class RegisterResEntity extends BaseResEntity<RegisterResEntity.ResponseBody> {
    public static class ResponseBody {
        public String userId;
        public String token;
        public List<Supplier> mySuppliers;
        /**
         * Being an int, it reads 0 when unset, which is neither of the two listed states.
         */
        public int checkStatus;//注册认证状态 2：未认证 3：已认证
        /**
         * Separate from LoginResEntity's Supplier class despite having identical fields.
         */
        public static class Supplier {
            public String supplierId;//所属供应商id
            public String supplierName;//所属供应商name
        }
    }
}
