package com.mf.util;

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
		return email != null && email.matches("[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+");
	}
}
