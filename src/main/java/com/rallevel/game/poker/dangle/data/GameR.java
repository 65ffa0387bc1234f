/*
 * Holds the app's screen layout, scaled bitmaps and sound effects as static state, all derived
 * from a 1136x640 design canvas. Whichever of initLoadingCoordinate or loadResources runs first
 * fixes the screen size and builds one uniform scale matrix. loadResources then decodes every
 * bitmap through that matrix and calls setCoordinates, which scales the design coordinates and
 * hands the leftover width or height to adjustCoordinatesX or adjustCoordinatesY. Sounds load in
 * two stages into one SoundPool, and loadEssentialSound must run before loadOtherSound; playSound
 * only plays IDs registered in soundMap. getRank, getMaxLevelMTimes and getAILevelScore map scores
 * and multipliers to fixed tables.
 */
package com.rallevel.game.poker.dangle.data;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.AudioManager;
import android.media.SoundPool;

import com.rallevel.game.poker.dangle.ActivityPoker;
import com.rallevel.game.poker.dangle.R;

import java.util.HashMap;
import java.util.Random;

/**
 * Used only through static members, so every field is shared process-wide; running a loader again
 * replaces the fields rather than merging into them.
 */
public final class GameR {

	public static ActivityPoker ap;

	/**
	 * Created by loadEssentialSound and null before that, which is why playSound, autoPauseSound
	 * and autoResumeSound check it.
	 */
	private static SoundPool soundPlayer = null;

	/**
	 * Design resolution: every layout constant in setCoordinates is a pixel position on a 1136x640
	 * canvas, multiplied by scaleRatio.
	 */
	private static final int OPTIMAL_WIDTH = 1136;
	private static final int OPTIMAL_HEIGHT = 640;
	/**
	 * 1136/640 = 1.775; screens whose width/height ratio is at least this are fitted by height,
	 * narrower ones by width.
	 */
	private static final float OPTIMAL_RATIO = (float) OPTIMAL_WIDTH / OPTIMAL_HEIGHT;

	/**
	 * Set only in initScaleMatrix; the adjust methods measure leftover space against these values.
	 */
	public static int screenWidth, screenHeight;
	private static float screenRatio;
	/**
	 * Master gain, first set to the music stream's current/max level and later replaceable through
	 * setPlayerVolumeRatio; playSound multiplies it by a per-call ratio.
	 */
	private static float volume;

	/**
	 * Array sizes match the number of clips each loader fills: bidSound 4, singleSound 15,
	 * pairSound 13, threeSound 13, passSound 4, followSound 3.
	 */
	public static int[] bidSound = new int[4];
	public static int[] singleSound = new int[15];
	public static int[] pairSound = new int[13];
	public static int[] threeSound = new int[13];
	public static int[] passSound = new int[4];
	public static int[] followSound = new int[3];
	public static int btnSound, dealSound, startSound;
	public static int pairStraight, threeStraightSound, threeWithPairSound, threeWithSingleSound;
	public static int bombSound, bombJokerSound, fourWithPairSound, fourWithSingleSound, straightSound;
	public static int winSound, loseSound;
	public static int remain1Warning, remain2Warning;
	/**
	 * Registry of loaded sound IDs, keyed by the ID's decimal string with the ID as value;
	 * playSound tests membership through containsValue. loadEssentialSound replaces it with a
	 * fresh map on every call.
	 */
	public static HashMap<String, Integer> soundMap = null;
	/**
	 * Both stay unset (null and 0) until initScaleMatrix runs; the loaders test either one to
	 * decide whether to build them.
	 */
	private static Matrix scaleMatrix = null;
	private static float scaleRatio = 0;
	public static Random random;

	// loading界面
	public static int loadLogoX, loadLogoY, loadLogoW, loadLogoH;

	// 主界面
	public static int mainLogoX, mainLogoY, mainLogoW, mainLogoH;
	public static int mainTitleX, mainTitleY, mainTitleW, mainTitleH;
	public static int mainBtnStartX, mainBtnLuckX, mainBtnMatchX, mainBtnSettingY, mainBtnHelpY, mainBtnExitY;
	public static int mainBtnLuckW, mainBtnStartW, mainBtnMatchW, mainBtnH;
	public static int mainBtnY, mainBtnHelpX, mainBtnRankX, mainBtnSettingX, mainBtnMoreX;
	public static Bitmap txtMainMore;

	// 商城
	public static Bitmap txtShopBack;
	public static int shopBgY;
	public static int shopSwitchW, shopSwitchH, shopSwitchSX, shopSwitchPX, shopSwitchY;
	public static int shopSwScoreW, shopSwScoreH, shopSwScoreX, shopSwPropX;
	public static int shopCoinScoreW, shopCoinScoreH, shopCoinScore1X, shopCoinScore2X, shopCoinScore3X, shopCoinScoreY;
	public static int shopCoinMoneyW, shopCoinMoneyH, shopCoinMoney1X, shopCoinMoney2X, shopCoinMoney3X, shopCoinMoneyY;
	public static int shopBtnPayW, shopBtnPayH, shopBtnPay1X, shopBtnPay2X, shopBtnPay3X, shopBtnPayY;
	public static int shopBackW, shopBackH, shopBackX, shopBackY;
	public static Bitmap[] txtShopItemCis = null;// 欢乐币背景
	public static Bitmap[] txtShopProps = null;// 道具背景
	public static Bitmap[] txtShopScoreMoneys = null;
	public static Bitmap[] txtShopPropMoneys = null;
	public static Bitmap[] txtShopBtnPayScore = null;// 花费多少元充值欢乐币
	public static Bitmap[] txtShopBtnPayProp = null;// 花费多少欢乐币购买道具

	/* 纸牌尺寸 */
	public static Bitmap cardBackS;
	public static Bitmap cardFrontS;
	public static Bitmap cardFrontM;
	public static Bitmap cardFrontL;
	public static Bitmap cardFrontLMask;
	public static Bitmap[] suitS = null;
	public static Bitmap[] suitM = null;
	public static Bitmap[] suitL = null;
	public static Bitmap cardJokerRM;
	public static Bitmap cardJokerRL;
	public static Bitmap cardJokerBM;
	public static Bitmap cardJokerBL;

	public static Bitmap[] cardValueBL = null;
	public static Bitmap[] cardValueRL = null;
	public static Bitmap[] cardValueBM = null;
	public static Bitmap[] cardValueRM = null;
	public static Bitmap[] cardValueBS = null;
	public static Bitmap[] cardValueRS = null;
	public static Bitmap[] numberCCount = null;// 剩牌数字: 0-9
	public static Bitmap[] numberGInfo = null;// 游戏信息：底分、倍数
	public static Bitmap[] numberSScore = null;// 结算分数：[x0-x5],[+0-+5]
	public static Bitmap cardValueJokerB;
	public static Bitmap cardValueJokerR;

	public static Bitmap[] playerIcon;
	public static Bitmap[] playerIconMatch;
	public static Bitmap bgTable, bgGameTop, bgGameBottom;
	public static Bitmap[] txtSettleStatus = null; // 结算文字：斗主胜[0]、斗主负[1]、平局[2]、最佳[3]、超越[4]、积分超越[5]
	public static Bitmap[] txtRank = null; // 排行文字：等级按照历史最高积分提升
	public static Bitmap ivGoodDealBorder;

	public static int cardMValueOffsetX, cardMValueOffsetY;
	public static int cardSValueOffsetX, cardSValueOffsetY;
	public static int cardLValueOffsetX, cardLValueOffsetY;
	public static int gameBtnDealX, gameBtnDealLuckX, gameBtnDealW, gameBtnDealH, gameBtnGoodDealX, gameGoodDealBorderX;
	public static int gameBtnY, gameBtn0X, gameBtn1X, gameBtn2X, gameBtn3X;
	public static int gameBtnW, gameBtnH;
	public static int gameTopX, gameTopY;
	public static int gameBottomX, gameBottomY;
	public static int gameBtnShopPropW, gameBtnShopPropH, gameBtnShopPropX;
	public static int gameBtnShopW, gameBtnShopH, gameBtnShopScoreX, gameBtnShopY;

	public static int headBtnY, headBtnExitX, headBtnSettingX, headBtnProxyX, headBtnW, headBtnH;
	public static int headCardX, headCardXGape, headCardY;
	public static int gameInfoX, gameBPointY, gameMTimesY, gameBPointX;
	public static int AI1IconX, AI1IconY, AI2IconX, AI2IconY;
	public static int stockPriceX, stockPriceY, stockRateX;
	public static int bgTableX, bgTableY;
	public static int AIHandCardY, AIHandCardCY, AI1HandCardX, AI1HandCardCSX, AI1HandCardCDX, AI2HandCardX,
			AI2HandCardCSX, AI2HandCardCDX;
	public static int humanIconX, humanIconY, humanScoreX, humanScoreY, humanHandCardX, humanHandCardY,
			humanHandCardSY, humanHandCardW;
	public static float humanHandCardXGape, tabCardXGape;
	public static int humanTabCardX, humanTabCardY, humanTabCardW;
	public static int AITabCardW, AITabCardSLC, AITabCardSLY, AITabCardSL2Y, AITabCardDL1Y, AITabCardDL2Y;
	public static int AI1TabCardX, AI2TabCardX;
	public static int shopBtnExitX;

	// 弹出窗口
	public static int smallPopWinW, smallPopWinH, largePopWinW, largePopWinH, popWinSpanX, popWinSpanY;
	public static int btnCloseW, btnCloseH, btnCloseSpan;
	public static int txtHelpW, txtHelpH, txtLuckW, txtLuckH, txtExitWarningW, txtExitWarningH, txtExitWarningLW,
			txtExitWarningLH;
	public static int txtLuckSettleWinW, txtLuckSettleWinH, txtLuckSettleFailW, txtLuckSettleFailH;
	public static int txtPayDescW, txtPayDescH;
	public static Bitmap txtTableBid[];
	public static Bitmap txtTablePass;
	public static Bitmap txtTableInvalid;
	public static Bitmap txtTableUnable;
	public static Bitmap txtGameInfoBP;
	public static Bitmap txtGameInfoMT;
	public static Bitmap txtBtnBid0, txtBtnBid1E, txtBtnBid1D, txtBtnBid2E, txtBtnBid2D, txtBtnBid3, txtBtnDeal,
			txtBtnGoodDeal, txtBtnPass, txtBtnHint, txtBtnReChooseE, txtBtnReChooseD;
	public static Bitmap txtBtnFollowE, txtBtnFollowD, txtBtnCancel, txtBtnConfirm, txtBtnContinue, txtBtnGood,
			txtBtnDouble, txtBtnChange, txtBtnExit;

	// 修改设置
	public static int txtSettingItemsW, txtSettingItemsH, txtSettingItemsValueW, txtSettingItemsValueH;
	public static int ivSettingStyleW, ivSettingStyleH, btnLevelW, btnLevelH, txtStockAboutW, txtStockAboutH;
	public static int checkBoxGapX, checkBoxGapY, checkBoxY, checkBoxSize;
	public static Bitmap txtBtnBase5, txtBtnBase10, txtBtnBase20, txtBtnBase40;
	public static Bitmap txtBtnBase80, txtBtnBase160, txtBtnBase320, txtBtnBase640, txtBtnBase1280;

	// 结算
	public static int txtSettleTitleW, txtSettleTitleH, txtSettleBgW, txtSettleBgH, txtSize, txtIconGape;
	public static int settlePopWinW, settlePopWinH;

	/**
	 * Sizes the loading logo to the whole scaled design canvas and centres it. For a 2400x1080
	 * screen, scaleRatio is 1080/640 = 1.6875, which gives a 1917x1080 logo at x = (2400-1917)/2 =
	 * 241, y = 0. The scale is built only if it is absent, so a later call with a different screen
	 * size keeps the first size.
	 */
	public static void initLoadingCoordinate(int screenW, int screenH)
	{
		if (scaleMatrix == null || scaleRatio == 0)
		{
			initScaleMatrix(screenW, screenH);
		}

		loadLogoW = (int) (OPTIMAL_WIDTH * scaleRatio);
		loadLogoH = (int) (OPTIMAL_HEIGHT * scaleRatio);

		// Uses the stored screenWidth and screenHeight, not the arguments, so the centring follows
		// whatever size initScaleMatrix recorded.
		loadLogoX = (screenWidth - loadLogoW) / 2;
		loadLogoY = (screenHeight - loadLogoH) / 2;
	}

	/**
	 * Decodes every game bitmap through scaleMatrix and then derives the layout. The result is
	 * always true, because nothing here returns false. A second call decodes everything again and
	 * reruns setCoordinates.
	 */
	public static boolean loadResources(Resources r, int screenW, int screenH)
	{

		// The scale is built only on first use; once it is set, the screenW and screenH passed
		// here are ignored.
		if (scaleMatrix == null || scaleRatio == 0)
		{
			initScaleMatrix(screenW, screenH);
		}

		cardBackS = decodeAndScaleBitmap(r, R.drawable.card_back_s);
		cardFrontL = decodeAndScaleBitmap(r, R.drawable.card_front_l);
		cardFrontLMask = decodeAndScaleBitmap(r, R.drawable.card_front_l_mask);
		cardFrontM = decodeAndScaleBitmap(r, R.drawable.card_front_m);
		cardFrontS = decodeAndScaleBitmap(r, R.drawable.card_front_s);

		cardJokerBL = decodeAndScaleBitmap(r, R.drawable.card_joker_b_l);
		cardJokerRL = decodeAndScaleBitmap(r, R.drawable.card_joker_r_l);

		cardJokerBM = decodeAndScaleBitmap(r, R.drawable.card_joker_b_m);
		cardJokerRM = decodeAndScaleBitmap(r, R.drawable.card_joker_r_m);

		cardValueJokerB = decodeAndScaleBitmap(r, R.drawable.card_value_joker_b);
		cardValueJokerR = decodeAndScaleBitmap(r, R.drawable.card_value_joker_r);

		txtShopItemCis = new Bitmap[3];
		txtShopItemCis[0] = decodeAndScaleBitmap(r, R.drawable.iv_shop_item_ci_1);
		txtShopItemCis[1] = decodeAndScaleBitmap(r, R.drawable.iv_shop_item_ci_2);
		txtShopItemCis[2] = decodeAndScaleBitmap(r, R.drawable.iv_shop_item_ci_3);

		txtShopProps = new Bitmap[3];
		txtShopProps[0] = decodeAndScaleBitmap(r, R.drawable.iv_shop_prop_1);
		txtShopProps[1] = decodeAndScaleBitmap(r, R.drawable.iv_shop_prop_2);
		txtShopProps[2] = decodeAndScaleBitmap(r, R.drawable.iv_shop_prop_3);

		txtShopScoreMoneys = new Bitmap[3];
		txtShopScoreMoneys[0] = decodeAndScaleBitmap(r, R.drawable.txt_shop_score_money_1);
		txtShopScoreMoneys[1] = decodeAndScaleBitmap(r, R.drawable.txt_shop_score_money_2);
		txtShopScoreMoneys[2] = decodeAndScaleBitmap(r, R.drawable.txt_shop_score_money_3);

		txtShopPropMoneys = new Bitmap[3];
		txtShopPropMoneys[0] = decodeAndScaleBitmap(r, R.drawable.txt_shop_prop_money_1);
		txtShopPropMoneys[1] = decodeAndScaleBitmap(r, R.drawable.txt_shop_prop_money_2);
		txtShopPropMoneys[2] = decodeAndScaleBitmap(r, R.drawable.txt_shop_prop_money_3);

		txtShopBtnPayScore = new Bitmap[3];
		txtShopBtnPayScore[0] = decodeAndScaleBitmap(r, R.drawable.txt_shop_pay_3);
		txtShopBtnPayScore[1] = decodeAndScaleBitmap(r, R.drawable.txt_shop_pay_5);
		txtShopBtnPayScore[2] = decodeAndScaleBitmap(r, R.drawable.txt_shop_pay_7);
		txtShopBtnPayProp = new Bitmap[3];
		txtShopBtnPayProp[0] = decodeAndScaleBitmap(r, R.drawable.txt_shop_pay_15);
		txtShopBtnPayProp[1] = decodeAndScaleBitmap(r, R.drawable.txt_shop_pay_30);
		txtShopBtnPayProp[2] = decodeAndScaleBitmap(r, R.drawable.txt_shop_pay_50);
		txtShopBack = decodeAndScaleBitmap(r, R.drawable.btn_shop_back);
		txtMainMore = decodeAndScaleBitmap(r, R.drawable.btn_main_more);

		// Index i holds the resource txt_table_bid{i}, for i from 0 to 3.
		txtTableBid = new Bitmap[4];
		txtTableBid[0] = decodeAndScaleBitmap(r, R.drawable.txt_table_bid0);
		txtTableBid[1] = decodeAndScaleBitmap(r, R.drawable.txt_table_bid1);
		txtTableBid[2] = decodeAndScaleBitmap(r, R.drawable.txt_table_bid2);
		txtTableBid[3] = decodeAndScaleBitmap(r, R.drawable.txt_table_bid3);
		txtTablePass = decodeAndScaleBitmap(r, R.drawable.txt_table_pass);
		txtTableInvalid = decodeAndScaleBitmap(r, R.drawable.txt_table_invalid);
		txtTableUnable = decodeAndScaleBitmap(r, R.drawable.txt_table_unable);

		txtGameInfoBP = decodeAndScaleBitmap(r, R.drawable.txt_game_info_bp);
		txtGameInfoMT = decodeAndScaleBitmap(r, R.drawable.txt_game_info_mt);

		txtBtnBid0 = decodeAndScaleBitmap(r, R.drawable.txt_btn_bid0);
		txtBtnBid1E = decodeAndScaleBitmap(r, R.drawable.txt_btn_bid1_enable);
		txtBtnBid1D = decodeAndScaleBitmap(r, R.drawable.txt_btn_bid1_disable);
		txtBtnBid2E = decodeAndScaleBitmap(r, R.drawable.txt_btn_bid2_enable);
		txtBtnBid2D = decodeAndScaleBitmap(r, R.drawable.txt_btn_bid2_disable);
		txtBtnBid3 = decodeAndScaleBitmap(r, R.drawable.txt_btn_bid3);
		txtBtnDeal = decodeAndScaleBitmap(r, R.drawable.txt_btn_deal);
		txtBtnGoodDeal = decodeAndScaleBitmap(r, R.drawable.txt_btn_good_deal);
		txtBtnPass = decodeAndScaleBitmap(r, R.drawable.txt_btn_pass);
		txtBtnHint = decodeAndScaleBitmap(r, R.drawable.txt_btn_hint);
		txtBtnReChooseE = decodeAndScaleBitmap(r, R.drawable.txt_btn_rechoose_enable);
		txtBtnReChooseD = decodeAndScaleBitmap(r, R.drawable.txt_btn_rechoose_disable);

		txtBtnFollowE = decodeAndScaleBitmap(r, R.drawable.txt_btn_follow_enable);
		txtBtnFollowD = decodeAndScaleBitmap(r, R.drawable.txt_btn_follow_disable);
		txtBtnCancel = decodeAndScaleBitmap(r, R.drawable.txt_btn_cancel);
		txtBtnConfirm = decodeAndScaleBitmap(r, R.drawable.txt_btn_confirm);
		txtBtnContinue = decodeAndScaleBitmap(r, R.drawable.txt_btn_continue);
		txtBtnGood = decodeAndScaleBitmap(r, R.drawable.txt_btn_good);
		txtBtnDouble = decodeAndScaleBitmap(r, R.drawable.txt_btn_double);
		txtBtnChange = decodeAndScaleBitmap(r, R.drawable.txt_btn_change);
		txtBtnExit = decodeAndScaleBitmap(r, R.drawable.txt_btn_exit);

		txtBtnBase5 = decodeAndScaleBitmap(r, R.drawable.txt_btn_base_5);
		txtBtnBase10 = decodeAndScaleBitmap(r, R.drawable.txt_btn_base_10);
		txtBtnBase20 = decodeAndScaleBitmap(r, R.drawable.txt_btn_base_20);
		txtBtnBase40 = decodeAndScaleBitmap(r, R.drawable.txt_btn_base_40);
		txtBtnBase80 = decodeAndScaleBitmap(r, R.drawable.txt_btn_base_80);
		txtBtnBase160 = decodeAndScaleBitmap(r, R.drawable.txt_btn_base_160);
		txtBtnBase320 = decodeAndScaleBitmap(r, R.drawable.txt_btn_base_320);
		txtBtnBase640 = decodeAndScaleBitmap(r, R.drawable.txt_btn_base_640);
		txtBtnBase1280 = decodeAndScaleBitmap(r, R.drawable.txt_btn_base_1280);

		// Sprite strips: each resource is one horizontal image cut into as many equal slices as
		// the array has slots, so each array length must equal the number of glyphs in its strip
		// (13 values, 4 suits, 10 digits).
		cardValueBL = new Bitmap[13];
		decodeSplitAndScaleBitmap(cardValueBL, r, R.drawable.card_value_b_l);
		cardValueRL = new Bitmap[13];
		decodeSplitAndScaleBitmap(cardValueRL, r, R.drawable.card_value_r_l);
		cardValueBM = new Bitmap[13];
		decodeSplitAndScaleBitmap(cardValueBM, r, R.drawable.card_value_b_m);
		cardValueRM = new Bitmap[13];
		decodeSplitAndScaleBitmap(cardValueRM, r, R.drawable.card_value_r_m);
		cardValueBS = new Bitmap[13];
		decodeSplitAndScaleBitmap(cardValueBS, r, R.drawable.card_value_b_s);
		cardValueRS = new Bitmap[13];
		decodeSplitAndScaleBitmap(cardValueRS, r, R.drawable.card_value_r_s);

		suitL = new Bitmap[4];
		decodeSplitAndScaleBitmap(suitL, r, R.drawable.suit_l);
		suitM = new Bitmap[4];
		decodeSplitAndScaleBitmap(suitM, r, R.drawable.suit_m);
		suitS = new Bitmap[4];
		decodeSplitAndScaleBitmap(suitS, r, R.drawable.suit_s);

		numberCCount = new Bitmap[10];
		decodeSplitAndScaleBitmap(numberCCount, r, R.drawable.number_card_count);
		numberGInfo = new Bitmap[10];
		decodeSplitAndScaleBitmap(numberGInfo, r, R.drawable.number_game_info);
		numberSScore = new Bitmap[12];
		decodeSplitAndScaleBitmap(numberSScore, r, R.drawable.number_settle_score);

		// Slots 0 and 1 decode the same resource separately, which gives two distinct bitmaps with
		// identical pixels; slot 2 uses a different image. playerIconMatch follows the same
		// pattern.
		playerIcon = new Bitmap[3];
		playerIcon[0] = decodeAndScaleBitmap(r, R.drawable.player_icon_peasant1);
		playerIcon[1] = decodeAndScaleBitmap(r, R.drawable.player_icon_peasant1);
		playerIcon[2] = decodeAndScaleBitmap(r, R.drawable.player_icon_landlord);
		playerIconMatch = new Bitmap[3];
		playerIconMatch[0] = decodeAndScaleBitmap(r, R.drawable.player_icon_peasant2);
		playerIconMatch[1] = decodeAndScaleBitmap(r, R.drawable.player_icon_peasant2);
		playerIconMatch[2] = decodeAndScaleBitmap(r, R.drawable.player_icon_landlord);

		bgTable = decodeAndScaleBitmap(r, R.drawable.bg_table);
		bgGameTop = decodeAndScaleBitmap(r, R.drawable.bg_game_top);
		bgGameBottom = decodeAndScaleBitmap(r, R.drawable.bg_game_bottom);

		txtSettleStatus = new Bitmap[6];
		decodeSplitAndScaleBitmap(txtSettleStatus, r, R.drawable.txt_settle_status);
		// 15 slices, matching the indices 0 to 14 that getRank returns.
		txtRank = new Bitmap[15];
		decodeSplitAndScaleBitmap(txtRank, r, R.drawable.txt_rank);
		ivGoodDealBorder = decodeAndScaleBitmap(r, R.drawable.iv_good_deal_border);

		// Must come after decoding: setCoordinates reads the sizes of cardFrontS, cardFrontM and
		// numberCCount[0], which are unset before this point.
		setCoordinates();

		return true;
	}

	/**
	 * Creates the SoundPool (at most 2 simultaneous streams on the music stream) and a new
	 * soundMap, then loads the clips needed first. SoundPool.load returns an ID at once and
	 * decodes in the background, so an ID can be registered before its clip is ready to play.
	 * Always returns true when it completes.
	 */
	public static boolean loadEssentialSound(Context c)
	{
		soundPlayer = new SoundPool(2, AudioManager.STREAM_MUSIC, 0);

		AudioManager am = (AudioManager) c.getSystemService(Context.AUDIO_SERVICE);
		float streamVolumeCurrent = am.getStreamVolume(AudioManager.STREAM_MUSIC);
		float streamVolumeMax = am.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
		// Both operands are floats, so this is real division; for example, a stream at level 6 of
		// 15 gives a volume of 0.4.
		volume = streamVolumeCurrent / streamVolumeMax;

		soundMap = new HashMap<String, Integer>();

		btnSound = soundPlayer.load(c, R.raw.btn, 1);
		// The key is just the ID as text; for example, ID 3 is stored as "3" mapped to 3.
		soundMap.put("" + btnSound, btnSound);

		dealSound = soundPlayer.load(c, R.raw.deal, 1);
		soundMap.put("" + dealSound, dealSound);

		bidSound[0] = soundPlayer.load(c, R.raw.bid0, 1);
		bidSound[1] = soundPlayer.load(c, R.raw.bid1, 1);
		bidSound[2] = soundPlayer.load(c, R.raw.bid2, 1);
		bidSound[3] = soundPlayer.load(c, R.raw.bid3, 1);
		for (int i = 0; i <= 3; i++)
			soundMap.put("" + bidSound[i], bidSound[i]);

		startSound = soundPlayer.load(c, R.raw.start, 1);
		soundMap.put("" + startSound, startSound);

		return true;
	}

	/**
	 * Adds the remaining clips to the pool and map created by loadEssentialSound; calling it first
	 * would dereference a null soundPlayer and soundMap. Each block fills an array and then
	 * registers every entry so that playSound accepts it. Always returns true when it completes.
	 */
	public static boolean loadOtherSound(Context c)
	{
		passSound[0] = soundPlayer.load(c, R.raw.pass1, 1);
		passSound[1] = soundPlayer.load(c, R.raw.pass2, 1);
		passSound[2] = soundPlayer.load(c, R.raw.pass3, 1);
		passSound[3] = soundPlayer.load(c, R.raw.pass4, 1);
		// byte counters are enough here, since the largest loop bound in this method is 14.
		for (byte i = 0; i <= 3; i++)
			soundMap.put("" + passSound[i], passSound[i]);

		followSound[0] = soundPlayer.load(c, R.raw.follow1, 1);
		followSound[1] = soundPlayer.load(c, R.raw.follow2, 1);
		followSound[2] = soundPlayer.load(c, R.raw.follow3, 1);
		for (byte i = 0; i <= 2; i++)
			soundMap.put("" + followSound[i], followSound[i]);

		// Each slot index is 3 less than its resource suffix: index 0 holds single3 and index 14
		// holds single17. pairSound and threeSound below use the same offset for suffixes 3 to 15.
		singleSound[0] = soundPlayer.load(c, R.raw.single3, 1);
		singleSound[1] = soundPlayer.load(c, R.raw.single4, 1);
		singleSound[2] = soundPlayer.load(c, R.raw.single5, 1);
		singleSound[3] = soundPlayer.load(c, R.raw.single6, 1);
		singleSound[4] = soundPlayer.load(c, R.raw.single7, 1);
		singleSound[5] = soundPlayer.load(c, R.raw.single8, 1);
		singleSound[6] = soundPlayer.load(c, R.raw.single9, 1);
		singleSound[7] = soundPlayer.load(c, R.raw.single10, 1);
		singleSound[8] = soundPlayer.load(c, R.raw.single11, 1);
		singleSound[9] = soundPlayer.load(c, R.raw.single12, 1);
		singleSound[10] = soundPlayer.load(c, R.raw.single13, 1);
		singleSound[11] = soundPlayer.load(c, R.raw.single14, 1);
		singleSound[12] = soundPlayer.load(c, R.raw.single15, 1);
		singleSound[13] = soundPlayer.load(c, R.raw.single16, 1);
		singleSound[14] = soundPlayer.load(c, R.raw.single17, 1);
		for (byte i = 0; i <= 14; i++)
			soundMap.put("" + singleSound[i], singleSound[i]);

		pairSound[0] = soundPlayer.load(c, R.raw.pair3, 1);
		pairSound[1] = soundPlayer.load(c, R.raw.pair4, 1);
		pairSound[2] = soundPlayer.load(c, R.raw.pair5, 1);
		pairSound[3] = soundPlayer.load(c, R.raw.pair6, 1);
		pairSound[4] = soundPlayer.load(c, R.raw.pair7, 1);
		pairSound[5] = soundPlayer.load(c, R.raw.pair8, 1);
		pairSound[6] = soundPlayer.load(c, R.raw.pair9, 1);
		pairSound[7] = soundPlayer.load(c, R.raw.pair10, 1);
		pairSound[8] = soundPlayer.load(c, R.raw.pair11, 1);
		pairSound[9] = soundPlayer.load(c, R.raw.pair12, 1);
		pairSound[10] = soundPlayer.load(c, R.raw.pair13, 1);
		pairSound[11] = soundPlayer.load(c, R.raw.pair14, 1);
		pairSound[12] = soundPlayer.load(c, R.raw.pair15, 1);
		for (byte i = 0; i <= 12; i++)
			soundMap.put("" + pairSound[i], pairSound[i]);

		pairStraight = soundPlayer.load(c, R.raw.pairstraight, 1);
		soundMap.put("" + pairStraight, pairStraight);

		threeSound[0] = soundPlayer.load(c, R.raw.three3, 1);
		threeSound[1] = soundPlayer.load(c, R.raw.three4, 1);
		threeSound[2] = soundPlayer.load(c, R.raw.three5, 1);
		threeSound[3] = soundPlayer.load(c, R.raw.three6, 1);
		threeSound[4] = soundPlayer.load(c, R.raw.three7, 1);
		threeSound[5] = soundPlayer.load(c, R.raw.three8, 1);
		threeSound[6] = soundPlayer.load(c, R.raw.three9, 1);
		threeSound[7] = soundPlayer.load(c, R.raw.three10, 1);
		threeSound[8] = soundPlayer.load(c, R.raw.three11, 1);
		threeSound[9] = soundPlayer.load(c, R.raw.three12, 1);
		threeSound[10] = soundPlayer.load(c, R.raw.three13, 1);
		threeSound[11] = soundPlayer.load(c, R.raw.three14, 1);
		threeSound[12] = soundPlayer.load(c, R.raw.three15, 1);
		for (byte i = 0; i <= 12; i++)
			soundMap.put("" + threeSound[i], threeSound[i]);

		threeStraightSound = soundPlayer.load(c, R.raw.threestraight, 1);
		threeWithPairSound = soundPlayer.load(c, R.raw.threewithpair, 1);
		threeWithSingleSound = soundPlayer.load(c, R.raw.threewithsingle, 1);
		soundMap.put("" + threeStraightSound, threeStraightSound);
		soundMap.put("" + threeWithPairSound, threeWithPairSound);
		soundMap.put("" + threeWithSingleSound, threeWithSingleSound);

		bombSound = soundPlayer.load(c, R.raw.bomb, 1);
		bombJokerSound = soundPlayer.load(c, R.raw.bombjoker, 1);
		fourWithPairSound = soundPlayer.load(c, R.raw.fourwithpair, 1);
		fourWithSingleSound = soundPlayer.load(c, R.raw.fourwithsingle, 1);
		soundMap.put("" + bombSound, bombSound);
		soundMap.put("" + bombJokerSound, bombJokerSound);
		soundMap.put("" + fourWithPairSound, fourWithPairSound);
		soundMap.put("" + fourWithSingleSound, fourWithSingleSound);
		straightSound = soundPlayer.load(c, R.raw.straight, 1);
		soundMap.put("" + straightSound, straightSound);

		winSound = soundPlayer.load(c, R.raw.win, 1);
		loseSound = soundPlayer.load(c, R.raw.lose, 1);
		remain1Warning = soundPlayer.load(c, R.raw.remain1, 1);
		remain2Warning = soundPlayer.load(c, R.raw.remain2, 1);
		soundMap.put("" + winSound, winSound);
		soundMap.put("" + loseSound, loseSound);
		soundMap.put("" + remain1Warning, remain1Warning);
		soundMap.put("" + remain2Warning, remain2Warning);
		// Requests a collection after the bulk loads; System.gc is only a hint to the runtime.
		System.gc();

		return true;
	}

	/**
	 * Stores the value as given, with no range check, and affects only calls to playSound made
	 * after this one.
	 */
	public static void setPlayerVolumeRatio(float newVolume)
	{
		volume = newVolume;
	}

	/**
	 * 播放已加载的音效，左右声道音量均为 volume * volumeRatio
	 */
	public static void playSound(int soundID, float volumeRatio, int priority, int loop, float rate)
	{
		// containsValue scans every entry, so the cost grows with the number of loaded clips. An
		// unregistered ID, or any call before loadEssentialSound, is silently ignored.
		if (soundMap != null && soundMap.containsValue(soundID) && soundPlayer != null)
		{
			// Both channels get the same gain; for example, volume 0.4 with volumeRatio 0.5 plays
			// at 0.2 left and right.
			soundPlayer.play(soundID, volume * volumeRatio, volume * volumeRatio, priority, loop,
				rate);
		}
	}

	/**
	 * Pauses all active streams in the pool, and autoResumeSound resumes the streams paused this
	 * way; both do nothing before loadEssentialSound.
	 */
	public static void autoPauseSound()
	{
		if (soundPlayer != null)
		{
			soundPlayer.autoPause();
		}
	}

	public static void autoResumeSound()
	{
		if (soundPlayer != null)
		{
			soundPlayer.autoResume();
		}
	}

	/**
	 * 根据最高积分返回段位
	 */
	public static Bitmap getRank(int score)
	{
		// Thresholds double from 500 upward, so index k (2 to 14) is reached at 500 * 2^(k-2).
		// Scores from 0 to 499 give index 1 and negative scores give index 0. For example, 3000 is
		// below 4000 but at least 2000, so txtRank[4] is returned. txtRank must already be filled
		// by loadResources.
		if (score >= 2048000)
		{
			return txtRank[14];
		} else if (score >= 1024000)
		{
			return txtRank[13];
		} else if (score >= 512000)
		{
			return txtRank[12];
		} else if (score >= 256000)
		{
			return txtRank[11];
		} else if (score >= 128000)
		{
			return txtRank[10];
		} else if (score >= 64000)
		{
			return txtRank[9];
		} else if (score >= 32000)
		{
			return txtRank[8];
		} else if (score >= 16000)
		{
			return txtRank[7];
		} else if (score >= 8000)
		{
			return txtRank[6];
		} else if (score >= 4000)
		{
			return txtRank[5];
		} else if (score >= 2000)
		{
			return txtRank[4];
		} else if (score >= 1000)
		{
			return txtRank[3];
		} else if (score >= 500)
		{
			return txtRank[2];
		} else if (score >= 0)
		{
			return txtRank[1];
		} else
		{
			return txtRank[0];
		}
	}

	/**
	 * 根据积分返回可选的最高倍数 (5,10,20,40,80,160,320,640,1280)
	 */
	public static int getMaxLevelMTimes(int score)
	{
		// For example, 100000 is below 128000 but at least 64000, so 160 is returned. Each
		// possible result has a matching txtBtnBase bitmap; scores below 500, including negative
		// ones, get 5.
		if (score >= 2048000)
		{
			return 1280;
		} else if (score >= 512000)
		{
			return 640;
		} else if (score >= 128000)
		{
			return 320;
		} else if (score >= 64000)
		{
			return 160;
		} else if (score >= 16000)
		{
			return 80;
		} else if (score >= 4000)
		{
			return 40;
		} else if (score >= 2000)
		{
			return 20;
		} else if (score >= 500)
		{
			return 10;
		} else
		{
			return 5;
		}
	}

	/**
	 * Maps a multiplier back to a score; 5 and any value not listed fall to the default of 250.
	 * For 10, 20 and 40 the result equals the score at which getMaxLevelMTimes first allows that
	 * multiplier. From 80 upward it is lower than that threshold: 80 gives 8000, while 80 unlocks
	 * at 16000.
	 */
	public static int getAILevelScore(int mTimes)
	{
		int score;
		switch (mTimes)
		{
			case 10:
				score = 500;
				break;
			case 20:
				score = 2000;
				break;
			case 40:
				score = 4000;
				break;
			case 80:
				score = 8000;
				break;
			case 160:
				score = 16000;
				break;
			case 320:
				score = 32000;
				break;
			case 640:
				score = 64000;
				break;
			case 1280:
				score = 128000;
				break;
			default:
				score = 250;
		}
		return score;
	}

	/**
	 * Decodes the resource, then builds a copy transformed by scaleMatrix with filtering on, so
	 * the result is about scaleRatio times the decoded size on each axis. initScaleMatrix must
	 * have run first, or the matrix is null.
	 */
	private static Bitmap decodeAndScaleBitmap(Resources r, int rId)
	{
		Bitmap tmp = BitmapFactory.decodeResource(r, rId);
		return Bitmap.createBitmap(tmp, 0, 0, tmp.getWidth(), tmp.getHeight(), scaleMatrix, true);
	}

	// 将横向排列的图片等分切割并缩放到 dst 中
	private static void decodeSplitAndScaleBitmap(Bitmap[] dst, Resources r, int rId)
	{
		Bitmap tmp = BitmapFactory.decodeResource(r, rId);
		// The slice width is kept as a float so the start offsets stay close to equal shares. For
		// example, a 1305-pixel strip cut 13 ways gives 100.38; slice 12 starts at (int)1204.6 =
		// 1204 and is 100 pixels wide, so it ends at 1304.
		float width = (float) tmp.getWidth() / dst.length;
		for (int i = 0; i < dst.length; i++)
		{
			dst[i] = Bitmap.createBitmap(tmp, (int) (i * width), 0, (int) width, tmp.getHeight(), scaleMatrix, true);
		}
	}

	/**
	 * Each value is a design-canvas pixel times scaleRatio, truncated toward zero; for example,
	 * with scaleRatio 1.6875, gameBtnDealX = (int)(473 * 1.6875) = 798. Every adjusted field is
	 * fully reassigned here before the adjust step, so rerunning this method does not stack
	 * offsets.
	 */
	private static void setCoordinates()
	{
		// 主界面
		mainLogoX = 0;
		mainLogoY = 0;
		mainLogoW = (int) (500 * scaleRatio);
		mainLogoH = (int) (480 * scaleRatio);
		mainTitleX = (int) (361 * scaleRatio);
		mainTitleY = (int) (0 * scaleRatio);
		mainTitleW = (int) (414 * scaleRatio);
		mainTitleH = (int) (84 * scaleRatio);
		mainBtnStartX = (int) (450 * scaleRatio);
		mainBtnLuckX = (int) (78 * scaleRatio);
		mainBtnMatchX = (int) (768 * scaleRatio);
		mainBtnSettingY = (int) (154 * scaleRatio);
		mainBtnHelpY = (int) (254 * scaleRatio);
		mainBtnExitY = (int) (354 * scaleRatio);
		mainBtnLuckW = (int) (290 * scaleRatio);
		mainBtnStartW = (int) (236 * scaleRatio);
		mainBtnMatchW = (int) (257 * scaleRatio);
		mainBtnH = (int) (306 * scaleRatio);

		mainBtnY = (int) (167 * scaleRatio);
		mainBtnHelpX = (int) (140 * scaleRatio);
		mainBtnRankX = (int) (360 * scaleRatio);
		mainBtnSettingX = (int) (580 * scaleRatio);
		mainBtnMoreX = (int) (1000 * scaleRatio);

		// 商城
		shopBgY = (int) (110 * scaleRatio);
		shopSwitchW = (int) (388 * scaleRatio);
		shopSwitchH = (int) (49 * scaleRatio);
		shopSwitchSX = (int) (160 * scaleRatio);// 欢乐币开关X
		shopSwitchPX = (int) (584 * scaleRatio);// 道具开关X
		shopSwitchY = (int) (144 * scaleRatio);
		shopSwScoreW = (int) (135 * scaleRatio);
		shopSwScoreH = (int) (50 * scaleRatio);
		shopSwScoreX = (int) (294 * scaleRatio);
		shopSwPropX = (int) (708 * scaleRatio);

		shopCoinScoreW = (int) (119 * scaleRatio);
		shopCoinScoreH = (int) (119 * scaleRatio);
		shopCoinScore1X = (int) (205 * scaleRatio);
		shopCoinScore2X = (int) (508 * scaleRatio);
		shopCoinScore3X = (int) (801 * scaleRatio);
		shopCoinScoreY = (int) (290 * scaleRatio);

		shopCoinMoneyW = (int) (150 * scaleRatio);
		shopCoinMoneyH = (int) (32 * scaleRatio);
		shopCoinMoney1X = (int) (195 * scaleRatio);
		shopCoinMoney2X = (int) (492 * scaleRatio);
		shopCoinMoney3X = (int) (791 * scaleRatio);
		shopCoinMoneyY = (int) (420 * scaleRatio);

		shopBtnPayW = (int) (131 * scaleRatio);
		shopBtnPayH = (int) (36 * scaleRatio);
		shopBtnPay1X = (int) (205 * scaleRatio);
		shopBtnPay2X = (int) (503 * scaleRatio);
		shopBtnPay3X = (int) (801 * scaleRatio);
		shopBtnPayY = (int) (470 * scaleRatio);

		shopBackW = (int) (100 * scaleRatio);
		shopBackH = (int) (65 * scaleRatio);
		shopBackX = (int) (30 * scaleRatio);
		shopBackY = (int) (10 * scaleRatio);

		cardSValueOffsetX = (int) (1 * scaleRatio);
		cardSValueOffsetY = (int) (3 * scaleRatio);
		cardMValueOffsetX = (int) (5 * scaleRatio);
		cardMValueOffsetY = (int) (5 * scaleRatio);
		cardLValueOffsetX = (int) (7 * scaleRatio);
		cardLValueOffsetY = (int) (7 * scaleRatio);

		gameBtnDealX = (int) (473 * scaleRatio);// 发牌按钮
		gameBtnDealLuckX = (int) (320 * scaleRatio);// 好运开始按钮
		gameBtnGoodDealX = (int) (440 * scaleRatio);// 好运原价按钮的X坐标
		gameGoodDealBorderX = (int) (586 * scaleRatio);// 好运开始将按钮包围起来的背景
		gameBtnDealW = (int) (160 * scaleRatio);
		gameBtnDealH = (int) (79 * scaleRatio);

		gameBtnY = (int) (355 * scaleRatio);
		gameBtn0X = (int) (225 * scaleRatio);
		gameBtn1X = (int) (425 * scaleRatio);
		gameBtn2X = (int) (625 * scaleRatio);
		gameBtn3X = (int) (825 * scaleRatio);
		gameBtnW = (int) (190 * scaleRatio);
		gameBtnH = (int) (60 * scaleRatio);

		headBtnY = (int) (20 * scaleRatio);
		headBtnExitX = (int) (420 * scaleRatio);// 退出按钮的X坐标
		shopBtnExitX = (int) (220 * scaleRatio);// 商城退出按钮的X坐标
		headBtnSettingX = (int) (540 * scaleRatio);
		headBtnProxyX = (int) (640 * scaleRatio);// 托管按钮
		headBtnW = (int) (97 * scaleRatio);
		headBtnH = (int) (63 * scaleRatio);

		headCardY = (int) (90 * scaleRatio);
		headCardX = (int) (490 * scaleRatio);
		headCardXGape = (int) (49 * scaleRatio);
		gameInfoX = (int) (650 * scaleRatio);
		gameBPointX = (int) (780 * scaleRatio);
		gameBPointY = (int) (600 * scaleRatio);
		gameMTimesY = (int) (600 * scaleRatio);

		AI2IconX = (int) (60 * scaleRatio);
		AI2IconY = (int) (120 * scaleRatio);
		AI1IconX = (int) (948 * scaleRatio);
		AI1IconY = (int) (120 * scaleRatio);
		humanIconX = (int) (10 * scaleRatio);
		humanIconY = (int) (433 * scaleRatio);

		humanScoreX = (int) (360 * scaleRatio);
		humanScoreY = (int) (600 * scaleRatio);

		stockPriceX = (int) (1020 * scaleRatio);
		stockRateX = (int) (1120 * scaleRatio);
		stockPriceY = (int) (620 * scaleRatio);

		bgTableX = (int) (0 * scaleRatio);
		bgTableY = (int) (224 * scaleRatio);

		AI2HandCardX = (int) (10 * scaleRatio);
		AI1HandCardX = (int) (1079 * scaleRatio);
		AIHandCardY = (int) (185 * scaleRatio);
		// Centres the card-count digit vertically on the small card face. CSX places a single
		// digit centred horizontally; CDX is the left edge of a two-digit pair centred on the
		// card. With a 60-pixel card and 20-pixel digits, CSX = X + 20 and CDX = X + 30 - 20 = X +
		// 10, so the pair spans X + 10 to X + 50.
		AIHandCardCY = AIHandCardY + (cardFrontS.getHeight() - numberCCount[0].getHeight()) / 2;
		AI1HandCardCSX = AI1HandCardX + (cardFrontS.getWidth() - numberCCount[0].getWidth()) / 2;
		AI1HandCardCDX = AI1HandCardX + cardFrontS.getWidth() / 2 - numberCCount[0].getWidth();
		AI2HandCardCSX = AI2HandCardX + (cardFrontS.getWidth() - numberCCount[0].getWidth()) / 2;
		AI2HandCardCDX = AI2HandCardX + cardFrontS.getWidth() / 2 - numberCCount[0].getWidth();

		humanHandCardX = (int) (180 * scaleRatio);
		humanHandCardY = (int) (430 * scaleRatio);
		humanHandCardSY = (int) (410 * scaleRatio);
		humanHandCardW = (int) (1054 * scaleRatio);
		// Stored as floats, unlike the truncated values around them, so fractional spacing
		// survives; AITabCardSLC below divides by tabCardXGape.
		humanHandCardXGape = 45 * scaleRatio;

		tabCardXGape = 28 * scaleRatio;

		AI2TabCardX = (int) (220 * scaleRatio);
		AI1TabCardX = (int) (955 * scaleRatio);
		AITabCardSLY = (int) (225 * scaleRatio);
		AITabCardSL2Y = (int) (255 * scaleRatio);
		AITabCardDL1Y = (int) (80 * scaleRatio);
		AITabCardDL2Y = (int) (106 * scaleRatio);
		AITabCardW = (int) (300 * scaleRatio);
		// Number of medium cards that fit in one row of width AITabCardW: the first card takes its
		// full width and each further card adds one gap. At scale 1 with an 80-pixel card, (300 -
		// 80) / 28 + 1 = 8.86, which truncates to 8.
		AITabCardSLC = (int) ((AITabCardW - cardFrontM.getWidth()) / tabCardXGape + 1);

		humanTabCardX = (int) (135 * scaleRatio);
		humanTabCardY = (int) (305 * scaleRatio);
		humanTabCardW = (int) (866 * scaleRatio);

		gameTopX = (int) (361 * scaleRatio);
		gameTopY = (int) (0 * scaleRatio);

		gameBottomX = (int) (0 * scaleRatio);
		gameBottomY = (int) (580 * scaleRatio);

		gameBtnShopW = (int) (56 * scaleRatio);
		gameBtnShopH = (int) (57 * scaleRatio);
		gameBtnShopPropW = (int) (94 * scaleRatio);
		gameBtnShopPropH = (int) (73 * scaleRatio);
		gameBtnShopScoreX = (int) (444 * scaleRatio);
		gameBtnShopPropX = (int) (660 * scaleRatio);
		gameBtnShopY = (int) (586 * scaleRatio);

		// 弹出窗口大小
		smallPopWinW = (int) (520 * scaleRatio);
		smallPopWinH = (int) (280 * scaleRatio);
		largePopWinW = (int) (889 * scaleRatio);
		largePopWinH = (int) (453 * scaleRatio);
		settlePopWinW = (int) (614 * scaleRatio);
		settlePopWinH = (int) (630 * scaleRatio);
		popWinSpanX = (int) (40 * scaleRatio);
		popWinSpanY = (int) (30 * scaleRatio);
		btnCloseW = (int) (72 * scaleRatio);
		btnCloseH = (int) (60 * scaleRatio);
		btnCloseSpan = (int) (15 * scaleRatio);

		txtHelpW = (int) (680 * scaleRatio);
		txtHelpH = (int) (355 * scaleRatio);
		txtLuckW = (int) (414 * scaleRatio);
		txtLuckH = (int) (84 * scaleRatio);
		txtExitWarningW = (int) (326 * scaleRatio);
		txtExitWarningH = (int) (65 * scaleRatio);
		txtExitWarningLW = (int) (535 * scaleRatio);
		txtExitWarningLH = (int) (130 * scaleRatio);

		// 修改设置
		txtSettingItemsW = (int) (889 * scaleRatio);
		txtSettingItemsH = (int) (453 * scaleRatio);
		txtSettingItemsValueW = (int) (380 * scaleRatio);
		txtSettingItemsValueH = (int) (180 * scaleRatio);
		ivSettingStyleW = (int) (98 * scaleRatio);
		ivSettingStyleH = (int) (59 * scaleRatio);

		// 结算
		txtSettleTitleW = (int) (200 * scaleRatio);
		txtSettleTitleH = (int) (95 * scaleRatio);
		txtSettleBgW = (int) (667 * scaleRatio);
		txtSettleBgH = (int) (170 * scaleRatio);
		txtLuckSettleWinW = (int) (680 * scaleRatio);
		txtLuckSettleWinH = (int) (355 * scaleRatio);
		txtLuckSettleFailW = (int) (645 * scaleRatio);
		txtLuckSettleFailH = (int) (220 * scaleRatio);
		txtPayDescW = (int) (545 * scaleRatio);
		txtPayDescH = (int) (165 * scaleRatio);

		checkBoxGapX = (int) (230 * scaleRatio);
		checkBoxY = (int) (140 * scaleRatio);
		checkBoxGapY = (int) (80 * scaleRatio);
		checkBoxSize = (int) (52 * scaleRatio);
		btnLevelW = (int) (250 * scaleRatio);
		btnLevelH = (int) (90 * scaleRatio);
		txtStockAboutW = (int) (800 * scaleRatio);
		txtStockAboutH = (int) (150 * scaleRatio);

		// 字体
		txtSize = (int) (25 * scaleRatio);
		// 文字相对于图标的偏移量
		txtIconGape = (int) (5 * scaleRatio);

		// 屏幕比设计比例更宽时横向调整，否则纵向调整
		if (screenRatio >= OPTIMAL_RATIO)
		{
			// An exact ratio match also takes this branch, the same test initScaleMatrix uses, so
			// the axis chosen for adjustment is always the one that was not fitted exactly.
			adjustCoordinatesX();
		} else
		{
			adjustCoordinatesY();
		}
	}

	// 将多出的屏幕宽度分配给各元素
	private static void adjustCoordinatesX()
	{
		// Leftover width after fitting by height. For 2400x1080, scaleRatio is 1.6875 and the
		// scaled width is 1917, so XExtra = 483; Xsplit1 = (int)301.875 = 301, leaving 182 as the
		// other share.
		int XExtra = screenWidth - (int) (OPTIMAL_WIDTH * scaleRatio);
		int Xsplit1 = (int) (XExtra * 0.625);

		// Main-screen items take different shares of the two parts: with the numbers above,
		// mainLogoX moves 150, mainTitleX moves 91 + 301 = 392, and mainBtnMatchX moves the full
		// 301.
		mainLogoX += Xsplit1 / 2;

		mainTitleX += (XExtra - Xsplit1) / 2 + Xsplit1;
		mainBtnStartX += Xsplit1 / 2;
		mainBtnLuckX += (XExtra - Xsplit1) / 2;
		mainBtnMatchX += Xsplit1;
		mainBtnHelpX += Xsplit1 / 2;

		mainBtnRankX += Xsplit1;
		mainBtnSettingX += (XExtra - Xsplit1) / 2 + Xsplit1;
		mainBtnMoreX += Xsplit1;

		// Game-screen items shifted by half the extra width stay centred; those shifted by the
		// full XExtra keep their distance from the right edge.
		int XExtraHalf = XExtra / 2;

		gameInfoX += XExtraHalf;
		humanScoreX += XExtraHalf;
		stockPriceX += XExtra;
		stockRateX += XExtra;
		gameBPointX += XExtraHalf;
		headCardX += XExtraHalf;
		gameTopX += XExtraHalf;

		headBtnSettingX += XExtraHalf;
		headBtnExitX += XExtraHalf;
		headBtnProxyX += XExtraHalf;

		// 右侧AI靠右对齐
		AI1IconX += XExtra;
		AI1HandCardX += XExtra;
		AI1HandCardCSX += XExtra;
		AI1HandCardCDX += XExtra;
		AI1TabCardX += XExtra;

		gameBtnDealX += XExtraHalf;
		gameBtnDealLuckX += XExtraHalf;
		gameBtnGoodDealX += XExtraHalf;
		gameGoodDealBorderX += XExtraHalf;

		gameBtn0X += XExtraHalf;
		gameBtn1X += XExtraHalf;
		gameBtn2X += XExtraHalf;
		gameBtn3X += XExtraHalf;
		// Tab rows widen by half the extra width, so the per-row card count is recomputed from the
		// new width with the same formula as in setCoordinates.
		AITabCardW += XExtraHalf;
		AITabCardSLC = (int) ((AITabCardW - cardFrontM.getWidth()) / tabCardXGape + 1);

		humanHandCardW += XExtra;
		humanTabCardW += XExtra;

		gameBtnShopScoreX += XExtra;
		gameBtnShopPropX += XExtra;

		// Large pop-ups widen by the full extra width, small ones by half of it.
		largePopWinW += XExtra;
		smallPopWinW += XExtraHalf;
	}

	// 将多出的屏幕高度分配给各元素
	private static void adjustCoordinatesY()
	{
		// Leftover height after fitting by width. For 1280x1024, scaleRatio is 1280/1136 = 1.1268
		// and the scaled height is (int)721.1 = 721, so YExtra = 303 and YExtraHalf = 151.
		int YExtra = screenHeight - (int) (OPTIMAL_HEIGHT * scaleRatio);
		int YExtraHalf = YExtra / 2;

		mainLogoY += YExtraHalf;
		mainBtnSettingY += YExtraHalf;
		mainBtnHelpY += YExtraHalf;
		mainBtnExitY += YExtraHalf;
		mainBtnY += YExtraHalf;

		// Shop rows move by different fractions to spread out the gap: with YExtra 303, the switch
		// row moves 37 and the coin, price and pay rows move 227.
		shopSwitchY += YExtra / 8;
		shopCoinScoreY += (YExtra * 3 / 4);
		shopCoinMoneyY += (YExtra * 3 / 4);
		shopBtnPayY += (YExtra * 3 / 4);

		// Items shifted by the full extra height stay anchored to the bottom edge; AITabCardSLC is
		// left alone because no width changes on this path.
		humanScoreY += YExtra;
		gameBPointY += YExtra;
		gameMTimesY += YExtra;
		stockPriceY += YExtra;
		AI2IconY += YExtra;
		AI1IconY += YExtra;
		humanIconY += YExtra;
		bgTableY += YExtra;
		gameBottomY += YExtra;
		humanTabCardY += YExtra;
		humanHandCardY += YExtra;
		humanHandCardSY += YExtra;
		gameBtnY += YExtra;
		gameBtnShopY += YExtra;
		largePopWinH += YExtra;
		smallPopWinH += YExtraHalf;
		checkBoxY += YExtra;
	}

	/**
	 * Records the screen size and picks one uniform scale so the whole design canvas fits: by
	 * height when the screen ratio is at least 1.775, by width otherwise. For example, 1920x1080
	 * has ratio 1.778, so scaleRatio = 1080/640 = 1.6875 and the canvas is 1917 wide with 3 pixels
	 * to spare. A zero height yields scaleRatio 0, which the loaders treat as not yet initialised.
	 */
	private static void initScaleMatrix(int screenW, int screenH)
	{
		screenWidth = screenW;
		screenHeight = screenH;
		screenRatio = (float) screenW / screenH;

		// 按较短的一边等比缩放
		if (screenRatio >= OPTIMAL_RATIO)
		{
			scaleRatio = (float) screenH / OPTIMAL_HEIGHT;
		} else
		{
			scaleRatio = (float) screenW / OPTIMAL_WIDTH;
		}

		// postScale on an identity matrix gives a pure scale about the origin, so decoded bitmaps
		// are only resized and never shifted.
		scaleMatrix = new Matrix();
		scaleMatrix.postScale(scaleRatio, scaleRatio);
	}

}
