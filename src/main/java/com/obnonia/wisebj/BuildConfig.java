package com.obnonia.wisebj;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
