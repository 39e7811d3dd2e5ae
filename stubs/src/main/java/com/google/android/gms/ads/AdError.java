package com.google.android.gms.ads;

/** Stand-in for the Google Mobile Ads SDK (not rebuilt): an ad error. */
public class AdError {
}
