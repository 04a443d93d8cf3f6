package com.braritia.seller.apientity.user;

import com.braritia.seller.apientity.BaseReqEntity;

public class SendCodeWithMobileReqEntity extends BaseReqEntity{
    public String loginName;
    public String tel;
    /**
     * An int, so if unset it reads 0, which is none of the listed types.
     */
    public int type;//1找回密码  2注册  3验证码登陆  4修改密码  5修改支付密码 6常用游客
}
