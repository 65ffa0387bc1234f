/*
 * Drives a computer-controlled player: before each bid, lead or follow it recomputes the best card
 * combinations from its hand into two byte tables, then lets an AIStrategy choose using them.
 * Cards of a chosen pattern are marked and cleared from the hand at once, while a pass leaves the
 * hand untouched. The suppressed flag is reset on each new game and set only by suppress. Both
 * helper objects are built around this player, and the tables and BM2 flag are reachable through
 * public getters and setters.
 */
package com.rallevel.game.poker.dangle.util;

import android.util.Log;

import com.rallevel.game.poker.dangle.pattern.Pattern;

public final class PlayerAI extends Player {

	private byte[][] bestMoves1 = new byte[5][];
	private byte[][] bestMoves2 = new byte[5][];
	private boolean BM2Valid = false;

	private AIBestMoves AIBM;	

	private boolean suppressed = false;

	private AIStrategy AIS;

	
	public PlayerAI(byte playerType, byte id, int score) {
		super(playerType, id, score);
		// Both tables get their rows before the helpers are built around this player, so the rows
		// already exist when either helper is constructed.
		initBMArray(bestMoves1);
		initBMArray(bestMoves2);
		AIBM = new AIBestMoves(this);
		AIS = new AIStrategy(this);
	}


	// override super newgame(), in order to reset suppressed
	@Override
	public void newGame(byte[] cards, int fromIdx, int toIdx) {
		suppressed = false;
		super.newGame(cards, fromIdx, toIdx);
	}


	public byte bid() {
		calBestMoves();
		// The strategy's result is narrowed to byte.
		return (byte)AIS.bid();
	}


	public void suppress() {
		suppressed = true;
	}


	// recalculates the best moves from cardList before choosing a pattern
	public Pattern AIInitiate(Player nxtPlayer, Player prePlayer) {
		calBestMoves();
		Pattern re = AIS.initiate(nxtPlayer, prePlayer);
		// Unlike AIFollow, the lead result is marked without an empty-pattern check.
		re.markForDelete();
		clearDeletedCards();
		return re;
	}

	public Pattern AIFollow(Player nxtPlayer, Player prePlayer, Pattern target, byte ownerId) {
		calBestMoves();
		Pattern re = AIS.follow(nxtPlayer, prePlayer, target, ownerId);
		if (!re.isEmptyPattern()) {
			re.markForDelete();
			clearDeletedCards();
		}
		return re;
	}





	/*******************************************************************
	 BestMoves - information about the best combination for AI
	 contained in bestMoves1/bestMoves2

	 0  顺子，[0]为顺子个数，奇数对应顺子起始，偶数对应顺子结束
	 1  单张，[0]为个数
	 2  单对，连对，[0]为个数，起始/结束成对存放
	 3  三张，三顺，[0]为个数，起始/结束成对存放
	 4  炸，王炸 (16)，[0]为个数

	********************************************************************/

	// for debug
	public static void printBestMoves(byte[][] bestMoves) {
		int st2;

		// Each range takes two slots after the count, so count 2 gives st2 = 3 and reads slots 1-2
		// and 3-4; count 0 gives -1 and the loop is skipped.
		st2 = bestMoves[0][0] * 2 - 1;
	 	for (int i = 1; i <= st2; i += 2) 
            Log.i("BestMoves", "顺子：" + bestMoves[0][i] + "到" + bestMoves[0][i + 1]);
        
        for (int i = 1; i <= bestMoves[1][0]; i++) 
           Log.i("BestMoves", "单张：" + bestMoves[1][i]);
    
        st2 = bestMoves[2][0] * 2 - 1;
        for (int i = 1; i <= st2; i += 2) {
            if (bestMoves[2][i] == bestMoves[2][i + 1]) 
               Log.i("BestMoves", "单对：" + bestMoves[2][i]);
           
            else
               Log.i("BestMoves", "连对：" + bestMoves[2][i] + "到" + bestMoves[2][i + 1]);
           }

        st2 = bestMoves[3][0] * 2 - 1;
        for (int i = 1; i <= st2; i += 2) 
            if (bestMoves[3][i] == bestMoves[3][i + 1]) 
                Log.i("BestMoves", "三张：" + bestMoves[3][i]);
            
            else
                Log.i("BestMoves", "三顺：" + bestMoves[3][i] + "到" + bestMoves[3][i + 1]);

        for (int i = 1; i <= bestMoves[4][0]; i++) {
        	if (bestMoves[4][i] == 16) 
        		Log.i("BestMoves", "王炸");
        	else
            	Log.i("BestMoves", "炸弹：" + bestMoves[4][i]);
            
        }			
	}

	private void calBestMoves() {
		// bestMoves2 is flagged stale before recalculation; only a later setBM2Valid call marks it
		// usable again.
		setBM2Invalid();
		AIBM.calculateBestMoves(bestMoves1, bestMoves2, cardList);
	}

	// BM[0][0] is the count of 顺子, BM[4][0] the count of 炸.
	private void initBMArray(byte[][] bestMoves) {
		// Each row holds its count slot plus room for up to 4 straight ranges, 17 singles, 10 pair
		// ranges, 6 triple ranges and 5 bombs.
		bestMoves[0] = new byte[9];
		bestMoves[1] = new byte[18];
		bestMoves[2] = new byte[21];
		bestMoves[3] = new byte[13];
		bestMoves[4] = new byte[6];
	}

	public boolean isSuppressed() {
		return suppressed;
	}


	public byte[][] getBestMoves1() {
		return bestMoves1;
	}


	public byte[][] getBestMoves2() {
		return bestMoves2;
	}

	public void setBM2Valid() {
		BM2Valid = true;
	}

	public void setBM2Invalid() {
		BM2Valid = false;
	}

	public boolean isBM2Valid() {
		return BM2Valid;
	}






}
