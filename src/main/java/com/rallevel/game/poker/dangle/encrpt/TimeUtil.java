package com.rallevel.game.poker.dangle.encrpt;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Date-time strings in the form yyyy-MM-dd HH:mm:ss.
 */
public final class TimeUtil {
	private static final String FORMAT = "yyyy-MM-dd HH:mm:ss";

	public static String getCurrDateStr() {
		return new SimpleDateFormat(FORMAT, Locale.US).format(new Date());
	}

	/**
	 * Whole minutes from the first time to the second, negative when the second is earlier.
	 */
	public static long minutesBetween(String from, String to) throws ParseException {
		return millisBetween(from, to) / (60 * 1000L);
	}

	/**
	 * Whole days from the first time to the second.
	 */
	public static long daysBetween(String from, String to) throws ParseException {
		return millisBetween(from, to) / (24 * 60 * 60 * 1000L);
	}

	private static long millisBetween(String from, String to) throws ParseException {
		SimpleDateFormat sdf = new SimpleDateFormat(FORMAT, Locale.US);
		return sdf.parse(to).getTime() - sdf.parse(from).getTime();
	}
}
