package com.rallevel.game.poker.dangle;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.rallevel.game.poker.dangle.data.GameData;
import com.rallevel.game.poker.dangle.data.GameR;
import com.rallevel.game.poker.dangle.data.GameResult;
import com.rallevel.game.poker.dangle.popwin.DialogSettle;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.function.BooleanSupplier;

/**
 * Drives ActivityPoker as a player would: the pool thread runs in real time, the main looper on
 * Robolectric's clock.
 */
final class Driver {

	static ActivityPoker start() {
		ActivityPoker ap = Robolectric.buildActivity(ActivityPoker.class).setup().get();
		until("the main menu", () -> visible(ap.findViewById(R.id.btn_main_start)));
		return ap;
	}

	/** Runs the looper, and lets the pool thread work, until the condition holds. */
	static void until(String what, BooleanSupplier condition) {
		long deadline = System.currentTimeMillis() + 30000;
		while (!condition.getAsBoolean()) {
			if (System.currentTimeMillis() > deadline) {
				fail("timed out waiting for " + what);
			}
			try {
				Thread.sleep(2);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
		}
	}

	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	static boolean visible(View v) {
		return v != null && v.getVisibility() == View.VISIBLE;
	}

	/** The view shows and carries this label image. */
	static boolean shows(View v, Bitmap label) {
		if (!visible(v)) {
			return false;
		}
		Drawable d = ((ImageView) v).getDrawable();
		return d instanceof BitmapDrawable && ((BitmapDrawable) d).getBitmap() == label;
	}

	/** A private field of the app's own code, read as the view reads it. */
	@SuppressWarnings("unchecked")
	static <T> T field(Object owner, String name) {
		try {
			return (T) declared(owner, name).get(owner instanceof Class ? null : owner);
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
	}

	static void setField(Object owner, String name, Object value) {
		try {
			declared(owner, name).set(owner instanceof Class ? null : owner, value);
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
	}

	private static java.lang.reflect.Field declared(Object owner, String name) throws NoSuchFieldException {
		Class<?> c = owner instanceof Class ? (Class<?>) owner : owner.getClass();
		java.lang.reflect.Field f = c.getDeclaredField(name);
		f.setAccessible(true);
		return f;
	}

	static GameData gameData(ActivityPoker ap) {
		return field(ap, "gData");
	}

	/** A finger drawn across the hand from x1 to x2. */
	static void swipe(ActivityPoker ap, int x1, int x2) {
		int y = GameR.humanHandCardY + GameR.cardFrontL.getHeight() / 2;
		long t = SystemClock.uptimeMillis();
		ap.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x1, y, 0));
		ap.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, x2, y, 0));
		ap.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, x2, y, 0));
		idle();
	}

	static String toast() {
		idle();
		return ShadowToast.getTextOfLatestToast();
	}

	static Dialog dialog() {
		Dialog d = ShadowDialog.getLatestDialog();
		return d != null && d.isShowing() ? d : null;
	}

	static void click(View v) {
		v.performClick();
		idle();
	}

	static void click(ActivityPoker ap, int id) {
		click(ap.findViewById(id));
	}

	static void click(Dialog d, int id) {
		click(d.findViewById(id));
	}

	static boolean humanBids(ActivityPoker ap) {
		return shows(ap.findViewById(R.id.btn_game0), GameR.txtBtnBid0);
	}

	static boolean humanPlays(ActivityPoker ap) {
		return shows(ap.findViewById(R.id.btn_game2), GameR.txtBtnHint);
	}

	static boolean settling() {
		return dialog() instanceof DialogSettle;
	}

	/**
	 * Plays the hand that has been dealt to its settlement: the human bids bidValue when allowed,
	 * then plays what Hint offers, or lets the turn pass when nothing beats the table.
	 */
	static void playHand(ActivityPoker ap, int bidValue) {
		int[] bidIds = { R.id.btn_game0, R.id.btn_game1, R.id.btn_game2, R.id.btn_game3 };
		while (true) {
			until("the human's turn or the settlement",
					() -> settling() || humanBids(ap) || humanPlays(ap));
			if (settling()) {
				return;
			}
			if (humanBids(ap)) {
				View bid = ap.findViewById(bidIds[bidValue]);
				click(bid.isEnabled() ? bid : ap.findViewById(R.id.btn_game0));
			} else {
				click(ap, R.id.btn_game2);
				View play = ap.findViewById(R.id.btn_game3);
				if (visible(play)) {
					click(play);
				}
			}
		}
	}

	/** The settlement's result, as the settle dialog shows it. */
	static GameResult settled() {
		return field(dialog(), "gResult");
	}
}
