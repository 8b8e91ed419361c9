/*
 * Public-field holder for one app's settings, including which ad provider to show and the keys it
 * needs.
 */
package com.wellaza.apzone.singleting.model.submodel;

public class SubAppData {
	public int id;
	public String title;
	public int adsType;//0 不展示 1 google 2 百度
	public String googleadKey;
	public String baiduId;
	public String baiduKey;
}
