package com.facebook.ads;

/** Stand-in for the Audience Network ad SDK (not rebuilt): an ad, as handed to listeners. */
public interface Ad {
}
