/*
 * Gathers ad consent through the consent manager and starts the Mobile Ads SDK once ads may be
 * requested. The SDK can be started from two places: the consent callback and an immediate check
 * made right after the request is issued. A process-wide AtomicBoolean lets only the first of
 * these initialize the SDK. showPrivacyForm reopens the privacy options and reloads ads after the
 * form closes without error.
 */
package com.cyvonix.goodmorningmessages

import android.app.Activity
import android.content.Context
import android.content.SharedPreferences
import android.util.Log
import android.widget.Toast
import com.google.android.gms.ads.MobileAds
import com.google.android.ump.ConsentInformation
import com.google.android.ump.FormError
import com.cyvonix.goodmorningmessages.ads.Ads_Interstitial
import com.cyvonix.goodmorningmessages.ads.GoogleMobileAdsConsentManager
import java.util.concurrent.atomic.AtomicBoolean

private const val TAG = "UMP-SDK"

fun gatherConsent(
    activity: Activity,
    googleMobileAdsConsentManager: GoogleMobileAdsConsentManager,
    sp: SharedPreferences
) {
    googleMobileAdsConsentManager.gatherConsent(
        activity
    ) { consentError: FormError? ,consentValue: Int? ->
        if (consentError != null) {
            // A form error skips the preference write, but the canRequestAds and privacy checks
            // below still run.
            googleMobileAdsConsentManager.consentStatus.value = 111
            Log.d(TAG, "${consentError.errorCode}: ${consentError.message}")
        } else if (consentValue != null && consentValue == ConsentInformation.ConsentStatus.OBTAINED) {
            // Only the OBTAINED status writes this flag, and any other status leaves an earlier
            // stored value as it is.
            sp.edit()?.putBoolean("has_user_consent", true)?.apply()
        }

        Log.i(TAG, "Current session ${googleMobileAdsConsentManager.canRequestAds}")
        if (googleMobileAdsConsentManager.canRequestAds) {
            initializeMobileAdsSdk(activity, activity)
        }

        if (googleMobileAdsConsentManager.isPrivacyOptionsRequired) {
            googleMobileAdsConsentManager.isPrivacyOptionRequiredLiveData.value = true
        }
    }

    // This runs before the callback fires, so consent from an earlier session starts ads without
    // waiting for the form.
    if (googleMobileAdsConsentManager.canRequestAds) {
        Log.i(TAG, "Previous session ${googleMobileAdsConsentManager.canRequestAds}")
        initializeMobileAdsSdk(activity, activity)
    }
}

private val isMobileAdsInitializeCalled = AtomicBoolean(false)

private fun initializeMobileAdsSdk(context: Context, activity: Activity) {
    // getAndSet sets the flag and returns its old value in one atomic step, so only the first
    // caller goes on.
    if (isMobileAdsInitializeCalled.getAndSet(true)) {
        return
    }

    // Initialize the Google Mobile Ads SDK.
    MobileAds.initialize(context) 
    {
        Log.i(TAG, "Ads Loading")
        // These calls run in the initialization completion callback, so ad loads start only after
        // the SDK reports it is ready.
        Ads_Interstitial.startRunnable(context)
        Ads_Interstitial.loadInterstitialAds(activity)
        Ads_Interstitial.loadExitInterstitialAds(activity)
        MyApplication.appOpenManager?.fetchAd()
    }
}

fun showPrivacyForm(
    activity: Activity,
    googleMobileAdsConsentManager: GoogleMobileAdsConsentManager
) {
    googleMobileAdsConsentManager.showPrivacyOptionsForm(
        activity
    ) { formError: FormError? ->
        if (formError != null) {
            Toast.makeText(activity, formError.message, Toast.LENGTH_SHORT).show()
        } else {
            Log.i(TAG, "Consent Form Dismissed")
            Log.i(TAG, "Ads Loading")
            // Each loader returns early if its ad is already held or still loading, so these calls
            // add no duplicate requests.
            Ads_Interstitial.loadInterstitialAds(activity)
            Ads_Interstitial.loadExitInterstitialAds(activity)
            MyApplication.appOpenManager?.fetchAd()
        }
    }
}
