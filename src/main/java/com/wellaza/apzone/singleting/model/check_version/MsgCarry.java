/*
 * Bundles update details into one object passed as a Handler message payload;
 * UpdateService.sendPercent fills only the percent and leaves the rest null.
 */
package com.wellaza.apzone.singleting.model.check_version;

public class MsgCarry {

	private String serverVersion;
	private String downloadUrl;
	private int percent;
	public String message;

	public MsgCarry(String serverVersion, String downloadUrl, int percent, String message) {
		this.serverVersion = serverVersion;
		this.downloadUrl = downloadUrl;
		this.percent = percent;
		this.message = message;
	}

	public String getServerVersion() {
		return serverVersion;
	}

	public String getDownloadUrl() {
		return downloadUrl;
	}

	public int getPercent() {
		return percent;
	}
}
