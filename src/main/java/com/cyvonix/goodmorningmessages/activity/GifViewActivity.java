/*
 * Shows a scrolling list of GIFs for the subcategory named in the launching Intent. It reads ids,
 * texts and favourite flags through GifDataBaseHelper and builds each GIF's URL from them.
 * onCreate writes a "gif_<id>" lock flag per GIF into the gifs preferences, then hands parallel
 * lists to GifViewAdapter. A shared "inappreview" counter, raised on each creation, decides both
 * when review info is requested early and what onBackPressed does: in-app review, rate dialog, or
 * interstitial and leave. The lifecycle callbacks pass resume, pause and destroy on to the ad
 * helpers.
 */
package com.cyvonix.goodmorningmessages.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.play.core.review.ReviewInfo;
import com.google.android.play.core.review.ReviewManager;
import com.google.android.play.core.review.ReviewManagerFactory;
import com.google.android.play.core.tasks.OnCompleteListener;
import com.google.android.play.core.tasks.Task;
import com.cyvonix.goodmorningmessages.CommonMethods;
import com.cyvonix.goodmorningmessages.MyApplication;
import com.cyvonix.goodmorningmessages.R;
import com.cyvonix.goodmorningmessages.adapters.GifViewAdapter;
import com.cyvonix.goodmorningmessages.ads.Ads_BannerAndNativeBanner;
import com.cyvonix.goodmorningmessages.ads.Ads_Interstitial;
import com.cyvonix.goodmorningmessages.ads.RewardLockAds;
import com.cyvonix.goodmorningmessages.db.GifDataBaseHelper;

import java.util.ArrayList;

public class GifViewActivity extends AppCompatActivity {

  /**
   * Public static and reassigned in every onCreate, so these hold the values of the most recently
   * created instance.
   */
  public static Typeface popsembold_typeface, popmed_typeface;
  public static String subcategory;
  public static String title;
  /**
   * Cached statically in onCreate and passed to CommonMethods.RATE_DIALOG from both back-press
   * paths.
   */
  private static int screenWidth;
  private static int screenHeight;
  private Context context;
  private Activity activity;
  private GifDataBaseHelper gifDataBaseHelper;
  /**
   * Parallel lists indexed by list position; messages and url are filled to mid.size() so that
   * index i describes the same GIF in every list.
   */
  private ArrayList<String> messages, url;
  private ArrayList<Integer> mid, favorite, lock;
  private RecyclerView gifs_RecyclerView;
  private RecyclerView.LayoutManager layoutManager;
  private GifViewAdapter gifs_Adapter;
  private Ads_BannerAndNativeBanner ads_bannerAndNativeBanner;
  /**
   * Overwritten from the "LoadActivity" extra, then forwarded to the adapter and to the favourites
   * screen.
   */
  private String LoadActivity = "";
  TextView titleText;
  ImageView backButton;
  ImageView favButton;
  ReviewManager manager;
  ReviewInfo reviewInfo;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    popsembold_typeface = ResourcesCompat.getFont(getApplicationContext(), R.font.poppinssemibold);
    popmed_typeface = ResourcesCompat.getFont(getApplicationContext(), R.font.poppinsmedium);
    setContentView(R.layout.activity_gifview);
    context = this;
    activity = this;


    // Runs before any CommonMethods preference read or write below.
    CommonMethods.initialisePref(this);
    DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
    screenHeight = displayMetrics.heightPixels;
    screenWidth = displayMetrics.widthPixels;

    titleText = findViewById(R.id.action_bar_title);
    backButton = findViewById(R.id.back_button);
    favButton = findViewById(R.id.fav_button);

    titleText.setTypeface(popsembold_typeface);


    backButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        onBackPressed();
      }
    });

    favButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        Intent intent = new Intent(GifViewActivity.this, GifFavoriteActivity.class);
        intent.putExtra("LoadActivity", LoadActivity);
        startActivity(intent);
      }
    });


    // Counts creations; the first creation makes it 1, which meets the == 1 test, creations 2 to 6
    // do not, and the 7th onward (> 6) does until RateAndReview resets it to 1.
    CommonMethods.editor.putInt("inappreview", (CommonMethods.sharedPreferences.getInt("inappreview", 0) + 1)).apply();
    // Same test as onBackPressed, so the asynchronous review request has time to finish before
    // RateAndReview may need it.
    if ((CommonMethods.sharedPreferences.getInt("inappreview", 0) > 6) || (CommonMethods.sharedPreferences.getInt("inappreview", 0) == 1)) {
      RequestReviewInfo(getApplicationContext());

    }


    // Extras are required: without them bundle is null and the reads below throw.
    Bundle bundle = getIntent().getExtras();

    subcategory = bundle.getString("subcategory");
    LoadActivity = bundle.getString("LoadActivity");
    // getInt returns 0 when "gifnew" is absent, which selects the subcategory branch.
    int isNewGif = bundle.getInt("gifnew");
    title = bundle.getString("title");

    gifDataBaseHelper = new GifDataBaseHelper(this);
    messages = new ArrayList<String>();
    url = new ArrayList<String>();
    mid = new ArrayList<Integer>();
    favorite = new ArrayList<Integer>();
    lock = new ArrayList<>();

    if (isNewGif == 1) {

      int catId = gifDataBaseHelper.GetNewGifCategoryId(subcategory);
      mid = gifDataBaseHelper.GetNewGifIDs(catId);
      favorite = gifDataBaseHelper.GetNewFavorite(catId);
      // getnewLock takes no category id, yet the loop reads it by the same index i as mid, so it
      // must hold at least mid.size() entries.
      lock = gifDataBaseHelper.getnewLock();

      for (int i = 0; i < mid.size(); i++) {

        // A blank entry per GIF keeps messages the same length as mid.
        messages.add(" ");
        url.add("https://cdn.example/toonygifs/" + mid.get(i) + ".gif");

        // Lock value 0 forces the flag to true on every load; otherwise false is written only when
        // no true is stored, so a GIF unlocked earlier stays unlocked.
        if (lock.get(i) == 0) {
          CommonMethods.editorGifs.putBoolean("gif_" + mid.get(i), true);
          CommonMethods.editorGifs.commit();
        } else {
          if (!CommonMethods.sharedPreferencesGifs.getBoolean("gif_" + mid.get(i), false)) {
            CommonMethods.editorGifs.putBoolean("gif_" + mid.get(i), false);
            CommonMethods.editorGifs.commit();
          }
        }
      }
    } else {

      int catId = gifDataBaseHelper.getSubCategoryId(subcategory);
      messages = gifDataBaseHelper.getAllGifText(catId);
      mid = gifDataBaseHelper.getAllGifID(catId);
      favorite = gifDataBaseHelper.getAllFavoriteGif(catId);
      String categoryName = gifDataBaseHelper.getURL(catId);
      String categoryIdForURL = gifDataBaseHelper.getCategoryIdForURL(catId);

      for (int i = 0; i < mid.size(); i++) {

        // For id 57 this gives ".../<categoryIdForURL>/uploads/57-<categoryName>.gif".
        url.add("https://www.greetings.example/" + categoryIdForURL + "/uploads/" + mid.get(i) + "-" + categoryName + ".gif");

        // every fourth gif stays locked unless already unlocked
        if ((i + 1) % 4 == 0) {
          if (!CommonMethods.sharedPreferencesGifs.getBoolean("gif_" + mid.get(i), false)) {
            CommonMethods.editorGifs.putBoolean("gif_" + mid.get(i), false);
            CommonMethods.editorGifs.commit();
          }

        } else {
          // Positions 0, 1, 2, 4, 5, 6 and so on are written true on every load. This overrides
          // any false stored for the same id, while indexes 3, 7, 11 keep their earlier state.
          CommonMethods.editorGifs.putBoolean("gif_" + mid.get(i), true);
          CommonMethods.editorGifs.commit();
        }
      }
    }


    gifs_RecyclerView = findViewById(R.id.gifview_recyclerview);
    layoutManager = new LinearLayoutManager(this);
    gifs_RecyclerView.setLayoutManager(layoutManager);
    gifs_Adapter = new GifViewAdapter(GifViewActivity.this, messages, url, mid, favorite, LoadActivity, isNewGif);
    gifs_RecyclerView.setAdapter(gifs_Adapter);


    // Only xlarge and large screens get 30 and 24; normal, small and undefined sizes all fall to
    // 20.
    switch (getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) {
      case Configuration.SCREENLAYOUT_SIZE_XLARGE:
        titleText.setTextSize(30);
        break;
      case Configuration.SCREENLAYOUT_SIZE_LARGE:
        titleText.setTextSize(24);
        break;
      default:
        titleText.setTextSize(20);
    }
    titleText.setText(title);


    RewardLockAds.loadRewardedAd(this, MyApplication.AD_UNIT_ID_REWARDS_Gifs, "GIF");


    LinearLayout adsLayout = findViewById(R.id.adsLayout);
    FrameLayout fl_adplaceholder = findViewById(R.id.fl_adplaceholder);
    ads_bannerAndNativeBanner = new Ads_BannerAndNativeBanner();
    ads_bannerAndNativeBanner.LoadNativeANDBannerAds(GifViewActivity.this, adsLayout, fl_adplaceholder);


  }


  /**
   * Asynchronous: reviewInfo is set only after a successful result, so a RateAndReview call before
   * then, or after a failure, takes the rate-dialog path.
   */
  void RequestReviewInfo(Context context) {

    manager = ReviewManagerFactory.create(context);
    Task<ReviewInfo> request = manager.requestReviewFlow();
    request.addOnCompleteListener(new OnCompleteListener<ReviewInfo>() {
      @Override
      public void onComplete(@NonNull Task<ReviewInfo> task) {
        if (task.isSuccessful()) {
          // We can get the ReviewInfo object
          reviewInfo = task.getResult();
          Log.e("inapp reivew", "In-app REVIEW SUCCESSFUL");

        } else {
          // There was some problem, continue regardless of the result.
          Log.e("inapp reivew", "In-app REVIEW ERROR or FAILED or LIMIT COMPLETED");
        }
      }
    });
  }

  /**
   * Shows the in-app review only when RequestReviewInfo has already received a ReviewInfo.
   * Otherwise, or when launching throws, it shows the rate dialog instead.
   */
  public void RateAndReview() {

    // Resetting to 1 means the next creation stores 2. Six more creations (2 through 7) are then
    // needed before the counter passes 6 again.
    if (CommonMethods.sharedPreferences.getInt("inappreview", 0) > 6) {
      CommonMethods.editor.putInt("inappreview", 1).apply();
    }
    try {
      if (manager != null && reviewInfo != null) {

        // This screen's own activity.
        Task<Void> flow = manager.launchReviewFlow(activity, reviewInfo);
        // The completion listener runs whether or not a review was shown, so the screen closes
        // either way; this is the only path where RateAndReview ends the activity.
        flow.addOnCompleteListener(new OnCompleteListener<Void>() {
          @Override
          public void onComplete(@NonNull Task<Void> task) {

            Log.e("inapp reivew", "In-app REVIEW SUCCESSFUL");
            finish();
          }
        });

      } else {
        CommonMethods.RATE_DIALOG(this, screenHeight, screenWidth);

        Log.e("inapp reivew", "In-app REVIEW SUCCESSFUL NULL");
      }

    } catch (Exception ex) {

      Log.e("inapp reivew", "In-app REVIEW SUCCESSFUL ERROR");
      CommonMethods.RATE_DIALOG(this, screenHeight, screenWidth);

    }
  }

  @Override
  public void onBackPressed() {

    // Example: counter 3, rateagain 13 gives the rate dialog and resets rateagain to 0; counter 3,
    // rateagain 5 and applaunched non-zero shows the interstitial and leaves.
    if ((CommonMethods.sharedPreferences.getInt("inappreview", 0) > 6) || (CommonMethods.sharedPreferences.getInt("inappreview", 0) == 1)) {
      RateAndReview();
    } else {
      if (CommonMethods.sharedPreferences.getInt("rateagain", 0) > 12 || CommonMethods.sharedPreferences.getInt("applaunched", 0) == 0) {
        // Reset here so AddRateClicks must count back past 12 before this branch is taken again,
        // unless applaunched is 0.
        CommonMethods.editor.putInt("rateagain", 0);
        CommonMethods.editor.commit();
        CommonMethods.RATE_DIALOG(this, screenHeight, screenWidth);

      } else {
        // Only this branch calls super; the review and dialog branches keep the screen open unless
        // the review flow finishes it.
        Ads_Interstitial.INSTANCE.displayInterstitial(this);
        super.onBackPressed();
      }
    }
  }


  @Override
  protected void onStop() {
    super.onStop();
  }

  @Override
  protected void onStart() {
    super.onStart();

  }

  @Override
  protected void onResume() {
    super.onResume();
    Ads_Interstitial.INSTANCE.adsOnResume(this);
    // Safe to call here because onCreate always assigns ads_bannerAndNativeBanner before the first
    // onResume.
    ads_bannerAndNativeBanner.adsOnResume();
    // Rebinds all rows every time the screen resumes, including the first resume right after
    // onCreate.
    gifs_Adapter.notifyDataSetChanged();
  }

  @Override
  protected void onPause() {
    ads_bannerAndNativeBanner.adsOnPause();
    Ads_Interstitial.INSTANCE.adsOnPause(this);
    super.onPause();
  }

  @Override
  protected void onDestroy() {
    ads_bannerAndNativeBanner.adsOnDestroy();
    super.onDestroy();
  }


  /**
   * Stops at 13, the first value that passes the > 12 test in onBackPressed; from 12 one call
   * stores 13, and later calls change nothing until the counter is reset.
   */
  public static void AddRateClicks() {

    if (CommonMethods.sharedPreferences.getInt("rateagain", 0) < 13) {

      int rateagain = CommonMethods.sharedPreferences.getInt("rateagain", 0) + 1;

      CommonMethods.editor.putInt("rateagain", rateagain);
      CommonMethods.editor.commit();

      Log.e("clicks ", "" + rateagain);
    }
  }
}
