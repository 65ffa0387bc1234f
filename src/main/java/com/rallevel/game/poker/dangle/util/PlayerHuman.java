/*
 * Keeps a human player's card selection state: cards are selected or toggled by index range, and
 * one PEmpty object computes and later clears initiate hints over the hand.
 */
package com.rallevel.game.poker.dangle.util;

import com.rallevel.game.poker.dangle.pattern.Card;
import com.rallevel.game.poker.dangle.pattern.PEmpty;

public final class PlayerHuman extends Player {

	private PEmpty hintPattern;
	
	
	public PlayerHuman(byte playerType, byte id, int score) {
		super(playerType, id, score);
		hintPattern = new PEmpty();
	}

	public void unselectAllCard() {
		for (Card c : cardList)
			c.unSelect();
	}

	public boolean isAnyCardSelected() {
		for (Card c : cardList)
			if (c.isSelected())
				return true;
		
		return false;
	}
	
	/**
	 * The range is inclusive; when from exceeds to, nothing toggles but true is still returned.
	 */
	public boolean cardSelectStatusReverse(byte from, byte to) {
		if (from < 0 || to >= cardList.size())
			return false;

		for (; from <= to; from++)
			cardList.get(from).selectStatusReverse();
		
		return true;
	}

	public boolean initiateHint() {
		return hintPattern.initiateHint(cardList);
	}
	
	public void clearInitiateHint() {
		hintPattern.clearHintTrace();
	}

}
