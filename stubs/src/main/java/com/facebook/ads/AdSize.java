package com.facebook.ads;

/** Stand-in for the Audience Network ad SDK (not rebuilt): banner sizes. */
public enum AdSize {
    BANNER_HEIGHT_90
}
