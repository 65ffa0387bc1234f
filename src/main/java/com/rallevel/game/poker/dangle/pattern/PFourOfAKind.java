/*
 * Recognises four of a kind on its own as a bomb, four of a kind with two singles or with two
 * pairs, and the two jokers together as a bomb with maxValue 17. In isLarger, a bomb beats any
 * other pattern type and any non-bomb four, while equal subtypes compare maxValue. hintMax always
 * answers with a pass.
 */
package com.rallevel.game.poker.dangle.pattern;

import com.rallevel.game.poker.dangle.data.GameR;

import java.util.ArrayList;

public final class PFourOfAKind extends Pattern {
	
	private int type = BOMB;
	public final static int BOMB = 0, FOUR_WITH_SINGLE = 1, FOUR_WITH_PAIR = 2;
	
	public PFourOfAKind() {
		super();
		patternType = PATTERN_FOUROFAKIND;
		length = 1;
	}

	@Override
	public boolean judgeSelected(ArrayList<Card> cardList) {
		byte fourOfAKindCount;
		byte singleCount;
		byte pairCount;
		int total = judgeInitial(cardList);
		
		// A selection of just the two jokers gets value 17, which beats every other bomb, since
		// the highest of those is 15 for four twos.
		if( total == 2 && judgeMap[16] == 1 && judgeMap[17] == 1){
			maxValue = 17;
			type = BOMB;
			return true;
		}
		
		// Only 4, 6 or 8 cards can fit. A count of 3 fails in the loop, and 6 cards holding one
		// pair fail the later checks.
		if(total!=4 && total!=6 && total!=8) return false;
		
		singleCount = 0;pairCount = 0;fourOfAKindCount = 0;
		for(byte i=3; i<MAP_SIZE; i++){
			switch(judgeMap[i]){
				case 0: break;
				case 1: singleCount++;	break;
				case 2: pairCount++;break;
				case 4:
					fourOfAKindCount++;
					maxValue = i;
					break;
				default: return false;
			}
		}
		if(fourOfAKindCount!=1) return false;
		if(singleCount == 0 && pairCount ==0){
			type = BOMB; return true;
		}
		
		if(singleCount == 2 && pairCount ==0){
			type = FOUR_WITH_SINGLE; return true;
		}
			
		if(singleCount == 0 && pairCount ==2){
			type = FOUR_WITH_PAIR; return true;
		}
		return false;
	}
	
	@Override
	public boolean isLarger(Pattern p){
		if(p.patternType == patternType) {
			PFourOfAKind opp = (PFourOfAKind) p;
			if(type == opp.type){
				if(maxValue > opp.maxValue) return true; 
				else return false;
			} else {
				if(type == BOMB) return true;
				else return false;
			}
		} else {
			if(type == BOMB) return true;
			else return false;
		}
	}
	
	public boolean isBomb(){
		return type == BOMB;
	}

	@Override
	public Pattern factory() {
		return new PFourOfAKind();
	}
	
	@Override
	public boolean hint(ArrayList<Card> cardList) {
		if(!super.hint(cardList)) { 
			for(Card c:cardList) c.unSelect();
			return false;
		}
		selectHintCard(length, 4, cardList);
		return true;
	}
	
	protected boolean searchNextHint(){
		// Against a bomb the hint must beat its value. Against a four with extras the floor is 2,
		// which is below the lowest value 3.
		if(hintStatus==0){
				if(type == BOMB) hintMaxValue = maxValue;
				else hintMaxValue = 2;
			} 
		if(hintStatus<=1 && searchALargePattern(length, 4, 17, 4)){
			hintStatus = 1;
			return true;
			} 
			
		return false;
	}

	@Override
	public Pattern hintMax(ArrayList<Card> cardList) {
		return new PEmpty();
	}
	
	@Override
	public void initSoundID(int remain, boolean initiate){
		// Bombs ignore the remaining-card warnings; the joker pair has its own sound.
		if(type==BOMB)
			if(maxValue==17) soundID = GameR.bombJokerSound;
			else soundID = GameR.bombSound;
		else 
			if(remain==1)	soundID = GameR.remain1Warning;
			else if(remain==2)	soundID = GameR.remain2Warning;
			else if(type==FOUR_WITH_PAIR) soundID = GameR.fourWithPairSound;
			else soundID = GameR.fourWithSingleSound;
	}

}
