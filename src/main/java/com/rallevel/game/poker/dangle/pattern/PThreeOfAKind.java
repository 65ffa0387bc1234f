/*
 * Recognises a played group of one or more consecutive triples, optionally with one single or one
 * pair per triple, and suggests larger plays of the same shape from a hand. judgeSelected fills
 * length, maxValue, companyType and patnCards from the selected cards, and those fields become the
 * bar that hint, searchNextHint and hintMax must beat. Hints first look for a higher run of values
 * held exactly three times, plus matching companions. After that they fall back to four-of-a-kind
 * or the pair of values 16 and 17. hintStatus and hintMaxValue carry the search position between
 * calls.
 */
package com.rallevel.game.poker.dangle.pattern;

import com.rallevel.game.poker.dangle.data.GameR;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;

public final class PThreeOfAKind extends Pattern {
	public static final int NONE_COMPANY = 0;
	public static final int SINGLE_COMPANY = 1;
	public static final int PAIR_COMPANY = 2;

	/**
	 * Holds one of the three constants above; isLarger also requires it to match, so a triple with
	 * singles never beats a triple with pairs.
	 */
	private int companyType = NONE_COMPANY;

	public PThreeOfAKind() {
		patternType = PATTERN_THREEOFAKIND;
	}

	public boolean judgeSelected(ArrayList<Card> cardList) {
		int selectedNum, companyPer, value;
		boolean isTriple = false;

		selectedNum = judgeInitial(cardList);
		if (selectedNum < 3) {
			return false;
		}

		// Takes the first run of consecutive values held exactly three times. A later triple after
		// a gap stays in judgeMap and then fails the company checks. Example: 333 444 5 6 gives
		// length 2, maxValue 4 and selectedNum 2.
		for (value = 3; value < MAP_SIZE; value++) {
			if (judgeMap[value] != 3) {
				if (isTriple) {
					break;
				} else {
					continue;
				}
			} else {
				isTriple = true;
				selectedNum -= 3;
				length++;
				maxValue = value;
			}
		}

		// Values 16 and above cannot form a triple, and a run of two or more triples may not end
		// at 15.
		if (length == 0 || maxValue >= 16
				|| (length >= 2 && maxValue == 15)) {
			return false;
		}

		value = maxValue;
		for (int i = 0; i < length; i++) { // 将三同张对应牌点数位图区域清零
			judgeMap[value - i] = 0;
		}

		if (selectedNum == 0) { // 如果牌已选定完毕，同张判断完成。由此可推断，先判断同张再判断散牌的算法可行
			companyType = NONE_COMPANY;
			return true;
		}

		// Exactly one single or one pair per triple is accepted; for 333 444 5 6 the two leftover
		// cards equal length, so singles.
		if (selectedNum == length) {
			companyPer = SINGLE_COMPANY;
		} else if (selectedNum == length * 2) {
			companyPer = PAIR_COMPANY;
		} else {
			return false;
		}

		// Every remaining value must be held exactly companyPer times, so with singles a leftover
		// 55 is rejected, and with pairs a leftover single is.
		for (value = 3; value < MAP_SIZE; value++) {
			if (judgeMap[value] == 0 || judgeMap[value] == companyPer) {
				continue;
			} else {
				return false;
			}
		}

		/**
		 * 判断成功，重新编排顺序，先三张后散牌
		 */
		ArrayList<Card> patnCardsSorted = new ArrayList<Card>(
				patnCards.size());
		// minValue..maxValue marks the triple block; the two passes keep each block in its
		// original relative order.
		int minValue = maxValue - length + 1;
		Iterator<Card> iter = patnCards.iterator();
		while (iter.hasNext()) {
			Card card = iter.next();
			value = card.getValue();
			if ((value >= minValue) && (value <= maxValue)) {
				patnCardsSorted.add(card);
			}
		}
		iter = patnCards.iterator();
		while (iter.hasNext()) {
			Card card = iter.next();
			value = card.getValue();
			if ((value >= minValue) && (value <= maxValue)) {
				continue;
			} else {
				patnCardsSorted.add(card);
			}
		}
		patnCards = patnCardsSorted;

		if (companyPer == SINGLE_COMPANY) {
			companyType = SINGLE_COMPANY;
		} else {
			companyType = PAIR_COMPANY;
		}

		return true;
	}

	public boolean isLarger(Pattern p) {
		// The cast is only evaluated when the base comparison returned true, which requires both
		// patterns to have the same patternType.
		return super.isLarger(p)
				&& (companyType == ((PThreeOfAKind) p).companyType);
	}

	public int getCompanyType() {
		return companyType;
	}

	public Pattern factory() {
		return new PThreeOfAKind();
	}

	/************************** hint relative *****************************/
	public boolean hint(ArrayList<Card> cardList) {
		boolean result = true;
		byte[] company;

		// The base call rebuilds hintMap when a search starts and advances it; if nothing can be
		// offered, every card is deselected.
		if (!super.hint(cardList)) {
			Iterator<Card> iter = cardList.iterator();
			while (iter.hasNext()) {
				Card card = iter.next();
				card.unSelect();
			}
			return false;
		}

		if (hintStatus == 2) { // 炸弹
			selectHintCard(1, 4, cardList);
			return result;
		}

		if (companyType == NONE_COMPANY) {
			selectHintCard(length, 3, cardList);
			return result;
		}

		// Companions come from outside the triple run just hinted. If the hand cannot supply them,
		// the hint moves straight to bombs, and hintMaxValue 2 makes that search start at value 3.
		company = getHintCompany(hintMaxValue, length, true);
		if (company != null) {
			selectHintCard(length, 3, cardList);
			selectHintCompany(company, cardList, length);
			return result;
		} else {
			hintStatus = 2;
			hintMaxValue = 2;
			if (searchNextHint()) {
				selectHintCard(1, 4, cardList);
				return result;
			} else {
				// Nothing is left to offer, so the trace is reset and the next hint starts again
				// from the played pattern.
				clearHintTrace();
				for (Iterator<Card> iter = cardList.iterator(); iter.hasNext();) {
					Card card = iter.next();
					card.unSelect();
				}
				result = false;
			}
		}

		return result;
	}

	protected boolean searchNextHint() {
		boolean result = true;

		if (hintStatus == 0) { // 在hint(ArrayList cardList)中已保证了length 不为0且patternType不为4
			hintMaxValue = maxValue;
		}

		// A single triple may be of value 15, but a run of triples must end by 14, matching
		// judgeSelected.
		int maxValAllowed;
		if (length > 1) {
			maxValAllowed = 14;
		} else {
			maxValAllowed = 15;
		}
		if (hintStatus <= 1) {
			// Only values held exactly three times qualify, so a four-of-a-kind is never split
			// into a triple.
			if (searchALargePattern(length, 3, maxValAllowed, 3)) {
				hintStatus = 1;
				return result;
			} else {
				hintMaxValue = 2;
			}
		}

		// hintStatus 2 means a bomb is being hinted: exactly four of one value up to 17, or else
		// the 16 and 17 singles.
		if ((hintStatus <= 2) && searchALargePattern(1, 4, 17, 4)) {
			hintStatus = 2;
		} else {
			result = false;
		}

		return result;
	}

	/**
	 * Returns companion values outside minValue..maxVal with their count in index 0, or null if
	 * the hand holds too few. Exact-count buckets fill in ascending value order; quads (only when
	 * force) top up triples and triples top up pairs, so a pair may come from a larger group.
	 * Singles take real singles first, then pairs. Example: length 2, a 7 held once and a 9 held
	 * twice give {2, 7, 9}.
	 */
	private byte[] getHintCompany(int maxVal, int length, boolean force) {
		byte i;
		int minValue;
		byte[] single = new byte[length + 1];
		byte[] pair = new byte[length + 1];
		byte[] triple = new byte[length + 1];
		byte[] quad = new byte[length + 1];
		quad[0] = 0;
		triple[0] = 0;
		pair[0] = 0;
		single[0] = 0;

		minValue = maxVal - length + 1;
		for (i = 3; i < MAP_SIZE; i++) { // 从点数3开始
			if ((i > maxVal) || (i < minValue)) {
				switch (hintMap[i]) {
				case 1:
					if (single[0] < length) {
						single[0]++;
						single[single[0]] = i;
					}
					break;
				case 2:
					if (pair[0] < length) {
						pair[0]++;
						pair[pair[0]] = i;
					}
					break;
				case 3:
					if (triple[0] < length) {
						triple[0]++;
						triple[triple[0]] = i;
					}
					break;
				case 4:
					if (!force) {
						break;
					}
					if (quad[0] < length) {
						quad[0]++;
						quad[quad[0]] = i;
					}
					break;
				}
			}
		}

		for (i = 1; (i <= quad[0]) && (triple[0] < length); i++) {
			triple[0]++;
			triple[triple[0]] = quad[i];
		}
		for (i = 1; (i <= triple[0]) && (pair[0] < length); i++) {
			pair[0]++;
			pair[pair[0]] = triple[i];
		}

		if (companyType == SINGLE_COMPANY) {
			if (length > (single[0] + pair[0])) {
				return null;
			}
			for (i = 1; (i <= pair[0]); i++) {
				if (single[0] < length) {
					single[0]++;
					single[single[0]] = pair[i];
				} else {
					break;
				}
			}
			return single;
		} else if (companyType == PAIR_COMPANY) {
			if (length > pair[0]) {
				return null;
			}
			return pair;
		}

		return null;
	}

	/**
	 * 结合selectHintCompany 和 selectHintCard 保证了顺序的正确性
	 */
	private void selectHintCompany(byte[] company, ArrayList<Card> cardList,
			int length) {
		if (companyType == NONE_COMPANY) {
			return;
		}

		company[0] = 0; // 置0后排序时该元素仍位于下标0
		Arrays.sort(company);
		// Walks cardList from its end, which selectHintCard treats as the low-value end, matching
		// companion values in ascending order. For pairs the neighbouring card is selected too.
		// This must run after selectHintCard, since that call deselects everything first.
		int comIdx = 1, cardIdx = cardList.size() - 1;
		for (; cardIdx >= 0; cardIdx--) {
			if (cardList.get(cardIdx).getValue() == company[comIdx]) {
				cardList.get(cardIdx).select();
				if (companyType == PAIR_COMPANY) {
					cardList.get(cardIdx - 1).select();
					cardIdx--;
				}
				comIdx++;
				if (comIdx > length) {
					break;
				} else {
					continue;
				}
			}
		}
	}

	public Pattern hintMax(ArrayList<Card> cardList) {
		byte[] company;
		Pattern maxPtn;

		// Selects the highest triple run above the bar plus companions. A new instance then
		// re-judges the selection as a check, and any failure yields PEmpty.
		if (searchLargestPattern(cardList)) {
			selectHintCard(length, 3, cardList);
			if (companyType != NONE_COMPANY) {
				company = getHintCompany(hintMaxValue, length, true);
				if (company == null) {
					return new PEmpty();
				}
				selectHintCompany(company, cardList, length);
			}

			maxPtn = factory();
			if (maxPtn.judgeSelected(cardList) && maxPtn.isLarger(this)) {
				return maxPtn;
			}
			System.out
					.println("fatal error in PThreeOfAKind hintMax()");
		}

		return new PEmpty();
	}

	/**
	 * A remaining count of 1 or 2 overrides the shape's own sound; threeSound is indexed from
	 * value 3, so maxValue 3 uses entry 0.
	 */
	public void initSoundID(int remain, boolean initiate) {
		if (remain == 1) {
			soundID = GameR.remain1Warning;
		} else if (remain == 2) {
			soundID = GameR.remain2Warning;
		} else if (initiate) {
			if (length > 1) {
				soundID = GameR.threeStraightSound;
			} else if (companyType == NONE_COMPANY) {
				soundID = GameR.threeSound[maxValue - 3];
			} else if (companyType == SINGLE_COMPANY) {
				soundID = GameR.threeWithSingleSound;
			} else {
				soundID = GameR.threeWithPairSound;
			}
		} else {
			// One of the first three followSound entries is picked at random.
			soundID = GameR.followSound[GameR.random.nextInt(3)];
		}
	}
}
