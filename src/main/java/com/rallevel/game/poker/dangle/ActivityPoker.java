/*
 * Runs a three-seat card game in which the human plays two computer opponents through a bidding
 * stage and then a playing stage, on top of a menu screen and a game screen that it inflates from
 * layouts. Button clicks and touch gestures from the human go straight into Game, and GameData is
 * updated. The view is then repainted, and the turn is handed to the next seat. Computer turns and
 * timed steps are Runnables queued on tPool that post Messages to APHandler. APHandler advances
 * the hand from deal to bid, play, finish and settle. Scores live in Prefs and are adjusted at
 * settlement according to deal type and mode, while payHandler and stockHandler feed in payment
 * and stock results.
 */
package com.rallevel.game.poker.dangle;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.AbsoluteLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.Toast;

import com.rallevel.game.poker.dangle.data.GameData;
import com.rallevel.game.poker.dangle.data.GameR;
import com.rallevel.game.poker.dangle.data.GameResult;
import com.rallevel.game.poker.dangle.encrpt.GameUtil;
import com.rallevel.game.poker.dangle.encrpt.TimeUtil;
import com.rallevel.game.poker.dangle.extra.BaiduMtj;
import com.rallevel.game.poker.dangle.extra.Config;
import com.rallevel.game.poker.dangle.extra.Const;
import com.rallevel.game.poker.dangle.extra.Mob;
import com.rallevel.game.poker.dangle.extra.Pay;
import com.rallevel.game.poker.dangle.extra.Prefs;
import com.rallevel.game.poker.dangle.extra.Stock;
import com.rallevel.game.poker.dangle.popwin.DialogExit;
import com.rallevel.game.poker.dangle.popwin.DialogHelp;
import com.rallevel.game.poker.dangle.popwin.DialogLevel;
import com.rallevel.game.poker.dangle.popwin.DialogLuck;
import com.rallevel.game.poker.dangle.popwin.DialogSetting;
import com.rallevel.game.poker.dangle.popwin.DialogSettle;
import com.rallevel.game.poker.dangle.popwin.DialogShop;
import com.rallevel.game.poker.dangle.popwin.DialogStock;

import java.lang.ref.WeakReference;
import java.text.ParseException;
import java.util.Random;

/**
 * Activity of the poker game
 * 
 */

public class ActivityPoker extends Activity {

	// common
	private int screenW;
	/**
	 * Written by setScreenAttribute so that screenW always holds the longer side, and read for
	 * loading coordinates and resource loading.
	 */
	private int screenH;
	/**
	 * Used as an index into Config.MOB_INIT_TIMES, so it must stay within that array's bounds.
	 */
	public int marketType = 0;
	/**
	 * True from a touch-down inside the hand's vertical band until the finger lifts or the gesture
	 * is no longer allowed.
	 */
	private boolean gestureOn;
	/**
	 * X positions of the drag; gestureOngoing sorts them, so a drag to the left works like a drag
	 * to the right.
	 */
	private int startX;
	private int endX;
	/**
	 * Vertical band of the human's hand, set in switchToGameLayout; touches outside it neither
	 * start nor extend a selection.
	 */
	private int yUpperBound;
	private int yLowerBound;
	/**
	 * When false, playSound does nothing.
	 */
	private boolean MUSIC_ON;
	private Mob mob;
	private Pay pay;
	private Stock stock;
	/**
	 * Saved by startPay and used later by paySuccess as the index into Const.pay_score_props.
	 */
	private int payType;
	/**
	 * Kept so that a successful payment can dismiss the luck dialog that led to it.
	 */
	private DialogLuck dialogLuck;

	// main layout
	private AbsoluteLayout mainLayout = null;
	private ImageButton btnMainStart = null;
	private ImageButton btnMainLuck = null;
	private ImageButton btnMainMatch = null;
	private ImageButton btnMainSetting = null;
	private ImageButton btnMainHelp = null;
	private ImageView btnMainExit = null;
	private ImageView btnMainMore = null;
	private ImageButton btnMainRank = null;
	private ImageView ivLOGO = null;
	private ImageView ivTitle = null;

	// game layout
	public Prefs prefs;
	AbsoluteLayout gameLayout;
	private ImageButton btnGameDeal = null;
	private ImageButton btnGameGoodDeal = null;
	private ImageButton btnGame0 = null;
	private ImageButton btnGame1 = null;
	private ImageButton btnGame2 = null;
	private ImageButton btnGame3 = null;
	/**
	 * Chooses what btnGame0..btnGame3 do: true maps them to bids 0..3, false maps them to pass,
	 * re-choose, hint and follow.
	 */
	private boolean btnsForBid = true;
	private ImageButton btnGameSetting = null;
	private ImageButton btnGameExit = null;
	private ImageButton btnGameProxy = null;
	private ImageButton btnGameShopScore = null;
	private ImageButton btnGameShopProp = null;
	/**
	 * The game view; it is recreated with each game layout and repainted after every state change.
	 */
	private ViewGame vg = null;
	private Game game = null;
	private GameData gData = null;
	/**
	 * Single reusable task objects: each set call overwrites their fields, so a task runs with the
	 * values from the last call made before it ran.
	 */
	private AITask aTask = null;
	private DelayTask dTask = null;

	final private static int RATE_1 = 1;
	final private static int RATE_2 = 3;
	final private static int RATE_3 = 7;
	
	/**
	 * Marks a pending level choice; set again by showSettleDialog when the score moves into
	 * another tier.
	 */
	private boolean showLevelDialog = true;
	/**
	 * Messages of kinds 10, 20 and 30 and all touch handling are ignored while this is false, so
	 * stale timed steps cannot act on the menu screen.
	 */
	private boolean inGameLayout = false;
	public boolean inLuckyMode = false;
	public boolean inStockMode = false;
	private byte[] hstatus = new byte[20];
	private int hsidx = 0;
	private int rate = 0;
	/**
	 * Set only for speed levels 1 to 3; any other level leaves the previous value, which starts at
	 * 0.
	 */
	private int DELAY_AI_MILLIS;
	/**
	 * Created during field initialization on the thread that builds the activity, so its messages
	 * are handled on the main looper.
	 */
	private APHandler handler = new APHandler(this);
	private ThreadPool tPool = new ThreadPool();

	/**
	 * Minimum time the loading logo stays up; the durations below are the gaps between the timed
	 * steps of a hand.
	 */
	private int DELAY_LOADING_MILLIS = 1500;
	private int DELAY_DEALING_MILLIS = 125;
	private int DELAY_BIDDING_TO_PLAYING = 1000;
	private int DELAY_PLAYING_TO_FINISHED = 1200;
	private int DELAY_FINISHED_TO_SETTLE = 2000;
	private int DELAY_AUTO_PASS = 600;

	public String TAG = "AcivityPoker";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Must be set before anything draws from GameR.random, such as sendARandomScore.
		GameR.random = new Random();
		prefs = new Prefs(this);

		// prefs is created first because every step below reads stored settings.
		createShortcut();
		setMusicOnOff(prefs.getMusic());
		setDelayAImillis(prefs.getSpeedAi());
		// Must come before switchToMainLayout, because the loading layout and LoadingTask both use
		// screenW and screenH.
		setScreenAttribute();
		switchToMainLayout(true);

		GameR.ap = this;
		pay = new Pay(this);
		mob = new Mob(this);
		stock = new Stock(this);
		BaiduMtj.init(this);

		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Queued work on the pool is resumed and paused together with the activity's visibility.
		tPool.resume();
		GameR.autoResumeSound();
		BaiduMtj.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		tPool.pause();
		GameR.autoPauseSound();
		BaiduMtj.onPause();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (tPool != null) {
			tPool.shutDown();
		}
	}

	@Override
	public void onConfigurationChanged(Configuration c) {
		super.onConfigurationChanged(c);
	}

	/**
	 * 设置像素格式和屏幕的参数
	 */
	private void setScreenAttribute() {
		// 设置像素格式
		getWindow().setFormat(android.graphics.PixelFormat.RGBA_8888);
		// 设置为横屏
		this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		// 获取屏幕的高度和宽度
		DisplayMetrics dm = new DisplayMetrics();
		// Metrics can be reported in portrait before the landscape request takes effect; for
		// example, 480x800 is swapped to W=800, H=480.
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		screenH = dm.heightPixels;
		screenW = dm.widthPixels;
		if (screenW < screenH) {
			int tmp = screenH;
			screenH = screenW;
			screenW = tmp;
		}
	}

	/*
	 * 创建快捷方式到桌面
	 */
	private void createShortcut() {
		// Runs once per install: the stored flag is set right after the broadcast.
		if (!prefs.getShortcut()) {

			Intent intent = new Intent(
					"com.android.launcher.action.INSTALL_SHORTCUT");
			intent.putExtra(
					Intent.EXTRA_SHORTCUT_ICON_RESOURCE,
					Intent.ShortcutIconResource.fromContext(ActivityPoker.this,
							R.drawable.icon));
			// 应用名
			intent.putExtra(Intent.EXTRA_SHORTCUT_NAME,
					getString(R.string.app_name));
			// 是否允许重复创建
			intent.putExtra("duplicate", false);
			// 点击快捷方式后操作
			Intent targetIntent = new Intent();
			targetIntent.setAction(Intent.ACTION_MAIN);
			targetIntent.addCategory(Intent.CATEGORY_LAUNCHER);
			ComponentName componentName = new ComponentName(getPackageName(),
					getClass().getName());
			targetIntent.setComponent(componentName);
			intent.putExtra(Intent.EXTRA_SHORTCUT_INTENT, targetIntent);

			sendBroadcast(intent);

			prefs.setShortcut(true);
		}
	}

	/**
	 * Inflates a fresh menu layout each time. With loading, the logo is shown and LoadingTask is
	 * queued, and it later posts what 0 to turn the screen into the welcome menu. Without loading,
	 * the welcome menu appears at once, which needs GameR resources to be loaded already.
	 */
	public void switchToMainLayout(boolean loadingRequired) {
		// load
		AbsoluteLayout mainLayout = (AbsoluteLayout) getLayoutInflater()
				.inflate(R.layout.main, null);
		InitMainLayoutElements(mainLayout);

		if (loadingRequired) {
			setMainLayoutAsLoading();
			tPool.addTask(new LoadingTask());
		} else {
			setMainLayoutAsWelcome();
		}

		// Cleared before the content swap so that game messages still queued are dropped by
		// APHandler.
		inGameLayout = false;
		setContentView(mainLayout);
	}

	/**
	 * Drops the menu view references before another screen replaces the menu.
	 */
	private void clearMainLayoutElements() {
		mainLayout = null;
		btnMainExit = null;
		btnMainMore = null;
		btnMainStart = null;
		btnMainSetting = null;
		btnMainHelp = null;
		btnMainLuck = null;
		btnMainMatch = null;
		btnMainRank = null;
		ivLOGO = null;
		ivTitle = null;
	}

	/*
	 * 获取屏幕上的按钮对象
	 */
	private void InitMainLayoutElements(AbsoluteLayout ml) {
		mainLayout = ml;
		ivLOGO = (ImageView) ml.findViewById(R.id.iv_main_logo);
		ivTitle = (ImageView) ml.findViewById(R.id.iv_main_title);
		btnMainStart = (ImageButton) ml.findViewById(R.id.btn_main_start);
		btnMainLuck = (ImageButton) ml.findViewById(R.id.btn_main_luck);
		btnMainMatch = (ImageButton) ml.findViewById(R.id.btn_main_stock);
		btnMainRank = (ImageButton) ml.findViewById(R.id.btn_main_rank);
		btnMainSetting = (ImageButton) ml.findViewById(R.id.btn_main_setting);
		btnMainHelp = (ImageButton) ml.findViewById(R.id.btn_main_help);
		btnMainExit = (ImageView) ml.findViewById(R.id.btn_main_exit);
		btnMainMore = (ImageView) ml.findViewById(R.id.btn_main_more);
	}

	private void setMainLayoutAsLoading() {
		mainLayout.setBackgroundColor(Color.BLACK);
		// Loading coordinates come from the screen size alone, because the other GameR coordinates
		// are not loaded yet.
		GameR.initLoadingCoordinate(screenW, screenH);
		ivLOGO.setLayoutParams(new AbsoluteLayout.LayoutParams(GameR.loadLogoW,
				GameR.loadLogoH, GameR.loadLogoX, GameR.loadLogoY));
		ivLOGO.setImageResource(R.drawable.logo);
		btnMainStart.setVisibility(View.GONE);
		btnMainSetting.setVisibility(View.GONE);
		btnMainHelp.setVisibility(View.GONE);
		btnMainExit.setVisibility(View.GONE);
		btnMainMore.setVisibility(View.GONE);
		btnMainLuck.setVisibility(View.GONE);
		btnMainMatch.setVisibility(View.GONE);
		btnMainRank.setVisibility(View.GONE);
	}

	/**
	 * Reads GameR coordinates and bitmaps, so it can only run after GameR.loadResources. Settings,
	 * help and rank are positioned but kept hidden.
	 */
	private void setMainLayoutAsWelcome() {
		mainLayout.setBackgroundResource(R.drawable.bg_menu);

		ivLOGO.setLayoutParams(new AbsoluteLayout.LayoutParams(GameR.mainLogoW,
				GameR.mainLogoH, GameR.mainLogoX, GameR.mainLogoY));
		ivLOGO.setImageResource(R.drawable.landlord);
		ivLOGO.setVisibility(View.GONE);

		ivTitle.setLayoutParams(new AbsoluteLayout.LayoutParams(
				GameR.mainTitleW, GameR.mainTitleH, GameR.mainTitleX,
				GameR.mainTitleY));
		ivTitle.setImageResource(R.drawable.iv_main_title);
		ivTitle.setVisibility(View.VISIBLE);

		btnMainStart.setLayoutParams(new AbsoluteLayout.LayoutParams(
				GameR.mainBtnStartW, GameR.mainBtnH, GameR.mainBtnStartX,
				GameR.mainBtnY));
		btnMainStart.setBackgroundResource(R.drawable.btn_main_start);
		btnMainStart.setVisibility(View.VISIBLE);

		btnMainLuck.setLayoutParams(new AbsoluteLayout.LayoutParams(
				GameR.mainBtnLuckW, GameR.mainBtnH, GameR.mainBtnLuckX,
				GameR.mainBtnY));
		btnMainLuck.setBackgroundResource(R.drawable.btn_main_luck);
		btnMainLuck.setVisibility(View.VISIBLE);

		btnMainMatch.setLayoutParams(new AbsoluteLayout.LayoutParams(
				GameR.mainBtnMatchW, GameR.mainBtnH, GameR.mainBtnMatchX,
				GameR.mainBtnY));
		btnMainMatch.setBackgroundResource(R.drawable.btn_main_match);
		btnMainMatch.setVisibility(View.VISIBLE);

		btnMainSetting.setLayoutParams(new AbsoluteLayout.LayoutParams(
				GameR.mainBtnMatchW, GameR.mainBtnH, GameR.mainBtnSettingX,
				GameR.mainBtnY));
		btnMainSetting.setBackgroundResource(R.drawable.btn_main_setting);
		btnMainSetting.setVisibility(View.GONE);

		btnMainHelp.setLayoutParams(new AbsoluteLayout.LayoutParams(
				GameR.mainBtnMatchW, GameR.mainBtnH, GameR.mainBtnHelpX,
				GameR.mainBtnY));
		btnMainHelp.setBackgroundResource(R.drawable.btn_main_help);
		btnMainHelp.setVisibility(View.GONE);

		btnMainRank.setLayoutParams(new AbsoluteLayout.LayoutParams(
				GameR.mainBtnMatchW, GameR.mainBtnH, GameR.mainBtnRankX,
				GameR.mainBtnY));
		btnMainRank.setBackgroundResource(R.drawable.btn_main_rank);
		btnMainRank.setVisibility(View.GONE);

		btnMainExit.setLayoutParams(new AbsoluteLayout.LayoutParams(
				GameR.shopBackW, GameR.shopBackH, GameR.shopBackX,
				GameR.shopBackY));
		btnMainExit.setImageBitmap(GameR.txtShopBack);
		btnMainExit.setVisibility(View.VISIBLE);

		btnMainMore.setLayoutParams(new AbsoluteLayout.LayoutParams(
				GameR.shopBackW, GameR.shopBackH, GameR.mainBtnMoreX,
				GameR.shopBackY));
		btnMainMore.setImageBitmap(GameR.txtMainMore);
		// For example, if the MOB_INIT_TIMES entry were 5, the button would appear once 9 games
		// have been counted.
		boolean visible = prefs.getGameTimes() > Config.MOB_INIT_TIMES[marketType] + 3;
		btnMainMore.setVisibility(visible ? View.VISIBLE : View.GONE);
	}

	/*
	 * 主菜单的几个按钮的监听
	 */
	public void onMainLayoutBtnClick(View source) {
		switch (source.getId()) {
		case R.id.btn_main_start:
			playSound(GameR.btnSound, 0, 1f, 1f);
			inLuckyMode = false;
			inStockMode = false;
			clearMainLayoutElements();
			switchToGameLayout();
			break;
		case R.id.btn_main_luck:
			playSound(GameR.btnSound, 0, 1f, 1f);
			clearMainLayoutElements();
			inLuckyMode = true;
			inStockMode = false;
			switchToGameLayout();
			break;
		case R.id.btn_main_stock:
			if (!GameUtil.getNetworkState(this)) {
				tip(getString(R.string.network_state_unavailable));
				break;
			}
			playSound(GameR.btnSound, 0, 1f, 1f);
			clearMainLayoutElements();
			inLuckyMode = false;
			inStockMode = true;
			showStockDialog();
			break;
		case R.id.btn_main_setting:
			playSound(GameR.btnSound, 0, 1f, 1f);
			showSettingDialog();
			break;
		case R.id.btn_main_help:
			playSound(GameR.btnSound, 0, 1f, 1f);
			showHelpDialog();
			break;
		case R.id.btn_main_exit:
			showExitDialog(false);
			break;
		case R.id.btn_main_more:
			if (mob != null) {
				mob.showWall();
			}
			break;
		}
	}

	public void switchToGameLayout() {
		// Each entry into the game screen starts from a fresh GameData and a Game seeded with the
		// stored human score.
		gData = new GameData();
		game = new Game(0, prefs.getHumanScore(), 1500, 1500, gData);
		showLevelDialog = true;

		gameLayout = (AbsoluteLayout) getLayoutInflater().inflate(
				R.layout.game, null);

		InitGameLayoutElements(gameLayout);
		// The view needs the new GameData before it can draw.
		vg.setGD(gData);

		setContentView(gameLayout);

		aTask = new AITask();
		dTask = new DelayTask();
		// Band from the top of the hand down to the bottom edge of a card image.
		yUpperBound = GameR.humanHandCardSY;
		yLowerBound = GameR.humanHandCardY + GameR.cardFrontL.getHeight();
		gestureOn = false;

		inGameLayout = true;
		// Presets the base multiplier to the highest tier for the current score before any dialog;
		// this must follow InitGameLayoutElements because chooseLevelDone repaints vg.
		chooseLevelDone(GameR
				.getMaxLevelMTimes(prefs.getHumanScore()));
		
		// Normal mode asks for a level, lucky mode offers the luck dialog, and stock mode only
		// resets the per-turn record.
		if (!inLuckyMode && !inStockMode) {
			showLevelDialog();
		} else if (inLuckyMode && !inStockMode) {
			showLuckDialog();
			Log.e(TAG, "当前游戏状态 = "+ game.getGameStatus());
		} else {
			clearStockStatus();
		}
	}

	/**
	 * Releases the game view references before the menu layout is installed.
	 */
	private void clearGameLayout() {
		btnGameDeal = null;
		btnGame0 = null;
		btnGame1 = null;
		btnGame2 = null;
		btnGame3 = null;
		btnGameSetting = null;
		btnGameExit = null;
		btnGameProxy = null;
		btnGameShopScore = null;
		btnGameShopProp = null;
	}

	/*
	 * 获取屏幕上的按钮对象
	 */
	private void InitGameLayoutElements(AbsoluteLayout gl) {
		// Every button gets absolute bounds from GameR, so GameR must be loaded before the game
		// layout is built.
		btnGameDeal = (ImageButton) gl.findViewById(R.id.btn_game_deal);
		btnGameDeal.setLayoutParams(new AbsoluteLayout.LayoutParams(
				GameR.gameBtnW, GameR.gameBtnH, GameR.gameBtnDealX, GameR.humanIconY));
		btnGameDeal.setBackgroundResource(R.drawable.btn_blue_bg);
		btnGameDeal.setImageBitmap(GameR.txtBtnDeal);
		
		btnGameGoodDeal = (ImageButton) gl.findViewById(R.id.btn_game_good_deal);
		btnGameGoodDeal.setLayoutParams(new AbsoluteLayout.LayoutParams(
				GameR.gameBtnDealW, GameR.gameBtnDealH, GameR.gameBtnGoodDealX,GameR.humanIconY));
		btnGameGoodDeal.setBackgroundResource(R.drawable.btn_deal_bg);
		btnGameGoodDeal.setImageBitmap(GameR.txtBtnGoodDeal);
		btnGameGoodDeal.setVisibility(View.GONE);

		// bid 0
		btnsForBid = true;
		btnGame0 = (ImageButton) gl.findViewById(R.id.btn_game0);
		btnGame0.setLayoutParams(new AbsoluteLayout.LayoutParams(
				GameR.gameBtnW, GameR.gameBtnH, GameR.gameBtn0X, GameR.gameBtnY));
		btnGame0.setBackgroundResource(R.drawable.btn_yellow_bg);
		btnGame0.setVisibility(View.GONE);

		btnGame1 = (ImageButton) gl.findViewById(R.id.btn_game1);
		btnGame1.setLayoutParams(new AbsoluteLayout.LayoutParams(
				GameR.gameBtnW, GameR.gameBtnH, GameR.gameBtn1X, GameR.gameBtnY));
		btnGame1.setBackgroundResource(R.drawable.btn_yellow_bg);
		btnGame1.setVisibility(View.GONE);

		btnGame2 = (ImageButton) gl.findViewById(R.id.btn_game2);
		btnGame2.setLayoutParams(new AbsoluteLayout.LayoutParams(
				GameR.gameBtnW, GameR.gameBtnH, GameR.gameBtn2X, GameR.gameBtnY));
		btnGame2.setBackgroundResource(R.drawable.btn_yellow_bg);
		btnGame2.setVisibility(View.GONE);

		btnGame3 = (ImageButton) gl.findViewById(R.id.btn_game3);
		btnGame3.setLayoutParams(new AbsoluteLayout.LayoutParams(
				GameR.gameBtnW, GameR.gameBtnH, GameR.gameBtn3X, GameR.gameBtnY));
		btnGame3.setBackgroundResource(R.drawable.btn_yellow_bg);
		btnGame3.setVisibility(View.GONE);

		btnGameSetting = (ImageButton) gl.findViewById(R.id.btn_game_setting);
		btnGameSetting.setLayoutParams(new AbsoluteLayout.LayoutParams(
				GameR.headBtnW, GameR.headBtnH, GameR.headBtnSettingX,
				GameR.headBtnY));
		btnGameSetting.setBackgroundResource(R.drawable.btn_head_setting);

		btnGameExit = (ImageButton) gl.findViewById(R.id.btn_game_exit);
		btnGameExit.setLayoutParams(new AbsoluteLayout.LayoutParams(
				GameR.headBtnW, GameR.headBtnH, GameR.headBtnExitX,
				GameR.headBtnY));
		btnGameExit.setBackgroundResource(R.drawable.btn_head_exit);

		btnGameProxy = (ImageButton) gl.findViewById(R.id.btn_game_proxy);
		btnGameProxy.setLayoutParams(new AbsoluteLayout.LayoutParams(
				GameR.headBtnW, GameR.headBtnH, GameR.headBtnProxyX,
				GameR.headBtnY));
		btnGameProxy.setBackgroundResource(R.drawable.btn_head_proxy);
		btnGameProxy.setVisibility(View.GONE);

		vg = (ViewGame) gl.findViewById(R.id.view_game);

		btnGameShopScore = (ImageButton) gl
				.findViewById(R.id.btn_game_shop_score);
		btnGameShopScore.setLayoutParams(new AbsoluteLayout.LayoutParams(
				GameR.gameBtnShopW, GameR.gameBtnShopH,
				GameR.gameBtnShopScoreX, GameR.gameBtnShopY));
		btnGameShopScore.setBackgroundResource(R.drawable.btn_game_shop_score);
		btnGameShopScore.setVisibility(View.VISIBLE);

		btnGameShopProp = (ImageButton) gl.findViewById(R.id.btn_game_shop_prop);
		btnGameShopProp.setLayoutParams(new AbsoluteLayout.LayoutParams(
				GameR.gameBtnShopPropW, GameR.gameBtnShopPropH,
				GameR.gameBtnShopPropX, GameR.headBtnY));
		btnGameShopProp.setBackgroundResource(R.drawable.btn_game_shop_prop);
		btnGameShopProp.setVisibility(View.VISIBLE);
	}

	/*
	 * 游戏中右上角的几个小按钮的监听
	 */
	public void onGameUtilBtnClick(View source) {
		switch (source.getId()) {
		case R.id.btn_game_exit:
			playSound(GameR.btnSound, 0, 1f, 1f);
			showExitDialog(true);
			break;
		case R.id.btn_game_setting:
			playSound(GameR.btnSound, 0, 1f, 1f);
			showSettingDialog();
			break;
		// Both shop buttons open the same shop dialog.
		case R.id.btn_game_shop_score:
			playSound(GameR.btnSound, 0, 1f, 1f);
			showShopDialog();
			break;
		case R.id.btn_game_shop_prop:
			playSound(GameR.btnSound, 0, 1f, 1f);
			showShopDialog();
			break;

		}
	}

	public void returnToMainLayout() {
		clearGameLayout();
		switchToMainLayout(false);
	}

	/**
	 * Clamps at zero: a stored score of 100 reduced by 150 becomes 0.
	 */
	public void reduceScore(int score) {
		int newscore = prefs.getHumanScore() - score;
		if (newscore <= 0) {
			newscore = 0;
		}
		prefs.setHumanScore(newscore);
	}

	public void sendARandomScore() {
		// nextInt(500) gives 0..499 and % 401 folds 401..499 down to 0..98, so the result is
		// 100..500. For example, 450 becomes 49 and then 149, so values 100..198 come out twice as
		// often.
		int nscore = GameR.random.nextInt(500) % 401 + 100;
		prefs.setHumanScore(nscore);
		game.human.setScore(nscore);
		tip(R.string.send_a_random_score, nscore);
	}

	public void invalidateGameView() {
		if (vg != null) {
			vg.invalidate();
		}
	}

	/**
	 * Shows the deal button for the next hand and clears the stock-mode turn record.
	 */
	public void newGamePrepare() {
		queryStock();
		vg.invalidate();
		btnGameDeal.setVisibility(View.VISIBLE);
		clearStockStatus();
	}

	/**
	 * Read at settlement and after payment to choose the scoring rule and the luck start cost.
	 */
	private byte dealType = Game.DEAL_TYPE_NORMAL;

	public void setDealType(byte dealType) {
		this.dealType = dealType;
	}

	/**
	 * 幸运模式重新开始发牌
	 * @param dealType
	 */
	public void newLuckGameStart(byte dealType) {
		this.dealType = dealType;
		if (dealType == Game.DEAL_TYPE_DOUBLE) {
			int mtimes = GameR.getMaxLevelMTimes(prefs.getHumanScore()) * 2;
			game.setMBaseTimes(mtimes);
		}
		btnGameDeal.setVisibility(View.GONE);
		game.newGame(dealType);
		// Dealing is stepwise: delay 31 is handled repeatedly until dealCards returns a first
		// bidder.
		dTask.setNewDelay((byte) 31, DELAY_DEALING_MILLIS);
		tPool.addTask(dTask);
	}
	
	/**
	 * Starts a hand with the current dealType; delay 33 also comes here when a bidding round ends
	 * in a redeal.
	 */
	private void newGameStart() {
		game.newGame(dealType);
		dTask.setNewDelay((byte) 31, DELAY_DEALING_MILLIS);
		tPool.addTask(dTask);
	}

	/**
	 * When the hand is still in its initial status and a level choice is pending, the game layout
	 * is left for the menu. showLevelDialog runs in every case afterwards and skips only when game
	 * is null.
	 */
	public void checkIfShowLevelDialog() {
		if (gData.gameStatus == Game.STATUS_INITIAL && showLevelDialog) {
			if (inLuckyMode) {
				clearGameLayout();
				switchToMainLayout(false);
			} else {
				clearGameLayout();
				switchToMainLayout(false);
			}
		}
		showLevelDialog();
	}

	public void setShowLevelDialog() {
		showLevelDialog = true;
	}

	/**
	 * Clears the pending flag and applies the chosen multiplier, then repaints.
	 */
	public void chooseLevelDone(int mTimes) {
		showLevelDialog = false;
		game.setMBaseTimes(mTimes);
		queryStock();
		vg.invalidate();
	}

	/*
	 * 主游戏界面的几个按钮的监听
	 */
	public void onGameMainBtnClick(View source) {
		// In lucky mode the plain deal button still deals a bomb hand.
		if (source.getId() == R.id.btn_game_deal) {
			btnGameDeal.setVisibility(View.GONE);
			btnGameGoodDeal.setVisibility(View.GONE);
			playSound(GameR.dealSound, 0, 0.33f, 1.7f);
			dealType = Game.DEAL_TYPE_NORMAL;
			if (inLuckyMode) {
				dealType = Game.DEAL_TYPE_BOMB;
			}
			newGameStart();
		} else if (source.getId() == R.id.btn_game_good_deal) {
			int times = prefs.getGoodDealTimes();
			// A stored count of 0 becomes -1 here. The count is then left unchanged, Const.payType
			// is set to 0 and nothing is dealt.
			if (--times < 0) {
				Const.payType = 0;
			} else {
				prefs.setGoodDealTimes(times);
				btnGameDeal.setVisibility(View.GONE);
				btnGameGoodDeal.setVisibility(View.GONE);
				playSound(GameR.dealSound, 0, 0.33f, 1.7f);
				// Spends one good deal and picks a bomb or a good hand with even odds.
				dealType = new Random().nextFloat() > 0.5f ? Game.DEAL_TYPE_BOMB : Game.DEAL_TYPE_GOOD;
				newGameStart();
			}
		} else if (btnsForBid) {
			switch (source.getId()) {
			case R.id.btn_game0:
				bidButtonClick((byte) 0);
				break;
			case R.id.btn_game1:
				bidButtonClick((byte) 1);
				break;
			case R.id.btn_game2:
				bidButtonClick((byte) 2);
				break;
			case R.id.btn_game3:
				bidButtonClick((byte) 3);
				break;
			}
		} else {
			switch (source.getId()) {
			case R.id.btn_game0:
				playPassClick();
				break;
			case R.id.btn_game1:
				playReChooseClick();
				break;
			case R.id.btn_game2:
				playHintClick();
				break;
			case R.id.btn_game3:
				playFollowClick();
				break;
			}
		}
	}

	/*
	 * 出牌函数
	 */
	private void playerPlayTurn(byte playerID) {
		switch (playerID) {
		case Game.HUMAN_ID:
			playShowButton();
			break;
		case Game.AI1_ID:
			aTask.setNewTask(AITask.TASK_TYPE_AI1_PLAY, DELAY_AI_MILLIS);
			tPool.addTask(aTask);
			break;
		case Game.AI2_ID:
			aTask.setNewTask(AITask.TASK_TYPE_AI2_PLAY, DELAY_AI_MILLIS);
			tPool.addTask(aTask);
			break;
		}
	}

	/*
	 * 显示出牌按钮
	 */
	private void playShowButton() {
		if (btnsForBid) {
			btnsForBid = false;
			btnGame3.setBackgroundResource(R.drawable.btn_blue_bg);
		}

		// Pass is hidden when the human leads the trick.
		if (game.isHumanInitiating()) {
			btnGame0.setVisibility(View.GONE);
		} else {
			btnGame0.setVisibility(View.VISIBLE);
			btnGame0.setImageBitmap(GameR.txtBtnPass);
		}
		btnGame2.setImageBitmap(GameR.txtBtnHint);
		btnGame2.setVisibility(View.VISIBLE);
		btnGame2.setEnabled(true);
		btnGame1.setVisibility(View.VISIBLE);
		btnGame3.setVisibility(View.VISIBLE);
		// Re-choose and follow are enabled only while at least one card is selected.
		if (game.isHumanAnyCardSelected()) {
			btnGame1.setImageBitmap(GameR.txtBtnReChooseE);
			btnGame1.setEnabled(true);
			btnGame3.setImageBitmap(GameR.txtBtnFollowE);
			btnGame3.setEnabled(true);
		} else {
			btnGame1.setImageBitmap(GameR.txtBtnReChooseD);
			btnGame1.setEnabled(false);
			btnGame3.setImageBitmap(GameR.txtBtnFollowD);
			btnGame3.setEnabled(false);
		}

	}

	/*
	 * 出牌——pass
	 */
	private void playPassClick() {
		game.playHumanAttempt(true);
		int soundID = game.playTurnDoneSetGD(Game.HUMAN_ID);
		queryStock();
		vg.invalidate();
		playSound(soundID, 0, 1, 1);
		playerPlayTurn(Game.AI1_ID);
		hideButton();
		statusFail();
	}

	/*
	 * 出牌——重选
	 */
	private void playReChooseClick() {
		// Clears the selection, so the buttons that need a selection are disabled.
		game.playHumanReChoose();
		queryStock();
		vg.invalidate();
		btnGame1.setEnabled(false);
		btnGame1.setImageBitmap(GameR.txtBtnReChooseD);
		btnGame3.setEnabled(false);
		btnGame3.setImageBitmap(GameR.txtBtnFollowD);
	}

	/*
	 * 出牌——提示
	 */
	private void playHintClick() {
		// A successful hint selects cards and enables follow and re-choose. When there is no hint,
		// the buttons are hidden and delay 36 passes automatically after DELAY_AUTO_PASS.
		boolean re = game.playHumanHint();
		queryStock();
		vg.invalidate();

		if (re) {
			if (!btnGame3.isEnabled()) {
				btnGame3.setImageBitmap(GameR.txtBtnFollowE);
				btnGame3.setEnabled(true);
			}
			if (!btnGame1.isEnabled()) {
				btnGame1.setImageBitmap(GameR.txtBtnReChooseE);
				btnGame1.setEnabled(true);
			}
		} else {
			hideButton();
			dTask.setNewDelay((byte) 36, DELAY_AUTO_PASS);
			tPool.addTask(dTask);
		}
	}

	/*
	 * 出牌——跟牌/出牌
	 */
	private void playFollowClick() {
		Message msg = game.playHumanAttempt(false);
		String str = "";
		int soundID;
		switch (msg.arg1) {
		case 21:
			Log.e(TAG, "玩家出牌结束");
			soundID = game.playTurnDoneSetGD(Game.HUMAN_ID);
			queryStock();
			vg.invalidate();
			playSound(soundID, 0, 1, 1);
			hideButton();
			dTask.setNewDelay((byte) 34, DELAY_PLAYING_TO_FINISHED);
			tPool.addTask(dTask);
			break;
		case 24:
			str = "正常出牌，轮到AI1出";
			soundID = game.playTurnDoneSetGD(Game.HUMAN_ID);
			queryStock();
			vg.invalidate();
			playSound(soundID, 0, 1, 1);
			hideButton();
			playerPlayTurn(Game.AI1_ID);
			statusWin();
			break;
		case 25:
			str = "出牌错误";
			queryStock();
			vg.invalidate();
			break;
		}
		Log.e(TAG, str);
	}

	/**
	 * Same as playPassClick but without hideButton, because playHintClick has already hidden the
	 * buttons.
	 */
	public void autoPass() {
		game.playHumanAttempt(true);
		int soundID = game.playTurnDoneSetGD(Game.HUMAN_ID);
		queryStock();
		vg.invalidate();
		playSound(soundID, 0, 1, 1);
		playerPlayTurn(Game.AI1_ID);
		statusFail();
	}

	/*
	 * 叫地主函数
	 */
	private void playerBidTurn(byte playerID) {
		switch (playerID) {
		case Game.HUMAN_ID:
			bidShowButton();
			break;
		case Game.AI1_ID:
			aTask.setNewTask(AITask.TASK_TYPE_AI1_BID, DELAY_AI_MILLIS);
			tPool.addTask(aTask);
			break;
		case Game.AI2_ID:
			aTask.setNewTask(AITask.TASK_TYPE_AI2_BID, DELAY_AI_MILLIS);
			tPool.addTask(aTask);
			break;
		}
	}

	/*
	 * 显示叫地主按钮
	 */
	private void bidShowButton() {
		byte min = game.bidHumanTurnGetMinBidValue();
		if (!btnsForBid) {
			btnsForBid = true;
			btnGame3.setBackgroundResource(R.drawable.btn_blue_bg);
		}
		if (!btnGame0.isShown()) {
			btnGame0.setVisibility(View.VISIBLE);
		}
		btnGame0.setImageBitmap(GameR.txtBtnBid0);
		btnGame0.setEnabled(true);
		btnGame1.setEnabled(true);
		btnGame2.setEnabled(true);
		btnGame3.setImageBitmap(GameR.txtBtnBid3);
		btnGame3.setEnabled(true);
		switch (min) {
		case 1:
			btnGame1.setImageBitmap(GameR.txtBtnBid1E);
			btnGame2.setImageBitmap(GameR.txtBtnBid2E);
			break;
		case 2:
			btnGame1.setImageBitmap(GameR.txtBtnBid1D);
			btnGame1.setEnabled(false);
			btnGame2.setImageBitmap(GameR.txtBtnBid2E);
			break;
		case 3:
			btnGame1.setImageBitmap(GameR.txtBtnBid1D);
			btnGame1.setEnabled(false);
			btnGame2.setImageBitmap(GameR.txtBtnBid2D);
			btnGame2.setEnabled(false);
			break;
		}
		btnGame0.setVisibility(View.VISIBLE);
		btnGame1.setVisibility(View.VISIBLE);
		btnGame2.setVisibility(View.VISIBLE);
		btnGame3.setVisibility(View.VISIBLE);
		btnGame0.invalidate();
		btnGame1.invalidate();
		btnGame2.invalidate();
		btnGame3.invalidate();
	}

	/*
	 * 点击叫分按钮
	 */
	private void bidButtonClick(byte bidValue) {
		Message msg = game.bidHumanTurn(bidValue);
		if (msg.arg1 == 12) {
			game.bidTurnDoneSetGD(Game.HUMAN_ID);
			queryStock();
			vg.invalidate();
			playSound(GameR.bidSound[gData.bid[0]], 0, 1, 1);
			dTask.setNewDelay((byte) 32, DELAY_BIDDING_TO_PLAYING);
			tPool.addTask(dTask);
		} else if (msg.arg1 == 11) {
			game.bidTurnDoneSetGD(Game.HUMAN_ID);
			queryStock();
			vg.invalidate();
			playSound(GameR.bidSound[gData.bid[0]], 0, 1, 1);
			dTask.setNewDelay((byte) 33, DELAY_BIDDING_TO_PLAYING);
			tPool.addTask(dTask);
		} else {
			game.bidTurnDoneSetGD(Game.HUMAN_ID);
			queryStock();
			vg.invalidate();
			playSound(GameR.bidSound[gData.bid[0]], 0, 1, 1);
			playerBidTurn(Game.AI1_ID);
		}
		hideButton();
	}

	private void hideButton() {
		btnGame0.setVisibility(View.GONE);
		btnGame1.setVisibility(View.GONE);
		btnGame2.setVisibility(View.GONE);
		btnGame3.setVisibility(View.GONE);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (inGameLayout) {
			switch (event.getAction() & MotionEvent.ACTION_MASK) {
			case MotionEvent.ACTION_DOWN:
				if (gestureAllowed()) {
					int tmp = (int) event.getY(0);
					if (tmp >= yUpperBound && tmp <= yLowerBound) {
						gestureOn = true;
						startX = (int) event.getX(0);
						endX = startX;
						gestureOngoing();
					}
				}
				break;
			case MotionEvent.ACTION_UP:
				if (gestureOn) {
					if (gestureAllowed()) {
						gestureFinished();
					} else {
						gestureCleanFlag();
					}
				}
				break;
			case MotionEvent.ACTION_MOVE:
				if (gestureOn) {
					if (gestureAllowed()) {
						int tmp = (int) event.getY(0);
						if (tmp >= yUpperBound && tmp <= yLowerBound) {
							tmp = (int) event.getX(0);
							if (Math.abs(endX - tmp) >= 3) {
								endX = tmp;
								gestureOngoing();
							}
						}
					} else {
						gestureCleanFlag();
					}
				}
				break;
			default:
				break;
			}
		}
		return true;
	}

	/**
	 * Gestures are allowed only in game statuses 1 and 2 while the human still holds cards.
	 */
	private boolean gestureAllowed() {
		byte status = gData.gameStatus;
		byte count = gData.hHandCardC;
		return (status == 1 || status == 2)
				&& count > 0;
	}

	/**
	 * Maps the swept x-range onto card indices from..to, with from never greater than to. When the
	 * natural span is wider than the hand area, cards are compressed: gap = (areaW - cardW) /
	 * lastIndex, left edge = humanHandCardX. Otherwise they use the normal gap with the computed
	 * left edge. An index is (x - left) / gap truncated, and x within the last card's full width
	 * maps to the last index. For example, with left 100 and gap 30, sX 175 gives from 2 and eX
	 * 250 gives to 5.
	 */
	private void gestureOngoing() {
		boolean repaint = false;
		int sX, eX, leftXBound, rightXBound;
		float xGape;
		byte from, to;
		if (startX < endX) {
			sX = startX;
			eX = endX;
		} else {
			sX = endX;
			eX = startX;
		}
		// Index of the last card; a hand of 17 cards gives 16.
		byte count = (byte) (gData.hHandCardC - 1);
		int width = (int) (count * GameR.humanHandCardXGape + GameR.cardFrontL
				.getWidth());
		if (width > GameR.humanHandCardW) {
			leftXBound = GameR.humanHandCardX;
			rightXBound = leftXBound + GameR.humanHandCardW;
			xGape = (float) (GameR.humanHandCardW - GameR.cardFrontL.getWidth())
					/ count;
		} else {
			leftXBound = GameR.humanHandCardX / 2
					+ (GameR.humanHandCardW - width) / 2;
			rightXBound = leftXBound + width;
			xGape = GameR.humanHandCardXGape;
		}
		// A drag that starts left of the hand selects from card 0. A drag entirely left or right
		// of the hand gives -1,-1, which means no selection.
		if (sX < leftXBound) {
			if (eX > rightXBound) {
				from = 0;
				to = count;
			} else if (eX > leftXBound) {
				from = 0;
				if (eX > rightXBound - GameR.cardFrontL.getWidth()) {
					to = count;
				} else {
					to = (byte) ((eX - leftXBound) / xGape);
				}
			} else {
				from = -1;
				to = -1;
			}
		} else if (sX < rightXBound) {
			if (eX < rightXBound) {
				if (eX > rightXBound - GameR.cardFrontL.getWidth()) {
					to = count;
				} else {
					to = (byte) ((eX - leftXBound) / xGape);
				}
				if (sX > rightXBound - GameR.cardFrontL.getWidth()) {
					from = count;
				} else {
					from = (byte) ((sX - leftXBound) / xGape);
				}
			} else {
				to = count;
				if (sX > rightXBound - GameR.cardFrontL.getWidth()) {
					from = count;
				} else {
					from = (byte) ((sX - leftXBound) / xGape);
				}
			}
		} else {
			from = -1;
			to = -1;
		}
		// Repaints only when the highlighted range actually changes.
		if (from != gData.reverseFrom || to != gData.reverseTo) {
			gData.reverseFrom = from;
			gData.reverseTo = to;
			repaint = true;
		}
		if (repaint) {
			queryStock();
			vg.invalidate();
		}
	}

	/**
	 * The range is cleared before humanReverseCard so that the view stops highlighting it. The
	 * follow and re-choose buttons are updated only during the human's playing turn while those
	 * buttons are visible.
	 */
	private void gestureFinished() {
		byte from = gData.reverseFrom;
		byte to = gData.reverseTo;
		gData.reverseFrom = gData.reverseTo = -1;
		if (from != -1) {
			boolean re = game.humanReverseCard(from, to);

			if (inGameLayout && gData.tokenOwnerID == Game.HUMAN_ID
					&& gData.gameStatus == Game.STATUS_PLAYING
					&& btnGame1.isShown()) {

				if (re) {
					if (!btnGame3.isEnabled()) {
						btnGame3.setImageBitmap(GameR.txtBtnFollowE);
						btnGame3.setEnabled(true);
					}
					if (!btnGame1.isEnabled()) {
						btnGame1.setImageBitmap(GameR.txtBtnReChooseE);
						btnGame1.setEnabled(true);
					}
				} else {
					if (btnGame3.isEnabled()) {
						btnGame3.setImageBitmap(GameR.txtBtnFollowD);
						btnGame3.setEnabled(false);
					}
					if (btnGame1.isEnabled()) {
						btnGame1.setImageBitmap(GameR.txtBtnReChooseD);
						btnGame1.setEnabled(false);
					}
				}
			}
		}
		queryStock();
		vg.invalidate();

		gestureCleanFlag();
	}

	private void gestureCleanFlag() {
		gestureOn = false;
		gData.reverseFrom = gData.reverseTo = -1;
	}

	/**
	 * Keeps the dialog so that paySuccess can dismiss it.
	 */
	public void showLuckDialog() {
		dialogLuck = new DialogLuck(this);
		dialogLuck.show();
	}
	
	public void showExitDialog(boolean inGameLayout) {
		new DialogExit(this, inGameLayout).show();
	}
	
	public void showHelpDialog() {
		new DialogHelp(this).show();
	}

	public void showLevelDialog() {
		if (game != null) {
			DialogLevel d = new DialogLevel(this, game.getHumanScore());
			d.show();
		}
	}

	public void showSettingDialog() {
		new DialogSetting(this).show();
	}
	
	public void showStockDialog() {
		new DialogStock(this).show();
	}
	
	/**
	 * The old score is derived from the result: new 1200 with a vector of +200 gives an old score
	 * of 1000. If the tier changes, a rise always schedules a level choice. A drop schedules one
	 * only when the base multiplier equals the old top tier.
	 */
	public void showSettleDialog() {
		GameResult gr = game.finishedToSettle();
		int humanOldScore = gr.HumanNewScore -gr.HumanSVector;
		
		int oldMaxLevelMTimes = GameR
				.getMaxLevelMTimes(humanOldScore);
		int newMaxLevelMTimes = GameR
				.getMaxLevelMTimes(gr.HumanNewScore);
		if (oldMaxLevelMTimes != newMaxLevelMTimes) {
			if (humanOldScore <= gr.HumanNewScore){
				showLevelDialog = true;
			} else {
				if (game.getMBaseTimes() == oldMaxLevelMTimes) {
					showLevelDialog = true;
				}
			}
		}
		
		// The game count feeds canShowMob, canShowPay and the More button threshold.
		prefs.setGameTimes(prefs.getGameTimes() + 1);
		// For deal type 4, a win doubles the stored score and a loss sets it to 0. HumanSVector is
		// set to the difference: 800 becomes 1600 with +800.
		if (dealType == Game.DEAL_TYPE_CHANGE) {
			Log.e(TAG, "转运结算");
			if (gr.HumanSVector > 0) {
				int newscore = prefs.getHumanScore() * 2;
				gr.HumanSVector = newscore - prefs.getHumanScore();
				prefs.setHumanScore(newscore);
			} else {
				gr.HumanSVector = -prefs.getHumanScore();
				prefs.setHumanScore(0);
			}
		} else if (dealType == Game.DEAL_TYPE_DOUBLE) {
			// A double deal doubles the vector before adding it: -300 becomes -600.
			gr.HumanSVector = gr.HumanSVector * 2;
			int newscore = prefs.getHumanScore() + gr.HumanSVector;
			prefs.setHumanScore(newscore);
		} else if (dealType == Game.DEAL_TYPE_GOOD 
				|| dealType == Game.DEAL_TYPE_BOMB) {
			int newscore = prefs.getHumanScore() + gr.HumanSVector;
			prefs.setHumanScore(newscore);
		} else {
			if (inStockMode) {
				// The stake is a share of the stored score given by |stockRate|. For example, a
				// score of 2000 at rate -0.05 gives 100, which is added on a win and subtracted on
				// a loss or zero.
				float rate = Math.abs(gData.stockRate);
				int stake = (int)(prefs.getHumanScore() * rate);
				if (gr.HumanSVector <= 0) {
					stake = -stake;
				}
				gr.HumanSVector = stake;
				int newscore  = prefs.getHumanScore() + gr.HumanSVector;
				prefs.setHumanScore(newscore);
			} else {
				// Plain hands take the score that Game computed.
				prefs.setHumanScore(gr.HumanNewScore);
			}
		}
		
		// Keeps the drawn score in step with the stored one before the settle dialog shows it.
		gData.hScore = prefs.getHumanScore();
		Log.e(TAG, "结算分数 = " + prefs.getHumanScore());
		
		new DialogSettle(this, gr).show();

		// The cover screen is shown at most on every third counted game after the threshold.
		if (canShowMob()) {
			mob.showCoverScreen();
		}
	}

	public void showShopDialog() {
		new DialogShop(this).show();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean b;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			showExitDialog(inGameLayout);
			b = true;
		} else if (keyCode == KeyEvent.KEYCODE_VOLUME_UP) {
			AudioManager audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
			float maxVolume = audioManager
					.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
			float currVolume = audioManager
					.getStreamVolume(AudioManager.STREAM_MUSIC);
			currVolume += maxVolume / 10;
			if (currVolume > maxVolume) {
				currVolume = maxVolume;
			}
			audioManager.setStreamVolume(AudioManager.STREAM_MUSIC,
					(int) currVolume, AudioManager.FLAG_SHOW_UI);
			GameR.setPlayerVolumeRatio(currVolume / maxVolume);
			b = true;
		} else if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) {
			AudioManager audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
			float maxVolume = audioManager
					.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
			float curVolume = audioManager
					.getStreamVolume(AudioManager.STREAM_MUSIC);
			curVolume -= maxVolume / 10;
			if (curVolume < 0) {
				curVolume = 0;
			}
			audioManager.setStreamVolume(AudioManager.STREAM_MUSIC,
					(int) curVolume, AudioManager.FLAG_SHOW_UI);
			GameR.setPlayerVolumeRatio(curVolume / maxVolume);
			b = true;
		} else {
			b = super.onKeyDown(keyCode, event);
		}
		return b;
	}

	public void setMusicOnOff(boolean musicOn) {
		MUSIC_ON = musicOn;
	}

	/**
	 * Maps speed level 1, 2 and 3 to 400, 700 and 1500 ms between a computer turn's start and its
	 * result being handled.
	 */
	public void setDelayAImillis(int level) {
		switch (level) {
		case 1:
			DELAY_AI_MILLIS = 400;
			break;
		case 2:
			DELAY_AI_MILLIS = 700;
			break;
		case 3:
			DELAY_AI_MILLIS = 1500;
			break;
		}
	}

	public void playSound(int soundID, int loop, float volumeRatio, float rate) {

		if (MUSIC_ON) {
			GameR.playSound(soundID, volumeRatio, 1, loop, rate);
		}

	}

	/**
	 * Payment outcome: what 37 credits the purchase and 38 shows a failure tip.
	 */
	public Handler payHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 37:
				paySuccess();
				break;
			case 38:
				payFail();
				break;
			}
		}

	};
	
	/**
	 * payType must be stored before the payment starts because paySuccess reads it later.
	 */
	public void startPay(int payType) {
		this.payType = payType;
		pay.startPay(payType);
	}
	
	/**
	 * Stock mode records one entry per human turn, up to the first 20 of a hand, which
	 * clearStockStatus resets when a new hand starts.
	 */
	private void statusWin() {
		if (inStockMode && hsidx < hstatus.length) {
			hstatus[hsidx++] = 1;
		}
	}
	
	/**
	 * Stock-mode counterpart of statusWin, recorded on a pass.
	 */
	private void statusFail() {
		if (inStockMode && hsidx < hstatus.length) {
			hstatus[hsidx++] = -1;
		}
	}
	
	/**
	 * Resets the record only in stock mode, so the index restarts at slot 0 for each hand.
	 */
	private void clearStockStatus() {
		if (inStockMode) {
			hsidx = 0;
			for (int i = 0;i < hstatus.length;i++) {
				hstatus[i] = 0;
			}
		}
	}

	/**
	 * 显示混弹框前先判断以下条件
	 * 
	 * @return
	 */
	public boolean canShowMob() {
		int gameTimes = prefs.getGameTimes();

		return gameTimes > Config.MOB_INIT_TIMES[marketType]
				&& (gameTimes % 3) == 0;
	}

	public boolean canShowPay() {
		int gameTimes = prefs.getGameTimes();

		return gameTimes > Config.MOB_INIT_TIMES[marketType];
	}

	/**
	 * 判断上次赠送币的时间和现在的的时间，思路是判断分钟数。 目前时间间隔是1分钟。 分数要小于等于0
	 * 
	 * @return
	 */
	public boolean canSendScore() {
		boolean over = false;
		try {
			over = TimeUtil.minutesBetween(prefs.getLoginTime(),
					TimeUtil.getCurrDateStr()) >= 1;
		} catch (ParseException e) {
			e.printStackTrace();
		}

		boolean scorezero = prefs.getHumanScore() <= 0;

		return scorezero && over;
	}

	/**
	 * A parse failure counts as less than one day.
	 */
	public boolean overOneDay() {
		boolean over = false;
		try {
			over = TimeUtil.daysBetween(prefs.getLoginTime(),
					TimeUtil.getCurrDateStr()) >= 1;
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return over;
	}

	public void tip(String str) {
		Toast.makeText(this, str, Toast.LENGTH_SHORT).show();
	}

	/**
	 * Formats the string resource with one integer argument before showing it.
	 */
	public void tip(int resid, int value) {
		String str = String.format(getResources().getString(resid), value);
		tip(str);
	}

	/*
	 * 支付成功
	 */
	private void paySuccess() {
		int newscore = prefs.getHumanScore() + Const.pay_score_props[payType];
		Log.e(TAG, "支付成功，newscore为 = " + newscore);
		if (inLuckyMode) {
			Log.e(TAG, "当前游戏状态为 = "+ game.getGameStatus());
			if (game.getGameStatus() == 0 
					|| game.getGameStatus() == 3) {
				Log.e(TAG, "dealType = " + dealType);
				int idx = 0;
				if (dealType == Game.DEAL_TYPE_BOMB 
						|| dealType == Game.DEAL_TYPE_GOOD) {
					idx = 0;
				} else if (dealType == Game.DEAL_TYPE_DOUBLE) {
					idx = 1;
				} else {
					idx = 2;
				}
				Log.e(TAG, "idx = " + idx);
				newscore = newscore - Config.luck_start_scores[idx];
			}
		}
		prefs.setHumanScore(newscore);
		Log.e(TAG, "支付成功，当前分数为 = " + prefs.getHumanScore());

		if (dialogLuck != null) {
			dialogLuck.dismiss();
		}
		
		// Outside stock mode, Game's copy of the score is synced. The luck hand is then started
		// again, or the view is repainted if a hand is under way.
		if (!inStockMode) {
			game.human.setScore(newscore);
			if (game.getGameStatus() == 0 
					|| game.getGameStatus() == 3) {
				newLuckGameStart(dealType);
			} else {
				queryStock();
				vg.invalidate();
			}
		} else {
			int score = prefs.getHumanScore();
			// Stock mode needs 5000 to enter; a score of 3200 shows a tip for the missing 1800.
			if (score >= 5000) {
				switchToGameLayout();
			} else {
				tip(R.string.rest_score, 5000 - score);
			}
		}
	}

	/*
	 * 支付失败
	 */
	private void payFail() {
		tip("支付失败");
	}
	
	/**
	 * Refreshes the stock quote only in stock mode; it is called before each repaint so that the
	 * drawn price can follow the hand.
	 */
	private void queryStock() {
		if (inStockMode && stock != null) {
			stock.getStockPriceAndRate();
		}
	}
	
	/**
	 * Accepts only what 39, whose obj is a string in the form "price,rate".
	 */
	public Handler stockHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 39:
				String str = (String)msg.obj;
				setStockPriceAndRate(str);
				break;
			default:
				break;
			}
		}
		
	};
	
	/**
	 * Only a string with exactly two parts is applied. For example, "12.30,-0.05" gives price
	 * "12.30" and rate -0.05. A rate that is not a number makes Float.parseFloat throw
	 * NumberFormatException.
	 */
	private void setStockPriceAndRate(String rest) {
		String[] tmp = rest.split(",");
		if (tmp.length == 2) {
			if (gData != null) {
				gData.stockPrice = tmp[0];
				gData.stockRate = Float.parseFloat(tmp[1]);
			}
		}
	}
	
	/**
	 * Runs one computer bid or play and posts Game's result message to APHandler.
	 */
	class AITask implements Runnable {
		public static final byte TASK_TYPE_AI1_BID = 1;
		public static final byte TASK_TYPE_AI2_BID = 2;
		public static final byte TASK_TYPE_AI1_PLAY = 3;
		public static final byte TASK_TYPE_AI2_PLAY = 4;

		private byte taskType;
		private int delayMillis;

		public void setNewTask(byte taskType, int delayMillis) {
			this.taskType = taskType;
			this.delayMillis = delayMillis;
		}

		@Override
		public void run() {
			long start = System.currentTimeMillis();
			Message msg = null;
			switch (taskType) {
			case TASK_TYPE_AI1_BID:
				msg = game.bidAI1Turn();
				break;
			case TASK_TYPE_AI2_BID:
				msg = game.bidAI2Turn();
				break;
			case TASK_TYPE_AI1_PLAY:
				msg = game.playAI1Turn();
				break;
			case TASK_TYPE_AI2_PLAY:
				msg = game.playAI2Turn();
				break;
			}

			long end = System.currentTimeMillis();
			if (msg != null) {
				// The result is posted so that the turn takes at least delayMillis in total. For
				// example, 150 ms of work with a delay of 700 is posted after 550 ms, and work
				// longer than the delay is posted at once. An unknown task type gives no message.
				if ((end - start) > delayMillis) {
					handler.sendMessage(msg);
				} else {
					handler.sendMessageDelayed(msg, delayMillis
							- (end - start));
				}
			}
		}
	}

	/**
	 * Holds the activity weakly so that queued messages do not keep it alive.
	 */
	static class APHandler extends Handler {
		private final WeakReference<ActivityPoker> hostWRef;

		public APHandler(ActivityPoker host) {
			hostWRef = new WeakReference<ActivityPoker>(host);
		}

		@Override
		public void handleMessage(Message msg) {
			ActivityPoker host = hostWRef.get();
			// A message still queued when the activity has been collected finds no host.
			if (host == null) {
				return;
			}
			// Kinds 10, 20 and 30 act only while the game layout is shown. Kind 0, posted by
			// LoadingTask, builds the welcome menu only while the menu is shown.
			switch (msg.what) {
			case 10:
				if (host.inGameLayout) {
					handleBiddingMessage(msg, host);
				}
				break;
			case 20:
				if (host.inGameLayout) {
					handlePlayingMessage(msg, host);
				}
				break;
			case 30:
				if (host.inGameLayout) {
					handleDelayMessage(msg, host);
				}
				break;
			case 0:
				if (!host.inGameLayout) {
					host.setMainLayoutAsWelcome();
				}
				break;
			}
			super.handleMessage(msg);
		}

		/**
		 * Result 21 ends the hand for the seat in arg2 and schedules the finish step. Results 22
		 * and 23 record AI1's and AI2's play and hand the turn to the next seat, giving the order
		 * human, AI1, AI2.
		 */
		private void handlePlayingMessage(Message msg, ActivityPoker host) {
			int soundID;
			switch (msg.arg1) {
			case 21:
				soundID = host.game
						.playTurnDoneSetGD((byte) msg.arg2);
				host.queryStock();
				host.vg.invalidate();
				host.playSound(soundID, 0, 1, 1);
				host.dTask.setNewDelay((byte) 34,
						host.DELAY_PLAYING_TO_FINISHED);
				host.tPool.addTask(host.dTask);
				break;
			case 22:
				soundID = host.game
						.playTurnDoneSetGD(Game.AI1_ID);
				host.queryStock();
				host.vg.invalidate();
				host.playSound(soundID, 0, 1, 1);
				host.playerPlayTurn(Game.AI2_ID);
				break;
			case 23:
				soundID = host.game
						.playTurnDoneSetGD(Game.AI2_ID);
				host.queryStock();
				host.vg.invalidate();
				host.playSound(soundID, 0, 1, 1);
				host.playerPlayTurn(Game.HUMAN_ID);
				break;
			}
		}

		/**
		 * Results 11 and 12 close bidding for the seat in arg2, which also indexes gData.bid for
		 * the sound. Result 11 leads to a redeal and 12 leads to play. Results 13 and 14 record
		 * AI1's and AI2's bids and pass to the next bidder.
		 */
		private void handleBiddingMessage(Message msg, ActivityPoker host) {
			switch (msg.arg1) {
			case 11:
				host.game.bidTurnDoneSetGD((byte) msg.arg2);
				host.queryStock();
				host.vg.invalidate();
				host.playSound(GameR.bidSound[host.gData.bid[msg.arg2]], 0,
						1, 1);
				host.dTask.setNewDelay((byte) 33, host.DELAY_BIDDING_TO_PLAYING);
				host.tPool.addTask(host.dTask);
				break;
			case 12:
				host.game.bidTurnDoneSetGD((byte) msg.arg2);
				host.queryStock();
				host.vg.invalidate();
				host.playSound(GameR.bidSound[host.gData.bid[msg.arg2]], 0,
						1, 1);
				host.dTask.setNewDelay((byte) 32, host.DELAY_BIDDING_TO_PLAYING);
				host.tPool.addTask(host.dTask);
				break;
			case 13:
				host.game.bidTurnDoneSetGD(Game.AI1_ID);
				host.queryStock();
				host.vg.invalidate();
				host.playSound(GameR.bidSound[host.gData.bid[1]],
						0, 1, 1);
				host.playerBidTurn(Game.AI2_ID);
				break;
			case 14:
				host.game.bidTurnDoneSetGD(Game.AI2_ID);
				host.queryStock();
				host.vg.invalidate();
				host.playSound(GameR.bidSound[host.gData.bid[2]],
						0, 1, 1);
				host.playerBidTurn(Game.HUMAN_ID);
				break;
			}
		}

		/**
		 * Code 31 deals another step, 32 starts play, 33 redeals, 34 finishes the hand, 35 opens
		 * settlement and 36 passes automatically.
		 */
		private void handleDelayMessage(Message msg, ActivityPoker host) {
			switch (msg.arg1) {
			case 31:
				byte firstBidderID = host.game.dealCards();
				// While dealCards returns UN_INITIATED, dealing is still under way: the view is
				// repainted and the step is rescheduled. The early return skips the bidding
				// transition.
				if (firstBidderID == Game.UN_INITIATED) {
					host.queryStock();
					host.vg.invalidate();
					host.dTask.setNewDelay((byte) 31,
							host.DELAY_DEALING_MILLIS);
					host.tPool.addTask(host.dTask);
					return;
				} else {
					host.game.dealingToBiddingSetGD();
				}
				host.queryStock();
				host.vg.invalidate();
				host.playerBidTurn(firstBidderID);
				break;
			case 32:
				byte firstPlayerID = host.game
						.biddingToPlayingSetGD();
				host.queryStock();
				host.vg.invalidate();
				host.playSound(GameR.startSound, 0, 1, 1);
				host.playerPlayTurn(firstPlayerID);
				break;
			case 33:
				host.newGameStart();
				break;
			case 34:
				host.game.playingToFinishedSetGD();
				host.queryStock();
				host.vg.invalidate();
				// A computer winner counts as a human win when its role equals the human's role,
				// so the win or lose sound follows the human's side.
				switch (host.game.getWinnerID()) {
				case Game.HUMAN_ID:
					host.playSound(GameR.winSound, 0, 1, 1);
					break;
				case Game.AI1_ID:
					if (host.game.AI1.getPlayerRole() == host.game.human
							.getPlayerRole()) {
						host.playSound(GameR.winSound, 0, 1, 1);
					} else {
						host.playSound(GameR.loseSound, 0, 1, 1);
					}
					break;
				case Game.AI2_ID:
					if (host.game.AI2.getPlayerRole() == host.game.human
							.getPlayerRole()) {
						host.playSound(GameR.winSound, 0, 1, 1);
					} else {
						host.playSound(GameR.loseSound, 0, 1, 1);
					}
					break;
				}
				// The settle dialog waits DELAY_FINISHED_TO_SETTLE after the finish sound.
				host.dTask.setNewDelay((byte) 35,
						host.DELAY_FINISHED_TO_SETTLE);
				host.tPool.addTask(host.dTask);
				break;
			case 35:
				host.showSettleDialog();
				break;
			case 36:
				host.autoPass();
				break;
			default:
				break;
			}
		}
	}

	/**
	 * Posts what 30 with the step code in arg1 after delayMillis, reading both fields when it runs
	 * rather than when it was queued.
	 */
	class DelayTask implements Runnable {
		private byte delayType;
		private int delayMillis;

		public void setNewDelay(byte delayType, int delayMillis) {
			this.delayType = delayType;
			this.delayMillis = delayMillis;
		}

		@Override
		public void run() {
			Message msg = new Message();
			msg.what = 30;
			msg.arg1 = delayType;
			handler.sendMessageDelayed(msg, delayMillis);
		}
	}

	/**
	 * Loads images and essential sounds, and starts a separate thread for the remaining sounds
	 * without waiting for it.
	 */
	class LoadingTask implements Runnable {
		@Override
		public void run() {
			long ts = System.currentTimeMillis();
			GameR.loadResources(getResources(), screenW, screenH);
			GameR.loadEssentialSound(ActivityPoker.this);
			new Thread(new Runnable() {
				@Override
				public void run() {
					GameR.loadOtherSound(ActivityPoker.this);
				}
			}).start();
			long te = System.currentTimeMillis();
			Message msg = new Message();
			msg.what = 0;
			// Keeps the logo up for at least DELAY_LOADING_MILLIS: a 400 ms load is posted after
			// 1100 ms, and anything slower is posted at once.
			if ((te - ts) > DELAY_LOADING_MILLIS) {
				handler.sendMessage(msg);
			} else {
				handler.sendMessageDelayed(msg, DELAY_LOADING_MILLIS
						- (te - ts));
			}
		}
	}
}
