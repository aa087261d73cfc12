package com.dravora.yunji.MagicPen;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
