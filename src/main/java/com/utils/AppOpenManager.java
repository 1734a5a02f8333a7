/*
 * Shows an app-open ad whenever the whole process comes to the foreground. The constructor
 * registers this object for activity callbacks and for process lifecycle events. The activity
 * callbacks keep currentActivity pointing at the latest started or resumed activity. The process
 * ON_START event calls showAdIfAvailable. A loaded ad counts as available for four hours, and once
 * dismissed it is dropped and a new load starts.
 */
package com.utils;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.util.Log;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.lifecycle.ProcessLifecycleOwner;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.appopen.AppOpenAd;

import java.util.Date;

public class AppOpenManager implements LifecycleObserver, Application.ActivityLifecycleCallbacks{

    /**
     * Static, and overwritten by each constructor call with the stored app-open id.
     */
    private static String adUnitId = "abc";
    private AppOpenAd appOpenAd = null;
    private AppOpenAd.AppOpenAdLoadCallback loadCallback;
    private final MyApplication application;
    private long loadTime = 0;
    private Activity currentActivity;
    /**
     * Static, so a showing ad blocks another show across instances. It is set only once the ad is
     * on screen and cleared on dismissal.
     */
    private static boolean isShowingAd = false;

    public AppOpenManager(MyApplication application) {
        this.application = application;
        adUnitId = AdManager.getAppOpenId();
        this.application.registerActivityLifecycleCallbacks(this);
        ProcessLifecycleOwner.get().getLifecycle().addObserver(this);
    }

    private AdRequest createRequest(){
        return new AdRequest.Builder().build();
    }

    /**
     * Returns early while a fresh ad is held. Otherwise it requests one, and on success stores it
     * along with the load time that isLoadedWithin compares against. A failure leaves appOpenAd as
     * it was, so a later showAdIfAvailable retries.
     */
    public void loadAd() {
        // Do not load ad if there is an unused one.
        if (isAdAvailable()) {
            return;
        }
        loadCallback = new AppOpenAd.AppOpenAdLoadCallback() {
            @Override
            public void onAdLoaded(AppOpenAd ad) {
                appOpenAd = ad;
                loadTime = (new Date()).getTime();
            }

            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
            }
        };
        AppOpenAd.load(application, adUnitId, createRequest(), 1, loadCallback);
    }

    /**
     * Example: numHours 4 gives a limit of 14,400,000 ms. An ad loaded 3 hours ago (10,800,000 ms)
     * passes, and one loaded 5 hours ago fails. While loadTime is still 0 the difference is the
     * whole epoch time, so the check fails.
     */
    private boolean isLoadedWithin(long numHours) {
        Date dateNow = new Date();
        long dateDifference = dateNow.getTime() - loadTime;
        long numMilliSecondsPerHour = 3600000;
        return (dateDifference < (numMilliSecondsPerHour * numHours));
    }

    public boolean isAdAvailable() {
        return appOpenAd != null && isLoadedWithin(4);
    }

    /**
     * When no fresh ad can be shown, a load is started instead. In that case a foreground event
     * only requests an ad for a later event.
     */
    public void showAdIfAvailable() {
        if (!isShowingAd && isAdAvailable()) {
            Log.d("AppOpenManager", "Will show ad.");

            FullScreenContentCallback fullScreenContentCallback = new FullScreenContentCallback() {
                @Override
                public void onAdDismissedFullScreenContent() {
                    // Set the reference to null so isAdAvailable() returns false.
                    appOpenAd = null;
                    isShowingAd = false;
                    loadAd();
                }

                @Override
                public void onAdFailedToShowFullScreenContent(AdError adError) {
                }

                @Override
                public void onAdShowedFullScreenContent() {
                    isShowingAd = true;
                }
            };
            appOpenAd.setFullScreenContentCallback(fullScreenContentCallback);
            appOpenAd.show(currentActivity);
        } else {
            Log.d("AppOpenManager", "Can not show ad.");
            loadAd();
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    public void onStart() {
        showAdIfAvailable();
        Log.d("AppOpenManager", "onStart");
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
        currentActivity = activity;
    }

    @Override
    public void onActivityResumed(Activity activity) {
        currentActivity = activity;
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        // Cleared when any activity is destroyed, even one that is not the current one.
        currentActivity = null;
    }
}
