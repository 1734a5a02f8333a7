package com.utils;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;

import androidx.appcompat.app.AlertDialog;
import androidx.core.app.NotificationCompat;

import com.alvaza.likee.downloader.R;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The publisher's own promotions: a promoted app's store page, its notification and its alert
 * screen (both through MyActivity), and the house interstitial shown when no network ad is.
 */
public class PromoHelper {

    private static final String publisher = "Sample Studio";
    private static final String channelId = "promo";

    /**
     * False when the promoted package is already installed.
     */
    public static boolean canShow(Context context, String pn) {
        return !AppUtils.isAppInstalled(context, pn);
    }

    /**
     * Opens a store page with a market: link, or the store's web page when no app takes that.
     */
    private static void openStore(Context context, String marketPath, String webPath) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://" + marketPath));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            intent.setData(Uri.parse("https://play.google.com/store/" + webPath));
            context.startActivity(intent);
        }
    }

    public static void openPromo(Context context, String pn, String pn_, String pnCheck) {
        openStore(context, "details?id=" + pn, "apps/details?id=" + pn);
    }

    /**
     * The publisher's apps, as the main menu's "more" opens them.
     */
    public static void openMoreApps(Context context) {
        openStore(context, "search?q=pub:" + publisher, "search?q=pub:" + publisher);
    }

    private static Intent myActivityIntent(Context context, String type, String pn, String pn_, String pnCheck) {
        Intent intent = new Intent(context, MyActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("type", type);
        intent.putExtra("pn", pn);
        intent.putExtra("pn_", pn_);
        intent.putExtra("pn_check", pnCheck);
        return intent;
    }

    /**
     * Posts the payload's title and content as a notification; its tap opens MyActivity type "1".
     */
    public static void showNotification(Context context, String payload, String pn, String pn_, String pnCheck) throws JSONException {
        JSONObject obj = new JSONObject(payload);
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager.createNotificationChannel(new NotificationChannel(channelId,
                    context.getString(R.string.app_name), NotificationManager.IMPORTANCE_DEFAULT));
        }
        PendingIntent tap = PendingIntent.getActivity(context, pn.hashCode(),
                myActivityIntent(context, "1", pn, pn_, pnCheck),
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        manager.notify(pn.hashCode(), new NotificationCompat.Builder(context, channelId)
                .setSmallIcon(android.R.drawable.stat_notify_more)
                .setContentTitle(obj.optString("title"))
                .setContentText(obj.optString("content"))
                .setContentIntent(tap)
                .setAutoCancel(true)
                .build());
    }

    /**
     * Opens MyActivity type "2" with the payload's texts, button labels and image address.
     */
    public static void showAlert(Context context, String payload, String pn, String pn_, String pnCheck) throws JSONException {
        JSONObject obj = new JSONObject(payload);
        Intent intent = myActivityIntent(context, "2", pn, pn_, pnCheck);
        for (String key : new String[]{"title", "content", "btnOK", "btnCancel", "imgUrl"}) {
            intent.putExtra(key, obj.optString(key));
        }
        context.startActivity(intent);
    }

    /**
     * The house interstitial: a dialog that offers the publisher's other apps.
     */
    public static void showFallbackAd(final Context context) {
        new AlertDialog.Builder(context)
                .setTitle(R.string.more_apps)
                .setMessage(R.string.more_apps_message)
                .setPositiveButton(R.string.str_OK, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        openMoreApps(context);
                    }
                })
                .setNegativeButton(R.string.str_Cancel, null)
                .show();
    }
}
