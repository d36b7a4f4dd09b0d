/*
 * Runs the launch screen, and on return the exit screen. It gathers ad consent, plays a logo zoom
 * and opens MainActivity five seconds later. Consent arrives through the consent manager's
 * observed status: either the local agree dialog or a direct call to TimerStarts. Only TimerStarts
 * with timeToStart set schedules the hand-off. Meanwhile onResume polls the promoted-apps parser
 * through changeAdBool until its data is ready. MoreAppsMethod then copies the data into four
 * parallel lists plus an index list, and MoreAppsDisplayMethod checks the icon files before
 * binding MoreappsAdapter. MainActivity.exitbool and exitbool2 are static flags shared with
 * MainActivity; they decide whether onResume and onBackPressed show the exit prompt or the Get
 * started button.
 */
package com.cyvonix.goodmorningmessages.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.StrictMode;
import android.text.method.LinkMovementMethod;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.cyvonix.goodmorningmessages.CommonMethods;
import com.cyvonix.goodmorningmessages.MyApplication;
import com.cyvonix.goodmorningmessages.R;
import com.cyvonix.goodmorningmessages.UmpUtilKt;
import com.cyvonix.goodmorningmessages.ads.Ads_Interstitial;
import com.cyvonix.goodmorningmessages.ads.AppOpenManager;
import com.cyvonix.goodmorningmessages.ads.GoogleMobileAdsConsentManager;
import com.google.android.ump.ConsentInformation;
import com.moreappslibrary.MoreappsData;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Timer;
import java.util.TimerTask;

public class SplashActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * Process-wide flag, so the launch counter in interstitialAppLaunch moves once per process;
     * the yes button clears it again.
     */
    public static Boolean applaunched = false;

    RecyclerView moreappsRecycler;

    Dialog dialogD;
    /**
     * Static so code outside this activity can reach the promoted-apps row; onDestroy releases it.
     */
    public static LinearLayout moreappsLayout;
    /**
     * Indices into the four parallel lists below; shuffling this list changes display order while
     * the lists stay aligned with each other.
     */
    ArrayList<Integer> moreApps;
    MoreappsAdapter moreappsAdapter;

    // Moreapps..
    private static MoreappsData parser;
    public static String source = "Good_Morning_Messages";
    public static String mediumicon = "Moreapps_AppIcons";
    /**
     * Set true by changeAdBool once the parser reports its data ready; the promoted-apps row is
     * shown only while this is true.
     */
    private static boolean showIconAds = false;

    /**
     * Static, so the splash timer starts from onResume once per activity instance life; onDestroy
     * resets it.
     */
    private static boolean logoanimation = false;
    private final Handler mHandler = new Handler();
    /**
     * Guards startRunnable and stopRunnable, so at most one polling chain of changeAdBool is
     * posted at a time.
     */
    private boolean startbool = false;
    /**
     * Filled from the parser in MoreAppsMethod; app_name, icon_name, app_link and campaign_name
     * are read at the same index for one app.
     */
    private ArrayList<String> app_name = new ArrayList<>();
    private ArrayList<String> icon_name = new ArrayList<>();
    private ArrayList<String> app_link = new ArrayList<>();
    private ArrayList<String> campaign_name = new ArrayList<>();
    Button getStart;
    ImageView splashImage, exitImage;
    Timer timer;
    Button yesBtn, noBtn;
    LinearLayout exitLayout;
    TextView moreappsTxt, exitText;
    Context context;
    int screenWidth, screenHeight;
    String publisherIds[];
    public static final int MY_PERMISSIONS_REQUEST_WRITE_EXTERNAL_STORAGE = 111;
    Intent intent;
    Typeface popsembold_typeface, popreg_typeface;
    /**
     * Gate for TimerStarts: it stays false until consent is settled and is set false while the
     * consent dialog is up.
     */
    Boolean timeToStart = false;
    private GoogleMobileAdsConsentManager googleMobileAdsConsentManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        showIconAds = false;
        context = this;

        splashImage = findViewById(R.id.splash_image);
        exitImage = findViewById(R.id.exitImage);
        CommonMethods.initialisePref(context);

        popsembold_typeface = ResourcesCompat.getFont(context, R.font.poppinssemibold);
        popreg_typeface = ResourcesCompat.getFont(context, R.font.poppinsregular);

        moreApps = new ArrayList<Integer>();

        googleMobileAdsConsentManager = GoogleMobileAdsConsentManager.Companion.getInstance(this);
        // Gathering runs before the status observer below is attached; the observer then reacts to
        // whatever status the manager publishes.
        UmpUtilKt.gatherConsent(this, googleMobileAdsConsentManager, CommonMethods.sharedPreferences);

        // Counts this launch before any view setup.
        interstitialAppLaunch();
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        screenWidth = displayMetrics.widthPixels;
        screenHeight = displayMetrics.heightPixels;
        ViewGroup.LayoutParams layoutParams = exitImage.getLayoutParams();
        // Exit image takes a quarter of the screen height, for example 2000 px tall gives 500 px.
        layoutParams.height = (int) (screenHeight * 0.25);

        publisherIds = new String[]{"pub-0000000000000000"};

        timer = new Timer();
        // app_name is still empty at this point, so the loop adds nothing; indices are appended
        // later by MoreAppsMethod.
        moreApps = new ArrayList<Integer>();
        for (int j = 0; j < app_name.size(); j++) {
            moreApps.add(j);
        }
        exitText = findViewById(R.id.exitmsg);
        exitText.setTypeface(popsembold_typeface);

        moreappsTxt = findViewById(R.id.moreappstxt);
        moreappsTxt.setTypeface(popsembold_typeface);

        yesBtn = findViewById(R.id.yesbtn);
        yesBtn.setOnClickListener(this);
        yesBtn.setTypeface(popsembold_typeface);
        noBtn = findViewById(R.id.nobtn);
        noBtn.setOnClickListener(this);
        noBtn.setTypeface(popsembold_typeface);
        getStart = findViewById(R.id.getstarted);
        getStart.setTypeface(popsembold_typeface);
        getStart.setOnClickListener(this);
        // Both the Get started button and the exit prompt start hidden; onBackPressed and onResume
        // decide which one appears.
        getStart.setVisibility(View.GONE);
        exitLayout = findViewById(R.id.exitlayout);
        exitLayout.setVisibility(View.INVISIBLE);

        moreappsRecycler = findViewById(R.id.moreapps_recycler);
        moreappsLayout = findViewById(R.id.moreappsview);
        moreappsLayout.setVisibility(View.GONE);

        // 1 shows the in-app consent dialog; 3 and 111 start the splash timer directly
        googleMobileAdsConsentManager.getConsentStatus().observe(this, consentStatus -> {
            // A status of REQUIRED or unknown matches no branch here, so the timer is not started
            // from this observer.
            if (consentStatus == ConsentInformation.ConsentStatus.NOT_REQUIRED) {
                EUCONSENT_CHECK();
            } else if (consentStatus == ConsentInformation.ConsentStatus.OBTAINED) {
                timeToStart = true;
                TimerStarts();
            } else if (consentStatus == 111) {
                timeToStart = true;
                TimerStarts();
            }
        });

    }

    // code for moreapps start
    private void MoreAppsMethod() {

        try {
            // Replaces the field lists with the parser's lists, then appends one index per app to
            // moreApps. Example: three apps give indices 0, 1, 2.
            app_name = parser.getAppName();
            icon_name = parser.getIcon();
            app_link = parser.getAppLink();
            campaign_name = parser.getCampaignName();
            Log.e("AAAAAA", "" + icon_name);
            Log.e("AAAAAA", "app name = " + app_name);
            for (int j = 0; j < app_name.size(); j++) {
                moreApps.add(j);
            }
            Log.e("AAAAAA", "app name = " + app_name.size() + "     moreapps = " + moreApps.size());
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            // Icons are checked and bound only when at least one app was loaded; a parser
            // exception above leaves moreApps as it was.
            if (moreApps.size() > 0) {
                MoreAppsDisplayMethod();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Opens every icon file named in icon_name and counts the ones that decode, and counts read
     * failures separately. Example with six apps where one file is missing: error is 1 and success
     * is 5, so the parser is asked to download icons again and no adapter is set. The adapter is
     * bound only when all six decode. A file that opens but decodes to null counts as neither
     * success nor error, so nothing is shown and no re-download is asked.
     */
    private void MoreAppsDisplayMethod() {
        int error = 0;
        int success = 0;
        for (int i = 0; i < app_name.size(); i++) {

            try {
                File iconFile = null;
                try {
                    String path = getApplicationContext().getFilesDir().getAbsolutePath();
                    iconFile = new File(path, icon_name.get(i));
                } catch (IndexOutOfBoundsException e) {
                    e.printStackTrace();
                    // If icon_name is shorter than app_name, the method returns here with nothing
                    // bound and no re-download.
                    return;
                }
                FileInputStream in = new FileInputStream(iconFile);
                Bitmap b = BitmapFactory.decodeStream(in);
                in.close();
                if (b != null) {
                    success++;
                }
            } catch (IOException e) {
                e.printStackTrace();
                error++;
            }
        }
        // Any read failure triggers a fresh icon download, since error can never exceed the number
        // of apps.
        if ((error <= app_name.size()) && (error > 0)) {
            parser.DownloadImageAgain("icon");
            Log.e("AAAAA", "download image again");
        }
        if (success == app_name.size()) {
            try {
                // Only the index list is shuffled; the adapter maps each position through it, so
                // display order changes while names, icons and links stay paired.
                Collections.shuffle(moreApps);
            } catch (Exception e) {
                e.printStackTrace();
            }
            Log.e("AAAAAAAA", "moreapps " + moreApps);
            moreappsAdapter = new MoreappsAdapter(app_name, icon_name);
            LinearLayoutManager manager = new LinearLayoutManager(context);
            manager.setOrientation(LinearLayoutManager.HORIZONTAL);
            moreappsRecycler.setLayoutManager(manager);
            moreappsRecycler.setAdapter(moreappsAdapter);

        } else {
            Log.e("AAAAA", "Data incomplete");
        }

    }

    private void stopRunnable() {
        if (startbool) {
            Log.e("AAAAA", "Moreapps getData  stoprunnable   SA");
            // Drops any pending poll of changeAdBool so it does not run again after data is loaded
            // or the screen moves on.
            mHandler.removeCallbacks(changeAdBool);
            startbool = false;
        }
    }

    private void startRunnable() {
        if (!startbool) {
            // The thread policy is relaxed on the calling thread before the parser is created and
            // asked to fetch the catalog.
            StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
            StrictMode.setThreadPolicy(policy);
            startbool = true;
            parser = new MoreappsData(this);
            parser.getXMLString(this, "https://apps-catalog.example/android/icon_xml/goodmorningmessages.xml","icon",1,0,0,0);
            // Runs the first poll at once; later polls are posted by changeAdBool itself.
            changeAdBool.run();
            Log.e("AAAAA", "Moreapps getData startrunnable   SA");

        }

    }

    /**
     * Polls the parser every 200 ms on the main handler until getVAlBool reports true. It then
     * stops polling and loads the promoted-apps data in one pass.
     */
    private final Runnable changeAdBool = new Runnable() {
        @Override
        public void run() {
            if (parser.getVAlBool()) {
                stopRunnable();
                MoreAppsMethod();
                showIconAds = true;
            } else {
                mHandler.postDelayed(changeAdBool, 200);
                showIconAds = false;
            }
        }
    };

    // moreapps data code finish

    private void interstitialAppLaunch() {
        // Counter in preferences grows by one per counted launch and stops at 5: a stored 4
        // becomes 5, and a stored 5 stays 5.
        if (!applaunched) {
            applaunched = true;
            int launch = CommonMethods.sharedPreferences.getInt("applaunched", 0);
            if (launch <= 4) {
                CommonMethods.editor.putInt("applaunched", ++launch);
                CommonMethods.editor.commit();
            }
        }
    }

    public void TimerStarts() {
        // Does nothing until timeToStart is set by the consent path, so the hand-off never starts
        // before consent is settled.
        if (timeToStart) {
            Animation zoomIn = AnimationUtils.loadAnimation(context, R.anim.zoom_in);
            // Zoom starts half a second after the call; MainActivity opens 5000 ms after the call,
            // whatever the animation length.
            zoomIn.setStartOffset(500);
            splashImage.startAnimation(zoomIn);
            // A timer scheduled by an earlier call is cancelled, so only the one stored here can
            // open MainActivity, and onBackPressed cancels it.
            timer.cancel();
            timer = new Timer();
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    // Runs on the Timer's own thread, not the main thread; it opens MainActivity
                    // and stops any remaining parser polling.
                    intent = new Intent(SplashActivity.this, MainActivity.class);
                    startActivity(intent);
                    stopRunnable();

                }
            }, 5000);
        }
    }

    @Override
    public void onClick(View view) {
        System.gc();
        switch (view.getId()) {

            // Get started reopens MainActivity and sets exitbool2, so the next onResume here shows
            // the Get started state again with the exit interstitial.
            case R.id.getstarted:
                getStart.setVisibility(View.GONE);
                System.gc();
                startActivity(new Intent(this, MainActivity.class));
                if (parser != null) {
                    parser.CloseParserMA();
                }
                stopRunnable();
                MainActivity.exitbool = false;
                MainActivity.exitbool2 = true;
                exitLayout.setVisibility(View.INVISIBLE);
                moreappsLayout.setVisibility(View.GONE);

                break;

            // Yes on the exit prompt clears the launch flag so the next launch is counted, closes
            // the parser and ends the task.
            case R.id.yesbtn:
                applaunched = false;
                MainActivity.exitbool = false;
                MainActivity.exitbool2 = false;
                if (parser != null) {
                    parser.CloseParserMA();
                }
                stopRunnable();
                showIconAds = false;
                finish();
                System.gc();
                break;

            // No on the exit prompt returns to MainActivity with both exit flags cleared, so the
            // next resume here shows neither exit state.
            case R.id.nobtn:
                System.gc();
                startActivity(new Intent(this, MainActivity.class));
                if (parser != null) {
                    parser.CloseParserMA();
                }
                stopRunnable();
                MainActivity.exitbool = false;
                MainActivity.exitbool2 = false;
                exitLayout.setVisibility(View.INVISIBLE);
                moreappsLayout.setVisibility(View.GONE);

                break;

        }
    }

    @Override
    public void finish() {
        // On Lollipop and later the whole task is finished and removed from recents, not only this
        // activity.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            super.finishAndRemoveTask();
        } else {
            super.finish();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            // Only the write-storage request code is handled, and an empty result array is
            // skipped.
            case MY_PERMISSIONS_REQUEST_WRITE_EXTERNAL_STORAGE: {
                if (grantResults.length > 0) {
                    int grantResult = grantResults[0];
                }
                break;
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Cancelling the timer keeps the pending hand-off from opening MainActivity while the exit
        // or Get started view is up.
        timer.cancel();
        // exitbool2 true shows the Get started button; otherwise the yes/no exit prompt is shown.
        // In both cases the promoted-apps row appears only once data has loaded and moreApps is
        // non-empty.
        if (MainActivity.exitbool2) {

            getStart.setVisibility(View.VISIBLE);
            if (showIconAds && (moreApps.size() > 0)) {
                moreappsLayout.setVisibility(View.VISIBLE);
            }
            exitLayout.setVisibility(View.GONE);

        } else {
            exitLayout.setVisibility(View.VISIBLE);
            if (showIconAds && (moreApps.size() > 0)) {
                moreappsLayout.setVisibility(View.VISIBLE);
            }
            getStart.setVisibility(View.GONE);

        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Starts the splash timer on the first resume only, and not while an app-open ad is on
        // screen.
        if (!AppOpenManager.isShowingAd && !logoanimation) {
            TimerStarts();
            logoanimation = true;
        }
        Ads_Interstitial.INSTANCE.adsOnResume(this);

        // Returning from MainActivity with an exit flag set shows the exit state once with the
        // exit interstitial, then clears the flag so a later resume does not repeat it.
        if (MainActivity.exitbool) {
            exitLayout.setVisibility(View.GONE);
            if (showIconAds && (moreApps.size() > 0)) {
                moreappsLayout.setVisibility(View.VISIBLE);
            }
            Ads_Interstitial.INSTANCE.displayExitInterstitial(this);
            MainActivity.exitbool = false;

        } else if (MainActivity.exitbool2) {
            getStart.setVisibility(View.VISIBLE);
            if (showIconAds && (moreApps.size() > 0)) {
                moreappsLayout.setVisibility(View.VISIBLE);
            }
            Ads_Interstitial.INSTANCE.displayExitInterstitial(this);
            MainActivity.exitbool2 = false;
        }

        // Loaded icons are re-checked and re-bound on each resume; with no links loaded yet, the
        // catalog fetch and polling start instead.
        if (showIconAds && (moreApps.size() > 0)) {
            MoreAppsDisplayMethod();
        } else if (app_link.size() <= 0) {
            startRunnable();
        }

    }

    @Override
    protected void onStart() {
        super.onStart();
        // Glide's disk cache clearing has to run off the main thread, so it gets its own thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                Glide.get(SplashActivity.this).clearDiskCache();
            }
        }).start();
    }

    @Override
    protected void onDestroy() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                Glide.get(SplashActivity.this).clearDiskCache();
            }
        }).start();
        // Reset so a new splash instance starts its timer again on its first resume.
        logoanimation = false;
        // The static layout is released, so it keeps no destroyed screen alive, unless a newer
        // splash has already set its own.
        if (moreappsLayout == findViewById(R.id.moreappsview)) moreappsLayout = null;
        super.onDestroy();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onPause() {
        Ads_Interstitial.INSTANCE.adsOnPause(this);
        super.onPause();
    }

    public void EUCONSENT_CHECK() {
        // When no consent is stored, the false value is written and the dialog is shown. The
        // dialog does not block, so the second check below sees the old false value. The dialog's
        // agree button then starts the timer. When consent was already stored, only the second
        // check runs, and the timer starts directly.
        if (!CommonMethods.sharedPreferences.getBoolean("googleads_consent", false)) {
            CommonMethods.editor.putBoolean("googleads_consent", false);
            CommonMethods.editor.commit();
            EUCONSENT_DIALOG();
        }
        if (CommonMethods.sharedPreferences.getBoolean("googleads_consent", false)) {
            timeToStart = true;
            TimerStarts();
        }
    }


    public void EUCONSENT_DIALOG() {
        // A dialog already on screen is kept as is, with the timer held off, so repeated status
        // updates never stack two dialogs.
        if (dialogD != null && dialogD.isShowing()) {
            timeToStart = false;
            return;
        }
        final View view = View.inflate(this, R.layout.consent_iagree1, null);
        dialogD = new Dialog(this);
        dialogD.getWindow();
        dialogD.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialogD.setContentView(view);
        // Not cancelable, so the agree button is the only way to dismiss it.
        dialogD.setCancelable(false);
        Button buttonOk = dialogD.findViewById(R.id.btn_agree);
        buttonOk.setBackgroundColor(getResources().getColor(R.color.colorPrimaryDark));
        buttonOk.setClickable(true);
        TextView checkAcceptTextview = dialogD.findViewById(R.id.displayads_text1);
        checkAcceptTextview.setTextColor(Color.BLACK);
        checkAcceptTextview.setText(R.string.privacy_policy);
        checkAcceptTextview.setMovementMethod(LinkMovementMethod.getInstance());
        buttonOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Both flags are applied at once; Notification_bool is written only by the commit
                // that follows.
                CommonMethods.editor.putBoolean("googleads_consent", true).apply();
                CommonMethods.editor.putBoolean("has_user_consent", true).apply();
                CommonMethods.editor.putBoolean("Notification_bool", true);
                CommonMethods.editor.commit();
                dialogD.cancel();
                timeToStart = true;
                TimerStarts();
            }
        });
        // Text and button size scale by screen class. Button height is 11, 13 or 15 percent of
        // screen width for xlarge, large and smaller screens; a 1080 px wide phone gets 162 px.
        if ((getResources().getConfiguration().screenLayout
                & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_XLARGE) {
            checkAcceptTextview.setTextSize(32);
            buttonOk.setTextSize(36);
            ViewGroup.LayoutParams params3 = buttonOk.getLayoutParams();
            params3.height = (int) (screenWidth * 0.11);
        } else if ((getResources().getConfiguration().screenLayout
                & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_LARGE) {
            checkAcceptTextview.setTextSize(28);
            buttonOk.setTextSize(30);
            ViewGroup.LayoutParams params3 = buttonOk.getLayoutParams();
            params3.height = (int) (screenWidth * 0.13);
        } else {
            checkAcceptTextview.setTextSize(20);
            buttonOk.setTextSize(22);
            ViewGroup.LayoutParams params3 = buttonOk.getLayoutParams();
            params3.height = (int) (screenWidth * 0.15);
        }
        checkAcceptTextview.setTypeface(popsembold_typeface);
        buttonOk.setTypeface(popsembold_typeface);
        // The dialog is shown only while the activity is not finishing, so no window is added for
        // a screen that is going away.
        if (!isFinishing()) {
            timeToStart = false;
            dialogD.show();
        }
    }

    /**
     * Binds the promoted apps as a horizontal row. Each position is first mapped through the
     * shuffled moreApps list to an index into the name, icon, link and campaign lists.
     */
    public class MoreappsAdapter extends RecyclerView.Adapter<MoreappsAdapter.Holder> {

        private final ArrayList<String> iconName;
        private final ArrayList<String> appName;
        private final int screenWidth;

        public MoreappsAdapter(ArrayList<String> app_name, ArrayList<String> icon_name) {
            this.iconName = icon_name;
            this.appName = app_name;
            // Width is read from the activity context set in onCreate.
            screenWidth = context.getResources().getDisplayMetrics().widthPixels;
        }

        @Override
        public MoreappsAdapter.Holder onCreateViewHolder(ViewGroup parent, int viewType) {
            Context context = parent.getContext();
            View view = LayoutInflater.from(context).inflate(R.layout.moreapp_item, parent, false);
            return new MoreappsAdapter.Holder(view);
        }

        @Override
        public void onBindViewHolder(MoreappsAdapter.Holder holder, final int position) {
            try {
                // The icon is decoded from the file on each bind and handed to Glide as a bitmap.
                // If an index is out of range, the holder is left as it was and the rest of the
                // bind is skipped.
                File iconFile = new File(context.getFilesDir().getAbsolutePath(), iconName.get(moreApps.get(position)));
                FileInputStream in = new FileInputStream(iconFile);
                Bitmap b = BitmapFactory.decodeStream(in);
                in.close();
                Glide.with(context).load(b).into(holder.moreappsImage);
            } catch (IOException e) {
                e.printStackTrace();
            } catch (IndexOutOfBoundsException e) {
                e.printStackTrace();
                return;
            } catch (Exception e) {
                e.printStackTrace();
                return;
            }

            holder.moreappsText.setText(appName.get(moreApps.get(position)));
            holder.moreappsText.setTypeface(popreg_typeface);
            // Appends a percent-encoded referrer to the store link. Example with campaign X gives
            // &referrer=utm_source%3DGood_Morning_Messages%26utm_medium%3DMoreapps_AppIcons%26utm_content%3DX_Icon%26utm_campaign%3DX_Icon.
            final String link = app_link.get(moreApps.get(position)) +
                    "&referrer=utm_source%3D"
                    + source
                    + "%26utm_medium%3D"
                    + mediumicon
                    + "%26utm_content%3D"
                    + campaign_name.get(moreApps.get(position))
                    + "_Icon%26utm_campaign%3D"
                    + campaign_name.get(moreApps.get(position)) + "_Icon";
            // Each item takes a third of the screen width, so three icons fit across: 1080 px
            // gives 360 px per item.
            holder.moreappslinear.getLayoutParams().width = (screenWidth / 3);
            if ((getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_XLARGE) {
                holder.moreappsText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 25);
            } else if ((getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_LARGE) {
                holder.moreappsText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20);
            } else {
                holder.moreappsText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
            }
            holder.moreappsImage.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    // The link with the referrer made on bind; app_link itself stays untagged.
                    MyApplication.eventAnalytics.trackEvent("MoreApps", "icon", appName.get(moreApps.get(position)), false, false);
                    Uri uri = Uri.parse(link);
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    startActivity(intent);
                }
            });

        }

        @Override
        public int getItemCount() {
            // The row count is fixed at six whatever the list sizes; each bound position is
            // resolved through moreApps.
            return 6;
        }

        public class Holder extends RecyclerView.ViewHolder {

            // We also create a constructor that accepts the entire item row
            // and does the view lookups to find each subview
            TextView moreappsText;
            ImageView moreappsImage;
            /**
             * Item container whose width is overwritten on every bind.
             */
            LinearLayout moreappslinear;

            public Holder(View itemView) {
                // Stores the itemView in a public final member variable that can be used
                // to access the context from any ViewHolder instance.
                super(itemView);

                this.moreappsText = itemView.findViewById(R.id.text1);
                this.moreappsImage = itemView.findViewById(R.id.img1);
                this.moreappslinear = itemView.findViewById(R.id.moreapps_linear);

            }
        }
    }

}
