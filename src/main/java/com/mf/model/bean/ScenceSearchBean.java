/*
 * One search hit with public fields; sceneId is a double and defaults to 0.0.
 */
package com.mf.model.bean;

public class ScenceSearchBean {
	 public String sceneName;
	 public String province;
	 public String city;
	 public double sceneId;
	 public String imageurl;
	 public String sceneLevel;
	 public String initial;
}
