package com.cyvonix.goodmorningmessages.ads

import android.app.Activity
import android.content.Context
import androidx.lifecycle.MutableLiveData
import com.google.android.ump.ConsentInformation
import com.google.android.ump.ConsentRequestParameters
import com.google.android.ump.FormError
import com.google.android.ump.UserMessagingPlatform

/**
 * Gathers consent through the User Messaging Platform. One instance per process, from
 * Companion.getInstance(context).
 */
class GoogleMobileAdsConsentManager private constructor(context: Context) {

    private val consentInformation: ConsentInformation =
        UserMessagingPlatform.getConsentInformation(context)

    /** The consent status after gathering; SplashActivity observes it (the app posts 111 on an error). */
    val consentStatus = MutableLiveData<Int>()

    /** Set to true by the app once gathering has found that privacy options are required. */
    val isPrivacyOptionRequiredLiveData = MutableLiveData<Boolean>()

    val canRequestAds: Boolean
        get() = consentInformation.canRequestAds()

    val isPrivacyOptionsRequired: Boolean
        get() = consentInformation.getPrivacyOptionsRequirementStatus() ==
            ConsentInformation.PrivacyOptionsRequirementStatus.REQUIRED

    /**
     * Requests the consent info, loads and shows the form if required, then sets consentStatus and
     * calls back with the form error (or null) and the status. A failed request calls back with its
     * error and the current status.
     */
    fun gatherConsent(
        activity: Activity,
        onConsentGatheringCompleteListener: (FormError?, Int?) -> Unit
    ) {
        val params = ConsentRequestParameters.Builder().build()
        consentInformation.requestConsentInfoUpdate(
            activity,
            params,
            {
                UserMessagingPlatform.loadAndShowConsentFormIfRequired(activity) { formError ->
                    val status = consentInformation.getConsentStatus()
                    consentStatus.value = status
                    onConsentGatheringCompleteListener(formError, status)
                }
            },
            { requestError ->
                onConsentGatheringCompleteListener(requestError, consentInformation.getConsentStatus())
            }
        )
    }

    /** Shows the privacy options form; the listener gets the form error, or null once it is dismissed. */
    fun showPrivacyOptionsForm(activity: Activity, onConsentFormDismissedListener: (FormError?) -> Unit) {
        UserMessagingPlatform.showPrivacyOptionsForm(activity) { formError ->
            onConsentFormDismissedListener(formError)
        }
    }

    companion object {
        @Volatile
        private var instance: GoogleMobileAdsConsentManager? = null

        fun getInstance(context: Context): GoogleMobileAdsConsentManager =
            instance ?: synchronized(this) {
                instance ?: GoogleMobileAdsConsentManager(context.applicationContext).also { instance = it }
            }
    }
}
