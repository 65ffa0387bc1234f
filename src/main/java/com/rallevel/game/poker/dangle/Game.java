/*
 * Runs one round of a three-seat landlord card game and mirrors its state into the shared GameData
 * object that the display reads. A round moves through fixed steps: newGame shuffles and deals,
 * dealCards is polled until dealing finishes, dealingToBiddingSetGD opens bidding, the bid…Turn
 * methods run in seat order human, AI1, AI2 until bidDoneSetLandlord picks the landlord, then
 * biddingToPlayingSetGD starts play. Each play…Turn call moves the token to the next seat and is
 * followed by playTurnDoneSetGD. After a win come playingToFinishedSetGD and then
 * finishedToSettle. Turn methods return Android Messages whose arg1 tells the caller which step
 * comes next.
 */
package com.rallevel.game.poker.dangle;

import android.os.Message;
import android.util.Log;

import com.rallevel.game.poker.dangle.data.GameData;
import com.rallevel.game.poker.dangle.data.GameR;
import com.rallevel.game.poker.dangle.data.GameResult;
import com.rallevel.game.poker.dangle.pattern.Card;
import com.rallevel.game.poker.dangle.pattern.PEmpty;
import com.rallevel.game.poker.dangle.pattern.PFourOfAKind;
import com.rallevel.game.poker.dangle.pattern.PPair;
import com.rallevel.game.poker.dangle.pattern.PSingle;
import com.rallevel.game.poker.dangle.pattern.PStraight;
import com.rallevel.game.poker.dangle.pattern.PThreeOfAKind;
import com.rallevel.game.poker.dangle.pattern.Pattern;
import com.rallevel.game.poker.dangle.util.Player;
import com.rallevel.game.poker.dangle.util.PlayerAI;
import com.rallevel.game.poker.dangle.util.PlayerHuman;

import java.util.ArrayList;

//游戏类，控制游戏的主要逻辑和流程。

public final class Game {
	//公共常量
	public static final byte DEAL_TYPE_CHANGE = 4;
	/**
	 * newGame deals DOUBLE and CHANGE exactly like NORMAL; only BOMB and GOOD take the rigged
	 * paths.
	 */
	public static final byte DEAL_TYPE_DOUBLE = 3;
	public static final byte DEAL_TYPE_GOOD = 2;
	public static final byte DEAL_TYPE_BOMB = 1;
	public static final byte DEAL_TYPE_NORMAL = 0;
	/**
	 * The field gameStatus is set only to INITIAL, BIDDING, PLAYING and FINISHED; DEALING is
	 * written only into gData.gameStatus.
	 */
	public static final byte STATUS_FINISHED = 3;
	public static final byte STATUS_PLAYING = 2;
	public static final byte STATUS_BIDDING = 1;
	public static final byte STATUS_DEALING = 0;
	public static final byte STATUS_INITIAL = -1;
	/**
	 * Seat ids double as indices into bid, cardOnTable and the per-seat arrays of gData.
	 */
	public static final byte HUMAN_ID = 0;
	public static final byte AI1_ID = 1;
	public static final byte AI2_ID = 2;
	/**
	 * As a bid this means "not yet bid", and it compares below every real bid, where 0 is a pass.
	 */
	public static final byte UN_INITIATED = -1;

	//每句开始自动进行初始化并初始化的属性
	private byte firstBidderId;//本句的第一个叫地主的玩家id，取自上一局的胜者id。
	private byte gameStatus;//游戏状态
	private int bPoints;//底分
	/**
	 * When this equals the seat whose turn it is, every other seat has passed, so that seat leads
	 * freely; otherwise it must beat cardOnTable[maxOwnerID].
	 */
	private byte maxOwnerID;//当前牌桌上最大牌的所有者id
	private byte landLordID;//地主id
	private byte tokenOwnerID;//指向谁现在拥有控制权并完成操作就可以移交控制权
	/**
	 * -1 means the seat has not bid, 0 means it passed, and 1 to 3 are points.
	 */
	private byte[] bid = { UN_INITIATED, UN_INITIATED, UN_INITIATED };//本局叫分值
	/**
	 * Kept across rounds, because newGame makes the last winner the first bidder; the random start
	 * picks the first bidder of the first round.
	 */
	private byte winnerID = (byte) GameR.random.nextInt(3); //胜者，初始为随机值
	private Card[] headCard = new Card[3];//地主牌
	/**
	 * A null slot means the seat has shown nothing since the token last reached it; a PEmpty means
	 * it passed.
	 */
	private Pattern[] cardOnTable = new Pattern[3];//牌桌上的牌
	private boolean unable = false;//表示玩家无法跟牌
	private boolean invalid = false;//表示所选牌型无效
	//初始化时的属性
	private int mBaseTimes;//基础倍数
	/**
	 * finishedToSettle multiplies by this value, and each bomb played doubles it.
	 */
	private int mCurrentTimes;//当前倍数，出炸弹翻倍时只改变该值
	private GameData gData;
	private String TAG = "Game";
	/**
	 * Holds a permutation of raw card values 0 to 53, which newGame slices into the three hands
	 * and the three head cards.
	 */
	private byte[] cardArray;

	public PlayerHuman human;
	public PlayerAI AI1; //AI1在human下手
	public PlayerAI AI2;

	/**
	 * The players must exist before loadInitialGD, because it reads their scores. The arrays are
	 * re-created here full of zeros, so bid holds no UN_INITIATED until newGame resets it.
	 */
	public Game(int mTimes, int hScore, int AI1Score, int AI2Score, GameData gData) {
		this.gData = gData;
		this.mBaseTimes = mTimes;
		this.mCurrentTimes = mTimes;
		this.invalid = false;
		this.unable = false;
		AI1 = new PlayerAI(Player.PLAYER_COMPUTER, AI1_ID, AI1Score);
		AI2 = new PlayerAI(Player.PLAYER_COMPUTER, AI2_ID, AI2Score);
		human = new PlayerHuman(Player.PLAYER_HUMAN, HUMAN_ID, hScore);

		bid = new byte[3];
		headCard = new Card[3];
		cardOnTable = new Pattern[3];

		cardArray = new byte[54];
		for (byte i = 0; i < 54; i++) {
			cardArray[i] = i;
		}
		loadInitialGD();
	}

	public void setMBaseTimes(int mTimes) {
		this.mBaseTimes = mTimes;
		this.mCurrentTimes = mTimes;
		// Both AIs get the score that GameR ties to this multiplier, and the values are copied
		// into gData so the display agrees.
		AI1.setScore(GameR.getAILevelScore(mTimes));
		AI2.setScore(this.AI1.getScore());
		gData.mTimes = mTimes;
		gData.AI1Score = AI1.getScore();
		gData.AI2Score = AI2.getScore();
	}

	public void newGame(byte dealType) {
		//初始化本句属性
		firstBidderId = winnerID;
		gameStatus = STATUS_INITIAL;
		mCurrentTimes = mBaseTimes;// 赋值为初始分数
		bPoints = 0;
		maxOwnerID = UN_INITIATED;
		landLordID = UN_INITIATED;
		tokenOwnerID = UN_INITIATED;
		bid[0] = bid[1] = bid[2] = UN_INITIATED;
		cardOnTable[0] = cardOnTable[1] = cardOnTable[2] = null;

		switch (dealType) {
			case DEAL_TYPE_NORMAL:
				dealNormal();
				break;
			case DEAL_TYPE_BOMB:
				cheatDealBomb();
				break;
			case DEAL_TYPE_DOUBLE:
				dealNormal();
				break;
			case DEAL_TYPE_CHANGE:
				dealNormal();
				break;
			case DEAL_TYPE_GOOD:
				cheatDealGood();
				break;
			default:
				dealNormal();// 如果出现参数错误则直接进行正常发牌
				break;
		}
		human.clearRole();
		// Together with headCard at 51 to 53, the ranges 0–16, 17–33 and 34–50 account for all 54
		// positions of cardArray.
		human.newGame(cardArray, 0, 16);// cardArray前17张为human集合
		AI1.clearRole();
		AI1.newGame(cardArray, 17, 33);// 前17张完成后为AI1
		AI2.clearRole();
		AI2.newGame(cardArray, 34, 50);// 最终AI2完成
		headCard[0] = new Card(cardArray[51]);
		headCard[1] = new Card(cardArray[52]);
		headCard[2] = new Card(cardArray[53]);

		//初始化临时属性
		invalid = false;
		unable = false;

		// Writes status INITIAL and then DEALING; the second call also needs the fresh hands and
		// head cards set above.
		loadInitialGD();
		initialToDealingSetGD();
	}

	//从fromIdx到toIdx之间的牌序列打乱
	private void cardArrayShuffle(int fromIdx, int toIdx) {
		int randomRange = toIdx - fromIdx;
		int baseIdx = fromIdx;
		while (fromIdx < toIdx) {
			byte newIdx = (byte) (GameR.random.nextInt(randomRange) + baseIdx);
			byte tmp = cardArray[newIdx];
			cardArray[newIdx] = cardArray[fromIdx];
			cardArray[fromIdx++] = tmp;
		}
	}

	//正常发牌
	private void dealNormal() {
		// Restoring the identity order first makes the deal independent of the previous round's
		// order.
		for (byte i = 0; i < 54; i++) {
			cardArray[i] = i;
		}

		cardArrayShuffle(0, 54);
	}

	//以cardMapUser为基准发牌
	private void cheatDealFinal(byte[] cardMapUser, byte[] cardMapAll) {
		byte rawValue;
		int cardArrayIdx = 0;
		//以确定牌值为基准，选牌花色并排列
		for (byte value = 3; value < 18; value++) {
			for (byte count = 1; count <= cardMapUser[value]; count++) {
				// Returns -1 when no free card of that value is left in cardMapAll.
				rawValue = Card.getRawValueRandomSuit(value, cardMapAll);
				if (-1 == rawValue) {
					Log.e("cheatDealError", "in cheatDealFinal");// 数据有误则改为正常发牌
					dealNormal();
				} else {
					cardArray[cardArrayIdx++] = rawValue;
					cardMapAll[rawValue] = 0;
				}
			}
		}
		//当数据没错误时，剩下的就是随机牌了
		int shuffleFromIdx = cardArrayIdx;
		// The cards still marked free follow the fixed block in raw order, and only that tail is
		// shuffled.
		for (rawValue = 0; rawValue < 54; rawValue++) {
			if (cardMapAll[rawValue] != 0) {
				cardArray[cardArrayIdx++] = rawValue;
			}
		}
		if (cardArrayIdx != 54) {
			Log.e("cheatDealError", "in cheatDealFinal");// 数据有误则改为正常发牌
			dealNormal();
		}
		cardArrayShuffle(shuffleFromIdx, 54);
	}

	/**
	 * Asks for 2 or 3 bombs of distinct values.
	 */
	private void cheatDealBomb() {
		byte[] cardMapUser = new byte[18];// 按牌值索引，指示每个牌值要发的张数
		byte[] cardMapAll = new byte[54];// 按原始牌值标记是否可选，一个牌选中后就自动归零
		byte i;
		for (i = 0; i < 54; i++) {
			cardMapAll[i] = 1;
		}
		for (i = 0; i < 18; i++) {
			cardMapUser[i] = 0;
		}
		int bombCount = GameR.random.nextInt(2) + 2;// 随机2至3个bomb
		for (int i1 = 0; i1 < bombCount; i1++) {
			int value;
			do {
				// This draws a value from 3 to 17. Both 16 and 17 mean the pair of jokers, marked
				// as one card each. For example, a draw of 17 sets slots 16 and 17 to 1, so the
				// retry loop will never pick the jokers twice.
				value = GameR.random.nextInt(15) + 3;
			} while (cardMapUser[value] != 0);

			if (value >= 16) {
				cardMapUser[17] = 1;
				cardMapUser[16] = 1;
			} else {
				cardMapUser[value] = 4;
			}
		}
		cheatDealFinal(cardMapUser, cardMapAll);
	}

	/**
	 * Picks one of three rigged hands for the human. Case 0 gives 3 or 4 triples of distinct
	 * values from 3 to 15. Case 1 gives two straights. Case 2 gives two runs of two triples with
	 * adjacent values.
	 */
	private void cheatDealGood() {
		byte[] cardMapUser = new byte[18];// 按牌值索引，指示每个牌值要发的张数
		byte[] cardMapAll = new byte[54];// 按原始牌值标记是否可选，一个牌选中后就自动归零
		byte i;
		for (i = 0; i < 54; i++) {
			cardMapAll[i] = 1;
		}
		for (i = 0; i < 18; i++) {
			cardMapUser[i] = 0;
		}
		int value;
		int type = GameR.random.nextInt(3);
		switch (type) {
			case 0:
				int count = GameR.random.nextInt(2) + 3;// 随机3至4个三张
				while (count > 0) {
					do {
						value = GameR.random.nextInt(13) + 3;// 随机牌值3至15
					} while (cardMapUser[value] != 0);
					cardMapUser[value] = 3;
					count--;
				}
				break;
			case 1:
				count = 2;// 定义2个顺子
				while (count > 0) {
					int length = GameR.random.nextInt(3) + 5;// 随机5至7的顺子长度
					// For length 7 this gives 8, so minValue falls in 3..8 and the straight ends
					// at most at 14. The two straights may overlap, which raises a value's count
					// to 2.
					int maxMinValue = 14 - length + 1;// 从3至A
					int minValue = GameR.random.nextInt(maxMinValue - 3 + 1) + 3;// 随机一个有效顺子
					while (length-- > 0) {
						cardMapUser[minValue++]++;
					}
					count--;
				}
				break;
			case 2:
				count = 2;
				while (count > 0) {
					boolean success = false;
					while (!success) {
						int length = 2;
						int offset = 1;
						int maxMinValue = 14 - length + offset;// 这里精简了代码以实现2顺
						// 从3至A
						int minValue = GameR.random.nextInt(maxMinValue - 3 + offset) + 3;// 随机一个有效顺子
						// A slot counts as free while its count is at most 1. Values used by the
						// first run hold 3, so the second run always uses two other values.
						int slotCount = 0;
						while (offset >= 0) {
							if (cardMapUser[minValue + offset--] <= 1) {
								slotCount++;
							}
						}
						if (slotCount == 2) {
							offset = 1;
							while (offset >= 0) {
								cardMapUser[minValue + offset--] += 3;
							}
							success = true;
						}
					}
					count--;
				}
				break;
		}
		cheatDealFinal(cardMapUser, cardMapAll);
	}

	/**
	 * Resets gData to the pre-deal view using the current base multiplier and scores.
	 */
	private void loadInitialGD() {
		gData.gameStatus = STATUS_INITIAL;
		gData.mTimes = mBaseTimes;
		gData.bPoint = 0;
		gData.hScore = human.getScore();
		gData.AI1Score = AI1.getScore();
		gData.AI2Score = AI2.getScore();
		gData.reverseFrom = gData.reverseTo = -1;
	}

	/**
	 * All three hand counts take the human's count, since every hand is the same size just after
	 * the deal. Table counts of -1 show nothing on the table, and bids are still UN_INITIATED
	 * here.
	 */
	private void initialToDealingSetGD() {
		gData.gameStatus = STATUS_DEALING;
		gData.tokenOwnerID = firstBidderId;
		gData.bid[HUMAN_ID] = bid[HUMAN_ID];
		gData.bid[AI1_ID] = bid[AI1_ID];
		gData.bid[AI2_ID] = bid[AI2_ID];
		gData.AI1TabCardC = gData.AI2TabCardC = gData.hTabCardC = -1;
		gData.headCard[0] = headCard[0].getRawValue();
		gData.headCard[1] = headCard[1].getRawValue();
		gData.headCard[2] = headCard[2].getRawValue();
		ArrayList<Card> hHandCard = human.getCardList();
		for (byte i = 0; i < hHandCard.size(); i++) {
			gData.hHandCard[i] = hHandCard.get(i).getRawValue();
			gData.hHandCardStatus[i] = false;
		}
		gData.AI1HandCardC = gData.AI2HandCardC = gData.hHandCardC = (byte) hHandCard.size();
		gData.dealingProgress = 0;
	}

	//发牌未完成时推进进度并返回-1，完成后返回第一个叫分玩家的id
	public byte dealCards() {
		byte re;
		if (gData.dealingProgress < gData.hHandCardC) {
			gData.dealingProgress++;
			re = UN_INITIATED;
		} else {
			re = firstBidderId;
		}
		return re;
	}

	public void dealingToBiddingSetGD() {
		gData.gameStatus = STATUS_BIDDING;
		gameStatus = STATUS_BIDDING;
	}

	/**
	 * AI1's bid counts only if it beats both other current bids; otherwise it is stored as a pass.
	 * Bidding ends on a bid of 3, or when AI2 bid first, since AI1 is then last in the order AI2,
	 * human, AI1. arg1 is 11 when all three passed, 12 when a landlord is set, and 13 when AI2
	 * bids next.
	 */
	public Message bidAI1Turn() {
		Message msg = new Message();
		msg.what = 10;
		msg.arg2 = AI1_ID;
		byte aiBid = AI1.bid();
		if (aiBid > bid[0] && aiBid > bid[2]) {
			bid[1] = aiBid;
		} else {
			bid[1] = 0;
		}
		if (aiBid == 3 || firstBidderId == AI2_ID) {
			if (bid[0] == 0 && bid[1] == 0 && bid[2] == 0) {
				msg.arg1 = 11;
			} else {
				msg.arg1 = 12;
				bidDoneSetLandlord();
			}
		} else {
			msg.arg1 = 13;
		}
		return msg;
	}

	/**
	 * Mirrors bidAI1Turn for AI2, which bids last when the human opened. arg1 14 hands the bid to
	 * the human.
	 */
	public Message bidAI2Turn() {
		Message msg = new Message();
		msg.what = 10;
		msg.arg2 = AI2_ID;
		byte aiBid = AI2.bid();
		if (aiBid > bid[0] && aiBid > bid[1]) {
			bid[2] = aiBid;
		} else {
			bid[2] = 0;
		}
		if (aiBid == 3 || firstBidderId == HUMAN_ID) {
			if (bid[0] == 0 && bid[1] == 0 && bid[2] == 0) {
				msg.arg1 = 11;
			} else {
				msg.arg1 = 12;
				bidDoneSetLandlord();
			}
		} else {
			msg.arg1 = 14;
		}
		return msg;
	}

	/**
	 * Returns one more than the higher AI bid, with 1 as the floor. For example, AI bids of -1 and
	 * 0 give 1, and an AI bid of 2 gives 3. An AI bid of 3 should already have ended bidding, so
	 * that case logs an error and exits the process.
	 */
	public byte bidHumanTurnGetMinBidValue() {
		byte minValue = 1;
		byte re;
		if (bid[1] > bid[2]) {
			re = bid[1];
		} else {
			re = bid[2];
		}
		if (re >= 3) {
			Log.e(TAG, "in bidHumanTurnGetMinBidValue minValue = " + (re + 1));
			System.exit(-1);
		}

		if (re != UN_INITIATED) {
			minValue = (byte) (re + 1);
		}
		return minValue;
	}

	/**
	 * The value is stored as given, so the caller must pass 0 or at least
	 * bidHumanTurnGetMinBidValue. The human bids last when AI1 opened, and arg1 15 hands the bid
	 * to AI1.
	 */
	public Message bidHumanTurn(byte bidValue) {
		Message msg = new Message();
		msg.what = 10;
		msg.arg2 = HUMAN_ID;
		bid[0] = bidValue;
		if (bidValue == 3 || firstBidderId == AI1_ID) {
			if (bid[0] == 0 && bid[1] == 0 && bid[2] == 0) {
				msg.arg1 = 11;
			} else {
				msg.arg1 = 12;
				bidDoneSetLandlord();
			}
		} else {
			msg.arg1 = 15;
		}
		return msg;
	}

	/**
	 * Picks the highest bid; on ties it leans to the later index. The winner takes the three head
	 * cards, sets the base points and gets the lead, because maxOwnerID is set to its own seat.
	 */
	private void bidDoneSetLandlord() {
		byte bidWinner;
		if (bid[0] > bid[1]) {
			if (bid[0] > bid[2]) {
				bidWinner = HUMAN_ID;
			} else {
				bidWinner = AI2_ID;
			}
		} else {
			if (bid[1] > bid[2]) {
				bidWinner = AI1_ID;
			} else {
				bidWinner = AI2_ID;
			}
		}
		gameStatus = STATUS_PLAYING;
		bPoints = bid[bidWinner];
		landLordID = bidWinner;
		maxOwnerID = bidWinner;
		tokenOwnerID = bidWinner;

		switch (bidWinner) {
			case HUMAN_ID:
				cardOnTable[HUMAN_ID] = new PEmpty();
				human.addLandlordCards(headCard);
				human.setLandlord();
				AI1.setPeasant();
				AI2.setPeasant();
				break;
			case AI1_ID:
				AI1.addLandlordCards(headCard);
				AI1.setLandlord();
				AI2.setPeasant();
				human.setPeasant();
				break;
			case AI2_ID:
				AI2.addLandlordCards(headCard);
				AI2.setLandlord();
				AI1.setPeasant();
				human.setPeasant();
				break;
		}
	}

	/**
	 * Publishes one seat's bid after its turn, so the display shows bids one at a time.
	 */
	public void bidTurnDoneSetGD(byte playerId) {
		gData.bid[playerId] = bid[playerId];
	}

	/**
	 * Hand counts are read again because the landlord now holds the head cards. The human's cards
	 * are copied only when the human is landlord, the only case where that hand changed. Returns
	 * the landlord id, which is also the first player.
	 */
	public byte biddingToPlayingSetGD() {
		gData.landLordID = landLordID;
		gData.tokenOwnerID = tokenOwnerID;
		gData.bPoint = bPoints;
		gData.AI2TabCardC = gData.AI1TabCardC = gData.hTabCardC = -1;
		gData.unableToFollow = unable;
		gData.cardInvalid = invalid;
		gData.AI1HandCardC = (byte) AI1.getCardList().size();
		gData.AI2HandCardC = (byte) AI2.getCardList().size();
		gData.hHandCardC = (byte) human.getCardList().size();
		if (gData.landLordID == HUMAN_ID) {
			ArrayList<Card> hHandCard = human.getCardList();
			for (byte i = 0; i < hHandCard.size(); i++) {
				gData.hHandCard[i] = hHandCard.get(i).getRawValue();
				gData.hHandCardStatus[i] = hHandCard.get(i).isSelected();

			}
			gData.reverseFrom = gData.reverseTo = -1;
		}
		gData.gameStatus = gameStatus;
		return landLordID;
	}

	/**
	 * AI1 leads when it owns the top play and follows otherwise. A bomb doubles the current
	 * multiplier. initSoundID's flag uses maxOwnerID before the update, so it marks whether this
	 * was a lead. Only a non-empty play takes ownership. On a win arg1 is 21; otherwise it is 22,
	 * and AI2's old play is cleared because the token moves there.
	 */
	public Message playAI1Turn() {
		Message msg = new Message();
		Pattern ptn;
		msg.what = 20;
		msg.arg2 = AI1_ID;
		if (maxOwnerID == AI1_ID) {
			ptn = AI1.AIInitiate(AI2, human);
		} else {
			ptn = AI1.AIFollow(AI2, human, cardOnTable[maxOwnerID], maxOwnerID);
		}
		cardOnTable[AI1_ID] = ptn;
		if (ptn.bomb()) {
			this.mCurrentTimes *= 2;
		}
		if (maxOwnerID != AI1_ID) {
			ptn.initSoundID(AI1.getRemainCount(), false);
		} else {
			ptn.initSoundID(AI1.getRemainCount(), true);
		}

		if (!ptn.isEmptyPattern()) {
			maxOwnerID = AI1_ID;
		}
		if (AI1.isFinish()) {
			msg.arg1 = 21;
			this.winnerID = AI1_ID;
		} else {
			msg.arg1 = 22;
			tokenOwnerID = AI2_ID;
			cardOnTable[AI2_ID] = null;
		}
		return msg;
	}

	/**
	 * Same steps as playAI1Turn for AI2, whose opponents are passed as human and AI1; arg1 23
	 * hands the token to the human.
	 */
	public Message playAI2Turn() {
		Message msg = new Message();
		Pattern ptn;
		msg.what = 20;
		msg.arg2 = AI2_ID;
		if (maxOwnerID == AI2_ID) {
			ptn = AI2.AIInitiate(human, AI1);
		} else {
			ptn = AI2.AIFollow(human, AI1, cardOnTable[maxOwnerID], maxOwnerID);
		}
		cardOnTable[AI2_ID] = ptn;
		if (ptn.bomb()) {
			this.mCurrentTimes *= 2;
		}
		if (maxOwnerID != AI2_ID) {
			ptn.initSoundID(AI2.getRemainCount(), false);
		} else {
			ptn.initSoundID(AI2.getRemainCount(), true);
		}
		if (!ptn.isEmptyPattern()) {
			maxOwnerID = AI2_ID;
		}

		if (AI2.isFinish()) {
			msg.arg1 = 21;
			winnerID = AI2_ID;
		} else {
			msg.arg1 = 23;
			tokenOwnerID = HUMAN_ID;
			cardOnTable[HUMAN_ID] = null;
		}
		return msg;
	}

	/**
	 * A pass plays PEmpty. When following, the selection must first form the same type as the top
	 * play and beat it; failing that, it must be a four-of-a-kind that beats it. When leading,
	 * single, pair, three, four and straight are tried in that order, and the first type that
	 * accepts the selection is played. Any rejection sets invalid, returns arg1 25 and keeps the
	 * token with the human.
	 */
	public Message playHumanAttempt(Boolean pass) {
		Message msg = new Message();
		msg.what = 20;
		msg.arg2 = HUMAN_ID;

		if (pass) {
			human.unselectAllCard();
			msg = playHumanDone(true, new PEmpty(), msg);
		} else {
			Pattern ptnSelect;
			if (maxOwnerID != HUMAN_ID) {
				ptnSelect = cardOnTable[maxOwnerID].factory();
				if (ptnSelect.judgeSelected(human.getCardList())) {
					if (ptnSelect.isLarger(cardOnTable[maxOwnerID])) {
						msg = playHumanDone(false, ptnSelect, msg);
					} else {
						ptnSelect = new PFourOfAKind();
						if (ptnSelect.judgeSelected(human.getCardList())) {
							if (ptnSelect.isLarger(cardOnTable[maxOwnerID])) {
								msg = playHumanDone(false, ptnSelect, msg);
							} else {
								invalid = true;
								gData.cardInvalid = invalid;
								msg.arg1 = 25;
							}
						} else {
							invalid = true;
							gData.cardInvalid = invalid;
							msg.arg1 = 25;
						}
					}
				} else {
					ptnSelect = new PFourOfAKind();
					if (ptnSelect.judgeSelected(human.getCardList())) {
						if (ptnSelect.isLarger(cardOnTable[maxOwnerID])) {
							msg = playHumanDone(false, ptnSelect, msg);
						} else {
							invalid = true;
							gData.cardInvalid = invalid;
							msg.arg1 = 25;
						}
					} else {
						invalid = true;
						gData.cardInvalid = invalid;
						msg.arg1 = 25;
					}
				}
			} else {
				ptnSelect = new PSingle();
				if (ptnSelect.judgeSelected(human.getCardList())) {
					msg = playHumanDone(false, ptnSelect, msg);
				} else {
					ptnSelect = new PPair();
					if (ptnSelect.judgeSelected(human.getCardList())) {
						msg = playHumanDone(false, ptnSelect, msg);
					} else {
						ptnSelect = new PThreeOfAKind();
						if (ptnSelect.judgeSelected(human.getCardList())) {
							msg = playHumanDone(false, ptnSelect, msg);
						} else {
							ptnSelect = new PFourOfAKind();
							if (ptnSelect.judgeSelected(human.getCardList())) {
								msg = playHumanDone(false, ptnSelect, msg);
							} else {
								ptnSelect = new PStraight();
								if (ptnSelect.judgeSelected(human.getCardList())) {
									msg = playHumanDone(false, ptnSelect, msg);
								} else {
									invalid = true;
									msg.arg1 = 25;
									gData.cardInvalid = invalid;
								}
							}
						}
					}
				}
			}
		}
		return msg;
	}

	/**
	 * Records the human's play and hands the token to AI1, which returns arg1 24, or returns arg1
	 * 21 on a win.
	 */
	private Message playHumanDone(boolean pass, Pattern ptnSelect, Message msg) {
		invalid = false;
		unable = false;
		human.clearInitiateHint();
		if (cardOnTable[maxOwnerID] != null) {
			cardOnTable[maxOwnerID].clearHintTrace();
		}
		cardOnTable[HUMAN_ID] = ptnSelect;
		if (ptnSelect.bomb()) {
			mCurrentTimes *= 2;
		}

		if (maxOwnerID != HUMAN_ID) {
			// The selected cards are still in hand at this point, so the count passed is what will
			// remain. For example, 5 cards with a pair played gives 3.
			ptnSelect.initSoundID(
					human.getRemainCount() - ptnSelect.getPatternCards().size(), false);
		} else {
			ptnSelect.initSoundID(
					human.getRemainCount() - ptnSelect.getPatternCards().size(), true);
		}

		if (!pass) {
			// Cards are removed only after the sound setup above, and before isFinish, so the win
			// check sees the reduced hand.
			ptnSelect.markForDelete();
			human.clearDeletedCards();
			maxOwnerID = HUMAN_ID;
		}
		if (human.isFinish()) {
			msg.arg1 = 21;
			this.winnerID = HUMAN_ID;
		} else {
			tokenOwnerID = AI1_ID;
			cardOnTable[AI1_ID] = null;
			msg.arg1 = 24;
		}
		return msg;
	}

	/**
	 * When leading, initiateHint picks cards to select. When following, the top play's hint
	 * selects a beating combination from the hand, and false means none exists, so unable is set
	 * for the display.
	 */
	public boolean playHumanHint() {
		boolean av;
		invalid = false;
		if (maxOwnerID == HUMAN_ID) {
			human.initiateHint();
			loadHumanHandCardToGD();
			av = true;
		} else {
			av = cardOnTable[maxOwnerID].hint(human.getCardList());
			if (!av) {
				unable = true;
			}
			loadHumanHandCardToGD();
		}
		return av;
	}

	public void playHumanReChoose() {
		invalid = false;
		unable = false;
		human.unselectAllCard();
		loadHumanHandCardToGD();
	}

	/**
	 * Toggles the selection of the cards between the two indexes and returns whether any card
	 * stays selected.
	 */
	public boolean humanReverseCard(byte selectF, byte selectT) {
		invalid = false;
		unable = false;
		human.cardSelectStatusReverse(selectF, selectT);
		loadHumanHandCardToGD();
		return human.isAnyCardSelected();
	}

	/**
	 * Copies the human's hand and selection flags, together with the two status flags, into gData.
	 */
	private void loadHumanHandCardToGD() {
		gData.cardInvalid = invalid;
		gData.unableToFollow = unable;
		ArrayList<Card> list = human.getCardList();
		for (byte i = 0; i < list.size(); i++) {
			gData.hHandCard[i] = list.get(i).getRawValue();
			gData.hHandCardStatus[i] = list.get(i).isSelected();
		}
		gData.hHandCardC = (byte) list.size();
	}

	public boolean isHumanInitiating() {
		return (maxOwnerID == HUMAN_ID);

	}

	public boolean isHumanAnyCardSelected() {
		return human.isAnyCardSelected();
	}

	/**
	 * After a seat's turn, refreshes that seat's table cards and the next seat's slot, which the
	 * play method just cleared to show as empty. It needs cardOnTable[playerID] to be set by that
	 * seat's play method, and returns the play's sound id.
	 */
	public int playTurnDoneSetGD(byte playerID) {
		int soundReturn = 0;
		gData.tokenOwnerID = tokenOwnerID;
		gData.mTimes = mCurrentTimes;
		switch (playerID) {
			case HUMAN_ID:
				loadHumanHandCardToGD();
				loadHumanTabCardToGD();
				loadAI1TabCardToGD();
				soundReturn = cardOnTable[HUMAN_ID].getSoundID();
				break;
			case AI1_ID:
				gData.AI1HandCardC = (byte) AI1.getRemainCount();
				loadAI1TabCardToGD();
				loadAI2TabCardToGD();
				soundReturn = cardOnTable[AI1_ID].getSoundID();
				break;
			case AI2_ID:
				gData.AI2HandCardC = (byte) AI2.getRemainCount();
				loadAI2TabCardToGD();
				loadHumanTabCardToGD();
				soundReturn = cardOnTable[AI2_ID].getSoundID();
				break;
		}
		return soundReturn;

	}

	/**
	 * Count -1 shows no play, 0 shows a pass, and n copies n raw card values.
	 */
	private void loadAI1TabCardToGD() {
		if (cardOnTable[AI1_ID] == null) {
			gData.AI1TabCardC = -1;
		} else if (cardOnTable[AI1_ID].isEmptyPattern()) {
			gData.AI1TabCardC = 0;
		} else {
			ArrayList<Card> list = cardOnTable[AI1_ID].getPatternCards();
			gData.AI1TabCardC = (byte) list.size();
			for (byte i = 0; i < list.size(); i++) {
				gData.AI1TabCard[i] = list.get(i).getRawValue();
			}
		}
	}

	private void loadAI2TabCardToGD() {
		if (cardOnTable[AI2_ID] == null) {
			gData.AI2TabCardC = -1;
		} else if (cardOnTable[AI2_ID].isEmptyPattern()) {
			gData.AI2TabCardC = 0;
		} else {
			ArrayList<Card> list = cardOnTable[AI2_ID].getPatternCards();
			gData.AI2TabCardC = (byte) list.size();
			for (byte i = 0; i < list.size(); i++) {
				gData.AI2TabCard[i] = list.get(i).getRawValue();
			}
		}

	}

	/**
	 * Same encoding as loadAI1TabCardToGD, plus the human's two status flags.
	 */
	private void loadHumanTabCardToGD() {
		gData.unableToFollow = unable;
		gData.cardInvalid = invalid;
		if (cardOnTable[HUMAN_ID] == null) {
			gData.hTabCardC = -1;
		} else if (cardOnTable[HUMAN_ID].isEmptyPattern()) {
			gData.hTabCardC = 0;
		} else {
			ArrayList<Card> list = cardOnTable[HUMAN_ID].getPatternCards();
			gData.hTabCardC = (byte) list.size();
			for (byte i = 0; i < list.size(); i++) {
				gData.hTabCard[i] = list.get(i).getRawValue();
			}
		}
	}

	/**
	 * Reveals each AI's remaining cards by placing them in its table area with a hand count of 0.
	 * An AI with an empty hand shows -1.
	 */
	public void playingToFinishedSetGD() {
		gameStatus = STATUS_FINISHED;
		gData.hTabCardC = -1;
		gData.AI1HandCardC = 0;
		ArrayList<Card> list = AI1.getCardList();
		if (list.size() == 0) {
			gData.AI1TabCardC = -1;
		} else {
			gData.AI1TabCardC = (byte) list.size();
			for (byte i = 0; i < list.size(); i++) {
				gData.AI1TabCard[i] = list.get(i).getRawValue();
			}
		}
		gData.AI2HandCardC = 0;
		list = AI2.getCardList();
		if (list.size() == 0) {
			gData.AI2TabCardC = -1;
		} else {
			gData.AI2TabCardC = (byte) list.size();
			for (byte i = 0; i < list.size(); i++) {
				gData.AI2TabCard[i] = list.get(i).getRawValue();
			}
		}
		gData.gameStatus = gameStatus;
	}

	/**
	 * The landlord's share is twice a peasant's, so the round sums to zero. For example,
	 * multiplier 2 and 3 points give 12 and 6: a landlord win is +12 for the landlord and -6 for
	 * each peasant, and a loss is -12 and +6 each. winnerID is kept for the next first bidder.
	 */
	public GameResult finishedToSettle() {
		GameResult gr = new GameResult();
		gr.landLordID = landLordID;
		gr.mTimes = mCurrentTimes;
		gr.bPoints = bPoints;
		int landlordS = mCurrentTimes * 2 * bPoints;
		int peasantS = mCurrentTimes * bPoints;
		if (winnerID == landLordID) {
			peasantS *= -1;
		} else {
			landlordS *= -1;
		}
		switch (landLordID) {
			case HUMAN_ID:
				this.AI1.updateScore(peasantS);
				this.AI2.updateScore(peasantS);
				this.human.updateScore(landlordS);
				gr.HumanSVector = landlordS;
				gr.AI2SVector = peasantS;
				gr.AI1SVector = peasantS;
				break;
			case AI1_ID:
				this.AI1.updateScore(landlordS);
				this.AI2.updateScore(peasantS);
				this.human.updateScore(peasantS);
				gr.AI1SVector = landlordS;
				gr.HumanSVector = peasantS;
				gr.AI2SVector = peasantS;
				break;
			case AI2_ID:
				this.AI1.updateScore(peasantS);
				this.AI2.updateScore(landlordS);
				this.human.updateScore(peasantS);
				gr.AI2SVector = landlordS;
				gr.HumanSVector = peasantS;
				gr.AI1SVector = peasantS;
				break;
		}
		gr.HumanNewScore = human.getScore();
		// gData returns to INITIAL while the field gameStatus stays FINISHED until newGame.
		loadInitialGD();
		for (int i = 0; i < 3; i++) {
			bid[i] = UN_INITIATED;
			cardOnTable[i] = null;
		}
		return gr;
	}

	/**
	 * Before any round finishes, this is the random seat chosen at construction.
	 */
	public byte getWinnerID() {
		return winnerID;
	}

	public int getHumanScore() {
		return human.getScore();
	}

	public int getMBaseTimes() {
		return mBaseTimes;
	}

	/**
	 * Reads the field, which differs from gData.gameStatus during dealing and after settlement.
	 */
	public byte getGameStatus() {
		return gameStatus;
	}

}
