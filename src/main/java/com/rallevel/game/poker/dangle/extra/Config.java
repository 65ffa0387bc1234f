package com.rallevel.game.poker.dangle.extra;

/**
 * Settings of the game and of the services it talks to.
 */
public final class Config {
	/**
	 * Games to play before ads and pay prompts show, indexed by ActivityPoker.marketType.
	 */
	public static final int[] MOB_INIT_TIMES = { 5 };

	/**
	 * Cost of the lucky starts: 0 good deal, 1 double, 2 change.
	 */
	public static final int[] luck_start_scores = { 500, 1000, 2000 };

	/**
	 * Billing codes, one per pay type (Const.pay_type_score_*).
	 */
	public static final String[] PAY_CODES = { "001", "002", "003" };

	// 广告位，由各自的广告平台分配
	public static final String ADVIEW_KEY = "";
	public static final String ADVIEW_KEY_INL = "";
	public static final String GDT_KEY = "";

	/**
	 * Where the stock index quote is fetched; its answer's body is "price,rate".
	 */
	public static String STOCK_URL = "http://127.0.0.1:8700/quote";
}
