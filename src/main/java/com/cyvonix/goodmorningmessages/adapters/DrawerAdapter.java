/*
 * Builds the navigation drawer list: each row gets a text label and an icon by position, with the
 * text size chosen by the screen size class. Rows whose text contains the notification string show
 * a switch. That switch reads and writes the shared "Notification_bool" preference through
 * CommonMethods and calls MainActivity.setAlarm. Row taps are dispatched by matching the row text
 * against string resources for privacy, rating, consent and sharing. The Activity passed in is the
 * one used for the permission request and the consent form.
 */
package com.cyvonix.goodmorningmessages.adapters;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Build;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.SwitchCompat;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.cyvonix.goodmorningmessages.CommonMethods;
import com.cyvonix.goodmorningmessages.MyApplication;
import com.cyvonix.goodmorningmessages.R;
import com.cyvonix.goodmorningmessages.UmpUtilKt;
import com.cyvonix.goodmorningmessages.activity.MainActivity;
import com.cyvonix.goodmorningmessages.ads.GoogleMobileAdsConsentManager;

import java.util.ArrayList;

public class DrawerAdapter extends RecyclerView.Adapter<DrawerAdapter.MyViewHolder>
{

    /**
     * Parallel to drawerIconList by position, so the icon array must be at least as long as this
     * list.
     */
    private final ArrayList<String> drawerTextList;
    private final int[] drawerIconList;
    private final Context mContext;
    /**
     * act is used where an Activity is required: the runtime permission request and the privacy
     * form. mContext is used for resources, toasts and starting activities.
     */
    private final Activity act;

    public class MyViewHolder extends RecyclerView.ViewHolder
    {

        public TextView itemText;
        public ImageView itemIcon;
        public SwitchCompat itemSwitch;
        public RelativeLayout itemRelative;

        public MyViewHolder(View view)
        {
            super(view);
            itemText = view.findViewById(R.id.textsettings);
            itemIcon = view.findViewById(R.id.iconsettings);
            itemSwitch = view.findViewById(R.id.switchsettings);
            itemRelative = view.findViewById(R.id.setting_item_relative);

        }
    }

    public DrawerAdapter(Context context, ArrayList<String> drawerTextList, int[] drawerIconList, Activity act)
    {
        this.drawerTextList = drawerTextList;
        this.drawerIconList = drawerIconList;
        this.mContext = context;
        this.act = act;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.settings_items, parent, false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        holder.itemText.setText(drawerTextList.get(position));

        // Glide loads the drawable resource id taken from the icon array at the same position.
        Glide.with(mContext).load(drawerIconList[position]).into(holder.itemIcon);

        // The screenLayout size bits pick the text size: XLARGE gets 24, LARGE gets 20, and
        // normal, small or undefined get 16. setTextSize(float) treats these values as sp.
        if ((mContext.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_XLARGE)
        {
            holder.itemText.setTextSize(24);
        }
        else if ((mContext.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_LARGE)
        {
            holder.itemText.setTextSize(20);
        }
        else
        {
            holder.itemText.setTextSize(16);
        }


        // This is a substring match, so any row whose text contains the notification string gets
        // the switch.
        if (drawerTextList.get(position).contains(mContext.getString(R.string.notification)))
        {
            holder.itemSwitch.setVisibility(View.VISIBLE);

            //switch reflects the saved notification preference
            holder.itemSwitch.setChecked(CommonMethods.sharedPreferences.getBoolean("Notification_bool", false));

        }
        else
        {
            //Remaining Items switch hidden
            holder.itemSwitch.setVisibility(View.INVISIBLE);
        }

        // The listener is attached on every row, but only the notification row shows its switch.
        // isChecked already holds the state after the tap.
        holder.itemSwitch.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View arg0)
            {
                if (holder.itemSwitch.isChecked())
                {
                    MyApplication.eventAnalytics.trackEvent("Drawer_Menus", "clicked", "Notification_On", false, false);

                    // Before API 33 (TIRAMISU) there is no runtime notification permission, so
                    // turning on needs no check.
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU)
                    {
                        MainActivity.setAlarm(true);
                        // This is the same key the switch reads at bind time. commit writes it
                        // synchronously.
                        CommonMethods.editor.putBoolean("Notification_bool", true);
                        CommonMethods.editor.commit();
                        Toast.makeText(mContext, "Notification Turned on", Toast.LENGTH_LONG).show();
                    }
                    else
                    {
                        // On API 33 and above, POST_NOTIFICATIONS must be granted before the alarm
                        // is set.
                        boolean notificationPermission = ContextCompat.checkSelfPermission(mContext, android.Manifest.permission.POST_NOTIFICATIONS) == PackageManager.PERMISSION_GRANTED;
                        if (notificationPermission)
                        {
                            MainActivity.setAlarm(true);
                            CommonMethods.editor.putBoolean("Notification_bool", true);
                            CommonMethods.editor.commit();
                            Toast.makeText(mContext, "Notification Turned on", Toast.LENGTH_LONG).show();
                        }
                        else
                        {
                            // Nothing is stored on this path. The permission result goes to act's
                            // onRequestPermissionsResult with request code 101. A later rebind
                            // shows the switch from the stored value.
                            ActivityCompat.requestPermissions(act, new String[]{android.Manifest.permission.POST_NOTIFICATIONS}, 101);
                        }
                    }
                }
                else
                {
                    MyApplication.eventAnalytics.trackEvent("Drawer_Menus", "clicked", "Notification_Off", false, false);
                    // Turning off needs no permission, so the alarm is cancelled and the flag
                    // cleared on every API level.
                    MainActivity.setAlarm(false);
                    CommonMethods.editor.putBoolean("Notification_bool", false);
                    CommonMethods.editor.commit();
                    Toast.makeText(mContext, "Notification Turned off", Toast.LENGTH_LONG).show();
                }
            }
        });


        // Branches are tested in this order: privacy, rate, consent, share. The first string that
        // the row text contains wins. A row matching none of them, such as the notification row,
        // does nothing on tap.
        holder.itemRelative.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                if (drawerTextList.get(position).contains(mContext.getString(R.string.privacy)))
                {
                    MyApplication.eventAnalytics.trackEvent("Drawer_Menus", "clicked", "Privacy_Policy", false, false);
                    Uri uri = Uri.parse("https://www.privacy-policy.example/privacy/");
                    Intent goToWebsite = new Intent(Intent.ACTION_VIEW, uri);
                    // resolveActivity returns null when no installed app can show the URI. In that
                    // case a toast is shown instead of starting the intent.
                    if (goToWebsite.resolveActivity(mContext.getPackageManager()) != null)
                    {
                        mContext.startActivity(goToWebsite);
                    }
                    else
                    {
                        Toast.makeText(mContext, "No application can handle this request." + " Please install a web browser", Toast.LENGTH_LONG).show();
                    }
                }
                else if (drawerTextList.get(position).contains(mContext.getString(R.string.rateapp)))
                {
                    MyApplication.eventAnalytics.trackEvent("Drawer_Menus", "clicked", "Rate_App_Clicked", false, false);
                    MainActivity.RATE_DIALOG(mContext);
                }
                else if (drawerTextList.get(position).contains(mContext.getString(R.string.consentStatus)))
                {
                    // The consent form gets the consent manager instance for act. This branch logs
                    // no analytics event.
                    UmpUtilKt.showPrivacyForm(act, GoogleMobileAdsConsentManager.Companion.getInstance(act));
                }
                else if (drawerTextList.get(position).contains(mContext.getString(R.string.shareapp)))
                {
                    MyApplication.eventAnalytics.trackEvent("Drawer_Menus", "clicked", "Share_App_Clicked", false, false);
                    // Html.fromHtml turns the resource markup into plain text. The store link is
                    // appended with no separator, so any spacing must come from the resource text.
                    String shareText = Html.fromHtml(mContext.getResources().getString(R.string.shareapptext)).toString() + "https://play.google.com/store/apps/details?id=com.cyvonix.goodmorningmessages";
                    Intent share = new Intent();
                    share.setAction(Intent.ACTION_SEND);
                    share.setType("text/plain");
                    share.putExtra(Intent.EXTRA_SUBJECT, mContext.getResources().getString(R.string.app_name));
                    share.putExtra(Intent.EXTRA_TEXT, shareText);
                    // The chooser lets the user pick the target app each time, titled with the
                    // sharevia string.
                    mContext.startActivity(Intent.createChooser(share, mContext.getResources().getString(R.string.sharevia)));
                }
            }
        });
    }

    @Override
    public int getItemCount()
    {
        Log.e("AAAAAAAAAAAA",""+drawerTextList.size());
        // The row count comes from the text list alone.
        return drawerTextList.size();
    }
}
