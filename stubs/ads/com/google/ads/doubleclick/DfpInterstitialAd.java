// Stand-in for the ad service's DfpInterstitialAd (not rebuilt here): every load is received at
// once and show only logs it.
package com.google.ads.doubleclick;

import android.app.Activity;
import android.util.Log;

import com.google.ads.Ad;
import com.google.ads.AdListener;
import com.google.ads.AdRequest;

public class DfpInterstitialAd implements Ad {

	private AdListener listener;
	private boolean ready = false;

	public DfpInterstitialAd(Activity activity, String adUnitId) {
	}

	public void setAdListener(AdListener listener) {
		this.listener = listener;
	}

	public void loadAd(AdRequest request) {
		ready = true;
		// Called before loadAd returns; the SDK calls it after a network load.
		listener.onReceiveAd(this);
	}

	public boolean isReady() {
		return ready;
	}

	public void show() {
		ready = false;
		Log.i("DfpInterstitialAd", "interstitial shown");
	}
}
