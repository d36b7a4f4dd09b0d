/*
 * Shows the messages of one category, or of the top-100 list, in a vertical RecyclerView, with
 * ads, a rating prompt and a promoted-apps feed around the list. onCreate reads the category from
 * the intent extras and loads five parallel lists from DataBaseHelper. insertAdsInMenuItems then
 * works out the ad slot positions and calls loadMessages, which binds the lists to a
 * MessageAdapter. In onResume a Handler runnable polls MoreappsData until its feed is ready, and
 * DisplayPopupAds then splices promoted-app rows into every list at the MORE_APPS positions. A
 * shared-preference counter, "inappreview", decides whether the back button opens the in-app
 * review flow, a rate dialog or an interstitial before leaving.
 */
package com.cyvonix.goodmorningmessages.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.StrictMode;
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
import com.cyvonix.goodmorningmessages.adapters.MessageAdapter;
import com.cyvonix.goodmorningmessages.ads.Ads_BannerAndNativeBanner;
import com.cyvonix.goodmorningmessages.ads.Ads_Interstitial;
import com.cyvonix.goodmorningmessages.ads.RewardLockAds;
import com.cyvonix.goodmorningmessages.db.DataBaseHelper;
import com.moreappslibrary.MoreappsData;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

public class MessageActivity extends AppCompatActivity {

    /**
     * Set to this instance in onCreate; RateAndReview passes it to launchReviewFlow, and the slot
     * methods check it for isFinishing.
     */
    static Activity activity;
    public static String category;
    public RecyclerView message_RecyclerView;
    public static Context mContext;
    public static DataBaseHelper baseHelper;
    private static Typeface popsembold_typeface;
    private static int screenHeight;
    private static int screenWidth;
    TextView titleText;
    ImageView backButton, favButton;
    /**
     * Parallel lists: position i of messages, favorites, lock and messageId (and of ran_img) all
     * describe the same row, so every insertion must touch all of them at the same index.
     */
    ArrayList<String> messages, favorites, lock, messageId;
    Integer categoryId, premium;
    MessageAdapter message_Adapter;
    private static final String native_Ad_Id = MyApplication.PLACEMENT_ID_NATIVE;
    private Ads_BannerAndNativeBanner ads_bannerAndNativeBanner;
    private int[] MORE_APPS;
    private int[] AD_NATIVE;
    /**
     * One entry per adapter row: a placeholder String for a message row, or a HashMap for a
     * promoted-app row added by DisplayPopupAds.
     */
    public List<Object> mRecyclerViewItems = new ArrayList<>();
    public static String top100Key = "top100";
    public static String premiumKey = "premium";
    public static String generalKey = "general";
    /**
     * Static and overwritten in each onCreate from the extras; a top-100 list is never treated as
     * premium.
     */
    public static boolean isPremium = false;
    public static boolean isTop100 = false;
    ArrayList<Integer> numbers = new ArrayList<>();
    ArrayList<Integer> ran_img = new ArrayList<Integer>();
    MoreappsData parser;
    private final String URL = "https://banners.example/android/popupbanner_xml/goodmorningmessages.xml";
    private final Handler mHandlerMoreapps = new Handler();
    /**
     * True while changeAdBoolMoreapps is scheduled; it keeps startRunnableMoreapps from building a
     * second parser while one poll is running.
     */
    private boolean startboolMoreapps = false;
    private ArrayList<String> sdesc = new ArrayList<String>(),
            app_name = new ArrayList<String>(),
            icon_name = new ArrayList<String>(),
            btn_text = new ArrayList<String>(),
            bigbanner1_name = new ArrayList<String>(),
            app_link = new ArrayList<String>(),
            campaign_name = new ArrayList<String>(),
            install_btncolor = new ArrayList<String>(),
            install_textcolor = new ArrayList<String>();
    private final String source = "Good_Morning_Messages";
    /**
     * Set true only when the feed has been read, so a later onResume shows the popup again without
     * fetching again.
     */
    private static boolean showPopupAds = false;
    /**
     * Static flag that is true once appOrder has been shuffled; each cleanup path resets it, so
     * the next display reshuffles.
     */
    public static Boolean s_popupads = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_second);
        Log.i("MyTag", "called");
        mContext = getApplicationContext();
        activity = this;

        CommonMethods.initialisePref(mContext);
        DisplayMetrics displayMetrics = mContext.getResources().getDisplayMetrics();
        screenHeight = displayMetrics.heightPixels;
        screenWidth = displayMetrics.widthPixels;

        popsembold_typeface = ResourcesCompat.getFont(getApplicationContext(), R.font.poppinssemibold);
        showPopupAds = false;
        // Counts how many times this screen has been created; the same count later picks the
        // back-button behaviour.
        CommonMethods.editor.putInt("inappreview", CommonMethods.sharedPreferences.getInt("inappreview", 0) + 1).apply();
        // The review info is fetched early, on the first visit or once the count passes 6, so that
        // it may be ready by the time onBackPressed calls RateAndReview.
        if (CommonMethods.sharedPreferences.getInt("inappreview", 0) > 6 || CommonMethods.sharedPreferences.getInt("inappreview", 0) == 1)
            RequestReviewInfo(getApplicationContext());
        MORE_APPS = new int[0];
        mRecyclerViewItems.clear();
        titleText = findViewById(R.id.action_bar_title);
        backButton = findViewById(R.id.back_button);
        favButton = findViewById(R.id.fav_button);
        titleText.setTypeface(popsembold_typeface);

        // setTextSize(float) is in scaled pixels: 30 on xlarge screens, 24 on large, 20 otherwise.
        if ((getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_XLARGE) {
            titleText.setTextSize(30);
        } else if ((getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_LARGE) {
            titleText.setTextSize(24);
        } else {
            titleText.setTextSize(20);
        }

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        favButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same cleanup as in onStop: close the feed parser and stop polling before leaving
                // for the favourites screen.
                s_popupads = false;
                if(parser != null)
                    parser.CloseParserMA();
                stopRunnableMoreapps();
                showPopupAds = false;
                Intent intent = new Intent(MessageActivity.this, FavoriteActivity.class);
                startActivity(intent);
            }
        });
        // The launching intent must carry extras; Bundle.getInt gives 0 and getBoolean gives false
        // for a missing key, so a missing "cid" reads as category 0.
        Bundle extras = getIntent().getExtras();
        categoryId = extras.getInt("cid");
        Log.e("Second ", "cid " + categoryId);
        isTop100 = extras.getBoolean("istop100");
        premium = extras.getInt("premium");
        baseHelper = new DataBaseHelper(getApplicationContext());
        message_RecyclerView = findViewById(R.id.message_view);
        messages = new ArrayList<>();
        lock = new ArrayList<>();
        messageId = new ArrayList<>();
        favorites = new ArrayList<>();

        // Both branches fill the same four lists; the top-100 queries ignore categoryId.
        if (isTop100) {
            category = mContext.getResources().getString(R.string.top100Text);
            messages = baseHelper.getTopMessages();
            lock = baseHelper.getTopLock();
            messageId = baseHelper.getTopMessagesId();
            favorites = baseHelper.getTopFav();
        } else {
            category = baseHelper.getCategoryHead(categoryId);
            messages = baseHelper.getMessages(categoryId);
            lock = baseHelper.getLock(categoryId);
            messageId = baseHelper.getMessageId(categoryId);
            favorites = baseHelper.getFavorite(categoryId);
        }
        if (isTop100) {
            isPremium = false;
        } else {
            isPremium = (premium == 1);
        }

        // A premium category and a normal category both preload the premium reward unit; only the
        // top-100 list uses its own unit.
        if (isPremium)
            RewardLockAds.loadRewardedAd(this, MyApplication.AD_UNIT_ID_REWARDS_PREMIUM, "MSG");
        else {
            if (isTop100)
                RewardLockAds.loadRewardedAd(this, MyApplication.AD_UNIT_ID_REWARDS_TOP100, "MSG");
            else
                RewardLockAds.loadRewardedAd(this, MyApplication.AD_UNIT_ID_REWARDS_PREMIUM, "MSG");
        }
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getApplicationContext());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        message_RecyclerView.setLayoutManager(linearLayoutManager);
        titleText.setText(category);

        numbers.removeAll(numbers);
        ran_img.removeAll(numbers);

        // Copies every image id from CommonMethods.imgName and shuffles them, giving a random
        // image order for this visit.
        do {
            for (int i = 0; i < CommonMethods.imgName.length; i++) {
                numbers.add(i, CommonMethods.imgName[i]);
            }
            Collections.shuffle(numbers);
        }
        while (numbers.size() < CommonMethods.imgName.length);
        // Takes images from the shuffled list in order until there is one per message; after the
        // last image, count restarts at 1.
        int count = 0;
        while (ran_img.size() < messageId.size()) {
            if (count >= CommonMethods.imgName.length) {
                count = 1;
            }
            ran_img.add(count, numbers.get(count));
            count = count + 1;
        }

        // Must run after messages is loaded, because the slot counts depend on its size.
        insertAdsInMenuItems();

        LinearLayout adsLayout = findViewById(R.id.adsLayout);
        FrameLayout fl_adplaceholder = findViewById(R.id.fl_adplaceholder);
        ads_bannerAndNativeBanner = new Ads_BannerAndNativeBanner();
        ads_bannerAndNativeBanner.LoadNativeANDBannerAds(MessageActivity.this, adsLayout, fl_adplaceholder);
    }

    // Native ads go at index 2 and every sixth item after it; more-apps slots go at 5, 17 and 29.
    private void insertAdsInMenuItems() {

        // The lists are rebuilt from scratch on each call, so the adapter never sees leftover
        // rows.
        if (activity.isFinishing()) {
            return;
        }
        if (mRecyclerViewItems.size() > 0) {
            mRecyclerViewItems.clear();
        }
        int more_apps_count = 0;
        int native_ads_count = 1;
        // Lists of three or fewer messages get no ad or promo slots and only the placeholder rows.
        if (messages.size() > 3) {
            for (int i = 0; i < messages.size(); i++) {
                mRecyclerViewItems.add(i, "ListView Item ***5***#" + i);
                // Counts multiples of 12 after index 0; for 30 messages, i = 12 and 24 give
                // more_apps_count = 2.
                if (i != 0 && i % 12 == 0) {
                    more_apps_count = more_apps_count + 1;
                }
            }
            Log.e("JJJjjjJJJ", "*****VALUE--->" + more_apps_count);
            Log.e("JJJjjjQQQ", "*****VALUE--->" + messages.size());
            // Picks how many promo slots fit. With 30 messages the count is 2 and size ≥ 14, so
            // MORE_APPS gets 2 slots; with 24 messages only i = 12 counts, which gives 1 slot.
            // With 10 to 12 messages the count is 0, no branch matches, and MORE_APPS keeps the
            // empty array set in onCreate.
            if (messages.size() >= 10) {
                if (more_apps_count > 2 && messages.size() >= 24) {
                    MORE_APPS = new int[3];
                } else if (more_apps_count > 1 && messages.size() >= 14) {
                    MORE_APPS = new int[2];
                } else if (more_apps_count == 1) {
                    MORE_APPS = new int[more_apps_count];
                }
            } else {
                MORE_APPS = new int[0];
            }
            // First pass only counts native slots so the array can be sized; the second pass fills
            // it. For 30 messages, j = 8, 14, 20 and 26 each sit 6 after the previous slot, so
            // native_ads_count ends at 5.
            int lastNativeSlot = 2;
            for (int j = 0; j < messages.size(); j++) {
                if (j >= 2 && j - 6 == lastNativeSlot) {
                    native_ads_count = native_ads_count + 1;
                    lastNativeSlot = j;
                }
            }
            AD_NATIVE = new int[native_ads_count];
            // Slot 2 is always the first native position; the loop below fills the rest starting
            // at k = 1.
            AD_NATIVE[0] = 2;
            int more_apps_index = 0;
            lastNativeSlot = 2;
            int k = 1;
            for (int j = 0; j < messages.size(); j++) {
                if (j >= 2 && j - 6 == lastNativeSlot) {
                    if (k <= native_ads_count) {
                        AD_NATIVE[k] = j;
                        k = k + 1;
                    }
                    lastNativeSlot = j;
                }
                // The first iteration (j = 0) writes slot 5. After that, only multiples of 12
                // advance more_apps_index, so j = 12 gives 17 and j = 24 gives 29; the length
                // check keeps short arrays within range.
                if (more_apps_index == 0) {
                    if (more_apps_index < MORE_APPS.length) {
                        MORE_APPS[more_apps_index] = 5;
                    }
                } else {
                    if (j % 12 != 0) {
                        continue;
                    }
                    if (more_apps_index == 1 || more_apps_index == 2) {
                        if (more_apps_index < MORE_APPS.length) {
                            MORE_APPS[more_apps_index] = j + 5;
                        }
                    }
                }
                more_apps_index = more_apps_index + 1;
            }
        } else {
            // Empty arrays make DisplayPopupAds insert no promo rows for these short lists.
            AD_NATIVE = new int[0];
            MORE_APPS = new int[0];
            for (int i = 0; i < messages.size(); i++) {
                mRecyclerViewItems.add(i, "ListView Item ***5***#" + i);
            }
        }
        loadMessages();
    }

    public void loadMessages() {
        if (activity.isFinishing()) {
            return;
        }
        // Fills placeholders if loadMessages runs without the slot pass having filled the list.
        if (mRecyclerViewItems.size() == 0) {
            for (int i = 0; i < messages.size(); i++) {
                mRecyclerViewItems.add(i, "ListView Item ***5***#" + i);
            }
        }
        Log.e("Display", " *************************only load Messages*************************");
        // The adapter is given the lists themselves, so the rows spliced in later by
        // DisplayPopupAds show up after notifyDataSetChanged.
        message_Adapter = new MessageAdapter(MessageActivity.this, messages, messageId, favorites, lock, ran_img, category, mRecyclerViewItems);
        message_RecyclerView.setAdapter(message_Adapter);
    }

    @Override
    public void onResume() {
        super.onResume();
        Ads_Interstitial.INSTANCE.adsOnResume(MessageActivity.this);
        // Re-shows the promo rows when the feed was already read before this resume.
        if (showPopupAds)
            DisplayPopupAds();
        // Starts polling only while no feed data is held; once MoreAppsMethod has copied the
        // lists, they are not fetched again.
        if (app_link.size() <= 0)
            startRunnableMoreapps();

        ads_bannerAndNativeBanner.adsOnResume();

        // Rebinds every row when coming back to this screen, for example from the favourites
        // screen.
        if (message_Adapter != null) {
            message_Adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onPause() {
        ads_bannerAndNativeBanner.adsOnPause();
        Ads_Interstitial.INSTANCE.adsOnPause(MessageActivity.this);
        super.onPause();
    }

    @Override
    public void onDestroy() {
        ads_bannerAndNativeBanner.adsOnDestroy();
        s_popupads = false;
        if(parser != null)
            parser.CloseParserMA();
        stopRunnableMoreapps();
        showPopupAds = false;
        Log.e("popup","Destroy");
        super.onDestroy();
    }
    ReviewManager manager;
    ReviewInfo reviewInfo;
    /**
     * Only fetches and caches a ReviewInfo; RateAndReview launches it. If the request fails or has
     * not finished yet, reviewInfo stays null and RateAndReview falls back to the rate dialog.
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

    public void RateAndReview() {
        // Resets the counter to 1 once it is over 6. The next onCreate raises it to 2, so the
        // review path is not taken again until the count passes 6 once more.
        if (CommonMethods.sharedPreferences.getInt("inappreview", 0) > 6)
            CommonMethods.editor.putInt("inappreview", 1).apply();

        try {
            // Falls back to the app's own rate dialog when no review info was cached.
            if (manager == null || reviewInfo == null) {
                CommonMethods.RATE_DIALOG(this, screenHeight, screenWidth);
                Log.e("inapp reivew", "In-app REVIEW SUCCESSFUL NULL");
            } else {

                // The screen closes only when the flow completes, because this path does not call
                // super.onBackPressed.
                Task<Void> flow = manager.launchReviewFlow(MessageActivity.activity, reviewInfo);
                flow.addOnCompleteListener(new OnCompleteListener<Void>() {
                    @Override
                    public void onComplete(@NonNull Task<Void> task) {
                        // The flow has finished; close the screen whatever the result.
                        Log.e("inapp reivew", "In-app REVIEW SUCCESSFUL");
                        s_popupads = false;
                        if(parser != null)
                            parser.CloseParserMA();
                        stopRunnableMoreapps();
                        showPopupAds = false;
                        MessageActivity.this.finish();
                    }
                });
            }
        } catch (Exception e) {
            // Any failure to launch the flow also ends in the rate dialog, leaving the user on
            // this screen.
            Log.e("inapp reivew", "In-app REVIEW SUCCESSFUL ERROR");
            CommonMethods.RATE_DIALOG(this, screenHeight, screenWidth);
        }
    }

    @Override
    public void onBackPressed() {
        // A count of 1 (first visit) or above 6 sends the back press to the review flow instead of
        // leaving.
        if (CommonMethods.sharedPreferences.getInt("inappreview", 0) > 6 || CommonMethods.sharedPreferences.getInt("inappreview", 0) == 1) {
            RateAndReview();
        } else {
            // Normal exit: stop the feed, show an interstitial and go back. This happens when
            // "rateagain" is at most 12 and "applaunched" has been set.
            if (CommonMethods.sharedPreferences.getInt("rateagain", 0) <= 12 && CommonMethods.sharedPreferences.getInt("applaunched", 0) != 0) {
                s_popupads = false;
                if(parser != null)
                    parser.CloseParserMA();
                stopRunnableMoreapps();
                showPopupAds = false;
                Ads_Interstitial.INSTANCE.displayInterstitial(MessageActivity.this);
                super.onBackPressed();
            } else {
                // Otherwise the back press only resets "rateagain", using a synchronous commit,
                // and shows the rate dialog; the screen stays open.
                CommonMethods.editor.putInt("rateagain", 0);
                CommonMethods.editor.commit();
                CommonMethods.RATE_DIALOG(this, screenHeight, screenWidth);
            }
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        // Stopping also ends polling and clears the popup flags, so onResume decides afresh
        // whether to fetch again.
        s_popupads = false;
        if(parser != null)
            parser.CloseParserMA();
        stopRunnableMoreapps();
        showPopupAds = false;
        super.onStop();
    }

    /**
     * Copies the parser's parallel lists; index i of each describes the same promoted app.
     * DisplayPopupAds relies on all of them having matching sizes.
     */
    private void MoreAppsMethod() {
        sdesc = parser.getShortDescription();
        app_name = parser.getAppName();
        icon_name = parser.getIcon();
        btn_text = parser.getButtonText();
        bigbanner1_name = parser.getBigBanner1();
        app_link = parser.getAppLink();
        campaign_name = parser.getCampaignName();
        install_btncolor = parser.getInstallButtonColor();
        install_textcolor = parser.getInstallTextColor();
        Log.e("AAAAAA", "2222222222  " + bigbanner1_name + "\n" + campaign_name);
        DisplayPopupAds();
    }

    /**
     * Removes only pending posts; a run already in progress still finishes.
     */
    private void stopRunnableMoreapps() {
        if (startboolMoreapps) {
            Log.e("AAAAA", "Moreapps getData  stoprunnable");
            mHandlerMoreapps.removeCallbacks(changeAdBoolMoreapps);
            startboolMoreapps = false;
        }
    }

    /**
     * Checks the parser every 200 ms until getVAlBool reports the feed is ready, then stops itself
     * and shows the popups.
     */
    private final Runnable changeAdBoolMoreapps = new Runnable() {
        public void run() {
            if (!parser.getVAlBool()) {
                mHandlerMoreapps.postDelayed(changeAdBoolMoreapps, 200);
                showPopupAds = false;
            } else {
                stopRunnableMoreapps();
                MoreAppsMethod();
                showPopupAds = true;
            }
        }
    };

    private void startRunnableMoreapps() {
        if (!startboolMoreapps) {
            // permitAll turns off all StrictMode checks for the calling thread before the parser
            // starts its work here.
            StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
            StrictMode.setThreadPolicy(policy);
            startboolMoreapps = true;
            parser = new MoreappsData(MessageActivity.this);
            parser.getXMLString(MessageActivity.this, URL, "popupbanner", 1, 0, 1, 0);
            // The first check runs right away; only later checks go through the Handler delay.
            changeAdBoolMoreapps.run();
            Log.e("AAAAA", "Moreapps getData startrunnable");
        }
    }

    /**
     * Shuffled indices into the feed lists: the first MORE_APPS.length entries pick the apps for
     * the list rows, and popupIndex walks the whole list in turn.
     */
    public ArrayList<Integer> appOrder = new ArrayList<>();
    int popupApp = 0;
    public int popupIndex = 0;

    /**
     * Runs only when every banner image in the app's files directory decodes. It then splices
     * promo rows into the lists once and moves popupIndex to the next app. It acts on every third
     * call that gets past the image checks; showcnt cycles 0, 1, 2.
     */
    public void DisplayPopupAds() {
        int missing = 0, decoded = 0;
        // A banner whose file cannot be opened counts as missing; an image that decodes counts as
        // decoded. An out-of-memory error or a short bigbanner1_name list ends the method at once.
        for (int i = 0; i < app_name.size(); i++) {
            try {
                Bitmap bitmap = null;
                File image = null;
                try {
                    image = new File(getApplicationContext().getFilesDir().getAbsolutePath(), bigbanner1_name.get(i));
                } catch (IndexOutOfBoundsException e) {
                    e.printStackTrace();
                    return;
                }
                FileInputStream in = new FileInputStream(image);
                bitmap = BitmapFactory.decodeStream(in);
                in.close();
                if (bitmap != null)
                    decoded = decoded + 1;
            } catch (IOException e) {
                e.printStackTrace();
                missing = missing + 1;
            } catch (OutOfMemoryError e) {
                e.printStackTrace();
                return;
            }
        }
        // Any missing banner makes the parser download the images again; the rows are added on a
        // later call, once all files decode.
        if (missing <= app_name.size() && missing > 0) {
            if (parser != null) {
                Log.e("AAAAAparser","parser is null");
                parser.DownloadImageAgain("popupbanner");
                Log.e("AAAAA", "download image again");
            }
        }
        // With an empty feed, decoded and app_name.size() are both 0, so the method goes on with
        // nothing to insert.
        if (decoded != app_name.size()) {
            Log.e("AAAAA", "Data incomplete");
            return;
        }
        // isDialogOpened is set on the first full pass, so later calls stop here.
        if(isDialogOpened)
            return;
        if(showcnt == 0) {
            isDialogOpened = true;
            showcnt = 1;
            // Builds a fresh shuffled order when none exists for this screen session, and again if
            // appOrder is empty.
            if (!s_popupads) {
                for (int i = 0; i < btn_text.size(); i++) {
                    appOrder.add(i);
                }
                Collections.shuffle(appOrder);
                s_popupads = true;
            }
            if(appOrder.size() == 0){
                for (int i = 0; i < btn_text.size(); i++) {
                    appOrder.add(i);
                }
                Collections.shuffle(appOrder);
                s_popupads = true;
            }
            // A HashMap row means the promos were already spliced in, so they are not added twice.
            boolean promosInserted = false;
            for (int i = 0; i < mRecyclerViewItems.size(); i++) {
                if (mRecyclerViewItems.get(i) instanceof HashMap) {
                    promosInserted = true;
                }
            }
            if (!promosInserted) {
                // Each slot takes appOrder.get(j); a feed of fewer apps than slots fills only the
                // first appOrder.size() slots.
                for (int j = 0; j < MORE_APPS.length && j < appOrder.size(); j++) {
                    HashMap<String, String> app = new HashMap<>();
                    app.put("AppName", app_name.get(appOrder.get(j)));
                    app.put("AppIconNames", icon_name.get(appOrder.get(j)));
                    app.put("AppBigBanName", bigbanner1_name.get(appOrder.get(j)));
                    app.put("AppShortDesc", sdesc.get(appOrder.get(j)));
                    app.put("AppBtnColor", install_btncolor.get(appOrder.get(j)));
                    app.put("AppBtnTextColor", install_textcolor.get(appOrder.get(j)));
                    // Adds a percent-encoded referrer query (%3D is "=", %26 is "&") carrying the
                    // source and campaign name. It writes back into app_link, so the stored link
                    // keeps the suffix.
                    app_link.set(appOrder.get(j), app_link.get(appOrder.get(j)) + "&referrer=utm_source%3D" + source + "%26utm_medium%3DMoreapps_PopupBanner%26utm_content%3D" + campaign_name.get(appOrder.get(j)) + "_Icon%26utm_campaign%3D" + campaign_name.get(appOrder.get(j)) + "_Icon");
                    app.put("AppLink", app_link.get(appOrder.get(j)));
                    app.put("AppCampName", campaign_name.get(appOrder.get(j)));
                    mRecyclerViewItems.add(MORE_APPS[j], app);
                    // Blank entries keep the parallel lists aligned with mRecyclerViewItems. Slots
                    // rise in order (5, 17, 29), so each earlier insert is already counted when
                    // the next position is used.
                    messages.add(MORE_APPS[j], "");
                    messageId.add(MORE_APPS[j], "");
                    favorites.add(MORE_APPS[j], "");
                    ran_img.add(MORE_APPS[j], 0);
                    lock.add(MORE_APPS[j], " ");
                }
                if (message_Adapter != null)
                    message_Adapter.notifyDataSetChanged();
            }
            Log.e("More Apps Sequence :", "%%%%%%%%%%% Main ");
            Log.e("Display", " *************************More Apps added*************************");

            // Guards appOrder.get below when the feed had no buttons.
            if (appOrder.size() == 0)
                return;
            // Round-robin: with three apps, popupIndex goes 0→1→2→0, so each display picks the
            // next app.
            popupApp = appOrder.get(popupIndex);
            if (popupIndex == appOrder.size() - 1)
                popupIndex = 0;
            else
                popupIndex = popupIndex + 1;
            Log.e("AAAAAA", popupApp + "   " + appOrder + "    " + popupIndex);
        }else if (showcnt < 2){
            showcnt = showcnt + 1;
        }else {
            showcnt = 0;
        }
    }

    boolean isDialogOpened = false;

    /**
     * Cycles 0, 1, 2 across DisplayPopupAds calls; only 0 does the insertion and rotation work.
     */
    int showcnt = 0;
}
