/*
 * Shows a grid of category cards mixed with promoted-app cards. getItemViewType checks each entry
 * of the shared item list: a HashMap entry is a promo and any other entry is a category. Both
 * kinds inflate the same griditems layout. Category cards read categories, categoryIds, premiums
 * and imageIds at the adapter position. Position 0 and the "Good Morning GIFs" title get their own
 * image and destination, and every other category opens MessageActivity with extras. Promo cards
 * load a banner from internal storage and open the app's link with ACTION_VIEW.
 */
package com.cyvonix.goodmorningmessages.adapters;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.cyvonix.goodmorningmessages.MyApplication;
import com.cyvonix.goodmorningmessages.R;
import com.cyvonix.goodmorningmessages.activity.GifSubCategoryActivity;
import com.cyvonix.goodmorningmessages.activity.MainActivity;
import com.cyvonix.goodmorningmessages.activity.MessageActivity;
import com.tz.photo.collage.filter.editor.StartActivity;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class CategoryAdapter extends RecyclerView.Adapter<CategoryAdapter.ViewHolder>
{
    private final Context mContext;
    /**
     * Only the runtime type of each entry is read here, plus the map contents of promo entries. It
     * must have an entry at every index below categories.size(), since getItemViewType is called
     * for each of those positions.
     */
    private final List<Object> mRecyclerViewItems_v;
    /**
     * These are parallel lists read by adapter position, not by a separate index. getItemCount
     * uses categories.size(), so categories also needs an entry at each promo position for the
     * count to reach it.
     */
    ArrayList<String> categories, categoryIds;
    ArrayList<Integer> premiums, imageIds;
    private static final int CONTENT_TYPE = 0;
    private static final int AD_TYPE = 1;




    public CategoryAdapter(Context context, ArrayList<String> categories, ArrayList<String>  categoryIds, ArrayList<Integer> premiums, ArrayList<Integer> imageIds, List<Object> recyclerViewItems)
    {
        mRecyclerViewItems_v = recyclerViewItems;
        mContext = context;
        this.categories = categories;
        this.categoryIds = categoryIds;
        this.premiums = premiums;
        this.imageIds = imageIds;
    }


    @Override
    public int getItemViewType(int position) {
        // For example, a HashMap at position 3 gives AD_TYPE (1), and a String there gives
        // CONTENT_TYPE (0).
        return mRecyclerViewItems_v.get(position) instanceof
                HashMap<?, ?> ? AD_TYPE:CONTENT_TYPE;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewtype)
    {
        // The promo holder subclasses ViewHolder, so onBindViewHolder can take one holder type and
        // downcast it for AD_TYPE.
        if (viewtype==CONTENT_TYPE)
        {
            View view = LayoutInflater.from(mContext).inflate(R.layout.griditems, parent, false);
            return new ViewHolder(view);
        }
        else if (viewtype==AD_TYPE)
        {
            View view = LayoutInflater.from(mContext).inflate(R.layout.griditems, parent, false);
            return new MoreAppsViewHolder(view);
        }
        // getItemViewType returns only 0 or 1, so this is reached only for a view type it never
        // produces.
        return null;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position)
    {
        //Bind Content Items
        if (getItemViewType(position)!=AD_TYPE)
        {
            holder.categoryText.setText(categories.get(position));

            // Position 0 always gets the collage image, whatever its title is. Its title text
            // still comes from categories.
            if (position==0)
            {
                holder.categoryImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
                Glide.with(mContext).load(R.drawable.collage).into(holder.categoryImage);
            }
            else if (categories.get(position).equals("Good Morning GIFs"))
            {
                // The GIF card matches on the exact title and is loaded as an animated GIF.
                // FIT_CENTER keeps the whole frame visible instead of cropping it.
                holder.categoryImage.setScaleType(ImageView.ScaleType.FIT_CENTER);
                Glide.with(mContext)
                        .asGif()
                        .load(R.drawable.good_morning_gifs)
                        .into(holder.categoryImage);
            }
            else
            {
                holder.categoryImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
                // The same resource is used as the placeholder, so the card shows the drawable
                // while the bitmap load runs.
                Glide.with(mContext)
                        .asBitmap()
                        .load(imageIds.get(position))
                        .placeholder(imageIds.get(position)).into(holder.categoryImage);
            }
            // The shared layout carries an ad icon. Category cards hide it with GONE, so it takes
            // no space.
            holder.adsImage.setVisibility(View.GONE);

            // The listener captures the position at bind time. Its branches match the image
            // branches above: collage, GIF screen, or message list.
            holder.categoryCard.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    System.gc();
                    MainActivity.closeParser();
                    // The event is logged before the branch, with the category title as its label,
                    // so every destination is tracked.
                    MyApplication.eventAnalytics.trackEvent("Category", "category", categories.get(position), false, false);

                    if (position==0)
                    {
                        Intent myIntent = new Intent(mContext.getApplicationContext(), StartActivity.class);
                        mContext.startActivity(myIntent);
                    }
                    else if (categories.get(position).equals("Good Morning GIFs"))
                    {
                        Intent myIntent = new Intent(mContext.getApplicationContext(), GifSubCategoryActivity.class);
                        mContext.startActivity(myIntent);
                    }
                    else {
                        Bundle bundle = new Bundle();
                        Intent myIntent = new Intent(mContext.getApplicationContext(), MessageActivity.class);
                        // The check is a substring match. If top100Text read "Top 100", the title
                        // "Top 100 Wishes" would send istop100 = true.
                        bundle.putBoolean("istop100", categories.get(position).contains(mContext.getResources().getString(R.string.top100Text)));
                        // Category ids are stored as strings and parsed here on click. A
                        // non-numeric id throws NumberFormatException when the card is tapped.
                        bundle.putInt("cid", Integer.parseInt(categoryIds.get(position)));
                        bundle.putInt("premium", premiums.get(position));
                        myIntent.putExtras(bundle);
                        mContext.startActivity(myIntent);
                    }
                }
            });

        }
        else
        {
            Log.e("position More Apps: ", "++++++++++" + position);
            MoreAppsViewHolder holder_ad = ((MoreAppsViewHolder) holder);
            // The map is read with the keys AppBigBanName, AppName, AppCampName and AppLink.
            final HashMap<String, String> hashMap = (HashMap) mRecyclerViewItems_v.get(position);

            try
            {
                // The banner is read by file name from the app's internal files directory. A
                // missing file is logged and clears the image, so a recycled card shows no other
                // app's banner.
                File imgFile = new File(mContext.getFilesDir().getAbsolutePath(), hashMap.get("AppBigBanName"));
                InputStream inputStream = new FileInputStream(imgFile);
                // decodeStream returns null for a file it cannot decode, which leaves the image
                // empty.
                Bitmap imgBitmap = BitmapFactory.decodeStream(inputStream);
                inputStream.close();
                holder_ad.moreappsImage.setImageBitmap(imgBitmap);
            }
            catch(IOException ex)
            {
                ex.printStackTrace();
                holder_ad.moreappsImage.setImageBitmap(null);
            }
            holder_ad.moreAppsName.setText(hashMap.get("AppName"));

            // Only the banner image is clickable. The event label is the campaign name, and
            // AppLink is opened by whatever app handles ACTION_VIEW for that URI.
            holder_ad.moreappsImage.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v) {
                    MyApplication.eventAnalytics.trackEvent("MoreApps", "between_messages", hashMap.get("AppCampName"), false, false);
                    Uri uri = Uri.parse(hashMap.get("AppLink"));
                    Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
                    mContext.startActivity(goToMarket);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // The count comes from categories, not from mRecyclerViewItems_v.
        return categories.size();
    }

    @Override
    public long getItemId(int arg)
    {
        // Ids equal positions, so an item's id changes whenever items shift.
        return arg;
    }

    /**
     * moreappsImage and the inherited categoryImage both point at R.id.img. ad_app_img and
     * adsImage both point at R.id.ad_app_icon.
     */
    public class MoreAppsViewHolder extends ViewHolder
    {
        TextView moreAppsName;
        ImageView moreappsImage;
        ImageView ad_app_img;

        public MoreAppsViewHolder(View view)
        {
            super(view);
            moreAppsName = view.findViewById(R.id.title);
            moreappsImage = view.findViewById(R.id.img);
            ad_app_img = view.findViewById(R.id.ad_app_icon);
        }
    }

    /**
     * Every view lookup targets griditems. The grid_card lookup is what the category click
     * listener is attached to.
     */
    public class ViewHolder extends RecyclerView.ViewHolder
    {
        ImageView categoryImage;
        TextView categoryText;
        ImageView adsImage;
        CardView categoryCard;

        public ViewHolder(View view)
        {
            super(view);
            categoryImage = view.findViewById(R.id.img);
            categoryText = view.findViewById(R.id.title);
            adsImage = view.findViewById(R.id.ad_app_icon);
            categoryCard = view.findViewById(R.id.grid_card);
        }
    }
}
