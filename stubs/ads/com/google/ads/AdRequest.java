// Stand-in for the ad service's AdRequest (not rebuilt here): a request carries nothing.
package com.google.ads;

public class AdRequest {

	/**
	 * No constants here, unlike the SDK's ErrorCode, which names the failure.
	 */
	public enum ErrorCode {
	}
}
