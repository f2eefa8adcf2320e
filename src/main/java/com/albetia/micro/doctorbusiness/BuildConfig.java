package com.albetia.micro.doctorbusiness;

public final class BuildConfig {
    public static final boolean DEBUG = true;
}
