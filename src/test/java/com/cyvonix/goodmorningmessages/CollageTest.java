/*
 * Follows the collage feature from start to finish. The first grid tile starts StartActivity.
 * Tapping a locked entry runs the rewarded ad and stores false under that entry's own key. An
 * unlocked entry then opens the image picker, and the picked image is shown. The test reads
 * MYPREFERENCE1 directly to see which key changed, and builds a second StartActivity after the
 * first is destroyed to check that the reward still works on a new screen.
 */
package com.cyvonix.goodmorningmessages;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Looper;
import android.widget.Button;
import android.widget.ImageView;

import androidx.lifecycle.ProcessLifecycleOwnerInitializer;
import androidx.recyclerview.widget.RecyclerView;

import com.cyvonix.goodmorningmessages.activity.MainActivity;
import com.tz.photo.collage.filter.editor.StartActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class CollageTest {

    // The first tile opens StartActivity; Photo and PIP each unlock through a rewarded ad
    // under their own key; an unlocked entry opens the picker and shows the picked photo.
    @Test
    public void firstTileOpensCollageEntriesUnlockByRewardThenPickPhoto() throws Exception {
        // ProcessLifecycleOwner is set up before MainActivity starts, as in the other tests.
        Robolectric.setupContentProvider(ProcessLifecycleOwnerInitializer.class);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView grid = main.findViewById(R.id.categorygrid);
        grid.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.grid_card).performClick();
        Intent open = shadowOf(main).getNextStartedActivity();
        assertEquals(StartActivity.class.getName(), open.getComponent().getClassName());
        // Empties MainActivity's queue of started activities.
        shadowOf(main).clearNextStartedActivities();

        ActivityController<StartActivity> controller = Robolectric.buildActivity(StartActivity.class, open).setup();
        StartActivity start = controller.get();
        // Idling here lets the rewarded ad load before the first tap.
        shadowOf(Looper.getMainLooper()).idle();
        Button photo = start.findViewById(R.id.photo_button);
        Button pip = start.findViewById(R.id.pip_button);
        String photoName = start.getString(R.string.collage_photo), pipName = start.getString(R.string.collage_pip);
        // Before any tap, Photo shows its locked label.
        assertEquals(start.getString(R.string.collage_locked, photoName), photo.getText().toString());
        SharedPreferences prefs = start.getSharedPreferences("MYPREFERENCE1", Activity.MODE_PRIVATE);

        photo.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // A tap on a locked entry starts no picker; it only runs the reward.
        assertNull(shadowOf(start).getNextStartedActivity());
        // Only the Photo key changes; PIP has no key stored yet, so it reads its default true.
        assertFalse(prefs.getBoolean("locked", true));
        assertTrue(prefs.getBoolean("locked1", true));
        // The label changes without a resume, through the redraw that the click posted and the
        // idle above ran.
        assertEquals(photoName, photo.getText().toString());
        assertEquals(start.getString(R.string.collage_locked, pipName), pip.getText().toString());

        // Out and in again: the new screen finds the next ad already loaded and still stores its reward.
        controller.pause().stop().destroy();
        // The new screen is built from the same intent the grid tile started.
        start = Robolectric.buildActivity(StartActivity.class, open).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        photo = start.findViewById(R.id.photo_button);
        pip = start.findViewById(R.id.pip_button);
        // PIP on the new screen unlocks its own key, locked1.
        pip.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(prefs.getBoolean("locked1", true));
        assertEquals(pipName, pip.getText().toString());

        // Photo was unlocked before, so this tap opens the picker at once.
        photo.performClick();
        Intent pick = shadowOf(start).getNextStartedActivity();
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        assertEquals("image/*", pick.getType());
        // A resource uri: Robolectric on Java 17 cannot close a file or content uri's descriptor
        // without --add-opens java.base/java.io.
        Uri picked = Uri.parse("android.resource://" + start.getPackageName() + "/" + R.drawable.collage);
        // receiveResult hands the result to onActivityResult with the request code that the pick
        // intent was started with.
        shadowOf(start).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(picked));
        // A non-null drawable shows that the uri was set on the image view.
        assertNotNull(((ImageView) start.findViewById(R.id.picked_image)).getDrawable());
    }
}
