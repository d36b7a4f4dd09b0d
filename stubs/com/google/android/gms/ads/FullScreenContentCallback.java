// Stand-in for Google Mobile Ads' FullScreenContentCallback (not served here): shown, failed-to-show and dismissed events.
package com.google.android.gms.ads;

public abstract class FullScreenContentCallback {
    public void onAdShowedFullScreenContent() {}

    public void onAdFailedToShowFullScreenContent(AdError adError) {}

    public void onAdDismissedFullScreenContent() {}
}
