/*
 * Starts the app. It initializes the ad and analytics SDKs, opens country selection or the main
 * screen depending on the stored country id, and subscribes to push topics. Each SDK call sits in
 * its own try block, so one failing call does not stop the others or the navigation.
 */
package com.LanroDor;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;

import com.LanroDor.data.DAO;
import com.LanroDor.tools.FirebaseValues;
import com.LanroDor.tools.Tools;
import com.facebook.FacebookSdk;
import com.facebook.ads.AudienceNetworkAds;
import com.facebook.appevents.AppEventsLogger;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.firebase.messaging.FirebaseMessaging;

public class SplashActivity extends CustomAppCompact {


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        try {
            AudienceNetworkAds.initialize(this);
        } catch (Exception e) {

        }


        try {
            MobileAds.initialize(this, new OnInitializationCompleteListener() {
                @Override
                public void onInitializationComplete(InitializationStatus initializationStatus) {

                }
            });
        } catch (Exception e) {
        }

        try {
            FacebookSdk.sdkInitialize(getApplicationContext());
            AppEventsLogger.activateApp(getApplication());
            AppEventsLogger.newLogger(this).logEvent("OPEN APP");
        } catch (Exception e) {
        }


        // A stored country id of 0 opens GdbrActivity; any other id opens MainActivity.
        if (Tools.getucountry(getActivity()).getIdcountry() == 0) {
            goToCountries();
        } else {
            goToMain();
        }

        // The navigation above only starts the next activity and finishes this one, so the calls
        // below still run to the end of onCreate.
        FirebaseValues.getValue("testdata", getActivity());


        try {
            FirebaseMessaging.getInstance().subscribeToTopic("job");
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            // The per-country topic has the form job_<country id>_<language>, built from the
            // values Tools has stored.
            FirebaseMessaging.getInstance().subscribeToTopic("job_" + Tools.getucountry(getApplicationContext()).getIdcountry() + "_" + Tools.getulangue(getApplicationContext()));
        } catch (Exception e) {
        }


    }


    /**
     * Fetches the country through DAO on a background thread, then opens the main screen on the UI
     * thread, whether or not the fetch succeeded.
     */
    private class loadingusercountry extends AsyncTask<String, Integer, String> {

        @Override
        protected String doInBackground(String... params) {

            try {
                DAO.getcountry(getActivity());
            } catch (Exception e) {

            }
            return null;
        }


        @Override
        protected void onPostExecute(String resultat) {
            super.onPostExecute(resultat);
            goToMain();
        }
    }


    /**
     * finish removes the splash from the back stack, so pressing Back on the next screen does not
     * return here.
     */
    private void goToMain() {
        Intent i0 = new Intent(this, MainActivity.class);
        startActivity(i0);
        finish();
    }

    private void goToCountries() {
        Intent i0 = new Intent(this, GdbrActivity.class);
        startActivity(i0);
        finish();
    }

    private Context getActivity() {
        return this;
    }
}
