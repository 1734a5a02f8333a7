/*
 * Receives Firebase messages and turns the JSON in the my_fcm_array data field into a promo.
 * Depending on its type, the promo is opened directly, shown as a notification, or shown as an
 * alert. handlePayload is static and accepts any context and payload string. Each handled pn is
 * recorded in the OldAds preference so repeats can be suppressed.
 */
package com.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import org.json.JSONObject;

public class MyFcmService extends FirebaseMessagingService {
    /**
     * Payloads marked InApp=1 are handled only while this is true.
     */
    public static Boolean inAppEnabled = false;
    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        try {
            handlePayload(this, remoteMessage.getData().get("my_fcm_array").toString());
         }catch (Exception ee){

        }

        super.onMessageReceived(remoteMessage);
    }

    public static void handlePayload(Context context, String payload){

        Boolean inApp = false;
        String type = "0";
        String pn = "";
        String pn_ = "";
        String pnCheck = "1";
        Boolean oldAd = false;

        try{
            JSONObject obj = new JSONObject(payload);
            // Fields are read in order inside one try, so a missing key stops reading there and
            // the later fields keep their defaults. For example, without InApp, pn stays empty and
            // the payload is dropped.
            try {
                inApp = obj.getString("InApp").equals("1");
                oldAd = obj.getString("oldAd").equals("1");
                type = obj.getString("type");
                pn = obj.getString("pn");
                pn_ = obj.getString("pn_");
                pnCheck = obj.getString("pn_check");
            }catch (Exception e){}
        }catch (Exception e){}

        Boolean inAppCheck = true;
        if (inApp){
            inAppCheck = inAppEnabled;
        }

        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        String oldAds = prefs.getString("OldAds", "");
        Boolean showIt = true;
        // OldAds holds every shown pn, each followed by a comma, so only a whole pn matches.
        if (oldAd && ("," + oldAds).contains("," + pn + ",")){
            showIt = false;
        }

        try {

            // All four conditions must hold. An unknown type still passes, so its pn is recorded
            // in OldAds even though nothing is shown.
            if (!pn.equals("") && PromoHelper.canShow(context, pn) && inAppCheck && showIt){
                if(type.equals("0")){

                    PromoHelper.openPromo(context,pn,pn_,pnCheck);

                }else if(type.equals("1")){


                    PromoHelper.showNotification(context,payload,pn,pn_,pnCheck);


                }else if(type.equals("2")){


                    PromoHelper.showAlert(context,payload,pn,pn_,pnCheck);


                }
                // Appends pn and a comma, the format the duplicate check above relies on. commit
                // writes synchronously.
                prefs.edit().putString("OldAds", oldAds+pn+",").commit();

            }


        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
