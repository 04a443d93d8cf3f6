/*
 * Request data holding a single login name on top of BaseReqEntity.
 */
package com.braritia.seller.apientity.user;

import com.braritia.seller.apientity.BaseReqEntity;

public class CheckUserNameReqEntity extends BaseReqEntity {

    public String loginName;
}
