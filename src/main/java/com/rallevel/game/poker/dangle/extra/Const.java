package com.rallevel.game.poker.dangle.extra;

public final class Const {
	public static int payType = 0;

	// 商城的三种充值，作为 Config.PAY_CODES 与 pay_score_props 的下标
	public static final int pay_type_score_1 = 0;
	public static final int pay_type_score_2 = 1;
	public static final int pay_type_score_3 = 2;

	/**
	 * Score that each pay type buys.
	 */
	public static final int[] pay_score_props = { 3000, 5000, 7000 };
}
