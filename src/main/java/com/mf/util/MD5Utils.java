package com.mf.util;

import com.braritia.seller.utils.Base64Utils;
import com.braritia.seller.utils.MathUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

/**
 * 签名与编码
 */
public class MD5Utils {

	/**
	 * 32 lower-case hex digits of the MD5 of the UTF-8 text
	 */
	public static String stringToMD5(String s) {
		try {
			return MathUtils.md5_32(s.getBytes("UTF-8"));
		} catch (UnsupportedEncodingException e) {
			throw new RuntimeException(e);
		}
	}

	/**
	 * Base64 to UTF-8 text
	 */
	public static String getFromBase64(String s) {
		return Base64Utils.decode(s, "UTF-8");
	}

	/**
	 * URL-encoded UTF-8 text to text; on a decoding error the input is returned unchanged
	 */
	public static String str2utf8(String s) {
		try {
			return URLDecoder.decode(s, "UTF-8");
		} catch (UnsupportedEncodingException | IllegalArgumentException e) {
			e.printStackTrace();
			return s;
		}
	}
}
