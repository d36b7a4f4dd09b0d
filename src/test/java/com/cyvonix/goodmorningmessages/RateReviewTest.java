/*
 * Robolectric tests of what happens when the user leaves a screen: either a rate dialog or an
 * in-app review is shown, driven by the SharedPreferences counters "applaunched", "rateagain" and
 * "inappreview". Before each test, startApp clears the CommonMethods statics and starts
 * MainActivity. Helpers open screens with the same extras the adapters pass. leave presses the
 * back button and returns the latest dialog, and rate picks stars and presses OK, returning the
 * intent that was started. Tests seed the counters with commit, then check whether leaving shows
 * the dialog, finishes the activity or opens the store or a mail chooser.
 */
package com.cyvonix.goodmorningmessages;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.widget.RatingBar;

import androidx.lifecycle.ProcessLifecycleOwnerInitializer;
import androidx.recyclerview.widget.RecyclerView;

import com.cyvonix.goodmorningmessages.activity.FavoriteActivity;
import com.cyvonix.goodmorningmessages.activity.GifFavoriteActivity;
import com.cyvonix.goodmorningmessages.activity.GifViewActivity;
import com.cyvonix.goodmorningmessages.activity.MainActivity;
import com.cyvonix.goodmorningmessages.activity.MessageActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class RateReviewTest {

    /**
     * The store URI that 4 and 5 stars open.
     */
    private static final String MARKET = "market://details?id=com.cyvonix.goodmorningmessages";
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * The tests seed and read the counters here; commit writes them before the next activity reads
     * them.
     */
    private final SharedPreferences prefs = app.getSharedPreferences("MYPREFERENCE", Context.MODE_PRIVATE);

    private MainActivity main;

    @Before
    public void startApp() {
        // Statics would keep the previous test's preferences and rate dialog.
        CommonMethods.sharedPreferences = null;
        CommonMethods.dialogR = null;
        // Registers the lifecycle library's initializer before any activity starts.
        Robolectric.setupContentProvider(ProcessLifecycleOwnerInitializer.class);
        // Granted up front, so MainActivity starts as if notifications were already allowed.
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
        main = Robolectric.buildActivity(MainActivity.class).setup().get(); // copies the databases
        idle();
    }

    /**
     * Robolectric's main looper is paused, so posted work (ad callbacks, review results) runs only
     * when this drains the queue.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The first category's messages, as CategoryAdapter starts them. */
    private ActivityController<MessageActivity> messages() {
        // Returns the controller without starting it, so one test can run the lifecycle step by
        // step and skip idle.
        return Robolectric.buildActivity(MessageActivity.class, new Intent(app, MessageActivity.class)
                .putExtra("istop100", false).putExtra("cid", 1).putExtra("premium", 0));
    }

    private MessageActivity openMessages() {
        MessageActivity a = messages().setup().get();
        idle();
        return a;
    }

    /** Opens the Sunrise GIFs as GifSubCategoryAdapter does. */
    private GifViewActivity openGifs() {
        Intent intent = new Intent(app, GifViewActivity.class).putExtra("subcategory", "Sunrise Gifs")
                .putExtra("LoadActivity", "Loadgifs").putExtra("gifnew", 0).putExtra("title", "Sunrise ");
        GifViewActivity a = Robolectric.buildActivity(GifViewActivity.class, intent).setup().get();
        idle();
        return a;
    }

    /**
     * Returns null if no dialog has been shown in this test, and the same kept instance when an
     * earlier leave showed one.
     */
    private static Dialog leave(Activity a) {
        a.findViewById(R.id.back_button).performClick();
        return ShadowDialog.getLatestDialog();
    }

    /**
     * Returns null when the press starts nothing, as with 0 stars.
     */
    private static Intent rate(Activity a, Dialog d, float stars) {
        ((RatingBar) d.findViewById(R.id.ratingBar)).setRating(stars);
        d.findViewById(R.id.ok_rate).performClick();
        return shadowOf(a).getNextStartedActivity();
    }

    private static String mailTo(Intent chooser) {
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // Returns the first recipient of the mail intent wrapped in the chooser.
        return ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringArrayExtra(Intent.EXTRA_EMAIL)[0];
    }

    @Test
    public void leavingMessageListShowsRateDialogByCounters() {
        prefs.edit().putInt("inappreview", 2).commit(); // past the first in-app review
        MessageActivity first = openMessages();
        Dialog d = leave(first);
        assertTrue(d.isShowing());
        // The first leave raised applaunched from 0 to 1.
        assertEquals(1, prefs.getInt("applaunched", 0));
        d.findViewById(R.id.maybe_rate).performClick();
        assertFalse(d.isShowing());
        assertTrue(first.isFinishing());
        // Maybe later closes the dialog, finishes the list and counts rateagain up to 1.
        assertEquals(1, prefs.getInt("rateagain", 0));

        MessageActivity second = openMessages();
        // The second leave gets back the same dialog without showing it, and the list finishes at
        // once.
        assertSame(d, leave(second));
        assertTrue(second.isFinishing());

        prefs.edit().putInt("rateagain", 12).commit(); // as after eleven saves and shares
        MessageActivity third = openMessages();
        RecyclerView list = third.findViewById(R.id.message_view);
        // Saving the first row counts rateagain from 12 to 13.
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.download).performClick();
        assertEquals(13, prefs.getInt("rateagain", 0));
        assertTrue(leave(third).isShowing());
        assertFalse(third.isFinishing());
        // At 13, leaving shows the dialog, keeps the list open and resets rateagain to 0.
        assertEquals(0, prefs.getInt("rateagain", -1));
    }

    @Test
    public void favouritesShowRateDialogOnFirstLeaveOnly() {
        FavoriteActivity fav = Robolectric.buildActivity(FavoriteActivity.class).setup().get();
        Dialog d = leave(fav);
        assertTrue(d.isShowing());
        // The default of 8 proves that the first leave wrote 0 rather than left the key unset.
        assertEquals(0, prefs.getInt("rateagain", 8));
        d.findViewById(R.id.maybe_rate).performClick();
        assertFalse(d.isShowing());
        assertTrue(fav.isFinishing());

        FavoriteActivity again = Robolectric.buildActivity(FavoriteActivity.class).setup().get();
        // Leaving a second time shows no dialog and finishes at once.
        assertSame(d, leave(again));
        assertTrue(again.isFinishing());
    }

    @Test
    public void starsOpenStoreOrMailAndZeroShakes() {
        // MainActivity's dialog (the drawer's Rate App row) stays open, so it answers all three ways.
        ((RecyclerView) main.findViewById(R.id.drawer_recycler)).getChildAt(2).performClick();
        Dialog d = ShadowDialog.getLatestDialog();
        // 0 stars starts nothing and sets an animation on the bar.
        assertNull(rate(main, d, 0));
        assertNotNull(d.findViewById(R.id.ratingBar).getAnimation());
        // In these cases 4 and 5 stars open the store, while 1, 2 and 3 open a mail chooser; each
        // screen addresses a different mailbox.
        assertEquals(MARKET, rate(main, d, 4).getDataString());
        assertEquals("support@appmaker.example", mailTo(rate(main, d, 2)));
        d.findViewById(R.id.maybe_rate).performClick();
        assertFalse(d.isShowing());

        FavoriteActivity fav = Robolectric.buildActivity(FavoriteActivity.class).setup().get();
        assertEquals(MARKET, rate(fav, leave(fav), 5).getDataString());
        assertTrue(fav.isFinishing());

        GifFavoriteActivity gifFav = Robolectric.buildActivity(GifFavoriteActivity.class,
                new Intent(app, GifFavoriteActivity.class).putExtra("LoadActivity", "Loadgifs")).setup().get();
        prefs.edit().putInt("rateagain", 8).commit();
        assertEquals("support@company.example", mailTo(rate(gifFav, leave(gifFav), 3)));

        // inappreview 2 keeps the review away, and applaunched 0 makes this the first leave that
        // shows the dialog.
        prefs.edit().putInt("inappreview", 2).putInt("applaunched", 0).commit();
        MessageActivity messages = openMessages();
        assertEquals("support@developer.example", mailTo(rate(messages, leave(messages), 1)));
        assertTrue(messages.isFinishing());
    }

    @Test
    public void firstAndSeventhOpeningLaunchInAppReview() {
        // Opening counts inappreview from 0 to 1 and asks for the review, so leaving shows no
        // dialog and waits.
        prefs.edit().putInt("applaunched", 1).commit();
        MessageActivity first = openMessages();
        assertEquals(1, prefs.getInt("inappreview", 0));
        assertNull(leave(first));
        assertFalse(first.isFinishing());
        idle(); // the review flow completes and closes the list
        assertTrue(first.isFinishing());

        // 5 becomes 6 on this opening: no review.
        prefs.edit().putInt("inappreview", 5).commit();
        GifViewActivity sixth = openGifs();
        assertNull(leave(sixth));
        assertTrue(sixth.isFinishing()); // no review: leaves at once

        GifViewActivity seventh = openGifs();
        assertNull(leave(seventh));
        assertFalse(seventh.isFinishing());
        idle();
        assertTrue(seventh.isFinishing());
        // The seventh opening asked for the review and set the counter back to 1.
        assertEquals(1, prefs.getInt("inappreview", 0));
    }

    @Test
    public void leavingBeforeReviewIsAtHandShowsRateDialog() {
        // There is no idle, so the posted review request has not run and back falls back to the
        // dialog.
        MessageActivity a = messages().create().start().resume().get();
        a.onBackPressed(); // the review request has not completed yet
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertFalse(a.isFinishing());
    }
}
