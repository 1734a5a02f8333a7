/*
 * Application entry point that publishes itself as the static instance, which the AdManager
 * getters and AppOpenManager depend on. It opens the history database, initializes Firebase and
 * subscribes to three messaging topics. onTerminate closes both database handles.
 */
package com.utils;

import android.app.Application;
import android.database.sqlite.SQLiteDatabase;

import app.downloader.HistoryDatabase;

import com.google.firebase.messaging.FirebaseMessaging;

import com.google.firebase.FirebaseApp;

public class MyApplication extends Application {


    public static MyApplication instance;
    public static HistoryDatabase sharedDataManager;
    public static SQLiteDatabase database;
    public static AppOpenManager appOpenManager;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = MyApplication.this;

        // Two HistoryDatabase objects are created. sharedDataManager is kept for callers, and the
        // second is used only to open the writable database. If opening fails, database stays
        // null.
        sharedDataManager = new HistoryDatabase(MyApplication.this);
        try {
            database = new HistoryDatabase(MyApplication.this).getWritableDatabase();
        }catch (Exception ee){}
        FirebaseApp.initializeApp(this);

        try {
            FirebaseMessaging.getInstance().subscribeToTopic("all");
            // Example: a package named a.b.c subscribes to the topic a_b_c.
            FirebaseMessaging.getInstance().subscribeToTopic(getPackageName().replace(".", "_"));
            FirebaseMessaging.getInstance().subscribeToTopic("utils");
        }catch (Exception ee){
            ee.printStackTrace();
        }

    }


    @Override
    public void onTerminate() {
        // Close the database connection
        if (sharedDataManager != null) {
            sharedDataManager.close();
        }



        if (database != null) {
            database.close();
        }




        super.onTerminate();
    }
}
