/*
 * Response to a password change; its body maps to ResponseBody, which carries only a token string.
 */
package com.braritia.seller.apientity.person;

import com.braritia.seller.apientity.BaseResEntity;

public class ChangePsdResEntity extends BaseResEntity<ChangePsdResEntity.ResponseBody> {
    public static class ResponseBody{
        public String token;
    }
}
