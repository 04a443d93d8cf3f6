/*
 * Reads saved login credentials from the "com.mf" preferences file and turns them into a UserInfo.
 */
package com.braritia.seller.preferences;

import android.content.Context;
import android.text.TextUtils;

import com.braritia.seller.info.UserInfo;

/**
 * 运营（原票小秘）的存储结构.
 */
public class OldPreferences extends BaseSharedPreferences {
	/**
	 * 该类中的定义的内容为了兼容旧版本票小秘的用户
	 */

	public OldPreferences(Context context) {
		super(context, "com.mf");
	}
	
	/**
	 * 账号
	 */
	private final String ACCOUNT_NAME = "account_name"; 

	/**
	 * 密码
	 */
	private final String PASWORD = "password"; 

	public UserInfo getOldUserInfo() {
		UserInfo u = new UserInfo();
		u.loginName = getString(ACCOUNT_NAME, "");
		u.loginPassword = getString(PASWORD, "");
		// Returns null unless both name and password are non-empty; missing keys default to "" and
		// so also give null.
		return (TextUtils.isEmpty(u.loginName) || TextUtils.isEmpty(u.loginPassword)) ? null : u;
	}

}
