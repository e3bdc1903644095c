// Stand-in for the ad service's AdSize (not rebuilt here): only the banner size.
package com.google.ads;

public class AdSize {

	public static final AdSize BANNER = new AdSize();
}
