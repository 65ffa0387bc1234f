package com.rallevel.game.poker.dangle;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;

/**
 * The start: Robolectric creates ActivityPoker as the launcher would, its Application included,
 * lets its loading finish, and writes what the screen shows to target/screens/ (loading.png, then
 * main.png; a dialog that is showing is drawn over the activity). Run: mvn test -Dtest=AppStart
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

	@Test
	public void start() throws Exception {
		ActivityPoker ap = Robolectric.buildActivity(ActivityPoker.class).setup().get();
		screen(ap, "loading");
		View start = ap.findViewById(R.id.btn_main_start);
		// The resources load on the pool thread; the welcome screen follows after the logo time.
		long deadline = System.currentTimeMillis() + 30000;
		while (start.getVisibility() != View.VISIBLE && System.currentTimeMillis() < deadline) {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		}
		screen(ap, "main");
	}

	static void screen(ActivityPoker ap, String name) throws IOException {
		shadowOf(Looper.getMainLooper()).idle();
		View decor = ap.getWindow().getDecorView();
		Bitmap b = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(b);
		decor.draw(canvas);
		Dialog d = ShadowDialog.getLatestDialog();
		if (d != null && d.isShowing()) {
			WindowManager.LayoutParams lp = d.getWindow().getAttributes();
			if ((lp.flags & WindowManager.LayoutParams.FLAG_DIM_BEHIND) != 0) {
				canvas.drawColor(Color.argb((int) (lp.dimAmount * 255), 0, 0, 0));
			}
			View dv = d.getWindow().getDecorView();
			Rect out = new Rect();
			Gravity.apply(lp.gravity, dv.getWidth(), dv.getHeight(),
					new Rect(0, 0, b.getWidth(), b.getHeight()), lp.x, lp.y, out);
			canvas.translate(out.left, out.top);
			dv.draw(canvas);
		}
		File f = new File("target/screens/" + name + ".png");
		f.getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(f)) {
			b.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("screen: " + f.getAbsolutePath());
	}
}
