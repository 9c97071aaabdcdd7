package com.vallarel.swarakita.warga;

public final class BuildConfig {
    public static final boolean DEBUG = false;
}
