/*
 * Keeps one preloaded rewarded ad in static state and uses it to unlock an item. loadRewardedAd
 * starts a load only when none is in flight and none is held. showRewardedAd shows the held ad
 * and, on reward, stores true under keyPref+itemID in one of two preference editors, chosen by the
 * stored PrefString. After a dismissal or a failure to show, it loads the next ad; if no ad is
 * ready, it logs a try-again event and shows a toast. Because PrefString is static and overwritten
 * by every load call, the editor chosen at reward time follows the latest loadRewardedAd argument.
 */
package com.cyvonix.goodmorningmessages.ads;

import android.app.Activity;
import android.widget.Toast;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;
import com.cyvonix.goodmorningmessages.CommonMethods;
import com.cyvonix.goodmorningmessages.MyApplication;
import com.cyvonix.goodmorningmessages.R;

public class RewardLockAds {
    private static final String tag = "RewardedAdsLocks";
    private static RewardedAd rewardedAds;
    /**
     * Set true just before RewardedAd.load and reset by both load callbacks, so repeat calls
     * during a load return early.
     */
    private static Boolean isAdLoading = false;
    private static String PrefString = "MSG";

    public static void loadRewardedAd(final Activity activity, String AD_UNIT_ID_REWARDS, String prefString) {
        // Assigned before the early returns, so even a call that starts no load changes which
        // editor later rewards use.
        PrefString = prefString;

        if (isAdLoading){
            return;
        }

        if (rewardedAds != null){
            return;
        }

        AdRequest adRequest = new AdRequest.Builder().build();
        // Set before the asynchronous load begins, so another call made before the callback
        // arrives is rejected.
        isAdLoading = true;
        RewardedAd.load(activity, AD_UNIT_ID_REWARDS,
                adRequest, new RewardedAdLoadCallback() {
                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                        rewardedAds = null;
                        isAdLoading = false;
                    }

                    @Override
                    public void onAdLoaded(RewardedAd rewardedAd) {
                        rewardedAds = rewardedAd;
                        isAdLoading = false;
                    }
                });
    }

    public static void showRewardedAd(final Activity activity, String actname, String itemID, String keyPref, String AD_UNIT_ID_REWARDS) {

        if (rewardedAds != null) {

            rewardedAds.setFullScreenContentCallback(new FullScreenContentCallback() {
                @Override
                public void onAdShowedFullScreenContent() {
                    // Cleared as soon as the ad is shown, so a second tap cannot show the same ad.
                    // The reward listener still fires for this ad.
                    rewardedAds = null;
                }

                @Override
                public void onAdFailedToShowFullScreenContent(AdError adError) {
                    // A failed ad is dropped and the next one loaded, as after a dismissal.
                    rewardedAds = null;
                    loadRewardedAd( activity, AD_UNIT_ID_REWARDS, PrefString );
                }

                @Override
                public void onAdDismissedFullScreenContent() {
                    rewardedAds = null;
                    // The next ad is loaded after dismissal, using the PrefString stored at the
                    // time the ad closes.
                    loadRewardedAd( activity, AD_UNIT_ID_REWARDS, PrefString );
                }
            });

            rewardedAds.show(activity, new OnUserEarnedRewardListener() {
                @Override
                public void onUserEarnedReward(RewardItem rewardItem) {
                    MyApplication.eventAnalytics.trackEvent("Reward_Lock", "ads", actname + "_Displayed", false, false );

                    // Any value containing MSG, such as "MSG", selects editor; any other value
                    // selects editorGifs. With keyPref "lock_" and itemID "12", the key written is
                    // "lock_12".
                    if (PrefString.contains("MSG")) {
                        CommonMethods.editor.putBoolean(keyPref + itemID, true);
                        CommonMethods.editor.commit();
                    } else {
                        CommonMethods.editorGifs.putBoolean(keyPref + itemID, true);
                        CommonMethods.editorGifs.commit();
                    }
                }
            });

        } else {
            // Nothing is loaded here, so the user can try again only after some other code calls
            // loadRewardedAd.
            MyApplication.eventAnalytics.trackEvent("Reward_Lock", "ads", actname + "_Try_Again", false, false );
            Toast.makeText(activity, activity.getString( R.string.tryagain ), Toast.LENGTH_SHORT).show();
        }
    }


}
