package com.cyvonix.goodmorningmessages;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.lifecycle.ProcessLifecycleOwnerInitializer;
import androidx.recyclerview.widget.RecyclerView;

import com.cyvonix.goodmorningmessages.activity.MainActivity;
import com.cyvonix.goodmorningmessages.activity.MessageActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** A locked message's cover shows a rewarded ad; the reward stores the unlock and the cover goes. */
@RunWith(RobolectricTestRunner.class)
public class MessageUnlockTest {

    /** MainActivity copies the message database; the list opens with the extras the grid puts. */
    private static ActivityController<MessageActivity> open(int cid, int premium, boolean top100) {
        Robolectric.setupContentProvider(ProcessLifecycleOwnerInitializer.class);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Intent tile = new Intent(main, MessageActivity.class).putExtra("cid", cid).putExtra("premium", premium).putExtra("istop100", top100);
        ActivityController<MessageActivity> list = Robolectric.buildActivity(MessageActivity.class, tile).setup();
        shadowOf(Looper.getMainLooper()).idle();
        return list;
    }

    private static View cover(MessageActivity list, int position) {
        RecyclerView rv = list.findViewById(R.id.message_view);
        rv.scrollToPosition(position);
        shadowOf(Looper.getMainLooper()).idle();
        return rv.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.lock);
    }

    @Test
    public void rewardUnlocksPremiumMessageAndNoAdAsksToTryAgain() {
        ActivityController<MessageActivity> c = open(5, 1, false);   // Golden Wishes: rows 1..4 are mids 57..60, locked
        View cover57 = cover(c.get(), 1), cover58 = cover(c.get(), 2);
        assertEquals(View.VISIBLE, cover57.getVisibility());

        cover57.performClick();
        // Run the ad (shown, reward, dismissed) but not the reload it starts: no ad is loaded meanwhile.
        for (int i = 0; i < 20 && !CommonMethods.sharedPreferences.getBoolean("premium57", false); i++)
            shadowOf(Looper.getMainLooper()).runOneTask();
        assertTrue(CommonMethods.sharedPreferences.getBoolean("premium57", false));
        cover58.performClick();
        assertEquals(c.get().getString(R.string.tryagain), ShadowToast.getTextOfLatestToast());
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(CommonMethods.sharedPreferences.getBoolean("premium58", false));

        c.pause().resume();   // the ad's full-screen activity closes and the list comes back
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.INVISIBLE, cover(c.get(), 1).getVisibility());
        assertEquals(View.VISIBLE, cover(c.get(), 2).getVisibility());
    }

    @Test
    public void unlockKeyFollowsTheList() {
        // Top 100 (row 2 is mid 9, locked in top100) stores top100 + id, a plain category general + id.
        ActivityController<MessageActivity> top = open(0, 0, true);
        cover(top.get(), 2).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        top.pause().resume();
        assertTrue(CommonMethods.sharedPreferences.getBoolean("top1009", false));
        assertEquals(View.INVISIBLE, cover(top.get(), 2).getVisibility());

        Intent tile = new Intent(top.get(), MessageActivity.class).putExtra("cid", 1).putExtra("premium", 0).putExtra("istop100", false);
        ActivityController<MessageActivity> sunrise = Robolectric.buildActivity(MessageActivity.class, tile).setup();
        shadowOf(Looper.getMainLooper()).idle();
        cover(sunrise.get(), 3).performClick();   // Sunrise Wishes row 3 is mid 4, locked
        shadowOf(Looper.getMainLooper()).idle();
        sunrise.pause().resume();
        assertTrue(CommonMethods.sharedPreferences.getBoolean("general4", false));
        assertEquals(View.INVISIBLE, cover(sunrise.get(), 3).getVisibility());
    }
}
