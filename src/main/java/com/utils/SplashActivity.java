/*
 * Startup screen that prepares ads, starts StartupTask and opens MainActivity after three seconds.
 * A debuggable build overwrites the ad preferences with a fixed set of ids and type 4; other
 * builds apply the stored app id. The interstitial is loaded, and the AppOpenManager created, only
 * when the type is 4 and the matching id is non-empty.
 */
package com.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.MobileAds;

import com.alvaza.likee.downloader.MainActivity;
import com.alvaza.likee.downloader.R;

public class SplashActivity extends AppCompatActivity {

    /**
     * Besides checking, this has a side effect: a debuggable build calls configureAds with type 4
     * before returning true, so every launch of such a build resets the ad preferences.
     */
    private boolean isDebuggable() {
        if ((getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0) {
            configureAds(this, 4);
            return true;
        }
        return false;
    }

    /**
     * Puts a fixed app id into the meta-data bundle and Mobile Ads. It then stores ids, per-format
     * flags set to 1 and Mode values set to 0 under the keys the getters read. Only AType varies,
     * taken from adType. Each put uses its own editor and commit, so the values are written
     * synchronously one at a time.
     */
    @SuppressLint("MissingPermission")
    public void configureAds(Context context, int adType){
        try {
            Bundle bundle = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData;
            bundle.putString("com.google.android.gms.ads.APPLICATION_ID",  "ca-app-pub-3940256099942544~3347511713");
            MobileAds.initialize(context.getApplicationContext(), "ca-app-pub-3940256099942544~3347511713");
        }catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        prefs.edit().putInt("AType", adType).commit();
        prefs.edit().putString("AId", "ca-app-pub-3940256099942544~3347511713").commit();
        prefs.edit().putString("ABanner", "ca-app-pub-3940256099942544/6300978111").commit();
        prefs.edit().putString("AInterstitial", "ca-app-pub-3940256099942544/1033173712").commit();
        prefs.edit().putString("ANative", "ca-app-pub-3940256099942544/2247696110").commit();
        prefs.edit().putString("AAppOpen", "ca-app-pub-3940256099942544/3419835294").commit();
        prefs.edit().putString("ARewarded", "ca-app-pub-3940256099942544/5224354917").commit();
        prefs.edit().putInt("AInt", 1).commit();
        prefs.edit().putInt("ABan", 1).commit();
        prefs.edit().putInt("ANat", 1).commit();
        prefs.edit().putInt("AApp", 1).commit();
        prefs.edit().putInt("ARew", 1).commit();

        prefs.edit().putInt("ModeBanner", 0).commit();
        prefs.edit().putInt("ModeNativeMain", 0).commit();
        prefs.edit().putInt("ModeNative", 0).commit();
        prefs.edit().putInt("ModeAppOpen", 0).commit();
        prefs.edit().putInt("ModeRewarded", 0).commit();
    }

    public void openMainActivity(){
        Intent intent = new Intent(SplashActivity.this, MainActivity.class);
        startActivity(intent);
        finish();
    }


    /**
     * Pressing back during the splash ends the whole process, so the delayed openMainActivity
     * never runs.
     */
    @Override
    public void onBackPressed() {

        System.exit(0);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.splash_screen);

        if(!isDebuggable()){
            AdManager.applyAppId(SplashActivity.this);
        }

        // These checks run after the id is applied or the preferences are replaced, so they see
        // the values just written.
        if(AdManager.getAdType() == 4 && !AdManager.getInterstitialId().equals("")) {
            AdManager.loadInterstitial(this);
        }

        if(AdManager.getAdType() == 4 && !AdManager.getAppOpenId().equals("")) {
            // Each creation of this activity builds a new AppOpenManager, and each one registers
            // its own callbacks.
            MyApplication.appOpenManager = new AppOpenManager(MyApplication.instance);
        }



        new StartupTask(getApplicationContext()).execute("");



        // The Handler is created on the main thread, so openMainActivity runs there, and any
        // exception it throws is ignored.
        new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {
                try {
                    openMainActivity();
                } catch (Exception e) {

                }
            }
        }, 3000); //Splash time in millisecond



    }
}
