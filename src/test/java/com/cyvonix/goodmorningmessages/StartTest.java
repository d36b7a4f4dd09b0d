/*
 * Robolectric tests of SplashActivity's start-up: the consent dialog, the timer that opens
 * MainActivity, the exit panel shown by Back, and the consent statuses that skip the dialog. Each
 * test seeds googleads_consent through CommonMethods and the status of the shared
 * GoogleMobileAdsConsentManager before building the splash. The timer is awaited by real sleeps,
 * with the main looper idled after each one. The order of method names decides which test meets a
 * fresh manager.
 */
package com.cyvonix.goodmorningmessages;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.lifecycle.ProcessLifecycleOwnerInitializer;

import com.cyvonix.goodmorningmessages.activity.MainActivity;
import com.cyvonix.goodmorningmessages.activity.SplashActivity;
import com.cyvonix.goodmorningmessages.ads.GoogleMobileAdsConsentManager;

import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

// The consent manager is one per JVM and keeps its last status, so the dialog test runs first on a
// fresh one and the later tests set the status they start from (0: none yet, which the splash ignores).
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void consentDialogThenTimerOpensMain() throws Exception {
        Robolectric.setupContentProvider(ProcessLifecycleOwnerInitializer.class);
        ActivityController<SplashActivity> controller = Robolectric.buildActivity(SplashActivity.class).setup();
        SplashActivity splash = controller.get();
        // Runs the posted consent work, so the dialog is showing before it is looked up.
        shadowOf(Looper.getMainLooper()).idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.btn_agree).performClick();
        // Agreeing stores the consent flag in CommonMethods' preferences.
        assertTrue(CommonMethods.sharedPreferences.getBoolean("googleads_consent", false));
        Intent next = null;
        // Polls at most 80 times, 100 ms apart (about 8 s), idling so that the timer's start of
        // MainActivity can run, and stops at the first intent.
        for (int i = 0; i < 80 && next == null; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
            next = shadowOf(splash).getNextStartedActivity();
        }
        assertNotNull(next);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        androidx.recyclerview.widget.RecyclerView grid = main.findViewById(R.id.categorygrid);
        // MainActivity, built from the intent the timer started, fills the category grid with more
        // than seven items.
        assertTrue(grid.getAdapter().getItemCount() > 7);
    }

    // Back stops the timer and shows the exit panel; Yes closes, No opens MainActivity, and
    // coming back from MainActivity by Back shows Get Started.
    @Test
    public void exitPanelYesClosesNoOpensMainThenGetStarted() throws Exception {
        Robolectric.setupContentProvider(ProcessLifecycleOwnerInitializer.class);
        // Sets up CommonMethods.editor, which the next line needs.
        CommonMethods.initialisePref(RuntimeEnvironment.getApplication());
        CommonMethods.editor.putBoolean("googleads_consent", true).commit();
        // As for a splash started again in the same process: the status gathered before starts the
        // timer at once, and the new request's answer starts it again; Back still stops it.
        GoogleMobileAdsConsentManager.Companion.getInstance(RuntimeEnvironment.getApplication()).getConsentStatus().setValue(1);

        ActivityController<SplashActivity> first = Robolectric.buildActivity(SplashActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idle();
        SplashActivity splash = first.get();
        // Back stops the timer and shows the exit panel.
        splash.onBackPressed();
        assertEquals(View.VISIBLE, splash.findViewById(R.id.exitlayout).getVisibility());
        splash.findViewById(R.id.yesbtn).performClick();
        assertTrue(splash.isFinishing());
        Thread.sleep(6000);
        shadowOf(Looper.getMainLooper()).idle();
        // After 6 s and an idle, nothing was started: the timer stayed stopped once Yes closed the
        // splash.
        assertNull(shadowOf(splash).getNextStartedActivity());
        // The first splash is destroyed so that it cannot act during the second run.
        first.pause().stop().destroy();

        ActivityController<SplashActivity> second = Robolectric.buildActivity(SplashActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idle();
        splash = second.get();
        splash.onBackPressed();
        // No opens MainActivity straight away, without the timer.
        splash.findViewById(R.id.nobtn).performClick();
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class, next).setup();
        // The splash is paused and stopped, as when MainActivity covers it.
        second.pause().stop();
        main.get().onBackPressed();
        assertTrue(main.get().isFinishing());
        // Back finished MainActivity, so the splash restarts and resumes.
        second.restart().resume();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, splash.findViewById(R.id.getstarted).getVisibility());
        assertNotEquals(View.VISIBLE, splash.findViewById(R.id.exitlayout).getVisibility());
    }

    // The start's other branches: without an earlier agreement, status 3 (form-required device)
    // and an error (111) start the timer with no dialog.
    @Test
    public void statusThreeAndErrorStartTimerAtOnce() throws Exception {
        Robolectric.setupContentProvider(ProcessLifecycleOwnerInitializer.class);
        CommonMethods.initialisePref(RuntimeEnvironment.getApplication());
        // With no earlier agreement, the start depends on the status the new request reports.
        CommonMethods.editor.putBoolean("googleads_consent", false).commit();
        GoogleMobileAdsConsentManager consent = GoogleMobileAdsConsentManager.Companion.getInstance(RuntimeEnvironment.getApplication());
        // Each property makes the consent request behave as a form-required device or as an error;
        // it is read during setup and cleared right after, so the next pass is unaffected.
        for (String device : new String[]{"stubs.ump.formRequired", "stubs.ump.error"}) {
            System.setProperty(device, "true");
            // Status 0 is ignored by the splash, so only the new request's answer can start the
            // timer.
            consent.getConsentStatus().setValue(0);
            ActivityController<SplashActivity> controller = Robolectric.buildActivity(SplashActivity.class).setup();
            shadowOf(Looper.getMainLooper()).idle();
            System.clearProperty(device);
            // An error leaves status 111 and a form-required device leaves 3.
            assertEquals(device, device.endsWith("error") ? 111 : 3, (int) consent.getConsentStatus().getValue());
            assertNull(device, ShadowDialog.getLatestDialog());
            Intent next = null;
            for (int i = 0; i < 80 && next == null; i++) {
                Thread.sleep(100);
                shadowOf(Looper.getMainLooper()).idle();
                next = shadowOf(controller.get()).getNextStartedActivity();
            }
            assertNotNull(device, next);
            assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
            // Destroyed before the next pass, so its timer cannot start a second MainActivity.
            controller.pause().stop().destroy();
        }
    }
}
