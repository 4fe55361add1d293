/*
 * Static helpers that pick per-build settings, make HTTP calls, keep user settings in the default
 * SharedPreferences and place banner ads. The setting getters switch on appVersion, whose value
 * selects the API base URL, the share URLs and the ad placement names. Pairs of setters and
 * getters write and read fixed preference keys for review, username, country, language, UGC and
 * the last notification time. setLangue reads the stored language number back to set the locale.
 * The notification helpers use stored hour bounds and a stored timestamp.
 */
package com.LanroDor.tools;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.StrictMode;
import android.preference.PreferenceManager;
import android.util.Log;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;

import com.LanroDor.models.Country;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.RequestConfiguration;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.joda.time.DateTime;
import org.json.JSONObject;

public class Tools {


    /**
     * The switch tests the package name, but the method returns 1 whatever value it sets, so every
     * getter below that switches on it takes its case 1 branch.
     */
    public static int appVersion(Context context) {
        int value = 0;

        try {
            switch (appPackage(context)) {


                case "com.emirates.job":
                    value = 1;
                    break;



            }
        } catch (Exception e) {
        }

        return 1; // change it with your package version see above

    }

    /**
     * Case 1 and the initial value are the same host path, so the stored preference is the only
     * thing that can change the result.
     */
    public static String urlracine(Context context) {
        String value = "https://api-host.example/api/AEjobs/data/";
        try {

            switch (appVersion(context)) {



                case 1:
                    value = "https://api-host.example/api/AEjobs/data/";
                    break;

            }
        } catch (Exception e) {
        }

        // A base URL kept under "urlracine" points the app at another server.
        return PreferenceManager.getDefaultSharedPreferences(context).getString("urlracine", value);

    }


    /**
     * Version 1 has no live TV, so this returns false; any other version value would keep true.
     */
    public static Boolean haslivetv(Context context) {
        Boolean value = true;
        switch (appVersion(context)) {


            case 1:
                value = false;
                break;

        }

        return value;

    }

    /**
     * For version 1 the share link is the store details page whose id parameter is this app's
     * package name; other versions use the fixed share host.
     */
    public static String urlsharenews(Context context) {
        String value = "http://share-host.example/app/news/";
        try {
            switch (appVersion(context)) {



                case 1:
                    value = "https://play.google.com/store/apps/details?id=" + appPackage(context);
                    break;

                default:
                    value = "http://share-host.example/app/news/";
                    break;

            }
        } catch (Exception e) {
        }
        return value;

    }



    /**
     * The live TV getters here and below give an empty string for version 1, in line with
     * haslivetv returning false.
     */
    public static String urlsharelivetv(Context context) {
        String value = "";
        switch (appVersion(context)) {


            case 1:
                value = "";
                break;



        }
        return value;

    }


    /**
     * The ad getters from here on return placement names keyed by version; their case 1 branches
     * repeat the initial values, so only appVersion can throw inside the try.
     */
    public static String getNativeListRow(Context context) {

        String value = "jobs_native_list_row";
        try {
            switch (appVersion(context)) {



                case 1:
                    value = "jobs_native_list_row";
                    break;


            }
        } catch (Exception e) {
        }

        return value;
    }

    public static String getbannerinlist(Context context) {


        String value = "jobs_banner_list_row";
        try{
        switch (appVersion(context)) {



            case 1:
                value = "jobs_banner_list_row";
                break;


        }}catch (Exception e) { }
        return value;
    }

    public static String getbannerinlistlivetv(Context context) {


        String value = "";
        try {
            switch (appVersion(context)) {


                case 1:
                    value = "";
                    break;

            }
        } catch (Exception e) {
        }
        return value;
    }

    public static String getbannertoparticle(Context context) {

        String value = "jobs_banner_top_article";
        try{
        switch (appVersion(context)) {


            case 1:
                value = "jobs_banner_top_article";
                break;


        }} catch (Exception e) { }
        return value;
    }

    public static String getbannertoptv(Context context) {

        String value = "";
        try{
        switch (appVersion(context)) {


            case 1:
                value = "";
                break;


        }} catch (Exception e) { }
        return value;
    }

    public static String getbannerbottomarticle(Context context) {


        String value = "jobs_banner_bottom_article";
        try{
        switch (appVersion(context)) {

            case 1:
                value = "jobs_banner_bottom_article";
                break;

        }} catch (Exception e) { }
        return value;
    }

    public static String getbannerbottomtv(Context context) {

        String value = "";
        try{
        switch (appVersion(context)) {


            case 1:
                value = "";
                break;

        }} catch (Exception e) { }
        return value;
    }


    public static String getinterstitialTV(Context context) {

        String value = "";
        try{
        switch (appVersion(context)) {


            case 1:
                value = "";
                break;

        }} catch (Exception e) { }
        return value;
    }

    public static String getinterstitial1(Context context) {



        String value = "jobs_interstitial_1";
        try{
        switch (appVersion(context)) {


            case 1:
                value = "jobs_interstitial_1";
                break;

        }} catch (Exception e) { }
        return value;
    }

    public static String getinterstitial2(Context context) {


        String value = "jobs_interstitial_2";
        try{
        switch (appVersion(context)) {


            case 1:
                value = "jobs_interstitial_2";
                break;

        }} catch (Exception e) { }
        return value;
    }


    public static String getNativeBottomArticle(Context context) {

        String value = "jobs_native_bottom_article";
        try{
        switch (appVersion(context)) {


            case 1:
                value = "jobs_native_bottom_article";
                break;

        }} catch (Exception e) { }
        return value;
    }


    public static String getbannerinlistrelated(Context context) {

        String value = "jobs_banner_related_article";
        try{
        switch (appVersion(context)) {


            case 1:
                value = "jobs_banner_related_article";
                break;

        }} catch (Exception e) { }
        return value;
    }








    //=============function======================
    public static String appPackage(Context context) {
        return context.getPackageName();
    }

    /**
     * Performs a blocking GET and returns the body with its line breaks removed. The StrictMode
     * call replaces the calling thread's policy with one that permits all operations, so the
     * network access below raises no StrictMode violation there. That policy stays on the thread
     * after return. URL, connection and read errors are thrown to the caller.
     */
    public static String loadUrl(String url) throws Exception {

        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
        StrictMode.setThreadPolicy(policy);


        URL url_link = new URL(url);
        HttpURLConnection urlConnection = (HttpURLConnection) url_link.openConnection();

        InputStream in = new BufferedInputStream(urlConnection.getInputStream());
        String ts = Stream2String(in);
        in.close();
        return ts;
    }

    /**
     * Lines are joined with no separator, so a body with lines a and b becomes "ab". A read error
     * is swallowed and the text read so far is returned; the stream is closed only when reading
     * succeeds.
     */
    public static String Stream2String(InputStream is) {
        BufferedReader reader = new BufferedReader(new InputStreamReader(is));
        String line = "";
        String result = "";
        try {
            while ((line = reader.readLine()) != null) {
                result += line;
            }
            is.close();
        } catch (Exception e) {
        }
        return result;
    }


    /**
     * setreview and isReviewDone share the review key; the caller's default is what isReviewDone
     * returns until something has been stored.
     */
    public static void setreview(Context context, Boolean rev) {

        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = pref.edit();
        editor.putBoolean("review", rev);

        // Save the changes in SharedPreferences
        editor.commit(); // commit changes

    }

    public static boolean isReviewDone(Context context, Boolean boo) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        return prefs.getBoolean("review", boo);
    }


    public static void setuser(String name, Context context) {
        try {
            SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
            SharedPreferences.Editor editor = pref.edit();
            editor.putString("username", name);

            // Save the changes in SharedPreferences
            editor.commit(); // commit changes
        } catch (Exception e) {
        }
    }

    /**
     * Returns an empty string when no name was saved, and null only if reading preferences throws.
     */
    public static String getuser(Context context) {
        try {

            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);

            return prefs.getString("username", "");
        } catch (Exception e) {


        }
        return null;
    }


    public static void setucountry(Country country, Context context) {
        try {
            SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
            SharedPreferences.Editor editor = pref.edit();

            // All three keys go out in one commit. A null country throws before commit, and the
            // exception is caught, so nothing is saved.
            editor.putInt("ucountry", country.getIdcountry());
            editor.putString("namecountry", country.getCountryname());
            editor.putString("logocountry", country.getCountrylogo());

            // Save the changes in SharedPreferences
            editor.commit(); // commit changes
        } catch (Exception e) {
        }
    }

    /**
     * Rebuilds a Country from the three keys setucountry writes; with nothing saved it returns a
     * Country with id 0 and an empty name and logo rather than null.
     */
    public static Country getucountry(Context context) {
        try {

            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);

            int countryid = prefs.getInt("ucountry", 0);
            String countryname = prefs.getString("namecountry", "");
            String countrylogo = prefs.getString("logocountry", "");
            Country country = new Country();
            country.setIdcountry(countryid);
            country.setCountryname(countryname);
            country.setCountrylogo(countrylogo);


            return country;
        } catch (Exception e) {


        }
        return null;
    }

    public static void setulangue(int langue, Context context) {
        try {
            SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
            SharedPreferences.Editor editor = pref.edit();

            editor.putInt("ulangue", langue);

            // Save the changes in SharedPreferences
            editor.commit(); // commit changes
        } catch (Exception e) {
        }
    }

    /**
     * The number returned is the one setLangue maps to a locale code; the default 0 makes
     * setLangue leave the locale alone.
     */
    public static int getulangue(Context context) {
        try {

            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);

            return prefs.getInt("ulangue", 0);


        } catch (Exception e) {


        }
        return 0;
    }


    /**
     * The context must be an AppCompatActivity whose view with id view is a LinearLayout. If the
     * cast or lookup fails, the exception is swallowed and no banner appears. The banner is 50
     * high and starts loading right after it is attached.
     */
    public static void fbbanner(final Context context, String bannerid, String rect, final int view) {
        try {

            final LinearLayout adContainer = ((AppCompatActivity) context).findViewById(view);
            AdView adView = new AdView(context, bannerid, AdSize.BANNER_HEIGHT_50);
            adContainer.addView(adView);
            adView.loadAd();

        } catch (Exception e) {

        }

    }


    /**
     * Checks whether the current local hour falls in the allowed window, from minTime (inclusive,
     * default 7) to maxTime (exclusive, default 23). With the defaults, 7:00 to 22:59 qualifies.
     * Any exception, such as a non-integer stored under either key, returns true.
     */
    public static boolean cansendNotif(Context context) {

        try {
            SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
            int starttime = pref.getInt("minTime", 7);
            int endtime = pref.getInt("maxTime", 23);
            DateTime dt = new DateTime();

            if (starttime < endtime) {
                if (dt.getHourOfDay() >= starttime && dt.getHourOfDay() < endtime)
                    return true;
            } else {
                // window wraps past midnight
                if (dt.getHourOfDay() >= starttime)
                    return true;
                // With minTime 22 and maxTime 6, hours 23 and 3 pass and hour 10 fails. Equal
                // bounds also reach this branch and pass at every hour.
                if (dt.getHourOfDay() < endtime)
                    return true;
            }

            return false;

        } catch (Exception e) {
        }

        return true;


    }

    /**
     * Stores the current time as whole seconds, cast to int, under lastnotif.
     */
    public static void savelastnotif(Context context) {

        try {
            SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
            SharedPreferences.Editor editor = pref.edit();

            editor.putInt("lastnotif", (int) (System.currentTimeMillis() / 1000L));

            // Save the changes in SharedPreferences
            editor.commit();

        } catch (Exception e) {
        }


    }

    /**
     * Parsing timenotification runs before the return, so a value that is not an integer throws
     * NumberFormatException to the caller instead of returning true.
     */
    public static boolean cangetNotif(Context context,Map<String, String> params) {

        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);

        long now = System.currentTimeMillis()/1000;


        int frequency =  Integer.parseInt(FirebaseValues.getValue("timenotification",context));
        int oldtime = pref.getInt("lastnotif", 0);

        return true;


    }


    /**
     * Maps the stored language number to a locale code and applies it through LangHelper. A number
     * above 0 with no mapping, such as 3, falls back to en. A number of 0 or less leaves the
     * locale unchanged. Vector drawable support from resources is switched on in every case, even
     * when the locale step fails.
     */
    public static void setLangue(final Context context) {


        try {

            if (getulangue(context) > 0) {
                String lang = "en";

                try {
                    int langue = getulangue(context);
                    //1 for ar 2 for fr


                    if (langue == 2) lang = "fr";
                    if (langue == 1) lang = "ar";
                    if (langue == 4) lang = "de";
                    if (langue == 5) lang = "es";
                    if (langue == 6) lang = "it";
                    if (langue == 7) lang = "pt";
                    if (langue == 8) lang = "tr";
                    if (langue == 9) lang = "ru";
                    if (langue == 10) lang = "ne";//népali
                    if (langue == 11) lang = "ur";
                    if (langue == 12) lang = "in";//indonésie
                    if (langue == 13) lang = "pl";//pologne


                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    LangHelper.setLocale(context, lang);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } catch (Exception e) {
        }
        try {

            AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
        } catch (Exception e) {
        }
    }


    // registers the AdMob test devices so they receive test ads
    public static void testDevices() {

        List<String> testDeviceIds = Arrays.asList("2BD2D7ABD11E753BA89E43C70957A0AB", "88979A45CBBC0ABABD07F169A0FA078A");
        RequestConfiguration configuration =
                new RequestConfiguration.Builder().setTestDeviceIds(testDeviceIds).build();
        // The configuration is global to MobileAds and applies to ad requests made after this
        // call.
        MobileAds.setRequestConfiguration(configuration);

    }


    /**
     * Posts the parameters as a UTF-8 form body and returns the response text without throwing. A
     * non-200 status returns a string such as false : 404, and any exception returns Exception:
     * followed by its message, so callers have to check for these prefixes.
     */
    public static String loadpostUrl(String url, JSONObject postDataParams) throws Exception {

        try {
            URL url2 = new URL(url);


            Log.e("params",postDataParams.toString());

            HttpURLConnection conn = (HttpURLConnection) url2.openConnection();
            // Connecting and reading each wait at most 15 seconds; a timeout ends in the
            // Exception: return.
            conn.setReadTimeout(15000);
            conn.setConnectTimeout(15000);
            conn.setRequestMethod("POST");
            conn.setDoInput(true);
            conn.setDoOutput(true);


            OutputStream os = conn.getOutputStream();
            BufferedWriter writer = new BufferedWriter(
                    new OutputStreamWriter(os, "UTF-8"));
            writer.write(getPostDataString(postDataParams));

            writer.flush();
            writer.close();
            os.close();

            int responseCode = conn.getResponseCode();

            if (responseCode == HttpURLConnection.HTTP_OK) {
                BufferedReader in = new BufferedReader(new InputStreamReader(conn.getInputStream()));
                StringBuffer sb = new StringBuffer("");
                // Only one line is read, so a body of two lines returns just the first; an empty
                // body returns an empty string.
                String line = in.readLine();

                if (line != null) {
                    sb.append(line);
                }

                in.close();
                return sb.toString();


            } else {
                return "false : " + responseCode;
            }
        } catch (Exception e) {
            return "Exception: " + e.getMessage();
        }

    }

    /**
     * Joins keys in the JSONObject's iteration order with &, URL-encoding both key and value as
     * UTF-8. For example, {"a":"x y","b":1} gives a=x+y&b=1, and an empty object gives an empty
     * string.
     */
    public static String getPostDataString(JSONObject params) throws Exception {


        StringBuilder result = new StringBuilder();
        boolean first = true;

        Iterator<String> itr = params.keys();

        while (itr.hasNext()) {

            String key = itr.next();
            Object value = params.get(key);

            if (first)
                first = false;
            else
                result.append("&");

            result.append(URLEncoder.encode(key, "UTF-8"));
            result.append("=");
            result.append(URLEncoder.encode(value.toString(), "UTF-8"));

        }
        return result.toString();
    }



	
	
	 /**
	  * setUGC and isUGCDone work like the review pair, but on the ugc key.
	  */
	 public static void setUGC(Context context, Boolean rev) {

        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = pref.edit();
        editor.putBoolean("ugc", rev);

        // Save the changes in SharedPreferences
        editor.commit(); // commit changes

    }

    public static boolean isUGCDone(Context context, Boolean boo) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        return prefs.getBoolean("ugc", boo);
    }
	
	
	
	 /**
	  * This and the getters below return fixed endpoints and names that do not depend on
	  * appVersion.
	  */
	 public static String aboutusurl() {
        return "http://share-host.example/app/api/aboutus.php";
    }

    public static String getbottomfbads() {
        return "jobs_banner_fb_loadpage";
    }



    public static String privacyurl() {
        return "https://api-host.example/regles.php";
    }

    public static String ugcpolicy() {
        return "https://api-host.example/ugc.php";
    }

}
