package com.pellavel.cam;

public final class BuildConfig {
    public static final boolean DEBUG = false;
}
