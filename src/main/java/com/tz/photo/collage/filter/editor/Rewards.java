/*
 * Loads and shows one rewarded ad, held in a static field that every instance shares, and clears a
 * named preference flag when the user earns the reward. loadRewardedAd must run on an instance
 * before its showRewardedAd, because it opens the preferences editor that the reward callback
 * writes through. After the ad is dismissed or fails to show, the field is cleared and a new ad is
 * loaded. The keys "locked" and "locked1" also set StartActivity's unlock flags.
 */
package com.tz.photo.collage.filter.editor;

import android.app.Activity;
import android.content.SharedPreferences;
import android.widget.Toast;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;

public class Rewards{

    private SharedPreferences sharedPreferences;
    private SharedPreferences.Editor editor;
    /**
     * Null means no ad is ready. The load callback fills it asynchronously, so a show call made
     * right after loading can still find null.
     */
    public static RewardedAd rewardedAds;
    private String tag = "RewardedAdsLocks";
    private String PrefString="MYPREFERENCE1";

    public void loadRewardedAd(Activity activity, String adsId, String prefString) {
        // showRewardedAd writes through editor, so every instance sets it here, also when the
        // static ad is already held and no load starts.
        this.PrefString=prefString;

        sharedPreferences=activity.getSharedPreferences(PrefString,activity.MODE_PRIVATE);
        editor=sharedPreferences.edit();

        // A new request starts only when no ad is held.
        if (rewardedAds == null) {

            AdRequest adRequest = new AdRequest.Builder().build();
            RewardedAd.load(activity, adsId,
                    adRequest,new RewardedAdLoadCallback() {
                        @Override
                        public void onAdFailedToLoad(LoadAdError adError) {
                            // After a failed load the field stays null, so the next showRewardedAd
                            // shows the Retry toast.
                            rewardedAds=null;
                        }

                        @Override
                        public void onAdLoaded(RewardedAd rewardedAd) {
                            rewardedAds = rewardedAd;
                        }
                    });
        }

    }

    public void showRewardedAd(Activity activity, String stringAddPref, String idAdd) {
        if (rewardedAds != null) {
            rewardedAds.setFullScreenContentCallback(new FullScreenContentCallback() {
                @Override
                public void onAdDismissedFullScreenContent() {
                    // Called when fullscreen content is dismissed.
                    rewardedAds = null;
                    // Reloading passes this instance's PrefString, so the editor stays on the same
                    // preferences file.
                    loadRewardedAd(activity,idAdd,PrefString);
                }

                @Override
                public void onAdFailedToShowFullScreenContent(AdError adError) {
                    // Called when fullscreen content failed to show: the ad is dropped and the
                    // next one loaded.
                    rewardedAds = null;
                    loadRewardedAd(activity,idAdd,PrefString);
                }

                @Override
                public void onAdShowedFullScreenContent() {
                    // Called when fullscreen content is shown.
                    rewardedAds = null;

                }
            });
            // The listener runs only when the user earns the reward, not on every show.
            rewardedAds.show(activity, new OnUserEarnedRewardListener() {
                @Override
                public void onUserEarnedReward(RewardItem rewardItem) {

                    // Stores false under the given key; commit writes it synchronously.
                    editor.putBoolean(stringAddPref, false);
                    editor.commit();
                    // Only "locked" and "locked1" also set a static flag in StartActivity; any
                    // other key changes just the preference.
                    if(stringAddPref.equals("locked"))
                    {
                        StartActivity.unlock_photo=true;
                    }
                    if(stringAddPref.equals("locked1"))
                    {
                        StartActivity.unlock_pip=true;
                    }
                }
            });
        } else {
            // No ad is ready: the user sees a short toast, and no load is started here.
            Toast.makeText(activity, "Retry", Toast.LENGTH_SHORT).show();
        }
    }

}
