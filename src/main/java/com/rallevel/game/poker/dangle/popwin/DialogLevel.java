/*
 * Offers a grid of nine base-stake buttons, from 5 up to 1280, and reports the chosen stake to
 * ActivityPoker.chooseLevelDone. The score passed to the constructor goes through
 * GameR.getMaxLevelMTimes, and that result decides which stakes are enabled. Closing the dialog,
 * by button or back key, opens the exit dialog in its in-game form. Cancel there calls
 * checkIfShowLevelDialog, so control can pass back and forth between the two dialogs.
 */
package com.rallevel.game.poker.dangle.popwin;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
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

public final class DialogLevel extends Dialog {
	private ActivityPoker ap;
	private clickListener clickHandler;
	/**
	 * Read only once, during layout, to enable stakes; it is not refreshed while the dialog stays
	 * open.
	 */
	private int score;
	// 以下为绘制底注按钮的坐标
	private int gridX, gridY, levelBtnSpanW, levelBtnSpanH;

	/**
	 * The context must be an ActivityPoker, because the constructor casts it.
	 */
	public DialogLevel(Context context, int score) {
		super(context, R.style.dialog);
		this.ap = (ActivityPoker) context;
		this.score = score;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.level);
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
		// 显示顶部标题文本
		ImageView iv_level_txt = (ImageView) this
				.findViewById(R.id.iv_level_txt);
		iv_level_txt.setLayoutParams(new AbsoluteLayout.LayoutParams(
				GameR.txtLuckW, GameR.txtLuckH,
				(GameR.largePopWinW - GameR.txtLuckW) / 2, 0));
		iv_level_txt.setImageResource(R.drawable.txt_normal);
		// 初始化底注按钮
		gridX = GameR.btnCloseSpan;
		gridY = GameR.btnCloseSpan; // 图标横纵坐标起始位置
		// Column pitch, meaning the button width plus one of the two gaps that share the width
		// left over by three buttons. With width 600, span 20 and button width 160: (600 - 40 -
		// 480) / 2 + 160 = 200, so the columns start at 20, 220 and 420.
		levelBtnSpanW = (GameR.largePopWinW - GameR.btnCloseSpan * 2 - GameR.btnLevelW * 3)
				/ 2 + GameR.btnLevelW; // 图标横向间距
		// Row pitch across four row slots and three gaps; slot 0 is left for the title, so the
		// buttons use rows 1 to 3. With height 400, span 20 and button height 70: 80 / 3 = 26
		// after integer division, plus 70 gives 96, so row 3 starts at 20 + 288 = 308.
		levelBtnSpanH = (GameR.largePopWinH - GameR.btnCloseSpan * 2 - GameR.btnLevelH * 4)
				/ 3 + GameR.btnLevelH; // 图标纵向间距
		// The 5 stake is always enabled, so at least one choice exists whatever the score.
		initLevelBtn(R.id.btn_level_base5, GameR.txtBtnBase5, true, 1, 0);
		// Each higher stake is enabled only when this value is at least that stake; a value of 40,
		// for example, enables 5 to 40 and disables 80 to 1280.
		int maxLevelMTimes = GameR.getMaxLevelMTimes(score);
		initLevelBtn(R.id.btn_level_base10, GameR.txtBtnBase10,
				maxLevelMTimes >= 10, 1, 1);
		initLevelBtn(R.id.btn_level_base20, GameR.txtBtnBase20,
				maxLevelMTimes >= 20, 1, 2);
		initLevelBtn(R.id.btn_level_base40, GameR.txtBtnBase40,
				maxLevelMTimes >= 40, 2, 0);
		initLevelBtn(R.id.btn_level_base80, GameR.txtBtnBase80,
				maxLevelMTimes >= 80, 2, 1);
		initLevelBtn(R.id.btn_level_base160, GameR.txtBtnBase160,
				maxLevelMTimes >= 160, 2, 2);
		initLevelBtn(R.id.btn_level_base320, GameR.txtBtnBase320,
				maxLevelMTimes >= 320, 3, 0);
		initLevelBtn(R.id.btn_level_base640, GameR.txtBtnBase640,
				maxLevelMTimes >= 640, 3, 1);
		initLevelBtn(R.id.btn_level_base1280, GameR.txtBtnBase1280,
				maxLevelMTimes >= 1280, 3, 2);
		// 关闭按钮
		ImageButton btnClose = (ImageButton) this
				.findViewById(R.id.btn_level_close);
		btnClose.setLayoutParams(new AbsoluteLayout.LayoutParams(
				GameR.btnCloseW, GameR.btnCloseH, GameR.largePopWinW
						- GameR.btnCloseSpan - GameR.btnCloseW,
				GameR.btnCloseSpan));
		btnClose.setBackgroundResource(R.drawable.btn_close);
		btnClose.setOnClickListener(clickHandler);
	}

	// 依据所处行列数目指定图标的坐标
	private void initLevelBtn(int id, Bitmap bitmap, boolean enable, int rows,
			int colums) {
		ImageButton btn = (ImageButton) this.findViewById(id);
		// Position = grid origin + pitch × column (or × row); it relies on gridX, gridY and both
		// pitches being set before the first call.
		btn.setLayoutParams(new AbsoluteLayout.LayoutParams(GameR.btnLevelW,
				GameR.btnLevelH, gridX + levelBtnSpanW * colums, gridY
						+ levelBtnSpanH * rows));
		btn.setBackgroundResource(R.drawable.btn_level_bg);
		btn.setImageBitmap(bitmap);
		btn.setOnClickListener(clickHandler);
		// A disabled button still gets the listener, but it receives no clicks.
		btn.setEnabled(enable);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Back runs the same path as tapping the close button, and consumes the key.
			clickHandler.onClick(findViewById(R.id.btn_level_close));
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	class clickListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			// Dismissed before the switch, so the exit dialog or the new round starts with this
			// pop-up closed.
			DialogLevel.this.dismiss();
			switch (v.getId()) {
			case R.id.btn_level_close:
				// True asks for the abandon form of the exit dialog.
				ap.showExitDialog(true);
				break;
			case R.id.btn_level_base5:
				ap.chooseLevelDone(5);
				break;
			case R.id.btn_level_base10:
				ap.chooseLevelDone(10);
				break;
			case R.id.btn_level_base20:
				ap.chooseLevelDone(20);
				break;
			case R.id.btn_level_base40:
				ap.chooseLevelDone(40);
				break;
			case R.id.btn_level_base80:
				ap.chooseLevelDone(80);
				break;
			case R.id.btn_level_base160:
				ap.chooseLevelDone(160);
				break;
			case R.id.btn_level_base320:
				ap.chooseLevelDone(320);
				break;
			case R.id.btn_level_base640:
				ap.chooseLevelDone(640);
				break;
			case R.id.btn_level_base1280:
				ap.chooseLevelDone(1280);
				break;
			}
		}
	}
}
