/*
 * Keeps one regular and one exit interstitial ad in a singleton, loads each on demand and shows it
 * from the given activity. Each loader uses a loading flag and a null check, so at most one
 * request per slot is in flight. The regular ad is shown only when showbool is set. The
 * changeAdBool runnable sets showbool once a delay armed by startRunnable has passed. Dismissal or
 * a failed show arms that delay again. The exit ad has no delay and is shown whenever it is
 * loaded, and its callbacks update static state in MainActivity and SplashActivity.
 */
package com.cyvonix.goodmorningmessages.ads

import android.app.Activity
import android.content.Context
import android.os.Handler
import android.util.Log
import android.view.View
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback
import com.cyvonix.goodmorningmessages.CommonMethods
import com.cyvonix.goodmorningmessages.MyApplication
import com.cyvonix.goodmorningmessages.activity.MainActivity
import com.cyvonix.goodmorningmessages.activity.SplashActivity
import com.ironsource.mediationsdk.IronSource

object Ads_Interstitial {
    @JvmField
    var interstitial: InterstitialAd? = null
    /**
     * This slot is filled only by loadExitInterstitialAds, from the exit ad unit.
     */
    var exitInterstitial: InterstitialAd? = null
    /**
     * Both loaders rebuild and reassign this request before each load.
     */
    private lateinit var adRequest: AdRequest
    @JvmField
    var isInterAdLoading: Boolean = false
    @JvmField
    var isExitInterAdLoading: Boolean = false
    @JvmField
    var startbool: Boolean = false
    /**
     * Only the delayed run of changeAdBool sets this, and displayInterstitial clears it right
     * after showing.
     */
    private var showbool: Boolean = false
    @JvmField
    var phase: Int = 0
    private var stopbool: Boolean = false
    /**
     * The base delay is in milliseconds.
     */
    private var interstitialTimer = 15000

    /**
     * The no-argument Handler binds to the Looper of the thread that first initializes this
     * object.
     */
    private val handler = Handler()
    @JvmField
    var tag: String = "InterstitialFullScreen"

    // First run arms the delay; the delayed run allows the next interstitial to be shown.
    private val changeAdBool: Runnable = object : Runnable {
        override fun run() {
            // phase 0 means not armed, 1 means the delay is pending.
            if (phase == 0) {
                ++phase
                startbool = true

                var timerValue = interstitialTimer.toLong()

                // A missing key counts as 0, so early launches wait longer: applaunched 3 gives
                // 30000 ms and 4 gives 15000 ms.
                if (CommonMethods.sharedPreferences.getInt("applaunched", 0) <= 3) {
                    timerValue = (interstitialTimer * 2).toLong()
                }

                // The same runnable is reposted, and because phase is now 1 its next run takes the
                // else branch.
                handler.postDelayed(this, timerValue)
            } else {
                showbool = true
                phase = 0
                stopbool = true
                startbool = false
                // stopbool was just set, so this removes any copies of the runnable still queued.
                stopRunnable()
            }
        }
    }

    fun adsOnResume(a: Activity){
        IronSource.onResume(a)
    }

    fun adsOnPause(a: Activity) {
        IronSource.onPause(a)
    }

    fun loadInterstitialAds(a: Activity) {
        if (isInterAdLoading){
            return
        }
        // An ad that is already held is kept until it is shown.
        if (interstitial != null) {
            return
        }

        adRequest = AdRequest.Builder().build()
        isInterAdLoading = true
        InterstitialAd.load(
            a,
            MyApplication.AD_UNIT_ID_INTER, adRequest, object : InterstitialAdLoadCallback() {
                // Nothing retries here, so the next attempt comes from a later load or display
                // call.
                override fun onAdFailedToLoad(adError: LoadAdError) {
                    Log.d(tag, adError.message)
                    interstitial = null
                    isInterAdLoading = false;
                }

                override fun onAdLoaded(interstitialAd: InterstitialAd) {
                    Log.d(tag, "Ad was loaded.")
                    interstitial = interstitialAd
                    isInterAdLoading = false;
                }
            })

    }

    /**
     * With no ad it loads one, with an ad and showbool it shows the ad, and otherwise it calls the
     * loader, which returns early because an ad is held.
     */
    fun displayInterstitial(a: Activity) {
        if (interstitial == null) {
            loadInterstitialAds(a)
        }
        else if (showbool) {
            // The callback is attached before show() so that it receives the show events.
            interstitial!!.setFullScreenContentCallback(object : FullScreenContentCallback() {
                override fun onAdDismissedFullScreenContent() {
                    Log.d(tag, "Ad was dismissed.")
                    // Don't forget to set the ad reference to null so you
                    // don't show the ad a second time.
                    loadInterstitialAds(a)
                    // Resetting phase and startbool lets startRunnable arm a fresh delay for the
                    // next interstitial.
                    phase = 0
                    startbool = false
                    startRunnable(a)
                    interstitial = null
                }

                override fun onAdFailedToShowFullScreenContent(adError: AdError) {
                    //  Called when ad fails to show: the ad is dropped, the next one loaded and
                    // the delay armed again, as after a dismissal.
                    Log.d(tag, "Ad failed to show.")
                    interstitial = null
                    loadInterstitialAds(a)
                    startRunnable(a)
                }


                override fun onAdShowedFullScreenContent() {
                    Log.d(tag, "Ad showed fullscreen content.")
                    interstitial = null
                }
            })
            interstitial!!.show(a)
            // Clearing showbool means the next call cannot show an ad until another delay has
            // passed.
            showbool = false
        } else {
            loadInterstitialAds(a)
        }
    }

    /**
     * This mirrors loadInterstitialAds for the exit slot, with its own loading flag.
     */
    fun loadExitInterstitialAds(a: Activity) {
        if (isExitInterAdLoading){
            return
        }

        if (exitInterstitial != null) {
            return
        }

        adRequest = AdRequest.Builder().build()
        isExitInterAdLoading = true
        InterstitialAd.load(
            a,
            MyApplication.AD_UNIT_ID_INTER_EXIT, adRequest, object : InterstitialAdLoadCallback() {
                override fun onAdFailedToLoad(adError: LoadAdError) {
                    Log.d(tag, adError.message)
                    exitInterstitial = null
                    isExitInterAdLoading = false
                }

                override fun onAdLoaded(interstitialAd: InterstitialAd) {
                    Log.d(tag, "Exit Ad was loaded.")
                    exitInterstitial = interstitialAd
                    isExitInterAdLoading = false
                }
            })
    }

    fun displayExitInterstitial(a: Activity) {

        if (exitInterstitial == null) {
            loadExitInterstitialAds(a)
        }
        else {
            exitInterstitial!!.setFullScreenContentCallback(object : FullScreenContentCallback() {
                override fun onAdDismissedFullScreenContent() {
                    Log.d(tag, "Exit Ad was dismissed.")
                    // Don't forget to set the ad reference to null so you
                    // don't show the ad a second time.
                    loadExitInterstitialAds(a)
                    // After dismissal the more-apps layout is made visible and showmoreapps is
                    // cleared.
                    MainActivity.exitbool2 = true
                    MainActivity.showmoreapps = false
                    SplashActivity.moreappsLayout?.visibility = View.VISIBLE
                    exitInterstitial = null
                }

                override fun onAdFailedToShowFullScreenContent(adError: AdError) {
                    //  Called when ad fails to show: the ad is dropped and the next one loaded.
                    Log.d(tag, "Exit Ad failed to show.")
                    exitInterstitial = null
                    loadExitInterstitialAds(a)
                }


                override fun onAdShowedFullScreenContent() {
                    Log.d(tag, "Exit Ad showed fullscreen content.")
                    MainActivity.exitbool2 = true
                    MainActivity.showmoreapps = true
                    // The layout is hidden and showmoreapps is set while the exit ad is on screen.
                    SplashActivity.moreappsLayout?.visibility = View.GONE
                    exitInterstitial = null
                }
            })
            exitInterstitial!!.show(a)
        }
    }

    private fun stopRunnable(){
        // Only the elapsed branch of changeAdBool sets stopbool.
        if (stopbool){
            handler.removeCallbacks(changeAdBool)
        }
    }

    fun startRunnable(c: Context) {
        if(!startbool) {
            // The preferences must be assigned before run(), because the phase 0 branch of
            // changeAdBool reads them.
            CommonMethods.sharedPreferences = c.getSharedPreferences("MYPREFERENCE", Context.MODE_PRIVATE)
            // With phase 0 this run arms the delay and sets startbool, so further calls do nothing
            // until the cycle resets.
            changeAdBool.run()
            showbool = false
            stopbool = false
        }
    }
}
