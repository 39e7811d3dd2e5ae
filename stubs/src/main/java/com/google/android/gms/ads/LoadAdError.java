package com.google.android.gms.ads;

/** Stand-in for the Google Mobile Ads SDK (not rebuilt): the error of a load that did not fill. */
public class LoadAdError extends AdError {
}
