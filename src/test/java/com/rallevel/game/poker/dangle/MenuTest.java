/*
 * Robolectric tests that drive ActivityPoker from its launch through the main menu, the stake,
 * help, exit and settings dialogs, and the back and volume keys. Most tests get the activity from
 * Driver's start, act through its click helpers, then read the showing dialog, the activity's
 * prefs or its private fields. The left and right helpers turn AbsoluteLayout positions into edges
 * so the wide-screen test can compare buttons. GameR keeps its scale in static state shared by
 * every test in the process, so the wide-screen test resets it before and after.
 */
package com.rallevel.game.poker.dangle;

import static com.rallevel.game.poker.dangle.Driver.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AbsoluteLayout;
import android.widget.CheckBox;
import android.widget.ImageView;

import com.rallevel.game.poker.dangle.data.GameR;

import com.rallevel.game.poker.dangle.popwin.DialogExit;
import com.rallevel.game.poker.dangle.popwin.DialogHelp;
import com.rallevel.game.poker.dangle.popwin.DialogLevel;
import com.rallevel.game.poker.dangle.popwin.DialogSetting;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import static org.robolectric.Shadows.shadowOf;

/** The start, and the menu's and the table's small dialogs and keys. */
@RunWith(RobolectricTestRunner.class)
public class MenuTest {

	@Test
	public void startShowsTheLogoThenTheMenuAndAsksForTheShortcutOnce() {
		// Built with setup() so the first checks see the activity while the logo still shows,
		// before the menu buttons become visible.
		ActivityPoker ap = Robolectric.buildActivity(ActivityPoker.class).setup().get();
		ImageView logo = ap.findViewById(R.id.iv_main_logo);
		assertEquals(320, logo.getDrawable().getIntrinsicWidth());
		assertFalse(visible(ap.findViewById(R.id.btn_main_start)));
		until("the main menu", () -> visible(ap.findViewById(R.id.btn_main_start)));
		for (int id : new int[] { R.id.btn_main_luck, R.id.btn_main_stock, R.id.btn_main_exit }) {
			assertTrue(visible(ap.findViewById(id)));
		}
		assertFalse(visible(ap.findViewById(R.id.btn_main_more)));
		assertFalse(visible(logo));

		// A second launch: the application's broadcast list is shared by both launches, so the
		// count below checks that the shortcut request goes out once in total, not once per
		// launch.
		start();
		int shortcuts = 0;
		for (Intent i : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()) {
			if ("com.android.launcher.action.INSTALL_SHORTCUT".equals(i.getAction())) {
				shortcuts++;
				assertEquals(ap.getString(R.string.app_name), i.getStringExtra(Intent.EXTRA_SHORTCUT_NAME));
			}
		}
		assertEquals(1, shortcuts);
	}

	/**
	 * Reads the x offset from the view's AbsoluteLayout params; a view held by any other layout
	 * makes the cast throw ClassCastException.
	 */
	static int left(View v) {
		return ((AbsoluteLayout.LayoutParams) v.getLayoutParams()).x;
	}

	/**
	 * Right edge is x plus the layout width, which only holds for a width in pixels; MATCH_PARENT
	 * (-1) or WRAP_CONTENT (-2) would put the edge left of x. With x 100 and width 240 it gives
	 * 340.
	 */
	static int right(View v) {
		return left(v) + v.getLayoutParams().width;
	}

	/**
	 * mdpi makes one dp one pixel, so the screen is 2400 by 1080 pixels in landscape.
	 */
	@Test
	@Config(qualifiers = "w2400dp-h1080dp-land-mdpi")
	public void aWideScreenKeepsTheMenuButtonsApartAndTheHeadButtonsOnTheTopBar() {
		// GameR scales once for the first screen it is given: this screen starts it afresh.
		setField(GameR.class, "scaleRatio", 0f);
		try {
			ActivityPoker ap = start();
			View luck = ap.findViewById(R.id.btn_main_luck), start = ap.findViewById(R.id.btn_main_start);
			// Luck must end at or before start begins, and start at or before stock begins, so the
			// buttons never overlap.
			assertTrue(right(luck) <= left(start));
			assertTrue(right(start) <= left(ap.findViewById(R.id.btn_main_stock)));
			click(start);
			click(dialog(), R.id.btn_level_base5);
			for (int id : new int[] { R.id.btn_game_exit, R.id.btn_game_setting }) {
				View head = ap.findViewById(id);
				assertTrue(left(head) >= GameR.gameTopX);
				assertTrue(right(head) <= GameR.gameTopX + GameR.bgGameTop.getWidth());
			}
		} finally {
			// Reset again even when an assert fails, so later tests in the same process scale for
			// their own screen.
			setField(GameR.class, "scaleRatio", 0f);
		}
	}

	@Test
	public void helpOpensAndCloses() {
		ActivityPoker ap = start();
		click(ap, R.id.btn_main_help);
		Dialog help = dialog();
		assertTrue(help instanceof DialogHelp);
		click(help, R.id.btn_help_close);
		assertNull(dialog());
	}

	@Test
	public void backOnTheMenuAsksAndConfirmFinishes() {
		ActivityPoker ap = start();
		// Only the down event is sent, and idle() lets pending work run before the dialog is read.
		ap.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		idle();
		Dialog exit = dialog();
		assertTrue(exit instanceof DialogExit);
		assertFalse(ap.isFinishing());
		click(exit, R.id.btn_exit_confirm);
		assertTrue(ap.isFinishing());
	}

	@Test
	public void abandoningAGameCostsAHundredAndCancelKeepsIt() {
		ActivityPoker ap = start();
		click(ap, R.id.btn_main_start);
		// Leaving the stake dialog asks whether to abandon; cancel comes back to the stake.
		click(dialog(), R.id.btn_level_close);
		assertTrue(dialog() instanceof DialogExit);
		click(dialog(), R.id.btn_exit_cancel);
		assertTrue(dialog() instanceof DialogLevel);
		assertEquals(1000, ap.prefs.getHumanScore());
		click(dialog(), R.id.btn_level_base5);
		click(ap, R.id.btn_game_exit);
		click(dialog(), R.id.btn_exit_confirm);
		// Confirming the exit from a game at stake 5 takes 100 off, 1000 to 900, and returns to
		// the main menu.
		assertEquals(900, ap.prefs.getHumanScore());
		assertTrue(visible(ap.findViewById(R.id.btn_main_start)));
	}

	@Test
	public void settingsConfirmStoresAndAppliesCancelStoresNothing() {
		ActivityPoker ap = start();
		click(ap, R.id.btn_main_start);
		click(dialog(), R.id.btn_level_base5);
		click(ap, R.id.btn_game_setting);
		Dialog d = dialog();
		assertTrue(d instanceof DialogSetting);
		CheckBox on = d.findViewById(R.id.check_music_on), off = d.findViewById(R.id.check_music_off);
		CheckBox fast = d.findViewById(R.id.check_ai_fast), medium = d.findViewById(R.id.check_ai_medium),
				slow = d.findViewById(R.id.check_ai_slow);
		assertTrue(on.isChecked() && medium.isChecked());
		// The speed boxes act as one choice: a click moves it, a click on the chosen one keeps it.
		click(slow);
		assertTrue(slow.isChecked() && !medium.isChecked() && !fast.isChecked());
		click(slow);
		assertTrue(slow.isChecked());
		click(off);
		assertFalse(on.isChecked());
		click(d, R.id.btn_setting_confirm);
		// Confirm writes both choices to prefs, slow stored as speed 3, and applies them to the
		// activity's MUSIC_ON and DELAY_AI_MILLIS fields, slow giving a 1500 ms delay.
		assertFalse(ap.prefs.getMusic());
		assertEquals(3, ap.prefs.getSpeedAi());
		assertEquals(Boolean.FALSE, field(ap, "MUSIC_ON"));
		assertEquals(1500, (int) field(ap, "DELAY_AI_MILLIS"));

		click(ap, R.id.btn_game_setting);
		d = dialog();
		assertTrue(((CheckBox) d.findViewById(R.id.check_ai_slow)).isChecked());
		click(d.findViewById(R.id.check_ai_fast));
		click(d.findViewById(R.id.check_music_on));
		// Cancel after changing speed and music leaves prefs as the earlier confirm stored them.
		click(d, R.id.btn_setting_cancel);
		assertFalse(ap.prefs.getMusic());
		assertEquals(3, ap.prefs.getSpeedAi());
	}

	@Test
	public void volumeKeysMoveTheMusicStreamByATenth() {
		ActivityPoker ap = start();
		AudioManager am = (AudioManager) ap.getSystemService(Context.AUDIO_SERVICE);
		// The step is a tenth of the stream's maximum, added to or taken from the volume and
		// truncated to int: with a maximum of 15, 7 + 1.5 = 8.5 gives 8 and 7 - 1.5 = 5.5 gives 5.
		int max = am.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
		am.setStreamVolume(AudioManager.STREAM_MUSIC, 7, 0);
		ap.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP));
		assertEquals((int) (7 + max / 10f), am.getStreamVolume(AudioManager.STREAM_MUSIC));
		am.setStreamVolume(AudioManager.STREAM_MUSIC, 7, 0);
		ap.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_DOWN));
		assertEquals((int) (7 - max / 10f), am.getStreamVolume(AudioManager.STREAM_MUSIC));
		// At the maximum an up key stays at the maximum, and at 0 a down key stays at 0.
		am.setStreamVolume(AudioManager.STREAM_MUSIC, max, 0);
		ap.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP));
		assertEquals(max, am.getStreamVolume(AudioManager.STREAM_MUSIC));
		am.setStreamVolume(AudioManager.STREAM_MUSIC, 0, 0);
		ap.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_DOWN));
		assertEquals(0, am.getStreamVolume(AudioManager.STREAM_MUSIC));
	}
}
