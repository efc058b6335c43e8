package com.quaribex.meiji;

public final class BuildConfig {
    public static final boolean DEBUG = false;
}
