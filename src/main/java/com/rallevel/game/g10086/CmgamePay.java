/*
 * Connects the game to the GameInterface billing library. The constructor initializes the library
 * with the activity, setPayInfos supplies billing codes indexed by purchase type, and startPay
 * bills one of them. payCallback receives the result, reports it through CmgameBillingHandler and
 * shows a toast. The class also opens more games, confirms exit and reads the music setting.
 */
package com.rallevel.game.g10086;

import android.app.Activity;
import android.widget.Toast;

import cn.cmgame.billing.api.GameInterface;
import cn.cmgame.billing.api.GameInterface.GameExitCallback;
import cn.cmgame.billing.api.GameInterface.IPayCallback;

public class CmgamePay  {

	private Activity app;
	private CmgameBillingHandler billingHandler;

	public interface CmgameBillingHandler   {
		public void onCmgameBillingSuccess(int type);
		public void onCmgameBillingFail(int code);
	}

	public CmgamePay(Activity app, CmgameBillingHandler billingHandler) {
		this.app = app;
		this.billingHandler = billingHandler;
		GameInterface.initializeApp(this.app);
	}

	public  String[] productMoneys ;
	public void setPayInfos(String[] productMoneys)
	{
		this.productMoneys = productMoneys;
	}
	private int payType;
	/**
	 * setPayInfos must run first, and type must be a valid index into that array. The type is
	 * stored so the callback can report it, and a later call overwrites it.
	 */
	public void startPay(int type) {
		payType = type;	
		String data = productMoneys[type];
		GameInterface.doBilling(app, true, true, data, null, payCallback);
	}

	public void moreGame(){
		GameInterface.viewMoreGames(app);
	}

	public void exitGame(){
		GameInterface.exit(app, new GameExitCallback() {

			@Override
			public void onConfirmExit() {
				// On confirmation the activity is finished, then System.exit ends the process.
				app.finish();
				System.exit(0);
			}

			@Override
			public void onCancelExit() {
			}
		});
	}

	public boolean getMusicOn(){
		return GameInterface.isMusicEnabled();
	}

	final IPayCallback payCallback = new IPayCallback() {
		@Override
		public void onResult(int resultCode, String billingIndex, Object arg2) {

			String result = "";
			// Only code 1 counts as success. Code 2 and any other code go to onCmgameBillingFail.
			// For example, code 3 gives the cancel toast and onCmgameBillingFail(3).
			switch (resultCode) {
			case 1:
				result = "购买道具：[" + billingIndex + "] 成功！";
				billingHandler.onCmgameBillingSuccess(payType);
				break;
			case 2:
				result = "购买道具：[" + billingIndex + "] 失败！" + resultCode;
				billingHandler.onCmgameBillingFail(resultCode);
				break;
			default:
				result = "购买道具：[" + billingIndex + "] 取消！";
				billingHandler.onCmgameBillingFail(resultCode);
				break;
			}
			Toast.makeText(app, result, Toast.LENGTH_SHORT).show();
		}
	};
}
