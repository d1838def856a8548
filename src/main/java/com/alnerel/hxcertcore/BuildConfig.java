package com.alnerel.hxcertcore;

public final class BuildConfig {
}
