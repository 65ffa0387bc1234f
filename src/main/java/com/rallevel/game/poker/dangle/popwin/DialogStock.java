/*
 * Shows a fixed-size confirmation pop-up with a title, an explanatory image and cancel and confirm
 * buttons, all placed absolutely from GameR sizes. Confirming checks the player's saved score:
 * below 5000 it shows a tip and opens the shop, otherwise it switches the activity to the game
 * layout. Cancel closes the dialog; back closes it and also returns the activity to the main
 * layout.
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
import com.rallevel.game.poker.dangle.R;
import com.rallevel.game.poker.dangle.data.GameR;

public final class DialogStock extends Dialog {
	private clickListener clickHandler = null; //监听按钮
	private ActivityPoker ap = null; //ActivityPoker界面的引用

	/**
	 * The context must be an ActivityPoker or the cast throws; unlike the shop dialog,
	 * touch-outside cancelling is left at the Dialog default.
	 */
	public DialogStock(Context context) {
		super(context, R.style.dialog);
		ap = (ActivityPoker) context;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.stock);
		WindowManager.LayoutParams lp = getWindow().getAttributes();
		lp.width = GameR.largePopWinW; //设置对话框宽度
		lp.height = GameR.largePopWinH; //设置对话框高度
		getWindow().setAttributes(lp); //设置布局

		initLayoutElements();
	}

	private void initLayoutElements() {
		clickHandler = new clickListener(); //初始化监听器

		//标题
		ImageView iv_stock_txt = (ImageView) findViewById(R.id.iv_stock_txt);
		iv_stock_txt.setLayoutParams(new AbsoluteLayout.LayoutParams(GameR.txtLuckW, GameR.txtLuckH, (GameR.largePopWinW - GameR.txtLuckW) / 2, 0));
		iv_stock_txt.setImageResource(R.drawable.txt_stock);

		ImageView iv_stock_about = (ImageView) findViewById(R.id.iv_stock_about);
		// The about image is centered below the title, with a gap of two popWinSpanY between them,
		// since the title starts at y = 0 and is txtLuckH high.
		iv_stock_about.setLayoutParams(new AbsoluteLayout.LayoutParams(GameR.txtStockAboutW, GameR.txtStockAboutH, (GameR.largePopWinW - GameR.txtStockAboutW) / 2, GameR.popWinSpanY * 2 + GameR.txtLuckH));
		iv_stock_about.setImageResource(R.drawable.txt_stock_about);

		//取消按钮
		ImageButton btn_stock_cancel = (ImageButton) findViewById(R.id.btn_stock_cancel);
		// Cancel and confirm share one bottom row, popWinSpanY above the bottom edge and
		// popWinSpanX in from the left and right sides respectively.
		btn_stock_cancel.setLayoutParams(new AbsoluteLayout.LayoutParams(GameR.gameBtnW, GameR.gameBtnH, GameR.popWinSpanX, GameR.largePopWinH - GameR.gameBtnH - GameR.popWinSpanY));
		btn_stock_cancel.setBackgroundResource(R.drawable.btn_yellow_bg);
		btn_stock_cancel.setImageBitmap(GameR.txtBtnCancel);
		btn_stock_cancel.setOnClickListener(clickHandler);

		//确定按钮
		ImageButton btn_stock_confirm = (ImageButton) findViewById(R.id.btn_stock_confirm);
		btn_stock_confirm.setLayoutParams(new AbsoluteLayout.LayoutParams(GameR.gameBtnW, GameR.gameBtnH, GameR.largePopWinW - GameR.gameBtnW - GameR.popWinSpanX, GameR.largePopWinH - GameR.gameBtnH - GameR.popWinSpanY));
		btn_stock_confirm.setBackgroundResource(R.drawable.btn_blue_bg);
		btn_stock_confirm.setImageBitmap(GameR.txtBtnConfirm);
		btn_stock_confirm.setOnClickListener(clickHandler);
	}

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

	class clickListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			// The dialog closes on every click; cancel has no case, so closing is its whole
			// action.
			DialogStock.this.dismiss();
			switch (v.getId()) {
			case R.id.btn_stock_confirm://确认按钮
				int score = ap.prefs.getHumanScore();
				// A score of exactly 5000 passes, because only scores strictly below it are
				// refused; the same 5000 is passed into the tip string.
				if (score < 5000) { //分数不足
					ap.tip(R.string.unenough_score, 5000);
					ap.showShopDialog();
				} else {
					ap.switchToGameLayout();
				}

				break;
			}
		}
	}
}
