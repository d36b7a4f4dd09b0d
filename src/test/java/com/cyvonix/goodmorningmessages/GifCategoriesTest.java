/*
 * A single Robolectric test of the GIF path. It opens the third tile of MainActivity's category
 * grid and checks the four subcategory titles in order. It then checks the extras passed to
 * GifViewActivity for a new and an old subcategory, and the extras passed to GifFavoriteActivity
 * from fav_button.
 */
package com.cyvonix.goodmorningmessages;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.lifecycle.ProcessLifecycleOwnerInitializer;
import androidx.recyclerview.widget.RecyclerView;

import com.cyvonix.goodmorningmessages.activity.GifFavoriteActivity;
import com.cyvonix.goodmorningmessages.activity.GifSubCategoryActivity;
import com.cyvonix.goodmorningmessages.activity.GifViewActivity;
import com.cyvonix.goodmorningmessages.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GifCategoriesTest {

    @Test
    public void gifTileListsCategoriesAndOpensThem() {
        Robolectric.setupContentProvider(ProcessLifecycleOwnerInitializer.class);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView grid = main.findViewById(R.id.categorygrid);
        // Adapter position 2 of the category grid is the GIF tile. Its title is checked before its
        // card is clicked.
        RecyclerView.ViewHolder tile = grid.findViewHolderForAdapterPosition(2);
        assertEquals("Good Morning GIFs", ((TextView) tile.itemView.findViewById(R.id.title)).getText().toString());
        tile.itemView.findViewById(R.id.grid_card).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(GifSubCategoryActivity.class.getName(), intent.getComponent().getClassName());

        GifSubCategoryActivity subs = Robolectric.buildActivity(GifSubCategoryActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView list = subs.findViewById(R.id.subcategory_recyclerview);
        // The subcategory list is built from the started intent, and it has exactly four entries,
        // whose titles are compared after trimming.
        assertEquals(4, list.getAdapter().getItemCount());
        String[] titles = {"Sparkle", "Sunrise", "Coffee", "Flower"};
        for (int i = 0; i < titles.length; i++) {
            TextView t = list.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.subcategory_textview);
            assertEquals(titles[i], t.getText().toString().trim());
        }

        // Sparkle, at position 0, opens with subcategory "Sparkle Gifs" and gifnew 1. A default of
        // -1 makes a missing extra fail.
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent open = shadowOf(subs).getNextStartedActivity();
        assertEquals(GifViewActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("Sparkle Gifs", open.getStringExtra("subcategory"));
        assertEquals(1, open.getIntExtra("gifnew", -1));
        // Coffee, at position 2, opens with gifnew 0 and its trimmed title.
        list.findViewHolderForAdapterPosition(2).itemView.performClick();
        open = shadowOf(subs).getNextStartedActivity();
        assertEquals("Coffee Gifs", open.getStringExtra("subcategory"));
        assertEquals(0, open.getIntExtra("gifnew", -1));
        assertEquals("Coffee", open.getStringExtra("title").trim());

        // The favourites button passes LoadActivity "Loadgifs".
        subs.findViewById(R.id.fav_button).performClick();
        Intent fav = shadowOf(subs).getNextStartedActivity();
        assertEquals(GifFavoriteActivity.class.getName(), fav.getComponent().getClassName());
        assertEquals("Loadgifs", fav.getStringExtra("LoadActivity"));
    }
}
