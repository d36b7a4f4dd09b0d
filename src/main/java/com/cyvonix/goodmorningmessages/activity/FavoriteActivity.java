/*
 * Shows the saved favorite messages in a vertical list, each paired with a background image from a
 * shuffled pool, with banner or native ads beneath. onCreate reads the messages, their ids and the
 * favorites from the database and hands them, with the image list and the empty-state text, to
 * FavoriteAdapter. Leaving the screen goes through a counter kept in shared preferences: when it
 * reads 8 a rate dialog is shown instead, otherwise an interstitial is shown and the activity
 * finishes. The dialog relies on the static fonts and screen size that onCreate sets.
 */
package com.cyvonix.goodmorningmessages.activity;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cyvonix.goodmorningmessages.CommonMethods;
import com.cyvonix.goodmorningmessages.MyApplication;
import com.cyvonix.goodmorningmessages.R;
import com.cyvonix.goodmorningmessages.adapters.FavoriteAdapter;
import com.cyvonix.goodmorningmessages.ads.Ads_BannerAndNativeBanner;
import com.cyvonix.goodmorningmessages.ads.Ads_Interstitial;
import com.cyvonix.goodmorningmessages.db.DataBaseHelper;

import java.util.ArrayList;
import java.util.Collections;

public class FavoriteActivity extends AppCompatActivity {
    /**
     * These statics are reassigned on every onCreate and visible to other classes; RATE_DIALOG
     * reads the fonts, so onCreate must run before it.
     */
    public static DataBaseHelper baseHelper;
    public static Typeface popmed_typeface, popsembold_typeface;

    public RecyclerView favmsg_Recyclerview;
    FavoriteAdapter favmsg_Adapter;

    ArrayList<String> favMessages, favMessagesId, favorites;
    public static Context mContext;

    TextView noFavoriteText;

    private final boolean showImage = false;
    ArrayList<Integer> numbers = new ArrayList<>();
    ArrayList<Integer> ran_img = new ArrayList<>();
    /**
     * Screen size in pixels, read in onCreate and used to size the rate dialog and its image.
     */
    private static int screenHeight;
    private static int screenWidth;

    TextView titleText;
    ImageView back_button;
    private Ads_BannerAndNativeBanner ads_bannerAndNativeBanner;
    Dialog dialogR;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_favorite);
        mContext = getApplicationContext();
        // Preferences must be initialized before onBackPressed or AddRateClicks read the rateagain
        // counter.
        CommonMethods.initialisePref(mContext);

        DisplayMetrics dm = mContext.getResources().getDisplayMetrics();
        screenHeight = dm.heightPixels;
        screenWidth = dm.widthPixels;
        popsembold_typeface = ResourcesCompat.getFont(mContext, R.font.poppinssemibold);
        popmed_typeface = ResourcesCompat.getFont(mContext, R.font.poppinsmedium);

        titleText = findViewById(R.id.action_bar_title);
        back_button = findViewById(R.id.back_button);

        titleText.setTypeface(popsembold_typeface);
        // The title text grows with the screen size class: 30 on extra large, 24 on large and 20
        // on others, in scaled pixels.
        if ((getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_XLARGE) {
            titleText.setTextSize(30);
        } else if ((getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_LARGE) {
            titleText.setTextSize(24);
        } else {
            titleText.setTextSize(20);
        }

        back_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        baseHelper = new DataBaseHelper(getApplicationContext());
        favmsg_Recyclerview = findViewById(R.id.fav_listview);
        favMessages = new ArrayList<>();
        favMessagesId = new ArrayList<>();
        favorites = new ArrayList<>();
        // The messages, their ids and the favorites are read as three separate lists and passed to
        // the adapter together.
        favMessages = baseHelper.getMessages();
        favMessagesId = baseHelper.getMessageId();
        favorites = baseHelper.getFavorite();

        numbers.removeAll(numbers);
        ran_img.removeAll(numbers);
        // Each pass inserts every imgName value and shuffles them. After one pass, numbers holds
        // the full pool in random order and the size test ends the loop.
        do {
            for (int i = 0; i < CommonMethods.imgName.length; i++)
                numbers.add(i, CommonMethods.imgName[i]);
            Collections.shuffle(numbers);
        } while (numbers.size() < CommonMethods.imgName.length);

        // Assign a shuffled background image to each favorite, cycling through the pool
        int x = 0;
        // The loop ends once there is one image entry per favorite id; with no favorites it adds
        // nothing.
        while (ran_img.size() < favMessagesId.size()) {
            if (x >= CommonMethods.imgName.length)
                x = 1;

            ran_img.add(x, numbers.get(x));
            x++;
        }

        noFavoriteText = findViewById(R.id.nofav);
        // The empty-state text view is handed to the adapter along with the lists, and nothing in
        // this class changes its visibility.
        favmsg_Adapter = new FavoriteAdapter(this, favMessages, favMessagesId, favorites, ran_img, noFavoriteText);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getApplicationContext());
        mLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        favmsg_Recyclerview.setLayoutManager(mLayoutManager);
        favmsg_Recyclerview.setAdapter(favmsg_Adapter);

        LinearLayout adsLayout = findViewById(R.id.adsLayout);
        FrameLayout fl_adplaceholder = findViewById(R.id.fl_adplaceholder);
        ads_bannerAndNativeBanner = new Ads_BannerAndNativeBanner();
        // Banner or native ads load into the ad container; the same object is resumed, paused and
        // destroyed with this activity.
        ads_bannerAndNativeBanner.LoadNativeANDBannerAds(this, adsLayout, fl_adplaceholder);

    }

    @Override
    public void onResume() {
        super.onResume();
        Ads_Interstitial.INSTANCE.adsOnResume(this);
        ads_bannerAndNativeBanner.adsOnResume();

        // Rebinds the list each time the screen returns, so the rows reflect the adapter's current
        // data.
        favmsg_Adapter.notifyDataSetChanged();
    }

    @Override
    public void onPause() {
        // Ads are paused before super.onPause and destroyed before super.onDestroy, while this
        // activity is still fully in place.
        ads_bannerAndNativeBanner.adsOnPause();
        Ads_Interstitial.INSTANCE.adsOnPause(this);
        super.onPause();
    }

    @Override
    public void onDestroy() {
        ads_bannerAndNativeBanner.adsOnDestroy();
        super.onDestroy();
    }


    @Override
    protected void onStart() {
        super.onStart();
    }


    @Override
    protected void onStop() {
        super.onStop();
    }


    @Override
    public void onBackPressed() {

        // The counter defaults to 8 when it was never stored, so the first back press shows the
        // dialog and resets it to 0. Each AddRateClicks call then raises it, and once it is back
        // at 8 the next back press shows the dialog again.
        int count = CommonMethods.sharedPreferences.getInt("rateagain", 8);
        if (count == 8) {
            CommonMethods.editor.putInt("rateagain", 0);
            CommonMethods.editor.commit();
            // While the dialog is open, this back press does not finish the activity; the dialog's
            // buttons do.
            RATE_DIALOG(mContext);
        } else {
            Ads_Interstitial.INSTANCE.displayInterstitial(this);
            finish();
            super.onBackPressed();
        }
    }

    public void RATE_DIALOG(Context context) {

        // A second back press while the dialog is up would otherwise stack another copy.
        if (dialogR != null && dialogR.isShowing()) {
            return;
        }

        View view = View.inflate(context, R.layout.rateus_dialog, null);

        // The dialog is built on this activity rather than the passed context, since a dialog
        // needs an activity window.
        dialogR = new Dialog(this);
        dialogR.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialogR.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialogR.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
        dialogR.getWindow().requestFeature(Window.FEATURE_CONTENT_TRANSITIONS);
        dialogR.setContentView(view);
        // It cannot be dismissed by back or an outside touch, so only the two buttons close it.
        dialogR.setCancelable(false);
        // The dialog takes 95% of the screen width, e.g. 1026 pixels on a 1080-pixel-wide screen.
        dialogR.getWindow().getAttributes().width = (int) (screenWidth * 0.95);

        // Showing a dialog for an activity that is finishing can fail because its window is going
        // away.
        if (!isFinishing()) {
            dialogR.show();
        }

        TextView title = view.findViewById(R.id.title);
        final TextView content = view.findViewById(R.id.text_content);
        final ImageView rateImage = view.findViewById(R.id.rateImage);
        RatingBar ratingBar = view.findViewById(R.id.ratingBar);
        Button maybe_rate = view.findViewById(R.id.maybe_rate);
        final Button ok_rate = view.findViewById(R.id.ok_rate);
        final RecyclerView moreapps_list = view.findViewById(R.id.moreapps_dialog);

        // The more-apps list in the shared layout is hidden for this dialog.
        moreapps_list.setVisibility(View.GONE);

        title.setTypeface(popsembold_typeface);
        content.setTypeface(popsembold_typeface);
        maybe_rate.setTypeface(popsembold_typeface);
        ok_rate.setTypeface(popsembold_typeface);

        Animation anim = AnimationUtils.loadAnimation(context, R.anim.fade_in);
        anim.setStartOffset(500);
        content.startAnimation(anim);
        ok_rate.startAnimation(anim);
        maybe_rate.startAnimation(anim);

        ViewGroup.LayoutParams params = rateImage.getLayoutParams();
        // The image is a fifth of the screen height, e.g. 384 pixels on a 1920-pixel-tall screen.
        params.height = (int) (screenHeight * 0.20);
        ratingBar.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
                ok_rate.setVisibility(View.VISIBLE);
            }
        });

        ok_rate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The click is logged before the rating is checked, so a rating of 0 still records
                // an event.
                MyApplication.eventAnalytics.trackEvent("Rate", "rate", "Yes_I_Will", false, false);
                Float myRating = ratingBar.getRating();
                Log.d("Rate: ", "Rating  : " + myRating);
                // A rating of 4 or 5 opens the store, 1 up to below 4 opens email, and 0 shakes
                // the bar and leaves the dialog open; finish and cancel follow a rating.
                if (myRating >= 4) {
                    openMarket(context);
                } else if (myRating >= 1 && myRating < 4) {
                    sendEmail(context);
                } else {
                    Animation shake = AnimationUtils.loadAnimation(context, R.anim.shake);
                    ratingBar.startAnimation(shake);
                    return;
                }
                finish();
                dialogR.cancel();
            }
        });
        maybe_rate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MyApplication.eventAnalytics.trackEvent("Rate", "rate", "Rate_Later", false, false);
                // Choosing later closes both the dialog and the screen; the counter stays at the 0
                // set in onBackPressed.
                finish();
                dialogR.dismiss();
            }
        });
    }

    private void openMarket(Context context) {
        String appPackage = context.getPackageName();
        // The market scheme opens a store app. If no app handles it, ActivityNotFoundException is
        // caught and the same listing opens as a web page.
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackage));
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        } catch (ActivityNotFoundException anfe) {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appPackage));
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        }
    }

    private void sendEmail(Context context) {
        Intent Email = new Intent(Intent.ACTION_SEND);
        // The email carries the package name in its subject and has an empty body, and the chooser
        // lets the user pick the mail app.
        Email.setType("text/email");
        Email.putExtra(Intent.EXTRA_EMAIL,
                new String[]{"support@developer.example"});
        Email.putExtra(Intent.EXTRA_SUBJECT,
                "App Report (" + context.getPackageName() + ")");
        Email.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Email.putExtra(Intent.EXTRA_TEXT, "");
        startActivity(Intent.createChooser(Email, "Send mail..."));
    }

    public static void AddRateClicks() {
        // Raises the counter by one per call until it reaches 8, where it stays until
        // onBackPressed resets it; e.g. from 6, two calls give 8 and a third does nothing.
        int count = CommonMethods.sharedPreferences.getInt("rateagain", 8);
        if (count < 8) {
            count++;
            CommonMethods.editor.putInt("rateagain", count);
            CommonMethods.editor.commit();
            Log.e("clicks ", "" + count);
        }
    }
}
