package com.rallevel.game.poker.dangle.extra;

import android.app.Activity;
import android.util.Log;

/**
 * Stand-in for the usage statistics service, which can't be reached here: it only logs the
 * session events that the activity reports.
 */
public final class BaiduMtj {
	private static final String TAG = "BaiduMtj";
	private static String page;

	public static void init(Activity activity) {
		page = activity.getClass().getSimpleName();
		Log.i(TAG, "init " + page);
	}

	public static void onResume() {
		Log.i(TAG, "onResume " + page);
	}

	public static void onPause() {
		Log.i(TAG, "onPause " + page);
	}
}
