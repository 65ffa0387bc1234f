package com.rallevel.game.poker.dangle;

import static com.rallevel.game.poker.dangle.Driver.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.rallevel.game.g10086.CmgamePay;
import com.rallevel.game.poker.dangle.extra.Const;
import com.rallevel.game.poker.dangle.popwin.DialogShop;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import cn.cmgame.billing.api.GameInterface;

@RunWith(RobolectricTestRunner.class)
public class ShopTest {

	@Test
	public void aPaymentEndsUnpaidAndAPaidAnswerAddsTheBoughtScore() {
		ActivityPoker ap = start();
		click(ap, R.id.btn_main_start);
		click(dialog(), R.id.btn_level_base5);
		click(ap, R.id.btn_game_shop_score);
		assertTrue(dialog() instanceof DialogShop);
		click(dialog(), R.id.btn_shop_score_1);
		assertEquals("支付失败", toast());
		assertEquals(1000, ap.prefs.getHumanScore());

		// Test code only: the billing SDK's callback answers "paid" for the second pay type.
		click(ap, R.id.btn_game_shop_score);
		click(dialog(), R.id.btn_shop_score_2);
		CmgamePay billing = field(field(ap, "pay"), "cmgamePay");
		GameInterface.IPayCallback callback = field(billing, "payCallback");
		callback.onResult(1, "002", null);
		idle();
		assertEquals(1000 + Const.pay_score_props[Const.pay_type_score_2], ap.prefs.getHumanScore());
		// Between hands the purchase goes on with a new deal.
		until("the new hand's first turn of the human", () -> humanBids(ap) || humanPlays(ap));
		// The next normal settlement counts from the bought score.
		playHand(ap, 3);
		assertEquals(1000 + Const.pay_score_props[Const.pay_type_score_2] + settled().HumanSVector,
				ap.prefs.getHumanScore());
	}
}
