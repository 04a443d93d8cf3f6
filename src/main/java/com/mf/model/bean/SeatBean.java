/*
 * Seat selection data: show details plus two lists of seat strings, both null until assigned.
 */
package com.mf.model.bean;

import java.util.ArrayList;

public class SeatBean {
	public String date;
	public String area;
	public String screenings;
	public String num;
	public String productId;
	public String sceneName;
	public String scienicId;
	public  ArrayList<String> selectedSeats;
	public ArrayList<String> lockSeats;
}
