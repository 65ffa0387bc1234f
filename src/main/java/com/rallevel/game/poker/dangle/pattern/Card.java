/*
 * Turns a raw index 0 to 53 into a rank value and a suit, ranking aces, twos and the two jokers
 * above kings. Static helpers do the same sums without an object. getRawValueRandomSuit maps a
 * rank back to a raw index still marked in a card map. The selected and delete flags are mutable
 * state that the pattern classes set and read.
 */
package com.rallevel.game.poker.dangle.pattern;

import com.rallevel.game.poker.dangle.data.GameR;

public final class Card {

	// raw value is from 0 to 53 
	// value is from 3 to 17
	private byte rawValue,value,suit;
	private boolean selected = false;
	private boolean deleteMarked = false;
	
	/**
	 * Raw 0 gives value 1, raised to 14, with suit 1. Raw 52 gives suit 5, so its 14 becomes 16,
	 * and raw 53 becomes 17; both jokers end up with suit 1.
	 */
	public Card(byte card){
		rawValue = card;
		value = (byte)(card%13+1);
		suit = (byte)(card/13+1);
		if(value<=2) value+=13; // aces and twos rank above kings
		if(suit == 5){
			value+=2;
			suit=1;
		}
	}
	
	/**
	 * rawValue keeps its default of 0 with this constructor.
	 */
	public Card(byte newValue, byte newSuit, boolean newSelected){
		value = newValue;
		suit = newSuit;
		selected = newSelected;
	}
	
	public final byte getValue(){
		return value;
	}
	
	public final static byte getValue(byte card){
		byte value = (byte)(card%13+1);
		if(value<=2) value+=13;
		if(card/13+1 == 5) value+=2;
		return value;
	}
	
	public final static byte getRawValueRandomSuit(byte value, byte[] cardMapAll){
		
		// Jokers map straight to raw 52 or 53. Other ranks start at a random suit row and scan up,
		// then down, in steps of 13: value 14 with row 2 tries 26, 39, 13 and 0. A return of -1
		// means no matching entry in cardMapAll is nonzero.
		if(value>=16){
			byte rawValue = (byte)(value-16+52);
			if(cardMapAll[rawValue]==0) rawValue=-1;
			return rawValue;
		}
		else {
			if(value>=14) value-=13;
			value-=1;
			
			byte rawValue = (byte) (GameR.random.nextInt(4)*13+value);
			for(byte tempValue=rawValue; tempValue<=51; tempValue+=13)
				if(cardMapAll[tempValue]!=0){
					rawValue=tempValue;
					return rawValue;
				}
				
			for(byte tempValue=(byte) (rawValue-13); tempValue>=0; tempValue-=13)
				if(cardMapAll[tempValue]!=0){
					rawValue=tempValue;
					return rawValue;
				}
			return -1;
		}
	}
				
	public final byte getSuit(){ 
		return suit;
		}
	
	public final static byte getSuit(byte card){
		return (byte)(card/13+1);
		}
	
	public final byte getRawValue(){
		return rawValue;
		}
	
	public final boolean isSelected(){ 
		return selected;
		}
	
	public final void select(){
		selected = true;
	}
	
	public final void unSelect(){
		selected = false;
	}
	
	public final void selectStatusReverse(){
		if(selected) selected = false;
		else selected = true;
	}
	
	public void markForDelete(){
		deleteMarked = true;
	}
	
	public boolean deleteMarked(){
		return deleteMarked;
	}
	
	public String toString(){
		
		String s = null;
		if(value==16) s = "black joker";
		else if(value==17) s = "red joker";
		else 
		switch (suit){
			case 1:	s = "SPADE"+value;break;
			case 2:	s = "HEART"+value;break;
			case 3:	s = "CLUB"+value;break;
			case 4: s = "DIAMOND"+value;break;
		}
		return s;
	}	
	
}
