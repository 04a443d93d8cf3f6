package com.mf.util;

import com.braritia.seller.utils.StringUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

/**
 * 身份证校验
 */
public class IdcardUtils {
	private static final List<String> AREA_CODES = Arrays.asList("11", "12", "13", "14", "15", "21", "22", "23",
			"31", "32", "33", "34", "35", "36", "37", "41", "42", "43", "44", "45", "46", "50", "51", "52", "53",
			"54", "61", "62", "63", "64", "65", "71", "81", "82", "91");

	/**
	 * Checks a 15- or 18-digit ID number: digits, area, birth date and, for 18 digits, the check
	 * character. Returns "" when valid, else the reason; a birth date that is no date throws.
	 */
	public static String IDCardValidate(String idcard) throws ParseException {
		if (idcard == null || (idcard.length() != 15 && idcard.length() != 18)) {
			return "身份证号码长度应该为15位或18位";
		}
		String digits = idcard.length() == 18 ? idcard.substring(0, 17) : idcard;
		if (!digits.matches("\\d+") || (idcard.length() == 18 && !idcard.substring(17).matches("[0-9Xx]"))) {
			return "身份证15位号码都应为数字，18位号码除最后一位外都应为数字";
		}
		String birthday = idcard.length() == 18 ? idcard.substring(6, 14) : "19" + idcard.substring(6, 12);
		SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd");
		format.setLenient(false);
		Date date = format.parse(birthday);
		if (date.after(new Date()) || Integer.parseInt(birthday.substring(0, 4)) < 1900) {
			return "身份证生日无效";
		}
		if (!AREA_CODES.contains(idcard.substring(0, 2))) {
			return "身份证地区编码错误";
		}
		// what is left for 18 digits is the check character
		if (idcard.length() == 18 && !StringUtils.IDCardValidate(idcard)) {
			return "身份证无效，不是合法的身份证号码";
		}
		return "";
	}
}
