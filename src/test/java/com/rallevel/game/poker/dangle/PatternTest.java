/*
 * Tests for the card-pattern classes, built straight from card values: which selections each
 * pattern accepts, how two judged patterns compare, and which cards a hint selects against a
 * pattern on the table. The helpers turn values into sorted Card lists, select all of them, assert
 * that a judgment succeeds, and read back what is selected, so each check fits on one line.
 */
package com.rallevel.game.poker.dangle;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.rallevel.game.poker.dangle.data.GameR;
import com.rallevel.game.poker.dangle.pattern.Card;
import com.rallevel.game.poker.dangle.pattern.CardCompare;
import com.rallevel.game.poker.dangle.pattern.PEmpty;
import com.rallevel.game.poker.dangle.pattern.PFourOfAKind;
import com.rallevel.game.poker.dangle.pattern.PPair;
import com.rallevel.game.poker.dangle.pattern.PSingle;
import com.rallevel.game.poker.dangle.pattern.PStraight;
import com.rallevel.game.poker.dangle.pattern.PThreeOfAKind;
import com.rallevel.game.poker.dangle.pattern.Pattern;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Random;

/** Card values: 3..13, 14 ace, 15 two, 16 and 17 the jokers. */
@RunWith(RobolectricTestRunner.class)
public class PatternTest {

	/** A hand of these values, sorted as the players keep it, nothing selected. */
	static ArrayList<Card> hand(int... values) {
		ArrayList<Card> cards = new ArrayList<Card>();
		int[] suits = new int[18];
		for (int v : values) {
			// Non-jokers get copy × 13 plus an offset, so repeats get distinct bytes: a first 3
			// gives 2 and a second 15, an ace 0, a two 1; jokers 16 and 17 give 52 and 53. At most
			// four copies of a value keep bytes below 52, and each joker may appear once.
			int raw = v >= 16 ? 36 + v : (suits[v]++) * 13 + (v >= 14 ? v - 14 : v - 1);
			cards.add(new Card((byte) raw));
		}
		Collections.sort(cards, new CardCompare());
		return cards;
	}

	static ArrayList<Card> selected(int... values) {
		ArrayList<Card> cards = hand(values);
		for (Card c : cards) {
			c.select();
		}
		return cards;
	}

	static <P extends Pattern> P judged(P p, int... values) {
		assertTrue(p.judgeSelected(selected(values)));
		return p;
	}

	static int[] selectedValues(ArrayList<Card> cards) {
		ArrayList<Integer> v = new ArrayList<Integer>();
		// Walking from the end yields values in the order the asserts expect, low to high, as in
		// {4, 5, 6, 7, 8}.
		for (int i = cards.size() - 1; i >= 0; i--) {
			if (cards.get(i).isSelected()) {
				v.add((int) cards.get(i).getValue());
			}
		}
		int[] out = new int[v.size()];
		for (int i = 0; i < out.length; i++) {
			out[i] = v.get(i);
		}
		return out;
	}

	@Test
	public void judgingEachPattern() {
		assertEquals(17, judged(new PSingle(), 17).getMaxValue());
		assertFalse(new PSingle().judgeSelected(selected(7, 8)));

		assertEquals(15, judged(new PPair(), 15, 15).getMaxValue());
		// Three consecutive pairs form one run of length 3 whose top value is 7.
		PPair run = judged(new PPair(), 5, 5, 6, 6, 7, 7);
		assertEquals(3, run.getLength());
		assertEquals(7, run.getMaxValue());
		// A run of pairs needs at least three pairs, no gap and no two (15).
		assertFalse("two pairs", new PPair().judgeSelected(selected(5, 5, 6, 6)));
		assertFalse("a gap", new PPair().judgeSelected(selected(5, 5, 7, 7, 8, 8)));
		assertFalse("twos in a run", new PPair().judgeSelected(selected(13, 13, 14, 14, 15, 15)));

		assertEquals(PThreeOfAKind.NONE_COMPANY, judged(new PThreeOfAKind(), 3, 3, 3).getCompanyType());
		assertEquals(PThreeOfAKind.SINGLE_COMPANY, judged(new PThreeOfAKind(), 3, 3, 3, 9).getCompanyType());
		assertEquals(PThreeOfAKind.PAIR_COMPANY, judged(new PThreeOfAKind(), 3, 3, 3, 9, 9).getCompanyType());
		// Two consecutive triples with two singles give length 2 and top value 4.
		PThreeOfAKind plane = judged(new PThreeOfAKind(), 3, 3, 3, 4, 4, 4, 5, 9);
		assertEquals(2, plane.getLength());
		assertEquals(4, plane.getMaxValue());
		assertFalse("a pair as two singles", new PThreeOfAKind().judgeSelected(selected(3, 3, 3, 4, 4, 4, 5, 5)));
		assertFalse("twos in a run", new PThreeOfAKind().judgeSelected(selected(14, 14, 14, 15, 15, 15)));
		assertFalse("two companions", new PThreeOfAKind().judgeSelected(selected(3, 3, 3, 5, 9)));

		// Four of a kind and the joker pair are bombs; four with two singles or two pairs is
		// accepted but is not a bomb, while four with one pair, or three with one other card, is
		// rejected.
		assertTrue(judged(new PFourOfAKind(), 5, 5, 5, 5).isBomb());
		assertTrue(judged(new PFourOfAKind(), 16, 17).isBomb());
		assertFalse(judged(new PFourOfAKind(), 5, 5, 5, 5, 7, 9).isBomb());
		assertFalse(judged(new PFourOfAKind(), 5, 5, 5, 5, 7, 7, 9, 9).isBomb());
		assertFalse(new PFourOfAKind().judgeSelected(selected(5, 5, 5, 5, 7, 7)));
		assertFalse(new PFourOfAKind().judgeSelected(selected(5, 5, 5, 7)));

		// A straight takes five or more consecutive cards with the ace (14) highest; a two breaks
		// it.
		assertEquals(14, judged(new PStraight(), 10, 11, 12, 13, 14).getMaxValue());
		assertFalse("four cards", new PStraight().judgeSelected(selected(3, 4, 5, 6)));
		assertFalse("a two", new PStraight().judgeSelected(selected(11, 12, 13, 14, 15)));
		assertFalse("a gap", new PStraight().judgeSelected(selected(3, 4, 5, 6, 8)));
	}

	@Test
	public void comparingPatterns() {
		assertTrue(judged(new PSingle(), 15).isLarger(judged(new PSingle(), 14)));
		// Equal values are not larger, and patterns of another length or company never beat each
		// other.
		assertFalse(judged(new PSingle(), 14).isLarger(judged(new PSingle(), 14)));
		assertTrue(judged(new PSingle(), 17).isLarger(judged(new PSingle(), 16)));
		assertFalse("other length", judged(new PPair(), 8, 8, 9, 9, 10, 10).isLarger(judged(new PPair(), 3, 3)));
		assertFalse("other company", judged(new PThreeOfAKind(), 9, 9, 9, 3, 3)
				.isLarger(judged(new PThreeOfAKind(), 4, 4, 4, 5)));
		assertTrue(judged(new PThreeOfAKind(), 9, 9, 9, 3).isLarger(judged(new PThreeOfAKind(), 4, 4, 4, 5)));
		assertFalse(judged(new PStraight(), 4, 5, 6, 7, 8, 9).isLarger(judged(new PStraight(), 3, 4, 5, 6, 7)));

		PFourOfAKind bomb = judged(new PFourOfAKind(), 3, 3, 3, 3);
		// A bomb beats any non-bomb, even four twos with two singles, while that non-bomb four
		// beats neither a bomb nor a single; between bombs the joker pair wins and a lower rank
		// loses.
		assertTrue(bomb.isLarger(judged(new PSingle(), 17)));
		assertTrue(bomb.isLarger(judged(new PFourOfAKind(), 15, 15, 15, 15, 4, 5)));
		assertFalse(judged(new PFourOfAKind(), 15, 15, 15, 15, 4, 5).isLarger(judged(new PFourOfAKind(), 3, 3, 3, 3, 4, 4, 5, 5)));
		assertFalse(judged(new PFourOfAKind(), 15, 15, 15, 15, 4, 5).isLarger(judged(new PSingle(), 3)));
		assertTrue(judged(new PFourOfAKind(), 16, 17).isLarger(judged(new PFourOfAKind(), 15, 15, 15, 15)));
		assertFalse(bomb.isLarger(judged(new PFourOfAKind(), 4, 4, 4, 4)));
	}

	@Test
	public void hintsCycleThroughWhatBeatsTheTable() {
		// Fixes GameR.random so the hints repeat from run to run.
		GameR.random = new Random(1);
		ArrayList<Card> hand = hand(3, 7, 9, 9, 13, 13, 13, 4, 4, 4, 4);
		Pattern single = judged(new PSingle(), 5);
		// Singles first, then a card of a pair, of a three, then a bomb, then round again.
		int[][] expected = { { 7 }, { 9 }, { 13 }, { 4, 4, 4, 4 }, { 7 } };
		// Each hint replaces the last selection; against a 5, the 3 and the 4s only come in as the
		// four-card bomb.
		for (int[] e : expected) {
			assertTrue(single.hint(hand));
			assertArrayEquals(e, selectedValues(hand));
		}

		hand = hand(6, 6, 6, 8, 8, 10, 10, 10, 10);
		Pattern pair = judged(new PPair(), 5, 5);
		// Against a pair of 5s: the pair of 8s, then two of the three 6s, then the bomb, then
		// round again.
		for (int[] e : new int[][] { { 8, 8 }, { 6, 6 }, { 10, 10, 10, 10 }, { 8, 8 } }) {
			assertTrue(pair.hint(hand));
			assertArrayEquals(e, selectedValues(hand));
		}

		hand = hand(4, 5, 6, 7, 8, 12);
		assertTrue(judged(new PStraight(), 3, 4, 5, 6, 7).hint(hand));
		assertArrayEquals(new int[] { 4, 5, 6, 7, 8 }, selectedValues(hand));

		hand = hand(5, 5, 5, 9, 13);
		assertTrue(judged(new PThreeOfAKind(), 3, 3, 3, 4).hint(hand));
		// The single chosen to go with the triple is 9, the lower of 9 and 13.
		assertArrayEquals(new int[] { 5, 5, 5, 9 }, selectedValues(hand));

		hand = hand(3, 4, 16);
		assertFalse("nothing beats the red joker", judged(new PSingle(), 17).hint(hand));
		// When hint finds nothing it returns false and leaves no card selected.
		assertArrayEquals(new int[0], selectedValues(hand));

		// Leading, the hint walks up the hand one card at a time.
		PEmpty lead = new PEmpty();
		// Reuses the hand above after its failed hint.
		lead.initiateHint(hand);
		assertArrayEquals(new int[] { 3 }, selectedValues(hand));
		lead.initiateHint(hand);
		assertArrayEquals(new int[] { 4 }, selectedValues(hand));
	}
}
