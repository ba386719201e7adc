package com.bratato.volunteer.activity;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
