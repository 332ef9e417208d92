package com.sydedex.chatuidemo;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
