package com.rallevel.game.poker.dangle.data;

/**
 * One settled hand, as Game.finishedToSettle fills it. The S vectors are each seat's score change.
 */
public final class GameResult {
	public byte landLordID;
	public int mTimes;
	public int bPoints;
	public int HumanSVector;
	public int AI1SVector;
	public int AI2SVector;
	public int HumanNewScore;
}
