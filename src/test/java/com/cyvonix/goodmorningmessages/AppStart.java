/*
 * Runs the app's start path once in Robolectric and prints what the main screen shows, with no
 * assertions. If a consent dialog shows it presses Agree, then polls the splash activity for the
 * intent it starts and builds MainActivity from that intent. After letting the main screen settle,
 * it prints the action bar title and each tile's title and draws the decor view into a PNG file.
 */
package com.cyvonix.goodmorningmessages;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.lifecycle.ProcessLifecycleOwnerInitializer;
import androidx.recyclerview.widget.RecyclerView;

import com.cyvonix.goodmorningmessages.activity.MainActivity;
import com.cyvonix.goodmorningmessages.activity.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Starts the app as Android does (README: the start command): MyApplication from the manifest,
 * SplashActivity, its consent dialog agreed to, the splash timer, then MainActivity. Prints what the
 * main screen shows and writes target/main-screen.png. Not a test: surefire runs it only by name.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h1400dp")
public class AppStart {

    @Test
    public void start() throws Exception {
        // Sets up ProcessLifecycleOwner, as its content provider does on a device.
        Robolectric.setupContentProvider(ProcessLifecycleOwnerInitializer.class);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        Dialog consent = ShadowDialog.getLatestDialog();
        // The dialog shows only when consent is asked for; otherwise the run goes straight to the
        // splash timer.
        if (consent != null && consent.isShowing()) {
            System.out.println("Splash: consent dialog shown, pressing Agree");
            consent.findViewById(R.id.btn_agree).performClick();
        }
        Intent next = null;
        // Up to 100 rounds of a 100 ms real sleep followed by a looper idle, about 10 seconds in
        // all, stopping as soon as the splash screen has started an activity.
        for (int i = 0; i < 100 && next == null; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
            next = shadowOf(splash).getNextStartedActivity();
        }
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        // Thirty more rounds of the same sleep and idle, about 3 seconds, before the screen is
        // read and drawn.
        for (int i = 0; i < 30; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        View root = main.getWindow().getDecorView();
        System.out.println("Main screen: " + ((TextView) main.findViewById(R.id.action_bar_title)).getText());
        RecyclerView grid = main.findViewById(R.id.categorygrid);
        RecyclerView.Adapter adapter = grid.getAdapter();
        // Each tile is bound into a new view holder, so tiles that are off screen are printed too.
        for (int i = 0; i < adapter.getItemCount(); i++) {
            RecyclerView.ViewHolder holder = adapter.createViewHolder(grid, adapter.getItemViewType(i));
            adapter.bindViewHolder(holder, i);
            System.out.println("  tile " + i + ": " + ((TextView) holder.itemView.findViewById(R.id.title)).getText());
        }
        // Native graphics mode makes draw fill the bitmap with real pixels at the decor view's
        // size.
        Bitmap shot = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(shot));
        // The output directory is set by the screenshot.dir system property and defaults to
        // target.
        File file = new File(System.getProperty("screenshot.dir", "target"), "main-screen.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            shot.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: " + file);
    }
}
