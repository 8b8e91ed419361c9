/*
 * Plain public-field holder for the reply of a version check.
 */
package com.wellaza.apzone.singleting.model.check_version;

public class CheckVersionResult {
	public int ret;//0 成功
	public String version;
	public boolean forceUpdate;
	public String download;
	public String msg;
}
