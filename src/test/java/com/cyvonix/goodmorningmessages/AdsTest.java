/*
 * Robolectric tests that drive the app's activities and check ad and analytics behaviour through
 * the messages the app logs, read per tag from ShadowLog. The first test follows the interstitial
 * delay over repeated exits from a message list, then checks the exit ad on returning to the
 * splash screen. The second opens each content screen and checks that the native slot fails and a
 * banner takes its place. The third checks that tracked events reach both analytics tags. Before
 * each test the static preferences are reset and ProcessLifecycleOwner is set up.
 */
package com.cyvonix.goodmorningmessages;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.LinearLayout;

import androidx.lifecycle.ProcessLifecycleOwnerInitializer;
import androidx.recyclerview.widget.RecyclerView;

import com.cyvonix.goodmorningmessages.activity.FavoriteActivity;
import com.cyvonix.goodmorningmessages.activity.GifFavoriteActivity;
import com.cyvonix.goodmorningmessages.activity.GifSubCategoryActivity;
import com.cyvonix.goodmorningmessages.activity.GifViewActivity;
import com.cyvonix.goodmorningmessages.activity.MainActivity;
import com.cyvonix.goodmorningmessages.activity.MessageActivity;
import com.cyvonix.goodmorningmessages.activity.SplashActivity;
import com.cyvonix.goodmorningmessages.ads.Ads_Interstitial;
import com.google.android.gms.ads.AdView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;
import java.util.List;
import java.util.stream.Collectors;

/** Interstitials, native then banner slots, and analytics. */
@RunWith(RobolectricTestRunner.class)
public class AdsTest {

    /**
     * The application of the current test; Robolectric makes a new one for each test.
     */
    private final Context app = RuntimeEnvironment.getApplication();

    @Before
    public void freshPreferences() {
        // The app keeps its preferences in a static meant to last the process; each test has a new app.
        CommonMethods.sharedPreferences = null;
        // Sets up ProcessLifecycleOwner, whose lifecycle AppOpenManager observes; on a device a
        // content provider does this.
        Robolectric.setupContentProvider(ProcessLifecycleOwnerInitializer.class);
    }

    private static List<String> logs(String tag) {
        return ShadowLog.getLogsForTag(tag).stream().map(l -> l.msg).collect(Collectors.toList());
    }

    private static long shown(String message) {
        // Counts exact matches among all lines logged under the interstitial tag in this test, so
        // within a test the value never falls.
        return logs(Ads_Interstitial.INSTANCE.tag).stream().filter(message::equals).count();
    }

    private static void idleFor(int seconds) {
        // Advances the main looper's clock and runs the tasks that fall due, including the
        // interstitial delay.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    /** Opens a message list as a category tile does and leaves it with its back button. */
    private long leaveList() {
        // The extras a message list needs: cid 2, not premium, and not the top 100 list.
        Intent intent = new Intent(app, MessageActivity.class).putExtra("cid", 2).putExtra("premium", 0)
                .putExtra("istop100", false);
        Robolectric.buildActivity(MessageActivity.class, intent).setup().get()
                .findViewById(R.id.back_button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Returns the running total, so a caller learns whether this exit showed an interstitial
        // by comparing it with the previous total.
        return shown("Ad showed fullscreen content.");
    }

    @Test
    public void interstitialWaitsForItsDelayAndExitOneShowsOnSplash() {
        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class).setup();
        // The ads SDK is initialised: both interstitials are loaded and the delay (30 s, first launch) runs.
        assertTrue(Ads_Interstitial.startbool);
        assertNotNull(Ads_Interstitial.interstitial);
        // Not a first open (that one asks for a review), and from now on not one of the first three launches.
        CommonMethods.editor.putInt("inappreview", 1).putInt("applaunched", 4).commit();
        splash.pause();
        MainActivity main = Robolectric.buildActivity(MainActivity.class, new Intent(app, MainActivity.class)).setup().get();
        // After 29 of the 30 seconds the delay is still running, so this exit shows nothing and
        // the total stays 0.
        idleFor(29);
        assertEquals(0, leaveList());
        // One more second ends the delay, and the next exit shows the first interstitial, bringing
        // the total to 1.
        idleFor(1);
        assertEquals(1, leaveList());
        // The next one is loaded, the delay armed again, now 15 s.
        assertNotNull(Ads_Interstitial.interstitial);
        // Straight after a show the delay is armed again, so this exit adds nothing.
        assertEquals(1, leaveList());
        // 14 seconds is one short of the new 15-second delay, so the total is still 1.
        idleFor(14);
        assertEquals(1, leaveList());
        // The fifteenth second ends the delay, and this exit shows the second interstitial,
        // bringing the total to 2.
        idleFor(1);
        assertEquals(2, leaveList());

        // Backing out of MainActivity and resuming the splash screen brings the exit interstitial,
        // which is counted under its own message.
        main.onBackPressed();
        splash.resume();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, shown("Exit Ad showed fullscreen content."));
        // The splash screen's get-started button is visible after the exit ad.
        assertEquals(View.VISIBLE, splash.get().findViewById(R.id.getstarted).getVisibility());
    }

    @Test
    public void everyScreenLoadsTheBannerWhenTheNativeAdFails() {
        // Each intent carries the extras its screen is opened with; the activity class comes from
        // the intent itself, through classOf.
        Intent[] screens = {
                new Intent(app, MainActivity.class),
                new Intent(app, MessageActivity.class).putExtra("cid", 1).putExtra("premium", 0).putExtra("istop100", false),
                new Intent(app, FavoriteActivity.class),
                new Intent(app, GifSubCategoryActivity.class),
                new Intent(app, GifViewActivity.class).putExtra("subcategory", "Sunrise Gifs")
                        .putExtra("LoadActivity", "Loadgifs").putExtra("gifnew", 0).putExtra("title", "Sunrise "),
                new Intent(app, GifFavoriteActivity.class).putExtra("LoadActivity", "Loadgifs"),
        };
        for (Intent intent : screens) {
            // The log is cleared for each screen, so the slot lines counted below belong to that
            // screen only.
            ShadowLog.clear();
            Activity screen = Robolectric.buildActivity(classOf(intent), intent).setup().get();
            shadowOf(Looper.getMainLooper()).idle();
            String name = screen.getClass().getSimpleName();
            List<String> slot = logs("Ads_Banner-NativeBanner");
            // Exactly two slot lines, in this order: the native failure, then the banner load.
            assertEquals(name, 2, slot.size());
            assertTrue(name, slot.get(0).startsWith("NativeBanner - Failed to load native ads"));
            assertEquals(name, "Banner - loaded", slot.get(1));
            LinearLayout banner = screen.findViewById(R.id.adsLayout);
            assertEquals(name, View.VISIBLE, banner.getVisibility());
            assertTrue(name, banner.getChildAt(0) instanceof AdView);
            // The native placeholder is hidden, and the banner layout holds the AdView as its
            // first child.
            assertEquals(name, View.GONE, screen.findViewById(R.id.fl_adplaceholder).getVisibility());
        }
    }

    @SuppressWarnings("unchecked")
    private static Class<Activity> classOf(Intent intent) {
        try {
            // Builds the class from the intent's component name, so the intent array alone lists
            // the screens to test.
            return (Class<Activity>) Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    @Test
    public void everyTrackEventReachesFlurryAndFirebase() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class, new Intent(app, MainActivity.class)).setup().get();
        RecyclerView grid = main.findViewById(R.id.categorygrid);
        // The grid is measured and laid out by hand at 1080 px wide so that its child views exist
        // for the click below.
        grid.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.AT_MOST));
        grid.layout(0, 0, 1080, grid.getMeasuredHeight());
        // Child 1 is the second tile, and the check below expects its category event for Sunrise
        // Wishes.
        grid.getChildAt(1).performClick();
        // Tracked with null parameters; the last check expects these as an empty map.
        MyApplication.eventAnalytics.trackEvent("Splash", null, null, false, false);
        for (String tag : new String[]{"FlurryAgent", "FirebaseAnalytics"}) {
            List<String> events = logs(tag);
            assertTrue(tag + events, events.contains("event=Category params={category=Sunrise Wishes}"));
            // The Splash event must be the last line under each tag, after the category event.
            assertEquals(tag, "event=Splash params={}", events.get(events.size() - 1));
        }
    }
}
