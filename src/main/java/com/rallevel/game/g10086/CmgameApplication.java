/*
 * Loads the native library megjb when the application process starts.
 */
package com.rallevel.game.g10086;

import android.app.Application;
import android.util.Log;

public class CmgameApplication extends Application{
	@Override
	public void onCreate() {
		Log.e("CmgameApplication", "onCreate");
		System.loadLibrary("megjb");//so名

	}
}
