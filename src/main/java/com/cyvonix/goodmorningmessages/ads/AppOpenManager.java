/*
 * Keeps at most one app-open ad and shows it when the whole process returns to the foreground. The
 * constructor registers the instance for two kinds of events: per-activity callbacks, which track
 * the activity to show over, and process lifecycle events, whose ON_START runs onStart. fetchAd
 * fills the single slot asynchronously. onStart either shows the held ad or, when there is no ad
 * or no activity, starts a fetch. The full-screen callback empties the slot and fetches again once
 * the ad is dismissed or fails to show.
 */
package com.cyvonix.goodmorningmessages.ads;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.lifecycle.ProcessLifecycleOwner;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.appopen.AppOpenAd;
import com.cyvonix.goodmorningmessages.MyApplication;

/**
 * Shows a held app-open ad over the current activity when the app comes to the foreground, then
 * fetches the next. ON_START reaches onStart through AppOpenManager_LifecycleAdapter.
 */
public class AppOpenManager implements LifecycleObserver, Application.ActivityLifecycleCallbacks {

    /**
     * Public and static, so it can be read without the instance. It is raised only when the SDK
     * reports the ad on screen, and cleared on dismissal or on failure to show.
     */
    public static boolean isShowingAd = false;

    private final MyApplication application;
    /**
     * The single held ad, null when none has loaded or after one was used. While this is non-null,
     * or while isLoadingAd is true, fetchAd returns without starting another load.
     */
    private AppOpenAd appOpenAd;
    private boolean isLoadingAd;
    /**
     * The activity the ad is shown over. It is set on each start and resume and cleared only when
     * that same activity is destroyed.
     */
    private Activity currentActivity;

    public AppOpenManager(MyApplication application) {
        this.application = application;
        application.registerActivityLifecycleCallbacks(this);
        // ProcessLifecycleOwner sends ON_START when the first activity starts after the app was in
        // the background, not on every switch between activities.
        ProcessLifecycleOwner.get().getLifecycle().addObserver(this);
    }

    /** Loads an app-open ad unless one is held or loading. */
    public void fetchAd() {
        if (appOpenAd != null || isLoadingAd) {
            return;
        }
        // Set before the asynchronous load, so a second call made before a callback arrives
        // returns early.
        isLoadingAd = true;
        AppOpenAd.load(application, MyApplication.AD_UNIT_ID_OPEN_AD, new AdRequest.Builder().build(),
                new AppOpenAd.AppOpenAdLoadCallback() {
                    @Override
                    public void onAdLoaded(AppOpenAd ad) {
                        appOpenAd = ad;
                        isLoadingAd = false;
                    }

                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                        // A failed load leaves appOpenAd null, and nothing retries here; the next
                        // onStart starts a new fetch.
                        isLoadingAd = false;
                    }
                });
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    public void onStart() {
        // A start that happens while the ad is full screen must neither show the ad again nor
        // fetch.
        if (isShowingAd) {
            return;
        }
        // With nothing to show, or no activity to show over, this foreground entry only loads an
        // ad for the next one.
        if (appOpenAd == null || currentActivity == null) {
            fetchAd();
            return;
        }
        appOpenAd.setFullScreenContentCallback(new FullScreenContentCallback() {
            @Override
            public void onAdDismissedFullScreenContent() {
                // The slot is cleared before fetchAd, because fetchAd returns at once while an ad
                // is still held.
                appOpenAd = null;
                isShowingAd = false;
                fetchAd();
            }

            @Override
            public void onAdFailedToShowFullScreenContent(AdError adError) {
                appOpenAd = null;
                isShowingAd = false;
                fetchAd();
            }

            @Override
            public void onAdShowedFullScreenContent() {
                // The flag is raised here, after the SDK reports the ad on screen, rather than
                // when show is called.
                isShowingAd = true;
            }
        });
        appOpenAd.show(currentActivity);
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
        // Start and resume both set it, so it follows the most recent activity to become visible.
        currentActivity = activity;
    }

    @Override
    public void onActivityResumed(Activity activity) {
        currentActivity = activity;
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        // Only the tracked activity clears the reference; destroying any other activity leaves it
        // unchanged.
        if (currentActivity == activity) {
            currentActivity = null;
        }
    }
}
