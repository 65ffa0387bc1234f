/*
 * Runs a local HTTP server that answers a fixed quote, points Config.STOCK_URL at it before each
 * test and restores it after. The test then checks stock mode's entry rules, which need an active
 * network and a score of 5000, and the stake it plays for.
 */
package com.rallevel.game.poker.dangle;

import static com.rallevel.game.poker.dangle.Driver.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.rallevel.game.poker.dangle.data.GameData;
import com.rallevel.game.poker.dangle.extra.Config;
import com.rallevel.game.poker.dangle.popwin.DialogShop;
import com.rallevel.game.poker.dangle.popwin.DialogStock;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

@RunWith(RobolectricTestRunner.class)
public class StockModeTest {
	/**
	 * Body in the form price,rate, with the rate as a fraction.
	 */
	private static final String QUOTE = "3021.55,-0.0123";
	private HttpServer server;
	private String url;

	@Before
	public void quoteServer() throws Exception {
		// Port 0 lets the system pick a free port, read back below to build the URL.
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/quote", exchange -> {
			byte[] body = QUOTE.getBytes(StandardCharsets.UTF_8);
			exchange.sendResponseHeaders(200, body.length);
			try (OutputStream out = exchange.getResponseBody()) {
				out.write(body);
			}
		});
		server.start();
		url = Config.STOCK_URL;
		Config.STOCK_URL = "http://127.0.0.1:" + server.getAddress().getPort() + "/quote";
	}

	@After
	public void stop() {
		server.stop(0);
		// Config.STOCK_URL is static, so it is put back for the tests that follow.
		Config.STOCK_URL = url;
	}

	@Test
	public void stockModeNeedsTheNetworkAndFiveThousandThenStakesScoreTimesRate() {
		ActivityPoker ap = start();
		ConnectivityManager cm = (ConnectivityManager) ap.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo network = cm.getActiveNetworkInfo();
		// With no active network the stock button only shows a toast, and the menu stays.
		shadowOf(cm).setActiveNetworkInfo(null);
		click(ap, R.id.btn_main_stock);
		assertEquals(ap.getString(R.string.network_state_unavailable), toast());
		assertNull(dialog());
		assertTrue(visible(ap.findViewById(R.id.btn_main_start)));

		shadowOf(cm).setActiveNetworkInfo(network);
		click(ap, R.id.btn_main_stock);
		assertTrue(dialog() instanceof DialogStock);
		click(dialog(), R.id.btn_stock_confirm);
		// At the starting 1000, confirm shows the 5000 requirement and opens the shop.
		assertEquals(ap.getString(R.string.unenough_score, 5000), toast());
		assertTrue(dialog() instanceof DialogShop);
		click(dialog(), R.id.btn_shop_close);

		ap.prefs.setHumanScore(5000);
		click(ap, R.id.btn_main_stock);
		click(dialog(), R.id.btn_stock_confirm);
		GameData gd = gameData(ap);
		until("the quote", () -> "3021.55".equals(gd.stockPrice));
		assertEquals(-0.0123f, gd.stockRate, 0f);
		// As if the human had taken twenty turns already: a long hand plays on.
		setField(ap, "hsidx", 20);
		click(ap, R.id.btn_game_deal);
		playHand(ap, 3);
		// The stake is the score times the rate's size, truncated: 5000 × 0.0123 is about 61.5,
		// which gives 61, won or lost.
		int stake = (int) (5000 * Math.abs(-0.0123f));
		assertEquals(stake, Math.abs(settled().HumanSVector));
		assertEquals(5000 + settled().HumanSVector, ap.prefs.getHumanScore());
	}
}
