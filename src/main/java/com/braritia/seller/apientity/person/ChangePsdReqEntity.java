/*
 * Request payload for a password change, sending the old and the new password as two string
 * fields.
 */
package com.braritia.seller.apientity.person;

import com.braritia.seller.apientity.BaseReqEntity;

public class ChangePsdReqEntity extends BaseReqEntity{
    /** 旧密码 */
    public String oldPasswd;
    /** 密码 */
    public String password;
}
