package com.google.android.gms.ads;

import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in for the Google Mobile Ads SDK (an ad service, not rebuilt here): why a load failed.
 * There is no ad network here, so every load ends in {@link #post}.
 */
public class LoadAdError extends AdError {
    public LoadAdError(int code, String message, String domain) {
        super(code, message, domain);
    }

    /**
     * Runs the failure callback later on the main thread, as the SDK reports its results. Code 2
     * is the SDK's network error.
     */
    public static void post(java.util.function.Consumer<LoadAdError> callback) {
        new Handler(Looper.getMainLooper()).post(() -> callback.accept(
                new LoadAdError(2, "No ad network", "com.google.android.gms.ads")));
    }
}
