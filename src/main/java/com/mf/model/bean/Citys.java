/*
 * Middle level of the region tree: a String n and a list s of Country objects.
 */
package com.mf.model.bean;

import java.util.ArrayList;

public class Citys {
	private String n;
	private ArrayList<Country> s;

	public String getN() {
		return n;
	}

	public void setN(String n) {
		this.n = n;
	}

	public ArrayList<Country> getS() {
		return s;
	}

	public void setS(ArrayList<Country> s) {
		this.s = s;
	}

	
}
