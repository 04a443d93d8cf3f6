/*
 * Top of a nested region tree, holding a list of Provinces objects.
 */
package com.mf.model.bean;

import java.util.ArrayList;

public class Address {
	private ArrayList<Provinces> n;

	public ArrayList<Provinces> getN() {
		return n;
	}

	public void setN(ArrayList<Provinces> n) {
		this.n = n;
	}
	
	
}
