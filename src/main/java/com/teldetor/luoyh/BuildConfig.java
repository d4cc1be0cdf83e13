package com.teldetor.luoyh;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
