/*
 * Robolectric tests of MyFcmService's handling of a JSON string sent under "my_fcm_array", and of
 * the MyActivity screens it opens. Type "2" starts an alert screen with title, text, image and
 * buttons, and type "1" posts a notification whose tap opens the store page. Other cases check the
 * rules for skipping a promo: an empty package, an installed package, an oldAd repeat, and InApp
 * with no live MainActivity. The started-activity queue and default SharedPreferences carry state
 * between pushes in a test.
 */
package com.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alvaza.likee.downloader.MainActivity;
import com.alvaza.likee.downloader.R;
import com.google.firebase.messaging.RemoteMessage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

import app.downloader.SiteServer;

@RunWith(RobolectricTestRunner.class)
public class PushTest {
    Application app = RuntimeEnvironment.getApplication();

    /**
     * Builds the object without its closing brace, so callers either add "}" or append more fields
     * first.
     */
    static String payload(String inApp, String oldAd, String type, String pn) {
        return "{\"InApp\":\"" + inApp + "\",\"oldAd\":\"" + oldAd + "\",\"type\":\"" + type + "\",\"pn\":\"" + pn
                + "\",\"pn_\":\"p\",\"pn_check\":\"1\",\"title\":\"Try it\",\"content\":\"A new app\",\"btnOK\":\"Get\",\"btnCancel\":\"\"";
    }

    /**
     * Drains the queue first, so the returned list holds only activities started by this message.
     */
    List<String> push(String json) {
        StartTest.startedActivities(app);
        Bundle data = new Bundle();
        data.putString("my_fcm_array", json);
        Robolectric.buildService(MyFcmService.class).create().get().onMessageReceived(new RemoteMessage(data));
        return StartTest.startedActivities(app);
    }

    /**
     * Pops the next started intent and returns its URI, the store page it opens.
     */
    Uri storePage() {
        return shadowOf(app).getNextStartedActivity().getData();
    }

    @Test
    public void alertScreenShowsThePromoAndOpensItsStorePage() throws Exception {
        // An 8 by 8 PNG in the cache dir; its file path serves as imgUrl.
        File image = new File(app.getCacheDir(), "promo.png");
        try (FileOutputStream out = new FileOutputStream(image)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Bundle data = new Bundle();
        data.putString("my_fcm_array", payload("0", "0", "2", "com.promo") + ",\"imgUrl\":\"" + image + "\"}");
        Robolectric.buildService(MyFcmService.class).create().get().onMessageReceived(new RemoteMessage(data));
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals("2", intent.getStringExtra("type"));

        MyActivity alert = Robolectric.buildActivity(MyActivity.class, intent).setup().get();
        assertEquals("Try it", ((TextView) alert.findViewById(R.id.TextViewtitle)).getText().toString());
        assertEquals("A new app", ((TextView) alert.findViewById(R.id.TextViewContent)).getText().toString());
        // The empty btnCancel text hides the cancel button.
        assertEquals(View.GONE, alert.findViewById(R.id.btnCancel).getVisibility());
        ImageView imageView = alert.findViewById(R.id.ImageViewMain);
        // The image loads asynchronously, so the test polls while running the main looper.
        SiteServer.waitFor(() -> imageView.getDrawable() != null);
        assertNotNull(imageView.getDrawable());
        // OK opens the store page for pn and finishes the alert.
        alert.findViewById(R.id.btnOK).performClick();
        assertEquals(Uri.parse("market://details?id=com.promo"), storePage());
        assertTrue(alert.isFinishing());

        MyActivity second = Robolectric.buildActivity(MyActivity.class, intent).setup().get();
        // On a second alert built from the same intent, tapping the image opens the same page.
        second.findViewById(R.id.ImageViewMain).performClick();
        assertEquals(Uri.parse("market://details?id=com.promo"), storePage());
    }

    @Test
    public void notificationTapOpensThePromo() {
        assertTrue(push(payload("0", "0", "1", "com.note") + "}").isEmpty());
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // The content intent is a PendingIntent, and its saved intent is the one a tap would
        // start.
        Intent tap = shadowOf(shadowOf(manager).getAllNotifications().get(0).contentIntent).getSavedIntent();
        assertEquals("1", tap.getStringExtra("type"));
        // For type "1" the screen goes straight to the store and finishes without showing
        // anything.
        MyActivity activity = Robolectric.buildActivity(MyActivity.class, tap).setup().get();
        assertEquals(Uri.parse("market://details?id=com.note"), storePage());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void rulesDecideWhetherAPromoShows() {
        // A type "0" push starts exactly one activity; with an empty pn it starts none.
        assertEquals(1, push(payload("0", "0", "0", "com.now") + "}").size());
        assertTrue(push(payload("0", "0", "0", "") + "}").isEmpty());

        PackageInfo installed = new PackageInfo();
        installed.packageName = "com.installed";
        // A promo whose package is installed is skipped.
        shadowOf(app.getPackageManager()).installPackage(installed);
        assertTrue(push(payload("0", "0", "0", "com.installed") + "}").isEmpty());

        assertEquals(1, push(payload("0", "1", "0", "com.once") + "}").size());
        assertTrue(push(payload("0", "1", "0", "com.once") + "}").isEmpty());
        // Every shown package is appended with a trailing comma, including com.now whose oldAd was
        // "0"; with oldAd "1", a package already listed, like com.once, is skipped.
        assertEquals("com.now,com.once,", PreferenceManager.getDefaultSharedPreferences(app).getString("OldAds", ""));

        // A payload without "type" keeps type and the fields after it at their defaults: no pn.
        assertTrue(push("{\"InApp\":\"0\",\"oldAd\":\"0\",\"pn\":\"com.late\"}").isEmpty());

        // InApp "1" shows only while a MainActivity exists; once it is destroyed, the same kind of
        // push starts nothing.
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        assertEquals(1, push(payload("1", "0", "0", "com.inapp") + "}").size());
        main.destroy();
        assertTrue(push(payload("1", "0", "0", "com.inapp2") + "}").isEmpty());
    }
}
