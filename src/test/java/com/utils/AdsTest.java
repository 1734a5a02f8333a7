/*
 * Robolectric tests of AdManager and app-open ads. Ad settings may come from the debug build, from
 * a settings JSON fetched in the background, or from defaults. When there is no ad id, banners
 * fall back to a house banner, and a house interstitial follows a fixed rhythm. AppOpenManager
 * takes its load callback, wraps the ad in a content callback, and shows it when the app returns
 * to the foreground. The code under test and the tests share the app's default SharedPreferences,
 * AdManager's static fields and Constants.settingsUrl.
 */
package com.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.net.Uri;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.widget.LinearLayout;

import androidx.lifecycle.ProcessLifecycleOwnerInitializer;

import com.alvaza.likee.downloader.MainActivity;
import com.alvaza.likee.downloader.VideoActivity;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.appopen.AppOpenAd;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import app.downloader.Constants;
import app.downloader.SiteServer;

@RunWith(RobolectricTestRunner.class)
public class AdsTest {
    Application app = RuntimeEnvironment.getApplication();
    SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(app);

    @Test
    public void settingsComeFromTheBuildTheServerOrTheDefaults() throws Exception {
        // Marking the app debuggable before the splash runs makes it store AType 4 and the
        // expected app-open id literal.
        app.getApplicationInfo().flags |= ApplicationInfo.FLAG_DEBUGGABLE;
        Robolectric.buildActivity(SplashActivity.class).setup();
        assertEquals(4, prefs.getInt("AType", 0));
        assertEquals("ca-app-pub-3940256099942544/3419835294", AdManager.getAppOpenId());

        // The served JSON pads AAppOpen with spaces and sets NumInterstitial to 5.
        SiteServer site = new SiteServer().route("GET /settings.json", 200, "{\"AAppOpen\":\" open1 \",\"NumInterstitial\":5}");
        // The https host is ignored by SiteServer's handler, so this URL reaches the local route
        // for /settings.json.
        Constants.settingsUrl = "https://settings.example/settings.json";
        Intent share = new Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, "https://example.com/x");
        Robolectric.buildActivity(MainActivity.class, share).setup();
        // The banner id and AType are already in place before the fetched settings arrive.
        assertEquals("ca-app-pub-0000000000000000/1111111111", prefs.getString("ABanner", ""));
        assertEquals(4, prefs.getInt("AType", 0));
        // The fetch runs off the main thread, so the test polls; 3 is only the fallback used while
        // the key is absent. AAppOpen is then read back trimmed to "open1".
        SiteServer.waitFor(() -> prefs.getInt("NumInterstitial", 3) == 5);
        assertEquals("open1", AdManager.getAppOpenId());
        site.stop();

        // Nothing listens on port 1, so this fetch fails and the stored "open1" must survive it.
        Constants.settingsUrl = "http://127.0.0.1:1/settings.json";
        // get() blocks until the task is done, so the assert below sees its result.
        new StartupTask(app).execute("").get();
        assertEquals("open1", AdManager.getAppOpenId());
        // With no stored AInterstitial, the getter falls back to the static
        // AdManager.interstitialId.
        prefs.edit().remove("AInterstitial").commit();
        assertEquals(AdManager.interstitialId, AdManager.getInterstitialId());
    }

    @Test
    public void bannerFallsBackToTheHouseBanner() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // AType 0 gives the house banner as the only child.
        prefs.edit().putInt("AType", 0).commit();
        LinearLayout layout = new LinearLayout(activity);
        AdManager.loadBanner(activity, layout);
        assertEquals(1, layout.getChildCount());
        assertTrue(layout.getChildAt(0) instanceof FallbackBannerView);

        // AType 4 with a blank id still gives a single child.
        prefs.edit().putInt("AType", 4).putString("ABanner", " ").commit();
        layout = new LinearLayout(activity);
        AdManager.loadBanner(activity, layout);
        assertEquals(1, layout.getChildCount());

        // With a real id an AdView goes in first; once queued work runs, a second view appears,
        // and tapping it opens the publisher's store search.
        prefs.edit().putString("ABanner", "banner").commit();
        layout = new LinearLayout(activity);
        AdManager.loadBanner(activity, layout);
        assertTrue(layout.getChildAt(0) instanceof AdView);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, layout.getChildCount());
        layout.getChildAt(1).performClick();
        assertEquals(Uri.parse("market://search?q=pub:Sample Studio"), shadowOf(app).getNextStartedActivity().getData());
    }

    @Test
    public void houseInterstitialKeepsItsRhythm() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The counter is static, so it is reset to keep the rhythm independent of earlier tests.
        AdManager.interstitialCounter = 0;
        int shown = ShadowDialog.getShownDialogs().size();
        List<Integer> dialogs = new ArrayList<>();
        // Each of the seven calls starts VideoActivity at once, but dialogs appear only on calls
        // 0, 3 and 6, once every three calls.
        for (int call = 0; call < 7; call++) {
            StartTest.startedActivities(activity);
            AdManager.showInterstitial(activity, 1);
            assertEquals(VideoActivity.class.getName(), StartTest.startedActivities(activity).get(0));
            // A call counts as showing a dialog only when the total goes past the baseline plus
            // the dialogs already recorded.
            if (ShadowDialog.getShownDialogs().size() > shown + dialogs.size()) dialogs.add(call);
        }
        assertEquals(List.of(0, 3, 6), dialogs);

        // With NumInterstitial 0 and a second argument of 0, the counter must read 7 after this
        // call.
        prefs.edit().putInt("NumInterstitial", 0).commit();
        AdManager.showInterstitial(activity, 0);
        assertEquals(7, AdManager.interstitialCounter);
    }

    @Test
    public void appOpenAdIsAskedForOnStartAndGetsItsCallbackBeforeShowing() throws Exception {
        // Sets up the process lifecycle owner, so that process start and stop events reach code
        // that observes them.
        Robolectric.setupContentProvider(ProcessLifecycleOwnerInitializer.class);
        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class).setup();
        AppOpenManager manager = MyApplication.appOpenManager;
        assertNotNull(manager);
        shadowOf(Looper.getMainLooper()).idle();
        // The private loadCallback is read through reflection to get the callback passed with the
        // ad request.
        Field loadCallback = AppOpenManager.class.getDeclaredField("loadCallback");
        loadCallback.setAccessible(true);
        AppOpenAd.AppOpenAdLoadCallback asked = (AppOpenAd.AppOpenAdLoadCallback) loadCallback.get(manager);
        assertNotNull(asked);
        assertFalse(manager.isAdAvailable());

        // Were the network to answer, the ad would get its callback first, then show.
        List<Object> calls = new ArrayList<>();
        // The fake ad records, in order, the content callback it was given and the activity it was
        // shown on.
        asked.onAdLoaded(new AppOpenAd() {
            @Override
            public void setFullScreenContentCallback(FullScreenContentCallback callback) {
                calls.add(callback);
            }

            @Override
            public void show(Activity activity) {
                calls.add(activity);
            }
        });
        // Stop, one second, then start brings the app back to the foreground; the ad must have
        // received its callback (calls[0]) before being shown on the splash (calls[1]).
        splash.pause().stop();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        splash.start();
        assertEquals(splash.get(), calls.get(1));
        ((FullScreenContentCallback) calls.get(0)).onAdDismissedFullScreenContent();
        assertFalse(manager.isAdAvailable());
        assertNotSame(asked, loadCallback.get(manager));
    }
}
