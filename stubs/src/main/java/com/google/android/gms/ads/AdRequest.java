package com.google.android.gms.ads;

/** Stand-in for the Google Mobile Ads SDK (not rebuilt): a request, built by its Builder. */
public class AdRequest {

    protected AdRequest(Builder builder) {
    }

    public static class Builder {

        public AdRequest build() {
            return new AdRequest(this);
        }
    }
}
