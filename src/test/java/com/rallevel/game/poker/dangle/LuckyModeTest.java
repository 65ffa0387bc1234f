package com.rallevel.game.poker.dangle;

import static com.rallevel.game.poker.dangle.Driver.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;

import com.rallevel.game.poker.dangle.data.GameR;
import com.rallevel.game.poker.dangle.data.GameResult;
import com.rallevel.game.poker.dangle.popwin.DialogLuck;
import com.rallevel.game.poker.dangle.popwin.DialogShop;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Random;

@RunWith(RobolectricTestRunner.class)
public class LuckyModeTest {

	@Test
	public void eachLuckyDealTakesItsCostAndSettlesByItsRule() {
		ActivityPoker ap = start();
		GameR.random = new Random(1);
		click(ap, R.id.btn_main_luck);
		Dialog luck = dialog();
		assertTrue(luck instanceof DialogLuck);

		// The double deal costs 1000, and having exactly that is too little.
		click(luck, R.id.btn_luck_double);
		assertEquals(ap.getString(R.string.unenough_score, 1000), toast());
		Dialog shop = dialog();
		assertTrue(shop instanceof DialogShop);
		click(shop, R.id.btn_shop_close);
		assertTrue(luck.isShowing());
		assertEquals(1000, ap.prefs.getHumanScore());

		// The good deal costs 500 and deals at once; its result is added as it is.
		click(luck, R.id.btn_luck_good);
		assertFalse(luck.isShowing());
		assertEquals(500, ap.prefs.getHumanScore());
		assertFalse(visible(ap.findViewById(R.id.btn_game_deal)));
		playHand(ap, 3);
		assertEquals(500 + settled().HumanSVector, ap.prefs.getHumanScore());

		// The double deal plays at twice the highest stake the score allows and doubles the result.
		click(dialog(), R.id.btn_settle_continue);
		luck = dialog();
		assertTrue(luck instanceof DialogLuck);
		ap.prefs.setHumanScore(3000);
		click(luck, R.id.btn_luck_double);
		assertEquals(2000, ap.prefs.getHumanScore());
		playHand(ap, 3);
		GameResult gr = settled();
		assertTrue(gr.mTimes >= 40);
		assertEquals(2 * gr.mTimes * gr.bPoints * (gr.landLordID == 0 ? 2 : 1), Math.abs(gr.HumanSVector));
		assertEquals(2000 + gr.HumanSVector, ap.prefs.getHumanScore());

		// The change deal costs 2000: a win doubles the score, a loss takes it all; as a peasant
		// this deal is won.
		click(dialog(), R.id.btn_settle_continue);
		ap.prefs.setHumanScore(3000);
		click(dialog(), R.id.btn_luck_change);
		assertEquals(1000, ap.prefs.getHumanScore());
		playHand(ap, 0);
		gr = settled();
		if (gr.HumanSVector > 0) {
			assertEquals(1000, gr.HumanSVector);
			assertEquals(2000, ap.prefs.getHumanScore());
		} else {
			assertEquals(-1000, gr.HumanSVector);
			assertEquals(0, ap.prefs.getHumanScore());
		}
	}
}
