/*
 * Robolectric tests for the rows of MainActivity's drawer list: the notification switch and its
 * daily alarm, the privacy, rate and share rows, and the consent row. Each test starts
 * MainActivity through startMain, finds a row by its visible label with row, clicks it, and then
 * checks one of several outcomes. These are the "MYPREFERENCE" values, the latest toast, the
 * alarms scheduled on the shadow AlarmManager, the requested permissions, the started intents or
 * the log lines. freshProcess runs before each test.
 */
package com.cyvonix.goodmorningmessages;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlarmManager;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.lifecycle.ProcessLifecycleOwnerInitializer;
import androidx.recyclerview.widget.RecyclerView;

import com.cyvonix.goodmorningmessages.activity.MainActivity;
import com.cyvonix.goodmorningmessages.activity.SplashActivity;
import com.cyvonix.goodmorningmessages.notifications.AlarmReceiver;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class DrawerTest {

    /**
     * The application Robolectric builds for this test. prefs opens the "MYPREFERENCE" file, and
     * the assertions read "Notification_bool" from it after each click.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    private final SharedPreferences prefs = app.getSharedPreferences("MYPREFERENCE", Context.MODE_PRIVATE);
    /**
     * A one-element array used in two ways: to grant the permission on the shadow application, and
     * as the permissions argument passed to onRequestPermissionsResult.
     */
    private final String[] notify = {Manifest.permission.POST_NOTIFICATIONS};

    @Before
    public void freshProcess() {
        CommonMethods.sharedPreferences = null; // static: would keep the previous test's preferences
    }

    private MainActivity startMain() {
        // Registers the process lifecycle provider before the activity is built, so the
        // process-level lifecycle owner is initialised when MainActivity starts.
        Robolectric.setupContentProvider(ProcessLifecycleOwnerInitializer.class);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Runs the tasks posted to the main looper, so the drawer list has laid out its children
        // before row searches them.
        shadowOf(Looper.getMainLooper()).idle();
        return main;
    }

    /** The drawer row whose label is the given string, or null. */
    private static View row(MainActivity main, int label) {
        // Only the list's current children are searched, so a row that is not laid out yields
        // null. The label must equal the resolved string resource exactly.
        RecyclerView list = main.findViewById(R.id.drawer_recycler);
        for (int i = 0; i < list.getChildCount(); i++) {
            View v = list.getChildAt(i);
            if (((TextView) v.findViewById(R.id.textsettings)).getText().toString().equals(main.getString(label))) return v;
        }
        return null;
    }

    @Test
    public void notificationSwitchSetsAndCancelsDailyAlarm() throws Exception {
        // Granted before startMain, so onCreate already finds the permission held. The next test
        // shows that without it onCreate requests it with code 101.
        shadowOf(app).grantPermissions(notify);
        MainActivity main = startMain();
        ShadowAlarmManager alarms = shadowOf(app.getSystemService(AlarmManager.class));
        SwitchCompat sw = row(main, R.string.notification).findViewById(R.id.switchsettings);
        assertEquals(View.VISIBLE, sw.getVisibility());
        // On a fresh preference file the switch starts unchecked.
        assertFalse(sw.isChecked());

        // The first click turns the setting on: the preference becomes true and a toast confirms
        // it.
        sw.performClick();
        assertTrue(prefs.getBoolean("Notification_bool", false));
        assertEquals("Notification Turned on", ShadowToast.getTextOfLatestToast());
        // The second click turns it off, and no alarm may remain scheduled.
        sw.performClick();
        assertFalse(prefs.getBoolean("Notification_bool", true));
        assertTrue(alarms.getScheduledAlarms().isEmpty());
        // The third click must leave exactly one alarm, not a duplicate. It repeats every
        // INTERVAL_DAY, and its PendingIntent targets AlarmReceiver.
        sw.performClick();
        assertEquals(1, alarms.getScheduledAlarms().size());
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.peekNextScheduledAlarm();
        assertEquals(AlarmManager.INTERVAL_DAY, alarm.interval);
        assertEquals(AlarmReceiver.class.getName(),
                shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName());
    }

    @Test
    public void switchAsksForNotificationPermissionFirst() {
        // No permission is granted here, so onCreate requests it.
        MainActivity main = startMain();
        // onCreate already asked, so no alarm yet.
        assertEquals(101, shadowOf(main).getLastRequestedPermission().requestCode);
        ShadowAlarmManager alarms = shadowOf(app.getSystemService(AlarmManager.class));
        assertTrue(alarms.getScheduledAlarms().isEmpty());

        // The denial is delivered directly with request code 101. It must show the settings toast
        // and leave the preference false.
        main.onRequestPermissionsResult(101, notify, new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals("Notification Permission not granted. Please allow from app settings", ShadowToast.getTextOfLatestToast());
        assertFalse(prefs.getBoolean("Notification_bool", true));

        SwitchCompat sw = row(main, R.string.notification).findViewById(R.id.switchsettings);
        // Without the permission, the switch click requests POST_NOTIFICATIONS again instead of
        // enabling anything. The preference stays false and no alarm is set.
        sw.performClick();
        assertEquals(Manifest.permission.POST_NOTIFICATIONS, shadowOf(main).getLastRequestedPermission().requestedPermissions[0]);
        assertFalse(prefs.getBoolean("Notification_bool", true));
        assertTrue(alarms.getScheduledAlarms().isEmpty());

        // The shadow grant comes first so the permission state matches the granted result passed
        // next. Then the preference turns true and one alarm is scheduled.
        shadowOf(app).grantPermissions(notify);
        main.onRequestPermissionsResult(101, notify, new int[]{PackageManager.PERMISSION_GRANTED});
        assertTrue(prefs.getBoolean("Notification_bool", false));
        assertEquals(1, alarms.getScheduledAlarms().size());
    }

    @Test
    public void privacyRateAndShareRows() {
        shadowOf(app).grantPermissions(notify);
        MainActivity main = startMain();
        View privacy = row(main, R.string.privacy);
        // No activity resolves the privacy intent yet, so the row shows the browser toast and
        // starts nothing.
        privacy.performClick();
        assertEquals("No application can handle this request. Please install a web browser", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(main).getNextStartedActivity());

        // The intent registered here must match the one the privacy row builds, or the fake
        // browser will not resolve it.
        Intent web = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.privacy-policy.example/privacy/"));
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "browser.example";
        browser.activityInfo.name = "browser.example.Browser";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(web, browser);
        // With a resolver present, the same click starts an ACTION_VIEW intent carrying the same
        // address.
        privacy.performClick();
        Intent opened = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals(web.getData(), opened.getData());

        // The rate row shows a dialog that contains ratingBar.
        row(main, R.string.rateapp).performClick();
        Dialog rate = ShadowDialog.getLatestDialog();
        assertTrue(rate.isShowing());
        assertNotNull(rate.findViewById(R.id.ratingBar));

        // The share row starts a chooser wrapping an ACTION_SEND intent. Its text is the share
        // string with its HTML stripped by Html.fromHtml, followed directly by the app's store
        // listing address.
        row(main, R.string.shareapp).performClick();
        Intent chooser = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals(Html.fromHtml(main.getString(R.string.shareapptext)).toString()
                        + "https://play.google.com/store/apps/details?id=com.cyvonix.goodmorningmessages",
                share.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void consentRowOnlyWhenPrivacyOptionsRequired() {
        // The first SplashActivity run happens without the property, and the resulting
        // MainActivity has no consent row.
        Robolectric.buildActivity(SplashActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(row(startMain(), R.string.consentStatus));

        // Set before the second SplashActivity run and cleared in finally, so later tests in the
        // same JVM run without it.
        System.setProperty("stubs.ump.formRequired", "true");
        try {
            Robolectric.buildActivity(SplashActivity.class).setup();
            shadowOf(Looper.getMainLooper()).idle();
            MainActivity main = startMain();
            View consent = row(main, R.string.consentStatus);
            assertNotNull(consent);
            // Clears the log so that only lines written after the click are searched for "Consent
            // Form Dismissed" under the "UMP-SDK" tag.
            ShadowLog.clear();
            consent.performClick();
            shadowOf(Looper.getMainLooper()).idle();
            assertTrue(ShadowLog.getLogsForTag("UMP-SDK").stream().anyMatch(l -> l.msg.equals("Consent Form Dismissed")));
        } finally {
            System.clearProperty("stubs.ump.formRequired");
        }
    }
}
