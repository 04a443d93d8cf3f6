/*
 * Request data holding a mobile number and a code, extending BaseReqEntity.
 */
package com.braritia.seller.apientity.user;

import com.braritia.seller.apientity.BaseReqEntity;

public class CheckCodeReqEntity extends BaseReqEntity {
    public String mobile;//tel
    public String code;
}
