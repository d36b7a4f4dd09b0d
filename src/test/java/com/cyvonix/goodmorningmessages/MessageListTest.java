/*
 * Checks the message list screen: text, card backgrounds, lock covers, the favourite heart and the
 * copy button. open builds MainActivity and then the MessageActivity that a grid tile's tap
 * starts, and returns its RecyclerView. row scrolls to a position and lays it out. favourite reads
 * the favourite column straight from the app's GoodMorning SQLite database, and heartIs compares
 * the row's heart image with a drawable by pixels. The favourite test opens the list twice to show
 * the mark survives a fresh start.
 */
package com.cyvonix.goodmorningmessages;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.lifecycle.ProcessLifecycleOwnerInitializer;
import androidx.recyclerview.widget.RecyclerView;

import com.cyvonix.goodmorningmessages.activity.MainActivity;
import com.cyvonix.goodmorningmessages.activity.MessageActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;
import java.util.concurrent.TimeUnit;

/**
 * Native graphics mode gives real bitmap pixels, which heartIs's sameAs comparison and the
 * background check rely on.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@RunWith(RobolectricTestRunner.class)
public class MessageListTest {

    // Starts MainActivity as the splash does and opens the list the way a tap on grid tile `tile` does.
    private static RecyclerView open(int tile) {
        Robolectric.setupContentProvider(ProcessLifecycleOwnerInitializer.class);
        MainActivity main = Robolectric.buildActivity(MainActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)).setup().get();
        RecyclerView grid = main.findViewById(R.id.categorygrid);
        // The click goes to the tile's grid_card; Robolectric only records the started
        // MessageActivity, so it is built from the queued intent on the next line.
        grid.findViewHolderForAdapterPosition(tile).itemView.findViewById(R.id.grid_card).performClick();
        MessageActivity list = Robolectric.buildActivity(MessageActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        return list.findViewById(R.id.message_view);
    }

    private static View row(RecyclerView list, int position) {
        list.scrollToPosition(position);
        // Runs 50 ms of main-looper time so the layout pass posted by the scroll happens and the
        // holder for position exists.
        ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /**
     * Opens the database read-only at the app's own path and reads the row for mid; assertTrue
     * fails the test if no row exists. try-with-resources closes cursor and database.
     */
    private static int favourite(Context context, int mid) {
        try (SQLiteDatabase db = SQLiteDatabase.openDatabase(context.getDatabasePath("GoodMorning").getPath(), null, SQLiteDatabase.OPEN_READONLY);
             Cursor c = db.rawQuery("select favourite from messages where mid=?", new String[]{String.valueOf(mid)})) {
            assertTrue(c.moveToFirst());
            return c.getInt(0);
        }
    }

    private static boolean heartIs(View row, int drawable) {
        BitmapDrawable shown = (BitmapDrawable) ((ImageView) row.findViewById(R.id.favorite)).getDrawable();
        // sameAs compares dimensions, config and every pixel, so this holds only if the view shows
        // exactly that drawable's bitmap.
        return shown.getBitmap().sameAs(((BitmapDrawable) ContextCompat.getDrawable(row.getContext(), drawable)).getBitmap());
    }

    @Test
    public void listShowsMessagesOverBackgroundsAndCoversLockedOnesUntilUnlocked() throws Exception {
        // Tile 1 opens Sunrise Wishes, as the title check below confirms.
        RecyclerView list = open(1);
        Context ctx = list.getContext();
        // The promo rows may already be in when the feed answers at once; the messages are 40.
        assertEquals(40, ((MessageActivity) ctx).mRecyclerViewItems.stream().filter(item -> !(item instanceof HashMap)).count());
        assertEquals("Sunrise Wishes", ((TextView) ((android.app.Activity) ctx).findViewById(R.id.action_bar_title)).getText().toString());
        TextView first = row(list, 0).findViewById(R.id.lblLetterText);
        // The card background is set later, so this waits up to about ten seconds, idling the main
        // looper each round, for it to appear.
        for (int w = 0; w < 100 && first.getBackground() == null; w++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(first.getBackground() instanceof BitmapDrawable);
        assertEquals("Good morning! May the first light of today fill your heart with calm and hope.", first.getText().toString());
        assertEquals(View.INVISIBLE, row(list, 0).findViewById(R.id.lock).getVisibility());
        // mid 4 is locked in its category; a stored unlock under general + id removes the cover.
        assertEquals("The sun is up and so are new chances. Have a wonderful morning!",
                ((TextView) row(list, 3).findViewById(R.id.lblLetterText)).getText().toString());
        assertEquals(View.VISIBLE, row(list, 3).findViewById(R.id.lock).getVisibility());
        CommonMethods.editor.putBoolean("general4", true).commit();
        // Rebinding makes the adapter read the stored unlock again, which hides row 3's cover.
        list.getAdapter().notifyDataSetChanged();
        assertEquals(View.INVISIBLE, row(list, 3).findViewById(R.id.lock).getVisibility());

        // Top 100: its own lock column (mid 15 is locked only there), HTML shown as plain text.
        list = open(3);
        // open runs again from the start, with a new MainActivity and a new list for tile 3.
        assertEquals(12, list.getAdapter().getItemCount());
        // The newline comes from the HTML break stored in mid 6, turned into plain text.
        assertEquals("Good morning!\nEvery sunrise is a fresh page. Write something lovely on it.",
                ((TextView) row(list, 1).findViewById(R.id.lblLetterText)).getText().toString());
        assertEquals(View.INVISIBLE, row(list, 1).findViewById(R.id.lock).getVisibility());
        assertEquals(View.VISIBLE, row(list, 3).findViewById(R.id.lock).getVisibility());
    }

    @Test
    public void heartTogglesTheFavouriteRowIconAndToast() {
        RecyclerView list = open(3); // Top 100, row 0 is mid 2
        Context ctx = list.getContext();
        // The tap sets favourite to 1 for mid 2; one second of looper time lets the write, icon
        // swap and toast run before the checks.
        row(list, 0).findViewById(R.id.favorite).performClick();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals(1, favourite(ctx, 2));
        assertTrue(heartIs(row(list, 0), R.drawable.ic_fav_fill));
        assertEquals(ctx.getString(R.string.marked), ShadowToast.getTextOfLatestToast());

        // The next start copies the database again and keeps the mark.
        list = open(3);
        assertEquals(1, favourite(ctx, 2));
        assertTrue(heartIs(row(list, 0), R.drawable.ic_fav_fill));
        // A second tap on the reloaded row reverses the mark: 0 in the database, blank heart,
        // unmarked toast.
        row(list, 0).findViewById(R.id.favorite).performClick();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals(0, favourite(ctx, 2));
        assertTrue(heartIs(row(list, 0), R.drawable.ic_fav_blank));
        assertEquals(ctx.getString(R.string.unmarked), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void copyPutsPlainTextShareLineAndStoreLinkOnTheClipboard() {
        RecyclerView list = open(3); // Top 100, row 1 is mid 6, stored with a <br>
        Context ctx = list.getContext();
        row(list, 1).findViewById(R.id.copy).performClick();
        String clip = ((ClipboardManager) ctx.getSystemService(Context.CLIPBOARD_SERVICE)).getPrimaryClip().getItemAt(0).getText().toString();
        // Whitespace runs are collapsed to one space, so the check does not depend on how the
        // break turned into line breaks.
        assertTrue(clip, clip.replaceAll("\\s+", " ").startsWith("Good morning! Every sunrise is a fresh page. Write something lovely on it. "));
        // The clip ends with a newline, the share message, another newline and the app's store
        // link.
        assertTrue(clip, clip.endsWith("\n" + ctx.getString(R.string.sharemsg)
                + "\nhttps://play.google.com/store/apps/details?id=com.cyvonix.goodmorningmessages"));
        assertFalse(clip, clip.contains("<br>"));
        assertEquals("Copied to Clipboard", ShadowToast.getTextOfLatestToast());
    }
}
