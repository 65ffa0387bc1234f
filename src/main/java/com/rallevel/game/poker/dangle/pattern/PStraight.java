/*
 * Recognises a straight of five or more consecutive single values from 3 up to aces. On the
 * pattern to beat, it hints a higher straight of the same length and falls back to a bomb. hintMax
 * builds the largest straight, re-judges it and returns it only when it beats this one.
 */
package com.rallevel.game.poker.dangle.pattern;

import com.rallevel.game.poker.dangle.data.GameR;

import java.util.ArrayList;

public final class PStraight extends Pattern {

	public PStraight() {
		super();
		patternType = PATTERN_STRAIGHT;
	}

	@Override
	public boolean judgeSelected(ArrayList<Card> cardList) {
		
		int total = judgeInitial(cardList);
		
		if(total<5) return false;

		boolean startFlag = false;
		length = 0;
		// Only values 3 to 14 are scanned, so a two or a joker leaves length short of total. For
		// example, 10, J, Q, K, A gives length 5 and maxValue 14.
		for(byte i=3; i<=14; i++){
			if(judgeMap[i] ==1) {
				startFlag = true;
				length++;
				if(length == total){
					maxValue = i;
					return true;
				}
			} else{ 
				if(judgeMap[i] !=0 || startFlag) return false;
			}
		}
		return false;
	}

	@Override
	public Pattern factory() {
		return new PStraight();
	}
	
	@Override
	public boolean hint(ArrayList<Card> cardList) {
		if(!super.hint(cardList)) { 
			for(Card c:cardList) c.unSelect();
			return false;
		}
		// Stage 2 is the bomb fallback, so four cards are selected instead of a straight.
		if(hintStatus==2)
			selectHintCard(1, 4, cardList);
		else selectHintCard(length, 1, cardList);
		
		return true;
	}
	
	protected boolean searchNextHint(){
		if(hintStatus==0)
				hintMaxValue = maxValue;
			if(hintStatus<=1){
				if(searchALargePattern(length, 1, 14, 0)){
					hintStatus = 1;
					return true;
				} else hintMaxValue = 2;	// bomb
			}
		if(hintStatus<=2 && searchALargePattern(1, 4, 17, 4)){
			hintStatus = 2;
			return true;
			} 
			
		return false;
	}

	@Override
	public Pattern hintMax(ArrayList<Card> cardList) {
		if(!searchLargestPattern(cardList)) return new PEmpty();
		
		selectHintCard(length, 1, cardList);
		Pattern p2 = factory();
		if(p2.judgeSelected(cardList)){
			if(p2.isLarger(this)) return p2;
		} 
		System.out.println("fatal error in PStraight hintMax()");
		return new PEmpty();
	}
	
	@Override
	public void initSoundID(int remain, boolean initiate){
		if(remain==1)	soundID = GameR.remain1Warning;
		else if(remain==2)	soundID = GameR.remain2Warning;
		else if(initiate)
			soundID = GameR.straightSound;
		else soundID = GameR.followSound[GameR.random.nextInt(3)];
	}

}
