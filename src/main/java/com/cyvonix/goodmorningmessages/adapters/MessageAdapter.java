/*
 * Fills a RecyclerView with message cards and promotional "more apps" rows. For each position it
 * reads several parallel lists from the caller (text, id, favorite flag, lock flag, background
 * image) and a mixed item list in which HashMap entries mark promo rows. The mode flags,
 * preference keys, database helper and category come from static fields of MessageActivity, so
 * those must be set before binding starts. On a message card, a tap can show a rewarded ad to
 * unlock it, toggle the favorite in the database, copy the text, or save or share the card. Promo
 * rows decode banner and icon files from internal storage and open a link.
 */
package com.cyvonix.goodmorningmessages.adapters;

import static com.cyvonix.goodmorningmessages.CommonMethods.AddRateClicks;
import static com.cyvonix.goodmorningmessages.CommonMethods.SaveImage;
import static com.cyvonix.goodmorningmessages.CommonMethods.copyText;
import static com.cyvonix.goodmorningmessages.CommonMethods.shareImage;
import static com.cyvonix.goodmorningmessages.CommonMethods.sharedPreferences;
import static com.cyvonix.goodmorningmessages.activity.MessageActivity.baseHelper;
import static com.cyvonix.goodmorningmessages.activity.MessageActivity.category;
import static com.cyvonix.goodmorningmessages.activity.MessageActivity.generalKey;
import static com.cyvonix.goodmorningmessages.activity.MessageActivity.isPremium;
import static com.cyvonix.goodmorningmessages.activity.MessageActivity.isTop100;
import static com.cyvonix.goodmorningmessages.activity.MessageActivity.premiumKey;
import static com.cyvonix.goodmorningmessages.activity.MessageActivity.top100Key;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.cyvonix.goodmorningmessages.MyApplication;
import com.cyvonix.goodmorningmessages.R;
import com.cyvonix.goodmorningmessages.ads.RewardLockAds;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * The item count comes from messages, but the view type comes from mRecyclerViewItems_v. Every
 * list must therefore hold an entry at each index below messages.size(), and all lists must be in
 * the same order.
 */
public class MessageAdapter extends RecyclerView.Adapter<MessageAdapter.viewHolder> {

    /**
     * These are the view type codes returned by getItemViewType. onCreateViewHolder inflates a
     * layout only for these two values.
     */
    private static final int MENU_ITEM_VIEW_TYPE = 0;
    private static final int MORE_APPS_VIEW_TYPE = 2;

    /**
     * These are per-position lists that share one index. lock is compared with "1", favorites is
     * parsed as an int, and ran_img holds drawable resource ids passed to Glide.
     */
    private final ArrayList<String> messages;
    private final ArrayList<String> messageIds;
    private final ArrayList<Integer> ran_img;
    private final ArrayList<String> lock;
    private final ArrayList<String> favorites;
    private final Activity mContext;
    private final int screenWidth;
    /**
     * Scratch value shared by every row. It is written only inside a favorite click handler and
     * means nothing between clicks.
     */
    private int favorite;
    /**
     * Mixed item list: HashMap entries are promo rows, and anything else is treated as a message.
     */
    private final List<Object> mRecyclerViewItems_v;
    /**
     * pref_Key is reassigned from the current mode on every message bind. catgory keeps the
     * constructor argument, while the analytics labels below use the statically imported category.
     */
    String pref_Key, catgory;


    public MessageAdapter(Activity context, ArrayList<String> messages, ArrayList<String> messageIds, ArrayList<String> favorites, ArrayList<String> lock, ArrayList<Integer> ran_img,  String category, List<Object> recyclerViewItems) {
        this.mRecyclerViewItems_v = recyclerViewItems;
        this.ran_img = ran_img;
        this.mContext = context;
        this.messages = messages;
        this.messageIds = messageIds;
        this.favorites = favorites;
        this.lock = lock;
        this.catgory = category;
        // The width is read once, here. Every promo-row size below is a fraction of it, so later
        // changes to the display width do not reach this adapter instance.
        DisplayMetrics dm = new DisplayMetrics();
        context.getWindowManager().getDefaultDisplay().getMetrics(dm);
        screenWidth = dm.widthPixels;
    }


    @Override
    public viewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        viewHolder vh = null;

        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        if (viewType == MENU_ITEM_VIEW_TYPE) {
            View v1 = inflater.inflate(R.layout.messages_list, parent, false);
            vh = new viewHolder(v1);
        }  else if (viewType == MORE_APPS_VIEW_TYPE) {
            View v2 = inflater.inflate(R.layout.moreapps_unit, parent, false);
            vh = new MoreAppsViewHolder(v2);
        }
        // MoreAppsViewHolder extends viewHolder, so vh holds either kind. Any other view type
        // leaves vh null and returns null.
        return vh;
    }

    @Override
    public void onBindViewHolder(final viewHolder holder, final int position) {

        // The switch has no default branch, so a type other than the two codes binds nothing.
        int viewType = getItemViewType(position);
        switch (viewType) {

            case MENU_ITEM_VIEW_TYPE:

                // Premium takes precedence over top-100, and top-100 over general. The chosen
                // prefix is joined with the message id to form the preference key that records an
                // unlock, e.g. prefix + "42" for id "42".
                if (isPremium) {
                    pref_Key = premiumKey;
                }
                else if (isTop100) {
                    pref_Key = top100Key;
                }
                else {
                    pref_Key = generalKey;
                }

                // Locked messages stay covered until unlocked through a rewarded ad
                if (lock.get(position).equals("1")) {
                    // A missing preference reads as false, so a locked message stays covered until
                    // true is stored under that key.
                    if (!sharedPreferences.getBoolean(pref_Key + messageIds.get(position), false)) {
                        holder.lock.setVisibility(View.VISIBLE);
                    } else {
                        holder.lock.setVisibility(View.INVISIBLE);
                    }
                } else {
                    holder.lock.setVisibility(View.INVISIBLE);
                }

                // The listener is attached even when the cover is invisible. It passes the message
                // id and the same mode prefix used in the key check above.
                holder.lock.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (isPremium) {
                            RewardLockAds.showRewardedAd(mContext, "Premium_Message", messageIds.get(position), premiumKey, MyApplication.AD_UNIT_ID_REWARDS_PREMIUM);
                        }
                        else if (isTop100) {
                            RewardLockAds.showRewardedAd(mContext, "Top_Message", messageIds.get(position), top100Key, MyApplication.AD_UNIT_ID_REWARDS_TOP100);
                        }
                        else {
                            RewardLockAds.showRewardedAd(mContext, "Message", messageIds.get(position), generalKey, MyApplication.AD_UNIT_ID_REWARDS_PREMIUM);
                        }

                    }
                });

                // Each favorites entry must be a numeric string: 0 shows the empty heart and any
                // other number shows the filled one. A non-numeric entry throws
                // NumberFormatException.
                if (Integer.parseInt(favorites.get(position)) == 0) {
                    holder.favoriteBtnImg.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.ic_fav_blank));
                } else {
                    holder.favoriteBtnImg.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.ic_fav_fill));
                }

                // The resource id for this position is loaded into a plain target. The resulting
                // drawable becomes the text view's background rather than the content of an
                // ImageView.
                Glide.with(mContext)
                        .load(ran_img.get(position))
                        .placeholder(R.drawable.loading)
                        .into(new SimpleTarget<Drawable>() {
                            @Override
                            public void onResourceReady(final Drawable resource, Transition<? super Drawable> transition) {
                                // setBackground exists only from API 16, so older devices keep the
                                // layout's background.
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)
                                    holder.messageText.setBackground(resource);
                            }
                        });

                // Messages are stored as HTML. Converting the parsed result to a String drops the
                // markup and leaves plain text.
                holder.messageText.setText(android.text.Html.fromHtml(messages.get(position)).toString());

                // Every handler here captures the position at bind time, so it acts on the index
                // this row had when it was bound.
                holder.favoriteBtnImg.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // The state change runs in onAnimationEnd, so the toggle happens only
                        // after the click animation finishes.
                        Animation clickAnim = AnimationUtils.loadAnimation(mContext,
                                R.anim.click_img);
                        Log.i("Favorite On Click", Integer.toString(position));
                        clickAnim.setAnimationListener(new Animation.AnimationListener() {
                            @Override
                            public void onAnimationStart(Animation animation) {
                            }

                            @Override
                            public void onAnimationRepeat(Animation animation) {
                            }

                            @Override
                            public void onAnimationEnd(Animation animation) {

                                // The flag is re-read at click time rather than taken from the
                                // bind-time value, so repeated taps alternate between 0 and 1.
                                favorite = Integer.parseInt(favorites.get(position));

                                // The icon, the database row and the in-memory list are all
                                // updated. notifyDataSetChanged only requests a rebind on a later
                                // layout pass, so the favorites.set that follows it is already in
                                // place when the row is rebound. A value other than 0 or 1 changes
                                // nothing.
                                if (favorite == 0) {
                                    holder.favoriteBtnImg.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.ic_fav_fill));
                                    // The database row is addressed by the message id parsed as an
                                    // integer, so ids must be numeric strings.
                                    baseHelper.updateFavorite(1, Integer.parseInt(messageIds.get(position)));

                                    Toast.makeText(mContext, mContext.getResources().getString(R.string.marked), Toast.LENGTH_SHORT).show();
                                    holder.favoriteBtnImg.invalidate();
                                    notifyDataSetChanged();
                                    favorites.set(position, "1");
                                } else if (favorite == 1) {
                                    holder.favoriteBtnImg.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.ic_fav_blank));
                                    // This mirrors the branch above: the icon goes back to blank,
                                    // the database stores 0 and the list entry becomes "0".
                                    baseHelper.updateFavorite(0, Integer.parseInt(messageIds.get(position)));
                                    Toast.makeText(mContext, mContext.getResources().getString(R.string.unmarked), Toast.LENGTH_SHORT).show();
                                    holder.favoriteBtnImg.invalidate();
                                    notifyDataSetChanged();
                                    favorites.set(position, "0");
                                }
                            }
                        });
                        holder.favoriteBtnImg.startAnimation(clickAnim);
                    }
                });

                holder.copyBtnImg.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Log.e("aa","tracker - copytext ");

                        // The branches follow the same precedence as pref_Key. Top-100 uses fixed
                        // labels, while the other modes append the static category, e.g. "Copy_"
                        // followed by the category value.
                        if (isPremium) {
                            MyApplication.eventAnalytics.trackEvent("Option_Buttons", "copy", "Premium_Messages", false, false);
                            MyApplication.eventAnalytics.trackEvent("Option_Buttons", "category", "Copy_" + category, false, false);
                        } else if (isTop100) {
                            MyApplication.eventAnalytics.trackEvent("Option_Buttons", "copy", "Top_Messages", false, false);
                            MyApplication.eventAnalytics.trackEvent("Option_Buttons", "category", "Copy_Top_Messages", false, false);
                        } else {
                            MyApplication.eventAnalytics.trackEvent("Option_Buttons", "copy", "Messages", false, false);
                            MyApplication.eventAnalytics.trackEvent("Option_Buttons", "category", "Copy_" + category, false, false);
                        }

                        // Appending the parsed "<br>" adds a trailing line break after the plain
                        // message text.
                        String textToCopy = android.text.Html.fromHtml(messages.get(position)).toString() + android.text.Html.fromHtml("<br>");
                        copyText(mContext, textToCopy);
                    }
                });

                holder.saveBtnImg.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        // Save and share both call AddRateClicks before logging; copy does not.
                        AddRateClicks();

                        if (isPremium) {
                            MyApplication.eventAnalytics.trackEvent("Option_Buttons", "save", "Premium_Messages", false, false);
                            MyApplication.eventAnalytics.trackEvent("Option_Buttons", "category", "Save_Image_" + category, false, false);
                        } else if (isTop100) {
                            MyApplication.eventAnalytics.trackEvent("Option_Buttons", "save", "Top_Messages", false, false);
                            MyApplication.eventAnalytics.trackEvent("Option_Buttons", "category", "Save_Image_Top_Messages", false, false);
                        } else {
                            MyApplication.eventAnalytics.trackEvent("Option_Buttons", "save", "Messages", false, false);
                            MyApplication.eventAnalytics.trackEvent("Option_Buttons", "category", "Save_Image_" + category, false, false);
                        }

                        // Passes the canvas FrameLayout that holds this card, along with the
                        // message id, to SaveImage.
                        SaveImage(mContext, holder.canvas, messageIds.get(position));
                    }
                });

                holder.shareBtnImg.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        AddRateClicks();

                        if (isPremium) {
                            MyApplication.eventAnalytics.trackEvent("Option_Buttons", "share_image", "Premium_Messages", false, false);
                            MyApplication.eventAnalytics.trackEvent("Option_Buttons", "category", "Share_Image_" + category, false, false);
                        } else if (isTop100) {
                            MyApplication.eventAnalytics.trackEvent("Option_Buttons", "share_image", "Top_Messages", false, false);
                            MyApplication.eventAnalytics.trackEvent("Option_Buttons", "category", "Share_Image_Top_Messages", false, false);
                        } else {
                            MyApplication.eventAnalytics.trackEvent("Option_Buttons", "share_image", "Messages", false, false);
                            MyApplication.eventAnalytics.trackEvent("Option_Buttons", "category", "Share_Image_" + category, false, false);
                        }
                        // Like save, this hands the card's canvas and message id to shareImage
                        // after logging.
                        shareImage(mContext, holder.canvas, messageIds.get(position));

                    }
                });

                break;

            case MORE_APPS_VIEW_TYPE:
                Log.e("position More Apps: ", "++++++++++" + position);
                // The cast holds because onCreateViewHolder builds a MoreAppsViewHolder for this
                // view type.
                MoreAppsViewHolder moreAppsVH = (MoreAppsViewHolder) holder;
                // Promo entries are string maps. AppBigBanName and AppIconNames are file names
                // resolved against the app's internal files directory.
                final HashMap<String, String> moreApps = (HashMap) mRecyclerViewItems_v.get(position);
                Bitmap bitmap;
                try {
                    // If the banner file is missing or unreadable, the error is only logged and
                    // binding carries on with the icon and the text.
                    File f = new File(mContext.getFilesDir().getAbsolutePath(), moreApps.get("AppBigBanName"));
                    FileInputStream in = new FileInputStream(f);
                    bitmap = BitmapFactory.decodeStream(in);
                    in.close();
                    moreAppsVH.moreappsImage.setImageBitmap(bitmap);
                } catch (IOException e1) {
                    e1.printStackTrace();
                }

                // Unlike the banner block, any failure here other than an IOException returns
                // early. The name, description, button colors, sizes and click listeners are then
                // left unset for this row.
                try {
                    File f = new File(mContext.getFilesDir().getAbsolutePath(), moreApps.get("AppIconNames"));
                    FileInputStream in = new FileInputStream(f);
                    bitmap = BitmapFactory.decodeStream(in);
                    in.close();
                    moreAppsVH.moreAppsIcon.setImageBitmap(bitmap);

                } catch (IOException e1) {
                    e1.printStackTrace();
                } catch (IndexOutOfBoundsException e2) {
                    e2.printStackTrace();
                    return;
                } catch (Exception e) {
                    e.printStackTrace();
                    return;
                }

                moreAppsVH.moreAppsName.setText(moreApps.get("AppName"));
                moreAppsVH.moreAppsShortDesc.setText(moreApps.get("AppShortDesc"));
                moreAppsVH.moreappsBtn.setText("Download Now");
                // AppBtnTextColor and AppBtnColor must be strings that Color.parseColor accepts,
                // such as "#RRGGBB". An unparsable or missing value throws here.
                moreAppsVH.moreappsBtn.setTextColor(Color.parseColor(moreApps.get("AppBtnTextColor")));
                moreAppsVH.moreappsBtn.setBackgroundColor(Color.parseColor(moreApps.get("AppBtnColor")));

                // Sizes scale with screenWidth according to the screen size class. On xlarge
                // screens the icon is 15%, moreAppsAdImg is 6% wide, and the banner is 75% wide by
                // 50% high. For example, a width of 1600 gives a 240 px square icon and a 1200 by
                // 800 banner.
                if ((mContext.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_XLARGE) {

                    // The icon params are changed in place. The second getLayoutParams call
                    // returns the same object, and unlike the banner, no setLayoutParams call
                    // follows.
                    ViewGroup.LayoutParams params = moreAppsVH.moreAppsIcon.getLayoutParams();
                    params.height = (int) (screenWidth * 0.15);
                    params = moreAppsVH.moreAppsIcon.getLayoutParams();
                    params.width = (int) (screenWidth * 0.15);

                    ViewGroup.LayoutParams adImgSize = moreAppsVH.moreAppsAdImg.getLayoutParams();
                    adImgSize.width = (int) (screenWidth * 0.06);

                    // This cast requires the banner's parent to be a LinearLayout; otherwise it
                    // throws ClassCastException.
                    LinearLayout.LayoutParams bannerParams =
                            (LinearLayout.LayoutParams)moreAppsVH.moreappsImage.getLayoutParams();
                    bannerParams.gravity = Gravity.CENTER;
                    bannerParams.height = (int) (screenWidth * 0.50);
                    bannerParams.width = (int) (screenWidth * 0.75);

                    moreAppsVH.moreappsImage.setLayoutParams(bannerParams);
                } else if ((mContext.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_LARGE) {

                    // Large screens use a 17% icon, a 7% moreAppsAdImg width and an 80% by 60%
                    // banner. For example, a width of 1200 gives a 204 px icon and a 960 by 720
                    // banner.
                    ViewGroup.LayoutParams params = moreAppsVH.moreAppsIcon.getLayoutParams();
                    params.height = (int) (screenWidth * 0.17);
                    params = moreAppsVH.moreAppsIcon.getLayoutParams();
                    params.width = (int) (screenWidth * 0.17);

                    ViewGroup.LayoutParams adImgSize = moreAppsVH.moreAppsAdImg.getLayoutParams();
                    adImgSize.width = (int) (screenWidth * 0.07);

                    LinearLayout.LayoutParams bannerParams =
                            (LinearLayout.LayoutParams)moreAppsVH.moreappsImage.getLayoutParams();
                    bannerParams.gravity = Gravity.CENTER;
                    bannerParams.height = (int) (screenWidth * 0.6);
                    bannerParams.width = (int) (screenWidth * 0.8);

                    moreAppsVH.moreappsImage.setLayoutParams(bannerParams);

                } else {
                    // Normal and small screens use a 22% icon. For example, a width of 1080 gives
                    // (int) 237.6 = 237 px, a 75 px moreAppsAdImg width ((int) 75.6) and an 864 by
                    // 648 banner.
                    ViewGroup.LayoutParams params = moreAppsVH.moreAppsIcon.getLayoutParams();
                    params.height = (int) (screenWidth * 0.22);
                    params = moreAppsVH.moreAppsIcon.getLayoutParams();
                    params.width = (int) (screenWidth * 0.22);

                    ViewGroup.LayoutParams adImgSize = moreAppsVH.moreAppsAdImg.getLayoutParams();
                    adImgSize.width = (int) (screenWidth * 0.07);

                    LinearLayout.LayoutParams bannerParams =
                            (LinearLayout.LayoutParams)moreAppsVH.moreappsImage.getLayoutParams();
                    bannerParams.gravity = Gravity.CENTER;
                    bannerParams.height = (int) (screenWidth * 0.6);
                    bannerParams.width = (int) (screenWidth * 0.8);

                    moreAppsVH.moreappsImage.setLayoutParams(bannerParams);
                }

                // The button logs AppCampName and then opens AppLink with ACTION_VIEW. A tap on
                // the banner below opens the same link without that analytics event.
                moreAppsVH.moreappsBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        MyApplication.eventAnalytics.trackEvent("MoreApps",
                                "between_messages",moreApps.get("AppCampName") ,  false, false);
                        Uri uri = Uri.parse(moreApps.get("AppLink"));
                        Intent intentMenu = new Intent(Intent.ACTION_VIEW,uri);
                        mContext.startActivity(intentMenu);
                    }
                });

                moreAppsVH.moreappsImage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Log.e("aa","tracker -  launched");
                        Uri uri = Uri.parse(moreApps.get("AppLink"));
                        Intent intentMenu = new Intent(Intent.ACTION_VIEW,uri);
                        mContext.startActivity(intentMenu);
                    }
                });
                break;
        }
    }

    @Override
    public int getItemCount() {
        // Promo rows must take up slots in messages as well, because only this list sets the
        // number of rows.
        return messages.size();
    }

    @Override
    public long getItemId(int position) {
        // The id is simply the position, so it changes whenever items shift.
        return position;
    }

    @Override
    public int getItemViewType(int position) {

        // Any HashMap is treated as a promo row, whatever it contains.
        if (mRecyclerViewItems_v.get(position) instanceof HashMap) {
            return MORE_APPS_VIEW_TYPE;
        }
        return MENU_ITEM_VIEW_TYPE;
    }

    /**
     * Holds the message-card views. Only the message branch of onBindViewHolder reads these
     * fields.
     */
    public class viewHolder extends RecyclerView.ViewHolder {
        public TextView messageText, shareText, saveText, copyText, favText;
        public RelativeLayout lock;
        public ImageView favoriteBtnImg, shareBtnImg, saveBtnImg, copyBtnImg;
        public FrameLayout canvas;

        /**
         * Each id is looked up in the inflated row. An id the layout lacks leaves its field null.
         */
        public viewHolder(View itemLayoutView) {
            super(itemLayoutView);
            favoriteBtnImg = itemLayoutView.findViewById(R.id.favorite);
            lock = itemLayoutView.findViewById(R.id.lock);
            messageText = itemLayoutView.findViewById(R.id.lblLetterText);
            shareBtnImg = itemLayoutView.findViewById(R.id.share);
            copyBtnImg = itemLayoutView.findViewById(R.id.copy);
            saveBtnImg = itemLayoutView.findViewById(R.id.download);
            shareText = itemLayoutView.findViewById(R.id.share_txt);
            saveText = itemLayoutView.findViewById(R.id.save_txt);
            copyText = itemLayoutView.findViewById(R.id.copy_txt);
            favText = itemLayoutView.findViewById(R.id.fav_txt);
            canvas = itemLayoutView.findViewById(R.id.canvasView1);
        }
    }

    /**
     * Calling super also runs the message-card lookups on the promo layout. Fields whose ids that
     * layout lacks stay null, and the promo branch never reads them.
     */
    public class MoreAppsViewHolder extends viewHolder{

        TextView moreAppsName, moreAppsShortDesc;
        ImageView moreappsImage, moreAppsIcon, moreAppsAdImg;
        Button moreappsBtn;
        public MoreAppsViewHolder(View itemView) {
            super(itemView);
            moreAppsIcon = itemView.findViewById(R.id.moreAppsIcon);
            moreAppsName = itemView.findViewById(R.id.moreAppsName);
            moreAppsShortDesc  = itemView.findViewById(R.id.moreAppsShortDesc);
            moreappsImage = itemView.findViewById(R.id.moreappsImage);
            moreappsBtn = itemView.findViewById(R.id.moreappsBtn);
            moreAppsAdImg = itemView.findViewById(R.id.moreAppsAdImg);
        }
    }
}
