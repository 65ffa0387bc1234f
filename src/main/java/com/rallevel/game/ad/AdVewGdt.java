/*
 * Wraps an interstitial ad manager and an app wall for one activity. The constructor builds both,
 * makes the interstitial closable at 300 by 250, attaches InstlListener and requests the first ad.
 * showCoverScreen shows the loaded interstitial and then requests the next one, and the listener
 * requests again after a dismiss or a click, so a fresh ad is normally queued.
 */
package com.rallevel.game.ad;

import android.app.Activity;
import android.util.Log;
import android.view.View;

import com.kyview.AdViewTargeting;
import com.kyview.interfaces.AdInstlInterface;
import com.kyview.screen.interstitial.AdInstlManager;
import com.qq.e.ads.appwall.APPWall;

public class AdVewGdt{

	private String TAG = "AdGdt";
	private AdInstlManager instl;
	private APPWall wall;
	
	/**
	 * adViewKey goes to the app wall with gdtKey, while adViewKeyInl only feeds the interstitial
	 * manager.
	 */
	public AdVewGdt(Activity activity, String adViewKey, String adViewKeyInl, String gdtKey)
	{
		wall = new APPWall(activity, adViewKey, gdtKey);
		
		// These static targeting settings are made before the manager is constructed.
		AdViewTargeting.setInstlSwitcherMode(AdViewTargeting.InstlSwitcher.CANCLOSED);
		AdViewTargeting.setAdWidthHeight(300, 250);
	    instl = new AdInstlManager(activity, adViewKeyInl);
		instl.setAdInstlInterface(new InstlListener());
		instl.requestAd();
	}

	public void showCoverScreen()
	{
		if(instl != null){
			instl.showInstal();			
        	instl.requestAd();
        }
	}

	public void showAppWall()
	{
		// The orientation is reset on every call, right before the wall is shown.
		wall.setScreenOrientation(0);
		wall.doShowAppWall();
	}
	
	public void showSplash()
	{
		
	}
	
	private class InstlListener implements AdInstlInterface 
	{
        @Override
        public void onAdDismiss()
        {
        	Log.e(TAG, "onAdDismiss");
        	if(instl != null){
                instl.requestAd();
            }
        }

        @Override
        public void onClickAd()
        {
        	Log.e(TAG, "onClickAd");
        	if (instl != null) {
        		// A click closes the interstitial itself, then queues a new request.
        		instl.AdDismiss();			
                instl.requestAd();
        	}
        }

        @Override
        public void onDisplayAd()
        {
        	Log.e(TAG, "onDisplayAd");
        }

        @Override
        public void onReceivedAd(int arg0, View arg1)
        {
        	Log.e(TAG, "onReceivedAd");
        }

        @Override
        public void onReceivedAdFailed(String arg0) 
        {
        	Log.e(TAG, "onReceivedAdFailed = " + arg0);
        }
    }
}
