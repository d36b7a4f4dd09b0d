/*
 * Shows favorite GIFs as cards loaded from a URL, with lock, download, share and favorite
 * controls. Four caller-supplied lists share the same adapter position: URL, GIF id, favorite flag
 * and a new-GIF flag. A GIF counts as unlocked when the shared preference "gif_" plus its id is
 * true. Otherwise a lock overlay hides the download and share controls, and tapping the overlay
 * starts a rewarded ad through RewardLockAds. Tapping the heart plays a click animation; when it
 * ends, 0 is written to the database and the GIF is removed from all four lists.
 */
package com.cyvonix.goodmorningmessages.adapters;

import android.app.Activity;
import android.graphics.Typeface;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.cyvonix.goodmorningmessages.CommonMethods;
import com.cyvonix.goodmorningmessages.MyApplication;
import com.cyvonix.goodmorningmessages.R;
import com.cyvonix.goodmorningmessages.activity.GifFavoriteActivity;
import com.cyvonix.goodmorningmessages.ads.RewardLockAds;
import com.cyvonix.goodmorningmessages.db.GifDataBaseHelper;

import java.util.ArrayList;

public class GifFavoriteViewAdapter extends RecyclerView.Adapter<GifFavoriteViewAdapter.GifViewHolder> {
    /**
     * Empty-state label owned by the activity; shown when no GIF ids remain.
     */
    TextView noFavText;
    ArrayList<Integer> gifId;
    ArrayList<String> gifUrl;
    ArrayList<Integer> favorite;
    Activity mContext;
    String loadedActivity;
    CoordinatorLayout gifLayout;
    Typeface typeface;
    /**
     * Created in the constructor and used only when a GIF is unfavorited.
     */
    GifDataBaseHelper dataBaseHelper;
    /**
     * Per-position flag: 1 routes the unfavorite write to updateNewFavorite, and any other value
     * routes it to updateFavorite.
     */
    ArrayList<Integer> gifnew;
    public GifFavoriteViewAdapter(Activity mContext, ArrayList<String> gifname, ArrayList<String> gifUrl, ArrayList<Integer> gifId, ArrayList<Integer> favorite,String loadedActivity, TextView noFavText, ArrayList<Integer> gifnew) {
        this.mContext = mContext;
        this.gifUrl = gifUrl;
        this.gifId = gifId;
        this.favorite = favorite;
        this.noFavText = noFavText;
        this.loadedActivity = loadedActivity;
        this.dataBaseHelper = new GifDataBaseHelper(mContext);
        this.gifnew = gifnew;

    }
    @NonNull
    @Override
    public GifViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.gifcard_view, parent, false);
        return new GifViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull GifViewHolder holder, final int position) {
        holder.shareText.setTypeface(GifFavoriteActivity.popmed_typeface);
        holder.favText.setTypeface(GifFavoriteActivity.popmed_typeface);
        holder.saveText.setTypeface(GifFavoriteActivity.popmed_typeface);
        // The card layout's text view is not used for GIFs, so it is removed from the layout.
        holder.gifTextView.setVisibility(View.GONE);
        Glide.with(mContext)
                .load(gifUrl.get(position))
                .placeholder(R.drawable.loading)
                .into(holder.gifImageView);
        // The key joins the prefix and the id, so GIF id 42 checks "gif_42"; a missing key reads
        // as false, so a GIF starts locked.
        if (CommonMethods.sharedPreferencesGifs.getBoolean("gif_"+gifId.get(position),false)){
            holder.gifLock.setVisibility(View.INVISIBLE);
            holder.downloadImageView.setVisibility(View.VISIBLE);
            holder.shareImageView.setVisibility(View.VISIBLE);
            holder.saveText.setVisibility(View.VISIBLE);
            holder.shareText.setVisibility(View.VISIBLE);
        }else{
            holder.gifLock.setVisibility(View.VISIBLE);
            holder.downloadImageView.setVisibility(View.INVISIBLE);
            holder.shareImageView.setVisibility(View.INVISIBLE);
            holder.saveText.setVisibility(View.INVISIBLE);
            holder.shareText.setVisibility(View.INVISIBLE);
        }
        // Runs on every bind, so the label follows the current list size; a removal updates it
        // again further down.
        if (gifId.size() == 0) {
            noFavText.setVisibility(View.VISIBLE);
        } else {
            noFavText.setVisibility(View.INVISIBLE);
        }


        // Flag 1 shows the filled heart; any other value, including 0, shows the empty one.
        if (favorite.get(position) == 1) {
            holder.favoriteImageView.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.ic_fav_fill));
        } else {

            holder.favoriteImageView.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.ic_fav_blank));
        }

        Log.e("URL",""+gifUrl.get(position));
        holder.downloadImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                GifFavoriteActivity.AddRateClicks();
                MyApplication.eventAnalytics.trackEvent("Option_Buttons", "save", "Gifs_Favorites", false, false);
                MyApplication.eventAnalytics.trackEvent("Option_Buttons", "category", "Save_Gif_Favorite", false, false);
                // Download and share call the same helper; the last argument ("download" here,
                // "share" below) selects the action, and the card's action layout is passed along.
                CommonMethods.saveShareGif(mContext, holder.gifActionLayout, gifUrl.get(position),"","download");
            }
        });
        holder.shareImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                GifFavoriteActivity.AddRateClicks();
                MyApplication.eventAnalytics.trackEvent("Option_Buttons", "share_image", "Gifs_Favorites", false, false);
                MyApplication.eventAnalytics.trackEvent("Option_Buttons", "category", "Share_Gif_Favorite", false, false);
                CommonMethods.saveShareGif(mContext, holder.gifActionLayout, gifUrl.get(position)," ","share");

            }
        });

        holder.gifLock.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Passes the same "gif_" prefix and id that the bind step checks in preferences,
                // together with the GIF rewarded-ad unit.
                RewardLockAds.showRewardedAd(mContext, "Gif", gifId.get(position).toString(), "gif_", MyApplication.AD_UNIT_ID_REWARDS_Gifs);
            }
        });

        holder.favoriteImageView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                gifLayout = holder.gifActionLayout;

                // The URL identifies the tapped GIF, since rows may have shifted by the time the
                // animation ends.
                final String tappedUrl = gifUrl.get(position);
                final Animation myAnim = AnimationUtils.loadAnimation(mContext, R.anim.click_img);

                myAnim.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation a) {
                    }

                    @Override
                    public void onAnimationRepeat(Animation a) {


                    }

                    @Override
                    public void onAnimationEnd(Animation a) {
                        // The tapped GIF's index now: an earlier removal may have moved it since bind.
                        final int position = gifUrl.indexOf(tappedUrl);
                        // A negative index means the GIF was already removed; if two rows share a
                        // URL, indexOf finds the first one.
                        if (position < 0) return;

                        // Every completed tap unfavorites: unlike the text adapter, the current
                        // flag is not checked before 0 is written.
                        if (gifnew.get(position)==1){
                            dataBaseHelper.updateNewFavorite(0, gifId.get(position));
                        }else{
                            dataBaseHelper.updateFavorite(0, gifId.get(position));
                        }
                        holder.favoriteImageView.invalidate();
                        // All four lists lose the same index so they stay aligned; with ids [3, 7,
                        // 8] and a tap on 7, index 1 goes from each, leaving [3, 8].
                        gifUrl.remove(position);
                        gifId.remove(position);
                        favorite.remove(position);
                        gifnew.remove(position);

                        if (gifId.size() == 0) {
                            noFavText.setVisibility(View.VISIBLE);
                        } else {
                            noFavText.setVisibility(View.INVISIBLE);
                        }

                        // The full refresh after the removal notices re-binds every row so that
                        // its listeners capture the new positions.
                        notifyItemRemoved(position);
                        notifyItemRangeChanged(position, gifId.size());
                        notifyDataSetChanged();


                    }
                });

                holder.favoriteImageView.startAnimation(myAnim);
            }
        });
    }

    @Override
    public int getItemCount() {
        // gifId's size sets the row count, so the other three lists must be at least this long.
        return gifId.size();
    }

    /**
     * Holds the views of one gifcard_view card, found once when the holder is created.
     */
    public class GifViewHolder extends RecyclerView.ViewHolder {
        public ImageView gifImageView, downloadImageView, shareImageView, favoriteImageView;
        public TextView gifTextView, shareText, saveText;
        public TextView  favText;
        public CoordinatorLayout gifActionLayout;
        public RelativeLayout gifLock;

        public GifViewHolder(View v) {
            super(v);
            gifTextView = v.findViewById(R.id.gif_textview);
            gifImageView = v.findViewById(R.id.gif_imageview);
            gifLock = v.findViewById(R.id.gif_lock);
            downloadImageView = v.findViewById(R.id.gif_download);
            shareImageView = v.findViewById(R.id.gif_share);
            favoriteImageView = v.findViewById(R.id.gif_favorite);

            shareText = itemView.findViewById(R.id.share_txt);
            saveText = itemView.findViewById(R.id.save_txt);

            favText = itemView.findViewById(R.id.fav_txt);

            gifActionLayout = v.findViewById(R.id.snackbar_messageview);

        }
    }
}
