/*
 * Holds one scenic spot: id, image URL, name, level, province, city and county names, plus its
 * tickets as TicketBean items in list. All values are read only through getters.
 */
package com.mf.model.bean;

import java.util.List;

/**
 * 景区及其门票
 */
public class ScenicSpotBean {
	private String sceneId;
	private String img_url;
	private String sceneName;
	private String sceneLevel;
	private String province;
	private String city;
	private String county;
	private List<TicketBean> list;

	public String getSceneId() {
		return sceneId;
	}

	public String getImg_url() {
		return img_url;
	}

	public String getSceneName() {
		return sceneName;
	}

	public String getSceneLevel() {
		return sceneLevel;
	}

	public String getProvince() {
		return province;
	}

	public String getCity() {
		return city;
	}

	public String getCounty() {
		return county;
	}

	public List<TicketBean> getList() {
		return list;
	}
}
