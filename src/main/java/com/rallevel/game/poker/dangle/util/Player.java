/*
 * Holds one player's hand, role and running score. newGame resets the role and rebuilds the hand
 * from a slice of a shared card array, and addLandlordCards then makes the player landlord and
 * merges in extra cards; both re-sort with CardCompare so the hand stays ordered. Cards flagged
 * for deletion stay in the hand until clearDeletedCards runs.
 */
package com.rallevel.game.poker.dangle.util;

import com.rallevel.game.poker.dangle.pattern.Card;
import com.rallevel.game.poker.dangle.pattern.CardCompare;

import java.util.ArrayList;
import java.util.Collections;

public class Player {

	public static final byte PLAYER_COMPUTER = 0;
	public static final byte PLAYER_HUMAN = 1;
	
	public static final byte ROLE_UNSIGNED = 0;
	public static final byte ROLE_LANDLORD = 1;
	public static final byte ROLE_PEASANT = 2;

	protected ArrayList<Card> cardList = new ArrayList<Card>(20);

	protected byte playerType;
	protected byte id;
	protected int score;
	protected byte role;

	public Player(byte type, byte id, int score) {
		this.playerType = type;
		this.id = id;
		this.score = score;
		this.role = ROLE_UNSIGNED;
	}

	/**
	 * Both indices are inclusive, so 0 and 16 load 17 cards.
	 */
	public void newGame(final byte[] cards, int beginCardIdx, final int finalCardIdx) {
		role = ROLE_UNSIGNED;

		cardList.clear();

		for (; beginCardIdx <= finalCardIdx; beginCardIdx++) {
			cardList.add(new Card(cards[beginCardIdx]));
		}
		Collections.sort(cardList, new CardCompare());
	}

	public void addLandlordCards(final Card cards[]) {
		setLandlord();
		for (Card card: cards)
		{
			// Each added card is built anew from its raw value rather than reusing the passed-in
			// object.
			cardList.add(new Card(card.getRawValue()));
		}
		// Clears selection on every card, old and new, before re-sorting.
		for (Card card : cardList)
		{
			card.unSelect();
		}
		Collections.sort(cardList, new CardCompare());
	}

	public ArrayList<Card> getCardList() {
		return cardList;
	}

	/**
	 * Adds to the running total; setScore replaces it.
	 */
	public void updateScore(final int score) {
		this.score += score;
	}

	public void setLandlord() {
		this.role = ROLE_LANDLORD;
	}

	public void setPeasant() {
		this.role = ROLE_PEASANT;
	}

	public byte getPlayerRole()
	{
		return role;
	}
	public void clearRole() {
		this.role = ROLE_UNSIGNED;
	}

	public byte getPlayerType() {
		return playerType;
	}

	public int getScore() {
		return score;
	}

	public void setScore(int score) {
		this.score = score;
	}

	public byte getID() {
		return id;
	}

	public int getRemainCount() {
		return cardList.size();
	}

	public boolean isFinish() {
		return cardList.isEmpty();
	}

	public void clearDeletedCards()
	{
		// Walks backwards so each removal leaves the unchecked lower indices in place.
		for (int i = cardList.size() - 1; i >= 0; i--)
		{
			if (cardList.get(i).deleteMarked())
			{
				cardList.remove(i);
			}
		}
	}
}
