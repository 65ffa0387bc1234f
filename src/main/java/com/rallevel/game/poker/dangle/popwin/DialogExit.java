/*
 * Shows a confirmation pop-up that either abandons the current round or quits the app, depending
 * on whether it was opened from the game layout. The constructor flag picks the warning image and
 * decides what the two buttons do. Both buttons, like the back key, dismiss the dialog first and
 * then hand control to the ActivityPoker that created it.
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

public final class DialogExit extends Dialog {
	private ActivityPoker ap;
	/**
	 * True when opened from the game layout; it makes cancel and back call checkIfShowLevelDialog.
	 */
	private boolean inGameLayout;
	private int imgID;
	private clickListener clickHandler;

	/**
	 * The context must be an ActivityPoker or the cast throws ClassCastException; flag true
	 * selects the abandon warning, false the quit warning.
	 */
	public DialogExit(Context context, boolean flag) {
		super(context, R.style.dialog);
		this.ap = (ActivityPoker) context;
		inGameLayout = flag;
		if (flag)
			imgID = R.drawable.txt_warning_abandon;
		else
			imgID = R.drawable.txt_warning_quit;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The content view has to be set before initLayoutElements, since that method looks up the
		// views with findViewById; setAttributes is what applies the large pop-up width and height
		// to the window.
		setContentView(R.layout.exit);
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
		// 显示退出警告的文本
		ImageView iv_exit_warning = (ImageView) this
				.findViewById(R.id.iv_exit_warning);
		iv_exit_warning
				.setLayoutParams(new AbsoluteLayout.LayoutParams(
						GameR.largePopWinW, GameR.largePopWinH, 0, 0));
		iv_exit_warning.setImageResource(imgID);
		// 取消与确认按钮
		ImageButton btnCancel = (ImageButton) this
				.findViewById(R.id.btn_exit_cancel);
		// Cancel sits in the bottom-left corner, inset by popWinSpanX from the left and by
		// popWinSpanY from the bottom edge.
		btnCancel.setLayoutParams(new AbsoluteLayout.LayoutParams(
				GameR.gameBtnW, GameR.gameBtnH, GameR.popWinSpanX,
				GameR.largePopWinH - GameR.gameBtnH - GameR.popWinSpanY));
		btnCancel.setBackgroundResource(R.drawable.btn_yellow_bg);
		btnCancel.setImageBitmap(GameR.txtBtnCancel);
		btnCancel.setOnClickListener(clickHandler);
		ImageButton btnConfirm = (ImageButton) this
				.findViewById(R.id.btn_exit_confirm);
		// Confirm mirrors cancel in the bottom-right corner: x = largePopWinW - gameBtnW -
		// popWinSpanX, at the same y.
		btnConfirm.setLayoutParams(new AbsoluteLayout.LayoutParams(
				GameR.gameBtnW, GameR.gameBtnH, GameR.largePopWinW
						- GameR.gameBtnW - GameR.popWinSpanX,
				GameR.largePopWinH - GameR.gameBtnH - GameR.popWinSpanY));
		btnConfirm.setBackgroundResource(R.drawable.btn_blue_bg);
		btnConfirm.setImageBitmap(GameR.txtBtnConfirm);
		btnConfirm.setOnClickListener(clickHandler);
	}

	class clickListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			// The dialog is dismissed before any branch runs, so each action starts with this
			// pop-up already gone.
			DialogExit.this.dismiss();
			switch (v.getId()) {
			case R.id.btn_exit_cancel:
				if (inGameLayout) {
					ap.checkIfShowLevelDialog();
				}
				break;
			case R.id.btn_exit_confirm:
				// imgID is the abandon image exactly when the constructor flag was true, so this
				// test matches inGameLayout: abandoning costs 100 points and goes back to the main
				// layout, while quitting finishes the activity.
				if (imgID == R.drawable.txt_warning_abandon) {
					ap.reduceScore(100);
					ap.returnToMainLayout();
				} else {
					ap.finish();
				}
				break;
			}
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back behaves like cancel: it dismisses, re-offers the level choice when in game, and
		// consumes the key.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			DialogExit.this.dismiss();
			if (inGameLayout) {
				ap.checkIfShowLevelDialog();
			}
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
