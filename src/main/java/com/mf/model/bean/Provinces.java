/*
 * Second level of the region tree: a String n and a list s of Citys objects.
 */
package com.mf.model.bean;

import java.util.ArrayList;

public class Provinces {
	private String n;
	private ArrayList<Citys> s;

	public String getN() {
		return n;
	}

	public void setN(String n) {
		this.n = n;
	}

	public ArrayList<Citys> getS() {
		return s;
	}

	public void setS(ArrayList<Citys> s) {
		this.s = s;
	}

	
}
