package com.kyview.interfaces;

import android.view.View;

/**
 * Stand-in for the interstitial ad SDK's listener: the callbacks an interstitial reports.
 */
public interface AdInstlInterface {
	void onAdDismiss();

	void onClickAd();

	void onDisplayAd();

	void onReceivedAd(int type, View view);

	void onReceivedAdFailed(String reason);
}
