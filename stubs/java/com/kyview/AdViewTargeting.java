package com.kyview;

import android.util.Log;

/**
 * Stand-in for the interstitial ad SDK's settings. No ad service can be reached here; the settings
 * are only logged.
 */
public final class AdViewTargeting {
	private static final String TAG = "AdViewTargeting";

	public enum InstlSwitcher {
		CANCLOSED
	}

	public static void setInstlSwitcherMode(InstlSwitcher mode) {
		Log.i(TAG, "interstitial mode " + mode);
	}

	public static void setAdWidthHeight(int width, int height) {
		Log.i(TAG, "interstitial size " + width + "x" + height);
	}
}
