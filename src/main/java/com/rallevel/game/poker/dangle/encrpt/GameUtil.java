/*
 * Reports whether the device has a network it is connected to, as the system connectivity service
 * sees it.
 */
package com.rallevel.game.poker.dangle.encrpt;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public final class GameUtil {

	/**
	 * True when the device has a connected network.
	 */
	public static boolean getNetworkState(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// With no active network this is null, which counts as offline.
		NetworkInfo info = cm.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}
}
