/*
 * A single Robolectric test that lets every loaded ad expire and then checks each ad path. For the
 * rewarded unlock, interstitial and exit ads, the first show attempt fails and a later attempt
 * succeeds. The test drives SplashActivity, MainActivity and MessageActivity in order, advances
 * the main looper clock by 61 minutes, and then counts exact log messages under the
 * Ads_Interstitial tag. The order of the steps matters: every later count of 1 depends on what ran
 * before it.
 */
package com.cyvonix.goodmorningmessages;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.lifecycle.ProcessLifecycleOwnerInitializer;
import androidx.recyclerview.widget.RecyclerView;

import com.cyvonix.goodmorningmessages.activity.MainActivity;
import com.cyvonix.goodmorningmessages.activity.MessageActivity;
import com.cyvonix.goodmorningmessages.activity.SplashActivity;
import com.cyvonix.goodmorningmessages.ads.Ads_Interstitial;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;

/** An ad that has expired fails to show; it is dropped and the next one shows. */
@RunWith(RobolectricTestRunner.class)
public class ExpiredAdsTest {

    private final Context app = RuntimeEnvironment.getApplication();

    /**
     * Counts the log entries under the ad tag whose message equals the argument exactly. Every
     * entry logged earlier in the test is included, so each assertion is a running total.
     */
    private static long logged(String message) {
        return ShadowLog.getLogsForTag(Ads_Interstitial.INSTANCE.tag).stream().filter(l -> message.equals(l.msg)).count();
    }

    /**
     * Advances the main looper clock by the given time, running every delayed task that falls due
     * within it.
     */
    private static void idleFor(Duration time) {
        shadowOf(Looper.getMainLooper()).idleFor(time);
    }

    /**
     * Starts MessageActivity with the cid, premium and istop100 extras and idles, so its list rows
     * are bound before the caller taps them.
     */
    private MessageActivity openList(int cid, int premium) {
        Intent tile = new Intent(app, MessageActivity.class).putExtra("cid", cid).putExtra("premium", premium).putExtra("istop100", false);
        MessageActivity list = Robolectric.buildActivity(MessageActivity.class, tile).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return list;
    }

    @Test
    public void expiredInterstitialExitAndRewardedAdsAreReplaced() {
        Robolectric.setupContentProvider(ProcessLifecycleOwnerInitializer.class);
        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class).setup();
        // Written after SplashActivity is set up and before MainActivity is built, so MainActivity
        // reads these two values when it starts.
        CommonMethods.editor.putInt("inappreview", 1).putInt("applaunched", 4).commit();
        // The splash stays paused while the other screens run. Resuming it later is what leads to
        // the exit-ad log lines.
        splash.pause();
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class, new Intent(app, MainActivity.class)).setup();
        MessageActivity golden = openList(5, 1);   // rows 1..4 are mids 57..60, locked
        idleFor(Duration.ofMinutes(61));   // the interstitial delay has passed and every ad has expired

        RecyclerView rows = golden.findViewById(R.id.message_view);
        View cover57 = rows.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.lock);
        // The first tap meets the expired ad, so "premium57" stays false. The second tap gets the
        // replacement ad and unlocks mid 57.
        cover57.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(CommonMethods.sharedPreferences.getBoolean("premium57", false));
        cover57.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(CommonMethods.sharedPreferences.getBoolean("premium57", false));

        // Leaving the list tries the expired interstitial, which logs one failure.
        golden.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, logged("Ad failed to show."));
        idleFor(Duration.ofSeconds(15));   // the next interstitial and its new delay
        // Opening and leaving another list after the 15 seconds shows the replacement interstitial
        // exactly once.
        openList(2, 0).onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, logged("Ad showed fullscreen content."));

        // Backing out of MainActivity and resuming the splash logs one exit-ad failure. A second
        // MainActivity then logs one successful exit ad.
        main.get().onBackPressed();
        splash.resume();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, logged("Exit Ad failed to show."));
        splash.pause();
        Robolectric.buildActivity(MainActivity.class, new Intent(app, MainActivity.class)).setup().get().onBackPressed();
        splash.resume();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, logged("Exit Ad showed fullscreen content."));
    }
}
