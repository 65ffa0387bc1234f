package com.rallevel.game.poker.dangle.extra;

import com.rallevel.game.ad.AdVewGdt;
import com.rallevel.game.poker.dangle.ActivityPoker;

/**
 * Ads: the cover screen after a hand and the app wall behind the "more" button.
 */
public final class Mob {
	private AdVewGdt adVewGdt;

	public Mob(ActivityPoker ap) {
		adVewGdt = new AdVewGdt(ap, Config.ADVIEW_KEY, Config.ADVIEW_KEY_INL, Config.GDT_KEY);
	}

	public void showCoverScreen() {
		adVewGdt.showCoverScreen();
	}

	public void showWall() {
		adVewGdt.showAppWall();
	}
}
