/*
 * Request data holding a login name, mobile number, code, password and the isOnly flag, all as
 * strings.
 */
package com.braritia.seller.apientity.user;

import com.braritia.seller.apientity.BaseReqEntity;

public class UpdatePasswordWithCodeReqEntity extends BaseReqEntity{

    public String loginName;
    public String mobile;//tel
    public String code;
    public String password;
    public String isOnly;
}
