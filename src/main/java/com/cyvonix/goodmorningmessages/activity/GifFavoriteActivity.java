/*
 * Shows the user's favourite GIFs in a vertical list and asks for an app rating on the way out.
 * onCreate reads two sets of favourite ids from GifDataBaseHelper, builds one URL per id, and
 * passes parallel lists to GifFavoriteViewAdapter: ids, favourite flags, URLs and a new/old
 * marker. The "new" favourites always come first, then the "old" ones. Banner, native,
 * interstitial and rewarded ads are loaded and forwarded the lifecycle calls. onBackPressed either
 * shows the rating dialog or goes back after an interstitial, based on a "rateagain" counter that
 * AddRateClicks increases.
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
import android.view.WindowManager;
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
import com.cyvonix.goodmorningmessages.adapters.GifFavoriteViewAdapter;
import com.cyvonix.goodmorningmessages.ads.Ads_BannerAndNativeBanner;
import com.cyvonix.goodmorningmessages.ads.Ads_Interstitial;
import com.cyvonix.goodmorningmessages.ads.RewardLockAds;
import com.cyvonix.goodmorningmessages.db.GifDataBaseHelper;

import java.util.ArrayList;

public class GifFavoriteActivity extends AppCompatActivity {

    /**
     * Static so that onBackPressed can hand it to RATE_DIALOG; it is overwritten on every onCreate
     * and holds the activity itself.
     */
    private static Context context;

    /**
     * Filled in onCreate from the display metrics and later used only to size the rating dialog
     * and its image.
     */
    private static int screenHeight;
    private GifDataBaseHelper baseHelper;
    private ArrayList<String> messages, url;
    private ArrayList<Integer> messageId;
    private ArrayList<Integer> newMessageId;
    private RecyclerView gifs_RecyclerView;
    private RecyclerView.LayoutManager layoutManager;
    private GifFavoriteViewAdapter gifs_Adapter;
    private ArrayList<Integer> favorite;
    ImageView backButton;
    TextView titleText;
    /**
     * Read from the launching intent's extras and passed unchanged to the adapter.
     */
    private String LoadActivity = "";

    public static Typeface popsembold_typeface;
    public static Typeface popmed_typeface;
    Dialog dialogR;
    private static int screenWidth;
    TextView noFavoriteText;
    private ArrayList<Integer> gifnew;

    private Ads_BannerAndNativeBanner ads_bannerAndNativeBanner;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_giffavorite);

        context = GifFavoriteActivity.this;
        CommonMethods.initialisePref(this);
        popsembold_typeface = ResourcesCompat.getFont(context, R.font.poppinssemibold);
        popmed_typeface = ResourcesCompat.getFont(context, R.font.poppinsmedium);
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        screenHeight = displayMetrics.heightPixels;
        screenWidth = displayMetrics.widthPixels;
        titleText = findViewById(R.id.action_bar_title);
        backButton = findViewById(R.id.back_button);

        titleText.setText(getResources().getString(R.string.favgiftxt));
        titleText.setTypeface(popsembold_typeface);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // Title size steps down by screen class: 30 on xlarge, 24 on large, 20 on anything else.
        switch (getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) {
            case Configuration.SCREENLAYOUT_SIZE_XLARGE:
                titleText.setTextSize(30);

                break;
            case Configuration.SCREENLAYOUT_SIZE_LARGE:
                titleText.setTextSize(24);

                break;
            default:
                titleText.setTextSize(20);

                break;
        }
        // The launching intent must carry extras, otherwise getString is called on null;
        // GifSubCategoryActivity supplies LoadActivity = "Loadgifs".
        Bundle extras = getIntent().getExtras();
        LoadActivity = extras.getString("LoadActivity");
        baseHelper = new GifDataBaseHelper(this);
        messages = new ArrayList<>();
        url = new ArrayList<>();
        messageId = new ArrayList<>();
        favorite = new ArrayList<>();
        newMessageId = new ArrayList<>();
        gifnew = new ArrayList<>();
        messageId = baseHelper.GetFavoriteNewGifIDs();
        // Both names now refer to the same list, so the addAll further down grows newMessageId
        // too. The loop below runs before that addAll, so it only walks the new ids.
        newMessageId = messageId;
        favorite = baseHelper.GetFavoriteNewFavorite();
        // Each new favourite gets a URL whose file name is its id, so id 42 gives "42.gif", and a
        // gifnew marker of 1.
        for (int i = 0; i < newMessageId.size(); i++) {
            url.add("https://gifs.example/gifs/" + newMessageId.get(i) + ".gif");
            CommonMethods.sharedPreferencesGifs.getBoolean("gif_" + newMessageId.get(i), false);
            gifnew.add(1);
        }
        ArrayList<Integer> tempGIFId = new ArrayList<>();
        ArrayList<String> tempURL = new ArrayList<>();
        ArrayList<String> catId = new ArrayList<>();

        // These four queries are read by index together, so they must return rows in the same
        // order and count. Their ids and flags are appended after the new ones.
        tempGIFId = baseHelper.getAllFavoriteGifID();
        messageId.addAll(tempGIFId);
        favorite.addAll(baseHelper.getAllFavoriteGifF());
        tempURL = baseHelper.getAllFavoriteURL();
        catId = baseHelper.getCategoryIdForFavoriteURL();

        // An old favourite's URL combines category, id and stored name. Category 3, id 17 and name
        // "sun" give a path ending "3/uploads/17-sun.gif". Each one is marked 0 in gifnew.
        for (int i = 0; i < tempGIFId.size(); i++) {
            url.add("https://www.greetings.example/" + catId.get(i) + "/uploads/" + tempGIFId.get(i) + "-" + tempURL.get(i) + ".gif");
            CommonMethods.sharedPreferencesGifs.getBoolean("gif_" + tempGIFId.get(i), false);
            gifnew.add(0);
        }

        noFavoriteText = findViewById(R.id.nogiffav);
        gifs_RecyclerView = findViewById(R.id.gifview_recyclerview);
        layoutManager = new LinearLayoutManager(this);
        gifs_RecyclerView.setLayoutManager(layoutManager);
        // messageId, favorite, url and gifnew are aligned by position, with new items in the first
        // slots. The adapter also gets noFavoriteText so it can show the empty state itself.
        gifs_Adapter = new GifFavoriteViewAdapter(this, messages, url, messageId, favorite, LoadActivity, noFavoriteText, gifnew);

        gifs_RecyclerView.setAdapter(gifs_Adapter);

        // Preloads a rewarded ad under the "GIF" tag so it is ready before the user taps a locked
        // item.
        RewardLockAds.loadRewardedAd(this, MyApplication.AD_UNIT_ID_REWARDS_Gifs, "GIF");

        LinearLayout adsLayout = findViewById(R.id.adsLayout);
        FrameLayout adPlaceholder = findViewById(R.id.fl_adplaceholder);
        ads_bannerAndNativeBanner = new Ads_BannerAndNativeBanner();
        ads_bannerAndNativeBanner.LoadNativeANDBannerAds(GifFavoriteActivity.this, adsLayout, adPlaceholder);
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
    protected void onResume() {
        super.onResume();
        Ads_Interstitial.INSTANCE.adsOnResume(this);
        ads_bannerAndNativeBanner.adsOnResume();
        // Redraws rows from the lists already held. The database is not queried again here.
        gifs_Adapter.notifyDataSetChanged();
    }

    @Override
    protected void onPause() {
        // Ads are paused before super.onPause, and in onDestroy they are destroyed before
        // super.onDestroy.
        ads_bannerAndNativeBanner.adsOnPause();
        Ads_Interstitial.INSTANCE.adsOnPause(this);
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        ads_bannerAndNativeBanner.adsOnDestroy();
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // A missing key counts as 8, so the first back press shows the dialog. The counter resets
        // to 0, and later back presses show an interstitial and leave until AddRateClicks brings
        // it back to 8.
        if (CommonMethods.sharedPreferences.getInt("rateagain", 8) == 8) {
            CommonMethods.editor.putInt("rateagain", 0).commit();
            RATE_DIALOG(context);

        } else {
            Ads_Interstitial.INSTANCE.displayInterstitial(this);
            super.onBackPressed();
        }
    }

    /**
     * Returns at once if the dialog is already showing, so repeated back presses don't stack
     * dialogs. Both buttons end by finishing the activity rather than returning to it.
     */
    public void RATE_DIALOG(final Context context) {
        if (dialogR != null && dialogR.isShowing()) {
            return;
        }
        View view = View.inflate(context, R.layout.rateus_dialog, null);

        dialogR = new Dialog(this);
        dialogR.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialogR.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialogR.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
        dialogR.getWindow().requestFeature(Window.FEATURE_CONTENT_TRANSITIONS);
        dialogR.setContentView(view);
        dialogR.setCancelable(false);
        WindowManager.LayoutParams layoutParams = dialogR.getWindow().getAttributes();
        // The dialog takes 95% of the screen width, so a 1080-pixel-wide screen gives 1026.
        layoutParams.width = (int) (screenWidth * 0.95);
        if (!this.isFinishing()) {
            dialogR.show();
        }
        final TextView title = view.findViewById(R.id.title);
        final TextView content = view.findViewById(R.id.text_content);
        final ImageView ratingImage = view.findViewById(R.id.rateImage);
        final RatingBar ratingBar = view.findViewById(R.id.ratingBar);
        final Button okRate = view.findViewById(R.id.ok_rate);
        final Button laterRate = view.findViewById(R.id.maybe_rate);
        final RecyclerView moreapps = view.findViewById(R.id.moreapps_dialog);
        moreapps.setVisibility(View.GONE);

        title.setTypeface(popsembold_typeface);
        content.setTypeface(popsembold_typeface);
        laterRate.setTypeface(popsembold_typeface);
        okRate.setTypeface(popsembold_typeface);
        Animation myFadeInAnimation = AnimationUtils.loadAnimation(context, R.anim.fade_in);
        myFadeInAnimation.setStartOffset(500);
        content.startAnimation(myFadeInAnimation);
        okRate.startAnimation(myFadeInAnimation);
        laterRate.startAnimation(myFadeInAnimation);
        ViewGroup.LayoutParams layoutParams2 = ratingImage.getLayoutParams();
        // The header image takes 20% of the screen height, so a 2000-pixel-high screen gives 400.
        layoutParams2.height = (int) (screenHeight * 0.20);

        ratingBar.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
                // Any change of rating, including one made from code, makes the OK button visible.
                okRate.setVisibility(View.VISIBLE);
            }
        });
        okRate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MyApplication.eventAnalytics.trackEvent("Rate", "rate", "Yes_I_Will", false, false);
                Float rating = ratingBar.getRating();
                Log.d("Rate: ", "Rating  : " + rating);
                // 4 or more stars opens the store. 1 up to under 4 opens a feedback email. 0 stars
                // only shakes the bar and leaves the dialog open; after a rating the activity finishes.
                if (rating >= 4f) {
                    openMarket(context);
                } else if (rating >= 1f && rating < 4f) {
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
        laterRate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MyApplication.eventAnalytics.trackEvent("Rate", "rate", "Rate_Later", false, false);
                // Leaves without a rating. The counter was already set to 0 in onBackPressed, so
                // the dialog will not return until AddRateClicks counts up to 8 again.
                finish();
                dialogR.dismiss();
            }
        });
    }

    /**
     * Tries the market scheme first. If no app handles it, the same package id is opened as a web
     * store page.
     */
    private void openMarket(Context context) {
        String packageName = context.getPackageName();
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName));
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + packageName));
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        }
    }

    /**
     * Opens a chooser for a support email whose subject names this package and whose body is
     * empty.
     */
    private void sendEmail(Context context) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/email");
        intent.putExtra(Intent.EXTRA_EMAIL, new String[]{"support@company.example"});
        intent.putExtra(Intent.EXTRA_SUBJECT, "App Report (" + context.getPackageName() + ")");
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra(Intent.EXTRA_TEXT, "");
        startActivity(Intent.createChooser(intent, "Send mail..."));
    }

    /**
     * Counts up only while the value is below 8, so from 0 it takes eight calls to reach 8 and
     * then stays there. The next back press then shows the dialog.
     */
    public static void AddRateClicks() {
        if (CommonMethods.sharedPreferences.getInt("rateagain", 8) < 8) {
            int RateSessionsCount = (CommonMethods.sharedPreferences.getInt("rateagain", 8)) + 1;
            CommonMethods.editor.putInt("rateagain", RateSessionsCount).commit();
            Log.e("Clicks: ", "" + RateSessionsCount);
        }
    }

}
