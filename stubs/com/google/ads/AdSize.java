// Stand-in for the Google ad service's banner size.
package com.google.ads;

public class AdSize {
	public static final AdSize BANNER = new AdSize();
}
