package com.qq.e.ads.appwall;

import android.app.Activity;
import android.util.Log;

/**
 * Stand-in for the app wall ad SDK. No ad service can be reached here: showing the wall only logs
 * that it was asked.
 */
public final class APPWall {
	private static final String TAG = "APPWall";
	private final String appId;
	private final String posId;
	private int orientation;

	public APPWall(Activity activity, String appId, String posId) {
		this.appId = appId;
		this.posId = posId;
	}

	public void setScreenOrientation(int orientation) {
		this.orientation = orientation;
	}

	public void doShowAppWall() {
		Log.i(TAG, "doShowAppWall asked (" + appId + "/" + posId + ", orientation "
				+ orientation + "), no ad service here");
	}
}
