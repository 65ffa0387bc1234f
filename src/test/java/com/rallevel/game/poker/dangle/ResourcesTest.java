/*
 * Checks, for a sample of each resource type, that looking a resource up by type and name in the
 * app's package returns the same int as the matching R constant.
 */
package com.rallevel.game.poker.dangle;

import static org.junit.Assert.assertEquals;

import android.content.res.Resources;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The compiled resources keep the ids of the committed R. */
@RunWith(RobolectricTestRunner.class)
public class ResourcesTest {

	@Test
	public void idsOfEachTypeMatchTheCommittedR() {
		Resources res = RuntimeEnvironment.getApplication().getResources();
		String pkg = "com.rallevel.game.poker.dangle";
		Object[][] sample = { { R.drawable.bg_window, "drawable", "bg_window" },
				{ R.drawable.btn_blue_bg, "drawable", "btn_blue_bg" },
				{ R.drawable.txt_warning_quit, "drawable", "txt_warning_quit" },
				{ R.layout.main, "layout", "main" }, { R.layout.stock, "layout", "stock" },
				{ R.raw.bid0, "raw", "bid0" }, { R.raw.win, "raw", "win" },
				{ R.string.app_name, "string", "app_name" },
				{ R.string.send_a_random_score, "string", "send_a_random_score" },
				{ R.style.dialog, "style", "dialog" }, { R.id.view_game, "id", "view_game" },
				{ R.id.btn_shop_close, "id", "btn_shop_close" } };
		for (Object[] s : sample) {
			// The failure message names type and name, as in layout/main, so a shifted id shows
			// which entry moved.
			assertEquals(s[1] + "/" + s[2], s[0], res.getIdentifier((String) s[2], (String) s[1], pkg));
		}
	}
}
