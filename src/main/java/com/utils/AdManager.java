/*
 * Central static ad helper. Ad unit ids and the ad type are read from default shared preferences,
 * falling back to the static defaults. Those values decide whether a Google Mobile Ads banner or
 * interstitial is used, or a FallbackBannerView or PromoHelper fallback instead. Callers load an
 * interstitial early with loadInterstitial and later call showInterstitial with a requested type.
 * openVideo runs after the ad closes, or at once when no ad is shown, and starts VideoActivity
 * only for type 1. appContext, requestedAdType, videoPath and interstitialAd are static state
 * shared by these calls, and openVideo reads whatever showInterstitial last stored.
 */
package com.utils;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;

import com.alvaza.likee.downloader.VideoActivity;

public class AdManager {

    public static String appId = "YOUR_ADMOB_APP_ID",
            bannerId = "YOUR_BANNER_AD_UNIT_ID",
            interstitialId = "YOUR_INTERSTITIAL_AD_UNIT_ID",
            nativeId = "YOUR_NATIVE_AD_UNIT_ID", appOpenId = "YOUR_APP_OPEN_AD_UNIT_ID",
            videoPath = "";
    /**
     * Type 4 is the only value for which interstitials are loaded and shown. Type 0 makes
     * loadBanner show only the fallback banner, and any other value shows a real banner when a
     * banner id exists.
     */
    public static int defaultAdType = 4;

    /**
     * This is a single shared interstitial. loadInterstitial creates it only while it is null, and
     * openVideo resets it to null so the next loadInterstitial call builds a fresh one.
     */
    public static InterstitialAd interstitialAd;

    public static Context appContext;

    /**
     * interstitialCounter counts showInterstitial calls. Taken modulo the NumInterstitial
     * preference, it decides when the fallback ad appears.
     */
    public static int requestedAdType, interstitialCounter = 0;

    /**
     * Each getter reads its preference key and falls back to the static default. The trim turns a
     * stored value of only spaces into an empty string, which callers treat as no id.
     * MyApplication.instance must already be set, as MyApplication.onCreate does.
     */
    public static String getAppOpenId(){
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(MyApplication.instance);
        return prefs.getString("AAppOpen", appOpenId).trim();
    }

    public static String getBannerId(){
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(MyApplication.instance);
        return prefs.getString("ABanner", bannerId).trim();
    }

    public static String getAppId(){
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(MyApplication.instance);
        return prefs.getString("AId", appId).trim();
    }

    public static String getInterstitialId(){
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(MyApplication.instance);
        return prefs.getString("AInterstitial", interstitialId).trim();
    }

    public static String getNativeId(){
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(MyApplication.instance);
        return prefs.getString("ANative", nativeId).trim();
    }

    /**
     * Unlike the id getters, the type is an int preference and is not trimmed. getInt throws if
     * AType was stored as another type.
     */
    public static int getAdType(){
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(MyApplication.instance);
        return prefs.getInt("AType", defaultAdType);
    }

    /**
     * When the stored id is empty, both steps are skipped. Otherwise the id is first put into the
     * meta-data bundle from the PackageManager, then Mobile Ads is initialized with it. Each step
     * has its own try, so a failure in the first still lets initialization run.
     */
    public static void applyAppId(Context context){
        String newApp = getAppId();

        try {
            if(!newApp.equals("")) {
                Bundle bundle = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData;
                bundle.putString("com.google.android.gms.ads.APPLICATION_ID", newApp);
            }
        }catch (Exception e) {
            e.printStackTrace();
        }
        try {
            if(!newApp.equals("")) {
                MobileAds.initialize(context.getApplicationContext(), newApp);
            }
        }catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Clears the shared interstitial, then starts VideoActivity with videoPath as the mPath extra
     * only when the last requested type was 1. Any other type ends here. appContext must be set,
     * which showInterstitial and loadInterstitial do.
     */
    public static void openVideo(){
        try {
            interstitialAd = null;
        }catch (Exception e){}
        if (requestedAdType == 1){
            Intent intent = new Intent(appContext, VideoActivity.class);
            intent.putExtra("mPath", videoPath);
            appContext.startActivity(intent);
        }
    }

    /**
     * Stores the context and type for openVideo. The interstitial is shown only when the type is
     * 4, an id exists and the ad has loaded. In every other case, including an exception,
     * openVideo runs at once. When the ad is shown, openVideo runs later from onAdClosed instead.
     */
    public static void showInterstitial(Context context, int pAdType){
        appContext = context;
        requestedAdType = pAdType;

        Boolean shownAd = false;
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(MyApplication.instance);
        try{
            int adType = getAdType();
            String newInterstitial = getInterstitialId();

            if (adType != 4 || newInterstitial.equals("")) {
                openVideo();
            } else {

                if(interstitialAd != null && interstitialAd.isLoaded()){
                    interstitialAd.show();
                    shownAd = true;
                }else{
                    openVideo();
                }
            }

        }catch (Exception e){
            openVideo();
        }

        // When nothing was shown, the fallback ad appears on calls where the counter is a multiple
        // of NumInterstitial (default 3), that is counts 0, 3, 6 and so on. With NumInterstitial 0
        // the modulo throws, the catch swallows it, and the counter is not incremented for that
        // call.
        try{
            int numInterstitial = prefs.getInt("NumInterstitial", 3);

            if(!shownAd) {
                if (interstitialCounter % numInterstitial == 0) {

                    PromoHelper.showFallbackAd(context);

                }
            }
            interstitialCounter++;
        }catch (Exception e){

        }
    }

    /**
     * Adds one view to layout right away. That view is a FallbackBannerView when the type is 0 or
     * the banner id is empty, and otherwise an AdView loading the banner id. If that AdView later
     * fails to load, a FallbackBannerView is added after it, so layout then holds two children.
     */
    public static void loadBanner(Context context, LinearLayout layout){
        try {
            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);

            String newBanner = getBannerId();

            if(getAdType() != 0){
                ViewGroup ad;
                if (newBanner.equals("")) {
                    ad = new FallbackBannerView(context);
                }else {

                    if (!newBanner.equals("")) {
                        AdView mAdView = new AdView(context);
                        mAdView.setAdSize(AdSize.BANNER);
                        mAdView.setAdUnitId(newBanner);
                        mAdView.setAdListener(new AdListener() {
                            @Override
                            public void onAdFailedToLoad(LoadAdError loadAdError) {
                                super.onAdFailedToLoad(loadAdError);
                                layout.addView(new FallbackBannerView(context));
                            }
                        });
                        AdRequest adRequest = new AdRequest.Builder()
                                .build();
                        mAdView.loadAd(adRequest);

                        ad = mAdView;

                    }else{
                        ad = new FallbackBannerView(context);
                    }
                }
                layout.addView(ad);
            }else{
                FallbackBannerView mAdView = new FallbackBannerView(context);
                layout.addView(mAdView);
            }
        }catch (Exception e){

        }
    }

    /**
     * Creates the interstitial and starts loading it only when the type is 4, an id exists and
     * none is held yet, so repeated calls don't replace an ad in progress. Its onAdClosed leads
     * into openVideo, which clears the reference so a later call can load again. Load results are
     * only logged.
     */
    public static void loadInterstitial(Context context){
        appContext = context.getApplicationContext();
        try{
            int adType = getAdType();
            String newInterstitial = getInterstitialId();

            if (adType == 4 && !newInterstitial.equals("") && interstitialAd == null) {
                interstitialAd = new InterstitialAd(appContext);
                interstitialAd.setAdUnitId(newInterstitial);
                interstitialAd.setAdListener(new AdListener() {
                    @Override
                    public void onAdClosed() {
                        super.onAdClosed();
                        openVideo();
                    }

                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                        super.onAdFailedToLoad(loadAdError);
                        Log.e("SetViews", "onAdFailedToLoad" + loadAdError.toString());
                    }
                    @Override
                    public void onAdLoaded() {
                        super.onAdLoaded();
                        Log.e("SetViews", "onAdLoaded");

                    }

                });
                AdRequest adRequest = new AdRequest.Builder()
                        .build();
                interstitialAd.loadAd(adRequest);
            }
        }catch (Exception e){

        }
    }
}
