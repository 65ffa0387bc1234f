/*
 * Recognises exactly one selected card. On the pattern to beat, it searches the hand for a larger
 * single through three stages, with search arguments 1, 2 and 3, each restarting from the
 * opponent's value, and then searches for a bomb. hintStatus keeps the stage reached, so repeated
 * hint calls continue from it.
 */
package com.rallevel.game.poker.dangle.pattern;

import com.rallevel.game.poker.dangle.data.GameR;

import java.util.ArrayList;

public final class PSingle extends Pattern {

	public PSingle() {
		super();
		patternType = PATTERN_SINGLE;
		length = 1;
	}

	@Override
	public boolean judgeSelected(ArrayList<Card> cardList) {
		// Counts selected cards directly rather than through judgeInitial. patnCards keeps them so
		// that maxValue can be read from the one card.
		patnCards.clear();
		byte count = 0;
		for(Card c:cardList){
			if(c.isSelected()) {
				patnCards.add(c);
				count++;
			}
		}
		if(count==1){
			length = 1;
			maxValue = patnCards.get(0).getValue();
			return true;
		} else 
			return false;
		
	}

	@Override
	public Pattern factory() {
		return new PSingle();
	}
	
	@Override
	public boolean hint(ArrayList<Card> cardList){
		if(!super.hint(cardList)) { 
			for(Card c:cardList) c.unSelect();
			return false;
		}
		if(hintStatus==4)	selectHintCard(1, 4, cardList);
		else selectHintCard(length, 1, cardList);
		return true;
	}
	
	protected boolean searchNextHint(){
		if(hintStatus==0)
				hintMaxValue = maxValue;
		if(hintStatus<=1){
			if(searchALargePattern(length, 1, 17, 1)){
				hintStatus = 1;
				return true;
			} else hintMaxValue = maxValue;
		}
		if(hintStatus<=2){
			if(searchALargePattern(length, 1, 17, 2)){
				hintStatus = 2;
				return true;
			} else hintMaxValue = maxValue;
		}
		if(hintStatus<=3){
			if(searchALargePattern(length, 1, 17, 3)){
				hintStatus = 3;
				return true;
			} else hintMaxValue = 2;
		}
		if(hintStatus<=4 && searchALargePattern(1, 4, 17, 4)){
			hintStatus = 4;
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
		
		System.out.println("fatal error in PSingle hintMax()");
		return new PEmpty();
	}
	
	@Override
	public void initSoundID(int remain, boolean initiate){
		// The remaining-card warnings take priority over other sounds. singleSound is indexed by
		// value minus 3, so values 3 to 17 read entries 0 to 14.
		if(remain==1)	soundID = GameR.remain1Warning;
		else if(remain==2)	soundID = GameR.remain2Warning;
		else if(initiate)
			soundID = GameR.singleSound[maxValue-3];
		else soundID = GameR.followSound[GameR.random.nextInt(3)];
	}

}
