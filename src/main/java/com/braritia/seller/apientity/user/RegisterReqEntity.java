/*
 * Request data holding a login name, corporater, password, invitation code, code and mobile
 * number, all as strings.
 */
package com.braritia.seller.apientity.user;

import com.braritia.seller.apientity.BaseReqEntity;

public class RegisterReqEntity extends BaseReqEntity {
    public String loginName;
    public String corporater;
    public String password;
    public String invitationCode;
    public String code;
    public String mobileNumber;
}
