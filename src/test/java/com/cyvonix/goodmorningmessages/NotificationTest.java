/*
 * Checks the message-of-the-day notification posted by the alarm that MainActivity sets on start.
 * dailyAlarm grants the notification permission, starts MainActivity and returns the next
 * scheduled alarm. fireAt shifts the default time zone so the local hour equals the hour asked,
 * clears earlier notifications, fires the alarm's PendingIntent and returns the first posted
 * notification or null. The tests cover hours that post and hours that don't, the same message on
 * a later firing that day, and a separate pick for each language, stored under cid plus the
 * language code.
 */
package com.cyvonix.goodmorningmessages;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.text.Html;

import androidx.lifecycle.ProcessLifecycleOwnerInitializer;
import org.robolectric.RuntimeEnvironment;

import com.cyvonix.goodmorningmessages.activity.MainActivity;
import com.cyvonix.goodmorningmessages.db.DataBaseHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;

import java.util.Locale;
import java.util.TimeZone;

@RunWith(RobolectricTestRunner.class)
public class NotificationTest {

    /**
     * Field initialisers run for each test instance, so each test gets that run's application and
     * notification manager.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    private final NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);

    /** The alarm MainActivity sets on start. */
    private ShadowAlarmManager.ScheduledAlarm dailyAlarm() {
        // Granted before the activity starts, so posting is allowed on API levels that require
        // this permission.
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
        Robolectric.setupContentProvider(ProcessLifecycleOwnerInitializer.class);
        Robolectric.buildActivity(MainActivity.class).setup();
        return shadowOf(app.getSystemService(AlarmManager.class)).peekNextScheduledAlarm();
    }

    /** NotificationHelper reads the hour and date from Calendar.getInstance(): the default time zone sets it. */
    private Notification fireAt(ShadowAlarmManager.ScheduledAlarm alarm, int hour) throws Exception {
        long now = System.currentTimeMillis();
        // With under five seconds left in the current UTC hour, sleeps past the hour boundary so
        // utcHour cannot roll over before the alarm fires.
        if (3600000 - now % 3600000 < 5000) Thread.sleep(3600000 - now % 3600000 + 100);
        // Milliseconds since the epoch divided by 3600000, modulo 24, give the current UTC hour.
        int utcHour = (int) (System.currentTimeMillis() / 3600000 % 24);
        // Same UTC date for every hour asked, so all calls fall on one day.
        TimeZone.setDefault(TimeZone.getTimeZone(String.format(Locale.US, "GMT%+03d:00", hour - utcHour)));
        // Clearing first means an empty list afterwards shows that this firing posted nothing.
        nm.cancelAll();
        // Fires the alarm's PendingIntent directly; the idle then runs what it delivered on the
        // main thread.
        alarm.operation.send();
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(nm).getAllNotifications().isEmpty() ? null : shadowOf(nm).getAllNotifications().get(0);
    }

    @Test
    public void dailyAlarmPostsMessageOfTheDayInMorningWindow() throws Exception {
        ShadowAlarmManager.ScheduledAlarm alarm = dailyAlarm();

        Notification first = fireAt(alarm, 7);
        assertNotNull(first);
        SharedPreferences sp = app.getSharedPreferences("MYPREFERENCE", Context.MODE_PRIVATE);
        String lang = Locale.getDefault().getLanguage();
        // The pick for the device language is a string stored under cid plus the language code;
        // parsing fails if none was stored.
        int cid = Integer.parseInt(sp.getString("cid" + lang, ""));
        // The text must start with the first message of the picked category, its HTML turned into
        // plain text.
        String expected = Html.fromHtml(new DataBaseHelper(app).getMessages(cid).get(0)).toString();
        assertEquals(app.getString(R.string.messageoftheday), first.extras.getString(Notification.EXTRA_TITLE));
        String text = first.extras.getCharSequence(Notification.EXTRA_TEXT).toString();
        assertTrue(text, text.startsWith(expected));

        // Later the same day: the same message, still inside the window at 10.
        Notification again = fireAt(alarm, 10);
        assertNotNull(again);
        assertEquals(text, again.extras.getCharSequence(Notification.EXTRA_TEXT).toString());

        // Tapping it opens MainActivity.
        first.contentIntent.send();
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), opened.getComponent().getClassName());
    }

    @Test
    public void nothingPostedOutsideWindowAndEachLanguageKeepsItsOwnPick() throws Exception {
        ShadowAlarmManager.ScheduledAlarm alarm = dailyAlarm();
        // Hours 6 and 11 post nothing, while 7, 8 and 10 in the other calls do.
        assertNull(fireAt(alarm, 6));
        assertNull(fireAt(alarm, 11));

        SharedPreferences sp = app.getSharedPreferences("MYPREFERENCE", Context.MODE_PRIVATE);
        // The flag for the current language is expected to be set even though neither firing above
        // posted.
        assertTrue(sp.getBoolean("messageoftheday" + Locale.getDefault().getLanguage(), false));
        // After the switch no cidfr pick exists yet; the next firing stores one and posts from it.
        Locale.setDefault(Locale.FRENCH);
        assertFalse(sp.contains("cidfr"));
        Notification fr = fireAt(alarm, 8);
        assertNotNull(fr);
        String expected = Html.fromHtml(new DataBaseHelper(app)
                .getMessages(Integer.parseInt(sp.getString("cidfr", ""))).get(0)).toString();
        assertTrue(fr.extras.getCharSequence(Notification.EXTRA_TEXT).toString().startsWith(expected));
    }
}
