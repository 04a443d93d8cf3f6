/*
 * Holds one county or district name in n, read only.
 */
package com.mf.model.bean;

/**
 * 县/区
 */
public class Country {
	private String n;

	public String getN() {
		return n;
	}
}
