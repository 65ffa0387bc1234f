/*
 * Shows a settings dialog with two music check boxes and three AI speed check boxes. Every view is
 * placed absolutely from GameR sizes, and the boxes start from the activity's stored prefs. One
 * shared check listener makes each group act like a radio group. One click listener dismisses the
 * dialog for either button, and only Confirm reads the boxes back and applies music and speed to
 * the activity and its prefs. The context must be an ActivityPoker, because the constructor casts
 * it.
 */
package com.rallevel.game.poker.dangle.popwin;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.AbsoluteLayout;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.ImageView;

import com.rallevel.game.poker.dangle.ActivityPoker;
import com.rallevel.game.poker.dangle.R;
import com.rallevel.game.poker.dangle.data.GameR;

public final class DialogSetting extends Dialog {
	private ActivityPoker ap;
	
	public DialogSetting(Context context) {
		super(context, R.style.dialog);
		// The cast throws ClassCastException if the dialog is built from any other context.
		this.ap = (ActivityPoker)context;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.setting);
		// The window is sized to the large popup dimensions, and every child position below is
		// computed from these same dimensions.
		android.view.WindowManager.LayoutParams lp = getWindow().getAttributes();
		lp.width = GameR.largePopWinW;
		lp.height = GameR.largePopWinH;
		this.getWindow().setAttributes(lp);
		this.initLayoutElements();
	}
	
	private void initLayoutElements(){
		ImageView ivItems = (ImageView)this.findViewById(R.id.iv_setting_itms);
		ImageView ivItemsVal = (ImageView)this.findViewById(R.id.iv_setting_itms_val);
		ivItems.setLayoutParams(new AbsoluteLayout.LayoutParams(GameR.txtSettingItemsW, 
				GameR.txtSettingItemsH, GameR.popWinSpanX, GameR.popWinSpanY));
		// The value image is right-aligned: x is the window width minus the side margin minus its
		// own width. For example, width 600, margin 20 and value width 200 give x = 380.
		ivItemsVal.setLayoutParams(new AbsoluteLayout.LayoutParams(GameR.txtSettingItemsValueW,
				GameR.txtSettingItemsValueH, 
				GameR.largePopWinW - GameR.popWinSpanX - GameR.txtSettingItemsValueW,
				GameR.popWinSpanY));
		ivItems.setImageResource(R.drawable.txt_setting_items);
		
		ImageButton btnCancel = (ImageButton)this.findViewById(R.id.btn_setting_cancel);
		ImageButton btnConfirm = (ImageButton)this.findViewById(R.id.btn_setting_confirm);
		// Both buttons sit one margin above the bottom edge. Cancel is at the left margin, and
		// Confirm is mirrored against the right edge.
		btnCancel.setLayoutParams(new AbsoluteLayout.LayoutParams(GameR.gameBtnW, GameR.gameBtnH, 
				GameR.popWinSpanX, GameR.largePopWinH - GameR.gameBtnH - GameR.popWinSpanY));
		btnConfirm.setLayoutParams(new AbsoluteLayout.LayoutParams(GameR.gameBtnW, GameR.gameBtnH, 
				GameR.largePopWinW - GameR.gameBtnW - GameR.popWinSpanX, 
				GameR.largePopWinH - GameR.gameBtnH - GameR.popWinSpanY));
		btnCancel.setBackgroundResource(R.drawable.btn_yellow_bg);
		btnConfirm.setBackgroundResource(R.drawable.btn_blue_bg);
		btnCancel.setImageBitmap(GameR.txtBtnCancel);
		btnConfirm.setImageBitmap(GameR.txtBtnConfirm);
		
		View.OnClickListener listener = new clickListener();
		btnCancel.setOnClickListener(listener);
		btnConfirm.setOnClickListener(listener);
		
		// fX puts the first column so the box ends one margin left of the centre, so width 600,
		// box 40 and margin 20 give 300 - 40 - 20 = 240. fY is 4.6 vertical margins, truncated, so
		// margin 20 gives 92.
		int fX = GameR.largePopWinW / 2 - GameR.checkBoxSize - GameR.popWinSpanX;
		int fY = (int)(4.6f * GameR.popWinSpanY);
		// These fields are assigned here, so the listeners only work after initLayoutElements has
		// run.
		this.cbMusicOn = (CheckBox)this.findViewById(R.id.check_music_on);
		this.cbMusicOff = (CheckBox)this.findViewById(R.id.check_music_off);
		this.cbAIfast = (CheckBox)this.findViewById(R.id.check_ai_fast);
		this.cbAImedium = (CheckBox)this.findViewById(R.id.check_ai_medium);
		this.cbAIslow = (CheckBox)this.findViewById(R.id.check_ai_slow);
		this.cbMusicOn.setLayoutParams(new AbsoluteLayout.LayoutParams(GameR.checkBoxSize,
				GameR.checkBoxSize, fX, fY));
		this.cbMusicOff.setLayoutParams(new AbsoluteLayout.LayoutParams(GameR.checkBoxSize,
				GameR.checkBoxSize, GameR.checkBoxGapX + fX, fY));
		this.cbAIfast.setLayoutParams(new AbsoluteLayout.LayoutParams(GameR.checkBoxSize,
				GameR.checkBoxSize, fX, GameR.checkBoxGapY + fY));
		this.cbAImedium.setLayoutParams(new AbsoluteLayout.LayoutParams(GameR.checkBoxSize,
				GameR.checkBoxSize, GameR.checkBoxGapX + fX, GameR.checkBoxGapY + fY));
		this.cbAIslow.setLayoutParams(new AbsoluteLayout.LayoutParams(GameR.checkBoxSize,
				GameR.checkBoxSize,GameR.checkBoxGapX * 2 + fX, GameR.checkBoxGapY + fY));
		
		boolean mo = this.ap.prefs.getMusic();
		this.cbMusicOn.setChecked(mo);
		this.cbMusicOff.setChecked(!mo);
		// All speed boxes are cleared before one is checked. The listeners are attached only
		// afterwards, so this seeding fires no callbacks.
		this.cbAIfast.setChecked(false);
		this.cbAImedium.setChecked(false);
		this.cbAIslow.setChecked(false);
		// A stored speed of 1, 2 or 3 maps to fast, medium or slow, and any other value falls back
		// to medium.
		switch(this.ap.prefs.getSpeedAi()){
		case 1:
			this.cbAIfast.setChecked(true);
			break;
		case 2:
			this.cbAImedium.setChecked(true);
			break;
		case 3:
			this.cbAIslow.setChecked(true);
			break;
		default:
			this.cbAImedium.setChecked(true);
			break;
		}
		
		checkListener cl = new checkListener();
		this.cbMusicOn.setOnCheckedChangeListener(cl);
		this.cbMusicOff.setOnCheckedChangeListener(cl);
		this.cbAIfast.setOnCheckedChangeListener(cl);
		this.cbAImedium.setOnCheckedChangeListener(cl);
		this.cbAIslow.setOnCheckedChangeListener(cl);
	}
	
	private CheckBox cbMusicOn;
	private CheckBox cbMusicOff;
	private CheckBox cbAIfast;
	private CheckBox cbAImedium;
	private CheckBox cbAIslow;
	
	/**
	 * Keeps music on/off mutually exclusive and exactly one speed box checked, whether the user
	 * taps a box or another box is changed in code.
	 */
	class checkListener implements CompoundButton.OnCheckedChangeListener{
		// Set when a box is unchecked programmatically, so its own callback skips the re-check.
		private boolean fastIgnoreOnce = false;
		private boolean mediumIgnoreOnce = false;
		private boolean slowIgnoreOnce = false;
		@Override
		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
			switch(buttonView.getId()){
			// The music boxes mirror each other. The second callback sets the first box to the
			// state it already has, and setChecked fires no listener when the state does not
			// change, so the recursion stops there.
			case R.id.check_music_on:
				cbMusicOff.setChecked(!isChecked);
				break;
			case R.id.check_music_off:
				cbMusicOn.setChecked(!isChecked);
				break;
			case R.id.check_ai_fast:
				// When another speed box unchecked this one, its callback only clears the flag, so
				// the else branch does not check it again.
				if(this.fastIgnoreOnce){
					this.fastIgnoreOnce = false;
				}else{
					if(isChecked){
						// The flag is set only if the box is currently checked. setChecked(false)
						// on an unchecked box fires no callback, so a flag set anyway would
						// swallow the next real change.
						this.mediumIgnoreOnce = cbAImedium.isChecked();
						cbAImedium.setChecked(false);
						this.slowIgnoreOnce = cbAIslow.isChecked();
						cbAIslow.setChecked(false);
					}else{
						// A tap cannot leave fast unchecked. Re-checking it fires a callback with
						// isChecked true, which clears the other two boxes; they are already
						// unchecked, so nothing more fires.
						cbAIfast.setChecked(true);
					}
				}
				break;
			// Uses the same flag scheme as fast, with medium as the box being guarded.
			case R.id.check_ai_medium:
				if(this.mediumIgnoreOnce){
					this.mediumIgnoreOnce = false;
				}else{
					if(isChecked){
						this.fastIgnoreOnce = cbAIfast.isChecked();
						cbAIfast.setChecked(false);
						this.slowIgnoreOnce = cbAIslow.isChecked();
						cbAIslow.setChecked(false);
					}else{
						cbAImedium.setChecked(true);
					}
				}
				break;
			// Uses the same flag scheme as fast, with slow as the box being guarded.
			case R.id.check_ai_slow:
				if(this.slowIgnoreOnce){
					this.slowIgnoreOnce = false;
				}else{
					if(isChecked){
						this.fastIgnoreOnce = cbAIfast.isChecked();
						cbAIfast.setChecked(false);
						this.mediumIgnoreOnce = cbAImedium.isChecked();
						cbAImedium.setChecked(false);
					}else{
						cbAIslow.setChecked(true);
					}
				}
				break;
			}
		}
	}
	
	class clickListener implements View.OnClickListener{
		@Override
		public void onClick(View v) {
			// Both buttons dismiss first, so Cancel simply drops any box changes.
			DialogSetting.this.dismiss();
			switch(v.getId()){
			case R.id.btn_setting_confirm:
				boolean musicOn = DialogSetting.this.cbMusicOn.isChecked();
				// The encoding matches the one read in initLayoutElements: 1 fast, 2 medium, 3
				// slow. The else makes 3 the result whenever neither of the first two boxes is
				// checked.
				int speedAi = 0;
				if(DialogSetting.this.cbAIfast.isChecked()){
					speedAi = 1;
				}else if(DialogSetting.this.cbAImedium.isChecked()){
					speedAi = 2;
				}else{
					speedAi = 3;
				}
				// Values go to the activity for the running game and to prefs, which
				// initLayoutElements reads the next time this dialog is created.
				DialogSetting.this.ap.setMusicOnOff(musicOn);
				DialogSetting.this.ap.setDelayAImillis(speedAi);
				DialogSetting.this.ap.prefs.setMusic(musicOn);
				DialogSetting.this.ap.prefs.setSpeedAi(speedAi);
				break;
			}
		}
	}

}
