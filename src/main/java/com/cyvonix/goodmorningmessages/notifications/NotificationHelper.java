/*
 * Builds and posts a "message of the day" notification from a message stored in the app database.
 * createNotification reuses the message saved for the current language when the flag is set and
 * the saved date string equals today's. Otherwise it shuffles the category ids, takes the first
 * message of the first category and saves it with today's date. It then builds a notification that
 * opens MainActivity, registers the channel on Android 8.0 and later, and posts only inside an
 * hour window.
 */
package com.cyvonix.goodmorningmessages.notifications;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Build;
import android.provider.Settings;
import android.text.Html;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import com.cyvonix.goodmorningmessages.R;
import com.cyvonix.goodmorningmessages.activity.MainActivity;
import com.cyvonix.goodmorningmessages.db.DataBaseHelper;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.Locale;

public class NotificationHelper {
    /**
     * Static, so every instance shares these lists; they are refilled only when a new message is
     * picked.
     */
    public static ArrayList<String> cid ;
    public static ArrayList<String> message;
    public static ArrayList<String> mid ;
    public static ArrayList<String> fav;
    /**
     * The builder and the registered channel both use this id, so they must stay equal for the
     * notification to land in that channel.
     */
    private static final String NOTIFICATION_CHANNEL_ID = "10001";
    SharedPreferences sharedPreferences;
    SharedPreferences.Editor editor;
    DataBaseHelper baseHelper;

    String q_cid;
    String q_messages;
    String q_messages_demo;
    String q_mid;

    private final Context mContext;

    NotificationHelper(Context context) {
        this.mContext = context;
    }

    void createNotification() {
        sharedPreferences = mContext.getSharedPreferences("MYPREFERENCE",mContext.MODE_PRIVATE);
        editor = sharedPreferences.edit();


        baseHelper = new DataBaseHelper(mContext);
        try {
            // The database is prepared before any query; an IOException is only printed, so the
            // queries below still run.
            baseHelper.createDataBase();
        } catch (IOException e) {
            e.printStackTrace();
        }

        Date date = Calendar.getInstance().getTime();
        // The pattern gives day, unpadded month and four-digit year. It is compared as text with
        // the saved value, so a pick lasts until this string changes.
        SimpleDateFormat time1=new SimpleDateFormat("dd-M-yyyy");
        String formatdate=time1.format(date);

        Log.e("AAAAAA",sharedPreferences.getString("date","")+"       "+formatdate);

        // Every key ends in the language code, so each device language keeps its own message of
        // the day; reuse needs both the flag and a saved date equal to today.
        if(sharedPreferences.getBoolean("messageoftheday"+ Locale.getDefault().getLanguage(),false)
                && sharedPreferences.getString("date"+Locale.getDefault().getLanguage(),"").equalsIgnoreCase(formatdate)
        )
        {
            q_mid=sharedPreferences.getString("mid"+Locale.getDefault().getLanguage(),"0");
            q_cid=sharedPreferences.getString("cid"+Locale.getDefault().getLanguage(),"");
            q_messages=sharedPreferences.getString("message"+Locale.getDefault().getLanguage(),"");

        }else {

            // Shuffling makes cid.get(0) a random category, but the message shown is that
            // category's first one; an empty category or message list makes get(0) throw.
            cid = baseHelper.getCategoryId();
            Collections.shuffle(cid);
            message=baseHelper.getMessages(Integer.parseInt(cid.get(0)));
            mid=baseHelper.getMessageId(Integer.parseInt(cid.get(0)));
            fav=baseHelper.getFavorite(Integer.parseInt(cid.get(0)));


            q_mid=mid.get(0);
            q_cid=cid.get(0);
            q_messages=message.get(0);

            // Saving the date with the message makes a second call on the same day take the reuse
            // branch.
            editor.putString("mid"+Locale.getDefault().getLanguage(),mid.get(0));
            editor.putString("cid"+Locale.getDefault().getLanguage(),cid.get(0));
            editor.putString("message"+Locale.getDefault().getLanguage(),message.get(0));
            editor.putString("date"+Locale.getDefault().getLanguage(),formatdate);
            editor.commit();

            // The reuse check reads both this flag and the date saved by the first commit.
            editor.putBoolean("messageoftheday"+Locale.getDefault().getLanguage(),true);
            editor.commit();
        }

        Intent intent = new Intent(mContext, MainActivity.class);
        PendingIntent pendingIntent;
        // Android 12 and later need an explicit mutability flag on a PendingIntent; older versions
        // update an existing one with request code 0.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            pendingIntent = PendingIntent.getActivity(mContext, 0, intent, PendingIntent.FLAG_IMMUTABLE);
        }else {
            pendingIntent = PendingIntent.getActivity(mContext, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        }

        NotificationCompat.Builder builder = new NotificationCompat.Builder(mContext, NOTIFICATION_CHANNEL_ID);

        builder.setSmallIcon(R.drawable.notification_icon)
                .setLargeIcon(BitmapFactory.decodeResource(mContext.getResources(), R.drawable.cute_messages))
                .setContentTitle(mContext.getString(R.string.messageoftheday))
                .setContentText(Html.fromHtml(q_messages).toString()+ Html.fromHtml("<h4>")+Html.fromHtml("<br>"))
                .setAutoCancel(true)
                .setStyle(new NotificationCompat.BigTextStyle().bigText(Html.fromHtml(q_messages).toString()+ Html.fromHtml("<h4>")+Html.fromHtml("<br>")))

                .setSound(Settings.System.DEFAULT_NOTIFICATION_URI)
                .setContentIntent(pendingIntent);

        NotificationManager notificationManager = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
        // The channel is registered on each call before posting; on older versions
        // NotificationCompat ignores the builder's channel id.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel notificationChannel = new NotificationChannel(NOTIFICATION_CHANNEL_ID, "MESSAGES_NOTIFICATION", NotificationManager.IMPORTANCE_HIGH);
            notificationChannel.enableLights(true);
            notificationChannel.setLightColor(Color.GREEN);
            notificationChannel.enableVibration(true);
            notificationChannel.setVibrationPattern(new long[]{100, 200, 300, 400, 500, 400, 300, 200, 400});

            builder.setChannelId(NOTIFICATION_CHANNEL_ID);
            notificationManager.createNotificationChannel(notificationChannel);
        }

        // Adding one shifts the window: 8 to 11 covers clock hours 7 to 10. At 9:30 the value is
        // 10 and the notification is posted. At 11:15 it is 12 and nothing is posted, though the
        // preferences were already updated.
        int dayTime = Calendar.getInstance().get(Calendar.HOUR_OF_DAY) + 1;

        if (dayTime >= 8 && dayTime <= 11) {
            // The fixed id 0 replaces any earlier notification posted here.
            notificationManager.notify(0, builder.build());
        }
    }


}
