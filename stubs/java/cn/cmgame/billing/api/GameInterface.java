package cn.cmgame.billing.api;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

/**
 * Stand-in for the carrier's billing SDK, which can't be had here. No billing can happen, so
 * doBilling always answers unpaid (result code 2) with the billing index it was given.
 */
public final class GameInterface {
	private static final String TAG = "GameInterface";

	public interface IPayCallback {
		void onResult(int resultCode, String billingIndex, Object extra);
	}

	public interface GameExitCallback {
		void onConfirmExit();

		void onCancelExit();
	}

	public static void initializeApp(Activity activity) {
		Log.i(TAG, "initializeApp: billing stand-in, nothing can be paid");
	}

	/**
	 * The two flags and the extra parameter are the caller's billing options; no billing takes
	 * place here, so they change nothing.
	 */
	public static void doBilling(Context context, boolean option1, boolean option2,
			String billingIndex, String extra, IPayCallback callback) {
		Log.i(TAG, "doBilling " + billingIndex + ": unpaid");
		callback.onResult(2, billingIndex, null);
	}

	public static void viewMoreGames(Context context) {
		Log.i(TAG, "viewMoreGames: no game list here");
	}

	/**
	 * There is no exit screen of the SDK here, so the exit goes ahead.
	 */
	public static void exit(Context context, GameExitCallback callback) {
		callback.onConfirmExit();
	}

	public static boolean isMusicEnabled() {
		return true;
	}
}
