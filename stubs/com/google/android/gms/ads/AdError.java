package com.google.android.gms.ads;

/**
 * Stand-in for the Google Mobile Ads SDK (an ad service, not rebuilt here): why an ad failed.
 */
public class AdError {
    private final int code;
    private final String message;
    private final String domain;

    public AdError(int code, String message, String domain) {
        this.code = code;
        this.message = message;
        this.domain = domain;
    }

    @Override
    public String toString() {
        return "{ Code: " + code + ", Message: " + message + ", Domain: " + domain + " }";
    }
}
