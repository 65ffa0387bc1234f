/*
 * Shows a fixed help image centred in a large pop-up, with a close button in the top-right corner
 * that dismisses it. The window is sized in onCreate, and the views are positioned afterwards with
 * absolute coordinates taken from GameR.
 */
package com.rallevel.game.poker.dangle.popwin;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.AbsoluteLayout;
import android.widget.ImageButton;
import android.widget.ImageView;

import com.rallevel.game.poker.dangle.R;
import com.rallevel.game.poker.dangle.data.GameR;

public final class DialogHelp extends Dialog {
	public DialogHelp(Context context) {
		super(context, R.style.dialog);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.help);
		WindowManager.LayoutParams localLayoutParams = this.getWindow()
				.getAttributes();
		localLayoutParams.width = GameR.largePopWinW;
		localLayoutParams.height = GameR.largePopWinH;
		this.getWindow().setAttributes(localLayoutParams);
		initLayoutElements();
	}

	// 初始化布局控件
	private void initLayoutElements() {
		// 显示关于帮助的文本
		ImageView iv_help_txt = (ImageView) this.findViewById(R.id.iv_help_txt);
		// Centred by splitting the leftover space evenly; for example, a 600-wide window and a
		// 400-wide text give x = (600 - 400) / 2 = 100.
		iv_help_txt.setLayoutParams(new AbsoluteLayout.LayoutParams(
				GameR.txtHelpW, GameR.txtHelpH,
				(GameR.largePopWinW - GameR.txtHelpW) / 2,
				(GameR.largePopWinH - GameR.txtHelpH) / 2));
		iv_help_txt.setImageResource(R.drawable.txt_help);
		// 关闭按钮
		ImageButton btnClose = (ImageButton) this
				.findViewById(R.id.btn_help_close);
		// Top-right corner, inset by btnCloseSpan on both the right and the top: x = largePopWinW
		// - btnCloseSpan - btnCloseW.
		btnClose.setLayoutParams(new AbsoluteLayout.LayoutParams(
				GameR.btnCloseW, GameR.btnCloseH, GameR.largePopWinW
						- GameR.btnCloseSpan - GameR.btnCloseW,
				GameR.btnCloseSpan));
		btnClose.setBackgroundResource(R.drawable.btn_close);
		btnClose.setOnClickListener(new clickListener());
	}

	class clickListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			// This listener is attached only to the close button, so any click simply closes the
			// help.
			DialogHelp.this.dismiss();
		}
	}
}
