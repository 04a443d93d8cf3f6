package com.mf.constant;

/**
 * 常量
 */
public class SysConstants {
	/**
	 * 补充资质 (qualifications sent again after sign-in)
	 */
	public static final String updata = "http://api.tourseller.example/appapi/updata";
}
