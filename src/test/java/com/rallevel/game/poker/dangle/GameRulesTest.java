/*
 * Runs Game directly, without the activity, calling its phases in order. The order is newGame,
 * then dealCards until it stops returning -1, then dealingToBiddingSetGD. Then comes a bid per
 * seat, each followed by bidTurnDoneSetGD, then biddingToPlayingSetGD. Then comes a play per seat,
 * each followed by playTurnDoneSetGD, then playingToFinishedSetGD and finishedToSettle.
 * GameR.random is seeded so deals repeat, and GameData is read after each step to check the rules.
 * Three tests instead give PlayerAI a fixed hand and check the one play or bid it picks.
 */
package com.rallevel.game.poker.dangle;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.os.Message;

import com.rallevel.game.poker.dangle.data.GameData;
import com.rallevel.game.poker.dangle.data.GameR;
import com.rallevel.game.poker.dangle.data.GameResult;
import com.rallevel.game.poker.dangle.pattern.Card;
import com.rallevel.game.poker.dangle.pattern.PFourOfAKind;
import com.rallevel.game.poker.dangle.pattern.PPair;
import com.rallevel.game.poker.dangle.pattern.PSingle;
import com.rallevel.game.poker.dangle.pattern.PStraight;
import com.rallevel.game.poker.dangle.pattern.PThreeOfAKind;
import com.rallevel.game.poker.dangle.pattern.Pattern;
import com.rallevel.game.poker.dangle.util.Player;
import com.rallevel.game.poker.dangle.util.PlayerAI;
import com.rallevel.game.poker.dangle.util.PlayerHuman;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Random;

/**
 * Whole hands through Game, the human seat bidding at random and playing what Hint offers: the
 * bidding rules hold, every play leads or beats the table, bombs double the multiple, and each
 * hand settles to scores that sum to zero.
 */
@RunWith(RobolectricTestRunner.class)
public class GameRulesTest {

	/** A game whose first bidder is the human. */
	static Game humanBidsFirst(GameData gd) {
		// Finds the first seed whose Random gives 0 from its first nextInt(3); deal then checks
		// that tokenOwnerID is 0.
		long seed = 0;
		while (new Random(seed).nextInt(3) != 0) {
			seed++;
		}
		GameR.random = new Random(seed);
		return new Game(0, 1000, 1500, 1500, gd);
	}

	static void deal(Game g, GameData gd, boolean bothAIsPass) {
		do {
			g.newGame(Game.DEAL_TYPE_NORMAL);
		} while (bothAIsPass && (g.AI1.bid() != 0 || g.AI2.bid() != 0));
		assertEquals(0, gd.tokenOwnerID);
		// dealCards returns -1 while cards are still going out; after that it returns the seat
		// that bids first.
		while (g.dealCards() == -1) {
		}
		g.dealingToBiddingSetGD();
	}

	@Test
	public void aBidOfThreeTakesTheLandlordAndAllPassingEndsForARedeal() {
		GameData gd = new GameData();
		Game g = humanBidsFirst(gd);
		deal(g, gd, false);
		assertEquals(1, g.bidHumanTurnGetMinBidValue());
		// 12 ends the bidding with a landlord, as playOut reads it. The landlord then holds 17 + 3
		// = 20 cards and leads.
		assertEquals(12, g.bidHumanTurn((byte) 3).arg1);
		assertEquals(0, g.biddingToPlayingSetGD());
		assertEquals(0, gd.landLordID);
		assertEquals(3, gd.bPoint);
		assertEquals(20, gd.hHandCardC);
		assertEquals(17, gd.AI1HandCardC);
		assertTrue(g.isHumanInitiating());

		g = humanBidsFirst(gd);
		deal(g, gd, true);
		// A pass answers 15 for the human and 13 for AI1, codes that hand the turn on; 11 after
		// AI2 means everyone passed.
		assertEquals(15, g.bidHumanTurn((byte) 0).arg1);
		assertEquals(13, g.bidAI1Turn().arg1);
		assertEquals(11, g.bidAI2Turn().arg1);
	}

	@Test
	public void manyWholeHandsKeepTheRules() {
		for (long seed = 1; seed <= 8; seed++) {
			GameR.random = new Random(seed);
			Random choices = new Random(seed);
			GameData gd = new GameData();
			Game g = new Game(0, 1000, 1500, 1500, gd);
			// Base stake 5: the AI's score follows it, 50 times 5 = 250.
			g.setMBaseTimes(5);
			assertEquals(250, gd.AI1Score);
			for (int hand = 0; hand < 25; hand++) {
				// dealType cycles 0 to 4, so each deal type is played five times per seed.
				byte dealType = (byte) (hand % 5);
				int[] bombs = new int[1];
				GameResult gr;
				// A null is an all-pass deal and is dealt again. The same bombs counter carries
				// over, and it stays 0 because such a deal has no plays.
				while ((gr = playOut(g, gd, dealType, choices, bombs)) == null) {
				}
				// Each bomb doubles the multiple from the base 5; for example, two bombs give 5 <<
				// 2 = 20.
				assertEquals(5 << bombs[0], gr.mTimes);
				int[] s = { gr.HumanSVector, gr.AI1SVector, gr.AI2SVector };
				// The landlord's change is twice the multiple times the bid, so multiple 10 and
				// bid 2 give 40; the peasants' changes offset it to a zero sum.
				assertEquals(gr.mTimes * 2 * gr.bPoints, Math.abs(s[gr.landLordID]));
				assertEquals(0, s[0] + s[1] + s[2]);
				assertEquals(g.getWinnerID() == gr.landLordID, s[gr.landLordID] > 0);
			}
		}
	}

	/** Plays one deal; null when everyone passed the bidding. */
	static GameResult playOut(Game g, GameData gd, byte dealType, Random choices, int[] bombs) {
		g.newGame(dealType);
		byte turn;
		while ((turn = g.dealCards()) == -1) {
		}
		g.dealingToBiddingSetGD();
		int top = 0;
		while (true) {
			Message m;
			if (turn == 0) {
				byte min = g.bidHumanTurnGetMinBidValue();
				// One above the highest AI bid, and at least 1.
				assertEquals(Math.max(1, Math.max(gd.bid[1], gd.bid[2]) + 1), min);
				// Half the time the human passes; otherwise it bids from min up to 3. For example,
				// min 2 gives 2 + nextInt(2).
				m = g.bidHumanTurn((byte) (choices.nextBoolean() ? 0 : min + choices.nextInt(4 - min)));
			} else {
				m = turn == 1 ? g.bidAI1Turn() : g.bidAI2Turn();
			}
			g.bidTurnDoneSetGD(turn);
			// A bid counts only above every earlier one; anything else is a pass.
			assertTrue(gd.bid[turn] == 0 || gd.bid[turn] > top);
			top = Math.max(top, gd.bid[turn]);
			if (m.arg1 == 11) {
				assertEquals(0, top);
				g.finishedToSettle();
				return null;
			}
			if (m.arg1 == 12) {
				break;
			}
			turn = (byte) ((turn + 1) % 3);
		}
		// Returns the landlord's seat, whose bid must be the top one and whose hand must hold 20
		// cards.
		turn = g.biddingToPlayingSetGD();
		assertEquals(top, gd.bPoint);
		assertEquals(top, gd.bid[turn]);
		assertEquals(20, count(gd, turn));
		Pattern table = null;
		// The landlord leads first, so leader starts at its seat.
		int leader = turn;
		while (true) {
			int before = count(gd, turn);
			Message m;
			if (turn == 0) {
				// playHumanHint's answer picks the flag passed to playHumanAttempt, so the human
				// plays the hint or passes.
				m = g.playHumanHint() ? g.playHumanAttempt(false) : g.playHumanAttempt(true);
				assertTrue("the hint is a valid play", m.arg1 != 25);
			} else {
				m = turn == 1 ? g.playAI1Turn() : g.playAI2Turn();
			}
			g.playTurnDoneSetGD(turn);
			byte[] cards = turn == 0 ? gd.hTabCard : turn == 1 ? gd.AI1TabCard : gd.AI2TabCard;
			int played = turn == 0 ? gd.hTabCardC : turn == 1 ? gd.AI1TabCardC : gd.AI2TabCardC;
			if (m.arg1 != 21) {
				// The hand shrinks by exactly the cards put on the table; a table count below zero
				// adds nothing. The check is skipped on the final turn, 21.
				assertEquals(before - Math.max(played, 0), count(gd, turn));
			}
			// The turn has come back to the last seat that played, so both others passed: it must
			// lead, and nothing on the table needs beating.
			if (leader == turn) {
				assertTrue("a leader plays cards", played > 0);
				table = null;
			}
			if (played > 0) {
				Pattern p = judge(cards, played);
				assertNotNull("a pattern", p);
				if (table != null) {
					// A play of the table's type must be larger; a play of any other type is
					// allowed only as a bomb.
					assertTrue(p + " beats " + table, p.getPatternType() == table.getPatternType()
							? p.isLarger(table) : p.bomb());
				}
				if (p.bomb()) {
					bombs[0]++;
				}
				table = p;
				leader = turn;
			}
			// 21 ends the hand; the seat that played it is the last to move.
			if (m.arg1 == 21) {
				break;
			}
			turn = (byte) ((turn + 1) % 3);
		}
		g.playingToFinishedSetGD();
		return g.finishedToSettle();
	}

	/** AI1 holding these values. */
	static PlayerAI ai(int... values) {
		ArrayList<Card> cards = PatternTest.hand(values);
		byte[] raw = new byte[cards.size()];
		for (int i = 0; i < raw.length; i++) {
			raw[i] = cards.get(i).getRawValue();
		}
		PlayerAI p = new PlayerAI(Player.PLAYER_COMPUTER, (byte) 1, 1000);
		p.newGame(raw, 0, raw.length - 1);
		return p;
	}

	/** The human (seat 0) or AI2 (seat 2) holding count cards, as landlord or peasant. */
	static Player seat(int id, boolean landlord, int count) {
		// The cards are raw values 0 to count-1; the tests use such seats only for how many cards
		// they hold.
		Player p = id == 0 ? new PlayerHuman(Player.PLAYER_HUMAN, (byte) 0, 1000)
				: new PlayerAI(Player.PLAYER_COMPUTER, (byte) id, 1000);
		byte[] raw = new byte[count];
		for (int i = 0; i < count; i++) {
			raw[i] = (byte) i;
		}
		p.newGame(raw, 0, count - 1);
		if (landlord) {
			p.setLandlord();
		} else {
			p.setPeasant();
		}
		return p;
	}

	static int[] values(Pattern p) {
		int[] v = new int[p.getPatternCards().size()];
		for (int i = 0; i < v.length; i++) {
			v[i] = p.getPatternCards().get(i).getValue();
		}
		return v;
	}

	@Test
	public void anUpperStraightTakesALowerOneOfItsLengthAlongWhenTheAIBids() {
		// 10 to A goes up with 3 to 7, so two weak singles are left: the top bid.
		assertEquals(3, ai(3, 4, 5, 6, 7, 10, 11, 12, 13, 14, 4, 5).bid());
	}

	@Test
	public void anAIPeasantKeepsItsBombWhileSinglePairsCouldLetATwoCardLandlordBackIn() {
		// The landlord plays a two before AI1 and holds two cards; no three carries the two pairs.
		PlayerAI me = ai(3, 3, 6, 6, 9, 9, 9, 9);
		me.setPeasant();
		Pattern p = me.AIFollow(seat(2, false, 10), seat(0, true, 2), PatternTest.judged(new PSingle(), 15), (byte) 0);
		assertTrue(p.isEmptyPattern());
	}

	@Test
	public void anAILandlordAnswersAThreeFromTheBestTableThatSplitsNothing() {
		// One table holds 9-10 as a run that would be split; the other holds the 10s as a three.
		PlayerAI me = ai(5, 5, 6, 7, 8, 9, 9, 9, 10, 10, 10, 12, 13, 15);
		me.setLandlord();
		Pattern p = me.AIFollow(seat(2, false, 10), seat(0, false, 10),
				PatternTest.judged(new PThreeOfAKind(), 3, 3, 3), (byte) 0);
		assertArrayEquals(new int[] { 10, 10, 10 }, values(p));
	}

	static int count(GameData gd, int seat) {
		return seat == 0 ? gd.hHandCardC : seat == 1 ? gd.AI1HandCardC : gd.AI2HandCardC;
	}

	/**
	 * Selects every card and returns the first of the five patterns that accepts them, or null. A
	 * play of any other shape therefore fails the assertNotNull in playOut.
	 */
	static Pattern judge(byte[] raw, int n) {
		ArrayList<Card> cards = new ArrayList<Card>();
		for (int i = 0; i < n; i++) {
			Card c = new Card(raw[i]);
			c.select();
			cards.add(c);
		}
		for (Pattern p : new Pattern[] { new PSingle(), new PPair(), new PThreeOfAKind(),
				new PFourOfAKind(), new PStraight() }) {
			if (p.judgeSelected(cards)) {
				return p;
			}
		}
		return null;
	}
}
