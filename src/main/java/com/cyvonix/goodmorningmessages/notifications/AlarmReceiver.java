/*
 * Handles an alarm broadcast by passing the context to NotificationHelper, which picks and posts
 * the day's message, then sets a static flag.
 */
package com.cyvonix.goodmorningmessages.notifications;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

public class AlarmReceiver extends BroadcastReceiver {
    Context context;
    SharedPreferences sharedPreferences;
    SharedPreferences.Editor editor;
    public static boolean isAlarmNotified = false;
    @Override
    public void onReceive(Context context, Intent intent) {
        this.context = context;

        sharedPreferences = context.getSharedPreferences("MYPREFERENCE", context.MODE_PRIVATE);
        editor = sharedPreferences.edit();

        NotificationHelper notificationHelper = new NotificationHelper(context);
        notificationHelper.createNotification();
        // The flag is static, so every receiver instance in the process shares it, and it is set
        // whether or not a notification was actually posted.
        isAlarmNotified = true;
    }

}
