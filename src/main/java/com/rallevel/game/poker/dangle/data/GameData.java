package com.rallevel.game.poker.dangle.data;

/**
 * Table state that Game fills and ViewGame draws. Card arrays hold raw values and have room for
 * 20 cards: 17 dealt plus the 3 landlord cards.
 */
public final class GameData {
	public byte gameStatus;
	public byte tokenOwnerID;
	public byte landLordID;
	public byte[] bid = new byte[3];
	public byte[] headCard = new byte[3];

	public byte[] hHandCard = new byte[20];
	public boolean[] hHandCardStatus = new boolean[20];
	public byte hHandCardC, AI1HandCardC, AI2HandCardC;

	public byte[] hTabCard = new byte[20];
	public byte[] AI1TabCard = new byte[20];
	public byte[] AI2TabCard = new byte[20];
	public byte hTabCardC, AI1TabCardC, AI2TabCardC;

	public byte dealingProgress;
	public byte reverseFrom, reverseTo;

	public int mTimes, bPoint;
	public int hScore, AI1Score, AI2Score;

	public boolean unableToFollow, cardInvalid;

	// 股指行情，stockPrice 以文本显示
	public String stockPrice = "";
	public float stockRate;
}
