/*
 * Shows the user's favorite text messages as cards, each drawn over a background image and
 * carrying favorite, save, copy and share buttons. The adapter reads four caller-supplied lists
 * that share the same adapter position: message HTML, message id, favorite flag as a string, and
 * background drawable resource. Tapping a filled heart plays a click animation. When the animation
 * ends, the flag is cleared in the database through FavoriteActivity.baseHelper and the message is
 * removed from the lists, so its card disappears. The caller's noFavText view is shown whenever
 * the list is empty.
 */
package com.cyvonix.goodmorningmessages.adapters;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.cyvonix.goodmorningmessages.CommonMethods;
import com.cyvonix.goodmorningmessages.MyApplication;
import com.cyvonix.goodmorningmessages.R;
import com.cyvonix.goodmorningmessages.activity.FavoriteActivity;

import java.util.ArrayList;

public class FavoriteAdapter extends RecyclerView.Adapter<FavoriteAdapter.viewHolder> {

    private final Activity mContext;
    /**
     * Empty-state label owned by the activity; this adapter only toggles its visibility.
     */
    TextView noFavText;
    private final ArrayList<String> messages;
    private final ArrayList<String> messagesId;
    private final ArrayList<String> favorites;
    private final ArrayList<Integer> ran_img;
    /**
     * Favorite flag of the most recently tapped heart, written in the click handler and read when
     * its animation ends; one field serves every row.
     */
    private int favorite;

    public FavoriteAdapter(Activity context, ArrayList<String> messages, ArrayList<String> messagesId, ArrayList<String> favorites, ArrayList<Integer> ran_img, TextView noFavText) {
        this.mContext = context;
        this.messages = messages;
        this.messagesId = messagesId;
        this.favorites = favorites;
        this.ran_img = ran_img;
        this.noFavText = noFavText;
    }


    @Override
    public viewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflate the xml into a view
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.messages_list, parent, false);
        return new viewHolder(v);
    }


    @Override
    public void onBindViewHolder(final viewHolder holder, final int position) {

        // Flag strings are parsed as integers: "0" shows the empty heart and any other number the
        // filled one, while a non-numeric string throws NumberFormatException.
        if (Integer.parseInt(favorites.get(position)) == 0) {
            holder.favoriteImage.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.ic_fav_blank));
        } else {
            holder.favoriteImage.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.ic_fav_fill));
        }

        if (messages.size() == 0) {
            noFavText.setVisibility(View.VISIBLE);
        } else {
            noFavText.setVisibility(View.INVISIBLE);
        }


        // Loads this row's background drawable resource asynchronously and sets it as the message
        // text's background once it is ready.
        Glide.with(mContext)
                .load(ran_img.get(position))
                .placeholder(R.drawable.loading)
                .into(new SimpleTarget<Drawable>() {
                    @Override
                    public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {

                        // View.setBackground exists only from API 16 (Jelly Bean), so older
                        // devices get no background image.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                            holder.messageText.setBackground(resource);
                        }
                    }
                });


        // Converting the HTML to a Spanned and then to a String drops all markup and styling, so
        // the card shows plain text.
        holder.messageText.setText(Html.fromHtml(messages.get(position)).toString());

        holder.shareText.setTypeface(FavoriteActivity.popmed_typeface);
        holder.favText.setTypeface(FavoriteActivity.popmed_typeface);
        holder.copyText.setTypeface(FavoriteActivity.popmed_typeface);
        holder.saveText.setTypeface(FavoriteActivity.popmed_typeface);

        // Favorites are never shown locked
        holder.lock.setVisibility(View.INVISIBLE);

        holder.favoriteImage.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                final Animation myAnim = AnimationUtils.loadAnimation(mContext, R.anim.click_img);

                Log.i("Favorite On Click", Integer.toString(position));

                favorite = Integer.parseInt(favorites.get(position));
                // The id, not the position, identifies the tapped message, because the animation
                // ends later and rows may have shifted by then.
                final String tappedId = messagesId.get(position);

                myAnim.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation a) {
                    }

                    @Override
                    public void onAnimationRepeat(Animation a) {


                    }

                    @Override
                    public void onAnimationEnd(Animation a) {
                        // The tapped message's index now: an earlier removal may have moved it since bind.
                        final int position = messagesId.indexOf(tappedId);
                        // A negative index means the message is already gone from the list, for
                        // example after a second quick tap on the same card, so nothing is done.
                        if (position < 0) return;

                        // Only a favorited message (flag 1) is removed; with flag 0 the tap just
                        // plays the animation.
                        if (favorite == 1) {

                            holder.favoriteImage.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.ic_fav_blank));
                            // Writes 0 for this message id, so the message no longer counts as a
                            // favorite in storage.
                            FavoriteActivity.baseHelper.updateFavorite(0, Integer.parseInt(messagesId.get(position)));
                            Toast.makeText(mContext, mContext.getResources().getString(R.string.unmarked), Toast.LENGTH_SHORT).show();
                            holder.favoriteImage.invalidate();

                            // The three lists lose the same index so they stay aligned; with ids
                            // [5, 9, 12] and a tap on 9, index 1 goes from each, leaving [5, 12].
                            messages.remove(position);
                            messagesId.remove(position);
                            favorites.remove(position);

                            if (messagesId.size() == 0) {
                                noFavText.setVisibility(View.VISIBLE);
                            } else {
                                noFavText.setVisibility(View.INVISIBLE);
                            }

                            // After the removal notices, the full refresh re-binds every row so
                            // that each click listener captures its new position.
                            notifyItemRemoved(position);
                            notifyItemRangeChanged(position, messagesId.size());
                            notifyDataSetChanged();

                        }

                    }
                });

                holder.favoriteImage.startAnimation(myAnim);
            }
        });

        holder.saveImgButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FavoriteActivity.AddRateClicks();
                MyApplication.eventAnalytics.trackEvent("Option_Buttons", "save", "Favorites", false, false);
                MyApplication.eventAnalytics.trackEvent("Option_Buttons", "category", "Save_Image_Favorite", false, false);
                // Uses the position captured at bind time and hands the card's canvas frame and
                // the message id to CommonMethods.SaveImage.
                CommonMethods.SaveImage(mContext, holder.canvas, messagesId.get(position));
            }
        });

        holder.copyTextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MyApplication.eventAnalytics.trackEvent("Option_Buttons", "copy", "Favorites", false, false);
                MyApplication.eventAnalytics.trackEvent("Option_Buttons", "category", "Copy_Favorite", false, false);
                // Html.fromHtml("<br>") yields a newline, so the copied plain text ends with a
                // line break.
                String copyText = Html.fromHtml(messages.get(position)).toString() + Html.fromHtml("<br>");
                CommonMethods.copyText(mContext, copyText);
            }
        });


        holder.shareBtnimg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FavoriteActivity.AddRateClicks();
                MyApplication.eventAnalytics.trackEvent("Option_Buttons", "share_image", "Favorites", false, false);
                MyApplication.eventAnalytics.trackEvent("Option_Buttons", "category", "Share_Image_Favorite", false, false);
                CommonMethods.shareImage(mContext, holder.canvas, messagesId.get(position));
            }
        });
    }


    @Override
    public int getItemCount() {
        return messages.size();
    }

    //overriden getItemId
    @Override
    public long getItemId(int position) {
        // The item id is just the position, so it changes when earlier rows are removed.
        return position;
    }

    /**
     * Holds the views of one messages_list card, looked up once here so that binding does not
     * search the layout again.
     */
    public class viewHolder extends RecyclerView.ViewHolder {
        public ImageView shareBtnimg, saveImgButton, copyTextButton, favoriteImage;
        public FrameLayout canvas;
        public RelativeLayout lock;
        public TextView messageText, shareText, saveText, copyText, favText;

        public viewHolder(View v) {
            super(v);

            favoriteImage = v.findViewById(R.id.favorite);
            lock = v.findViewById(R.id.lock);
            messageText = v.findViewById(R.id.lblLetterText);
            shareBtnimg = v.findViewById(R.id.share);
            copyTextButton = v.findViewById(R.id.copy);
            saveImgButton = v.findViewById(R.id.download);


            shareText = v.findViewById(R.id.share_txt);
            saveText = v.findViewById(R.id.save_txt);
            copyText = v.findViewById(R.id.copy_txt);
            favText = v.findViewById(R.id.fav_txt);

            canvas = v.findViewById(R.id.canvasView1);

        }
    }
}
