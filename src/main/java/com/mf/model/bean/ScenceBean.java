/*
 * A page of scenic spot results: paging values held as strings and a list of inner Scbean rows.
 */
package com.mf.model.bean;

import java.util.List;

public class ScenceBean {
	
	public List<Scbean> scenicList;
	
	public String currentPage;/*当前页*/
	public String pageSize;/*每页显示条数*/
	
	public class Scbean{
		public String province;
		public String city;
		public String sceneId;
		public String sceneName;
		public String imageurl;
		public String supplierId;
	}

}
