package com.facebook.ads;

/** Stand-in for the Audience Network ad SDK (not rebuilt): the error of a load that did not fill. */
public class AdError {

    public static final AdError NO_FILL = new AdError();
}
