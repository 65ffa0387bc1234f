/*
 * Offers three paid "luck" deal types, each of which starts a special round when the player's
 * stored score exceeds its cost from Config.luck_start_scores. When the score does, reduceScore
 * dismisses the dialog and deducts the cost, and then ActivityPoker.newLuckGameStart starts the
 * round. When it doesn't, the chosen deal type is stored, a tip and the shop dialog are shown, and
 * this dialog stays open. Close and back both return to the main layout. The cancel and confirm
 * buttons are laid out but hidden.
 */
package com.rallevel.game.poker.dangle.popwin;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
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

public final class DialogLuck extends Dialog {
	private ActivityPoker ap;
	private clickListener clickHandler;

	public DialogLuck(Context context) {
		super(context, R.style.dialog);
		this.ap = (ActivityPoker) context;
		// Touches outside the window do not dismiss it; the way out is close, back, or an
		// affordable choice.
		setCanceledOnTouchOutside(false);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.luck);
		WindowManager.LayoutParams localLayoutParams = this.getWindow()
				.getAttributes();
		localLayoutParams.width = GameR.largePopWinW;
		localLayoutParams.height = GameR.largePopWinH;
		this.getWindow().setAttributes(localLayoutParams);
		initLayoutElements();
	}

	// 初始化布局控件
	private void initLayoutElements() {
		clickHandler = new clickListener();
		// 显示顶部''连庄''文本
		ImageView iv_luck_txt = (ImageView) this.findViewById(R.id.iv_luck_txt);
		iv_luck_txt.setLayoutParams(new AbsoluteLayout.LayoutParams(
				GameR.txtLuckW, GameR.txtLuckH,
				(GameR.largePopWinW - GameR.txtLuckW) / 2, 0));
		iv_luck_txt.setImageResource(R.drawable.txt_luck);
		iv_luck_txt.setVisibility(View.VISIBLE);
		// 显示三个选择按钮
		int bmby = GameR.largePopWinH - GameR.gameBtnH * 5 - GameR.popWinSpanY;
		ImageButton btnGood = (ImageButton) this
				.findViewById(R.id.btn_luck_good);
		btnGood.setLayoutParams(new AbsoluteLayout.LayoutParams(
				GameR.mainBtnStartW, GameR.mainBtnH, GameR.popWinSpanX, bmby));
		btnGood.setBackgroundResource(R.drawable.btn_luck_bg);
		btnGood.setImageBitmap(GameR.txtBtnGood);
		btnGood.setOnClickListener(clickHandler);
		ImageButton btnDouble = (ImageButton) this
				.findViewById(R.id.btn_luck_double);
		// The middle button is centred horizontally, and the other two are inset by popWinSpanX
		// from the left and right edges.
		btnDouble.setLayoutParams(new AbsoluteLayout.LayoutParams(
				GameR.mainBtnStartW, GameR.mainBtnH, (GameR.largePopWinW
						- GameR.mainBtnStartW) / 2, bmby));
		btnDouble.setBackgroundResource(R.drawable.btn_luck_bg);
		btnDouble.setImageBitmap(GameR.txtBtnDouble);
		btnDouble.setOnClickListener(clickHandler);
		ImageButton btnChange = (ImageButton) this
				.findViewById(R.id.btn_luck_change);
		btnChange.setLayoutParams(new AbsoluteLayout.LayoutParams(
				GameR.mainBtnStartW, GameR.mainBtnH, GameR.largePopWinW
						- GameR.mainBtnStartW - GameR.popWinSpanX, bmby));
		btnChange.setBackgroundResource(R.drawable.btn_luck_bg);
		btnChange.setImageBitmap(GameR.txtBtnChange);
		btnChange.setOnClickListener(clickHandler);
		// 显示取消/确认按钮
		ImageButton btnCancel = (ImageButton) this
				.findViewById(R.id.btn_luck_cancel);
		btnCancel.setLayoutParams(new AbsoluteLayout.LayoutParams(
				GameR.gameBtnW, GameR.gameBtnH, GameR.popWinSpanX,
				GameR.largePopWinH - GameR.gameBtnH - GameR.popWinSpanY));
		btnCancel.setBackgroundResource(R.drawable.btn_yellow_bg);
		btnCancel.setImageBitmap(GameR.txtBtnCancel);
		btnCancel.setOnClickListener(clickHandler);
		// Cancel and confirm are placed like the exit dialog's buttons but start GONE, and nothing
		// here shows them.
		btnCancel.setVisibility(View.GONE);
		ImageButton btnConfirm = (ImageButton) this
				.findViewById(R.id.btn_luck_confirm);
		btnConfirm.setLayoutParams(new AbsoluteLayout.LayoutParams(
				GameR.gameBtnW, GameR.gameBtnH, GameR.largePopWinW
						- GameR.gameBtnW - GameR.popWinSpanX,
				GameR.largePopWinH - GameR.gameBtnH - GameR.popWinSpanY));
		btnConfirm.setBackgroundResource(R.drawable.btn_blue_bg);
		btnConfirm.setImageBitmap(GameR.txtBtnConfirm);
		btnConfirm.setOnClickListener(clickHandler);
		btnConfirm.setVisibility(View.GONE);
		// 显示关闭按钮
		ImageButton btnClose = (ImageButton) this
				.findViewById(R.id.btn_luck_close);
		// Top-right corner, inset by popWinSpanX from the right and popWinSpanY from the top.
		btnClose.setLayoutParams(new AbsoluteLayout.LayoutParams(
				GameR.btnCloseW, GameR.btnCloseH, GameR.largePopWinW
						- GameR.btnCloseW - GameR.popWinSpanX,
				GameR.popWinSpanY));
		btnClose.setBackgroundResource(R.drawable.btn_close);
		btnClose.setOnClickListener(clickHandler);
	}

	class clickListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			byte dealType;
			switch (v.getId()) {
			case R.id.btn_luck_good:
				// Coin flip drawn before the score check, so the shop path stores the same deal
				// type that a paid start would use: bomb when the float is at least 0.5, otherwise
				// good.
				boolean isAdd = GameR.random.nextFloat() >= 0.5f;
				dealType = isAdd ? Game.DEAL_TYPE_BOMB : Game.DEAL_TYPE_GOOD;
				// 分数不够时弹窗提示
				Log.e("DialogLuck", "当前得分 = " + ap.prefs.getHumanScore());
				Log.e("DialogLuck", "起点分数 = " + Config.luck_start_scores[0]);
				// The score must be strictly greater than the cost; for example, a score of 500
				// against a cost of 500 is refused.
				if (ap.prefs.getHumanScore() <= Config.luck_start_scores[0]) {
					ap.tip(R.string.unenough_score,
							Config.luck_start_scores[0]);
					ap.setDealType(dealType);
					ap.showShopDialog();
					// This returns without dismissing or deducting; the stored deal type stays
					// with ActivityPoker for later use.
					return;
				}
				// Deducting the score first dismisses the dialog, and only then is the round
				// started.
				reduceScore(Config.luck_start_scores[0]); // 减分并发牌
				ap.newLuckGameStart(dealType);
				break;
			case R.id.btn_luck_double:
				if (ap.prefs.getHumanScore() <= Config.luck_start_scores[1]) { // 分数不够时弹窗提示
					ap.tip(R.string.unenough_score,
							Config.luck_start_scores[1]);
					ap.setDealType(Game.DEAL_TYPE_DOUBLE);
					ap.showShopDialog();
					return;
				}
				reduceScore(Config.luck_start_scores[1]); // 减分并发牌
				ap.newLuckGameStart(Game.DEAL_TYPE_DOUBLE);
				break;
			case R.id.btn_luck_change:
				if (ap.prefs.getHumanScore() <= Config.luck_start_scores[2]) { // 分数不够时弹窗提示
					ap.tip(R.string.unenough_score,
							Config.luck_start_scores[2]);
					ap.setDealType(Game.DEAL_TYPE_CHANGE);
					ap.showShopDialog();
					return;
				}
				reduceScore(Config.luck_start_scores[2]); // 减分并发牌
				ap.newLuckGameStart(Game.DEAL_TYPE_CHANGE);
				break;
			case R.id.btn_luck_close:
				// Close ends the luck flow and switches back to the main layout, passing false.
				DialogLuck.this.dismiss();
				ap.switchToMainLayout(false);
				break;
			}
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back takes the same path as the close button and consumes the key.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			DialogLuck.this.dismiss();
			ap.switchToMainLayout(false);
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	private void reduceScore(int score) { // 减分
		// Dismissing here means every paid choice closes the dialog before its round starts.
		dismiss();
		// Read, subtract, write back through prefs. Callers only reach this when the score is
		// above the cost, so the new score stays at least 1.
		int newscore = ap.prefs.getHumanScore() - score;
		Log.e("DialogLuck", "最新分数 = " + newscore);
		ap.prefs.setHumanScore(newscore);
		Log.e("DialogLuck", "pref分数 = " + ap.prefs.getHumanScore());
	}
}
