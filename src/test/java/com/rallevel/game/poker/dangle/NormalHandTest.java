/*
 * Robolectric tests that play whole hands through ActivityPoker's UI: choosing a stake, dealing,
 * bidding, leading, passing, and the settlement with continue and exit. They check the hand's
 * GameData along with the scores and hand counts kept in prefs. One test drains the score to zero
 * and checks the score given back. The last clears the weak reference held by the activity's
 * handler and lets a delayed message come due.
 */
package com.rallevel.game.poker.dangle;

import static com.rallevel.game.poker.dangle.Driver.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.os.Handler;
import android.view.View;

import com.rallevel.game.poker.dangle.data.GameData;
import com.rallevel.game.poker.dangle.data.GameR;
import com.rallevel.game.poker.dangle.data.GameResult;
import com.rallevel.game.poker.dangle.popwin.DialogLevel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.ref.WeakReference;
import java.util.Random;

@RunWith(RobolectricTestRunner.class)
public class NormalHandTest {

	@Test
	public void aHandFromTheStakeToTheSettlement() {
		ActivityPoker ap = start();
		// A seed whose first draw makes the human bid first.
		long seed = 0;
		// Random is deterministic, so trying seeds 0, 1, 2 and on finds the first whose first
		// nextInt(3) is 0; it is set on GameR before the start click so the game's first draw
		// comes from it.
		while (new Random(seed).nextInt(3) != 0) {
			seed++;
		}
		GameR.random = new Random(seed);
		click(ap, R.id.btn_main_start);
		Dialog level = dialog();
		assertTrue(level instanceof DialogLevel);
		// 1000 allows stakes up to 10.
		assertTrue(level.findViewById(R.id.btn_level_base10).isEnabled());
		assertFalse(level.findViewById(R.id.btn_level_base20).isEnabled());
		click(level, R.id.btn_level_base10);
		GameData gd = gameData(ap);
		assertEquals(10, gd.mTimes);

		View deal = ap.findViewById(R.id.btn_game_deal);
		click(deal);
		assertFalse(visible(deal));
		until("the human's bid", () -> humanBids(ap));
		assertEquals(17, gd.hHandCardC);
		assertTrue(shows(ap.findViewById(R.id.btn_game1), GameR.txtBtnBid1E));
		click(ap, R.id.btn_game3);
		assertEquals(3, gd.bid[0]);

		// The landlord leads: no Pass; a swipe over the whole hand selects no pattern.
		until("the human's lead", () -> humanPlays(ap));
		// Bidding 3 made the human landlord, and the 17 cards grew to 20.
		assertEquals(20, gd.hHandCardC);
		assertFalse(visible(ap.findViewById(R.id.btn_game0)));
		View rechoose = ap.findViewById(R.id.btn_game1), play = ap.findViewById(R.id.btn_game3);
		assertFalse(play.isEnabled());
		// A swipe from x = 10 to 10 pixels short of the screen's width selects every card.
		swipe(ap, 10, GameR.screenWidth - 10);
		for (int i = 0; i < gd.hHandCardC; i++) {
			assertTrue(gd.hHandCardStatus[i]);
		}
		assertTrue(play.isEnabled() && rechoose.isEnabled());
		click(play);
		assertTrue("the invalid mark", gd.cardInvalid);
		assertTrue("the turn stays", humanPlays(ap) && gd.tokenOwnerID == 0);
		click(rechoose);
		assertFalse(gd.hHandCardStatus[0] || gd.cardInvalid || play.isEnabled());
		click(ap, R.id.btn_game2);
		assertTrue(play.isEnabled());
		click(play);
		// The selection made by btn_game2 was one card: 20 drops to 19 and the turn moves to
		// player 1.
		assertEquals(19, gd.hHandCardC);
		assertEquals(1, gd.tokenOwnerID);

		// Pass once when following, then play the hand out.
		while (!settling()) {
			until("the human's turn", () -> settling() || humanPlays(ap));
			if (settling()) {
				break;
			}
			// Pass shows only when following; passing puts nothing on the table and keeps every
			// card in hand.
			if (visible(ap.findViewById(R.id.btn_game0))) {
				int held = gd.hHandCardC;
				click(ap, R.id.btn_game0);
				assertEquals(0, gd.hTabCardC);
				assertEquals(held, gd.hHandCardC);
				break;
			}
			click(ap, R.id.btn_game2);
			click(play);
		}
		playHand(ap, 3);
		GameResult gr = settled();
		assertEquals(1000 + gr.HumanSVector, ap.prefs.getHumanScore());
		// The change is twice the stake times 3 either way: at stake 10 the human wins or loses
		// 60, and prefs hold 1000 plus that change.
		assertEquals(2 * gr.mTimes * 3, Math.abs(gr.HumanSVector));
		assertEquals(1, ap.prefs.getGameTimes());

		click(dialog(), R.id.btn_settle_continue);
		assertTrue(visible(deal));
		click(deal);
		playHand(ap, 0);
		click(dialog(), R.id.btn_settle_exit);
		assertTrue(visible(ap.findViewById(R.id.btn_main_start)));
		assertEquals(2, ap.prefs.getGameTimes());
	}

	@Test
	public void theScoreGivenAfterGoingBrokeCountsInTheNextHand() {
		ActivityPoker ap = start();
		ap.prefs.setHumanScore(10);
		click(ap, R.id.btn_main_start);
		click(dialog(), R.id.btn_level_base5);
		View deal = ap.findViewById(R.id.btn_game_deal);
		// Rounds go on at stake 5 until the score is zero or below; the first round has no
		// settlement dialog to dismiss, each later one closes the previous hand's before dealing.
		do {
			if (settling()) {
				click(dialog(), R.id.btn_settle_continue);
			}
			click(deal);
			playHand(ap, 3);
		} while (ap.prefs.getHumanScore() > 0);

		click(dialog(), R.id.btn_settle_continue);
		int given = ap.prefs.getHumanScore();
		assertEquals("赠送您 " + given + " 分", toast());
		click(deal);
		playHand(ap, 3);
		// The next hand settles from the given score, not from zero.
		assertEquals(given + settled().HumanSVector, ap.prefs.getHumanScore());
	}

	@Test
	public void aDelayLeftQueuedForACollectedActivityIsDropped() {
		ActivityPoker ap = start();
		Handler handler = field(ap, "handler");
		WeakReference<?> host = field(handler, "hostWRef");
		// Clearing the reference leaves the handler without a host; the test passes once message
		// 30 comes due and leaves the queue without an exception.
		host.clear();
		handler.sendEmptyMessageDelayed(30, 100);
		until("the delay is due", () -> !handler.hasMessages(30));
	}
}
