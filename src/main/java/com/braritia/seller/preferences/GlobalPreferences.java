/*
 * App-wide settings in the default "config" file: a guide flag tied to a built-in version number,
 * search history and supplier id keyed by a user's loginName, a hot-keyword set, and cached update
 * info stored as fastjson JSON. Constructing an instance checks the stored version and may reset
 * the guide flag. Setters that read the current user from MerchantApplication return false when
 * none is set, and getSearchHistory returns null.
 */
package com.braritia.seller.preferences;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.braritia.seller.MerchantApplication;
import com.braritia.seller.apientity.home.CheckAppUpdateResEntity;
import com.braritia.seller.info.SearchHistoryInfo;
import com.braritia.seller.info.UserInfo;

import java.util.Collection;
import java.util.HashSet;
import java.util.Set;

public class GlobalPreferences extends BaseSharedPreferences {

	//当前程序的最新版本 
	private final int CURRENT_VERSION = 100; 
	
	
	/**
	 * 是否显示引导界面
	 */
	private final String PREFERENCES_IS_SHOW_GUID = "preferences_is_show_guid"; 
	
	/**
	 * 版本号
	 */
	private final String PREFERENCES_VERSION = "version"; 
	/**
	 * 搜索热词
	 */
	private final String PREFERENCES_SEARCH_HOT_KEYS = "search_hotkeys"; 
	/**
	 * 新版本号
	 */
	private final String PREFERENCES_NEW_VERSION_CODE = "new_version_code"; 
	/**
	 * 新版本信息
	 */
	private final String PREFERENCES_NEW_VERSION_INFO = "new_version_info";
	
	/**
	 * 新版本customEvent信息
	 */
	private final String PREFERENCES_NEW_POINT_INFO = "new_point_info";
	
	public GlobalPreferences(Context context) {
		super(context);
		
		// Example: a fresh install has no stored version, so getVersion gives 0; since 0 != 100
		// the guide flag becomes true and 100 is saved, and later constructions skip this until
		// CURRENT_VERSION changes.
		int version = getVersion(); 
		if (version !=  CURRENT_VERSION) {
			setIsShowGuide(true);
			setVersion(CURRENT_VERSION);
		}
	}
	private int getVersion() {
		return getInt(PREFERENCES_VERSION, 0);
	}
	private void setVersion(int version) {
		setInt(PREFERENCES_VERSION, version);
	}
	
	public void setIsShowGuide(boolean value) {
		setBool(PREFERENCES_IS_SHOW_GUID, value);
	}
	public boolean isShowGuide() {
		// Defaults to true, so the guide shows when the flag has never been written.
		return db.getBoolean(PREFERENCES_IS_SHOW_GUID, true);
	}
	
	public SearchHistoryInfo getSearchHistory() {
		UserInfo u = MerchantApplication.getInstance().getUserInfo();
		if (u != null) {
			String k = getString(u.loginName, null);
			if (!TextUtils.isEmpty(k)) {
				// Malformed JSON is swallowed and treated like no history, yielding null.
				try {
					return JSON.parseObject(k, SearchHistoryInfo.class);
				} catch (Exception e) {
					// nothing.
				}
			}
		}
		return null;
	}
	
	public boolean setSearchHistory(SearchHistoryInfo info) {
		UserInfo u = MerchantApplication.getInstance().getUserInfo();
		if (u != null) {
			// A null info stores an empty string, which getSearchHistory reads back as null.
			return setString(u.loginName, info == null ? "" : JSON.toJSONString(info));
		} else {
			return false;
		}
	}
	
	public Set<String> getSearchHotKeys() {
		return getStringSet(PREFERENCES_SEARCH_HOT_KEYS, null);
	}
	
	public boolean setSearchHotKeys(Collection<String> keys) {
		// Copies into a new HashSet; a null keys argument saves an empty set, so the getter then
		// returns an empty set instead of null.
		Set<String> k = new HashSet<String>();
		if (keys != null) {
			k.addAll(keys);
		}
		
		return setStringSet(PREFERENCES_SEARCH_HOT_KEYS, k);
	}

	public boolean setCurrentSupplierid(String currentSupplierid) {
		UserInfo u = MerchantApplication.getInstance().getUserInfo();
		if (u != null) {
			return setString(u.loginName, currentSupplierid);
		} else {
			return false;
		}
	}
	
	public String getCurrentSupplierid(UserInfo userInfo) {
		if (userInfo != null) {
			return getString(userInfo.loginName, null);
		} else {
			return null;
		}
	}
	
	public void setNewVersion(CheckAppUpdateResEntity info) {
		setString(PREFERENCES_NEW_VERSION_INFO, JSON.toJSONString(info));
		setInt(PREFERENCES_NEW_VERSION_CODE, info.responseBody.versionCode);
	}
	
	public int getNewVersionCode() {
		return getInt(PREFERENCES_NEW_VERSION_CODE, 0);
	}
	public void setPoint(int info) {
		setInt(PREFERENCES_NEW_POINT_INFO, info);
	}

	
	
	public int getPointCode() {
		return getInt(PREFERENCES_NEW_POINT_INFO, 0);
	}
	
	public void removeVersion() {
			// Removes only the code, asynchronously via apply; the cached JSON remains.
			db.edit().remove(PREFERENCES_NEW_VERSION_CODE).apply();
	}
	
	public CheckAppUpdateResEntity getNewVersionInfo() {
		String k = getString(PREFERENCES_NEW_VERSION_INFO, null);
		// Missing or empty text gives null; parse errors are not caught here.
		return TextUtils.isEmpty(k) ? null : JSON.parseObject(k, CheckAppUpdateResEntity.class);
	}
	
	
}
