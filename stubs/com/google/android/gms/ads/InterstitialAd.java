package com.google.android.gms.ads;

import android.content.Context;

/**
 * Stand-in for the Google Mobile Ads SDK (an ad service, not rebuilt here): a full-screen ad. With
 * no ad network its loads fail to the listener, so it is never loaded and never shows.
 */
public class InterstitialAd {
    private AdListener adListener;

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public void loadAd(AdRequest adRequest) {
        LoadAdError.post(error -> {
            if (adListener != null) adListener.onAdFailedToLoad(error);
        });
    }

    public boolean isLoaded() {
        return false;
    }

    public void show() {
    }
}
