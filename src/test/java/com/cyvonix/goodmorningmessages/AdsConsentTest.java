package com.cyvonix.goodmorningmessages;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.lifecycle.ProcessLifecycleOwnerInitializer;
import androidx.recyclerview.widget.RecyclerView;

import com.cyvonix.goodmorningmessages.activity.MainActivity;
import com.cyvonix.goodmorningmessages.activity.SplashActivity;
import com.cyvonix.goodmorningmessages.ads.Ads_Interstitial;
import com.cyvonix.goodmorningmessages.ads.AppOpenManager;
import com.cyvonix.goodmorningmessages.ads.GoogleMobileAdsConsentManager;

import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.MethodSorters;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;

// Names fix the order: ProcessLifecycleOwner counts started activities for the whole JVM, so the
// app-open test runs first; the app starts the ads SDK once per process, so the form-required
// test, which checks that start, runs before the other consent test.
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
@RunWith(RobolectricTestRunner.class)
public class AdsConsentTest {

    // Back in the foreground, the held app-open ad is shown and the next one fetched.
    @Test
    public void appOpenAdShownOnForegroundThenNextFetched() throws Exception {
        Robolectric.setupContentProvider(ProcessLifecycleOwnerInitializer.class);
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idle();
        Field held = AppOpenManager.class.getDeclaredField("appOpenAd");
        held.setAccessible(true);
        Object first = held.get(MyApplication.appOpenManager);
        assertNotNull(first);
        main.pause().stop();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertSame(first, held.get(MyApplication.appOpenManager));
        main.restart().resume();
        shadowOf(Looper.getMainLooper()).idle();
        Object next = held.get(MyApplication.appOpenManager);
        assertNotNull(next);
        assertNotSame(first, next);
        assertFalse(AppOpenManager.isShowingAd);
    }

    // Consent on a device where a form is required: the form gives status 3, the ads SDK starts,
    // and the drawer's consent row shows the privacy options form.
    @Test
    public void consentFormStartsAdsAndDrawerShowsPrivacyOptions() throws Exception {
        System.setProperty("stubs.ump.formRequired", "true");
        Robolectric.setupContentProvider(ProcessLifecycleOwnerInitializer.class);
        assertNull(Ads_Interstitial.interstitial);
        Robolectric.buildActivity(SplashActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idle();
        System.clearProperty("stubs.ump.formRequired");
        GoogleMobileAdsConsentManager consent = GoogleMobileAdsConsentManager.Companion.getInstance(RuntimeEnvironment.getApplication());
        assertEquals(3, (int) consent.getConsentStatus().getValue());
        assertTrue(consent.getCanRequestAds());
        assertEquals(Boolean.TRUE, consent.isPrivacyOptionRequiredLiveData().getValue());
        assertNotNull(Ads_Interstitial.interstitial);

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView drawer = main.findViewById(R.id.drawer_recycler);
        View row = drawer.findViewHolderForAdapterPosition(3).itemView;
        assertEquals(main.getString(R.string.consentStatus), ((TextView) row.findViewById(R.id.textsettings)).getText().toString());
        row.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(ShadowToast.getLatestToast());
        assertTrue(ShadowLog.getLogsForTag("UMP-SDK").stream().anyMatch(l -> l.msg.equals("Consent Form Dismissed")));
    }

    // Consent on the other devices: without a form the status is 1 and the drawer has no consent
    // row; a failed consent request posts 111.
    @Test
    public void noFormDeviceAndFailedRequest() throws Exception {
        Robolectric.setupContentProvider(ProcessLifecycleOwnerInitializer.class);
        GoogleMobileAdsConsentManager consent = GoogleMobileAdsConsentManager.Companion.getInstance(RuntimeEnvironment.getApplication());
        Robolectric.buildActivity(SplashActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, (int) consent.getConsentStatus().getValue());
        assertFalse(consent.isPrivacyOptionsRequired());
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView drawer = main.findViewById(R.id.drawer_recycler);
        assertEquals(4, drawer.getAdapter().getItemCount());

        System.setProperty("stubs.ump.error", "true");
        Robolectric.buildActivity(SplashActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idle();
        System.clearProperty("stubs.ump.error");
        assertEquals(111, (int) consent.getConsentStatus().getValue());
    }
}
