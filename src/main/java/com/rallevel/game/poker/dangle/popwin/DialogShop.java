/*
 * Shows a fixed-size shop pop-up with three purchase columns, each stacking a frame, a score
 * amount, a price label and a pay button, all placed at absolute coordinates taken from GameR. The
 * constructor keeps the hosting ActivityPoker, and onCreate sizes the window before building the
 * layout. One shared listener handles every button: each click first dismisses the dialog, then
 * pay buttons pass a pay type to the activity, while the luck cases spend score and start a game
 * through the same activity. The back key dismisses the dialog and returns the activity to its
 * main layout.
 */
package com.rallevel.game.poker.dangle.popwin;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.AbsoluteLayout;
import android.widget.ImageButton;
import android.widget.ImageView;

import com.rallevel.game.poker.dangle.ActivityPoker;
import com.rallevel.game.poker.dangle.Game;
import com.rallevel.game.poker.dangle.R;
import com.rallevel.game.poker.dangle.data.GameR;
import com.rallevel.game.poker.dangle.extra.Config;
import com.rallevel.game.poker.dangle.extra.Const;

public final class DialogShop extends Dialog {
	/**
	 * One listener instance is shared by all four buttons; it is created in initLayoutElements, so
	 * it stays null until onCreate runs.
	 */
	private clickListener clickHandler = null; //监听按钮
	private ActivityPoker ap = null;

	/**
	 * The context must be an ActivityPoker or the cast throws ClassCastException; touches outside
	 * the window do not close the dialog, so it closes only through a click or the back key.
	 */
	public DialogShop(Context context) {
		super(context, R.style.dialog);
		ap = (ActivityPoker) context;
		this.setCanceledOnTouchOutside(false);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.shop);

		// Width and height are set before initLayoutElements so that the offsets it computes from
		// largePopWinW and largePopWinH match the real window size.
		WindowManager.LayoutParams lp = getWindow().getAttributes();
		lp.width = GameR.largePopWinW; //设置对话框宽度
		lp.height = GameR.largePopWinH; //设置对话框高度
		getWindow().setAttributes(lp); //设置布局生效

		initLayoutElements(); //初始化布局元素
	}

	private void initLayoutElements() { //初始化布局元素
		clickHandler = new clickListener(); //初始化监听器

		//商店标题
		ImageView iv_shop_txt = (ImageView) findViewById(R.id.iv_shop_txt);
		// The title is centered horizontally at the top edge: with a 600-wide window and a
		// 300-wide title, x = (600 - 300) / 2 = 150.
		iv_shop_txt.setLayoutParams(new AbsoluteLayout.LayoutParams(GameR.txtLuckW, GameR.txtLuckH, (GameR.largePopWinW - GameR.txtLuckW) / 2, 0));
		iv_shop_txt.setImageResource(R.drawable.txt_shop);

		// bmby is the shared top of the three columns, leaving five game-button heights plus one
		// vertical margin below it; every label and pay button below is offset from this y.
		int bmby = GameR.largePopWinH - GameR.gameBtnH * 5 - GameR.popWinSpanY; //底部y起始

		//购买积分按钮1边框
		ImageView iv_shop_item_bg1 = (ImageView) findViewById(R.id.iv_shop_item_bg1);
		// Columns sit at three x positions: the left one at popWinSpanX, the middle one centered
		// in the window, and the right one mirrored so its right edge is popWinSpanX from the
		// window edge.
		iv_shop_item_bg1.setLayoutParams(new AbsoluteLayout.LayoutParams(GameR.mainBtnStartW, GameR.mainBtnH, GameR.popWinSpanX, bmby));
		iv_shop_item_bg1.setImageResource(R.drawable.btn_luck_normal);

		//购买积分按钮2边框
		ImageView iv_shop_item_bg2 = (ImageView) findViewById(R.id.iv_shop_item_bg2);
		iv_shop_item_bg2.setLayoutParams(new AbsoluteLayout.LayoutParams(GameR.mainBtnStartW, GameR.mainBtnH, (GameR.largePopWinW - GameR.mainBtnStartW) / 2, bmby));
		iv_shop_item_bg2.setImageResource(R.drawable.btn_luck_normal);

		//购买积分按钮3边框
		ImageView iv_shop_item_bg3 = (ImageView) findViewById(R.id.iv_shop_item_bg3);
		iv_shop_item_bg3.setLayoutParams(new AbsoluteLayout.LayoutParams(GameR.mainBtnStartW, GameR.mainBtnH, GameR.largePopWinW - GameR.mainBtnStartW - GameR.popWinSpanX, bmby));
		iv_shop_item_bg3.setImageResource(R.drawable.btn_luck_normal);

		//积分数额1
		int cwdelta = (GameR.mainBtnStartW - GameR.shopCoinScoreW) / 2;
		// cwdelta centers the score image inside a frame, and chdelta puts its top 0.8 of its
		// height above the frame's middle: for a 100-high frame and a 40-high image, chdelta = 50
		// - 32 = 18.
		int chdelta = (int) (GameR.mainBtnH / 2 - GameR.shopCoinScoreH * 0.8f);

		ImageView iv_shop_item_ci1 = (ImageView) findViewById(R.id.iv_shop_item_ci1);
		iv_shop_item_ci1.setLayoutParams(new AbsoluteLayout.LayoutParams(GameR.shopCoinScoreW, GameR.shopCoinScoreH, GameR.popWinSpanX + cwdelta, bmby + chdelta));
		iv_shop_item_ci1.setImageResource(R.drawable.iv_shop_item_ci_1);

		//积分数额2
		ImageView iv_shop_item_ci2 = (ImageView) findViewById(R.id.iv_shop_item_ci2);
		// The middle column centers directly on the window instead of adding cwdelta; because the
		// frame is also centered, both give the same x apart from integer rounding.
		iv_shop_item_ci2.setLayoutParams(new AbsoluteLayout.LayoutParams(GameR.shopCoinScoreW, GameR.shopCoinScoreH, (GameR.largePopWinW - GameR.shopCoinScoreW) / 2, bmby + chdelta));
		iv_shop_item_ci2.setImageResource(R.drawable.iv_shop_item_ci_2);

		//积分数额3
		ImageView iv_shop_item_ci3 = (ImageView) findViewById(R.id.iv_shop_item_ci3);
		iv_shop_item_ci3.setLayoutParams(new AbsoluteLayout.LayoutParams(GameR.shopCoinScoreW, GameR.shopCoinScoreH, GameR.largePopWinW - GameR.mainBtnStartW - GameR.popWinSpanX + cwdelta, bmby + chdelta));
		iv_shop_item_ci3.setImageResource(R.drawable.iv_shop_item_ci_3);

		//面额1
		int mwdelta = (GameR.mainBtnStartW - GameR.shopCoinMoneyW) / 2;
		// The price label starts 1.5 of its own height below the frame's middle, so it falls under
		// the score image.
		int mhdelta = (int) (GameR.mainBtnH / 2 + GameR.shopCoinMoneyH * 1.5f);

		ImageView iv_shop_item_mo1 = (ImageView) findViewById(R.id.iv_shop_item_mo1);
		iv_shop_item_mo1.setLayoutParams(new AbsoluteLayout.LayoutParams(GameR.shopCoinMoneyW, GameR.shopCoinMoneyH, GameR.popWinSpanX + mwdelta, bmby + mhdelta));
		iv_shop_item_mo1.setImageResource(R.drawable.txt_shop_score_money_1);

		//面额2
		ImageView iv_shop_item_mo2 = (ImageView) findViewById(R.id.iv_shop_item_mo2);
		iv_shop_item_mo2.setLayoutParams(new AbsoluteLayout.LayoutParams(GameR.shopCoinMoneyW, GameR.shopCoinMoneyH, (GameR.largePopWinW - GameR.shopCoinMoneyW) / 2, bmby + mhdelta));
		iv_shop_item_mo2.setImageResource(R.drawable.txt_shop_score_money_2);

		//面额3
		ImageView iv_shop_item_mo3 = (ImageView) findViewById(R.id.iv_shop_item_mo3);
		iv_shop_item_mo3.setLayoutParams(new AbsoluteLayout.LayoutParams(GameR.shopCoinMoneyW, GameR.shopCoinMoneyH, GameR.largePopWinW - GameR.mainBtnStartW - GameR.popWinSpanX + mwdelta, bmby + mhdelta));
		iv_shop_item_mo3.setImageResource(R.drawable.txt_shop_score_money_3);

		//购买积分按钮
		int swdelta = (GameR.mainBtnStartW - GameR.shopBtnPayW) / 2;
		// shdelta leaves half the pay button's height between its bottom and the frame's bottom:
		// for a 100-high frame and a 40-high button, the top is at 100 - 60 = 40 and the bottom at
		// 80.
		int shdelta = (int) (GameR.mainBtnH - GameR.shopBtnPayH * 1.5f);

		ImageButton btn_shop_score_1 = (ImageButton) findViewById(R.id.btn_shop_score_1);
		btn_shop_score_1.setLayoutParams(new AbsoluteLayout.LayoutParams(GameR.shopBtnPayW, GameR.shopBtnPayH, GameR.popWinSpanX + swdelta, bmby + shdelta));
		btn_shop_score_1.setBackgroundResource(R.drawable.btn_pay_bg);
		// Button faces come from GameR.txtShopBtnPayScore, indexed 0 to 2 by column, so that array
		// needs at least three entries.
		btn_shop_score_1.setImageBitmap(GameR.txtShopBtnPayScore[0]);
		btn_shop_score_1.setOnClickListener(clickHandler);

		ImageButton btn_shop_score_2 = (ImageButton) findViewById(R.id.btn_shop_score_2);
		btn_shop_score_2.setLayoutParams(new AbsoluteLayout.LayoutParams(GameR.shopBtnPayW, GameR.shopBtnPayH, (GameR.largePopWinW - GameR.shopBtnPayW) / 2, bmby + shdelta));
		btn_shop_score_2.setBackgroundResource(R.drawable.btn_pay_bg);
		btn_shop_score_2.setImageBitmap(GameR.txtShopBtnPayScore[1]);
		btn_shop_score_2.setOnClickListener(clickHandler);

		ImageButton btn_shop_score_3 = (ImageButton) findViewById(R.id.btn_shop_score_3);
		btn_shop_score_3.setLayoutParams(new AbsoluteLayout.LayoutParams(GameR.shopBtnPayW, GameR.shopBtnPayH, GameR.largePopWinW - GameR.mainBtnStartW - GameR.popWinSpanX + swdelta, bmby + shdelta));
		btn_shop_score_3.setBackgroundResource(R.drawable.btn_pay_bg);
		btn_shop_score_3.setImageBitmap(GameR.txtShopBtnPayScore[2]);
		btn_shop_score_3.setOnClickListener(clickHandler);

		//关闭按钮
		ImageButton btn_shop_close = (ImageButton) findViewById(R.id.btn_shop_close);
		// The close button sits in the top-right corner, popWinSpanX from the right edge and
		// popWinSpanY from the top.
		btn_shop_close.setLayoutParams(new AbsoluteLayout.LayoutParams(GameR.btnCloseW, GameR.btnCloseH, GameR.largePopWinW - GameR.btnCloseW - GameR.popWinSpanX, GameR.popWinSpanY));
		btn_shop_close.setBackgroundResource(R.drawable.btn_close);
		btn_shop_close.setOnClickListener(clickHandler);
	}

	/**
	 * Returning true after handling back consumes the key, so the default Dialog back handling
	 * does not also run; other keys fall through to it.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) { //如果按下了back键
			dismiss(); //隐藏菜单
			ap.switchToMainLayout(false);//切换到主界面
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

	/**
	 * Dispatches on the clicked view's id; an id with no case, such as btn_shop_close, gets only
	 * the dismiss at the top.
	 */
	class clickListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			// Dismissing before the switch means every branch starts from a closed dialog,
			// including the score-shortage branches that open the shop again through
			// showShopDialog.
			DialogShop.this.dismiss();
			switch (v.getId()) {
			case R.id.btn_luck_good://好运当头
				// The check is <=, so the score must exceed the cost, not just equal it: with a
				// cost of 500 and a score of 500, the game is refused and the shop is shown again.
				if (ap.prefs.getHumanScore() <= Config.luck_start_scores[0]) { //分数不足
					ap.tip("分数不足 " + Config.luck_start_scores[0] + "分,无法开启高级功能");
					ap.showShopDialog();//切换到商店对话框
				} else {
					DialogShop.this.dismiss();
					// nextFloat returns a value in [0, 1), so each deal type is picked about half
					// the time: 0.5 or more gives DEAL_TYPE_BOMB, and anything below gives
					// DEAL_TYPE_GOOD.
					byte dealType = (GameR.random.nextFloat() >= 0.5f) ? Game.DEAL_TYPE_BOMB : Game.DEAL_TYPE_GOOD;
					// The cost is subtracted and saved through prefs before newLuckGameStart is
					// called.
					int newscore = ap.prefs.getHumanScore() - Config.luck_start_scores[0];
					ap.prefs.setHumanScore(newscore);
					ap.newLuckGameStart(dealType);
				}
				break;
			case R.id.btn_luck_double://福运双开
				if (ap.prefs.getHumanScore() <= Config.luck_start_scores[1]) { //分数不足
					ap.tip("分数不足 " + Config.luck_start_scores[1] + "分,无法开启高级功能");
					ap.showShopDialog();//切换到商店对话框
				} else {
					int newscore = ap.prefs.getHumanScore() - Config.luck_start_scores[1];
					ap.prefs.setHumanScore(newscore);
					ap.newLuckGameStart(Game.DEAL_TYPE_DOUBLE);
				}
				break;
			case R.id.btn_luck_change://转运乾坤
				if (ap.prefs.getHumanScore() <= Config.luck_start_scores[2]) { //分数不足
					ap.tip("分数不足 2000分,无法开启高级功能");
					ap.showShopDialog();//切换到商店对话框
				} else {
					int newscore = ap.prefs.getHumanScore() - Config.luck_start_scores[2];
					ap.prefs.setHumanScore(newscore);
					ap.newLuckGameStart(Game.DEAL_TYPE_CHANGE);
				}
				break;
			case R.id.btn_luck_close://关闭
				ap.switchToMainLayout(false);
				break;
			// Each shop button maps to its own Const pay type, and ActivityPoker.startPay carries
			// out the purchase.
			case R.id.btn_shop_score_1:
				ap.startPay(Const.pay_type_score_1);
				break;
			case R.id.btn_shop_score_2:
				ap.startPay(Const.pay_type_score_2);
				break;
			case R.id.btn_shop_score_3:
				ap.startPay(Const.pay_type_score_3);
				break;
			}
		}
	}
}
