// Stand-in for the Baidu ad service's banner size.
package com.baidu.mobads;

public enum AdSize {
	Banner
}
