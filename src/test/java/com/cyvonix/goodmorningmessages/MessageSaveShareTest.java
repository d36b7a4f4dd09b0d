/*
 * Saves and shares the first Sunrise Wishes message card through its row buttons and checks the
 * JPEG that results. firstRow starts MainActivity so the message database is in place, then builds
 * MessageActivity from an intent carrying the extras a grid tap would put, and returns row 0's
 * view. The save test catches the MediaStore write in an in-memory stream. The share test polls
 * for the chooser and then reads the JPEG file the app left in its external Pictures directory.
 */
package com.cyvonix.goodmorningmessages;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;

import androidx.lifecycle.ProcessLifecycleOwnerInitializer;
import androidx.recyclerview.widget.RecyclerView;

import com.cyvonix.goodmorningmessages.activity.MainActivity;
import com.cyvonix.goodmorningmessages.activity.MessageActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;

/** Save and share a message card of Sunrise Wishes (pid 1, first row mid 1) as a JPEG. */
@RunWith(RobolectricTestRunner.class)
public class MessageSaveShareTest {

    /** MainActivity copies the message database on every start; then the list opens with the grid's extras. */
    private static View firstRow() {
        Robolectric.setupContentProvider(ProcessLifecycleOwnerInitializer.class);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Built here instead of tapping the grid: cid 1, premium 0 and istop100 false open the
        // plain list for category 1.
        Intent tile = new Intent(main, MessageActivity.class).putExtra("cid", 1).putExtra("premium", 0).putExtra("istop100", false);
        MessageActivity list = Robolectric.buildActivity(MessageActivity.class, tile).setup().get();
        // Idling lets the adapter bind so row 0 has a view holder.
        shadowOf(Looper.getMainLooper()).idle();
        return ((RecyclerView) list.findViewById(R.id.message_view)).findViewHolderForAdapterPosition(0).itemView;
    }

    @Test
    public void saveWritesJpegToMediaStore() {
        View row = firstRow();
        ShadowContentResolver resolver = shadowOf(row.getContext().getContentResolver());
        // Fixes the id the resolver gives the next insert, so the inserted URI is known before the
        // click and meets the stream registered below.
        resolver.setNextDatabaseIdForInserts(0);
        boolean[] closed = {false};
        ByteArrayOutputStream jpeg = new ByteArrayOutputStream() {
            @Override
            public void close() {
                closed[0] = true;
            }
        };
        resolver.registerOutputStream(Uri.parse(MediaStore.Images.Media.EXTERNAL_CONTENT_URI + "/1"), jpeg);

        // No looper idle follows, so the insert, the write, the close and the toast must all have
        // happened by the time the click returns.
        row.findViewById(R.id.download).performClick();

        ShadowContentResolver.InsertStatement insert = resolver.getInsertStatements().get(0);
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, insert.getUri());
        // The display name is the message id plus .jpg, so mid 1 gives 1.jpg.
        assertEquals("1.jpg", insert.getContentValues().getAsString(MediaStore.MediaColumns.DISPLAY_NAME));
        assertEquals("image/jpeg", insert.getContentValues().getAsString(MediaStore.MediaColumns.MIME_TYPE));
        assertEquals("Pictures/Good Morning Messages", insert.getContentValues().getAsString(MediaStore.MediaColumns.RELATIVE_PATH));
        byte[] bytes = jpeg.toByteArray();
        // A JPEG starts with the start-of-image marker FF D8.
        assertTrue(bytes.length > 2 && (bytes[0] & 0xff) == 0xFF && (bytes[1] & 0xff) == 0xD8);
        // One JPEG: its first end-of-image marker closes the file, and the stream is closed.
        int end = 0;
        while (!((bytes[end] & 0xff) == 0xFF && (bytes[end + 1] & 0xff) == 0xD9)) end++;
        // The first FF D9 pair found from the start must be the last two bytes; trailing data or a
        // second image would put the first one earlier.
        assertEquals(bytes.length - 2, end);
        assertTrue(closed[0]);
        assertEquals(row.getContext().getString(R.string.imgsaved), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void shareWritesJpegAndOpensChooser() throws Exception {
        View row = firstRow();
        row.findViewById(R.id.share).performClick();
        Intent chooser = null;
        for (int i = 0; i < 100 && chooser == null; i++) {   // Glide hands the bitmap back from its own thread
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
            chooser = shadowOf((android.app.Activity) row.getContext()).getNextStartedActivity();
        }
        assertNotNull(chooser);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        // Message shares use the wildcard image type, unlike the GIF share's image/gif.
        assertEquals("image/*", send.getType());
        String text = send.getStringExtra(Intent.EXTRA_TEXT);
        // The text extra carries the share message and ends with the app's store link.
        assertTrue(text.contains(row.getContext().getString(R.string.sharemsg)));
        assertTrue(text.endsWith("https://play.google.com/store/apps/details?id=com.cyvonix.goodmorningmessages"));
        Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content", stream.getScheme());
        assertEquals("com.cyvonix.goodmorningmessages.provider", stream.getAuthority());
        // A content URI from the app's provider whose path ends in the id-named file; the same
        // file is read from the external Pictures directory below.
        assertTrue(stream.getPath().endsWith("/1.jpg"));
        File file = new File(row.getContext().getExternalFilesDir(Environment.DIRECTORY_PICTURES), "1.jpg");
        try (FileInputStream in = new FileInputStream(file)) {
            // Only the first two bytes are checked here: the start-of-image marker.
            assertTrue(in.read() == 0xFF && in.read() == 0xD8);
        }
    }
}
