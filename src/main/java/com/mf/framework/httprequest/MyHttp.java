/*
 * Holds lazily created, process-wide XutilHttp instances for requests and image loading; each
 * getter creates its own separate object, without synchronization.
 */
package com.mf.framework.httprequest;

public class MyHttp {

	private static HttpRequest httpRequest;
	private static ImageLoad imageLoad;
	

	public static HttpRequest getHttpRequest(){
		if(httpRequest == null){
			httpRequest = new XutilHttp();
		}
		return httpRequest;
	}
	
	public static ImageLoad getimageLoad(){
		if(imageLoad == null){
			imageLoad = new XutilHttp();
		}
		return imageLoad;
	}
	
	

}
