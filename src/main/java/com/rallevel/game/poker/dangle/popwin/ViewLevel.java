/*
 * Has no fields or behavior beyond an empty public constructor.
 */
package com.rallevel.game.poker.dangle.popwin;

public final class ViewLevel {

	public ViewLevel() {
	}

}
