/*
 * Eagerly created singleton that holds one SubAppData and reads its fields through getters;
 * setSubAppData swaps the whole object.
 */
package com.wellaza.apzone.singleting.modelmanage;

import com.wellaza.apzone.singleting.model.submodel.SubAppData;

public class AppDataModelManage {

	private static AppDataModelManage instance = new AppDataModelManage();

	/**
	 * Starts empty, so the getters return 0 or null until data is set.
	 */
	private SubAppData subAppData = new SubAppData();

	public static AppDataModelManage getInstance() {
		return instance;
	}

	public void setSubAppData(SubAppData subAppData) {
		// A null argument here would make every getter throw on its next call.
		this.subAppData = subAppData;
	}

	public int getId() {
		return subAppData.id;
	}

	public String getTitle() {
		return subAppData.title;
	}

	public int getAdsType() {
		return subAppData.adsType;
	}

	public String getGoogleadKey() {
		return subAppData.googleadKey;
	}

	public String getBaiduId() {
		return subAppData.baiduId;
	}

	public String getBaiduKey() {
		return subAppData.baiduKey;
	}
}
