package com.ralreza.fone;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
