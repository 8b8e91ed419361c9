// Stand-in for the Baidu ad service's settings.
package com.baidu.mobads;

public class AdSettings {
	public static void setKey(String[] keys) {
	}
}
