package com.kyview.screen.interstitial;

import android.app.Activity;
import android.util.Log;

import com.kyview.interfaces.AdInstlInterface;

/**
 * Stand-in for the interstitial ad SDK. No ad service can be reached here: every request is
 * answered through the listener's onReceivedAdFailed, and a show only logs that it was asked.
 */
public final class AdInstlManager {
	private static final String TAG = "AdInstlManager";
	private final String key;
	private AdInstlInterface listener;

	public AdInstlManager(Activity activity, String key) {
		this.key = key;
	}

	public void setAdInstlInterface(AdInstlInterface listener) {
		this.listener = listener;
	}

	public void requestAd() {
		Log.i(TAG, "requestAd " + key);
		if (listener != null) {
			listener.onReceivedAdFailed("no ad service here");
		}
	}

	public void showInstal() {
		Log.i(TAG, "showInstal asked, no ad loaded");
	}

	public void AdDismiss() {
		Log.i(TAG, "AdDismiss");
	}
}
