/*
 * Checks GameR's lookups at the edges of each band, where an off-by-one in a threshold would show.
 */
package com.rallevel.game.poker.dangle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.graphics.Bitmap;

import com.rallevel.game.poker.dangle.data.GameR;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The stake a score allows, the AI's score at a stake, and the rank a score earns. */
@RunWith(RobolectricTestRunner.class)
public class GameRTest {

	@Test
	public void stakeThresholds() {
		// Each pair is the last score of a band or the first of the next: 499 allows 5 and 500
		// allows 10, and any score below 500, negatives included, allows 5.
		int[][] scoreToMax = { { -10, 5 }, { 499, 5 }, { 500, 10 }, { 1999, 10 }, { 2000, 20 },
				{ 3999, 20 }, { 4000, 40 }, { 15999, 40 }, { 16000, 80 }, { 63999, 80 },
				{ 64000, 160 }, { 127999, 160 }, { 128000, 320 }, { 511999, 320 }, { 512000, 640 },
				{ 2047999, 640 }, { 2048000, 1280 } };
		for (int[] c : scoreToMax) {
			assertEquals("score " + c[0], c[1], GameR.getMaxLevelMTimes(c[0]));
		}
		// The AI's score is 50 times the stake at 5 and 10, and 100 times from 20 up; for example
		// 40 gives 4000.
		int[][] stakeToAI = { { 5, 250 }, { 10, 500 }, { 20, 2000 }, { 40, 4000 }, { 80, 8000 },
				{ 160, 16000 }, { 320, 32000 }, { 640, 64000 }, { 1280, 128000 } };
		for (int[] c : stakeToAI) {
			assertEquals("stake " + c[0], c[1], GameR.getAILevelScore(c[0]));
		}
	}

	@Test
	public void rankThresholds() {
		// Distinct 1x1 bitmaps let assertSame tell which index getRank returned.
		GameR.txtRank = new Bitmap[15];
		for (int i = 0; i < 15; i++) {
			GameR.txtRank[i] = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);
		}
		assertSame(GameR.txtRank[0], GameR.getRank(-1));
		assertSame(GameR.txtRank[1], GameR.getRank(0));
		assertSame(GameR.txtRank[1], GameR.getRank(499));
		assertSame(GameR.txtRank[2], GameR.getRank(500));
		// From 1000 each doubling is one rank up.
		for (int i = 3, score = 1000; i < 15; i++, score *= 2) {
			// The first pass checks 1000 for rank 3 and 999 for rank 2; the last checks 2048000
			// for rank 14.
			assertSame("score " + score, GameR.txtRank[i], GameR.getRank(score));
			assertSame("score " + (score - 1), GameR.txtRank[i - 1], GameR.getRank(score - 1));
		}
	}
}
