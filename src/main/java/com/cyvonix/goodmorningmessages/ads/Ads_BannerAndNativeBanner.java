/*
 * Loads a native ad into one container and, if that request fails, falls back to an anchored
 * adaptive banner in a second container. LoadNativeANDBannerAds builds one shared request and
 * prepares a banner view sized to the screen width, then starts only the native load. The banner's
 * own load is started solely from the native loader's failure listener, so at most one of the two
 * normally ends up visible. A loaded native ad is inflated, filled by
 * populateUnifiedNativeAdView_Banner and hides the banner container. The adsOn* methods pass
 * lifecycle calls on to the banner and the held native ad, and the host activity must call them
 * from its matching callbacks.
 */
package com.cyvonix.goodmorningmessages.ads;

import android.app.Activity;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdView;
import com.cyvonix.goodmorningmessages.MyApplication;
import com.cyvonix.goodmorningmessages.R;

public class Ads_BannerAndNativeBanner {

    private static final String TAG = "Ads_Banner-NativeBanner";
    private static AdRequest adRequest;
    private AdLoader adLoader;
    private NativeAd nativeAds;
    /**
     * Banner view rebuilt on each LoadNativeANDBannerAds call; it stays null until the first call,
     * which is why every lifecycle method checks it.
     */
    private AdView adView;
    private boolean bannerNative = false;

    public void adsOnResume(){
        if (adView != null){
            adView.resume();
        }
    }
    public void adsOnPause(){
        if (adView != null){
            adView.pause();
        }
    }

    /**
     * Releases both the banner and the last native ad kept in nativeAds; call from the host's
     * onDestroy.
     */
    public void adsOnDestroy(){
        if (adView != null){
            adView.destroy();
        }
        if (nativeAds != null){
            nativeAds.destroy();
        }
    }
    public void LoadNativeANDBannerAds(Activity activity, LinearLayout bannerLayout, FrameLayout nativeLayout){

        // The request is static and shared by the native load and the later banner fallback.
        adRequest = new AdRequest.Builder().build();

        // A banner from an earlier call is destroyed before it is replaced.
        if (adView != null){
            adView.destroy();
        }
        adView = new AdView(activity);
        // The width is computed from the current display at call time, so a rotation after this
        // call keeps the old size.
        AdSize adSize = getAdSize(activity);
        adView.setAdSize(adSize);
        adView.setAdUnitId(MyApplication.AD_UNIT_ID_BANNER);

        bannerLayout.removeAllViews();
        // With no network the banner view is never attached, yet the emptied container is still
        // made visible just below.
        if (MyApplication.isNetworkAvailable(activity))bannerLayout.addView(adView);
        bannerLayout.setVisibility(View.VISIBLE);

        adView.setAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                super.onAdFailedToLoad(loadAdError);
                bannerLayout.setVisibility(View.GONE);
                bannerNative = false;
                Log.e(TAG,"Banner - Failed to load");
            }

            @Override
            public void onAdOpened() {
                super.onAdOpened();
            }

            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                bannerLayout.setVisibility(View.VISIBLE);
                Log.e(TAG,"Banner - loaded");
            }
        });


         // The native loader uses its own ad unit id, and its result listener is registered before
         // build().
         AdLoader.Builder builder = new AdLoader.Builder(activity, MyApplication.AD_UNIT_ID_NATIVEBANNER);
        builder.forNativeAd(new NativeAd.OnNativeAdLoadedListener() {
            @Override
            public void onNativeAdLoaded(NativeAd unifiedNativeAd) {

                // The native ad it replaces is destroyed first.
                if (nativeAds != null){
                    nativeAds.destroy();
                }
                nativeAds = unifiedNativeAd;
                // This local view hides the banner field of the same name inside the callback. It
                // is inflated without a parent because it is added to nativeLayout only after it
                // is filled.
                NativeAdView adView  = (NativeAdView) activity.getLayoutInflater()
                        .inflate(R.layout.ad_app_install, null);
                populateUnifiedNativeAdView_Banner(nativeAds, adView);
                nativeLayout.setVisibility(View.VISIBLE);
                nativeLayout.removeAllViews();
                nativeLayout.addView(adView);
                // Hiding the banner container leaves only the native ad on screen.
                bannerLayout.setVisibility(View.GONE);
                Log.e(TAG,"NativeBanner - loaded");
            }

        });


        adLoader = builder.withAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(LoadAdError adError) {
                // Fall back to the banner when the native ad fails.
                bannerLayout.setVisibility(View.VISIBLE);
                nativeLayout.setVisibility(View.GONE);
                // This is the only place the banner is requested, so a banner is shown only after
                // a native failure.
                adView.loadAd(adRequest);
                Log.e(TAG,"NativeBanner - Failed to load native ads: " + adError);

            }
        }).build();

        adLoader.loadAd(adRequest);

    }
    /**
     * Converts the display width from pixels to dp, truncating the fraction. For example, 1080 px
     * at density 2.75 gives 392.7, which becomes 392 dp, and that width is passed to the anchored
     * adaptive size for the current orientation.
     */
    private AdSize getAdSize(Activity activity) {
        // Determine the screen width (less decorations) to use for the ad width.
        Display display = activity.getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float widthPixels = outMetrics.widthPixels;
        float density = outMetrics.density;

        int adWidth = (int) (widthPixels / density);

        // Get adaptive ad size and return for setting on the ad view.
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(activity, adWidth);
    }

    /**
     * Registers each asset view by its id in the inflated layout, writes the ad's assets into
     * them, and hides the views whose asset is null. setNativeAd comes last so the registered
     * views are tied to this ad.
     */
    private void populateUnifiedNativeAdView_Banner(NativeAd nativeAd, NativeAdView adView) {

        // Set the ad assets.
        adView.setHeadlineView(adView.findViewById(R.id.appinstall_headline));

        adView.setCallToActionView(adView.findViewById(R.id.appinstall_call_to_action));
        adView.setIconView(adView.findViewById(R.id.appinstall_app_icon));
        adView.setPriceView(adView.findViewById(R.id.appinstall_price));

        adView.setStarRatingView(adView.findViewById(R.id.appinstall_stars));

        ((TextView) adView.getHeadlineView()).setText(nativeAd.getHeadline());
        nativeAd.getHeadline();

        // These assets may be missing, so check before trying to display them.

        if (nativeAd.getCallToAction() == null) {
            adView.getCallToActionView().setVisibility(View.INVISIBLE);
        } else {
            if (adView.getCallToActionView() != null){
                adView.getCallToActionView().setVisibility(View.VISIBLE);
                ((Button) adView.getCallToActionView()).setText(nativeAd.getCallToAction());
            }
        }

        if (nativeAd.getIcon() == null) {
            // A missing icon uses GONE and frees its space, while missing text, price and rating
            // use INVISIBLE and keep the layout's spacing.
            adView.getIconView().setVisibility(View.GONE);
        } else {
            if (adView.getIconView() != null){
                ((ImageView) adView.getIconView()).setImageDrawable(
                        nativeAd.getIcon().getDrawable());
                adView.getIconView().setVisibility(View.VISIBLE);
            }
        }

        if (nativeAd.getPrice() == null) {
            adView.getPriceView().setVisibility(View.INVISIBLE);
        } else {
            if (adView.getPriceView() != null){
                adView.getPriceView().setVisibility(View.VISIBLE);
                ((TextView) adView.getPriceView()).setText(nativeAd.getPrice());
            }
        }

        if (nativeAd.getStarRating() == null) {
            adView.getStarRatingView().setVisibility(View.INVISIBLE);
        } else {
            if (adView.getStarRatingView() != null){
                ((RatingBar) adView.getStarRatingView())
                        .setRating(nativeAd.getStarRating().floatValue());
                adView.getStarRatingView().setVisibility(View.VISIBLE);
            }
        }

        // Must follow the view registrations above, because the ad binds to the views already set
        // on adView.
        adView.setNativeAd(nativeAd);
    }


}
