/*
 * Recognises one pair, or a run of three or more consecutive pairs that ends below twos. On the
 * pattern to beat, the hint stages search the hand for same-length pair runs, first with last
 * argument 2 and then 3, each stage restarting from the opponent's value. After that it looks for
 * bombs with the floor reset to 2. hintStatus records the stage reached, so later calls resume
 * there.
 */
package com.rallevel.game.poker.dangle.pattern;

import com.rallevel.game.poker.dangle.data.GameR;

import java.util.ArrayList;

public final class PPair extends Pattern {

	public PPair() {
		super();
		patternType = PATTERN_PAIR;
	}

	@Override
	public boolean judgeSelected(ArrayList<Card> cardList) {

		int total = judgeInitial(cardList);
		
		// Four cards are refused, so a run needs three pairs. For example, 3,3,4,4,5,5 gives 3
		// pairs, length 3 and maxValue 5.
		if(( total % 2 !=0) || total ==0|| total ==4) return false;
		
		total /= 2;
		boolean startFlag = false;
		length = 0;
		for(int i=3; i<MAP_SIZE; i++){
			if(judgeMap[i] ==2) {
				startFlag = true;
				length++;
				if(length == total){
					maxValue = i;
					break;
				}
			} else{ 
				// Any other count, or a gap after the run has started, breaks the run.
				if(judgeMap[i] !=0 || startFlag) return false;
			}
		}
		
		if(length == total && (length ==1 || maxValue != 15)) return true;
		else return false;
	}

	@Override
	public Pattern factory() {
		return new PPair();
	}
	
	@Override
	public boolean hint(ArrayList<Card> cardList) {
		if(!super.hint(cardList)){
			for(Card c:cardList) c.unSelect();
			return false;
		}
		if(hintStatus==3){
			selectHintCard(1, 4, cardList);
		} else {
			selectHintCard(length, 2, cardList);
		}
		return true;
		
	}
	
	protected boolean searchNextHint(){
		if(hintStatus==0) {
			hintMaxValue = maxValue;
		}
		int maxValAllowed;
		// A run may top out at aces (14), while a single pair may go up to twos (15).
		if(length>1) maxValAllowed = 14;
		else maxValAllowed = 15;
		
		if(hintStatus<=1){
			if(searchALargePattern(length, 2, maxValAllowed, 2)){
				hintStatus = 1;
				return true;
			} else hintMaxValue = maxValue;
		}
		if(hintStatus<=2){
			if(searchALargePattern(length, 2, maxValAllowed, 3)) {
				hintStatus = 2;
				return true;
			} else hintMaxValue = 2;
		}
		if(hintStatus<=3 && searchALargePattern(1, 4, 17, 4)) {
			hintStatus = 3;
			return true;
		} 
		
		return false;
	}
	
	/**
	 * Selects the largest pair run found, then re-judges the selection and returns it only if it
	 * beats this pattern.
	 */
	@Override
	public Pattern hintMax(ArrayList<Card> cardList){
		if(!searchLargestPattern(cardList)) return new PEmpty();
		
		selectHintCard(length, 2, cardList);
		Pattern p2 = factory();
		if(p2.judgeSelected(cardList)){
			if(p2.isLarger(this)) return p2;
		}
		System.out.println("fatal error in PPair hintMax()");
		return new PEmpty();
	}
	
	@Override
	public void initSoundID(int remain, boolean initiate){
		if(remain==1)	soundID = GameR.remain1Warning;
		else if(remain==2)	soundID = GameR.remain2Warning;
		else if(initiate)
			if(length>1) soundID = GameR.pairStraight;
			else soundID = GameR.pairSound[maxValue-3];
		else soundID = GameR.followSound[GameR.random.nextInt(3)];
	}

}
