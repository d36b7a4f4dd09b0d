/*
 * Lists promoted apps in the drawer. Row count comes from totalCount, and moreappIndex maps each
 * row position to an index into the parallel lists of icon names, names, descriptions, links and
 * campaign names. Binding loads the icon from internal files and sets the text and border. It then
 * builds a store link with a referrer that carries the campaign. Tapping a row opens that link,
 * and only non-black-bordered rows log an analytics event.
 */
package com.cyvonix.goodmorningmessages.adapters;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.cyvonix.goodmorningmessages.MyApplication;
import com.cyvonix.goodmorningmessages.R;
import com.cyvonix.goodmorningmessages.activity.SplashActivity;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

public class DrawerMoreappsAdapter extends RecyclerView.Adapter<DrawerMoreappsAdapter.Holder>
{
    private final Context mContext;
    /**
     * These are parallel lists read at the index given by moreappIndex, never directly by row
     * position.
     */
    private final ArrayList<String> iconName, appName, appDesc, appLink, campaignName;
    /**
     * totalCount is the row count on its own. borderColor picks the border drawable and whether
     * taps are tracked.
     */
    Integer totalCount, borderColor;
    /**
     * Maps a row position to a list index. For example, with moreappIndex [4, 0, 7], row 2 reads
     * entry 7 of every list.
     */
    ArrayList<Integer> moreappIndex;

    public DrawerMoreappsAdapter(Context context, Integer totalCount, Integer borderColor, ArrayList<String> appName, ArrayList<String> appDesc, ArrayList<String> iconName, ArrayList<Integer> moreappIndex, ArrayList<String> appLink, ArrayList<String> campaignName)
    {
        this.iconName = iconName;
        this.totalCount = totalCount;
        this.borderColor = borderColor;
        this.appName = appName;
        this.appDesc = appDesc;
        this.mContext = context;
        this.moreappIndex = moreappIndex;
        this.appLink = appLink;
        this.campaignName = campaignName;
    }

    @Override
    public DrawerMoreappsAdapter.Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.moreapp_new_item, parent, false);
        return new Holder(itemView);
    }

    @Override
    public void onBindViewHolder(Holder holder, final int position)
    {
        try
        {
            // The icon file name is resolved against the app's internal files directory.
            File imgFile = new File(mContext.getFilesDir().getAbsolutePath(), iconName.get(moreappIndex.get(position)));
            InputStream inputStream = new FileInputStream(imgFile);
            Bitmap imgBitmap = BitmapFactory.decodeStream(inputStream);
            inputStream.close();
            Glide.with(mContext).load(imgBitmap).into(holder.moreappsImage);
        }
        catch(IOException ex)
        {
            // A missing or unreadable icon is only logged. The row is still shown with its text,
            // and the image keeps whatever it held before.
            ex.printStackTrace();
        }
        catch(IndexOutOfBoundsException ex)
        {
            // An index error returns before anything is set, leaving the recycled row as it was.
            // For example, totalCount 5 with four moreappIndex entries ends here for row 4.
            ex.printStackTrace();
            return;
        }
        catch (Exception e)
        {
            // Any other failure also returns early, so the row is not made visible.
            e.printStackTrace();
            return;
        }

        // The row becomes visible only after the icon step has not returned early.
        holder.moreappsRelative.setVisibility(View.VISIBLE);
        holder.moreappsText.setText(appName.get(moreappIndex.get(position)));
        holder.moreappsDesc.setText(appDesc.get(moreappIndex.get(position)));

        // borderColor is unboxed for this comparison, so it must not be null.
        if (borderColor==Color.BLACK)
        {
            holder.moreappsRelative.setBackground(ContextCompat.getDrawable(mContext, R.drawable.black_border));
        }
        else
        {
            holder.moreappsRelative.setBackground(ContextCompat.getDrawable(mContext, R.drawable.white_border));
        }

        // Text sizes in sp by screen size class: XLARGE is 22 for the name and 16 for the
        // description, LARGE is 16 and 12, and all others are 14 and 10.
        if ((mContext.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_XLARGE)
        {
            // on an extra large screen device ...
            holder.moreappsText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 22);
            holder.moreappsDesc.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        }
        else if ((mContext.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_LARGE)
        {
            // on a large screen device ...
            holder.moreappsText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            holder.moreappsDesc.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        }
        else
        {
            holder.moreappsText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            holder.moreappsDesc.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
        }

        // appLink stays untagged, so a rebind adds no second referrer. The referrer value is
        // percent-encoded (%3D is "=", %26 is "&"), so the utm fields travel as a single referrer
        // parameter. For campaign "abc" it ends with "utm_campaign%3Dabc_Icon".
        final String link = appLink.get(moreappIndex.get(position)) + "&referrer=" +
                "utm_source%3D" + SplashActivity.source + "%26utm_medium%3D" + SplashActivity.mediumicon + "%26utm_content%3D" + campaignName.get(moreappIndex.get(position)) + "_Icon" +
                "%26utm_campaign%3D" + campaignName.get(moreappIndex.get(position)) + "_Icon";

        holder.moreappsRelative.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Only rows with a non-black border log an event, using the app name as the label.
                // The link opens in every case.
                if (borderColor!=Color.BLACK)
                {
                    MyApplication.eventAnalytics.trackEvent("MoreApps", "drawer", appName.get(moreappIndex.get(position)), false, false);
                }
                Uri uri = Uri.parse(link);
                Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);

                mContext.startActivity(goToMarket);
            }
        });
    }

    @Override
    public int getItemCount() {
        // totalCount is returned as given, so rows beyond moreappIndex's size end in the early
        // return above.
        return totalCount;
    }

    /**
     * Each view lookup targets moreapp_new_item. moreapps_rel is both the tap target and the
     * bordered container.
     */
    public class Holder extends RecyclerView.ViewHolder
    {
        TextView moreappsText, moreappsDesc;
        ImageView moreappsImage;
        RelativeLayout moreappsRelative;

        public Holder(View view)
        {
            super(view);
            moreappsText = view.findViewById(R.id.text_moreappname);
            moreappsDesc = view.findViewById(R.id.text_moreappdesc);
            moreappsImage = view.findViewById(R.id.img_moreapp);
            moreappsRelative = view.findViewById(R.id.moreapps_rel);
        }
    }
}
