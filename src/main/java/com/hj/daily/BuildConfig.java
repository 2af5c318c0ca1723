package com.hj.daily;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
