package com.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.preference.PreferenceManager;

import org.json.JSONObject;
import org.jsoup.Jsoup;

import java.util.Iterator;

import app.downloader.Constants;

/**
 * Fetches the start-up settings JSON at Constants.settingsUrl and stores each of its keys as the
 * preference of that name, which AdManager reads: whole numbers as ints, everything else as
 * strings. If the address can't be reached or read, the stored settings stay as they were.
 */
public class StartupTask extends AsyncTask<String, Void, String> {

    private final Context context;

    public StartupTask(Context context) {
        this.context = context;
    }

    @Override
    protected String doInBackground(String... strings) {
        try {
            String body = Jsoup.connect(Constants.settingsUrl).ignoreContentType(true).timeout(10000).execute().body();
            JSONObject settings = new JSONObject(body);
            SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
            for (Iterator<String> keys = settings.keys(); keys.hasNext(); ) {
                String key = keys.next();
                Object value = settings.get(key);
                if (value instanceof Integer) {
                    editor.putInt(key, (Integer) value);
                } else {
                    editor.putString(key, value.toString());
                }
            }
            editor.commit();
        } catch (Exception e) {
            // keep the stored settings
        }
        return "";
    }
}
