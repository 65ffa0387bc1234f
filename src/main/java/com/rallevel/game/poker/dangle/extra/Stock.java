package com.rallevel.game.poker.dangle.extra;

import android.util.Log;

import com.rallevel.game.poker.dangle.ActivityPoker;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Fetches the stock index quote from Config.STOCK_URL off the main thread, one fetch at a time.
 * An answer "price,rate" goes to ap.stockHandler as what 39; a failure sends nothing, and the next
 * request asks again.
 */
public final class Stock {
	private static final String TAG = "Stock";
	private ActivityPoker ap;
	private final AtomicBoolean fetching = new AtomicBoolean(false);

	public Stock(ActivityPoker ap) {
		this.ap = ap;
	}

	public void getStockPriceAndRate() {
		// It is asked on every repaint, so a request made while one is running is dropped.
		if (!fetching.compareAndSet(false, true)) {
			return;
		}
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					String quote = fetchQuote();
					if (quote != null) {
						ap.stockHandler.obtainMessage(39, quote).sendToTarget();
					}
				} finally {
					fetching.set(false);
				}
			}
		}).start();
	}

	private String fetchQuote() {
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(Config.STOCK_URL).openConnection();
			conn.setConnectTimeout(3000);
			conn.setReadTimeout(3000);
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				return null;
			}
			BufferedReader reader = new BufferedReader(new InputStreamReader(
					conn.getInputStream(), "UTF-8"));
			String body = reader.readLine();
			reader.close();
			String quote = body == null ? "" : body.trim();
			String[] parts = quote.split(",");
			if (parts.length != 2) {
				return null;
			}
			// A rate that does not parse is no answer: the handler reads it as a float.
			Float.parseFloat(parts[1]);
			return quote;
		} catch (IOException | NumberFormatException e) {
			Log.w(TAG, "no quote: " + e);
			return null;
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}
}
