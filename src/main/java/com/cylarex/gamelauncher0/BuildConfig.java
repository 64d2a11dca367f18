package com.cylarex.gamelauncher0;

public final class BuildConfig {
    public static final boolean DEBUG = Boolean.parseBoolean("true");
}
