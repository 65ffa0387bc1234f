/*
 * Base for the card shapes, holding the state that both judging and hinting rely on. Subclasses
 * validate selected cards through judgeInitial and judgeSelected, which record length (count of
 * consecutive values) and maxValue (top value), and isLarger compares by these. The same fields
 * serve as the bar for hints. hint counts the whole hand into hintMap and calls the subclass's
 * searchNextHint, which keeps its position in hintStatus and hintMaxValue across calls.
 * searchLargestPattern finds the highest run beating the bar for hintMax.
 */
package com.rallevel.game.poker.dangle.pattern;

import java.util.ArrayList;
import java.util.Iterator;

abstract public class Pattern {
	public static final int PATTERN_EMPTY = -1;
	public static final int PATTERN_STRAIGHT = 0;
	public static final int PATTERN_SINGLE = 1;
	public static final int PATTERN_PAIR = 2;
	public static final int PATTERN_THREEOFAKIND = 3;
	public static final int PATTERN_FOUROFAKIND = 4;

	/**
	 * Values index the maps directly, so card values must lie in 0..17.
	 */
	public static final int MAP_SIZE = 18; // 位图按牌点数直接索引

	protected int patternType;

	protected int judgeMap[] = null; // 存放判断形状辅助位图
	protected ArrayList<Card> patnCards = new ArrayList<Card>(); // 存放该牌型所有牌数据，并且按照牌形属性（如顺子是否含A、同张是否含散牌等）顺序排放
	protected int maxValue = 0;
	protected int length = 0;

	protected int soundID = 0;

	/**
	 * 0 means a fresh search from the played pattern; subclasses use higher values for later
	 * stages, and hintMaxValue holds the top value of the last hinted run.
	 */
	protected int hintStatus = 0;
	protected int hintMaxValue = 0;
	protected int hintIdx = 0;
	protected int hintMap[] = null;

	public abstract boolean judgeSelected(ArrayList<Card> cardList);

	public abstract Pattern factory();

	public int getPatternType() {
		return patternType;
	}

	public int getLength() {
		return length;
	}

	public int getMaxValue() {
		return maxValue;
	}

	/**
	 * Clears judgeMap and patnCards, then counts only selected cards per value and returns how
	 * many were selected.
	 */
	protected final int judgeInitial(ArrayList<Card> cardList) {
		Iterator<Card> iter;
		int i, selectedNum = 0;

		if (judgeMap == null) {
			judgeMap = new int[MAP_SIZE];
		}
		for (i = 0; i < judgeMap.length; i++) {
			judgeMap[i] = 0;
		}

		patnCards.clear();
		iter = cardList.iterator();
		while (iter.hasNext()) {
			Card card = iter.next();
			if (card.isSelected()) {
				judgeMap[card.getValue()]++;
				patnCards.add(card);
				selectedNum++;
			}
		}

		return selectedNum;
	}

	public boolean isLarger(Pattern p) {
		boolean result = false;

		if (patternType != p.patternType) {
			System.out.println("FATAL! try to compare different pattern ");
		} else {
			// Only runs of equal length compare, and the top value must be strictly higher; an
			// equal maxValue is not larger.
			if ((length == p.length) && (maxValue > p.maxValue)) {
				result = true;
			}
		}

		return result;
	}

	/**
	 * Flags every card of this pattern and returns how many were flagged.
	 */
	public int markForDelete() {
		Iterator<Card> iter = patnCards.iterator();
		int num = patnCards.size();
		while (iter.hasNext()) {
			Card card = iter.next();
			card.markForDelete();
		}
		return num;
	}

	public ArrayList<Card> getPatternCards() {
		return patnCards;
	}

	public boolean isEmptyPattern() {
		return patternType == PATTERN_EMPTY;
	}

	public boolean hint(ArrayList<Card> cardList) {
		boolean result = false;

		if (length <= 0) {
			return result;
		}

		// hintMap counts every card in the list, selected or not, and is rebuilt only when a new
		// search starts.
		if (hintStatus == 0) {
			if (hintMap == null) {
				hintMap = new int[MAP_SIZE];
			}
			for (int i = 0; i < hintMap.length; i++) {
				hintMap[i] = 0;
			}
			Iterator<Card> iter = cardList.iterator();
			while (iter.hasNext()) {
				Card card = iter.next();
				hintMap[card.getValue()]++;
			}
		}
		if (searchNextHint()) {
			result = true;
			return result;
		}
		// If the very first search finds nothing, the hand cannot beat the pattern. Otherwise the
		// search wraps: status returns to 0 and the first candidate is offered again.
		if (hintStatus == 0) {
			return result;
		} // 保证运行到这里时hintStatus不为0
		hintStatus = 0;
		searchNextHint();
		result = true;

		return result;
	}

	public void clearHintTrace() {
		hintStatus = 0;
	}

	protected void selectHintCard(int len, int xPerKind, ArrayList<Card> cardList) {
		int hintMinValue, cardIdx, idx;

		for (Iterator<Card> iter = cardList.iterator(); iter.hasNext();) {
			Card card = iter.next();
			card.unSelect();
		}

		// hintMaxValue 17 for a single four-card search marks the 16 and 17 pair, taken as the
		// first two cards of the list.
		if ((len == 1) && (hintMaxValue == 17) && (xPerKind == 4)) {
			cardList.get(0).select();
			cardList.get(1).select();
		} else {
			// Walks from the list's end and takes xPerKind cards backwards from each found
			// position, so equal values must be adjacent and values must rise towards the start.
			// Example: len 2 and hintMaxValue 5 select three cards each of 4 and 5 for triples.
			hintMinValue = hintMaxValue - len + 1;
			for (cardIdx = cardList.size() - 1; cardIdx >= 0; cardIdx--) {
				if (cardList.get(cardIdx).getValue() == hintMinValue) {
					for (idx = 0; idx < xPerKind; idx++) {
						cardList.get(cardIdx - idx).select();
					}
					hintMinValue++;
					if (hintMinValue <= hintMaxValue) {
						continue;
					} else {
						break;
					}
				}
			}
		}
	}

	protected boolean searchALargePattern(int len, int xPerKind,
			int maxValAllowed, int xPerKindLimt) {
		boolean result = true;
		int i, curLen = 0;
		boolean xPerKindLimtMeet = false;
		boolean ignoreXPKL = false;

		if (xPerKindLimt == 0) {
			xPerKindLimt = 4;
			ignoreXPKL = true;
		}

		// Starts one above the current run's lowest value: hintMaxValue 5 with len 2 starts at 5,
		// giving runs such as 5-6. Counts below xPerKind or above xPerKindLimt break the run; a
		// limit of 0 allows up to 4 and drops the exact-limit requirement.
		for (i = hintMaxValue - len + 2; i <= maxValAllowed; i++) {
			if ((hintMap[i] < xPerKind) || (hintMap[i] > xPerKindLimt)) {
				xPerKindLimtMeet = false;
				curLen = 0;
				continue;
			} else {
				if (hintMap[i] == xPerKindLimt) {
					xPerKindLimtMeet = true;
				}
				curLen++;
				if (curLen == len) {
					// A full window counts only if some value seen was held exactly xPerKindLimt
					// times; otherwise the window slides by one value.
					if (xPerKindLimtMeet || ignoreXPKL) {
						break;
					} else {
						curLen--;
					}
				}
			}
		}

		if (i <= maxValAllowed) {
			hintMaxValue = i;
		} else {
			// When no run exists, a single four-card search up to 17 can still return the 16 and
			// 17 singles, unless hintMaxValue is already above 15.
			if ((hintMaxValue > 15) || (len != 1) || (xPerKind != 4)
					|| (maxValAllowed != 17)
					|| (hintMap[17] != 1) || (hintMap[16] != 1)) {
				result = false;
			} else {
				hintMaxValue = 17;
				result = true;
			}
		}

		return result;
	}

	protected abstract boolean searchNextHint();

	public abstract Pattern hintMax(ArrayList<Card> cardList);

	protected boolean searchLargestPattern(ArrayList<Card> cardList) {
		int maxValAllowed, xPerKind, len, i, bound;
		boolean isFound = false;

		if ((length <= 0) || (patternType == PATTERN_FOUROFAKIND)) {
			return isFound;
		}

		if (hintMap == null) {
			hintMap = new int[MAP_SIZE];
		}
		for (i = 0; i < hintMap.length; i++) {
			hintMap[i] = 0;
		}
		Iterator<Card> iter = cardList.iterator();
		while (iter.hasNext()) {
			Card card = iter.next();
			hintMap[card.getValue()]++;
		}
		switch (patternType) {
		case PATTERN_STRAIGHT:
			maxValAllowed = 14;
			xPerKind = 1;
			break;
		case PATTERN_SINGLE:
			maxValAllowed = 17;
			xPerKind = 1;
			break;
		case PATTERN_PAIR:
			if (length > 1) {
				maxValAllowed = 14;
			} else {
				maxValAllowed = 15;
			}
			xPerKind = 2;
			break;
		case PATTERN_THREEOFAKIND:
			if (length > 1) {
				maxValAllowed = 14;
			} else {
				maxValAllowed = 15;
			}
			xPerKind = 3;
			break;
		default:
			return false;
		}

		boolean isSequence = false;
		len = 0;
		// bound is one above the current run's lowest value. Scanning down from maxValAllowed, the
		// first qualifying value becomes the top only if it exceeds maxValue, and counts of at
		// least xPerKind are accepted. Example: one triple with maxValue 8 and three 15s gives
		// hintMaxValue 15.
		bound = maxValue - length + 2;

		for (i = maxValAllowed; i >= bound; i--) {
			if (hintMap[i] >= xPerKind) {
				if (!isSequence) {
					if (i > maxValue) {
						isSequence = true;
						hintMaxValue = i;
					} else {
						break;
					}
				}
				len++;
				if (len == length) {
					isFound = true;
					break;
				}
			} else {
				isSequence = false;
				len = 0;
			}
		} // for(i=maxValAllowed;i>=bound;i--)

		return isFound;
	}

	public abstract void initSoundID(int remain, boolean initiate);

	public int getSoundID() {
		return soundID;
	}

	public String toString() {
		return ("type = " + patternType + " maxValue = " + maxValue + "length = " + length);
	}

	/**
	 * Only four-of-a-kind patterns can be bombs, and that decision is delegated to PFourOfAKind.
	 */
	public boolean bomb() {
		if (patternType != PATTERN_FOUROFAKIND) {
			return false;
		} else {
			return ((PFourOfAKind) this).isBomb();
		}
	}

}
