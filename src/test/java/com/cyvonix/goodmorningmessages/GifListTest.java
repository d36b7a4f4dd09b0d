/*
 * Robolectric tests of GifViewActivity for an old category (Sunrise) and a new one (Sparkle). The
 * tests check the row count, the title and the Glide GIF loading. They also check which rows are
 * locked and the effect of each lock on the download button. Tapping the heart writes the favorite
 * column of messages or newgifs, and a rewarded ad unlocks a locked GIF so that it stays unlocked
 * in a new activity. openList reaches the screen the way the app does. row scrolls to a position
 * before reading a view from it, and favourite reads a value back from "gmgif.db".
 */
package com.cyvonix.goodmorningmessages;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import androidx.lifecycle.ProcessLifecycleOwnerInitializer;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.cyvonix.goodmorningmessages.activity.GifSubCategoryActivity;
import com.cyvonix.goodmorningmessages.activity.GifViewActivity;
import com.cyvonix.goodmorningmessages.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class GifListTest {

    // Opens the GIF list of the row'th category as the app does: grid GIF tile, then a category tap.
    private ActivityController<GifViewActivity> openList(int row) {
        CommonMethods.sharedPreferences = null; // static: would still hold the previous test method's context
        Robolectric.setupContentProvider(ProcessLifecycleOwnerInitializer.class);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView grid = main.findViewById(R.id.categorygrid);
        grid.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.grid_card).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        GifSubCategoryActivity subs = Robolectric.buildActivity(GifSubCategoryActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView list = subs.findViewById(R.id.subcategory_recyclerview);
        // The row index selects the subcategory: 0 is Sparkle and 1 is Sunrise.
        list.findViewHolderForAdapterPosition(row).itemView.performClick();
        // The controller is returned rather than the activity, so a test can pause and resume it.
        ActivityController<GifViewActivity> c = Robolectric.buildActivity(GifViewActivity.class, shadowOf(subs).getNextStartedActivity()).setup();
        shadowOf(Looper.getMainLooper()).idle();
        return c;
    }

    private static View row(GifViewActivity a, int pos, int id) {
        RecyclerView rv = a.findViewById(R.id.gifview_recyclerview);
        // Scrolls and idles first, because findViewHolderForAdapterPosition returns null for a row
        // that is not bound.
        rv.scrollToPosition(pos);
        shadowOf(Looper.getMainLooper()).idle();
        return rv.findViewHolderForAdapterPosition(pos).itemView.findViewById(id);
    }

    private static int favourite(GifViewActivity a, String sql, int id) {
        SQLiteDatabase db = SQLiteDatabase.openDatabase(a.getDatabasePath("gmgif.db").getPath(), null, SQLiteDatabase.OPEN_READONLY);
        // Reads the first column of the first row. If no row matches, moveToFirst fails and getInt
        // throws. The cursor closes before the database does.
        try (Cursor c = db.rawQuery(sql, new String[]{String.valueOf(id)})) {
            c.moveToFirst();
            return c.getInt(0);
        } finally {
            db.close();
        }
    }

    @Test
    public void oldCategoryLoadsGifsLocksEveryFourthAndTogglesFavourite() throws Exception {
        GifViewActivity a = openList(1).get(); // Sunrise: 101..105
        RecyclerView rv = a.findViewById(R.id.gifview_recyclerview);
        assertEquals(5, rv.getAdapter().getItemCount());
        assertEquals("Sunrise", ((android.widget.TextView) a.findViewById(R.id.action_bar_title)).getText().toString().trim());
        ImageView gif = (ImageView) row(a, 0, R.id.gif_imageview);
        for (int i = 0; i < 100 && !(gif.getDrawable() instanceof GifDrawable); i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(gif.getDrawable() instanceof GifDrawable);
        // Rows 0 and 4 are unlocked, while row 3 (GIF 104) is locked and its download button is
        // hidden.
        assertEquals(View.INVISIBLE, row(a, 0, R.id.gif_lock).getVisibility());
        assertEquals(View.VISIBLE, row(a, 3, R.id.gif_lock).getVisibility());
        assertEquals(View.INVISIBLE, row(a, 3, R.id.gif_download).getVisibility());
        assertEquals(View.INVISIBLE, row(a, 4, R.id.gif_lock).getVisibility());

        String sql = "select favorite from messages where messageid = ?";
        // Two taps on the same heart set messageid 101 to 1 and then back to 0. Each tap is
        // followed by a one-second idle before the read.
        row(a, 0, R.id.gif_favorite).performClick();
        ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
        assertEquals(1, favourite(a, sql, 101));
        row(a, 0, R.id.gif_favorite).performClick();
        ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
        assertEquals(0, favourite(a, sql, 101));
    }

    @Test
    public void newCategoryLocksByColumnAndTogglesNewgifsFavourite() {
        GifViewActivity a = openList(0).get(); // Sparkle: 501..506, 503 and 505 locked
        assertEquals(6, ((RecyclerView) a.findViewById(R.id.gifview_recyclerview)).getAdapter().getItemCount());
        // Expected lock state by position: positions 2 and 4 are GIFs 503 and 505.
        int[] lock = {View.INVISIBLE, View.INVISIBLE, View.VISIBLE, View.INVISIBLE, View.VISIBLE, View.INVISIBLE};
        for (int i = 0; i < lock.length; i++) assertEquals("row " + i, lock[i], row(a, i, R.id.gif_lock).getVisibility());
        // Row 2 is gid 503. Its heart writes newgifs, and messageid 103 in messages stays 0.
        row(a, 2, R.id.gif_favorite).performClick();
        ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
        assertEquals(1, favourite(a, "select favorite from newgifs where gid = ?", 503));
        assertEquals(0, favourite(a, "select favorite from messages where messageid = ?", 103));
    }

    @Test
    public void rewardedAdUnlocksLockedGif() {
        ActivityController<GifViewActivity> c = openList(1);
        GifViewActivity a = c.get();
        assertEquals(View.VISIBLE, row(a, 3, R.id.gif_lock).getVisibility());
        // Tapping the lock runs the rewarded ad, which stores "gif_104" in "MYPREFERENCE_GIF".
        row(a, 3, R.id.gif_lock).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(a.getSharedPreferences("MYPREFERENCE_GIF", 0).getBoolean("gif_104", false));
        c.pause().resume(); // the ad's screen covered the list and left
        // After the resume, row 3 shows no lock and its download button is visible.
        assertEquals(View.INVISIBLE, row(a, 3, R.id.gif_lock).getVisibility());
        assertEquals(View.VISIBLE, row(a, 3, R.id.gif_download).getVisibility());
        // A new activity built from the same intent also shows GIF 104 unlocked.
        GifViewActivity again = Robolectric.buildActivity(GifViewActivity.class, a.getIntent()).setup().get();
        assertEquals(View.INVISIBLE, row(again, 3, R.id.gif_lock).getVisibility());
    }
}
