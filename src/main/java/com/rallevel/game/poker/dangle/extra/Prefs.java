/*
 * Reads and writes the player's score, settings and counters in one private preferences file. Each
 * getter gives its default when the key was never stored, and each setter commits at once.
 */
package com.rallevel.game.poker.dangle.extra;

import android.content.Context;
import android.content.SharedPreferences;

import com.rallevel.game.poker.dangle.encrpt.TimeUtil;

/**
 * The player's stored values, kept in SharedPreferences.
 */
public final class Prefs {
	/**
	 * Score a new player starts with, and the score returned while humanScore is unset.
	 */
	public static final int START_SCORE = 1000;

	private SharedPreferences sp;

	public Prefs(Context context) {
		sp = context.getSharedPreferences("poker", Context.MODE_PRIVATE);
	}

	public int getHumanScore() {
		return sp.getInt("humanScore", START_SCORE);
	}

	public void setHumanScore(int score) {
		// commit writes synchronously on the calling thread, so the value is stored before the
		// method returns.
		sp.edit().putInt("humanScore", score).commit();
	}

	public boolean getMusic() {
		return sp.getBoolean("music", true);
	}

	public void setMusic(boolean on) {
		sp.edit().putBoolean("music", on).commit();
	}

	/**
	 * 1 fast, 2 medium, 3 slow.
	 */
	public int getSpeedAi() {
		return sp.getInt("speedAi", 2);
	}

	public void setSpeedAi(int speed) {
		sp.edit().putInt("speedAi", speed).commit();
	}

	public boolean getShortcut() {
		return sp.getBoolean("shortcut", false);
	}

	public void setShortcut(boolean created) {
		sp.edit().putBoolean("shortcut", created).commit();
	}

	public int getGameTimes() {
		return sp.getInt("gameTimes", 0);
	}

	public void setGameTimes(int times) {
		sp.edit().putInt("gameTimes", times).commit();
	}

	public int getGoodDealTimes() {
		return sp.getInt("goodDealTimes", 0);
	}

	public void setGoodDealTimes(int times) {
		sp.edit().putInt("goodDealTimes", times).commit();
	}

	public String getLoginTime() {
		// With no stored loginTime the default is the current time, so each call then returns a
		// fresh timestamp.
		return sp.getString("loginTime", TimeUtil.getCurrDateStr());
	}
}
