// Stand-in for the User Messaging Platform's UserMessagingPlatform (not served here). One consent state per
// process; every answer comes on the main looper; no form is ever drawn.
// - Default: a device where no form is required: after requestConsentInfoUpdate the status is 1
//   (NOT_REQUIRED), privacy options NOT_REQUIRED, canRequestAds true.
// - System property stubs.ump.formRequired=true: the update gives status 2 (REQUIRED) and privacy options
//   REQUIRED; loadAndShowConsentFormIfRequired then "shows" the form and the status becomes 3 (OBTAINED).
// - System property stubs.ump.error=true: requestConsentInfoUpdate fails with a FormError.
// Both properties are read at each requestConsentInfoUpdate. Before the first update the status is 0 (UNKNOWN).
package com.google.android.ump;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class UserMessagingPlatform {
    private static final Info INFO = new Info();

    private UserMessagingPlatform() {}

    public static ConsentInformation getConsentInformation(Context context) {
        return INFO;
    }

    public static void loadAndShowConsentFormIfRequired(Activity activity, ConsentForm.OnConsentFormDismissedListener listener) {
        post(() -> {
            if (INFO.status == ConsentInformation.ConsentStatus.REQUIRED) {
                INFO.status = ConsentInformation.ConsentStatus.OBTAINED;
            }
            listener.onConsentFormDismissed(null);
        });
    }

    public static void showPrivacyOptionsForm(Activity activity, ConsentForm.OnConsentFormDismissedListener listener) {
        post(() -> listener.onConsentFormDismissed(
                INFO.privacy == ConsentInformation.PrivacyOptionsRequirementStatus.REQUIRED
                        ? null : new FormError(3, "Privacy options form is not required.")));
    }

    private static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }

    private static class Info implements ConsentInformation {
        volatile int status = ConsentStatus.UNKNOWN;
        volatile PrivacyOptionsRequirementStatus privacy = PrivacyOptionsRequirementStatus.UNKNOWN;

        @Override
        public void requestConsentInfoUpdate(Activity activity, ConsentRequestParameters params,
                OnConsentInfoUpdateSuccessListener onSuccess, OnConsentInfoUpdateFailureListener onFailure) {
            boolean error = Boolean.getBoolean("stubs.ump.error");
            boolean formRequired = Boolean.getBoolean("stubs.ump.formRequired");
            post(() -> {
                if (error) {
                    onFailure.onConsentInfoUpdateFailure(new FormError(2, "Consent info update failed (stand-in)."));
                    return;
                }
                if (formRequired) {
                    if (status != ConsentStatus.OBTAINED) status = ConsentStatus.REQUIRED;
                    privacy = PrivacyOptionsRequirementStatus.REQUIRED;
                } else {
                    status = ConsentStatus.NOT_REQUIRED;
                    privacy = PrivacyOptionsRequirementStatus.NOT_REQUIRED;
                }
                onSuccess.onConsentInfoUpdateSuccess();
            });
        }

        @Override
        public int getConsentStatus() {
            return status;
        }

        @Override
        public boolean canRequestAds() {
            return status == ConsentStatus.NOT_REQUIRED || status == ConsentStatus.OBTAINED;
        }

        @Override
        public PrivacyOptionsRequirementStatus getPrivacyOptionsRequirementStatus() {
            return privacy;
        }
    }
}
