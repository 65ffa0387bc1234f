/*
 * Decides an AI player's moves in a landlord-versus-peasants card game: a bid level, an answer to
 * the current pattern (or a pass), and a pattern to lead with. Each public entry point reloads the
 * hand and one or two decompositions of it ("best moves": rows of straights, singles, pair runs,
 * three runs and bombs) from the owning PlayerAI. The helper methods then try the first
 * decomposition and fall back to the second. A move is made by selecting Card objects in the
 * shared cardList and returning a Pattern whose judgeSelected accepted that selection, while the
 * shared emptyPattern stands for a pass. Bidding and normal leads first split a decomposition into
 * a kept "upper" part of strong patterns and a "lower" part to play off first.
 */
package com.rallevel.game.poker.dangle.util;

import android.util.Log;

import com.rallevel.game.poker.dangle.pattern.Card;
import com.rallevel.game.poker.dangle.pattern.PEmpty;
import com.rallevel.game.poker.dangle.pattern.PFourOfAKind;
import com.rallevel.game.poker.dangle.pattern.PPair;
import com.rallevel.game.poker.dangle.pattern.PSingle;
import com.rallevel.game.poker.dangle.pattern.PStraight;
import com.rallevel.game.poker.dangle.pattern.PThreeOfAKind;
import com.rallevel.game.poker.dangle.pattern.Pattern;

import java.util.ArrayList;
import java.util.Arrays;

public class AIStrategy {
	/**
	 * Follow modes passed to followChoose: FOLLOW_ALLY and FOLLOW_ENEMY pick from a decomposition
	 * under a value cap, which is lower for an ally, while FOLLOW_ENEMY_MAX hands the choice to
	 * the target's hintMax over the whole hand.
	 */
	public final static int FOLLOW_ALLY = 1;
	public final static int FOLLOW_ENEMY = 2;
	public final static int FOLLOW_ENEMY_MAX = 3;

	/**
	 * Each pair, straight and three attempt resets this flag and sets it only when its answer had
	 * to break a longer run; the caller reads it right after the attempt to decide whether the
	 * second decomposition gives an unbroken answer instead.
	 */
	private boolean followChooseSplited = false;
	
	private PlayerAI me;

	private ArrayList<Card> cardList;
	/**
	 * Decomposition layout used throughout: rows 0 (straights), 2 (pair runs) and 3 (three runs)
	 * hold a count at [r][0] followed by (max, min) value pairs, while rows 1 (singles) and 4
	 * (bombs) hold a count followed by one value each. The count bounds every loop. bestMoves2 is
	 * null whenever the player reports no valid second decomposition.
	 */
	private byte[][] bestMoves1;
	private byte[][] bestMoves2;

	/**
	 * Companion value (TC) and companion type (TCT) for each three value in bm1Upper[3], filled by
	 * threeSelector in the order its runs were added; initiateNormalUpperThree finds a run's slots
	 * by summing the lengths of the runs before it.
	 */
	private byte[] bm1UpperTC = new byte[6];
	private byte[] bm1UpperTCT = new byte[6];
	private byte[][] bm1Upper = new byte[5][];

	/**
	 * Same three tables for the second decomposition; swapBestMoves exchanges them with the bm1
	 * set so that each upper part stays paired with its own lower part.
	 */
	private byte[] bm2UpperTC = new byte[6];
	private byte[] bm2UpperTCT = new byte[6];
	private byte[][] bm2Upper = new byte[5][];

	/**
	 * One shared pass result; callers test isEmptyPattern on it rather than comparing with null.
	 */
	private PEmpty emptyPattern = new PEmpty();

	private String TAG = "AIStrategy";

	/**
	 * Both upper tables are allocated once here and refilled in place by bestMovesSelector, which
	 * resets each row count at [r][0] before every split.
	 */
	public AIStrategy(PlayerAI _me) {
		me = _me;
		initBMUpperArray(bm1Upper);
		initBMUpperArray(bm2Upper);
	}

	// returns a bid level from 0 to 3
	public int bid() {
		// Starts at the top level, which is kept when the lower part holds two or fewer non-bomb
		// patterns.
		int re = 3;
		
		cardList = me.getCardList();
		bestMoves1 = me.getBestMoves1();
		
		// Splits bestMoves1 in place: bombs and strong patterns move into bm1Upper, so the lower
		// count below excludes them.
		bestMovesSelector(bestMoves1, bm1Upper, bm1UpperTC, bm1UpperTCT);
		
		int upperPatternCount = 0;
		for(int i = 0; i < bm1Upper.length; i++)
			upperPatternCount += bm1Upper[i][0];
		// Having no strong pattern at all (no upper straight, single, pair, three or bomb) means
		// no bid.
		if(upperPatternCount == 0)
			return 0;
		
		int lowerPatternCount = remainPatternCountBombExclude(bestMoves1);
		// Each band of more lower patterns lowers the level by one, and holding any bomb lifts it
		// by one. Example: 5 lower patterns with an upper bomb give 2, 5 without a bomb give 1,
		// and 7 without a bomb give 0.
		if (lowerPatternCount > 2) {
			if (lowerPatternCount <= 4)
				re = (bm1Upper[4][0] == 0) ? 2 : 3;
			else if (lowerPatternCount <= 6) 
				re = (bm1Upper[4][0] == 0) ? 1 : 2;
			else
				re = (bm1Upper[4][0] == 0) ? 0 : 1;
		}

		return re;
	}

	/**
	 * Returns a pattern that beats target, or emptyPattern to pass; ownerId identifies the player
	 * who played target. A finishing move is tried first, and only if there is none do the
	 * role-specific tables below choose by both neighbours' remaining cards, who owns the round
	 * and who is an ally.
	 */
	public Pattern follow(Player nxtPlayer, Player prePlayer, Pattern target,
			int ownerId) {
		cardList = me.getCardList();
		bestMoves1 = me.getBestMoves1();
		// Reloaded on every call because the hand changes between turns; all helper methods read
		// these fields rather than taking them as arguments.
		bestMoves2 = me.isBM2Valid() ? me.getBestMoves2() : null;

		int nxtRemain = nxtPlayer.getRemainCount();
		boolean nxtIsAlly = me.getPlayerRole() == nxtPlayer.getPlayerRole();
		int preRemain = prePlayer.getRemainCount();
		boolean preIsAlly = me.getPlayerRole() == prePlayer.getPlayerRole();

		// This check only logs; the method still goes on when both neighbours share this role or
		// there is nothing to beat.
		if((nxtIsAlly && preIsAlly) || target.isEmptyPattern())
			Log.e(TAG, "fatal error in AIStrategy follow nxtIsAlly=" + nxtIsAlly + 
					" preIsAlly=" + preIsAlly + " targetIsEmpty=" + target.isEmptyPattern());

		Pattern re;
		
		// trying to follow Pattern
		for (Card one : cardList) one.unSelect();
		// Cards were unselected just before this call, so a selection left over from an earlier
		// turn cannot leak into the pattern judged here.
		re = followWithoutQuestion(target);

		// have to think
		if (re.isEmptyPattern()) {
			// Once no finishing move exists, a four-of-a-kind target is passed by both roles.
			if (target.getPatternType() == Pattern.PATTERN_FOUROFAKIND) {
				re = emptyPattern;
			} else {
				// Each flag is 1 when, in turn, next has more than 2 cards, previous has more than
				// 2 cards, the round owner is not the next player, and the next player is not an
				// ally.
				int nxtRemainMoreThan2 = (nxtRemain > 2) ? 1 : 0;
				int preRemainMoreThan2 = (preRemain > 2) ? 1 : 0;
				int ownerIsPre = (nxtPlayer.getID() == ownerId) ? 0 : 1;
				int pIsAlly = (nxtIsAlly) ? 0 : 1;

				if (me.getPlayerRole() == Player.ROLE_LANDLORD) {
					// status digits: next remains more than 2, previous remains
					// more than 2, owner is not the next player
					int status = ((nxtRemainMoreThan2 * 10 + preRemainMoreThan2) * 10 + ownerIsPre);
					int pType = target.getPatternType();

					// Status 0 (both neighbours down to 2 or fewer cards, next owns the round) is
					// folded into case 1, so all eight statuses reach a named case. Example: next
					// has 6 cards, previous has 1 and owns the round, giving (1*10+0)*10+1 = 101,
					// which plays the strongest hint measured against the previous player.
					switch ((status == 0) ? 1 : status) {
					case 100:
						re = followChoose(target, nxtRemain, FOLLOW_ENEMY);
						break;
					case 110:
						re = followChoose(target, nxtRemain, FOLLOW_ENEMY);
						break;
					case 1:
						// With both enemies nearly out, a single or a lone pair is beaten with the
						// strongest hint; longer shapes first try a cheap answer and fall back to
						// the strongest.
						if (pType == Pattern.PATTERN_SINGLE
								|| (pType == Pattern.PATTERN_PAIR && target.getLength() == 1))
							re = followChoose(target, nxtRemain,
									FOLLOW_ENEMY_MAX);
						else {
							re = followChoose(target, nxtRemain, FOLLOW_ENEMY);
							re = re.isEmptyPattern() ? followChoose(target,
									nxtRemain, FOLLOW_ENEMY_MAX) : re;
						}
						break;
					case 101:
						re = followChoose(target, preRemain, FOLLOW_ENEMY_MAX);
						break;
					case 11:
						// Case 11 (next down to 2 or fewer, previous owns the round) uses the
						// strongest hint only when a single faces a next player with 1 card or a
						// pair faces one with 2.
						re = ((pType == Pattern.PATTERN_SINGLE && nxtRemain == 1) || (pType == Pattern.PATTERN_PAIR && nxtRemain == 2)) ? followChoose(
								target, preRemain, FOLLOW_ENEMY_MAX)
								: followChoose(target, preRemain, FOLLOW_ENEMY);
						break;
					case 111:
						re = followChoose(target, preRemain, FOLLOW_ENEMY);
						break;
					case 10:
						re = followChoose(target, nxtRemain, FOLLOW_ENEMY_MAX);
						break;
					default:
						re = emptyPattern;
					}
				} else {
					// when suppressed and the previous player owns the round,
					// an AI civilian on either side makes me pass
					if (me.isSuppressed() && ownerId == prePlayer.getID()) {
						// These early returns also skip the bomb checks below.
						if (prePlayer.getPlayerRole() == Player.ROLE_PEASANT
								&& prePlayer.getPlayerType() == Player.PLAYER_COMPUTER) {
							re = emptyPattern;
							return re;							
						}
						if (nxtPlayer.getPlayerRole() == Player.ROLE_PEASANT
								&& nxtPlayer
										.getPlayerType() == Player.PLAYER_COMPUTER) {
							re = emptyPattern;
							return re;							
						}
					}

					// When the landlord neighbour has 2 or fewer cards a bomb may be played, and
					// the other neighbour is passed in as the ally to suppress on success. The
					// landlord is taken to be the next player whenever the previous player is not.
					if (prePlayer.getPlayerRole() == Player.ROLE_LANDLORD) {
						if (preRemain <= 2)
							re = followLandlordLessThanTwoBombTarget(target, preRemain, nxtPlayer);
					} else {
						if(nxtRemain <=2)
							re = followLandlordLessThanTwoBombTarget(target, nxtRemain, prePlayer);
					}
					// re is still the empty pass from followWithoutQuestion unless a bomb was just
					// chosen.
					if(!re.isEmptyPattern()) return re;

					// status digits: next remains more than 2, previous remains
					// more than 2, owner is not the next player, next player is
					// not an ally
					int status = ((nxtRemainMoreThan2 * 10 + preRemainMoreThan2) * 10 + ownerIsPre) * 10 + pIsAlly;
					int pType = target.getPatternType();
					// All sixteen flag combinations have their own case. Example: next is an ally
					// with 8 cards, and previous is the landlord with 1 card and owns the round,
					// which no bomb answered. This gives (1*10+0)*10+1 = 101, then *10+0 = 1010: a
					// single is beaten with the strongest hint, and other shapes get a cheap
					// answer falling back to the strongest.
					switch (status) {
					case 0:
						re = (nxtRemain == 1) ? followAllyRemainSingleBombTarget(target)
								: emptyPattern;
						break;
					case 1:
						if ((nxtRemain == 1 && pType == Pattern.PATTERN_SINGLE)
								|| (nxtRemain == 2 && pType == Pattern.PATTERN_PAIR && target.getLength() == 1))
							re = followChoose(target, nxtRemain,
									FOLLOW_ENEMY_MAX);
						else {
							re = followChoose(target, nxtRemain, FOLLOW_ENEMY);
							re = re.isEmptyPattern() ? followChoose(target,
									nxtRemain, FOLLOW_ENEMY_MAX) : re;
						}
						break;
					case 10:
						if (nxtRemain == 1) {
							re = followAllyRemainSingleBombTarget(target);
							re = re.isEmptyPattern() ? followChoose(target,
									preRemain, FOLLOW_ENEMY_MAX) : re;
						} else {
							re = followChoose(target, preRemain,
									FOLLOW_ENEMY_MAX);
						}
						break;
					case 11:
						// Case 11: next is an enemy with 2 or fewer cards and previous owns the
						// round. The method passes except on a single, or on a lone pair when next
						// does not hold exactly 1 card, and those are met with the strongest hint.
						re = ((pType != Pattern.PATTERN_SINGLE && pType != Pattern.PATTERN_PAIR) || (pType == Pattern.PATTERN_PAIR && (target
								.getLength() != 1 || nxtRemain == 1))) ? emptyPattern
								: followChoose(target, preRemain,
										FOLLOW_ENEMY_MAX);
						break;
					case 100:
						re = (nxtRemain == 1) ? followAllyRemainSingleBombTarget(target)
								: emptyPattern;
						break;
					case 111:
						re = ((pType == Pattern.PATTERN_SINGLE && nxtRemain == 1) || (pType == Pattern.PATTERN_PAIR
								&& nxtRemain == 2 && target.getLength() == 1)) ? followChoose(
								target, preRemain, FOLLOW_ENEMY_MAX)
								: followChoose(target, preRemain, FOLLOW_ALLY);
						break;
					case 110:
						if (nxtRemain == 1)
							re = followAllyRemainSingleBombTarget(target);
						// Case 110: next is an ally with 2 or fewer cards and previous owns the
						// round. A bomb is tried only when the ally holds 1 card. Then a single of
						// 9 or lower facing an ally with 1 card, or a lone pair of 7 or lower
						// facing an ally with 2, is let through, and anything else gets a cheap
						// answer.
						if (re.isEmptyPattern())
							re = (nxtRemain == 1 && pType == Pattern.PATTERN_SINGLE && target
									.getMaxValue() <= 9)
									|| (nxtRemain == 2
											&& pType == Pattern.PATTERN_PAIR
											&& target.getLength() == 1 && target
											.getMaxValue() <= 7) ? emptyPattern
									: followChoose(target, preRemain,
											FOLLOW_ENEMY);
						break;
					case 101:
						re = followChoose(target, nxtRemain, FOLLOW_ENEMY_MAX);
						break;
					case 1011:
						re = emptyPattern;
						break;
					case 1001:
						re = followChoose(target, nxtRemain, FOLLOW_ENEMY);
						break;
					case 1101:
						re = followChoose(target, nxtRemain, FOLLOW_ENEMY);
						break;
					case 1111:
						re = followChoose(target, preRemain, FOLLOW_ALLY);
						break;
					case 1100:
						re = followChoose(target, nxtRemain, FOLLOW_ALLY);
						break;
					case 1110:
						re = followChoose(target, preRemain, FOLLOW_ENEMY);
						break;
					case 1000:
						re = followChoose(target, nxtRemain, FOLLOW_ALLY);
						break;
					case 1010:
						if ((pType == Pattern.PATTERN_SINGLE) || (preRemain == 2
								&& pType == Pattern.PATTERN_PAIR && target.getLength() == 1))
							re = followChoose(target, preRemain, FOLLOW_ENEMY_MAX);
						else {
							re = followChoose(target, preRemain, FOLLOW_ENEMY);
							re = re.isEmptyPattern() ? followChoose(target,
									preRemain, FOLLOW_ENEMY_MAX) : re;
						}
						break;
					default:
						re = emptyPattern;
					}
				}
			}
		}

		return re;
	}

	/**
	 * The same two-step shape recurs in every wrapper below: try bestMoves1, and try bestMoves2
	 * only when it exists and the first attempt passed.
	 */
	private Pattern followWithoutQuestion(Pattern target) {
		Pattern re = followWithoutQuestionAttempt(target, bestMoves1);
		if(re.isEmptyPattern() && bestMoves2 != null){
			re = followWithoutQuestionAttempt(target, bestMoves2);
		}
		
		return re;
	}
	
	/**
	 * Looks for a move that finishes or nearly finishes the hand. With a bomb, it plays the last
	 * bomb entry when at most one other pattern would remain. Without a bomb, it plays the whole
	 * hand as one pattern of target's type when exactly one pattern remains.
	 */
	private Pattern followWithoutQuestionAttempt(Pattern target, byte[][] bestMoves){
		Pattern re;

		// if you have bomb and the moves have only one basic pattern
		if (bestMoves[4][0] != 0) {
			// if your bomb is even smaller than Target's, return
			// immediately

			if (target.getPatternType() == Pattern.PATTERN_FOUROFAKIND
					&& ((PFourOfAKind) target).isBomb()) {
				// The last bomb entry is the one compared with a bomb target; if it is lower the
				// method passes without trying other bombs.
				if (bestMoves[4][bestMoves[4][0]] < target.getMaxValue())
					re = emptyPattern;
				else if (remainPatternCountBombExclude(bestMoves) <= 1) {
					selectCard(bestMoves[4][bestMoves[4][0]], 1, 4);
					re = new PFourOfAKind();
					if (!re.judgeSelected(cardList) || !re.isLarger(target)) {
						Log.e(TAG, "fatal in followWithoutQuestion");
						re = emptyPattern;
					}
				} else
					re = emptyPattern;
			}

			// play the largest bomb when at most one other pattern remains
			else if (remainPatternCountBombExclude(bestMoves) <= 1) {
				selectCard(bestMoves[4][bestMoves[4][0]], 1, 4);
				re = new PFourOfAKind();
				if (!re.judgeSelected(cardList) || !re.isLarger(target)) {
					Log.e(TAG, "fatal in followWithoutQuestion");
					re = emptyPattern;
				}
			} else
				re = emptyPattern;
		}

		else if (target.getPatternType() != Pattern.PATTERN_FOUROFAKIND
				&& remainPatternCountBombExclude(bestMoves) == 1) {
			// Selects the whole hand and gives it to a pattern from target.factory(); its judge
			// and isLarger checks decide whether that one remaining pattern can be played on
			// target.
			for (Card one : cardList)
				one.select();
			re = target.factory();
			if (!re.judgeSelected(cardList) || !re.isLarger(target)) {
				re = emptyPattern;
			}
		} else
			re = emptyPattern;

		return re;
	}

	// return the number of remaining patterns excluding bombs, where threes
	// take singles or single pairs as companions
	private int remainPatternCountBombExclude(byte[][] bestMoves) {
		// Each three run of length L absorbs L singles or L single pairs as companions, so those
		// are not counted on their own; pair runs longer than one pair always count as their own
		// patterns.
		if (bestMoves[3][0] != 0) { // if there is three
			// the number of single pairs
			int sPairCount = 0;
			for (int i = 1; i <= bestMoves[2][0] * 2 - 1; i += 2) {
				if (bestMoves[2][i] == bestMoves[2][i + 1])
					sPairCount++;
			}

			int patternCount = bestMoves[0][0] + bestMoves[3][0]
					+ (bestMoves[2][0] - sPairCount);
			int singleCount = bestMoves[1][0];

			for (int i = 1; i <= bestMoves[3][0] * 2 - 1; i += 2) {
				int len = bestMoves[3][i] - bestMoves[3][i + 1] + 1;
				// Companions are drawn from the scarcer kind first. Example: 1 straight, 1 three,
				// 3 singles and 2 single pairs give 1 + 1 + (2 - 2) = 2. Singles are not fewer
				// than pairs, so one pair is absorbed, and the total is 2 + 3 + 1 = 6.
				if (singleCount < sPairCount) {
					if (singleCount >= len)
						singleCount -= len;
					else if (sPairCount >= len)
						sPairCount -= len;
				} else {
					if (sPairCount >= len)
						sPairCount -= len;
					else if (singleCount >= len)
						singleCount -= len;
				}
			}
			patternCount += singleCount + sPairCount;
			return patternCount;
		} else { // no three
			// Without threes every entry of the other three rows is one pattern.
			return bestMoves[0][0] + bestMoves[1][0] + bestMoves[2][0];
		}

	}

	// bomb the target when an ally has a single card left
	private Pattern followAllyRemainSingleBombTarget(Pattern target) {
		Pattern re = followAllyRemainSingleBombTargetAttempt(target, bestMoves1);
		if(re.isEmptyPattern() && bestMoves2 != null){
			re = followAllyRemainSingleBombTargetAttempt(target, bestMoves2);
		}
		
		return re;
	}

	/**
	 * Bombs with the last bomb entry unless target is a higher bomb. The loop walks the hand from
	 * its end, where selectCard expects the low values, and stops at the first card above 10. It
	 * bombs at the first card of 10 or lower whose value differs from the bomb, so if every such
	 * card belongs to the bomb, or there is none, it passes.
	 */
	private Pattern followAllyRemainSingleBombTargetAttempt(Pattern target, byte[][] bestMoves){
		if (bestMoves[4][0] != 0) {
			if (target.getPatternType() == Pattern.PATTERN_FOUROFAKIND
					&& ((PFourOfAKind) target).isBomb()
					&& target.getMaxValue() > bestMoves[4][bestMoves[4][0]])
				return emptyPattern;
			// bomb only when a card of value 10 or lower is not part of the bomb
			for (int i = cardList.size() - 1; i >= 0
					&& cardList.get(i).getValue() <= 10; i--) {
				if (cardList.get(i).getValue() != bestMoves[4][bestMoves[4][0]]) {
					PFourOfAKind kind = new PFourOfAKind();
					selectCard(bestMoves[4][bestMoves[4][0]], 1, 4);
					if (!kind.judgeSelected(cardList)
							|| !kind.isLarger(target)) {
						Log.e(TAG, "fatal in allyRemainSingleBombTarget");
						return emptyPattern;
					} else
						return kind;
				}
			}
		}
		return emptyPattern;
	}
	
	private Pattern followLandlordLessThanTwoBombTarget(Pattern target, int LlRemain, Player ally){
		Pattern re;
		re = followLandlordLessThanTwoBombTargetAttempt(target, LlRemain, ally, bestMoves1);
		if(re.isEmptyPattern() && bestMoves2 != null){
			re = followLandlordLessThanTwoBombTargetAttempt(target, LlRemain, ally, bestMoves2);
		}
		return re;
	}
	
	/**
	 * Bombs only if no higher bomb is the target and the threes can carry all but one leftover:
	 * all but one single against a landlord with 1 card, or all but one of the singles and single
	 * pairs together against one with 2. Example: landlord with 1 card, 3 singles, three runs
	 * totalling 2 values: 2 >= 3 - 1, so the bomb is played.
	 */
	private Pattern followLandlordLessThanTwoBombTargetAttempt(Pattern target, int LlRemain, Player ally, byte[][] bestMoves){
		Pattern re;

		if (LlRemain > 2)
			re = emptyPattern;

		else {
			boolean OK = false;
			// if your bomb is not less than target
			if (bestMoves[4][0] != 0
					&& (target.getPatternType() != Pattern.PATTERN_FOUROFAKIND
							|| !((PFourOfAKind) target).isBomb()
							|| target.getMaxValue() <= bestMoves[4][bestMoves[4][0]])) {
				int threeCount = 0;
				for (int j = 1; j <= bestMoves[3][0] * 2 - 1; j += 2) {
					threeCount += bestMoves[3][j] - bestMoves[3][j + 1] + 1;
				}

				if (LlRemain == 1) {
					if (threeCount >= bestMoves[1][0] - 1)
						OK = true;
				} else {
					int singlePairCount = 0;
					for (int i = 1; i <= bestMoves[2][0] * 2 - 1; i += 2) {
						if (bestMoves[2][i] == bestMoves[2][i + 1])
							singlePairCount++;
					}
					if (threeCount >= bestMoves[1][0] + singlePairCount - 1)
						OK = true;
				}
			}

			if (OK) {
				PFourOfAKind kind = new PFourOfAKind();
				re = kind;
				selectCard(bestMoves[4][bestMoves[4][0]], 1, 4);
				// A judged, larger bomb also suppresses a computer ally; the peasant branch of
				// follow() passes early while me.isSuppressed() holds.
				if (!kind.judgeSelected(cardList) || !kind.isLarger(target)) {
					Log.e(TAG, "fatal in landLordRemainLessThanTwoBombTarget");
					re = emptyPattern;
				} else {
					// A computer player is an AI player, so the cast to PlayerAI holds.
					if(ally.getPlayerType() == Player.PLAYER_COMPUTER)
						((PlayerAI)ally).suppress();
				}
			} else
				re = emptyPattern;
		}

		return re;
	}
	
	// bombs are never chosen here
	private Pattern followChoose(Pattern target, int ownerRemain, int followType) {
		Pattern re;
		if (target.getPatternType() == Pattern.PATTERN_FOUROFAKIND)
			re = emptyPattern;
		else {
			// The max mode ignores the decompositions and uses target's own hint over the whole
			// hand; the other modes dispatch by type, and any type besides single, pair, three and
			// straight passes.
			if (followType == FOLLOW_ENEMY_MAX) {
				re = target.hintMax(cardList);
			}

			else {
				boolean followAlly = followType == FOLLOW_ALLY;
				switch (target.getPatternType()) {
				case Pattern.PATTERN_SINGLE:
					re = followChooseSingle(target, ownerRemain, followAlly);
					break;
				case Pattern.PATTERN_PAIR:
					re = followChoosePair(target, ownerRemain, followAlly);
					break;
				case Pattern.PATTERN_THREEOFAKIND:
					re = followChooseThree(target, ownerRemain, followAlly);
					break;
				case Pattern.PATTERN_STRAIGHT:
					re = followChooseStraight(target, ownerRemain, followAlly);
					break;
				default:
					re = emptyPattern;
				}
			}
		}

		return re;
	}

	/**
	 * Gets a value from either decomposition, then selects one card of that value and confirms
	 * that it beats target.
	 */
	private Pattern followChooseSingle(Pattern target, int ownerRemain,
			boolean followAlly) {
		Pattern re;
		int select = -1;

		select = followChooseSingleAttempt(target, ownerRemain, followAlly, bestMoves1);
		select = (select == -1 && bestMoves2 != null) ? 
				followChooseSingleAttempt(target, ownerRemain, followAlly, bestMoves2) : select;
		
		if (select == -1)
			re = emptyPattern;
		else {
			re = target.factory();
			selectCard(select, 1, 1);
			if (!re.judgeSelected(cardList) || !re.isLarger(target)) {
				Log.e(TAG, "fatal in followChooseSingle");
				re = emptyPattern;
			}
		}

		return re;
	}
	
	private int followChooseSingleAttempt(Pattern target, int ownerRemain,
			boolean followAlly, byte[][] bestMoves) {
		int size = bestMoves[1][0];

		// take the first available single
		int index = 1;
		// Cap on the singles scan: 17 against an enemy; for an ally, 13 when the owner still has
		// 10 or more cards, else 10. Example: following an ally with 6 cards on a target of 8,
		// only a single of 9 or 10 is played.
		int communiAllowedMaxValue = 17;
		if (followAlly)
			communiAllowedMaxValue = (ownerRemain >= 10) ? 13 : 10;

		// The scan stops at the first single above the cap and treats the row as ascending, so it
		// returns the first single above target.
		for (; index <= size && bestMoves[1][index] <= communiAllowedMaxValue; index++) {
			if (bestMoves[1][index] > target.getMaxValue())
				return bestMoves[1][index];
		}

		// against an enemy, use a card of value 15
		if (!followAlly && target.getMaxValue() < 15) {
			// Any card of value 15 qualifies, including one that belongs to a pair, three or bomb
			// in the decomposition.
			for (int i = 0; i < cardList.size(); i++) {
				if (cardList.get(i).getValue() == 15)
					return 15;
			}
		}

		// When the last bomb entry is 17 and the owner has 8 or fewer cards, one card of value 16
		// is played out of that bomb.
		if (!followAlly && target.getMaxValue() <= 15
				&& ownerRemain <= 8 && bestMoves[4][0] != 0
				&& bestMoves[4][bestMoves[4][0]] == 17)
			return 16;
		
		return -1;
		
	}

	private Pattern followChoosePair(Pattern target, int ownerRemain,
			boolean followAlly) {
		Pattern re;

		int select = followChoosePairAttempt(target, ownerRemain,
				followAlly, bestMoves1);
		int selectTmp;
		// If the first decomposition only succeeded by breaking a run, the second is tried and
		// wins only when it needed no break, since followChooseSplited now reflects the second
		// attempt. If the first found nothing, the second's answer is taken as it stands.
		if(select != -1){
			if(followChooseSplited && bestMoves2 != null){
				selectTmp = followChoosePairAttempt(target, ownerRemain, followAlly, bestMoves2);
						
				if(selectTmp != -1 && !followChooseSplited)
					select = selectTmp;
			}
		}else if(bestMoves2 != null){
			select = followChoosePairAttempt(target, ownerRemain, followAlly, bestMoves2);
		}
		
		if (select == -1)
			re = emptyPattern;
		else {
			re = target.factory();
			// select is the top value of the run; selectCard takes target.getLength() consecutive
			// values ending there, two cards each.
			selectCard(select, target.getLength(), 2);
			if (!re.judgeSelected(cardList) || !re.isLarger(target)) {
				re = emptyPattern;
				Log.e(TAG, "fatal in followChoosePair");
			}

		}

		return re;
	}

	private int followChoosePairAttempt(Pattern target, int ownerRemain,
			boolean followAlly, byte[][] bestMoves) {
		followChooseSplited = false;
		int size = bestMoves[2][0];

		int i = 1;
		// Cap on the run's top value: 14 against an enemy, 10 for an ally. A direct answer must
		// also match target's length exactly.
		int communiAllowedMaxValue = 14;
		if (followAlly)
			communiAllowedMaxValue = 10;

		int tmp;
		for (; i <= size * 2 - 1
				&& bestMoves[2][i] <= communiAllowedMaxValue; i += 2) {
			if (bestMoves[2][i] > target.getMaxValue()) {
				tmp = bestMoves[2][i] - bestMoves[2][i + 1] + 1;
				if (tmp == target.getLength())
					return bestMoves[2][i];
			}
		}

		// if find no suitable pair, split to follow an enemy
		if (!followAlly) {
			followChooseSplited = true;
			for (i = 1; i <= size * 2 - 1
					&& bestMoves[2][i] <= communiAllowedMaxValue; i += 2) {
				if (bestMoves[2][i] > target.getMaxValue()) {
					int len = bestMoves[2][i] - bestMoves[2][i + 1] + 1;

					// A run one pair longer plays its lower part (top value max - 1) when that
					// still beats target, else its upper part; a run at least 3 pairs longer plays
					// its top end, leaving 3 or more pairs. Example: target 5-6 against run 6-8
					// returns 7 and plays 6-7; against run 4-8 it returns 8, plays 7-8 and leaves
					// 4-6.
					if (len == target.getLength() + 1)
						return (bestMoves[2][i] - 1 > target.getMaxValue()) ? bestMoves[2][i] - 1 : bestMoves[2][i];
					if (len - target.getLength() >= 3)
						return bestMoves[2][i];
				}
			}
			// use a pair of value 15 against a single pair from 11 to 14
			if (target.getLength() == 1
					&& target.getMaxValue() >= 11 && target
							.getMaxValue() < 15) {
				// Two adjacent cards of 15 are needed, since equal values sit together in the
				// hand; they may come from a three or a bomb.
				for (i = 0; i < cardList.size(); i++) {
					if (cardList.get(i).getValue() == 15) {
						if (i + 1 < cardList.size()
								&& cardList.get(i + 1).getValue() == 15)
							return 15;
					}
				}
			}
		}
		
		return -1;

	}

	private Pattern followChooseStraight(Pattern target, int ownerRemain,
			boolean followAlly) {
		Pattern re;
		int select = followChooseStraightAttempt(target, ownerRemain, followAlly, bestMoves1);
		int selectTmp;
		// Same rule for the second decomposition as in followChoosePair.
		if(select != -1){
			if(followChooseSplited && bestMoves2 != null){
				selectTmp = followChooseStraightAttempt(target, ownerRemain, followAlly, bestMoves2);
						
				if(selectTmp != -1 && !followChooseSplited)
					select = selectTmp;
			}
		}else if(bestMoves2 != null){
			select = followChooseStraightAttempt(target, ownerRemain, followAlly, bestMoves2);
		}
		
		if (select == -1)
			re = emptyPattern;
		else {
			re = target.factory();
			// One card per value, for target.getLength() values ending at select.
			selectCard(select, target.getLength(), 1);
			if (!re.judgeSelected(cardList) || !re.isLarger(target)) {
				Log.e(TAG, "fatal in followChooseStraight");
				re = emptyPattern;
			}

		}

		return re;
	}

	// if find no suitable straight, split a longer one to follow an enemy;
	// an ally is never followed by splitting
	private int followChooseStraightAttempt(Pattern target, int ownerRemain,
			boolean followAlly, byte[][] bestMoves) {
		followChooseSplited = false;
		int select = -1;
		int size = bestMoves[0][0];

		// Cap on the straight's top value: 14 against an enemy, 11 for an ally.
		int communiAllowedMaxValue = 14;
		if (followAlly)
			communiAllowedMaxValue = 11;

		int tmp;

		int i = 1;
		for (; i <= size * 2 - 1
				&& bestMoves[0][i] <= communiAllowedMaxValue; i += 2) {
			if (bestMoves[0][i] > target.getMaxValue()) {
				if (bestMoves[0][i] - bestMoves[0][i + 1] + 1 == target
						.getLength()) {
					select = bestMoves[0][i];
					break;
				}

			}
		}

		if (select == -1 && !followAlly) {
			followChooseSplited = true;
			for (i = 1; i <= size * 2 - 1
					&& bestMoves[0][i] <= communiAllowedMaxValue; i += 2) {
				if (bestMoves[0][i] > target.getMaxValue()) {
					tmp = bestMoves[0][i] - bestMoves[0][i + 1] + 1;
					// A straight one card longer drops its top card when the rest still beats
					// target, else its bottom card; one at least 5 longer plays its top end and
					// keeps 5 or more cards. Example: target 3-7 against 5-10 returns 9, playing
					// 5-9 and leaving the 10. Differences of 2 to 4 are never split.
					if (tmp - target.getLength() == 1) {
						select = (bestMoves[0][i] - 1 > target.getMaxValue()) ? bestMoves[0][i] - 1
								: bestMoves[0][i];
						break;
					}

					if (tmp - target.getLength() >= 5) {
						select = bestMoves[0][i];
						break;
					}

				}
			}
		}
		
		return select;
	}

	private Pattern followChooseThree(Pattern target, int ownerRemain,
			boolean followAlly) {
		Pattern re;
		// Records which decomposition produced select, so that companions are drawn from that same
		// one.
		byte[][] BMUsed = bestMoves1;
		int select = followChooseThreeAttempt(target, ownerRemain, followAlly, bestMoves1);
		int selectTmp;
		if(select != -1){
			if(followChooseSplited && bestMoves2 != null){
				selectTmp = followChooseThreeAttempt(target, ownerRemain, followAlly, bestMoves2);
				if(selectTmp != -1 && !followChooseSplited){
					select = selectTmp;
					BMUsed = bestMoves2;
				}
			}
		}else if(bestMoves2 != null){
			select = followChooseThreeAttempt(target, ownerRemain, followAlly, bestMoves2);
			BMUsed = bestMoves2;
		}
		
		if (select == -1)
			re = emptyPattern;
		else {
			// The three cards per value must be selected first because selectCard clears every
			// earlier selection; companions are then added on top, and a failed companion search
			// makes the whole answer a pass.
			selectCard(select, target.getLength(), 3);
			if (!followChooseThreeCompany(select, target.getLength(),
					((PThreeOfAKind) target).getCompanyType(), followAlly, BMUsed))
				return emptyPattern;
			re = target.factory();
			if (!re.judgeSelected(cardList) || !re.isLarger(target)) {
				re = emptyPattern;
				Log.e(TAG, "fatal in followChooseThree");
			}

		}

		return re;
	}
	
	private int followChooseThreeAttempt(Pattern target, int ownerRemain,
			boolean followAlly, byte[][] bestMoves) {
		followChooseSplited = false;
		// Cap on the run's top value: 14 against an enemy, 10 for an ally; a direct answer needs
		// equal length.
		int communiAllowedMaxValue = 14;
		if (followAlly)
			communiAllowedMaxValue = 10;

		int i = 1;
		for (; i <= bestMoves[3][0] * 2 - 1
				&& bestMoves[3][i] <= communiAllowedMaxValue; i += 2) {
			if (bestMoves[3][i] > target.getMaxValue()
					&& bestMoves[3][i] - bestMoves[3][i + 1] + 1 == target
							.getLength())
				return bestMoves[3][i];
		}

		if (!followAlly) {
			followChooseSplited = true;
			for (i = 1; i <= bestMoves[3][0] * 2 - 1
					&& bestMoves[3][i] <= communiAllowedMaxValue; i += 2) {
				// Here max - min equals target's length, so the run is exactly one value longer;
				// it drops its top value when the rest still beats target, else its bottom value.
				if (bestMoves[3][i] > target.getMaxValue()
						&& bestMoves[3][i] - bestMoves[3][i + 1] == target
								.getLength())
					return (bestMoves[3][i] - 1 > target.getMaxValue()) ? bestMoves[3][i] - 1
							: bestMoves[3][i];
			}

			// a single three of 14 is followed with value 15 when such three
			// or bomb exists
			if (target.getLength() == 1 && target.getMaxValue() == 14
					&& ((bestMoves[3][0] != 0 && bestMoves[3][bestMoves[3][0] * 2 - 1] == 15)
							|| (bestMoves[4][0] != 0 && bestMoves[4][bestMoves[4][0]] == 15)
							|| (bestMoves[4][0] >= 2 && bestMoves[4][bestMoves[4][0] - 1] == 15)))
				return 15;
		}

		return -1;
		
	}

	/**
	 * Adds companions for a three run of the given length ending at maxValue, one per three value,
	 * and returns false when too few are found.
	 */
	private boolean followChooseThreeCompany(int maxValue, int length,
			int companyType, boolean followAlly, byte[][] bestMoves) {
		if (companyType == PThreeOfAKind.NONE_COMPANY)
			return true;

		int[] company = new int[length];

		if (companyType == PThreeOfAKind.PAIR_COMPANY) {
			// First pass: single pairs (runs of one pair) up to 14, lowest first.
			int j = 0;
			for (int i = 1; i <= bestMoves[2][0] * 2 - 1
					&& bestMoves[2][i] <= 14
					&& j < length; i += 2) { // pair select from small to large
				if (bestMoves[2][i] - bestMoves[2][i + 1] == 0) {
					company[j++] = bestMoves[2][i];
				}
			}
			if (j == length) {
				selectThreeCompany(company, PThreeOfAKind.PAIR_COMPANY);
				return true;
			}

			// split consecutive pairs into companions
			if (!followAlly && length >= 2) {
				// Only against an enemy and for runs of 2 or more: values are taken from pair runs
				// of any length, each from its bottom up, until enough are collected.
				j = 0;
				for (int i = 1; i <= bestMoves[2][0] * 2 - 1
						&& bestMoves[2][i] <= 14; i += 2) {
					for (int k = bestMoves[2][i + 1]; k <= bestMoves[2][i]
							&& j < length; j++, k++) {
						company[j] = k;
					}
					if (j == length)
						break;
				}
				if (j == length) {
					selectThreeCompany(company, PThreeOfAKind.PAIR_COMPANY);
					return true;
				} else
					return false;
			}

		}

		if (companyType == PThreeOfAKind.SINGLE_COMPANY) {
			int j = 0;
			// single select from small to large

			int minValue = maxValue - length + 1;
			// Singles up to 14 that lie outside the run's own value range, lowest first.
			for (int i = 1; i <= bestMoves[1][0]
					&& bestMoves[1][i] <= 14
					&& j < length; i++) {
				if (bestMoves[1][i] > maxValue || bestMoves[1][i] < minValue)
					company[j++] = bestMoves[1][i];
			}
			if (j == length) {
				selectThreeCompany(company, PThreeOfAKind.SINGLE_COMPANY);
				return true;
			}

			// take the lower end of straights longer than 5
			for (int i = 1; i <= bestMoves[0][0] * 2 - 1; i += 2) {
				if (bestMoves[0][i] - bestMoves[0][i + 1] + 1 > 5) {
					// k stops at top - 5, so at least five cards stay in the straight. Example:
					// three run 12-13 needing two singles, with none suitable, and straight 3-9
					// gives companions 3 and 4, leaving 5-9.
					for (int k = bestMoves[0][i + 1]; k <= bestMoves[0][i] - 5
							&& j < length; k++) {

						if (k > maxValue || k < minValue) {
							company[j++] = k;
						}
					}
					if (j == length)
						break;
				}

			}
			if (j == length) {
				selectThreeCompany(company, PThreeOfAKind.SINGLE_COMPANY);
				return true;
			} else
				return false;

		}
		// Reached by a pair request that found too few single pairs for an ally or for a single
		// three.
		return false;
	}

	/**
	 * Adds companion cards on top of the current selection. The values are sorted ascending and
	 * matched while walking the hand from its end. A pair companion selects the matched card and
	 * the one before it, then skips that card. A value absent from the hand stops all later
	 * matches, leaving judgeSelected to reject the result.
	 */
	private void selectThreeCompany(int[] company, int companyType) {
		if (companyType == PThreeOfAKind.NONE_COMPANY)
			return;

		Arrays.sort(company);
		int companyIndex = 0;

		for (int i = cardList.size() - 1; i >= 0; i--) {
			if (cardList.get(i).getValue() == company[companyIndex]) {

				cardList.get(i).select();
				if (companyType == PThreeOfAKind.PAIR_COMPANY)
					cardList.get(i - 1).select();
				if (++companyIndex >= company.length)
					break;
				if (companyType == PThreeOfAKind.PAIR_COMPANY)
					i--;
			}
		}
	}

	// choose the pattern to lead with
	public Pattern initiate(Player nxtPlayer, Player prePlayer) {
		Pattern re;

		// Reloaded on every call, as in follow().
		cardList = me.getCardList();
		bestMoves1 = me.getBestMoves1();
		bestMoves2 = me.isBM2Valid() ? me.getBestMoves2() : null;
		
		// Only logged; the method goes on.
		if(nxtPlayer.getPlayerRole() == me.getPlayerRole() && prePlayer.getPlayerRole() == me.getPlayerRole())
			Log.e(TAG, "fatal error in AIStrategy initiate all player have same role");
		for (Card one : cardList)
			one.unSelect();

		// A finishing lead, when there is one, beats every rule below.
		re = initiateWithoutQuestion();
		if (re.isEmptyPattern()) {
			
			// if I am landlord
			if (me.role == Player.ROLE_LANDLORD) {
				// The landlord uses the short-hand lead when either peasant has 2 or fewer cards,
				// checking the next player first.
				re = (nxtPlayer.getRemainCount() <= 2) ? initiateEnemylessThanTwo(nxtPlayer.getRemainCount())
						: (prePlayer.getRemainCount() <= 2) ? initiateEnemylessThanTwo(prePlayer.getRemainCount())
						: initiateNormal();
			// If I am not landlord
			} else {
				// A peasant first tries the winning line against a landlord with 2 or fewer cards,
				// passing the other neighbour as the ally to suppress; an empty result falls
				// through to the table below.
				if (nxtPlayer.getPlayerRole() == Player.ROLE_LANDLORD
						&& nxtPlayer.getRemainCount() <= 2) {
					re = initiateLandlordLessThanTwoMeWinning(nxtPlayer.getRemainCount(), prePlayer);
					if (!re.isEmptyPattern())
						return re;
				}
				if (prePlayer.getPlayerRole() == Player.ROLE_LANDLORD
						&& prePlayer.getRemainCount() <= 2) {
					re = initiateLandlordLessThanTwoMeWinning(prePlayer.getRemainCount(), nxtPlayer);
					if (!re.isEmptyPattern())
						return re;
				}
				
				int flag1 = (nxtPlayer.getRemainCount() <= 2) ? 0 : 1;
				int flag2 = (prePlayer.getRemainCount() <= 2) ? 0 : 1;
				int flag3 = (nxtPlayer.getPlayerRole() == me.getPlayerRole()) ? 0 : 1;
				// Each flag is 0 when, in turn, next has 2 or fewer cards, previous has 2 or fewer
				// cards, and next is an ally. Only statuses 1 and 11 (next is an enemy with 2 or
				// fewer cards) use the short-hand lead; all the others lead normally.
				int status = ((flag1 * 10 + flag2) * 10 + flag3);
				
				switch (status) {
				// The labels 00 and 01 are octal literals for 0 and 1.
				case 00:
					re = initiateNormal(); break;
				case 01:
					re = initiateEnemylessThanTwo(nxtPlayer.getRemainCount());
					break;
				case 10:
					re = initiateNormal();
					break;
				case 111: // fall through
				case 100:
					re = initiateNormal();
					break;
				case 101:
					re = initiateNormal();
					break;
				case 110:
					re = initiateNormal();
					break;
				case 11:
					re = initiateEnemylessThanTwo(nxtPlayer.getRemainCount());
					break;
				default:
					re = initiateNormal();
				}

			}
		}

		return re;

	}

	
	private Pattern initiateWithoutQuestion() {
		Pattern re = initiateWithoutQuestionAttempt(bestMoves1);
		if(re.isEmptyPattern() && bestMoves2 != null)
			re = initiateWithoutQuestionAttempt(bestMoves2);
		
		return re;
	}
	
	/**
	 * With at most one non-bomb pattern left, plays the whole hand at once; when bombs remain, the
	 * first bomb entry is led instead and the last pattern waits.
	 */
	private Pattern initiateWithoutQuestionAttempt(byte[][] bestMoves){
		Pattern re;
		if (remainPatternCountBombExclude(bestMoves) <= 1) {
			if (bestMoves[4][0] == 0) {
				for (Card one : cardList)
					one.select();
				// The hand's type comes from the first non-empty row, in the order straight,
				// three, single, pair; judgeSelected rejects a hand that is not of that type.
				if (bestMoves[0][0] != 0)
					re = new PStraight();
				else if (bestMoves[3][0] != 0)
					re = new PThreeOfAKind();
				else if (bestMoves[1][0] != 0)
					re = new PSingle();
				else
					re = new PPair();
			} else {
				selectCard(bestMoves[4][1], 1, 4);
				re = new PFourOfAKind();
			}
			if (!re.judgeSelected(cardList)) {
				Log.e(TAG, "fatal in initiateWithoutQuestion");
				re = emptyPattern;
			}
		} else
			re = emptyPattern;
		return re;
	}

	// landlord remaining one or two cards
	private Pattern initiateLandlordLessThanTwoMeWinning(int LlRemain, Player ally){
		Pattern re;
		re = initiateLandlordLessThanTwoMeWinningAttempt(LlRemain, ally, bestMoves1);
		if(re.isEmptyPattern() && bestMoves2 != null)
			re = initiateLandlordLessThanTwoMeWinningAttempt(LlRemain, ally, bestMoves2);
		
		return re;
	}
	
	private Pattern initiateLandlordLessThanTwoMeWinningAttempt(int LlRemain, Player ally, byte[][] bestMoves){

		Pattern re;
		boolean OK = false;
		int threeCount = 0;
		for (int j = 1; j <= bestMoves[3][0] * 2 - 1; j += 2) {
			threeCount += bestMoves[3][j] - bestMoves[3][j + 1] + 1;
		}

		// the threes must be able to carry all but one single (or single pair)
		if (LlRemain == 1) {
			if (threeCount >= bestMoves[1][0] - 1)
				OK = true;
		} else {
			int singlePairCount = 0;
			for (int i = 1; i <= bestMoves[2][0] * 2 - 1; i += 2) {
				if (bestMoves[2][i] == bestMoves[2][i + 1])
					singlePairCount++;
			}
			if (threeCount >= bestMoves[1][0] + singlePairCount - 1)
				OK = true;
		}

		if (!OK) {
			re = emptyPattern;
		} else {
			// Once the carry condition holds, a computer ally is suppressed before any lead is
			// chosen, even if no lead turns out to be found.
			if (ally.getPlayerType() == Player.PLAYER_COMPUTER)
				((PlayerAI) ally).suppress();
			// Leads in this order: straights of 5 to 12, pair runs of 3 to 12, one three with a
			// companion, a bomb, a single pair, then the lowest single.
			re = initiateStraight(bestMoves, 5, 12);
			if (re.isEmptyPattern()) {
				re = initiatePair(bestMoves, 3, 12, true);
				if (re.isEmptyPattern()) {
					if (bestMoves[3][0] != 0) {
						// One three of the bottom value of the first three run.
						selectCard(bestMoves[3][2], 1, 3);
						int[] com1 = new int[1];
						int cType = PThreeOfAKind.NONE_COMPANY;
						// prefer a single companion, otherwise a single pair
						if (bestMoves[1][0] != 0) {
							com1[0] = bestMoves[1][1];
							cType = PThreeOfAKind.SINGLE_COMPANY;
						} else {
							// This loop keeps the last single pair it meets, not the first.
							for (int i = 1; i <= bestMoves[2][0] * 2 - 1; i += 2) {
								if (bestMoves[2][i] == bestMoves[2][i + 1]) {
									com1[0] = bestMoves[2][i];
									cType = PThreeOfAKind.PAIR_COMPANY;
								}
							}
						}
						// With cType NONE the call returns at once, so the unset 0 in com1 is
						// never matched.
						selectThreeCompany(com1, cType);
						re = new PThreeOfAKind();
						if (re.judgeSelected(cardList))
							return re;
						else {
							Log.e(TAG,
											"fatal error initiateLandlordLessThanTwoMeWinningAttempt judgeThree");
						}
					}

					// Also reached when the three failed its judge check.
					re = initiateBomb(bestMoves);
					if (re.isEmptyPattern()) {
						re = initiatePair(bestMoves, 1, 1, true);
						if (re.isEmptyPattern()) {
							re = initiateSingle(bestMoves, true);
							if (re.isEmptyPattern()) {

								Log.e(TAG,
										"fatal error in initiateLandlordLessThanTwoMeWinningAttempt");
								re = emptyPattern;

							}
						}
					}
				}
			}
		}

		return re;
	}

	// everyone has pattern more than two
	private Pattern initiateNormal() {
		// Splits both decompositions and may swap them, so below, bestMoves1 and bm1Upper mean the
		// preferred one. Leads come from the lower part first and keep the upper part for later.
		judgeBestMoves();

		Pattern re;

		// Straights of 7 to 9 are led first, lower part before upper.
		re = initiateStraight(bestMoves1, 7, 9);
		if (re.isEmptyPattern()) {
			re = initiateStraight(bm1Upper, 7, 9);
			if (re.isEmptyPattern()) {

				// With one lower pattern left and no upper singles, pairs or bombs, any upper
				// straight or three is led before it.
				if (remainPatternCountBombExclude(bestMoves1) == 1
						&& bm1Upper[1][0] + bm1Upper[2][0] + bm1Upper[4][0] == 0) {
					re = initiateStraight(bm1Upper, 1, 100);
					if (!re.isEmptyPattern())
						return re;
					re = initiateNormalUpperThree(bm1Upper, bm1UpperTC,
							bm1UpperTCT);
					if (!re.isEmptyPattern())
						return re;
				}
				// Lower part in order: pair runs of exactly 3, the first three with companions,
				// straights of 5 or more, any pair run, then the first single.
				re = initiatePair(bestMoves1, 3, 3, true);
				if (re.isEmptyPattern()) {
					re = initiateNormalLowerThree(bestMoves1);
					if (re.isEmptyPattern()) {
						re = initiateStraight(bestMoves1, 5, 100);
						if (re.isEmptyPattern()) {
							re = initiatePair(bestMoves1, 1, 100, true);
							if (re.isEmptyPattern()) {
								re = initiateSingle(bestMoves1, true);
								if (re.isEmptyPattern()) {
									// Upper part in order: pair runs of 3 or more, straights of 5
									// or more, a pair and then a three whose first entry is not
									// 15, a single, any three, any pair, and the first bomb last.
									re = initiatePair(bm1Upper, 3, 100, true);

									if (re.isEmptyPattern()) {
										re = initiateStraight(bm1Upper, 5, 100);
										if (re.isEmptyPattern()) {

											if (bm1Upper[2][0] != 0
													&& bm1Upper[2][1] != 15) {
												re = initiatePair(bm1Upper, 1,
														100, true);
												if (!re.isEmptyPattern())
													return re;
											}
											if (bm1Upper[3][0] != 0
													&& bm1Upper[3][1] != 15) {
												re = initiateNormalUpperThree(
														bm1Upper, bm1UpperTC,
														bm1UpperTCT);
												if (!re.isEmptyPattern())
													return re;
											}
											re = initiateSingle(bm1Upper, true);
											if (re.isEmptyPattern()) {
												re = initiateNormalUpperThree(
														bm1Upper, bm1UpperTC,
														bm1UpperTCT);
												if (re.isEmptyPattern()) {
													re = initiatePair(bm1Upper,
															1, 100, true);
													if (re.isEmptyPattern()) {

														re = initiateBomb(bm1Upper);

														if (re.isEmptyPattern()) {
															Log.e(TAG,
																	"fatal error in initiateNormal");
															re = emptyPattern;
														}
													}
												}
											}
										}
									}
								}
							}
						}
					}
				}
			}
		}
		return re;
	}

	/**
	 * Leads the first three run with companions: enough singles outside its range if there are
	 * that many, else values from pair runs taken bottom up, else no companions at all.
	 */
	private Pattern initiateNormalLowerThree(byte[][] bmLower) {
		Pattern re;
		if (bmLower[3][0] == 0)
			re = emptyPattern;
		else {
			int len = bmLower[3][1] - bmLower[3][2] + 1;
			selectCard(bmLower[3][1], len, 3);
			int singleCount = 0;
			byte i;
			for (i = 1; i <= bmLower[1][0]; i++) {
				if (bmLower[1][i] > bmLower[3][1]
						|| bmLower[1][i] < bmLower[3][2])
					singleCount++;
			}
			// Example: run 5-6 needs two companions; singles 3, 9 and 12 all lie outside it, so 3
			// and 9 are taken.
			if (singleCount >= len) {
				int[] threeCompany = new int[len];
				int idx = 0;
				for (i = 1; i <= bmLower[1][0]; i++) {
					if (bmLower[1][i] > bmLower[3][1]
							|| bmLower[1][i] < bmLower[3][2]) {
						threeCompany[idx] = bmLower[1][i];
						idx++;
						if (idx == len)
							break;
					}
				}
				selectThreeCompany(threeCompany, PThreeOfAKind.SINGLE_COMPANY);
			} else {
				int count = 0;
				// Counts every value of every pair run, not only single pairs.
				for (i = 1; i <= bmLower[2][0]; i++) {
					count += bmLower[2][i * 2 - 1] - bmLower[2][i * 2] + 1;
				}
				if (count >= len) {
					int[] threeCompany = new int[len];
					count = 0;
					for (i = 1; i <= bmLower[2][0] && count < len; i++) {
						for (int j = bmLower[2][i * 2]; j <= bmLower[2][i * 2 - 1]
								&& count < len; count++, j++) {
							threeCompany[count] = j;
						}
					}
					selectThreeCompany(threeCompany, PThreeOfAKind.PAIR_COMPANY);
				}
			}

			re = new PThreeOfAKind();
			if (!re.judgeSelected(cardList)) {
				Log.e(TAG, "fatal error in initiateNormalLowerThree");
				re = emptyPattern;
			}
		}
		return re;
	}

	private Pattern initiateNormalUpperThree(byte[][] bmUpper,
			byte[] bmUpperTC, byte[] bmUpperTCT) {
		Pattern re;
		if (bmUpper[3][0] == 0)
			re = emptyPattern;
		else {
			byte min = bmUpper[3][1]; // can't assume min is [3][1]
			byte minTCTIndex = 0;
			int len = bmUpper[3][1] - bmUpper[3][2] + 1;
			// companion slots used by the threes before the current one
			byte skip = 0;

			byte i;
			// skip sums the lengths of earlier runs, which is where each run's companion slots
			// start. Example: runs 13-12 then 5-5 give min 5 at slot 2 with length 1.
			for (i = 1; i <= bmUpper[3][0] * 2 - 1; i += 2) {
				if (bmUpper[3][i] < min) {
					min = bmUpper[3][i];
					minTCTIndex = skip;
					len = bmUpper[3][i] - bmUpper[3][i + 1] + 1;
				}
				skip = (byte) (bmUpper[3][i] - bmUpper[3][i + 1] + 1 + skip);
			}

			selectCard(min, len, 3);
			// Only the first slot's type is checked; the next len slots supply the companion
			// values.
			if (bmUpperTCT[minTCTIndex] != PThreeOfAKind.NONE_COMPANY) {
				int[] company = new int[len];
				for (i = 0; i < len; i++) {
					company[i] = bmUpperTC[minTCTIndex + i];
				}

				if (bmUpperTCT[minTCTIndex] == PThreeOfAKind.SINGLE_COMPANY) {
					selectThreeCompany(company, PThreeOfAKind.SINGLE_COMPANY);
				} else {
					selectThreeCompany(company, PThreeOfAKind.PAIR_COMPANY);
				}
			}
			re = new PThreeOfAKind();
			if (!re.judgeSelected(cardList)) {
				Log.e(TAG, "fatal error in initiateNormalUpperThree");
				re = emptyPattern;
			}
		}
		return re;
	}

	private Pattern initiateEnemylessThanTwo(int ERemain) {
		byte[][] BMChosen = bestMoves1;
		// The decomposition that leaves fewer singles after each three value carries one is used,
		// and ties keep bestMoves1. Example: bm1 with 4 singles and 1 three value leaves 3, bm2
		// with 2 singles and no threes leaves 2, so bestMoves2 is used.
		if (bestMoves2 != null) {

			int threeCount = 0;
			for (int j = 1; j <= bestMoves2[3][0] * 2 - 1; j += 2) {
				threeCount += bestMoves2[3][j] - bestMoves2[3][j + 1] + 1;
			}
			int bm2SingleRemain = bestMoves2[1][0] - threeCount;

			threeCount = 0;
			for (int j = 1; j <= bestMoves1[3][0] * 2 - 1; j += 2) {
				threeCount += bestMoves1[3][j] - bestMoves1[3][j + 1] + 1;
			}
			int bm1SingleRemain = bestMoves1[1][0] - threeCount;

			BMChosen = (bm1SingleRemain > bm2SingleRemain) ? bestMoves2
					: bestMoves1;
		}

		Pattern re;
		// Leads in this order: straights of 5 to 12, pair runs of 3 to 12, one three with a
		// companion, then singles and single pairs by the enemy's count, then a bomb.
		re = initiateStraight(BMChosen, 5, 12);
		if (re.isEmptyPattern()) {
			re = initiatePair(BMChosen, 3, 12, true);
			if (re.isEmptyPattern()) {
				if (BMChosen[3][0] != 0) {
					selectCard(BMChosen[3][2], 1, 3);
					int[] com1 = new int[1];
					int cType = PThreeOfAKind.NONE_COMPANY;
					// prefer a single companion, otherwise a single pair
					if (BMChosen[1][0] != 0) {
						com1[0] = BMChosen[1][1];
						cType = PThreeOfAKind.SINGLE_COMPANY;
					} else {
						for (int i = 1; i <= BMChosen[2][0] * 2 - 1; i += 2) {
							if (BMChosen[2][i] == BMChosen[2][i + 1]) {
								com1[0] = BMChosen[2][i];
								cType = PThreeOfAKind.PAIR_COMPANY;
							}
						}
					}
					selectThreeCompany(com1, cType);
					re = new PThreeOfAKind();
					if (re.judgeSelected(cardList))
						return re;
					else {
						Log.e(TAG,
								"fatal error initiateEnemylessThanTwo judgeThree");
					}
				}

				// Against 1 card, a single pair comes first and only the highest single is led;
				// against 2 cards, the lowest single comes first, then the highest single pair.
				if (ERemain == 1) {
					re = initiatePair(BMChosen, 1, 1, true);
					if (!re.isEmptyPattern())
						return re;
					re = initiateSingle(BMChosen, false);
					if (!re.isEmptyPattern())
						return re;
				} else {
					re = initiateSingle(BMChosen, true);
					if (!re.isEmptyPattern())
						return re;
					re = initiatePair(BMChosen, 1, 1, false);
					if (!re.isEmptyPattern())
						return re;
				}
				re = initiateBomb(BMChosen);
				if (re.isEmptyPattern()) {
					Log.e(TAG,
							"fatal error in initiateLandlordLessThanTwoMeWinningAttempt");
					re = emptyPattern;
				}
			}
		}
		return re;
	}

	private Pattern initiateSingle(byte[][] bestMoves, boolean ascend) {
		Pattern re;
		if (bestMoves[1][0] == 0)
			re = emptyPattern;
		else {
			// ascend picks the first single entry, otherwise the last.
			if (ascend)
				selectCard(bestMoves[1][1], 1, 1);
			else
				selectCard(bestMoves[1][bestMoves[1][0]], 1, 1);
			re = new PSingle();
			if (!re.judgeSelected(cardList)) {
				Log.e(TAG, "fatal error in initiateSingle");
				re = emptyPattern;
			}
		}
		return re;
	}

	/**
	 * Leads the first pair run whose length lies in [lenFrom, lenTo], scanning from the front when
	 * ascend is set and from the back otherwise; lenFrom above lenTo is logged and passes.
	 */
	private Pattern initiatePair(byte[][] bestMoves, int lenFrom, int lenTo,
			boolean ascend) {
		Pattern re;

		if (bestMoves[2][0] == 0)
			re = emptyPattern;
		else if (lenFrom > lenTo) {
			Log.e(TAG, "parameter error in initiatePair");
			re = emptyPattern;
		} else {
			boolean OK = false;

			int len;
			if (ascend) {
				for (int i = 1; i <= bestMoves[2][0] * 2 - 1; i += 2) {
					len = bestMoves[2][i] - bestMoves[2][i + 1] + 1;
					if (len >= lenFrom && len <= lenTo) {
						selectCard(bestMoves[2][i], len, 2);
						OK = true;
						break;
					}
				}
			} else {
				for (int i = bestMoves[2][0] * 2 - 1; i >= 1; i -= 2) {
					len = bestMoves[2][i] - bestMoves[2][i + 1] + 1;
					if (len >= lenFrom && len <= lenTo) {
						selectCard(bestMoves[2][i], len, 2);
						OK = true;
						break;
					}

				}
			}

			if (OK) {
				re = new PPair();
				if (!re.judgeSelected(cardList)) {
					Log.e(TAG, "fatal error in initiatePair");
					re = emptyPattern;
				}
			} else
				re = emptyPattern;
		}

		return re;
	}

	private Pattern initiateStraight(byte[][] bestMoves, int lenFrom, int lenTo) {
		Pattern re;
		if (bestMoves[0][0] == 0)
			re = emptyPattern;
		else if (lenFrom > lenTo) {
			re = emptyPattern;
			Log.e(TAG, "parameter error in initiateStraight");
		} else {
			// Only the front-to-back scan exists for straights; the first run whose length is in
			// range is led.
			for (int i = 1; i <= bestMoves[0][0] * 2 - 1; i += 2) {
				int len = bestMoves[0][i] - bestMoves[0][i + 1] + 1;
				if (len >= lenFrom && len <= lenTo) {
					selectCard(bestMoves[0][i], len, 1);
					re = new PStraight();
					if (!re.judgeSelected(cardList)) {
						Log.e(TAG, "fatal error in initiateStraight");
						re = emptyPattern;
					}
					return re;
				}
			}
			re = emptyPattern;
		}
		return re;
	}

	// if no bomb return empty
	private Pattern initiateBomb(byte[][] bestMoves) {
		Pattern re;
		if (bestMoves[4][0] == 0)
			re = emptyPattern;
		else {
			// Uses the first bomb entry, while the follow paths use the last.
			selectCard(bestMoves[4][1], 1, 4);
			re = new PFourOfAKind();
			if (!re.judgeSelected(cardList)) {
				Log.e(TAG, "fatal error in initiateBomb");
				re = emptyPattern;
			}
		}
		return re;
	}

	
	/**
	 * Both decompositions are split on every call, rewriting them in place, so the pattern counts
	 * below cover only their lower parts.
	 */
	private void judgeBestMoves() {
		if (bestMoves2 == null) {
			bestMovesSelector(bestMoves1, bm1Upper, bm1UpperTC, bm1UpperTCT);
		} else {
			bestMovesSelector(bestMoves1, bm1Upper, bm1UpperTC, bm1UpperTCT);
			bestMovesSelector(bestMoves2, bm2Upper, bm2UpperTC, bm2UpperTCT);

			int LPCount1 = remainPatternCountBombExclude(bestMoves1);
			int LPCount2 = remainPatternCountBombExclude(bestMoves2);

			// The decomposition with fewer lower patterns becomes bestMoves1; on a tie, the one
			// with more upper bombs does.
			if (LPCount2 < LPCount1)
				swapBestMoves();
			if (LPCount2 == LPCount1)
				if (bm2Upper[4][0] > bm1Upper[4][0])
					swapBestMoves();

		}

	}

	/**
	 * Splits bm in place. The upper tables are cleared, every bomb is copied up and the lower bomb
	 * count is zeroed. The selectors then move entries up, marking them -1, with threes last so
	 * their companions come from what remains. bmCleaner compacts the marked rows, and the upper
	 * rows are sorted.
	 */
	private void bestMovesSelector(byte[][] bm, byte[][] bmUpper,
			byte[] bmUpperTC, byte[] bmUpperTCT) {

		int i;

		for (i = 0; i < bmUpperTC.length; i++) {
			bmUpperTCT[i] = 0;
			bmUpperTC[i] = 0;
		}

		for (i = 0; i < bmUpper.length; i++)
			bmUpper[i][0] = 0;

		for (i = 0; i <= bm[4][0]; i++)
			bmUpper[4][i] = bm[4][i];
		// Zeroing only the count hides the bomb values from every loop that reads this row.
		bm[4][0] = 0;

		straightSelector(bm, bmUpper);
		pairSelector(bm, bmUpper);
		singleSelector(bm, bmUpper);
		threeSelector(bm, bmUpper, bmUpperTC, bmUpperTCT);
		bmCleaner(bm);
		sortBMUpper(bmUpper);
	}

	private void straightSelector(byte[][] bm, byte[][] bmUpper) {

		int k = 0;

		// move long or high straights to upper
		for (int i = 1; i <= bm[0][0] * 2 - 1; i += 2) {
			// A straight of 8 or more cards, or one topping at 12 or higher, moves up.
			if (bm[0][i] - bm[0][i + 1] + 1 >= 8 || bm[0][i] >= 12) {
				bmUpper[0][0]++;
				bmUpper[0][++k] = bm[0][i];
				bmUpper[0][++k] = bm[0][i + 1];
				bm[0][i] = bm[0][i + 1] = -1;
			}
		}

		// for each upper straight also move a lower straight of equal length
		if (bmUpper[0][0] != 0) {
			// bound is fixed before the loop, so straights moved in this pass are not matched
			// again; each upper straight pulls at most one lower straight of equal length,
			// scanning from the last. Example: lower 3-7 and 8-12: 8-12 tops at 12 and moves up,
			// then 3-7, also five long, follows it.
			int bound = bmUpper[0][0] * 2 - 1;
			for (int i = 1; i <= bound; i += 2) {
				int len = bmUpper[0][i] - bmUpper[0][i + 1] + 1;
				for (int j = bm[0][0] * 2 - 1; j >= 1; j -= 2) {
					if (bm[0][j] != -1 && bm[0][j] - bm[0][j + 1] + 1 == len) {
						bmUpper[0][0]++;
						bmUpper[0][++k] = bm[0][j];
						bmUpper[0][++k] = bm[0][j + 1];
						bm[0][j] = bm[0][j + 1] = -1;
						break;
					}
				}
			}

		}
	}

	private void singleSelector(byte[][] bm, byte[][] bmUpper) {
		int i;
		for (i = bm[1][0]; i >= 1; i--) {
			// Singles of 15 and above move up, scanning from the last entry.
			if (bm[1][i] >= 15) {
				bmUpper[1][0]++;
				bmUpper[1][bmUpper[1][0]] = bm[1][i];
				bm[1][i] = -1;
			}
		}

		// move as many lower singles as upper ones, from large to small
		if (bmUpper[1][0] != 0) {
			// k is the number of high singles, and the same number of the remaining singles
			// follows them, last entries first. Example: singles 3, 9, 13, 15, 16 move 16 and 15,
			// then 13 and 9, leaving 3.
			int k = bmUpper[1][0];
			for (i = bm[1][0]; i >= 1; i--) {
				if (bm[1][i] == -1)
					continue;
				bmUpper[1][0]++;
				bmUpper[1][bmUpper[1][0]] = bm[1][i];
				bm[1][i] = -1;
				if (--k == 0)
					break;
			}
		}
	}

	private void pairSelector(byte[][] bm, byte[][] bmUpper) {
		int k = 0;

		// move long or high pairs to upper
		for (int i = 1; i <= bm[2][0] * 2 - 1; i += 2) {
			int len = bm[2][i] - bm[2][i + 1] + 1;
			// Upper pairs are runs of 4 or more, runs topping at 14 or higher, or single pairs of
			// 13 or higher.
			if (len >= 4 || bm[2][i] >= 14
					|| (len == 1 && bm[2][i] >= 13)) {
				bmUpper[2][0]++;
				bmUpper[2][++k] = bm[2][i];
				bmUpper[2][++k] = bm[2][i + 1];
				bm[2][i] = bm[2][i + 1] = -1;
			}
		}

		// for each upper pair also move a lower pair of equal length
		if (bmUpper[2][0] != 0) {
			// Matching works as in straightSelector.
			int bound = bmUpper[2][0] * 2 - 1;
			for (int i = 1; i <= bound; i += 2) {
				int len = bmUpper[2][i] - bmUpper[2][i + 1] + 1;
				for (int j = bm[2][0] * 2 - 1; j >= 1; j -= 2) {
					if (bm[2][j] != -1 && bm[2][j] - bm[2][j + 1] + 1 == len) {
						bmUpper[2][0]++;
						bmUpper[2][++k] = bm[2][j];
						bmUpper[2][++k] = bm[2][j + 1];
						bm[2][j] = bm[2][j + 1] = -1;
						break;
					}
				}
			}

		}
	}

	// move threes with max value 12 or higher to upper, each together with a
	// lower three of equal length if any, and record their companions
	// (type 1 single, 2 pair, 0 none) in bmUpperTC / bmUpperTCT
	private void threeSelector(byte[][] bm, byte[][] bmUpper, byte[] bmUpperTC,
			byte[] bmUpperTCT) {
		int k = 0;

		int len;
		int i;
		int j;
		int single = 0;
		int singleSplit = 0;
		byte max2 = 0;
		byte min2 = 0;
		int threeCount = 0;
		// count single pairs
		for (j = bm[2][0] * 2 - 1; j >= 1; j -= 2) {
			if (bm[2][j] != -1 && bm[2][j] == bm[2][j + 1])
				singleSplit++;
		}
		// Runs are walked from the last one, and the loop stops at the first whose top is below
		// 12, so only the trailing block of high runs moves up.
		for (i = bm[3][0] * 2 - 1; i >= 1; i -= 2) {
			if (bm[3][i] < 12)
				break;
			len = bm[3][i] - bm[3][i + 1] + 1;
			bmUpper[3][0]++;
			bmUpper[3][++k] = bm[3][i];
			byte max1 = bm[3][i];
			bmUpper[3][++k] = bm[3][i + 1];
			byte min1 = bm[3][i + 1];

			bm[3][i] = bm[3][i + 1] = -1;

			boolean smallFound = false;

			// choose a small three of equal length
			for (j = i - 2; j >= 1; j -= 2) {
				if (bm[3][j] != -1 && bm[3][j] < 12
						&& bm[3][j] - bm[3][j + 1] + 1 == len) {
					bmUpper[3][0]++;
					bmUpper[3][++k] = bm[3][j];
					max2 = bm[3][j];
					bmUpper[3][++k] = bm[3][j + 1];
					min2 = bm[3][j + 1];
					bm[3][j] = bm[3][j + 1] = -1;
					// len doubles because the two threes together need twice as many companions.
					len += len;
					smallFound = true;
					break;
				}
			}
			// count singles outside the chosen threes
			single = 0;
			// Counts singles not yet moved that lie outside the range of every chosen three.
			for (j = bm[1][0]; j >= 1; j--) {
				if (bm[1][j] != -1) {
					if (!smallFound) {
						if (bm[1][j] > max1 || bm[1][j] < min1) {
							single++;
						}
					} else {
						if (bm[1][j] > max1
								|| (bm[1][j] < min1 && bm[1][j] > max2)
								|| bm[1][j] < min2)
							single++;
					}
				}
			}
			// Companions are singles from the high end if enough exist, else single pairs from the
			// high end, else len NONE slots; threeCount advances one slot per three value in every
			// case.
			if (len <= single) {
				for (j = bm[1][0]; j >= 1; j--) {
					if (bm[1][j] != -1) {
						if (!smallFound) {
							if (bm[1][j] > max1 || bm[1][j] < min1) {
								bmUpperTC[threeCount] = bm[1][j];
								bmUpperTCT[threeCount++] = PThreeOfAKind.SINGLE_COMPANY;
								bm[1][j] = -1;
								if (--len == 0)
									break;
							}
						} else {
							if (bm[1][j] > max1
									|| (bm[1][j] < min1 && bm[1][j] > max2)
									|| bm[1][j] < min2) {
								bmUpperTC[threeCount] = bm[1][j];
								bmUpperTCT[threeCount++] = PThreeOfAKind.SINGLE_COMPANY;
								bm[1][j] = -1;
								if (--len == 0)
									break;
							}
						}
					}
				}
			} else {
				if (len <= singleSplit) {
					singleSplit -= len;
					for (j = bm[2][0] * 2 - 1; j >= 1; j -= 2) {
						if (bm[2][j] != -1 && bm[2][j] == bm[2][j + 1]) {
							bmUpperTC[threeCount] = bm[2][j];
							bmUpperTCT[threeCount++] = PThreeOfAKind.PAIR_COMPANY;
							bm[2][j] = bm[2][j + 1] = -1;
							if (--len == 0)
								break;
						}
					}
				} else {
					for (j = 0; j < len; j++) {
						bmUpperTCT[threeCount++] = PThreeOfAKind.NONE_COMPANY;
					}
				}

			}

		}

	}

	// exchange the first and second best moves together with their upper parts
	private void swapBestMoves() {
		byte[][] tmp = bestMoves2;
		bestMoves2 = bestMoves1;
		bestMoves1 = tmp;

		// The upper tables and their companion rows move with their decomposition, so bm1Upper
		// always belongs to bestMoves1.
		tmp = bm2Upper;
		bm2Upper = bm1Upper;
		bm1Upper = tmp;

		byte[] tmpRow = bm2UpperTC;
		bm2UpperTC = bm1UpperTC;
		bm1UpperTC = tmpRow;

		tmpRow = bm2UpperTCT;
		bm2UpperTCT = bm1UpperTCT;
		bm1UpperTCT = tmpRow;
	}

	// delete all -1 entries and compact the rows
	private void bmCleaner(byte[][] bm) {
		int count = 0;
		int i = 1;

		// Surviving entries are shifted left in order and the count drops by the number removed;
		// entries past the new count are left as they are.
		for (int j = 1; j <= bm[1][0]; j++) {
			if (bm[1][j] == -1)
				count++;
			else {
				bm[1][i++] = bm[1][j];
			}
		}
		bm[1][0] -= count;

		count = 0;
		// For two-entry rows only the first entry of each pair is tested, since the selectors
		// always mark both.
		for (int j = 1, i1 = 1; j <= bm[2][0] * 2 - 1; j += 2) {
			if (bm[2][j] == -1)
				count++;
			else {
				bm[2][i1++] = bm[2][j];
				bm[2][i1++] = bm[2][j + 1];
			}
		}
		bm[2][0] -= count;

		count = 0;
		for (int j = 1, i1 = 1; j <= bm[3][0] * 2 - 1; j += 2) {
			if (bm[3][j] == -1)
				count++;
			else {
				bm[3][i1++] = bm[3][j];
				bm[3][i1++] = bm[3][j + 1];
			}
		}
		bm[3][0] -= count;

		count = 0;
		for (int j = 1, i1 = 1; j <= bm[0][0] * 2 - 1; j += 2) {
			if (bm[0][j] == -1)
				count++;
			else {
				bm[0][i1++] = bm[0][j];
				bm[0][i1++] = bm[0][j + 1];
			}
		}
		bm[0][0] -= count;
	}

	/**
	 * Rows 1 and 4 hold one value per entry and rows 0 and 2 hold two, hence the two sorts; row 3
	 * stays in insertion order, which initiateNormalUpperThree allows for.
	 */
	private void sortBMUpper(byte[][] bmUpper) {
		AIBestMoves.sortStepOne(bmUpper[1]);
		AIBestMoves.sortStepOne(bmUpper[4]);

		AIBestMoves.sortStepTwo(bmUpper[0]);
		AIBestMoves.sortStepTwo(bmUpper[2]);
	}

	/**
	 * Clears every selection, then selects xPerKind cards of each value from maxValue - length + 1
	 * up to maxValue. Walking from the end, it selects each value's last card together with the
	 * xPerKind - 1 cards before it, so equal values must sit together, rising towards index 0.
	 * Example: maxValue 9, length 5, xPerKind 1 selects one card each of 5 to 9.
	 */
	private void selectCard(int maxValue, int length, int xPerKind) {
		for (Card one : cardList)
			one.unSelect();
		// A bomb of value 17 is taken as the first two cards of the hand.
		if (length == 1 && maxValue == 17
				&& xPerKind == 4) {
			cardList.get(0).select();
			cardList.get(1).select();
		} else {
			int minValue = maxValue - length + 1;
			for (int cardIdx = cardList.size() - 1; cardIdx >= 0; cardIdx--) {
				if (cardList.get(cardIdx).getValue() == minValue) {
					for (int innerIdx = 0; innerIdx < xPerKind; innerIdx++) {
						cardList.get(cardIdx - innerIdx).select();
					}
					++minValue;
					// A value missing from the hand is never matched, so no higher value gets
					// selected either and judgeSelected sees a partial selection.
					if (minValue > maxValue)
						break;
				}
			}
		}

	}

	/**
	 * Capacities, counts included: 4 straights, 17 singles, 10 pair runs, 6 three runs and 5
	 * bombs.
	 */
	private void initBMUpperArray(byte[][] bmUpper) {
		bmUpper[0] = new byte[4 * 2 + 1];
		bmUpper[1] = new byte[16 + 1 + 1];
		bmUpper[2] = new byte[8 * 2 + 4 + 1];
		bmUpper[3] = new byte[3 * 4 + 1];
		bmUpper[4] = new byte[6];
	}

}
