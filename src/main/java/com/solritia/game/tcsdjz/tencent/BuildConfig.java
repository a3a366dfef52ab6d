package com.solritia.game.tcsdjz.tencent;

public final class BuildConfig {
  public static final boolean DEBUG = false;
}
