/*
 * Stands for a pass. It never matches a selection or finds a hint, and it plays a random one of
 * four pass sounds.
 */
package com.rallevel.game.poker.dangle.pattern;

import com.rallevel.game.poker.dangle.data.GameR;

import java.util.ArrayList;

public final class PEmpty extends Pattern {

	public PEmpty() {
		super();
		length = 0;
		maxValue = 0;
		patternType = PATTERN_EMPTY;
	}

	@Override
	public boolean judgeSelected(ArrayList<Card> cardList) {
		
		return false;
	}

	@Override
	public Pattern factory() {
		
		return new PEmpty();
	}

	@Override
	public boolean hint(ArrayList<Card> cardList) {
		return false;
	}
	
	protected boolean searchNextHint(){return false;}

	@Override
	public Pattern hintMax(ArrayList<Card> cardList) {
		return new PEmpty();
	}
	
	@Override
	public void initSoundID(int remain, boolean initiate){
		soundID = GameR.passSound[GameR.random.nextInt(4)];
	}
	
	/**
	 * Each call selects one card, walking down from the last index and wrapping back to the end.
	 * An empty list makes get(-1) throw.
	 */
	public boolean initiateHint(ArrayList<Card> cardList){
		for(Card c:cardList)
			c.unSelect();
		
		if(hintStatus==0)	{
			hintStatus = 1;
			hintIdx = cardList.size()-1;
		}
		
		cardList.get(hintIdx).select();
		if(hintIdx==0) hintIdx=cardList.size()-1;
		else	hintIdx--;
		return true;
	}

}
