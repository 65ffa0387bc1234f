/*
 * Drives the app through whole hands to check when the cover-screen ad and the more button appear,
 * judging by the log lines the ad code writes. It also checks that copying an ad keeps its fields.
 */
package com.rallevel.game.poker.dangle;

import static com.rallevel.game.poker.dangle.Driver.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.jalnotra.ad.AdData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class AdsTest {

	/**
	 * Counts the lines logged under tag whose message contains text; this count is how the tests
	 * see an ad shown.
	 */
	static int logged(String tag, String text) {
		int n = 0;
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
			if (item.msg.contains(text)) {
				n++;
			}
		}
		return n;
	}

	@Test
	public void theCoverScreenShowsOnItsGameCountsAndTheMoreButtonPastThem() {
		ActivityPoker ap = start();
		// Five games already played: the hand below makes six and shows the cover screen once.
		ap.prefs.setGameTimes(5);
		click(ap, R.id.btn_main_start);
		click(dialog(), R.id.btn_level_base5);
		click(ap, R.id.btn_game_deal);
		playHand(ap, 0);
		assertEquals(6, ap.prefs.getGameTimes());
		assertEquals(1, logged("AdInstlManager", "showInstal"));

		click(dialog(), R.id.btn_settle_continue);
		click(ap, R.id.btn_game_deal);
		playHand(ap, 0);
		assertEquals(7, ap.prefs.getGameTimes());
		// Still one, so the seventh game shows no further cover screen.
		assertEquals(1, logged("AdInstlManager", "showInstal"));
		click(dialog(), R.id.btn_settle_exit);
		assertFalse(visible(ap.findViewById(R.id.btn_main_more)));

		// At nine games the main menu shows the more button. Closing the level dialog and
		// confirming exit returns to that menu.
		ap.prefs.setGameTimes(9);
		click(ap, R.id.btn_main_start);
		click(dialog(), R.id.btn_level_close);
		click(dialog(), R.id.btn_exit_confirm);
		assertTrue(visible(ap.findViewById(R.id.btn_main_more)));
		click(ap, R.id.btn_main_more);
		assertEquals(1, logged("APPWall", "doShowAppWall"));
	}

	@Test
	public void aCopiedAdKeepsItsTitleAndRetryCount() {
		AdData ad = new AdData();
		ad.setAdTitle("title");
		ad.setRetryCount(5);
		AdData copy = AdData.copy(ad);
		assertEquals("title", copy.getAdTitle());
		assertEquals(5, (int) copy.getRetryCount());
	}
}
