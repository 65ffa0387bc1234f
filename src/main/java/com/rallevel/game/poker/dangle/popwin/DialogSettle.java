/*
 * Shows the end-of-game dialog. The constructor picks a win or fail title from the result, and
 * onCreate inflates the layout, places the title and buttons from GameR sizes, and passes the
 * GameResult to a ViewSettle. Exit, Continue and Back all dismiss the dialog, and when the stored
 * human score is zero or below they call sendARandomScore and redraw the game view. Exit then
 * returns to the main layout, while Continue and Back either show the luck dialog in lucky mode or
 * prepare a new game.
 */
package com.rallevel.game.poker.dangle.popwin;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AbsoluteLayout;
import android.widget.ImageButton;
import android.widget.ImageView;

import com.rallevel.game.poker.dangle.ActivityPoker;
import com.rallevel.game.poker.dangle.R;
import com.rallevel.game.poker.dangle.data.GameR;
import com.rallevel.game.poker.dangle.data.GameResult;

public final class DialogSettle extends Dialog {
	private ViewSettle vs;
	private ActivityPoker ap;
	private GameResult gResult;
	private int imgId;
	
	public DialogSettle(Context context, GameResult gResult) {
		super(context, R.style.dialog);
		this.gResult = gResult;
		this.ap = (ActivityPoker)context;
		// Only a strictly positive HumanSVector counts as a win, so zero shows the fail title.
		if(gResult.HumanSVector > 0){
			this.imgId = R.drawable.txt_settle_title_win;
		}else{
			this.imgId = R.drawable.txt_settle_title_fail;
		}
		// Touches outside the window do not close the dialog, so it ends only through the buttons
		// or Back.
		this.setCanceledOnTouchOutside(false);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout is inflated without a parent and configured before setContentView, so all
		// lookups go through the layout rather than the dialog.
		AbsoluteLayout layout = (AbsoluteLayout)this.getLayoutInflater().inflate(R.layout.settle, null);
		this.initLayoutElements(layout);
		this.setContentView(layout);
		android.view.WindowManager.LayoutParams lp = getWindow().getAttributes();
		lp.width = GameR.settlePopWinW;
		lp.height = GameR.settlePopWinH;
		this.getWindow().setAttributes(lp);
	}
	
	private void initLayoutElements(AbsoluteLayout layout){
		ImageView ivTitle = (ImageView)layout.findViewById(R.id.iv_settle_title);
		// The title is centred horizontally at x = (window width - title width) / 2, so 500 and
		// 300 give 100. Its y is four vertical margins.
		ivTitle.setLayoutParams(new AbsoluteLayout.LayoutParams(GameR.txtSettleTitleW,
				GameR.txtSettleTitleH, 
				(GameR.settlePopWinW - GameR.txtSettleTitleW)/2,
				(int)(4.0f * GameR.popWinSpanY)));
		ivTitle.setImageResource(this.imgId);
		
		// The GameResult stored by the constructor reaches the drawing view only here.
		this.vs = (ViewSettle)layout.findViewById(R.id.view_settle);
		this.vs.setGameResult(gResult);
		
		ImageButton btnExit = (ImageButton)layout.findViewById(R.id.btn_settle_exit);
		ImageButton btnContinue = (ImageButton)layout.findViewById(R.id.btn_settle_continue);
		btnExit.setLayoutParams(new AbsoluteLayout.LayoutParams(GameR.gameBtnW, GameR.gameBtnH,
				GameR.popWinSpanX, GameR.settlePopWinH - GameR.gameBtnH - GameR.popWinSpanY));
		btnContinue.setLayoutParams(new AbsoluteLayout.LayoutParams(GameR.gameBtnW, GameR.gameBtnH,
				GameR.settlePopWinW - GameR.gameBtnW - GameR.popWinSpanX,
				GameR.settlePopWinH - GameR.gameBtnH - GameR.popWinSpanY));
		btnExit.setBackgroundResource(R.drawable.btn_yellow_bg);
		btnContinue.setBackgroundResource(R.drawable.btn_blue_bg);
		btnExit.setImageBitmap(GameR.txtBtnExit);
		btnContinue.setImageBitmap(GameR.txtBtnContinue);
		
		View.OnClickListener listener = new clickListener();
		btnExit.setOnClickListener(listener);
		btnContinue.setOnClickListener(listener);
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back acts like Continue, with the same score check that the buttons perform.
		if(keyCode == KeyEvent.KEYCODE_BACK){
			this.dismiss();
			if(this.ap.prefs.getHumanScore() <= 0){
				this.ap.sendARandomScore();
				this.ap.invalidateGameView();
			}
			if(this.ap.inLuckyMode){
				this.ap.showLuckDialog();
			}else{
				this.ap.newGamePrepare();
			}
			// Returning true consumes Back, so the default cancel handling does not also run.
			return true;
		}else{
			return super.onKeyDown(keyCode, event);
		}
	}
	
	class clickListener implements View.OnClickListener{
		@Override
		public void onClick(View v) {
			DialogSettle.this.dismiss();
			int score = DialogSettle.this.ap.prefs.getHumanScore();
			// The score check runs for both buttons, Exit included, before the choice between
			// them.
			if(score <= 0){
				DialogSettle.this.ap.sendARandomScore();
				DialogSettle.this.ap.invalidateGameView();
			}
			// Any id other than Exit is treated as Continue.
			if(v.getId() == R.id.btn_settle_exit){
				DialogSettle.this.ap.returnToMainLayout();
			}else{
				if(DialogSettle.this.ap.inLuckyMode){
					DialogSettle.this.ap.showLuckDialog();
					DialogSettle.this.ap.invalidateGameView();
				}else{
					DialogSettle.this.ap.newGamePrepare();
				}
			}
		}
	}
}
