/*
 * Request data pairing a login name with a telephone number.
 */
package com.braritia.seller.apientity.user;

import com.braritia.seller.apientity.BaseReqEntity;

public class IsMatchingReqEntity extends BaseReqEntity {
    public String loginName;
    public String tel;
}
