package adconfig;

import android.content.Context;

/**
 * Stand-in for the ad settings library (not served): it keeps the settings it is given. It has
 * no network and nothing else to start.
 */
public class AdBuilder {
    int bannerType;
    int interstitialInterval;
    int nativeInterval;
    boolean bannerEnabled;
    boolean nativeEnabled;

    public static AdBuilder builder(Context context) {
        return new AdBuilder();
    }

    public AdBuilder setBannerType(int bannerType) {
        this.bannerType = bannerType;
        return this;
    }

    public AdBuilder setInterstitialInterval(int interstitialInterval) {
        this.interstitialInterval = interstitialInterval;
        return this;
    }

    public AdBuilder setNativeInterval(int nativeInterval) {
        this.nativeInterval = nativeInterval;
        return this;
    }

    public AdBuilder setBannerEnabled(boolean bannerEnabled) {
        this.bannerEnabled = bannerEnabled;
        return this;
    }

    public AdBuilder setNativeEnabled(boolean nativeEnabled) {
        this.nativeEnabled = nativeEnabled;
        return this;
    }

    public AdBuilder build() {
        return this;
    }

    public static void init(Context context) {
    }
}
