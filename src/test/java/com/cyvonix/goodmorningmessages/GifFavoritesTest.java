/*
 * Robolectric test of GifFavoriteActivity. It marks favourites directly in "gmgif.db": two rows in
 * messages and one in newgifs. It reaches the screen through the GIF tile and fav_button, and
 * checks that all three are listed with the newgifs row first and that a GIF drawable loads. It
 * then removes the rows and checks both tables, the adapter count and the empty label after each
 * step.
 */
package com.cyvonix.goodmorningmessages;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import androidx.lifecycle.ProcessLifecycleOwnerInitializer;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.cyvonix.goodmorningmessages.activity.GifFavoriteActivity;
import com.cyvonix.goodmorningmessages.activity.GifSubCategoryActivity;
import com.cyvonix.goodmorningmessages.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class GifFavoritesTest {

    @Test
    @Config(qualifiers = "h2000dp")   // a tall screen: the rows tapped together are all on it
    public void listsNewThenOldFavouritesAndRemovesThem() throws Exception {
        Robolectric.setupContentProvider(ProcessLifecycleOwnerInitializer.class);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // Writes the favourites before the screen opens, so the first load lists them. Two of the
        // ids are in messages and one is in newgifs.
        SQLiteDatabase db = SQLiteDatabase.openDatabase(main.getDatabasePath("gmgif.db").getPath(), null, SQLiteDatabase.OPEN_READWRITE);
        db.execSQL("update messages set favorite = 1 where messageid in (?, ?)", new Object[]{101, 102});
        db.execSQL("update newgifs set favorite = 1 where gid = ?", new Object[]{502});

        RecyclerView grid = main.findViewById(R.id.categorygrid);
        grid.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.grid_card).performClick();
        GifSubCategoryActivity subs = Robolectric.buildActivity(GifSubCategoryActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        subs.findViewById(R.id.fav_button).performClick();
        Intent intent = shadowOf(subs).getNextStartedActivity();
        GifFavoriteActivity fav = Robolectric.buildActivity(GifFavoriteActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView rv = fav.findViewById(R.id.gifview_recyclerview);
        View empty = fav.findViewById(R.id.nogiffav);
        // 2 from messages plus 1 from newgifs gives 3 rows. The empty label must not be VISIBLE.
        assertEquals(3, rv.getAdapter().getItemCount());
        assertNotEquals(View.VISIBLE, empty.getVisibility());
        ImageView gif = rv.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.gif_imageview);
        // Polls for up to about ten seconds (100 tries of 100 ms) while Glide decodes the GIF off
        // the main thread.
        for (int i = 0; i < 100 && !(gif.getDrawable() instanceof GifDrawable); i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(gif.getDrawable() instanceof GifDrawable);

        // The first row is the newer GIF 502: removing it clears newgifs, not messages.
        rv.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.gif_favorite).performClick();
        // The one-second idle lets the removal finish before the tables and the adapter are
        // checked.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals(0, count(db, "select count(*) from newgifs where favorite = 1"));
        assertEquals(2, count(db, "select count(*) from messages where favorite = 1"));
        assertEquals(2, rv.getAdapter().getItemCount());
        assertNotEquals(View.VISIBLE, empty.getVisibility());

        // Two quick taps, the second before the first row's animation ends: each removes its own GIF.
        rv.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.gif_favorite).performClick();
        // Position 1 is tapped before any idle, so both taps land while the first removal is still
        // pending.
        rv.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.gif_favorite).performClick();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals(0, count(db, "select count(*) from messages where favorite = 1"));
        assertEquals(0, rv.getAdapter().getItemCount());
        assertEquals(View.VISIBLE, empty.getVisibility());
        db.close();
    }

    /**
     * Runs a single-value query and narrows the long result to int.
     */
    private static int count(SQLiteDatabase db, String sql) {
        return (int) android.database.DatabaseUtils.longForQuery(db, sql, null);
    }
}
