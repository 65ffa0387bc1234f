package com.rallevel.game.poker.dangle.util;

import com.rallevel.game.poker.dangle.pattern.Card;

import java.util.ArrayList;

/**
 * Splits a hand into straights, singles, pairs, threes and bombs with the fewest splits. It tries
 * every subset of optional bombs, then of optional threes, then of optional pairs, and scores each
 * combination in the last step. Every result row keeps its count in [0].
 */
public class AIBestMoves {

	private int minSplits = 999;

	private byte[][] bestMoves1 = null;
	private byte[][] bestMoves2 = null;

	// initStatus[n] is (2^n-1), the mask with all n optional bits set
	private static final short[] initStatus = new short[] { 0, 0x0001, 0x0003, 0x0007, 0x000F, 0x001F, 0x003F, 0x007F,
			0x00FF, 0x01FF, 0x03FF };

	private byte[] calMap = new byte[18];// number of cards per card value, indexed by value
	/**
	 * Scratch copy for the last step, so peeling straights never changes calMap, which the upper
	 * steps restore by adding back exactly what they removed.
	 */
	private byte[] calMapTmp = new byte[18];

	private byte[] bombChosen = new byte[6];// [0] is the count, followed by the values
	private byte[] threeChosen = new byte[13];
	private byte[] pairChosen = new byte[21];
	private byte[] straightChosen = new byte[9];
	private byte[] singleChosen = new byte[18];

	private PlayerAI me;

	public AIBestMoves(PlayerAI player) {
		me = player;
	}

	// the best move will return in parameters, bestMoves1 & bestMoves2 where
	// bestMove2 may be invalid
	public int calculateBestMoves(byte[][] optionalMoves1, byte[][] optionalMoves2, ArrayList<Card> cardList) {

		minSplits = 999;
		bestMoves1 = optionalMoves1;
		bestMoves2 = optionalMoves2;

		// 把各牌值的牌数加到计算表中
		for (int i = 0; i <= 17; i++) {
			// Must be cleared because compulsive bombs are zeroed in calMap and never put back.
			calMap[i] = 0;
		}
		for (Card c : cardList) {
			// Every card value must lie in 0..17, or this indexes out of range.
			calMap[c.getValue()]++;
		}

		// this func will call downwards for three time
		searchFourOfAKind();

		// sort each pattern
		sortPattern(bestMoves1);
		// Only meaningful when the last stored result tied the minimum.
		if (me.isBM2Valid()) {
			sortPattern(bestMoves2);
		}
		return minSplits;
	}

	// sort each pattern by value
	public static void sortPattern(byte[][] bestMoves) {
		// single and bomb: one value per entry
		sortStepOne(bestMoves[1]);
		sortStepOne(bestMoves[4]);
		// straight: two values per entry, sorted by the first one
		sortStepTwo(bestMoves[0]);
		// double and three sort by the max value
		sortStepTwo(bestMoves[2]);
		sortStepTwo(bestMoves[3]);
	}

	public static void sortStepOne(byte[] arr) {
		// Insertion sort of arr[1..arr[0]], ascending; a count of 0 or 1 leaves the array
		// unchanged.
		for (int i = 2; i <= arr[0]; i++) {
			byte tmp = arr[i];
			int j = i - 1;
			while (j >= 1 && arr[j] > tmp) {
				arr[j + 1] = arr[j];
				j--;
			}
			arr[j + 1] = tmp;
		}
	}

	public static void sortStepTwo(byte[] arr) {
		// Index of the first byte of the last entry, e.g. 3 entries at 1, 3 and 5 give len 5; a
		// count of 0 gives -1 and no pass.
		int len = 2 * arr[0] - 1;
		for (int i = 3; i <= len; i += 2) {
			byte tmp1 = arr[i], tmp2 = arr[i + 1];
			int j = i - 2;
			while (j >= 1 && arr[j] > tmp1) {
				arr[j + 2] = arr[j];
				arr[j + 3] = arr[j + 1];
				j -= 2;
			}
			arr[j + 2] = tmp1;
			arr[j + 3] = tmp2;
		}
	}

	// step 1 exclude all the bomb
	/*
	 * Compulsive bombs are split out directly; bombs inside a run of at least
	 * five values are optional and every subset of them is tried, using
	 * initStatus[count] as the starting mask.
	 */
	private void searchFourOfAKind() {

		byte[] bombOptional = new byte[6];
		bombOptional[0] = 0;// as the pointer of bombOptional
		bombChosen[0] = 0;

		boolean haveFourOfAKind = false;
		byte from = 0;
		boolean haveFour = false;

		// firstly check the coumpulsive split-out strategy
		if (calMap[16] == 1 && calMap[17] == 1) {
			bombChosen[0]++;
			bombChosen[1] = 17;
			calMap[16] = 0;
			calMap[17] = 0;
		}
		if (calMap[15] == 4) {
			bombChosen[0]++;
			bombChosen[bombChosen[0]] = 15;
			calMap[15] = 0;
		}

		// A run closes only on an empty value, so a run reaching value 3 is closed only if
		// calMap[2] is 0.
		for (byte i = 14; i >= 2; i--) {
			// continuous values containing a bomb
			if (calMap[i] != 0) {
				if (!haveFourOfAKind) {
					from = i;
					haveFourOfAKind = true;
				}

				if (calMap[i] == 4) {
					haveFour = true;
				}
			} else if (haveFourOfAKind) {
				if (haveFour) {
					// if the run is long enough for a straight, all of its bombs are optional,
					// otherwise must split out all of the bombs
					if (from - i >= 5) {
						while (from > i) {
							if (calMap[from] == 4) {
								bombOptional[0]++;
								bombOptional[bombOptional[0]] = from;
							}
							from--;
						}
					} else {
						while (from > i) {
							if (calMap[from] == 4) {
								bombChosen[0]++;
								bombChosen[bombChosen[0]] = from;
								calMap[from] = 0;
							}
							from--;
						}
					}
					haveFour = false;
				}

				haveFourOfAKind = false;
			}
		}

		byte compulsiveBombCount = bombChosen[0];

		// try all the optional scenes of bombs
		if (bombOptional[0] == 0)
		{
			searchThreeOfAKind(0);
		} else {
			// Counts down from all bits set to 0, giving 2^n passes; the loop ends when status
			// drops to -1.
			short status = initStatus[bombOptional[0]];
			short preStatus = 0;

			while (status >= 0) {
				// restore the previous choice and apply the current one
				short orPos = 0x0001;
				// Compulsive bombs stay at the front, and each pass rewrites only the optional
				// tail.
				bombChosen[0] = compulsiveBombCount;
				for (byte i = 1; i <= bombOptional[0]; i++) {
					// Undo comes before apply for each bit, so a bit set in both masks is restored
					// and removed again.
					if ((preStatus & orPos) != 0) {
						// restore from bombOptional to calMap
						calMap[bombOptional[i]] = 4;
					}
					if ((status & orPos) != 0) {
						// split out the optinal bomb in calMap
						calMap[bombOptional[i]] = 0;
						bombChosen[0]++;
						bombChosen[bombChosen[0]] = bombOptional[i];
					}

					orPos <<= 1;
				}

				// consider more bottom level splitting scenes
				searchThreeOfAKind(0);

				// The last pass uses status 0, so every optional bomb ends up back in calMap.
				preStatus = status;
				status--;
			}
		}
	}

	/*
	 * step 2 now to exclude all the threes: bombs have already been removed
	 * from calMap; all optional strategies are tried and written to
	 * threeChosen[]
	 */
	private void searchThreeOfAKind(int currSplits) {

		byte[] threeOptional = new byte[7];
		threeOptional[0] = 0;
		threeChosen[0] = 0;

		int threeCount = 0;

		// firstly check the coumpulsive split-out strategy
		if (calMap[15] == 3) {
			threeChosen[0]++;
			threeChosen[1] = 15;
			threeChosen[2] = 15;

			calMap[15] = 0;
			threeCount = 1;
		}

		byte from = 0;
		boolean have3OfAKind = false;
		boolean no2Count = true;
		byte passby3Count = 0;
		for (byte i = 14; i >= 2; i--)
		{

			// optional splits
			if (calMap[i] != 0) {
				if (!have3OfAKind) {
					from = i;
					have3OfAKind = true;
				}

				if (calMap[i] == 1) {
					no2Count = false;
				}
				if (calMap[i] >= 3) {
					passby3Count++;
				}
			} else if (have3OfAKind) {
				if (passby3Count == 0) {
					have3OfAKind = false;
					no2Count = true;

					continue;
				}

				// long runs make their threes optional, otherwise they are split out directly
				if ((from - i) > 3 && (from - i != 4 || no2Count && passby3Count == 1)) {
					while (from > i) {
						if (calMap[from] >= 3) {
							threeOptional[0]++;
							threeOptional[threeOptional[0]] = from;
						}

						from--;
					}
				} else // bottom levels
				{
					boolean haveThree = false;
					byte maxV = 0;

					// Uses >= i so the empty value i closes an aircraft that reaches the low end
					// of the run.
					while (from >= i) {
						// consecutive threes are chosen as one aircraft
						if (calMap[from] >= 3) {
							if (!haveThree) {
								haveThree = true;
								maxV = from;
							}

							// Each value counts separately in threeCount because each three may
							// carry a single or a pair, while the aircraft counts as one split.
							calMap[from] -= 3;
							threeCount++;
						} else if (haveThree) {
							threeChosen[0]++;
							threeChosen[threeChosen[0] * 2 - 1] = maxV;
							threeChosen[threeChosen[0] * 2] = (byte) (from + 1);
							haveThree = false;
						}

						from--;
					}
				}

				// clear the optinal flags
				passby3Count = 0;
				have3OfAKind = false;
				no2Count = true;
			}
		}

		// try all the optional three splits
		int compulsiveSplits = threeChosen[0];

		if (threeOptional[0] != 0) {
			short status = initStatus[threeOptional[0]];
			short preStatus = 0;
			byte maxV = 0;

			// values chosen as threes in the current status
			byte[] threeSet = new byte[18];
			for (byte i = 0; i <= 17; i++)
				threeSet[i] = 0;

			while (status >= 0) {
				// restore the previous choice and apply the current one
				short orPos = 0x0001;

				for (byte i = 1; i <= threeOptional[0]; i++) {
					if ((preStatus & orPos) != 0) {
						// restore the remain counter
						calMap[threeOptional[i]] += 3;
						threeSet[threeOptional[i]] = 0;
					}
					if ((status & orPos) != 0) {
						calMap[threeOptional[i]] -= 3;
						threeSet[threeOptional[i]] = 1;
					}

					orPos <<= 1;
				}

				// here is a repeat of the upper counting method
				byte passby3 = 0;
				threeChosen[0] = (byte) compulsiveSplits;
				boolean startFound = false;
				for (byte i = 14; i >= 2; i--) {
					// threeSet[2] is never set, so an aircraft reaching value 3 is closed at i =
					// 2.
					if (threeSet[i] != 0) {
						if (!startFound) {
							startFound = true;
							maxV = i;
						}

						passby3++;
					} else if (startFound) {
						threeChosen[0]++;
						threeChosen[threeChosen[0] * 2 - 1] = maxV;
						threeChosen[threeChosen[0] * 2] = (byte) (i + 1);

						startFound = false;
					}
				}

				searchPair(threeChosen[0] + currSplits, threeCount + passby3);

				// remember the status for restoring
				preStatus = status;
				status--;
			}
		} else {
			searchPair(currSplits + compulsiveSplits, threeCount);
		}

		// restore the global data structure
		for (int i = 1; i <= threeChosen[0]; i++) {
			for (int j = threeChosen[i * 2 - 1]; j >= threeChosen[i * 2]; j--)
				calMap[j] += 3;
		}
	}

	/*
	 * step 3 - searchPair which will output to pairChosen[], counting the
	 * single pairs on the way
	 */
	private void searchPair(int currSplits, int threeCount) {

		byte[] pairOptional = new byte[11];
		pairOptional[0] = 0;
		pairChosen[0] = 0;

		byte cSinglePair = 0;// count the single pairs

		// firstly check the coumpulsive split-out strategy
		if (calMap[15] == 2) {
			pairChosen[0]++;
			pairChosen[1] = 15;
			pairChosen[2] = 15;

			calMap[15] = 0;
			cSinglePair = 1;
		}

		byte from = 0;
		boolean havePairs = false;
		boolean haveStmp = false;
		for (byte i = 14; i >= 2; i--) {
			// optional splits
			if (calMap[i] != 0) {
				if (!havePairs) {
					from = i;
					havePairs = true;
				}

				if (calMap[i] >= 2) {
					haveStmp = true;
				}
			} else if (havePairs) {
				if (!haveStmp) {
					havePairs = false;

					continue;
				}

				// long runs make their pairs optional, otherwise they are split out directly
				if ((from - i) > 4) {
					while (from > i) {
						if (calMap[from] >= 2) {
							pairOptional[0]++;
							pairOptional[pairOptional[0]] = from;
						}

						from--;
					}
				} else {
					boolean havePair = false;
					byte maxV = 0;
					while (from >= i) {
						// three or more consecutive pairs form a pair straight
						if (calMap[from] >= 2) {
							if (!havePair) {
								havePair = true;
								maxV = from;
							}

							calMap[from] -= 2;
						} else if (havePair) {
							// maxV - from is the number of consecutive pair values. Three or more
							// form a pair straight; 1 or 2 become single pairs [v,v], counted in
							// cSinglePair.
							if ((maxV - from) >= 3) {
								pairChosen[0]++;
								pairChosen[pairChosen[0] * 2 - 1] = maxV;
								pairChosen[pairChosen[0] * 2] = (byte) (from + 1);
							} else {
								// count single-pairs in the bottom part
								pairChosen[0]++;
								pairChosen[pairChosen[0] * 2 - 1] = maxV;
								pairChosen[pairChosen[0] * 2] = maxV;
								cSinglePair++;

								if (maxV - from == 2) {
									pairChosen[0]++;
									pairChosen[pairChosen[0] * 2 - 1] = (byte) (maxV - 1);
									pairChosen[pairChosen[0] * 2] = (byte) (maxV - 1);
									cSinglePair++;
								}
							}
							havePair = false;
						}
						from--;
					}
				}

				// clear the optinal flags
				havePairs = false;
				haveStmp = false;
			}
		}

		int compulsiveSplits = pairChosen[0];

		if (pairOptional[0] != 0) {
			short status = initStatus[pairOptional[0]];
			short preStatus = 0;
			byte maxV = 0;

			byte[] pairSet = new byte[18];// values chosen as pairs in the current status
			for (byte i = 0; i <= 17; i++)
				pairSet[i] = 0;

			while (status >= 0) {
				// restore the previous choice and apply the current one
				short orPos = 0x0001;

				for (byte i = 1; i <= pairOptional[0]; i++) {
					if ((preStatus & orPos) != 0) {
						// restore the remain counter
						calMap[pairOptional[i]] += 2;
						pairSet[pairOptional[i]] = 0;
					}
					if ((status & orPos) != 0) {
						calMap[pairOptional[i]] -= 2;
						pairSet[pairOptional[i]] = 1;
					}

					orPos <<= 1;
				}

				// here is a repeat of the upper counting method
				byte singlePair = 0;
				pairChosen[0] = (byte) compulsiveSplits;

				boolean startFound = false;
				for (byte i = 14; i >= 2; i--) {
					if (pairSet[i] != 0) {
						if (!startFound) {
							startFound = true;
							maxV = i;
						}
					} else if (startFound) {
						// three or more as a pair straight, otherwise single pairs
						if ((maxV - i) >= 3) {
							pairChosen[0]++;
							pairChosen[pairChosen[0] * 2 - 1] = maxV;
							pairChosen[pairChosen[0] * 2] = (byte) (i + 1);
						} else {
							// single one
							pairChosen[0]++;
							pairChosen[pairChosen[0] * 2 - 1] = maxV;
							pairChosen[pairChosen[0] * 2] = maxV;
							singlePair++;

							// double one
							if ((maxV - i) != 1) {
								pairChosen[0]++;
								pairChosen[pairChosen[0] * 2 - 1] = (byte) (i + 1);
								pairChosen[pairChosen[0] * 2] = (byte) (i + 1);
								singlePair++;
							}
						}
						startFound = false;
					}
				}

				searchStraightAndSingle(pairChosen[0] + currSplits, threeCount, cSinglePair + singlePair);
				// remember the status for restoring
				preStatus = status;
				status--;
			}
		} else {
			searchStraightAndSingle(currSplits + compulsiveSplits, threeCount, cSinglePair);
		}

		// restore the global data structure
		for (int i = 1; i <= pairChosen[0]; i++) {
			for (byte j = pairChosen[i * 2 - 1]; j >= pairChosen[i * 2]; j--)
				calMap[j] += 2;
		}
	}

	/*
	 * step 4 - cal all the straight and singles; here the split count is
	 * finally decided
	 */
	private void searchStraightAndSingle(int currSplits, int cThreeCount, int cSinglePair) {
		byte from = 0;
		boolean straightStarted = false;
		straightChosen[0] = 0;

		// Value 15 reaches here with 0 or 1 card, since counts of 2 to 4 were already taken as a
		// pair, three or bomb.
		for (byte i = 0; i <= 17; i++) {
			calMapTmp[i] = calMap[i];
			singleChosen[i] = 0;
		}
		singleChosen[17] = calMapTmp[17];
		singleChosen[16] = calMapTmp[16];
		singleChosen[15] = calMapTmp[15];

		for (byte i = 14; i >= 2; i--) {
			// optional splits
			if (calMapTmp[i] != 0) {
				if (!straightStarted) {
					straightStarted = true;
					from = i;
				}

				// The first layer takes one card from each value of the run.
				calMapTmp[i]--;
			} else if (straightStarted) {
				if (from - i > 4) {
					straightChosen[0]++;
					straightChosen[straightChosen[0] * 2 - 1] = from;
					straightChosen[straightChosen[0] * 2] = (byte) (i + 1);

					// split the remaining cards of the run again
					boolean reAdd = true;
					boolean reFound = false;
					byte maxV = 0;
					// Each pass peels one more card from every value still holding one, until no
					// value has a card left.
					while (reAdd) {
						reAdd = false;

						for (byte j = from; j >= i; j--) {
							if (calMapTmp[j] != 0) {
								if (!reFound) {
									reFound = true;
									maxV = j;
								}

								calMapTmp[j]--;

								if (calMapTmp[j] != 0) {
									reAdd = true;
								}
							} else {
								if (reFound) {
									if ((maxV - j) < 5) {
										// try to split an existing straight so both parts stay long enough
										byte k = (byte) (2 * straightChosen[0] - 1);
										for (; k >= 1; k -= 2) {
											// Example: straight 9..3 with short run 7..5 (j 4)
											// becomes 7..3 and 9..5, which holds all 10 cards in
											// two straights of 5.
											if (((maxV - straightChosen[k + 1] + 1) >= 5) && ((straightChosen[k] - j) >= 5)) {
												straightChosen[0]++;
												straightChosen[straightChosen[0] * 2 - 1] = maxV;
												straightChosen[straightChosen[0] * 2] = straightChosen[k + 1];
												straightChosen[k + 1] = (byte) (j + 1);
												break;
											}
										}
										if (k < 1) {
											// otherwise the cards become singles
											for (; maxV > j; maxV--) {
												// singleChosen holds at most one card per value, so
												// a second single there abandons this scenario
												// without storing it.
												if (singleChosen[maxV] != 0) {
													return;
												} else {
													singleChosen[maxV] = 1;
												}
											}
										}
									} else {
										straightChosen[0]++;
										straightChosen[straightChosen[0] * 2 - 1] = maxV;
										straightChosen[straightChosen[0] * 2] = (byte) (j + 1);
									}
								}

								reFound = false;
							}
						}
					}
				} else {
					// too short for a straight, the cards become singles
					for (; from > i; from--) {
						// A leftover card means the value held two or more, which singles cannot
						// express, so this scenario is dropped.
						if (calMapTmp[from] != 0) {
							return;
						} else {
							singleChosen[from] = 1;
						}
					}
				}

				// clear the optinal flags
				straightStarted = false;
			}
		}

		byte singleCount = 0;
		for (byte i = 3; i <= 17; i++) {
			if (singleChosen[i] == 1) {
				singleCount++;
			}
		}

		// singles and single pairs can be carried by threes
		int totalSplits = currSplits + (straightChosen[0] + singleCount)
				- (singleCount + cSinglePair <= cThreeCount ? (singleCount + cSinglePair) : cThreeCount);

		// Uses <= so that ties also reach storeBestMoves and fill bestMoves2.
		if (totalSplits <= minSplits) {
			storeBestMoves(totalSplits);
		}
	}

	/**
	 * A lower total split count replaces bestMoves1 and invalidates bestMoves2; an equal total
	 * overwrites bestMoves2, which therefore holds the latest tie.
	 */
	private void storeBestMoves(int totalSplits) {

		byte[][] bestMovesTmp;
		if (totalSplits < minSplits) {
			bestMovesTmp = bestMoves1;
			me.setBM2Invalid();
			minSplits = totalSplits;
		} else {
			bestMovesTmp = bestMoves2;
			me.setBM2Valid();
		}

		int upperBound = straightChosen[0] * 2;
		for (int l = 0; l <= upperBound; l++) {
			bestMovesTmp[0][l] = straightChosen[l];
		}
		bestMovesTmp[1][0] = 0;
		// Singles are stored as plain values, starting at 3.
		for (int l = 3; l <= 17; l++) {
			if (singleChosen[l] == 1) {
				bestMovesTmp[1][0]++;
				bestMovesTmp[1][bestMovesTmp[1][0]] = (byte) l;
			}
		}

		upperBound = pairChosen[0] * 2;
		for (int l = 0; l <= upperBound; l++) {
			bestMovesTmp[2][l] = pairChosen[l];
		}
		upperBound = threeChosen[0] * 2;
		for (int l = 0; l <= upperBound; l++) {
			bestMovesTmp[3][l] = threeChosen[l];
		}
		upperBound = bombChosen[0];
		for (int l = 0; l <= upperBound; l++) {
			bestMovesTmp[4][l] = bombChosen[l];
		}
	}
}
