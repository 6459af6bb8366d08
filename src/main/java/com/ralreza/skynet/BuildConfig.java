package com.ralreza.skynet;

public final class BuildConfig {
  public static final boolean DEBUG = true;
}
