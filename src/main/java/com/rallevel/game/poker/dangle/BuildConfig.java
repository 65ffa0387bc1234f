package com.rallevel.game.poker.dangle;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
