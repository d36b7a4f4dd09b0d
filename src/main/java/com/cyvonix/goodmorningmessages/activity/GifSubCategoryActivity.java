/*
 * Lists the GIF categories and opens the favourites screen from the toolbar. onCreate reads
 * parallel lists of category ids and new/old flags from GifDataBaseHelper. For each one it looks
 * up the category text from the matching source and also makes a display title without the word
 * "Gifs". These lists go to GifSubCategoryAdapter, and the ad views are loaded and forwarded the
 * lifecycle calls.
 */
package com.cyvonix.goodmorningmessages.activity;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cyvonix.goodmorningmessages.CommonMethods;
import com.cyvonix.goodmorningmessages.R;
import com.cyvonix.goodmorningmessages.adapters.GifSubCategoryAdapter;
import com.cyvonix.goodmorningmessages.ads.Ads_BannerAndNativeBanner;
import com.cyvonix.goodmorningmessages.ads.Ads_Interstitial;
import com.cyvonix.goodmorningmessages.db.GifDataBaseHelper;

import java.util.ArrayList;

public class GifSubCategoryActivity extends AppCompatActivity {
    ImageView backButton, favButton;
    TextView titleText;
    /**
     * Set to the application context, not the activity, and shared through a static field.
     */
    public static Context mContext;
    public static Typeface popsembold_typeface;
    public static Typeface popmed_typeface;
    private ArrayList<String> subCategories, subCategoryCount, title;
    private ArrayList<Integer> subcatid;
    private RecyclerView gifscategory_RecyclerView;
    private RecyclerView.LayoutManager layoutManager;
    private ArrayList<Integer>  gifnew;
    private GifSubCategoryAdapter gifscategory_mAdapter;
    private GifDataBaseHelper gifDataBaseHelper;

    private Ads_BannerAndNativeBanner ads_bannerAndNativeBanner;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fonts are loaded before the layout is set, since the title uses the semibold one right
        // after the view lookups.
        popsembold_typeface = ResourcesCompat.getFont(this.getApplicationContext(), R.font.poppinssemibold);
        popmed_typeface = ResourcesCompat.getFont(this.getApplicationContext(), R.font.poppinsmedium);
        setContentView(R.layout.activity_gifsubcategory);

        titleText = findViewById(R.id.action_bar_title);
        backButton = findViewById(R.id.back_button);
        favButton = findViewById(R.id.fav_button);
        mContext = getApplicationContext();
        CommonMethods.initialisePref(mContext);
        titleText.setTypeface(popsembold_typeface);
        titleText.setText(R.string.gif);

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
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // The favourites screen reads this extra in onCreate without a null check, so it must
        // always be put here.
        favButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(GifSubCategoryActivity.this, GifFavoriteActivity.class);
                intent.putExtra("LoadActivity", "Loadgifs");
                startActivity(intent);
            }
        });
        gifDataBaseHelper = new GifDataBaseHelper(this);
        subCategories = new ArrayList<>();
        subCategoryCount = new ArrayList<>();
        title = new ArrayList<>();
        subcatid = new ArrayList<>();
        gifnew = new ArrayList<>();
        // Both lists are read by the same index below, so the two queries must return matching
        // counts and order.
        subcatid = gifDataBaseHelper.GetAllGifCatIDs();
        gifnew = gifDataBaseHelper.GetAllGifNew();

        for (int i = 0; i < gifnew.size(); i++) {
            String cat;
            // A flag of 0 reads the category text from the old source and any other value from the
            // new one. Only the first returned row is used, so each id needs at least one row.
            if (gifnew.get(i) == 0) {
                cat = gifDataBaseHelper.GetOldGifCatText(subcatid.get(i)).get(0);
            } else {
                cat = gifDataBaseHelper.GetNewGifCatText(subcatid.get(i)).get(0);
            }

            // Display title: category text without the word "Gifs"
            String[] strings = cat.split(" ");
            // Splitting "Good Morning Gifs" keeps "Good" and "Morning", so the title becomes "Good
            // Morning " with a trailing space. The match ignores case, so "GIFS" is dropped too.
            StringBuffer stringBuffer = new StringBuffer();
            for (int j = 0; j < strings.length; j++) {
                if (!strings[j].equalsIgnoreCase("Gifs")) {
                    stringBuffer.append(strings[j] + " ");
                }
            }
            title.add(stringBuffer.toString());
            // The full category text, including "Gifs", is kept apart from the display title.
            subCategories.add(cat);
        }

        gifscategory_RecyclerView = findViewById(R.id.subcategory_recyclerview);
        layoutManager = new LinearLayoutManager(this);
        gifscategory_RecyclerView.setLayoutManager(layoutManager);
        // Adapter positions line up across subCategories, gifnew and title.
        gifscategory_mAdapter = new GifSubCategoryAdapter(this, subCategories, subCategoryCount, gifnew, title);
        gifscategory_RecyclerView.setAdapter(gifscategory_mAdapter);

        LinearLayout adsLayout = findViewById(R.id.adsLayout);
        FrameLayout adPlaceholder = findViewById(R.id.fl_adplaceholder);
        ads_bannerAndNativeBanner = new Ads_BannerAndNativeBanner();
        ads_bannerAndNativeBanner.LoadNativeANDBannerAds(GifSubCategoryActivity.this, adsLayout, adPlaceholder);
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
        // Ads resume after super.onResume, and in onPause they are paused before super.onPause.
        Ads_Interstitial.INSTANCE.adsOnResume(this);
        ads_bannerAndNativeBanner.adsOnResume();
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

    @Override
    public void onBackPressed() {
        // Unlike the favourites screen, going back here shows no rating dialog or interstitial.
        super.onBackPressed();
    }
}
