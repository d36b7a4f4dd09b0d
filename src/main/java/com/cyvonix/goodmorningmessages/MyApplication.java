/*
 * Sets up app-wide state when the process starts. It initializes the AppLovin SDK, fills the
 * static ad unit and analytics key fields, then builds the shared EventAnalytics and
 * AppOpenManager that other classes reach through static fields. It also installs MultiDex and
 * offers a network check for activities.
 */
package com.cyvonix.goodmorningmessages;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import androidx.multidex.MultiDex;

import com.applovin.sdk.AppLovinSdk;
import com.cyvonix.goodmorningmessages.ads.AppOpenManager;

public class MyApplication extends Application {


    public static String PLACEMENT_ID_NATIVE = "";
    /**
     * Of these fields, only the last two named start as empty strings; the rest are null until
     * onCreate assigns them.
     */
    public static String AD_UNIT_ID_INTER, AD_UNIT_ID_BANNER, AD_UNIT_ID_INTER_EXIT, AD_UNIT_ID_REWARDS_Gifs, AD_UNIT_ID_REWARDS_PREMIUM = "", AD_UNIT_ID_REWARDS_TOP100 = "", AD_UNIT_ID_NATIVEBANNER;//Admob
    static String ADMOBADS_APP_ID;  //Admob
    public static String AD_UNIT_ID_OPEN_AD; //Admob Google
    public static String Flurry_APIKEY;//Flurry

    /**
     * Both are set once in onCreate and read by other classes through these static fields.
     */
    public static EventAnalytics eventAnalytics;
    public static AppOpenManager appOpenManager;   //Admob app open ads


    @Override
    public void onCreate() {
        super.onCreate();

        AppLovinSdk.initializeSdk(this);   //InitializeSdk


        ADMOBADS_APP_ID = "YOUR_ADMOB_APP_ID";      //Admob app id
        AD_UNIT_ID_INTER = "YOUR_ADMOB_INTERSTITIAL_AD_UNIT_ID";     //Admob Interstitial ad id
        AD_UNIT_ID_INTER_EXIT = "YOUR_ADMOB_EXIT_INTERSTITIAL_AD_UNIT_ID";   //Admob exit dialog Interstitial ad id
        AD_UNIT_ID_BANNER = "YOUR_ADMOB_BANNER_AD_UNIT_ID";      //Admob Banner ad id
        AD_UNIT_ID_NATIVEBANNER = "YOUR_ADMOB_NATIVE_BANNER_AD_UNIT_ID";     //Admob Native Banner ad id
        AD_UNIT_ID_REWARDS_Gifs = "YOUR_ADMOB_REWARDED_AD_UNIT_ID";  //Admob Reward Ads
        PLACEMENT_ID_NATIVE = "YOUR_ADMOB_NATIVE_AD_UNIT_ID";
        AD_UNIT_ID_OPEN_AD = "YOUR_ADMOB_APP_OPEN_AD_UNIT_ID";   //Admob Google
        AD_UNIT_ID_REWARDS_TOP100 = "YOUR_ADMOB_REWARDED_AD_UNIT_ID";//Admob
        AD_UNIT_ID_REWARDS_PREMIUM = "YOUR_ADMOB_REWARDED_AD_UNIT_ID";//Admob
        // The Flurry key must be set before the next line, because the EventAnalytics constructor
        // reads it to start Flurry.
        Flurry_APIKEY = "YOUR_FLURRY_API_KEY";
        eventAnalytics = new EventAnalytics(getApplicationContext()); // Initialize FireBase_Analytics.
        appOpenManager = new AppOpenManager(this);   //Admob for app open on resume.


    }


    public static final String appurl = "https://play.google.com/store/apps/details?id=com.cyvonix.goodmorningmessages";

    public static final String privacyPolicy = "https://www.developer.example/privacy/";

    public static final String icon_URL = "http://moreapps.developer.example/android/icon_xml/goodmorningmessages.xml";
    public static final String popuup_URL2 = "http://moreapps.developer.example/android/popupbanner_xml/goodmorningmessages.xml";

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);

        // MultiDex is installed here, before onCreate, so classes kept in secondary dex files can
        // be loaded when onCreate runs.
        MultiDex.install(this);
    }


    public static boolean isNetworkAvailable(Activity activity) {
        ConnectivityManager connectivityManager =
                (ConnectivityManager) activity.getSystemService(activity.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        // Returns false when no network is active, such as in airplane mode, and also when one is
        // active but not connected.
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }
}
