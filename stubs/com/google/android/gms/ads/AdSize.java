package com.google.android.gms.ads;

/**
 * Stand-in for the Google Mobile Ads SDK (an ad service, not rebuilt here): a banner size.
 */
public final class AdSize {
    public static final AdSize BANNER = new AdSize();
}
