/*
 * Thin wrapper over one private SharedPreferences file, named by the caller or defaulting to
 * "config". Typed getters return the supplied default when a key is absent. Each setter opens its
 * own editor and commits synchronously, returning whether the write reached storage, so several
 * setter calls are separate writes rather than one batch.
 */
package com.braritia.seller.preferences;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Set;

public class BaseSharedPreferences {
	private static final String CONFIG_NAME = "config";

	protected Context mContext;
	
	protected SharedPreferences db = null;

	public BaseSharedPreferences(Context context, String name) {
		mContext = context;
		db = context.getSharedPreferences(name, Context.MODE_PRIVATE);
	}
	
	public BaseSharedPreferences(Context context) {
		this(context, CONFIG_NAME);
	}
	
	public boolean getBool(String key, boolean dvalue) {
		return db.getBoolean(key, dvalue);
	}
	
	public String getString(String key, String dvalue) {
		return db.getString(key, dvalue);
	}
	
	public long getLong(String key, long dvalue) {
		return db.getLong(key, dvalue);
	}
	
	public int getInt(String key, int dvalue) {
		return db.getInt(key, dvalue);
	}
	
	public boolean setBool(String key, boolean value) {
		return db.edit().putBoolean(key, value).commit();
	}
	
	public boolean setString(String key, String value) {
		return db.edit().putString(key, value).commit();
	}
	
	public boolean setLong(String key, long value) {
		return db.edit().putLong(key, value).commit();
	}
	
	public boolean setInt(String key, int value) {
		return db.edit().putInt(key, value).commit();
	}
	public Set<String> getStringSet(String key, Set<String> dvalue) {
		return db.getStringSet(key, dvalue);
	}
	public boolean setStringSet(String key, Set<String> value) {
		return db.edit().putStringSet(key, value).commit();
	}
	
	public boolean clear() {
		return db.edit().clear().commit();
	}
	
	/**
	 * Counts every stored key of any type, via getAll().
	 */
	public int size() {
		return db.getAll().size();
	}
	
	/**
	 * Returns a fresh editor; nothing is saved until the caller calls commit or apply on it, which
	 * allows batching several changes.
	 */
	public SharedPreferences.Editor getEditor() {
		return db.edit();
	}
	
}
