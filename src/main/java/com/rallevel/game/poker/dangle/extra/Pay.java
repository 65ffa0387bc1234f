package com.rallevel.game.poker.dangle.extra;

import com.rallevel.game.g10086.CmgamePay;
import com.rallevel.game.poker.dangle.ActivityPoker;

/**
 * Shop payments through the carrier billing. The result goes to ap.payHandler: what 37 paid, what
 * 38 not paid.
 */
public final class Pay implements CmgamePay.CmgameBillingHandler {
	private ActivityPoker ap;
	private CmgamePay cmgamePay;

	public Pay(ActivityPoker ap) {
		this.ap = ap;
		cmgamePay = new CmgamePay(ap, this);
		cmgamePay.setPayInfos(Config.PAY_CODES);
	}

	public void startPay(int payType) {
		cmgamePay.startPay(payType);
	}

	@Override
	public void onCmgameBillingSuccess(int type) {
		ap.payHandler.sendEmptyMessage(37);
	}

	@Override
	public void onCmgameBillingFail(int code) {
		ap.payHandler.sendEmptyMessage(38);
	}
}
