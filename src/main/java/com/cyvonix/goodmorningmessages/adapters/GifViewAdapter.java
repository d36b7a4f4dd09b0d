/*
 * Shows a scrolling list of GIF cards. For each position it loads the GIF from its URL with Glide.
 * A per-GIF unlock flag in shared preferences decides whether the card shows a lock overlay or its
 * save and share controls, and each card also has a favorite heart that can be toggled. The
 * gifUrl, gifId and favorite lists are read by the same adapter position, and the item count comes
 * from gifId, so the other two lists must be at least as long. A lock tap hands off to a rewarded
 * ad. A favorite tap plays an animation, then writes the new state through the database helper,
 * updates the in-memory list and shows a snackbar.
 */
package com.cyvonix.goodmorningmessages.adapters;

import android.app.Activity;
import android.content.res.Configuration;
import android.graphics.Typeface;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.google.android.material.snackbar.Snackbar;
import com.cyvonix.goodmorningmessages.CommonMethods;
import com.cyvonix.goodmorningmessages.MyApplication;
import com.cyvonix.goodmorningmessages.R;
import com.cyvonix.goodmorningmessages.activity.GifViewActivity;
import com.cyvonix.goodmorningmessages.ads.RewardLockAds;
import com.cyvonix.goodmorningmessages.db.GifDataBaseHelper;

import java.util.ArrayList;

public class GifViewAdapter extends RecyclerView.Adapter<GifViewAdapter.GifViewHolder> {
    Activity mContext;
    GifDataBaseHelper dataBaseHelper;
    /**
     * When this is 1, favorite changes go through updateNewFavorite; any other value uses
     * updateFavorite.
     */
    int gifnew;
    ArrayList<Integer> gifId;
    /**
     * Per-position favorite flag, 1 for marked and 0 for unmarked. The adapter both reads and
     * writes it, and the caller's list is stored by reference, so taps change that list too.
     */
    ArrayList<Integer> favorite ;
    ArrayList<String> gifUrl;
    /**
     * Set to the tapped card's layout just before its animation starts and read when the animation
     * ends, where it anchors the snackbar.
     */
    CoordinatorLayout gifLayout;
    String loadedActivity = "";
    Typeface typeface;

    /**
     * Gifmsg is not stored. gifUrl, gifId and favorite must share one position order.
     */
    public GifViewAdapter(Activity mContext, ArrayList<String> Gifmsg, ArrayList<String> gifUrl, ArrayList<Integer> gifId, ArrayList<Integer> favorite, String loadedActivity, int gifnew) {
        this.mContext = mContext;
        this.gifUrl = gifUrl;
        this.gifId = gifId;
        this.favorite = favorite;
        this.loadedActivity = loadedActivity;
        this.gifnew = gifnew;
        // Created once per adapter and reused by every favorite toggle.
        dataBaseHelper = new GifDataBaseHelper(mContext);

    }

    @NonNull
    @Override
    public GifViewAdapter.GifViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(mContext)
                .inflate(R.layout.gifcard_view, parent, false);
        return new GifViewAdapter.GifViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull  final GifViewHolder holder, final int position) {
        holder.gifTextView.setVisibility(View.GONE);
        Glide.with(mContext)
                .load(gifUrl.get(position)) // image url
                .placeholder(R.drawable.loading) // any placeholder to load at start
                .into(holder.gifImageView);

        holder.shareText.setTypeface(GifViewActivity.popmed_typeface);
        holder.favText.setTypeface(GifViewActivity.popmed_typeface);
        holder.saveText.setTypeface(GifViewActivity.popmed_typeface);

        // The key is "gif_" plus the id, so id 42 reads "gif_42". With a default of false, a GIF
        // stays locked until that key is stored as true. Both branches set all five views, so a
        // recycled holder never keeps the previous item's lock state.
        if (CommonMethods.sharedPreferencesGifs.getBoolean("gif_" + gifId.get(position), false)) {
            holder.gifLock.setVisibility(View.INVISIBLE);
            holder.downloadImageView.setVisibility(View.VISIBLE);
            holder.shareImageView.setVisibility(View.VISIBLE);
            holder.saveText.setVisibility(View.VISIBLE);
            holder.shareText.setVisibility(View.VISIBLE);
        } else {
            holder.gifLock.setVisibility(View.VISIBLE);
            holder.downloadImageView.setVisibility(View.INVISIBLE);
            holder.shareImageView.setVisibility(View.INVISIBLE);
            holder.saveText.setVisibility(View.INVISIBLE);
            holder.shareText.setVisibility(View.INVISIBLE);
        }
        // Only the value 1 gets the filled heart; 0 or any other value shows the blank one.
        if (favorite.get(position) == 1) {
            holder.favoriteImageView.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.ic_fav_fill));
        } else {
            holder.favoriteImageView.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.ic_fav_blank));
        }

        Log.e("URL", "" + gifUrl.get(position));

        // Listeners are set again on every bind, replacing those left from the holder's previous
        // item, and they capture this bind's position.
        holder.downloadImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                // The rate click is counted before the two analytics events. saveShareGif in
                // "download" mode does the actual save.
                GifViewActivity.AddRateClicks();
                MyApplication.eventAnalytics.trackEvent("Option_Buttons", "save", "Gifs", false, false);
                MyApplication.eventAnalytics.trackEvent("Option_Buttons", "category", "Save_Gif_" + GifViewActivity.subcategory, false, false);
                CommonMethods.saveShareGif(mContext, holder.gifActionLayout, gifUrl.get(position), "", "download");
            }
        });
        holder.shareImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                GifViewActivity.AddRateClicks();
                MyApplication.eventAnalytics.trackEvent("Option_Buttons", "share_image", "Gifs", false, false);
                MyApplication.eventAnalytics.trackEvent("Option_Buttons", "category", "Share_Gif_" + GifViewActivity.subcategory, false, false);
                // Same path as save, but in "share" mode.
                CommonMethods.saveShareGif(mContext, holder.gifActionLayout, gifUrl.get(position), "", "share");
            }
        });
        holder.gifLock.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the GIF id as a string, the "gif_" prefix and the GIF rewarded ad unit.
                RewardLockAds.showRewardedAd(mContext, "Gif", gifId.get(position).toString()
                        , "gif_", MyApplication.AD_UNIT_ID_REWARDS_Gifs);

            }
        });

        holder.favoriteImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifLayout = holder.gifActionLayout;
                // The state change waits for onAnimationEnd, so the heart switches only after the
                // click animation has finished.
                Animation animation = AnimationUtils.loadAnimation(mContext, R.anim.click_img);

                animation.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        // The flag is read when the animation ends, so 0 becomes 1 and 1 becomes
                        // 0; any other value changes nothing. Example: position 3 with a flag of 0
                        // and gifnew 1 calls updateNewFavorite(1, gifId.get(3)), fills the heart,
                        // shows the "marked" text and stores 1.
                        if (favorite.get(position) == 0) {
                            holder.favoriteImageView.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.ic_fav_fill));
                            if (gifnew == 1) {
                                dataBaseHelper.updateNewFavorite(1, gifId.get(position));
                            } else {
                                dataBaseHelper.updateFavorite(1, gifId.get(position));
                            }

                            ShowSnackBar(gifLayout, mContext.getResources().getString(R.string.marked));
                            holder.favoriteImageView.invalidate();
                            // Writing the list keeps later binds and the next tap in step with
                            // what the database was just told.
                            favorite.set(position, 1);

                        } else if (favorite.get(position) == 1) {
                            holder.favoriteImageView.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.ic_fav_blank));
                            if (gifnew == 1) {
                                dataBaseHelper.updateNewFavorite(0, gifId.get(position));
                            } else {
                                dataBaseHelper.updateFavorite(0, gifId.get(position));
                            }
                            ShowSnackBar(gifLayout, mContext.getResources().getString(R.string.unmarked));
                            holder.favoriteImageView.invalidate();
                            // Mirrors the marking branch with 0 and the "unmarked" text.
                            favorite.set(position, 0);

                        }
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }
                });
                holder.favoriteImageView.startAnimation(animation);
            }
        });

    }

    @Override
    public int getItemCount() {
        // The count comes from gifId alone.
        return gifId.size();
    }

    /**
     * Caches the card's view lookups so that binding does not search the layout again.
     */
    public class GifViewHolder extends RecyclerView.ViewHolder {
        public TextView gifTextView;
        public TextView shareText;
        public TextView favText;
        public TextView saveText;
        public ImageView gifImageView;
        public ImageView downloadImageView;
        public ImageView shareImageView;
        public ImageView favoriteImageView;
        public RelativeLayout gifLock;
        public CoordinatorLayout gifActionLayout;


        public GifViewHolder(View itemView) {
            super(itemView);
            gifTextView = itemView.findViewById(R.id.gif_textview);
            gifImageView = itemView.findViewById(R.id.gif_imageview);
            gifLock = itemView.findViewById(R.id.gif_lock);
            downloadImageView = itemView.findViewById(R.id.gif_download);
            shareImageView = itemView.findViewById(R.id.gif_share);
            favoriteImageView = itemView.findViewById(R.id.gif_favorite);
            shareText = itemView.findViewById(R.id.share_txt);
            saveText = itemView.findViewById(R.id.save_txt);
            favText = itemView.findViewById(R.id.fav_txt);
            // This layout is where favorite snackbars are anchored.
            gifActionLayout = itemView.findViewById(R.id.snackbar_messageview);

        }
    }
    /**
     * Builds a short snackbar on the given view and sets its width and text size before showing
     * it.
     */
    public void ShowSnackBar(View mainView, String text) {
        Snackbar snackbar = Snackbar
                .make(mainView, text, Snackbar.LENGTH_SHORT);
        Snackbar.SnackbarLayout snackbarLayout = (Snackbar.SnackbarLayout) snackbar.getView();
        // Replaces the snackbar view's layout params with FrameLayout params that fill the
        // parent's width.
        snackbarLayout.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.WRAP_CONTENT));
        TextView textview = snackbarLayout.findViewById(R.id.snackbar_text);

        //On Large screen Devices..
        if ((mContext.getResources().getConfiguration().screenLayout
                & Configuration.SCREENLAYOUT_SIZE_MASK)
                == Configuration.SCREENLAYOUT_SIZE_XLARGE) {
            textview.setTextSize(24);
        }
        else if ((mContext.getResources().getConfiguration().screenLayout
                & Configuration.SCREENLAYOUT_SIZE_MASK)
                == Configuration.SCREENLAYOUT_SIZE_LARGE) {
            textview.setTextSize(20);
        }
        else {
            textview.setTextSize(14);
        }
        for(int i = 0; i < snackbarLayout.getChildCount(); i++) {
            View child = snackbarLayout.getChildAt(i);
            if(child instanceof LinearLayout) {
                break;
            }
        }

        // Shown only after its size and text have been set.
        snackbar.show();
    }
}
