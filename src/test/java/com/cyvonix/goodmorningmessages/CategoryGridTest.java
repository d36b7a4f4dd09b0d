/*
 * Builds MainActivity and checks its category grid: the tile count and titles, the images on the
 * first five tiles, and the screen and extras each tapped tile starts. Glide loads the images
 * asynchronously, so the test polls until they arrive before comparing pixels. The helpers image
 * and tap read from the view holders at given adapter positions, so those positions must be laid
 * out first.
 */
package com.cyvonix.goodmorningmessages;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.lifecycle.ProcessLifecycleOwnerInitializer;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.cyvonix.goodmorningmessages.activity.GifSubCategoryActivity;
import com.cyvonix.goodmorningmessages.activity.MainActivity;
import com.cyvonix.goodmorningmessages.activity.MessageActivity;
import com.tz.photo.collage.filter.editor.StartActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

// Native graphics, so Glide's centre crop draws real pixels that can be compared with the drawables.
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@RunWith(RobolectricTestRunner.class)
public class CategoryGridTest {

    @Test
    public void gridShowsTilesWithImagesAndTapsOpenTheirScreens() throws Exception {
        Robolectric.setupContentProvider(ProcessLifecycleOwnerInitializer.class);
        MainActivity main = Robolectric.buildActivity(MainActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)).setup().get();
        RecyclerView grid = main.findViewById(R.id.categorygrid);
        // The tiles in their expected order; the adapter count must equal these 11 titles.
        String[] titles = {"Photo Collage", "Sunrise Wishes", "Good Morning GIFs", "Top 100", "Coffee Time",
                "Love and Care", "Friendship", "Golden Wishes", "Inspiring Starts", "Family Mornings", "Weekend Smiles"};
        assertEquals(titles.length, grid.getAdapter().getItemCount());
        // Drawables for positions 0 to 4; the 0 entry marks the GIF tile at position 2, which is
        // checked by type instead of by pixels.
        int[] images = {R.drawable.collage, R.drawable.sunrise_wishes, 0, R.drawable.top_100, R.drawable.coffee_time};
        // Waits up to about 10 seconds, in 100 ms steps, until the coffee tile holds a bitmap and
        // the GIF tile holds any drawable.
        for (int w = 0; w < 100 && !(image(grid, 4) instanceof BitmapDrawable && image(grid, 2) != null); w++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        for (int i = 0; i < images.length; i++) {
            View tile = grid.findViewHolderForAdapterPosition(i).itemView;
            assertEquals(titles[i], ((TextView) tile.findViewById(R.id.title)).getText().toString());
            if (images[i] == 0) {
                assertTrue(image(grid, i) instanceof GifDrawable);
            } else {
                // Compares one sample pixel of the decoded resource with the centre pixel of the
                // bitmap the tile shows.
                Bitmap expected = BitmapFactory.decodeResource(main.getResources(), images[i]);
                Bitmap shown = ((BitmapDrawable) image(grid, i)).getBitmap();
                assertEquals(titles[i], expected.getPixel(8, 8), shown.getPixel(shown.getWidth() / 2, shown.getHeight() / 2));
            }
        }
        // Sunrise Wishes and Top 100 must differ at the sample pixel, so the test fails if every
        // tile shows the same image.
        assertNotEquals(((BitmapDrawable) image(grid, 1)).getBitmap().getPixel(8, 8),
                ((BitmapDrawable) image(grid, 3)).getBitmap().getPixel(8, 8));

        // Position 0 must start the collage start screen, and position 2 the GIF categories.
        assertEquals(StartActivity.class.getName(), tap(main, grid, 0).getComponent().getClassName());
        assertEquals(GifSubCategoryActivity.class.getName(), tap(main, grid, 2).getComponent().getClassName());
        // Top 100 is the only tile expected to set istop100 true. It and Sunrise Wishes both carry
        // premium 0, and Sunrise Wishes also carries cid 1.
        Intent top = tap(main, grid, 3);
        assertEquals(MessageActivity.class.getName(), top.getComponent().getClassName());
        assertTrue(top.getBooleanExtra("istop100", false));
        assertEquals(0, top.getIntExtra("premium", -1));
        Intent sunrise = tap(main, grid, 1);
        assertFalse(sunrise.getBooleanExtra("istop100", true));
        assertEquals(1, sunrise.getIntExtra("cid", -1));
        assertEquals(0, sunrise.getIntExtra("premium", -1));
        // Position 7 may start off screen; scrolling and then running the looper for 50 ms lays it
        // out so its view holder exists.
        grid.scrollToPosition(7);
        ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
        Intent golden = tap(main, grid, 7);
        assertEquals(titles[7], ((TextView) grid.findViewHolderForAdapterPosition(7).itemView.findViewById(R.id.title)).getText().toString());
        assertFalse(golden.getBooleanExtra("istop100", true));
        assertEquals(5, golden.getIntExtra("cid", -1));
        // Golden Wishes carries cid 5 and premium 1.
        assertEquals(1, golden.getIntExtra("premium", -1));
    }

    private static Drawable image(RecyclerView grid, int position) {
        // Returns null while the image has not loaded yet.
        return ((ImageView) grid.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.img)).getDrawable();
    }

    private static Intent tap(MainActivity main, RecyclerView grid, int position) {
        // performClick returns true only when the card has a click listener.
        assertTrue(grid.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.grid_card).performClick());
        // getNextStartedActivity removes the intent from the shadow's queue, so each tap reads
        // only its own start.
        return shadowOf(main).getNextStartedActivity();
    }
}
