/*
 * Callback contract that hands a chosen date, as a string, to its listener.
 */
package com.mf.ui.myview.Calendar;

public interface MyOnDataSetListener {
	void OnDataSetListener(String dateString);
}
