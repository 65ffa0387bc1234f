/*
 * Sorts cards by descending value and, among equal values, by ascending suit; compare returns only
 * 1 or -1, never 0.
 */
package com.rallevel.game.poker.dangle.pattern;

import java.util.Comparator;

public final class CardCompare implements Comparator<Card> {

	@Override
	public int compare(Card arg0, Card arg1) {
		int i = -1;
		
		if(arg0.getValue()<arg1.getValue()) i=1;
		else if(arg0.getValue()==arg1.getValue()){
			if(arg0.getSuit()>=arg1.getSuit()) i=1;
		}
		return i;
	}

}
