package com.mf.util;

/**
 * 资质信息校验
 */
public class ValidUtil {

	/**
	 * 2 to 30 Chinese characters, letters or digits
	 */
	public static boolean isName(String name) {
		return name != null && name.matches("[\\u4e00-\\u9fa5A-Za-z0-9]{2,30}");
	}

	/**
	 * 营业执照号: 15 digits, or the 18-character unified code
	 */
	public static boolean isLicense(String license) {
		return license != null && license.matches("\\d{15}|[0-9A-Z]{18}");
	}

	/**
	 * 电话或传真 with an optional area code (010-12345678), or a mobile number
	 */
	public static boolean isPhone(String phone) {
		return phone != null && (phone.matches("(0\\d{2,3}-?)?\\d{7,8}") || VerifyCheck.isMobilePhoneVerify(phone));
	}
}
