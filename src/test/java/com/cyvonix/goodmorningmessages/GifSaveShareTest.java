/*
 * Walks the app from the main grid into the Sunrise GIF list under Robolectric and checks the save
 * and share buttons on a GIF card. openSunrise builds MainActivity, GifSubCategoryActivity and
 * GifViewActivity in turn, each from the intent the one before it queued, and idles the main
 * looper after each setup so the adapters bind. card scrolls to a row and returns its view.
 * snackbar polls that card for its snackbar, because the GIF bytes arrive on a background thread.
 * Expected bytes come from files under the directory in the stubhosts.root property, and one test
 * swaps that property for an empty directory to force the error path.
 */
package com.cyvonix.goodmorningmessages;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.lifecycle.ProcessLifecycleOwnerInitializer;
import androidx.recyclerview.widget.RecyclerView;

import com.cyvonix.goodmorningmessages.activity.GifSubCategoryActivity;
import com.cyvonix.goodmorningmessages.activity.GifViewActivity;
import com.cyvonix.goodmorningmessages.activity.MainActivity;
import com.google.android.material.snackbar.Snackbar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class GifSaveShareTest {

    // Opens the Sunrise GIF list (101..105) as the app does: grid GIF tile, then the category tap.
    private GifViewActivity openSunrise() {
        CommonMethods.sharedPreferences = null; // static: would still hold the previous test method's context
        // Sets up the provider that initialises the process lifecycle owner, as an app start
        // would, before the first activity is built.
        Robolectric.setupContentProvider(ProcessLifecycleOwnerInitializer.class);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView grid = main.findViewById(R.id.categorygrid);
        // Robolectric records started activities but does not launch them, so the intent this
        // click starts is read back from the shadow and built by hand on the next line.
        grid.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.grid_card).performClick();
        GifSubCategoryActivity subs = Robolectric.buildActivity(GifSubCategoryActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView list = subs.findViewById(R.id.subcategory_recyclerview);
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        GifViewActivity a = Robolectric.buildActivity(GifViewActivity.class, shadowOf(subs).getNextStartedActivity()).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return a;
    }

    /**
     * A RecyclerView only has view holders for rows that are laid out, so this scrolls first and
     * idles to let the layout pass run; without that, findViewHolderForAdapterPosition gives null
     * for off-screen rows.
     */
    private static View card(GifViewActivity a, int pos) {
        RecyclerView rv = a.findViewById(R.id.gifview_recyclerview);
        rv.scrollToPosition(pos);
        shadowOf(Looper.getMainLooper()).idle();
        return rv.findViewHolderForAdapterPosition(pos).itemView;
    }

    // Waits for Glide's download thread, then returns the text of the snackbar shown on the card.
    private static String snackbar(View card) throws InterruptedException {
        // The snackbar is attached to a layout inside the card, so the search looks only through
        // that layout's direct children.
        ViewGroup layout = card.findViewById(R.id.snackbar_messageview);
        // Polls up to 100 rounds of 100 ms, about ten seconds, then returns null, which fails the
        // caller's assertEquals.
        for (int i = 0; i < 100; i++) {
            for (int j = 0; j < layout.getChildCount(); j++) {
                if (layout.getChildAt(j) instanceof Snackbar.SnackbarLayout)
                    return ((TextView) layout.getChildAt(j).findViewById(R.id.snackbar_text)).getText().toString();
            }
            // The sleep gives the download thread time, and the idle then runs whatever it posted
            // to the main thread, such as showing the snackbar.
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return null;
    }

    @Test
    public void saveWritesGifToMediaStoreAndShareOpensChooser() throws Exception {
        GifViewActivity a = openSunrise();
        // Bytes of GIF 101 read straight from the stubhosts.root tree; saving card 0 must write
        // exactly these bytes.
        byte[] gif = Files.readAllBytes(new File(System.getProperty("stubhosts.root"), "www.greetings.example/sunrise/uploads/101-good-morning-sunrise.gif").toPath());
        // One-element array so the anonymous stream's close() can record that the app closed it.
        boolean[] closed = {false};
        ByteArrayOutputStream saved = new ByteArrayOutputStream() {
            @Override
            public void close() {
                closed[0] = true;
            }
        };
        // Robolectric's content resolver hands out this stream for the .../1 images URI that the
        // save is expected to open, so whatever the app writes lands in saved.
        shadowOf(a.getContentResolver()).registerOutputStream(Uri.parse(MediaStore.Images.Media.EXTERNAL_CONTENT_URI + "/1"), saved);

        View card = card(a, 0);
        card.findViewById(R.id.gif_download).performClick();
        // Checking the snackbar text first also serves as the wait for the background download.
        assertEquals(a.getString(R.string.gifsaved), snackbar(card));
        assertArrayEquals(gif, saved.toByteArray());
        assertTrue(closed[0]);
        // The first insert's values: a file name made of the GIF id plus .gif, the GIF MIME type,
        // and a Pictures subfolder named after the app.
        ContentValues values = shadowOf(a.getContentResolver()).getInsertStatements().get(0).getContentValues();
        assertEquals("101.gif", values.getAsString(MediaStore.MediaColumns.DISPLAY_NAME));
        assertEquals("image/gif", values.getAsString(MediaStore.MediaColumns.MIME_TYPE));
        assertEquals("Pictures/" + a.getString(R.string.app_name), values.getAsString(MediaStore.MediaColumns.RELATIVE_PATH));

        // Drops activities started earlier so the loop below only picks up what the share click
        // starts.
        shadowOf(a).clearNextStartedActivities();
        card.findViewById(R.id.gif_share).performClick();
        Intent chooser = null;
        // Up to 100 rounds of 100 ms, idling the main looper each time, until the share click has
        // started an activity.
        for (int i = 0; i < 100 && chooser == null; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
            chooser = shadowOf(a).getNextStartedActivity();
        }
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/gif", send.getType());
        Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("com.cyvonix.goodmorningmessages.provider", stream.getAuthority());
        // The shared copy sits in the app's external Pictures directory under the same id-based
        // name, and EXTRA_STREAM points at it through the app's provider authority.
        File shared = new File(a.getExternalFilesDir(Environment.DIRECTORY_PICTURES), "101.gif");
        assertArrayEquals(gif, Files.readAllBytes(shared.toPath()));
        assertTrue(stream.getPath().endsWith("/101.gif"));
    }

    @Test
    public void saveOfGifTheHostLacksShowsError() throws Exception {
        String root = System.getProperty("stubhosts.root");
        // A fresh empty temp directory holds no GIF, so the download must fail; the finally block
        // puts the old value back for the other tests.
        System.setProperty("stubhosts.root", Files.createTempDirectory("nohosts").toString());
        try {
            GifViewActivity a = openSunrise();
            View card = card(a, 4);
            card.findViewById(R.id.gif_download).performClick();
            assertEquals(a.getString(R.string.error), snackbar(card));
            // No insert means nothing reached MediaStore after the failed download.
            assertTrue(shadowOf(a.getContentResolver()).getInsertStatements().isEmpty());
        } finally {
            System.setProperty("stubhosts.root", root);
        }
    }
}
