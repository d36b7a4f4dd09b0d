/*
 * A single Robolectric test of the favourites screen. It marks three messages in one category
 * list, opens FavoriteActivity from that list's fav_button, and then uses the first row's copy,
 * download and share actions. The copy goes to the clipboard, the download to a MediaStore insert,
 * and the share to a chooser intent. It then unmarks rows, singly and with two quick taps, until
 * the list is empty and the nofav label shows. Finally it reads the "GoodMorning" database to
 * confirm that no message is still marked as a favourite.
 */
package com.cyvonix.goodmorningmessages;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.TextView;

import androidx.lifecycle.ProcessLifecycleOwnerInitializer;
import androidx.recyclerview.widget.RecyclerView;

import com.cyvonix.goodmorningmessages.activity.FavoriteActivity;
import com.cyvonix.goodmorningmessages.activity.MainActivity;
import com.cyvonix.goodmorningmessages.activity.MessageActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/** The favourites screen lists the marked messages, copies, saves, shares and unmarks them. */
@RunWith(RobolectricTestRunner.class)
public class FavoritesTest {

    @Test
    @Config(qualifiers = "h2000dp")   // a tall screen: the rows tapped together are all on it
    public void favouritesListCopySaveShareAndUnmark() throws Exception {
        Robolectric.setupContentProvider(ProcessLifecycleOwnerInitializer.class);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Intent tile = new Intent(main, MessageActivity.class).putExtra("cid", 4).putExtra("premium", 0).putExtra("istop100", false);
        MessageActivity friendship = Robolectric.buildActivity(MessageActivity.class, tile).setup().get();   // mids 51..55
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView messages = friendship.findViewById(R.id.message_view);
        for (int p = 0; p < 3; p++) {   // mark 51, 52 and 53 with the heart
            messages.findViewHolderForAdapterPosition(p).itemView.findViewById(R.id.favorite).performClick();
            // Each one-second idle lets the previous heart's handling finish before the next tap.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        }
        friendship.findViewById(R.id.fav_button).performClick();
        // Builds FavoriteActivity from the exact intent the fav_button click started.
        FavoriteActivity fav = Robolectric.buildActivity(FavoriteActivity.class, shadowOf(friendship).getNextStartedActivity()).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView list = fav.findViewById(R.id.fav_listview);
        TextView none = fav.findViewById(R.id.nofav);
        // The three marked messages appear, and the empty label is hidden with INVISIBLE, not
        // GONE.
        assertEquals(3, list.getAdapter().getItemCount());
        assertEquals(View.INVISIBLE, none.getVisibility());

        View row = list.findViewHolderForAdapterPosition(0).itemView;
        row.findViewById(R.id.copy).performClick();
        String clip = ((ClipboardManager) fav.getSystemService(Context.CLIPBOARD_SERVICE)).getPrimaryClip().getItemAt(0).getText().toString();
        // Only a prefix is compared, because the copied text may have more appended after the
        // message text.
        assertTrue(clip.startsWith(((TextView) row.findViewById(R.id.lblLetterText)).getText().toString()));
        row.findViewById(R.id.download).performClick();
        // The first insert the shadow resolver recorded is the saved image. Its display name is
        // the mid followed by ".jpg".
        ShadowContentResolver.InsertStatement saved = shadowOf(fav.getContentResolver()).getInsertStatements().get(0);
        assertEquals("51.jpg", saved.getContentValues().getAsString(MediaStore.MediaColumns.DISPLAY_NAME));
        assertEquals(fav.getString(R.string.imgsaved), ShadowToast.getTextOfLatestToast());
        row.findViewById(R.id.share).performClick();
        Intent chooser = null;
        for (int i = 0; i < 100 && chooser == null; i++) {   // Glide hands the bitmap back from its own thread
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
            chooser = shadowOf(fav).getNextStartedActivity();
        }
        // If the loop ends without a chooser, chooser stays null and this line throws, failing the
        // test.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(send.getParcelableExtra(Intent.EXTRA_STREAM).toString().endsWith("/51.jpg"));

        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.favorite).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // One row is gone and the "unmarked" toast shows.
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals(fav.getString(R.string.unmarked), ShadowToast.getTextOfLatestToast());
        // Two quick taps, the second before the first row's animation ends: each unmarks its own row.
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.favorite).performClick();
        list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.favorite).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(0, list.getAdapter().getItemCount());
        assertEquals(View.VISIBLE, none.getVisibility());
        // Opened read-only after all taps, so the check sees what the activity wrote: no message
        // may still have favourite=1.
        SQLiteDatabase db = SQLiteDatabase.openDatabase(fav.getDatabasePath("GoodMorning").getPath(), null, SQLiteDatabase.OPEN_READONLY);
        try (Cursor marked = db.rawQuery("select mid from messages where favourite=1", null)) {
            assertEquals(0, marked.getCount());
        }
        db.close();
    }
}
