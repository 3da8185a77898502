package com.zallezo.reversecharades;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
