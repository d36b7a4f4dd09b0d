/*
 * Drives the app's home screen: it builds a two-column category grid from the bundled databases, a
 * side drawer of settings rows, a daily reminder alarm, a rate dialog, and promotional app slots
 * fed by a remote XML list. Category titles, ids, premium flags and drawable ids live in parallel
 * lists that must stay index-aligned, because promo tiles are later inserted at the same positions
 * in each of them and in mRecyclerViewItems. On resume a Handler polls MoreappsData every 200 ms
 * until it reports its data ready. MoreAppsMethod then copies the feed into static lists and hands
 * off to DisplayPopupAds and MoreAppsDisplayMethod. Those static helpers check that the downloaded
 * icon files (and, for the popup, banner files) decode before showing anything, and reach the
 * screen through the static context and activity fields that onCreate sets.
 */
package com.cyvonix.goodmorningmessages.activity;

import android.Manifest;
import android.app.Activity;
import android.app.AlarmManager;
import android.app.Dialog;
import android.app.PendingIntent;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.StrictMode;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.MenuItem;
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
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.navigation.NavigationView;
import com.cyvonix.goodmorningmessages.CommonMethods;
import com.cyvonix.goodmorningmessages.MyApplication;
import com.cyvonix.goodmorningmessages.R;
import com.cyvonix.goodmorningmessages.adapters.CategoryAdapter;
import com.cyvonix.goodmorningmessages.adapters.DrawerAdapter;
import com.cyvonix.goodmorningmessages.adapters.DrawerMoreappsAdapter;
import com.cyvonix.goodmorningmessages.ads.Ads_BannerAndNativeBanner;
import com.cyvonix.goodmorningmessages.ads.Ads_Interstitial;
import com.cyvonix.goodmorningmessages.ads.GoogleMobileAdsConsentManager;
import com.cyvonix.goodmorningmessages.db.DataBaseHelper;
import com.cyvonix.goodmorningmessages.db.GifDataBaseHelper;
import com.cyvonix.goodmorningmessages.notifications.AlarmReceiver;
import com.moreappslibrary.MoreappsData;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

public class MainActivity extends AppCompatActivity {

    /**
     * Points at the most recently created MainActivity; the static helpers open files, inflate
     * dialogs and start intents through it, so onCreate assigns it before setAlarm or any promo
     * method runs.
     */
    static Context context;

    /**
     * Grid items in display order: a placeholder string per category plus, once promos arrive,
     * HashMap entries that each describe one promoted app. Being static it outlives an instance,
     * which is why onCreate replaces it.
     */
    public static List<Object> mRecyclerViewItems = new ArrayList<>();
    RecyclerView category_Recyclerview;
    /**
     * Static so onResume and DisplayPopupAds can refresh it; it stays null until loadCategoryMenu
     * runs.
     */
    static CategoryAdapter categoryAdapter;
    /**
     * pgTitle, catId, premiums and img_Id are parallel: index i of each describes grid item i, so
     * every insertion must be applied to all four at the same index.
     */
    static ArrayList<String> pgTitle;
    static ArrayList<String> catId;
    static ArrayList<Integer> premiums;
    static ArrayList<Integer> img_Id;
    /**
     * Grid positions for promo tiles; empty until insertAdsInMenuItems sets them.
     */
    private static int[] MORE_APPS;

    /**
     * Icons for the drawer rows, in drawer order.
     */
    static int[] drawerIcons = {
            R.drawable.ic_notification,
            R.drawable.ic_privacy,
            R.drawable.ic_rateapp,
            R.drawable.ic_ad_setting,
            R.drawable.ic_shareapp
    };
    private DrawerLayout mDrawerLayout;
    public ArrayList<String> drawerList;
    private DrawerAdapter mdrawerAdapter;
    private ActionBarDrawerToggle mToggle;
    NavigationView sideNav;
    ImageView closeDrawer;
    static Activity activity;
    TextView titleText;
    ImageView favButton;
    LinearLayout bannerLayout;
    FrameLayout nativeLayout;
    private RecyclerView drawerRecycler;
    static RecyclerView moreappsRecycler;
    static RecyclerView moreappsDialogRecycler;
    private Ads_BannerAndNativeBanner ads_bannerAndNativeBanner;
    private GoogleMobileAdsConsentManager googleMobileAdsConsentManager;

    private static Typeface popsembold_typeface;
    private static Typeface popmed_typeface;

    /**
     * Shared by every instance; it drives the polling loop in changeAdBoolMoreapps.
     */
    private static final Handler mHandler = new Handler();
    /**
     * True while the polling loop is scheduled; start and stop check it, so the loop is not queued
     * twice and removal is skipped when nothing was queued.
     */
    private static boolean startboolMoreapps = false;

    /**
     * Feed address passed to the parser each time polling starts.
     */
    private final String URL = "https://promo-feed.example/android/popupbanner_xml/goodmorningmessages.xml";
    /**
     * Created anew by each startRunnableMoreapps and null until the first poll starts, which is
     * why closeParser and DisplayPopupAds check it before use.
     */
    private static MoreappsData parser;

    /**
     * Parallel feed lists indexed by app: entry m of each describes the same promoted app.
     * MoreAppsMethod replaces them wholesale, and being static they survive into a new
     * MainActivity, so onCreate can seed moreapps from a previous fetch.
     */
    private static ArrayList<String> app_name = new ArrayList<>();
    private static ArrayList<String> icon_name = new ArrayList<>();
    private static ArrayList<String> btn_text = new ArrayList<>();
    private static ArrayList<String> bigbanner1_name = new ArrayList<>();
    private static ArrayList<String> app_link = new ArrayList<>();
    private static ArrayList<String> campaign_name = new ArrayList<>();
    private static ArrayList<String> short_dec = new ArrayList<>();
    private static ArrayList<String> long_dec = new ArrayList<>();
    private static ArrayList<String> install_btncolor = new ArrayList<>();
    private static ArrayList<String> install_textcolor = new ArrayList<>();
    /**
     * source and mediumicon fill the utm_source and utm_medium parts of the referrer appended to
     * store links.
     */
    public static String source = "Good_Morning_Messages";
    public static String mediumicon = "Moreapps_PopupBanner";
    /**
     * Indexes 0..n-1 into the feed lists. It is shuffled in place to randomize the drawer footer
     * and rate dialog order, and the same list object is given to both adapters.
     */
    static ArrayList<Integer> moreapps;
    static DrawerMoreappsAdapter moreappsAdapter, moreappsDialogAdapter;

    /**
     * Becomes true only once the feed has been read. It gates the popup, the footer and the
     * rate-dialog promo list, and decides in onResume whether to show promos or start polling.
     */
    private static boolean showIconAds = false;
    /**
     * exitbool blocks polling in onResume while true; onBackPressed clears it and sets exitbool2.
     */
    public static boolean exitbool, exitbool2, showmoreapps;

    /**
     * Marks that appOrder has been shuffled at least once.
     */
    public static Boolean s_popupads = false;
    /**
     * Next position in appOrder for the popup; it wraps to 0 after the last.
     */
    public static int popupIndex = 0;
    /**
     * Shuffled feed indexes. Its first MORE_APPS.length entries choose which apps fill the grid
     * promo tiles, and the whole list gives the popup rotation.
     */
    static ArrayList<Integer> appOrder = new ArrayList<>();

    /**
     * Feed index of the app in the popup currently being built.
     */
    static int popupApp = 0;
    /**
     * Set when a popup is built and cleared by its close and install buttons; while true,
     * DisplayPopupAds returns before touching its showcnt counter.
     */
    static boolean isDialogOpened = false;
    /**
     * Cached in onCreate and used to size the drawer, the rate dialog and its image.
     */
    private static int screenWidth, screenHeight;

    /**
     * Kept static so a second RATE_DIALOG call can see the first dialog is still showing and
     * return.
     */
    static Dialog dialogR;

    /**
     * Polls the parser. While it reports not ready, the runnable requeues itself 200 ms later;
     * once ready, it cancels further posts, loads the feed and unlocks promo display.
     * startRunnableMoreapps calls the first run directly, so readiness is checked at once, before
     * any delay.
     */
    private static final Runnable changeAdBoolMoreapps = new Runnable() {
        public void run() {

            // parser must be non-null here; startRunnableMoreapps assigns it before running this.
            if (!parser.getVAlBool()) {
                mHandler.postDelayed(changeAdBoolMoreapps, 200);
                Log.e("mHandlerMoreapps", "200200200200200200200200200");
                showIconAds = false;
            } else {
                Log.e("mHandlerMoreapps", "400400400400400400400400400");
                // Clears startboolMoreapps, so a later onResume can start a fresh poll.
                stopRunnableMoreapps();
                MoreAppsMethod();
                showIconAds = true;
            }
        }
    };

    /**
     * Counts qualifying DisplayPopupAds calls. The popup shows when the count is 0, and the count
     * cycles 0, 1, 2, 0, so one qualifying call in three shows it.
     */
    static int showcnt = 0;

    /**
     * Helpers for the bundled category and GIF databases; createDataBase is called on each before
     * any query.
     */
    DataBaseHelper baseHelper;
    GifDataBaseHelper gifDataBaseHelper;

    /**
     * Builds the screen once. The static context and fonts come first, because setAlarm and the
     * later static helpers need them. Then come the alarm or permission request, the toolbar and
     * drawer, the databases, the category lists and grid, and finally the banner ads. The grid
     * shows only categories at first; DisplayPopupAds adds promo tiles later.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        activity = MainActivity.this;

        // Reset because the field is static and may still be true from an earlier instance; with
        // it false, onResume polls the feed before showing promos.
        showIconAds = false;
        Log.e("AAAAA", "showIconAds   false");

        popsembold_typeface = ResourcesCompat.getFont(getApplicationContext(), R.font.poppinssemibold);
        popmed_typeface = ResourcesCompat.getFont(getApplicationContext(), R.font.poppinsmedium);
        context = MainActivity.this;

        // Must run before the preference reads below, which go through
        // CommonMethods.sharedPreferences.
        CommonMethods.initialisePref(MainActivity.this);

        // Its isPrivacyOptionsRequired result decides below whether the drawer gets a consent row.
        googleMobileAdsConsentManager = GoogleMobileAdsConsentManager.Companion.getInstance(MainActivity.this);
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        screenHeight = displayMetrics.heightPixels;
        screenWidth = displayMetrics.widthPixels;

        // A fresh list for this instance; the static field may still hold tiles from an earlier
        // one.
        mRecyclerViewItems = new ArrayList<>();
        mRecyclerViewItems.clear();

        // Empty until insertAdsInMenuItems runs, so a DisplayPopupAds call before the grid is
        // built inserts no promo tiles.
        MORE_APPS = new int[0];

        // Before Android 13, posting notifications needs no runtime grant, so the stored switch
        // (default on) sets or cancels the alarm directly. From Android 13, the alarm is set only
        // once POST_NOTIFICATIONS is granted.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
            setAlarm(CommonMethods.sharedPreferences.getBoolean("Notification_bool", true));
        } else {
            if (checkNotificationPermission()) {
                setAlarm(CommonMethods.sharedPreferences.getBoolean("Notification_bool", true));
            } else {
                // The answer arrives in onRequestPermissionsResult under request code 101.
                ActivityCompat.requestPermissions(MainActivity.this, new String[]{Manifest.permission.POST_NOTIFICATIONS}, 101);
            }
        }

        bannerLayout = findViewById(R.id.adsLayout);
        nativeLayout = findViewById(R.id.fl_adplaceholder);

        drawerRecycler = findViewById(R.id.drawer_recycler);
        moreappsRecycler = findViewById(R.id.moreapps_footer);
        Toolbar toolbar = findViewById(R.id.tob);
        setSupportActionBar(toolbar);

        mDrawerLayout = findViewById(R.id.drawerLayout);

        // Ties the toolbar's home button to the drawer, with open and close strings for
        // accessibility.
        mToggle = new ActionBarDrawerToggle(MainActivity.this, mDrawerLayout, toolbar, R.string.open, R.string.close);

        mDrawerLayout.addDrawerListener(mToggle);
        // Hides the banner and native ads while the drawer is open and shows them again on close.
        mDrawerLayout.addDrawerListener(new DrawerLayout.DrawerListener() {
            @Override
            public void onDrawerStateChanged(int newState) {
            }

            @Override
            public void onDrawerSlide(@NonNull View drawerView, float slideOffset) {
            }

            @Override
            public void onDrawerOpened(@NonNull View drawerView) {
                bannerLayout.setVisibility(View.GONE);
                nativeLayout.setVisibility(View.GONE);
            }

            @Override
            public void onDrawerClosed(@NonNull View drawerView) {
                bannerLayout.setVisibility(View.VISIBLE);
                nativeLayout.setVisibility(View.VISIBLE);
            }
        });

        // Matches the drawer indicator to the drawer's current open state.
        mToggle.syncState();

        titleText = findViewById(R.id.action_bar_title);

        favButton = findViewById(R.id.fav_button);

        titleText.setText(getString(R.string.app_name));

        // Decide text size for toolbar title
        if ((getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_XLARGE) {
            titleText.setTextSize(30);
        } else if ((getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_LARGE) {
            titleText.setTextSize(24);
        } else {
            titleText.setTextSize(20);
        }

        titleText.setTypeface(popsembold_typeface);

        // Stops the promo poll before leaving for the favorites screen.
        favButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeParser();
                Intent intent = new Intent(MainActivity.this, FavoriteActivity.class);
                startActivity(intent);
            }
        });

        moreapps = new ArrayList<>();
        moreapps.clear();

        // Seeds moreapps from any feed an earlier instance loaded; with no earlier feed, app_name
        // is empty and so is moreapps.
        for (int m = 0; m < app_name.size(); m++) {
            moreapps.add(m);
        }

        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_drawer);
        getSupportActionBar().setDisplayShowCustomEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);

        // permitAll lets disk and network calls run on this thread without StrictMode flagging
        // them.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD) {
            StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
            StrictMode.setThreadPolicy(policy);
        }

        // Row order here is the drawer order. The consent row is added only when privacy options
        // are required, so the share row is the fourth or the fifth.
        drawerList = new ArrayList<>();

        drawerList.add(getString(R.string.notification));
        drawerList.add(getString(R.string.privacy));
        drawerList.add(getString(R.string.rateapp));

        if (googleMobileAdsConsentManager.isPrivacyOptionsRequired()) {
            drawerList.add(getString(R.string.consentStatus));
        }
        drawerList.add(getString(R.string.shareapp));

        mdrawerAdapter = new DrawerAdapter(context, drawerList, drawerIcons, this);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        drawerRecycler.setLayoutManager(linearLayoutManager);
        drawerRecycler.setAdapter(mdrawerAdapter);

        category_Recyclerview = findViewById(R.id.categorygrid);
        sideNav = findViewById(R.id.sidenav);
        closeDrawer = findViewById(R.id.close);
        // Example: a 1080-pixel-wide screen gives a drawer 810 pixels wide.
        ViewGroup.LayoutParams slidingLayoutParams = sideNav.getLayoutParams();
        slidingLayoutParams.width = (int) (0.75 * screenWidth);
        sideNav.setItemIconTintList(null);

        // An IOException from createDataBase is only logged, and the queries below still run.
        baseHelper = new DataBaseHelper(getApplicationContext());
        try {
            baseHelper.createDataBase();
        } catch (IOException e) {
            e.printStackTrace();
        }

        gifDataBaseHelper = new GifDataBaseHelper(getApplicationContext());
        try {
            gifDataBaseHelper.createDataBase();
        } catch (IOException e) {
            e.printStackTrace();
        }

        closeDrawer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mDrawerLayout.closeDrawer(GravityCompat.START);
            }
        });

        pgTitle = new ArrayList<>();
        catId = new ArrayList<>();
        premiums = new ArrayList<>();
        img_Id = new ArrayList<>();

        // Replaces the empty lists allocated above. The three lists come from separate queries and
        // must have equal lengths for the parallel-index rule to hold.
        pgTitle = baseHelper.getCategory();
        catId = baseHelper.getCategoryId();
        premiums = baseHelper.getPremiums();

        // Adds three fixed tiles. Example: database categories [A, B, C] give [Photo Collage, A,
        // GIF label, Top-100 label, B, C]. The inserts at 2 and 3 need at least one database
        // category, or add throws IndexOutOfBoundsException.
        pgTitle.add(0, "Photo Collage");
        catId.add(0, "0");
        premiums.add(0, 0);
        pgTitle.add(2, getResources().getString(R.string.gifText));
        catId.add(2, "0");
        premiums.add(2, 0);
        pgTitle.add(3, getResources().getString(R.string.top100Text));
        catId.add(3, "0");
        premiums.add(3, 0);

        // Derives each tile's drawable from its title: "Photo Collage" looks up the drawable
        // photo_collage. getIdentifier returns 0 when no drawable has that name.
        img_Id.clear();
        for (int i = 0; i < pgTitle.size(); i++) {
            String drawableName = pgTitle.get(i).replace(" ", "_").toLowerCase();
            int resId = getResources().getIdentifier(drawableName, "drawable", getPackageName());
            img_Id.add(resId);
        }

        // Two tiles per row.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getApplicationContext(), 2);
        category_Recyclerview.setLayoutManager(gridLayoutManager);

        // Fills the grid with placeholders and attaches the adapter.
        insertAdsInMenuItems();

        ads_bannerAndNativeBanner = new Ads_BannerAndNativeBanner();
        ads_bannerAndNativeBanner.LoadNativeANDBannerAds(this, bannerLayout, nativeLayout);

    }

    /**
     * Rebuilds mRecyclerViewItems with one placeholder per title, sets the promo positions and
     * builds the adapter; once the activity is finishing it does nothing.
     */
    private void insertAdsInMenuItems() {

        if (activity.isFinishing()) {
            return;
        }

        if (mRecyclerViewItems.size() > 0) {
            mRecyclerViewItems.clear();
        }

        for (int i = 0; i < pgTitle.size(); i++) {
            mRecyclerViewItems.add(i, "ListView Item ***5***#" + i);
        }

        // Promo inserts happen one after another, so each position refers to the list as already
        // shifted: tiles land at 2, 7 and 12 of the final list, and the third insert needs at
        // least 12 items already in place.
        MORE_APPS = new int[]{2, 7, 12};

        Log.e("AAAAAAA", "recycler size " + mRecyclerViewItems.size());
        Log.e("MORE_APPS length", "" + MORE_APPS.length);
        for (int i = 0; i < MORE_APPS.length; i++) {
            Log.e("MORE_APPS Position", "" + MORE_APPS[i]);
        }
        Log.e("Display", " *************************No Native No More Apps*************************");

        // loadCategoryMenu's refill check finds the list already filled here.
        loadCategoryMenu();
    }

    /**
     * Builds a new CategoryAdapter over the parallel lists and the item list. It refills the
     * placeholders only when the item list is empty, and does nothing on a finishing activity.
     */
    public void loadCategoryMenu() {

        if (activity.isFinishing()) {
            return;
        }

        if (mRecyclerViewItems.size() == 0) {
            for (int i = 0; i < pgTitle.size(); i++) {
                mRecyclerViewItems.add(i, "ListView Item ***5***#" + i);
            }
        }
        Log.e("Display", " *************************only load menu*************************");

        // DisplayPopupAds later edits these same list objects and then calls notifyDataSetChanged
        // on this adapter.
        categoryAdapter = new CategoryAdapter(MainActivity.this, pgTitle, catId, premiums, img_Id, mRecyclerViewItems);
        category_Recyclerview.setAdapter(categoryAdapter);

    }

    /**
     * Sets or cancels the daily reminder. The PendingIntent uses request code 0 and the same
     * intent every time, so cancel matches the one set earlier.
     */
    public static void setAlarm(Boolean bool) {
        // Only the hour changes; the minutes and seconds stay those of the current time.
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, 8);
        Intent myIntent = new Intent(context, AlarmReceiver.class);
        final PendingIntent pendingIntent;
        // From Android 12 a PendingIntent must declare its mutability, so FLAG_IMMUTABLE is passed
        // there; older versions use FLAG_UPDATE_CURRENT.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S)
            pendingIntent = PendingIntent.getBroadcast(context, 0, myIntent, PendingIntent.FLAG_IMMUTABLE);
        else
            pendingIntent = PendingIntent.getBroadcast(context, 0, myIntent, PendingIntent.FLAG_UPDATE_CURRENT);

        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // The first alarm is always a day after today's 8 o'clock time. Called at 10:15:30, the
        // calendar reads 08:15:30 today and the alarm first fires at 08:15:30 tomorrow. Called at
        // 07:00, it also first fires tomorrow, skipping today's 08:00.
        if (bool) {
            // Repeats every day.
            alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis() + AlarmManager.INTERVAL_DAY, AlarmManager.INTERVAL_DAY, pendingIntent);
        } else {
            alarmManager.cancel(pendingIntent);
        }
    }

    /**
     * True only when POST_NOTIFICATIONS is granted; it is called only on Android 13 and above.
     */
    private boolean checkNotificationPermission() {

        int result = ContextCompat.checkSelfPermission(MainActivity.this, Manifest.permission.POST_NOTIFICATIONS);

        return result == PackageManager.PERMISSION_GRANTED;

    }

    /**
     * Shows the rate dialog, using the screen size and fonts that onCreate stored; a call while
     * one is already showing does nothing.
     */
    public static void RATE_DIALOG(Context context) {
        if (dialogR != null && dialogR.isShowing()) {
            return;
        }

        View view = View.inflate(context, R.layout.rateus_dialog, null);
        dialogR = new Dialog(context);
        dialogR.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialogR.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialogR.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
        dialogR.getWindow().requestFeature(Window.FEATURE_CONTENT_TRANSITIONS);
        dialogR.setContentView(view);
        // Back and outside taps don't close it. The maybe button dismisses it, while the OK button
        // leaves it open as it launches the store or the mail chooser.
        dialogR.setCancelable(false);
        WindowManager.LayoutParams dialogParams = dialogR.getWindow().getAttributes();
        // Set before show; a 1080-pixel screen gives a 1026-pixel dialog.
        dialogParams.width = (int) (0.95 * screenWidth);
        dialogR.show();

        TextView title = view.findViewById(R.id.title);
        TextView content = view.findViewById(R.id.text_content);
        ImageView rateImage = view.findViewById(R.id.rateImage);
        RatingBar ratingBar = view.findViewById(R.id.ratingBar);
        // Must be assigned before MoreAppsRateDialogMethod runs below, since that method binds its
        // adapter to this view.
        moreappsDialogRecycler = view.findViewById(R.id.moreapps_dialog);
        Button maybeRate = view.findViewById(R.id.maybe_rate);
        Button okRate = view.findViewById(R.id.ok_rate);

        title.setTypeface(popsembold_typeface);
        content.setTypeface(popsembold_typeface);
        maybeRate.setTypeface(popsembold_typeface);
        okRate.setTypeface(popsembold_typeface);

        // One animation instance drives three views; the 500 ms offset makes them fade in after
        // the dialog appears.
        Animation fadeIn = AnimationUtils.loadAnimation(context, R.anim.fade_in);
        fadeIn.setStartOffset(500);
        content.startAnimation(fadeIn);
        okRate.startAnimation(fadeIn);
        maybeRate.startAnimation(fadeIn);

        // Example: 20% of a 2340-pixel screen height is 468 pixels.
        ViewGroup.LayoutParams imageParams = rateImage.getLayoutParams();
        imageParams.height = (int) (0.2 * screenHeight);

        // The promo list in the dialog is filled only once the feed has been loaded.
        if (showIconAds) {
            MoreAppsRateDialogMethod();
        }

        // Any rating change makes the OK button visible.
        ratingBar.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(RatingBar bar, float rating, boolean fromUser) {
                okRate.setVisibility(View.VISIBLE);
            }
        });

        okRate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MyApplication.eventAnalytics.trackEvent("Rate", "rate", "Yes_I_Will", false, false);
                Float rating = ratingBar.getRating();
                Log.d("Rate: ", "Rating  : " + rating);
                // Example: 4 or 4.5 stars opens the store, 3.5 opens email, and 0 shakes the bar.
                if (rating >= 4) {
                    openMarket(context);
                } else if (rating >= 1 && rating < 4) {
                    sendEmail(context);
                } else {
                    // No stars chosen yet: shake the rating bar as a hint
                    Animation shake = AnimationUtils.loadAnimation(context, R.anim.shake);
                    ratingBar.startAnimation(shake);
                }
            }
        });

        maybeRate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MyApplication.eventAnalytics.trackEvent("Rate", "rate", "Rate_Later", false, false);
                dialogR.dismiss();
            }
        });
    }

    /**
     * Tries the store app's market scheme first; if no activity handles it,
     * ActivityNotFoundException falls back to the store's web page. An exception from the fallback
     * is not caught.
     */
    private static void openMarket(Context context) {
        String packageName = context.getPackageName();
        try {
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName)));
        } catch (ActivityNotFoundException e) {
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + packageName)));
        }
    }

    /**
     * Opens a chooser for a mail to support, with the package name in the subject and an empty
     * body.
     */
    private static void sendEmail(Context context) {
        Intent emailIntent = new Intent(Intent.ACTION_SEND);
        emailIntent.setType("text/email");
        emailIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{"support@appmaker.example"});
        emailIntent.putExtra(Intent.EXTRA_SUBJECT, "App Report (" + context.getPackageName() + ")");
        emailIntent.putExtra(Intent.EXTRA_TEXT, "");
        context.startActivity(Intent.createChooser(emailIntent, "Send mail..."));
    }

    /**
     * Resumes the ads, then either shows promos from data already loaded or starts polling for it;
     * polling is skipped while exitbool is set.
     */
    @Override
    public void onResume() {
        super.onResume();
        Ads_Interstitial.INSTANCE.adsOnResume(this);
        ads_bannerAndNativeBanner.adsOnResume();

        // showcnt counts this call, so not every resume opens the popup.
        if (showIconAds) {
            DisplayPopupAds();
        }

        Log.e("RESUME", "RESUME");

        // Reshuffles and rebinds the drawer footer on each resume once data is loaded.
        if (showIconAds) {
            Log.e("RESUME", "MoreAppsDisplayMethod");
            MoreAppsDisplayMethod(context);
        } else if (!exitbool) {
            startRunnableMoreapps();
        }
        // Rebinds the grid tiles so changes made while another screen was on top show up.
        if (categoryAdapter != null)
            categoryAdapter.notifyDataSetChanged();
    }

    @Override
    public void onPause() {
        ads_bannerAndNativeBanner.adsOnPause();
        Ads_Interstitial.INSTANCE.adsOnPause(this);
        super.onPause();
    }

    /**
     * Frees the banner ads before the activity goes.
     */
    @Override
    public void onDestroy() {
        ads_bannerAndNativeBanner.adsOnDestroy();
        // Stops the promo polling and the parser's work; the next screen's onResume fetches again.
        closeParser();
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

    /**
     * Stops polling and turns promo display off before leaving; setting exitbool to false lets a
     * later onResume start polling again.
     */
    @Override
    public void onBackPressed() {
        showIconAds = false;
        closeParser();

        exitbool = false;
        exitbool2 = true;

        super.onBackPressed();
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        // While the drawer indicator is enabled, the toggle handles the home button and returns
        // true, opening or closing the drawer.
        if (mToggle.onOptionsItemSelected(item)) {
            return true;
        }

        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Tells the parser to close, if one exists, and stops the polling loop; it can be called
     * before polling ever started.
     */
    public static void closeParser() {
        if (parser != null) {
            parser.CloseParserMA();
        }
        stopRunnableMoreapps();
    }

    /**
     * Runs once the parser is ready. It copies the parser's lists into the static feed fields and
     * rebuilds moreapps as 0..n-1, then tries the popup and, if the feed has apps, the drawer
     * footer. Each phase has its own try, so a failed copy is logged and display is still tried
     * with whatever lists are in place.
     */
    private static void MoreAppsMethod() {
        try {
            app_name = parser.getAppName();
            icon_name = parser.getIcon();
            btn_text = parser.getButtonText();
            bigbanner1_name = parser.getBigBanner1();
            app_link = parser.getAppLink();
            campaign_name = parser.getCampaignName();
            short_dec = parser.getShortDescription();
            long_dec = parser.getLongDescription();
            install_btncolor = parser.getInstallButtonColor();
            install_textcolor = parser.getInstallTextColor();

            Log.e("AAAAAA", "" + icon_name);
            Log.e("AAAAAA", "app name = " + app_name);

            moreapps = new ArrayList<>();
            moreapps.clear();
            for (int m = 0; m < app_name.size(); m++) {
                moreapps.add(m);
            }

            Log.e("AAAAAA", "app name = " + app_name.size() + "     moreapps = " + moreapps.size());
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            DisplayPopupAds();

            if (moreapps.size() > 0) {
                MoreAppsDisplayMethod(context);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows a full-page promo for one feed app and, the first time, inserts promo tiles into the
     * grid. It returns early unless every feed app's banner and icon file in the app's files
     * directory decodes; missing files trigger a re-download request. The isDialogOpened and
     * showcnt checks then decide whether this call shows anything.
     */
    public static void DisplayPopupAds() {

        // Only files that open and decode to a bitmap count as done; a file that opens but fails
        // to decode counts in neither total.
        int bb_done_cnt = 0, bb_not_done_cnt = 0;
        for (int m = 0; m < app_name.size(); m++) {
            try {
                FileInputStream fis;
                try {
                    // File names come from the feed; an index past the end of bigbanner1_name
                    // means the lists differ in length, and the method gives up.
                    File file = new File(context.getFilesDir().getAbsolutePath(), bigbanner1_name.get(m));
                    fis = new FileInputStream(file);
                } catch (IndexOutOfBoundsException e) {
                    e.printStackTrace();
                    return;
                }

                Bitmap b = BitmapFactory.decodeStream(fis);
                fis.close();
                if (b != null) {
                    bb_done_cnt++;
                }
            } catch (IOException e) {
                e.printStackTrace();
                bb_not_done_cnt++;
            } catch (OutOfMemoryError er) {
                er.printStackTrace();
                // A bitmap too large for memory abandons the whole check without showing anything.
                return;
            }

        }
        // Any missing or unreadable banner asks the parser to fetch banners again. Example: with 4
        // apps and one file missing, the counts are 3 done and 1 not done, so a re-download is
        // requested, and since 3 ≠ 4 the method returns.
        if (bb_not_done_cnt <= app_name.size() && bb_not_done_cnt > 0) {
            if (parser != null) {
                parser.DownloadImageAgain("popupbanner");
            }
            Log.e("AAAAA", "download image again - popupbanner");
        }
        if (bb_done_cnt != app_name.size()) {
            Log.e("AAAAA", "Data incomplete - popupbanner");
            return;
        }
        Log.e("AAAAA", "@@@@@@@@@@@@@@@@@@@@@@@@@ reached here");
        // The same check for icon files; here an OutOfMemoryError is not caught.
        int i_done_cnt = 0, i_not_done_cnt = 0;
        for (int g = 0; g < app_name.size(); g++) {
            try {
                FileInputStream fis;
                try {
                    File file = new File(context.getFilesDir().getAbsolutePath(), icon_name.get(g));
                    Log.e("CCCCCC", "@@@@@@@@@@@@@@@@@@@@@@@@@ reached here" + icon_name.get(g));
                    fis = new FileInputStream(file);
                } catch (IndexOutOfBoundsException e) {
                    e.printStackTrace();
                    return;
                }

                Bitmap b = BitmapFactory.decodeStream(fis);
                fis.close();
                if (b != null) {
                    i_done_cnt++;
                }
            } catch (IOException e) {
                e.printStackTrace();
                i_not_done_cnt++;
            }
        }

        if (i_not_done_cnt <= app_name.size() && i_not_done_cnt > 0) {
            if (parser != null) {
                parser.DownloadImageAgain("icon");
            }
            Log.e("AAAAA", "download image again - icon");
        }
        if (i_done_cnt != app_name.size()) {
            Log.e("AAAAA", "Data incomplete - icon");
            return;
        }

        // Checked after the file checks, so a popup already on screen stops this call before it
        // advances showcnt.
        if (isDialogOpened)
            return;

        if (showcnt == 0) {

            isDialogOpened = true;

            showcnt = 1;
            // appOrder is rebuilt on every popup, so its length follows the current btn_text size.
            appOrder.clear();
            if (!s_popupads) {
                for (int i = 0; i < btn_text.size(); i++) {
                    appOrder.add(i);
                }
                Collections.shuffle(appOrder);
                s_popupads = true;
            }
            // appOrder was cleared just above, so whenever s_popupads is already true this block
            // runs. That means appOrder is rebuilt and reshuffled every time a popup is built.
            if (appOrder.size() == 0 || appOrder == null) {
                for (int i = 0; i < btn_text.size(); i++) {
                    appOrder.add(i);
                }
                Collections.shuffle(appOrder);
                s_popupads = true;
            }

            Log.e("AAAAAA ", " App Name Size: " + app_name.size());
            Log.e("AAAAAA ", "r size    " + appOrder + "    " + appOrder.size());

            // Promo tiles are inserted only once: if any HashMap is already in mRecyclerViewItems,
            // this step is skipped.
            boolean promosInserted = false;
            for (int i = 0; i < mRecyclerViewItems.size(); i++) {
                if (mRecyclerViewItems.get(i) instanceof HashMap) {
                    promosInserted = true;
                }
            }

            if (!promosInserted) {
                // One promo position per entry of r; a feed of fewer apps fills only the first
                // appOrder.size() positions.
                for (int p = 0; p < MORE_APPS.length && p < appOrder.size(); p++) {
                    // The AppLink value appends a percent-encoded referrer starting with '&', so
                    // it relies on each feed link already having a query string; a campaign named
                    // Foo yields utm_content and utm_campaign Foo_Icon.
                    final HashMap<String, String> dataMap = new HashMap<>();
                    dataMap.put("AppName", app_name.get(appOrder.get(p)));
                    dataMap.put("AppIconNames", icon_name.get(appOrder.get(p)));
                    dataMap.put("AppBigBanName", bigbanner1_name.get(appOrder.get(p)));
                    dataMap.put("AppShortDesc", short_dec.get(appOrder.get(p)));
                    dataMap.put("AppBtnColor", install_btncolor.get(appOrder.get(p)));
                    dataMap.put("AppBtnTextColor", install_textcolor.get(appOrder.get(p)));
                    // The tile keeps its own tagged link; app_link stays untagged for the other views.
                    dataMap.put("AppLink", app_link.get(appOrder.get(p)) + "&referrer=utm_source%3D" + source + "%26utm_medium%3D" + mediumicon + "%26utm_content%3D" + campaign_name.get(appOrder.get(p)) + "_Icon%26utm_campaign%3D" + campaign_name.get(appOrder.get(p)) + "_Icon");
                    dataMap.put("AppCampName", campaign_name.get(appOrder.get(p)));

                    // Inserted at the same index into all five lists so they stay aligned; the
                    // index refers to the list as shifted by the earlier inserts.
                    mRecyclerViewItems.add(MORE_APPS[p], dataMap);
                    pgTitle.add(MORE_APPS[p], "0");
                    catId.add(MORE_APPS[p], "0");
                    premiums.add(MORE_APPS[p], 0);
                    img_Id.add(MORE_APPS[p], 0);
                }

                if (categoryAdapter != null) {
                    categoryAdapter.notifyDataSetChanged();
                }

            }
            Log.e("More Apps Sequence :", "%%%%%%%%%%% Main ");
            Log.e("Display", " *************************More Apps added*************************");

            // Walks the shuffled order round-robin. With appOrder = [2, 0, 3, 1], successive popups
            // use indexes 2, 0, 3, 1, and then 2 again.
            popupApp = appOrder.get(popupIndex);
            if (popupIndex == (appOrder.size() - 1)) {
                popupIndex = 0;
            } else {
                popupIndex = popupIndex + 1;
            }

            Log.e("AAAAAA", "" + popupApp + "   " + appOrder + "    " + popupIndex);

            // A new Dialog is built each time on the static context, so it belongs to the current
            // MainActivity.
            View view = View.inflate(context, R.layout.fullpage_dialog, null);
            final Dialog dialog = new Dialog(context);
            dialog.getWindow();
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(view);
            // Back and outside taps don't close it; only the close and install buttons do, and
            // both clear isDialogOpened.
            dialog.setCancelable(false);
            ImageView clsbtn = dialog.findViewById(R.id.closebtn);
            clsbtn.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    isDialogOpened = false;
                }
            });

            TextView title = dialog.findViewById(R.id.displayads_text);
            title.setText(long_dec.get(popupApp));
            title.setTypeface(popmed_typeface, Typeface.BOLD);
            title.setTextColor(Color.BLACK);
            ImageView imgview = dialog.findViewById(R.id.displayads_img);
            // A missing banner leaves the image empty rather than failing the dialog.
            try {
                File file = new File(context.getFilesDir().getAbsolutePath(), bigbanner1_name.get(popupApp));
                FileInputStream fis = new FileInputStream(file);
                Bitmap bannerBitmap = BitmapFactory.decodeStream(fis);
                fis.close();
                imgview.setImageBitmap(bannerBitmap);

            } catch (IOException e) {
                e.printStackTrace();
                imgview.setImageBitmap(null);
            }

            Button install_button = dialog.findViewById(R.id.displayads_btn);
            install_button.setText(btn_text.get(popupApp));
            install_button.setTypeface(popmed_typeface, Typeface.BOLD);
            // Colors come from the feed as strings for Color.parseColor, which throws
            // IllegalArgumentException on a format it doesn't know.
            install_button.setBackgroundColor(Color.parseColor(install_btncolor.get(popupApp)));
            install_button.setTextColor(Color.parseColor(install_textcolor.get(popupApp)));
            // Captures the index of the app shown, so the click opens that app even after
            // popupApp moves on for a later popup.
            final int shownApp = popupApp;
            // Install opens the store link tagged _PopupBanner instead of _Icon, so the two kinds
            // of click are told apart in the referrer data.
            install_button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Log.e("aa", "tracker -  launched");
                    MyApplication.eventAnalytics.trackEvent("MoreApps", "popupbanner", app_name.get(popupApp), false, false);
                    dialog.dismiss();
                    isDialogOpened = false;
                    Uri uri = Uri.parse(app_link.get(shownApp) + "&referrer=utm_source%3D" + source + "%26utm_medium%3D" + mediumicon + "%26utm_content%3D" + campaign_name.get(shownApp) + "_PopupBanner%26utm_campaign%3D" + campaign_name.get(shownApp) + "_PopupBanner");
                    Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
                    context.startActivity(goToMarket);
                }
            });
            try {
                // Doesn't show the dialog on a finishing activity.
                if (!activity.isFinishing())
                    dialog.show();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (showcnt < 2) {
            showcnt = showcnt + 1;
        } else {
            showcnt = 0;
        }
    }

    /**
     * Fills the drawer footer. Every feed icon file must decode, and a missing one triggers a
     * re-download request. Only then is moreapps shuffled and a new white-styled adapter bound to
     * moreappsRecycler.
     */
    private static void MoreAppsDisplayMethod(Context context) {
        int i_done_cnt = 0, i_not_done_cnt = 0;
        for (int m = 0; m < app_name.size(); m++) {
            try {
                FileInputStream fis;
                try {
                    File file = new File(context.getFilesDir().getAbsolutePath(), icon_name.get(m));
                    fis = new FileInputStream(file);
                } catch (IndexOutOfBoundsException e) {
                    e.printStackTrace();
                    return;
                }

                Bitmap b = BitmapFactory.decodeStream(fis);
                fis.close();
                if (b != null) {
                    i_done_cnt++;
                }
            } catch (IOException e) {
                e.printStackTrace();
                i_not_done_cnt++;
            }
        }
        if (i_not_done_cnt <= app_name.size() && i_not_done_cnt > 0) {
            parser.DownloadImageAgain("icon");
            Log.e("AAAAA", "download image again");
        }
        if (i_done_cnt != app_name.size()) {
            Log.e("AAAAA", "Data incomplete");
            return;
        }

        // Shuffling moreapps in place also reorders the list that the rate-dialog adapter was
        // given.
        try {
            Collections.shuffle(moreapps);
        } catch (Exception e) {
            e.printStackTrace();
        }

        Log.e("AAAAAAAA", "moreapps " + moreapps);

        moreappsAdapter = new DrawerMoreappsAdapter(context, 3, Color.WHITE, app_name, short_dec, icon_name, moreapps,
                app_link, campaign_name);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        moreappsRecycler.setLayoutManager(linearLayoutManager);
        moreappsRecycler.setAdapter(moreappsAdapter);
    }

    /**
     * Runs the same icon check as MoreAppsDisplayMethod, then binds a black-styled adapter to the
     * rate dialog's list.
     */
    private static void MoreAppsRateDialogMethod() {
        int i_done_cnt = 0, i_not_done_cnt = 0;
        for (int m = 0; m < app_name.size(); m++) {
            try {
                FileInputStream fis;
                try {
                    File file = new File(context.getFilesDir().getAbsolutePath(), icon_name.get(m));
                    fis = new FileInputStream(file);
                } catch (IndexOutOfBoundsException e) {
                    e.printStackTrace();
                    return;
                }

                Bitmap b = BitmapFactory.decodeStream(fis);
                fis.close();
                if (b != null) {
                    i_done_cnt++;
                }
            } catch (IOException e) {
                e.printStackTrace();
                i_not_done_cnt++;
            }
        }
        if (i_not_done_cnt <= app_name.size() && i_not_done_cnt > 0) {
            parser.DownloadImageAgain("icon");
            Log.e("AAAAA", "download image again");
        }
        if (i_done_cnt != app_name.size()) {
            Log.e("AAAAA", "Data incomplete");
            return;
        }

        // Reorders the shared moreapps list that the footer adapter also holds.
        try {
            Collections.shuffle(moreapps);
        } catch (Exception e) {
            e.printStackTrace();
        }

        Log.e("AAAAAAAA", "moreapps " + moreapps);

        moreappsDialogAdapter = new DrawerMoreappsAdapter(context, 1, Color.BLACK, app_name, short_dec, icon_name,
                moreapps, app_link, campaign_name);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        moreappsDialogRecycler.setLayoutManager(linearLayoutManager);
        moreappsDialogRecycler.setAdapter(moreappsDialogAdapter);
    }

    /**
     * Removes any queued poll and clears the flag; does nothing when polling isn't running.
     */
    private static void stopRunnableMoreapps() {
        if (startboolMoreapps) {
            Log.e("AAAAA", "Moreapps getData  stopRunnableMoreapps   SA");
            mHandler.removeCallbacks(changeAdBoolMoreapps);
            startboolMoreapps = false;
        }
    }

    /**
     * Starts a poll unless one is already running. It creates a new parser, asks it for the feed,
     * and runs the readiness check once right away; later checks follow every 200 ms through
     * mHandler.
     */
    private void startRunnableMoreapps() {
        if (!startboolMoreapps) {
            // Same permitAll policy as in onCreate, set again before the parser starts.
            StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
            StrictMode.setThreadPolicy(policy);
            startboolMoreapps = true;
            parser = new MoreappsData(MainActivity.this);
            parser.getXMLString(MainActivity.this, URL, "popupbanner", 1, 0, 1, 0);
            changeAdBoolMoreapps.run();
            Log.e("AAAAA", "Moreapps getData startRunnableMoreapps   SA");
        }
    }

    /**
     * Handles only the notification request (code 101). A grant turns the alarm on and stores the
     * switch as on. A denial, including the empty result of a cancelled request, stores it as off
     * and tells the user to allow it in settings.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        if (requestCode == 101) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                setAlarm(true);
                CommonMethods.editor.putBoolean("Notification_bool", true).apply();
            } else {
                Toast.makeText(this, "Notification Permission not granted. Please allow from app settings", Toast.LENGTH_LONG).show();
                CommonMethods.editor.putBoolean("Notification_bool", false).apply();
                // Rebinds the drawer rows after the stored switch changes.
                mdrawerAdapter.notifyDataSetChanged();
            }
        }
    }

}
