/*
 * Checks mobile numbers with a regular expression and leaves email checks to StringUtils.isEmail;
 * a null phone is rejected before any matching.
 */
package com.mf.util;

import com.braritia.seller.utils.StringUtils;

/**
 * 手机号与邮箱校验
 */
public class VerifyCheck {

	/**
	 * 11 digits starting with 13 to 19
	 */
	public static boolean isMobilePhoneVerify(String phone) {
		return phone != null && phone.matches("1[3-9]\\d{9}");
	}

	public static boolean isEmailVerify(String email) {
		return StringUtils.isEmail(email);
	}
}
