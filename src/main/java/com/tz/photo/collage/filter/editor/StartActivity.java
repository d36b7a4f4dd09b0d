/*
 * Builds a screen with two entries, each locked unless its static unlock flag is true or its
 * preferences key holds false. onCreate starts loading one rewarded ad. Tapping a locked entry
 * shows that ad through Rewards with the entry's key, then posts a redraw of both labels. Tapping
 * an unlocked entry opens the system content picker for an image, and onActivityResult shows the
 * returned uri in pickedImage. Labels are also redrawn on every resume, so a changed key shows
 * when the user returns to the screen.
 */
package com.tz.photo.collage.filter.editor;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import com.cyvonix.goodmorningmessages.MyApplication;
import com.cyvonix.goodmorningmessages.R;

/**
 * Photo Collage start screen: Photo and PIP stay locked until a rewarded ad shown through Rewards
 * stores false under their key (locked, locked1 in MYPREFERENCE1); an unlocked entry lets the user
 * pick a photo and shows it.
 */
public class StartActivity extends AppCompatActivity {

    /**
     * Either flag unlocks its entry whatever the stored key says; this class only reads them.
     */
    public static boolean unlock_photo, unlock_pip;

    private static final String PREFS = "MYPREFERENCE1";
    /**
     * The two request codes tell the picker results apart, but both are handled the same way on
     * return.
     */
    private static final int PICK_PHOTO = 1, PICK_PIP = 2;

    private final Rewards rewards = new Rewards();

    private SharedPreferences prefs;
    private Button photoButton, pipButton;
    private ImageView pickedImage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_start);
        prefs = getSharedPreferences(PREFS, MODE_PRIVATE);
        photoButton = findViewById(R.id.photo_button);
        pipButton = findViewById(R.id.pip_button);
        pickedImage = findViewById(R.id.picked_image);

        // The ad is loaded in onCreate so it can be ready before the first tap; the preferences
        // file name goes along with the unit id.
        rewards.loadRewardedAd(this, MyApplication.AD_UNIT_ID_REWARDS_PREMIUM, PREFS);

        // The lambdas read the static flags when the button is clicked, not when the listener is
        // set.
        photoButton.setOnClickListener(v -> open("locked", unlock_photo, PICK_PHOTO));
        pipButton.setOnClickListener(v -> open("locked1", unlock_pip, PICK_PIP));
    }

    @Override
    protected void onResume() {
        super.onResume();
        showLocks();
    }

    private boolean isLocked(String key, boolean unlocked) {
        // A missing key counts as locked, because the default is true. For example, with
        // unlock_photo false and no "locked" entry the result is true; once false is stored under
        // "locked" it is false.
        return !unlocked && prefs.getBoolean(key, true);
    }

    private void showLocks() {
        label(photoButton, R.string.collage_photo, isLocked("locked", unlock_photo));
        label(pipButton, R.string.collage_pip, isLocked("locked1", unlock_pip));
    }

    private void label(Button button, int name, boolean locked) {
        // A locked entry's name is wrapped in the collage_locked format string; an unlocked entry
        // shows the bare name.
        button.setText(locked ? getString(R.string.collage_locked, getString(name)) : getString(name));
    }

    private void open(String key, boolean unlocked, int requestCode) {
        if (isLocked(key, unlocked)) {
            rewards.showRewardedAd(this, key, MyApplication.AD_UNIT_ID_REWARDS_PREMIUM);
            // The reward may arrive without this screen pausing, so the labels are redrawn after it.
            photoButton.post(this::showLocks);
            return;
        }
        Intent pick = new Intent(Intent.ACTION_GET_CONTENT);
        pick.setType("image/*");
        startActivityForResult(pick, requestCode);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick, or a result without a uri, leaves the previous image in place.
        if ((requestCode == PICK_PHOTO || requestCode == PICK_PIP) && resultCode == RESULT_OK
                && data != null && data.getData() != null) {
            pickedImage.setImageURI(data.getData());
        }
    }
}
