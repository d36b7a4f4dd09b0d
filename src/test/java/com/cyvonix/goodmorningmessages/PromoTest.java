/*
 * Checks the promoted-apps feed on the splash exit view, the main grid with its popup, footer and
 * rate dialog, and the message list. The feed and images are read from files under the
 * stubhosts.root directory; one test copies a feed cut to two apps into a temp directory and
 * points the property there. await polls a condition while advancing the main looper, and laidOut
 * forces measure and layout so child views exist for every item. assertOpened checks the store
 * link the last tap started, popup and awaitPopup find the promo popup, and openFiles counts open
 * descriptors under the app's files directory.
 */
package com.cyvonix.goodmorningmessages;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import androidx.lifecycle.ProcessLifecycleOwnerInitializer;
import androidx.recyclerview.widget.RecyclerView;

import com.cyvonix.goodmorningmessages.activity.MainActivity;
import com.cyvonix.goodmorningmessages.activity.MessageActivity;
import com.cyvonix.goodmorningmessages.activity.SplashActivity;
import com.cyvonix.goodmorningmessages.db.DataBaseHelper;

import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.MethodSorters;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.HashMap;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.stream.Stream;

/** The promo feed (MoreappsData from the remote-hosts stand-in) on every screen. */
// MainActivity keeps its popup rotation in statics, so the short feed's test runs first.
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
@RunWith(RobolectricTestRunner.class)
public class PromoTest {

    /**
     * Up to 300 rounds of a 50 ms real sleep plus 200 ms of looper time, then asserts the
     * condition so a timeout fails the test.
     */
    private static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        }
        assertTrue(done.getAsBoolean());
    }

    private static RecyclerView laidOut(RecyclerView list) {
        // A 1080-wide exact spec and a 100000-high at-most spec let the list lay out many more
        // rows than a screen, so getChildAt reaches rows as deep as 42.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(100000, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 1080, list.getMeasuredHeight());
        return list;
    }

    private static Intent next() {
        // Pops the next activity the application recorded as started.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** The tap opened one app's store link carrying exactly one referrer of the given medium and kind. */
    private static void assertOpened(String medium, String kind) {
        // matches() needs the whole link to fit, which allows exactly one referrer parameter, and
        // \1 makes utm_campaign repeat the word captured in utm_content.
        String link = next().getDataString();
        assertTrue(link, link.matches("https://play\\.google\\.com/store/apps/details\\?id=com\\.example\\.[a-z]+"
                + "&referrer=utm_source%3DGood_Morning_Messages%26utm_medium%3D" + medium
                + "%26utm_content%3D(\\w+)_" + kind + "%26utm_campaign%3D\\1_" + kind));
    }

    private static Dialog popup() {
        Dialog d = ShadowDialog.getLatestDialog();
        // Only a showing dialog that has displayads_btn counts as the promo popup; any other
        // latest dialog, such as the rate dialog, gives null.
        return d != null && d.isShowing() && d.findViewById(R.id.displayads_btn) != null ? d : null;
    }

    /** Waits for the feed, then resumes until the popup shows (the static throttle may start anywhere). */
    private static Dialog awaitPopup(ActivityController<MainActivity> main) throws InterruptedException {
        RecyclerView footer = main.get().findViewById(R.id.moreapps_footer);
        // The footer gets its adapter once the feed is read, so waiting for it waits for the feed.
        await(() -> footer.getAdapter() != null);
        // At most three pause-resume calls, since the popup shows on one call in three and the
        // count kept in statics may start anywhere.
        for (int i = 0; i < 3 && popup() == null; i++) main.pause().resume();
        assertNotNull(popup());
        return popup();
    }

    /** Descriptors the process holds open on the app's files (the promo images). */
    private static long openFiles() throws IOException {
        // Canonical path so it matches the resolved targets that the /proc descriptor links
        // report.
        String dir = RuntimeEnvironment.getApplication().getFilesDir().getCanonicalPath();
        // Each entry in /proc/self/fd is a link to what that descriptor has open; this listing
        // works only on Linux.
        try (Stream<Path> fds = Files.list(Paths.get("/proc/self/fd"))) {
            return fds.filter(fd -> {
                try {
                    return Files.readSymbolicLink(fd).toString().startsWith(dir);
                } catch (IOException closedMeanwhile) {
                    return false;
                }
            }).count();
        }
    }

    @Test
    public void aFeedOfTwoAppsFillsTwoOfTheThreePromoPositions() throws Exception {
        String hosts = System.getProperty("stubhosts.root");
        Path root = Files.createTempDirectory("twoapps");
        // Both hosts' copies of the feed are cut the same way, so whichever one the app reads
        // lists two apps.
        for (String host : new String[]{"promo-feed.example", "banners.example"}) {
            Path feed = Paths.get(host, "android/popupbanner_xml/goodmorningmessages.xml");
            String apps = new String(Files.readAllBytes(Paths.get(hosts).resolve(feed)), StandardCharsets.UTF_8);
            // Index just past the second closing app tag; the text up to there plus a new closing
            // apps tag keeps only the first two apps.
            int second = apps.indexOf("</app>", apps.indexOf("</app>") + 1) + "</app>".length();
            Files.createDirectories(root.resolve(feed).getParent());
            Files.write(root.resolve(feed), (apps.substring(0, second) + "\n</apps>\n").getBytes(StandardCharsets.UTF_8));
        }
        Path images = Paths.get("banners.example/images");
        Files.createDirectories(root.resolve(images));
        // Banner images are copied whole so both kept apps find their images.
        try (Stream<Path> files = Files.list(Paths.get(hosts).resolve(images))) {
            for (Path image : (Iterable<Path>) files::iterator) Files.copy(image, root.resolve(images).resolve(image.getFileName()));
        }
        System.setProperty("stubhosts.root", root.toString());
        try {
            Robolectric.setupContentProvider(ProcessLifecycleOwnerInitializer.class);
            ActivityController<MainActivity> mc = Robolectric.buildActivity(MainActivity.class).setup();
            awaitPopup(mc).findViewById(R.id.closebtn).performClick();
            // With two apps the first 13 grid items hold promo tiles only at 2 and 7; the full
            // feed also adds one at 12.
            for (int i = 0; i < 13; i++) {
                assertEquals(i == 2 || i == 7, MainActivity.mRecyclerViewItems.get(i) instanceof HashMap);
            }

            // Sunrise Wishes (40 messages) has room for promo rows at 5, 17 and 29.
            Intent tile = new Intent(mc.get(), MessageActivity.class).putExtra("cid", 1).putExtra("premium", 0).putExtra("istop100", false);
            MessageActivity list = Robolectric.buildActivity(MessageActivity.class, tile).setup().get();
            // 40 messages plus two promo rows; the third slot at 29 stays empty with only two
            // apps.
            await(() -> list.mRecyclerViewItems.size() == 42);
            assertTrue(list.mRecyclerViewItems.get(5) instanceof HashMap);
            assertTrue(list.mRecyclerViewItems.get(17) instanceof HashMap);
        } finally {
            // Restored even on failure, since the later tests read the full feed through this
            // property.
            System.setProperty("stubhosts.root", hosts);
        }
    }

    @Test
    public void promosShowOnEveryScreenAndOpenTaggedLinks() throws Exception {
        Robolectric.setupContentProvider(ProcessLifecycleOwnerInitializer.class);
        ActivityController<SplashActivity> sc = Robolectric.buildActivity(SplashActivity.class).setup();
        SplashActivity splash = sc.get();
        RecyclerView icons = splash.findViewById(R.id.moreapps_recycler);
        await(() -> icons.getAdapter() != null);
        // Back on the splash shows the exit layout with the promo icon row.
        splash.onBackPressed();
        assertEquals(View.VISIBLE, splash.findViewById(R.id.exitlayout).getVisibility());
        assertEquals(View.VISIBLE, splash.findViewById(R.id.moreappsview).getVisibility());
        assertEquals(6, laidOut(icons).getChildCount());
        icons.getChildAt(0).findViewById(R.id.img1).performClick();
        assertOpened("Moreapps_AppIcons", "Icon");

        // The no button starts MainActivity, whose intent is then taken from the application's
        // started list and built.
        splash.findViewById(R.id.nobtn).performClick();
        ActivityController<MainActivity> mc = Robolectric.buildActivity(MainActivity.class, next()).setup();
        Dialog popup = awaitPopup(mc);
        RecyclerView grid = laidOut(mc.get().findViewById(R.id.categorygrid));
        // Fourteen children: the categories plus promo tiles at 2, 7 and 12.
        assertEquals(14, grid.getChildCount());
        assertEquals(0, openFiles());   // the promo images were read and closed
        for (int i = 0; i < 14; i++) {
            assertEquals(i == 2 || i == 7 || i == 12, MainActivity.mRecyclerViewItems.get(i) instanceof HashMap);
        }
        // The last tile is still a category, so promo tiles push categories down rather than
        // replace them.
        assertEquals("Weekend Smiles", ((TextView) grid.getChildAt(13).findViewById(R.id.title)).getText());
        popup.findViewById(R.id.displayads_btn).performClick();
        // The popup's button closes it and opens a PopupBanner link.
        assertFalse(popup.isShowing());
        assertOpened("Moreapps_PopupBanner", "PopupBanner");
        // Tile 7 is a promo tile; its image opens an Icon link carrying the PopupBanner medium.
        grid.getChildAt(7).findViewById(R.id.img).performClick();
        assertOpened("Moreapps_PopupBanner", "Icon");
        RecyclerView footer = laidOut(mc.get().findViewById(R.id.moreapps_footer));
        assertEquals(3, footer.getChildCount());
        footer.getChildAt(0).performClick();
        assertOpened("Moreapps_AppIcons", "Icon");
        laidOut(mc.get().findViewById(R.id.drawer_recycler)).getChildAt(2).performClick(); // Rate App
        Dialog rate = ShadowDialog.getLatestDialog();
        RecyclerView rateRow = laidOut(rate.findViewById(R.id.moreapps_dialog));
        // The rate dialog's promo row holds a single app.
        assertEquals(1, rateRow.getChildCount());
        rateRow.getChildAt(0).performClick();
        assertOpened("Moreapps_AppIcons", "Icon");
        // Closes the rate dialog before the grid is used again.
        rate.findViewById(R.id.maybe_rate).performClick();

        // Sunrise Wishes (pid 1, 40 messages): promo rows at 5, 17 and 29, every other row its own message
        grid.getChildAt(1).performClick();
        MessageActivity list = Robolectric.buildActivity(MessageActivity.class, next()).setup().get();
        RecyclerView rows = list.findViewById(R.id.message_view);
        // 43 items: 40 messages plus promo rows at 5, 17 and 29.
        await(() -> rows.getAdapter().getItemCount() == 43);
        laidOut(rows);
        List<String> messages = new DataBaseHelper(list).getMessages(1);
        for (int i = 0; i < 43; i++) {
            View row = rows.getChildAt(i);
            if (i == 5 || i == 17 || i == 29) {
                assertNotNull(row.findViewById(R.id.moreappsBtn));
                continue;
            }
            // Each promo row before i shifts the message by one: row 20 has passed 5 and 17, so
            // mid is 20 + 1 - 2 = 19.
            int mid = i + 1 - (i > 5 ? 1 : 0) - (i > 17 ? 1 : 0) - (i > 29 ? 1 : 0);
            assertEquals(Html.fromHtml(messages.get(mid - 1)).toString(),
                    ((TextView) row.findViewById(R.id.lblLetterText)).getText().toString());
            // The cover shows only on mids whose remainder by 5 is 4, so mids 4, 9, 14 and on.
            assertEquals("row " + i, mid % 5 == 4, row.findViewById(R.id.lock).getVisibility() == View.VISIBLE);
        }
        // The third promo row also opens an Icon link under the PopupBanner medium.
        rows.getChildAt(29).findViewById(R.id.moreappsBtn).performClick();
        assertOpened("Moreapps_PopupBanner", "Icon");

        // Back on the splash the icon row is bound again, its links still with one referrer each.
        mc.get().onBackPressed();
        // Pausing and resuming the splash rebinds its icon row after MainActivity's back press.
        sc.pause().resume();
        laidOut(icons).getChildAt(0).findViewById(R.id.img1).performClick();
        assertOpened("Moreapps_AppIcons", "Icon");
        // After the whole walk no promo image is left open.
        assertEquals(0, openFiles());
    }

    @Test
    public void popupThrottleRefetchAndTilesAfterPromos() throws Exception {
        Robolectric.setupContentProvider(ProcessLifecycleOwnerInitializer.class);
        ActivityController<MainActivity> mc = Robolectric.buildActivity(MainActivity.class).setup();
        // awaitPopup stops on the call that showed the popup, so the throttle count starts again
        // from there.
        awaitPopup(mc).findViewById(R.id.closebtn).performClick();

        // A missing banner is fetched again (DownloadImageAgain); that call neither shows nor counts.
        File banner = new File(mc.get().getFilesDir(), "app4_banner.png");
        // With one banner gone, the next resume fetches it again instead of showing the popup.
        assertTrue(banner.delete());
        mc.pause().resume();
        assertNull(popup());
        // The refetch finishes off the main thread, so this waits until the file is back.
        await(banner::exists);
        // Every third call that finds all images shows the popup.
        mc.pause().resume();
        mc.pause().resume();
        // Two counted calls after the one that showed it: still no popup.
        assertNull(popup());
        mc.pause().resume();
        // The third counted call shows it; if it did not, popup() would be null and this click
        // would throw.
        popup().findViewById(R.id.closebtn).performClick();

        // The grid's parallel lists took the promo tiles too: later tiles open their own category.
        RecyclerView grid = laidOut(mc.get().findViewById(R.id.categorygrid));
        // Tile 9 opens cid 5 with premium 1, so the promo tiles at 2 and 7 do not shift which
        // category a tile opens.
        grid.getChildAt(9).performClick();
        Intent golden = next();
        assertEquals(5, golden.getIntExtra("cid", 0));
        assertEquals(1, golden.getIntExtra("premium", 0));
        // Tile 13, past all three promo tiles, opens cid 8.
        grid.getChildAt(13).performClick();
        assertEquals(8, next().getIntExtra("cid", 0));
    }
}
