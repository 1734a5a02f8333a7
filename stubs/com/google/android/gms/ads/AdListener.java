package com.google.android.gms.ads;

/**
 * Stand-in for the Google Mobile Ads SDK (an ad service, not rebuilt here): told of an ad's events.
 */
public abstract class AdListener {
    public void onAdClosed() {
    }

    public void onAdFailedToLoad(LoadAdError loadAdError) {
    }

    public void onAdLoaded() {
    }
}
