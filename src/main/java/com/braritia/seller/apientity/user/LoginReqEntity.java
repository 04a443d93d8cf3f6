/*
 * Request data carrying a username and a password as plain strings.
 */
package com.braritia.seller.apientity.user;

import com.braritia.seller.apientity.BaseReqEntity;

public class LoginReqEntity extends BaseReqEntity {
    public String username;
    public String password;
}
