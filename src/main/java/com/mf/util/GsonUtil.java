/*
 * Wraps one shared Gson instance to turn JSON into objects and objects into JSON; the Type
 * overload serves generic targets such as lists.
 */
package com.mf.util;

import com.google.gson.Gson;

import java.lang.reflect.Type;

/**
 * JSON与对象互转
 */
public class GsonUtil {
	private static Gson gson = new Gson();

	public static <T> T getModel(String json, Class<T> cls) {
		return gson.fromJson(json, cls);
	}

	public static <T> T getModel(String json, Type type) {
		return gson.fromJson(json, type);
	}

	public static String getJson(Object object) {
		return gson.toJson(object);
	}
}
