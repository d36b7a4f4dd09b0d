/*
 * Static helpers shared across the app: preference stores opened once, copying message text,
 * rendering a FrameLayout to a JPEG to save or share, downloading GIFs with Glide to save or
 * share, and a rate dialog that routes to the store or to email. initialisePref must run before
 * AddRateClicks and RATE_DIALOG, because both read the static sharedPreferences and editor without
 * a null check. Each save and share entry point first calls checkPermission, which always passes
 * on API 29+ and below that checks WRITE_EXTERNAL_STORAGE. The GIF path runs saveShareGif, then
 * the Glide download callback, getBytesFromFile, createName, and finally saveGifs, which branches
 * on the option string. Results are reported to the user by toast or snackbar.
 */
package com.cyvonix.goodmorningmessages;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.Html;
import android.text.Spanned;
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
import android.widget.Toast;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.transition.Transition;
import com.google.android.material.snackbar.Snackbar;
import com.cyvonix.goodmorningmessages.activity.SplashActivity;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Has only static members, so every field below is one process-wide value that all callers share.
 */
public class CommonMethods {

    /**
     * Holds 64 drawable resource IDs in order, so index i is drawable bg(i+1); for example,
     * imgName[0] is bg01 and imgName[63] is bg64.
     */
    public static int imgName[] = {R.drawable.bg01, R.drawable.bg02, R.drawable.bg03, R.drawable.bg04, R.drawable.bg05,
            R.drawable.bg06, R.drawable.bg07, R.drawable.bg08, R.drawable.bg09, R.drawable.bg10,
            R.drawable.bg11, R.drawable.bg12, R.drawable.bg13, R.drawable.bg14, R.drawable.bg15,
            R.drawable.bg16, R.drawable.bg17, R.drawable.bg18, R.drawable.bg19, R.drawable.bg20,
            R.drawable.bg21, R.drawable.bg22, R.drawable.bg23, R.drawable.bg24, R.drawable.bg25,
            R.drawable.bg26, R.drawable.bg27, R.drawable.bg28, R.drawable.bg29, R.drawable.bg30,
            R.drawable.bg31, R.drawable.bg32, R.drawable.bg33, R.drawable.bg34, R.drawable.bg35,
            R.drawable.bg36, R.drawable.bg37, R.drawable.bg38, R.drawable.bg39, R.drawable.bg40,
            R.drawable.bg41, R.drawable.bg42, R.drawable.bg43, R.drawable.bg44, R.drawable.bg45,
            R.drawable.bg46, R.drawable.bg47, R.drawable.bg48, R.drawable.bg49, R.drawable.bg50,
            R.drawable.bg51, R.drawable.bg52, R.drawable.bg53, R.drawable.bg54, R.drawable.bg55,
            R.drawable.bg56, R.drawable.bg57, R.drawable.bg58, R.drawable.bg59, R.drawable.bg60,
            R.drawable.bg61, R.drawable.bg62, R.drawable.bg63, R.drawable.bg64};


    /**
     * Holds the "MYPREFERENCE" store and one shared editor, both null until initialisePref runs.
     * The rate counters "rateagain" and "applaunched" live in this store.
     */
    public static SharedPreferences sharedPreferences;
    public static SharedPreferences.Editor editor;

    /**
     * Holds a second store, "MYPREFERENCE_GIF", with its own editor; it is opened in the same call
     * as the general store.
     */
    public static SharedPreferences sharedPreferencesGifs;
    public static SharedPreferences.Editor editorGifs;

    /**
     * Only the null test on sharedPreferences guards this block, so the first call opens both
     * stores and every later call returns at once. Each editor is built once and then reused, so
     * edits queued by one caller are written by whichever caller commits next.
     */
    public static void initialisePref(Context context) {
        if (sharedPreferences == null) {
            sharedPreferences = context.getSharedPreferences("MYPREFERENCE", Context.MODE_PRIVATE);
            editor = sharedPreferences.edit();
            sharedPreferencesGifs = context.getSharedPreferences("MYPREFERENCE_GIF", Context.MODE_PRIVATE);
            editorGifs = sharedPreferencesGifs.edit();
        }
    }
//----------------------------------------------------------------------------------------------------------//

    public static void copyText(Context context, String text) {
        // Html.fromHtml turns the message's markup into styled text, and the appended "<br>"
        // becomes a trailing line break. Concatenating the Spanned with strings keeps only its
        // characters, so "Good <b>day</b>" is copied as "Good day" with no bold.
        String plainText = text + "<br>";
        final Spanned spannedText = Html.fromHtml(plainText);
        // Adds the R.string.sharemsg line and the Play Store link on lines of their own after the
        // message.
        String normalText = spannedText + "\n" + context.getResources().getString(R.string.sharemsg) + "\n" + "https://play.google.com/store/apps/details?id=com.cyvonix.goodmorningmessages";

        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        // The "TextView" label is only the clip's description; the clipboard receives normalText
        // as plain text.
        ClipData clip = ClipData.newPlainText("TextView", normalText);
        clipboard.setPrimaryClip(clip);
        Toast.makeText(context, "Copied to Clipboard", Toast.LENGTH_LONG).show();
    }

//----------------------------------------------------------------------------------------------------------//

    public static void SaveImage(Context context,FrameLayout frameLayout, String messageid) {

        // Nothing is saved when checkPermission returns false. Below API 29 it may have shown the
        // permission dialog instead.
        if (checkPermission(context)) {
            try {
                // Draws the view into a bitmap of its current laid-out size. createBitmap throws
                // IllegalArgumentException when the width or height is 0, for example before
                // layout, and the outer catch only logs that.
                frameLayout.setDrawingCacheEnabled(true);
                Bitmap bitmap = Bitmap.createBitmap(frameLayout.getWidth(),
                        frameLayout.getHeight(), Bitmap.Config.ARGB_8888);
                Canvas c = new Canvas(bitmap);
                frameLayout.draw(c);

                // Names the file after the message id, so saving the same message again reuses the
                // same name.
                String fileName = messageid + ".jpg";

                // Builds the folder as Pictures plus the app name, for example "Pictures/<app
                // name>". API 29+ uses it as the MediaStore RELATIVE_PATH; older versions pass it
                // to getExternalStoragePublicDirectory.
                String path = Environment.DIRECTORY_PICTURES + "/" + context.getResources().getString(R.string.app_name);

                Uri images;
                ContentResolver contentResolver = context.getContentResolver();
                OutputStream fos = null;

                ContentValues contentValues = new ContentValues();
                contentValues.put(MediaStore.MediaColumns.DISPLAY_NAME, fileName);
                contentValues.put(MediaStore.MediaColumns.MIME_TYPE, "image/jpeg");
                contentValues.put(MediaStore.MediaColumns.RELATIVE_PATH, path);

                // On API 29+ the image is inserted as a MediaStore row and written through the
                // resolver stream. Older versions write a plain file and then ask the media
                // scanner to index it.
                if(android.os.Build.VERSION.SDK_INT >=android.os.Build.VERSION_CODES.Q) {
                    //for Android 10 and above
                    images = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                    try {
                        Uri uri = contentResolver.insert(images, contentValues);

                        // A null row, a null stream or a failed compress each throws IOException.
                        // The success toast is then skipped and the inner catch only logs the
                        // error.
                        if (uri == null) throw new IOException("Failed .............");

                        fos = contentResolver.openOutputStream(uri);

                        if (fos == null) throw new IOException("Failed ............");

                        // Encodes at JPEG quality 95 on this branch; the older branch uses 100.
                        if (!bitmap.compress(Bitmap.CompressFormat.JPEG, 95, fos)) {
                            throw new IOException("Failed ............");
                        }
                        fos.close();

                        Toast.makeText(context, context.getString(R.string.imgsaved), Toast.LENGTH_LONG).show();

                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                else {
                   //for lower version
                    String imagePath = Environment.getExternalStoragePublicDirectory(path).getAbsolutePath() + "/" + context.getResources().getString(R.string.app_name);

                    File dir = new File(imagePath);
                    try {
                        if (!dir.exists()) {
                            dir.mkdirs();
                        }
                    }
                    catch (Exception e){
                        Toast.makeText(context,context.getString(R.string.imagesetting), Toast.LENGTH_SHORT).show();
                    }
                    File file = new File(imagePath, fileName);
                    try {
                        fos = new FileOutputStream(file);
                        // The JPEG is written and closed before the toast and the media scan.
                        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
                        fos.close();
                        Toast.makeText(context,context.getString(R.string.imgsaved), Toast.LENGTH_LONG).show();
                        // Asks the media scanner to index the written file so it can appear in the
                        // device's media store; no action runs on completion.
                        MediaScannerConnection.scanFile(context, new String[]{file.getAbsolutePath()}, null, new MediaScannerConnection.OnScanCompletedListener() {
                            public void onScanCompleted(String path, Uri uri) {

                            }
                        });
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }

            } catch (Exception e) {
                // Any other failure in rendering or saving, such as a zero-size view, is only
                // logged, so the user sees no message.
                e.printStackTrace();
            }
        }
    }
//----------------------------------------------------------------------------------------------------------//

    static File shfile;

    /**
     * Returns immediately when checkPermission fails. Otherwise it renders the view to a bitmap
     * and hands it to Glide; the file write and the share chooser happen later in onResourceReady,
     * after this method has returned.
     */
    public static void shareImage(final Context context, FrameLayout frameLayout, String messageid) {

        if (!checkPermission(context)) {
            return;
        }
        try {
            frameLayout.setDrawingCacheEnabled(true);
            Bitmap bitmap = Bitmap.createBitmap(frameLayout.getWidth(),
                    frameLayout.getHeight(), Bitmap.Config.ARGB_8888);
            Canvas c = new Canvas(bitmap);
            frameLayout.draw(c);

            // Glide delivers the bitmap to this SimpleTarget on the main thread. context and
            // messageid are used inside the callback, so they must still be valid when it runs.
            Glide.with(context).asBitmap().load(bitmap).into(new SimpleTarget<Bitmap>() {
                @Override
                public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {

                    File path = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES);

                    // Writes into the app-specific Pictures directory from getExternalFilesDir.
                    // Sharing the same message id again overwrites the earlier file.
                    File file = new File(path, messageid + ".jpg");

                    try {
                        FileOutputStream stream = new FileOutputStream(file);
                        resource.compress(Bitmap.CompressFormat.JPEG, 100, stream);

                        try {
                            stream.flush();
                            stream.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }

                    } catch (FileNotFoundException e) {
                        // When the file cannot be opened, a toast is shown and the share is
                        // abandoned before any intent is built.
                        e.printStackTrace();
                        Toast.makeText(context,context.getResources().getString(R.string.imagesetting), Toast.LENGTH_LONG).show();
                        return;
                    }

                    String fileName = file.getAbsolutePath();

                    String shareText = "\n" + context.getResources().getString(R.string.sharemsg) + "\n" + "https://play.google.com/store/apps/details?id=com.cyvonix.goodmorningmessages";

                    Uri uri;
                    try {
                        // The authority string must match the FileProvider declared for the app.
                        // When getUriForFile throws, the code falls back to a Uri parsed from the
                        // bare absolute path.
                        uri = FileProvider.getUriForFile(context, "com.cyvonix.goodmorningmessages.provider", file);
                    } catch (Exception e) {
                        uri = Uri.parse(fileName);
                    }

                    Intent shareIntent = new Intent();
                    shareIntent.setAction(Intent.ACTION_SEND);

                    shareIntent.setType("image/*");

                    shareIntent.putExtra(Intent.EXTRA_SUBJECT, context.getResources().getString(R.string.app_name));
                    shareIntent.putExtra(Intent.EXTRA_TEXT, shareText);

                    shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
                    context.startActivity(Intent.createChooser(shareIntent, context.getResources().getString(R.string.sharevia)));
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

//----------------------------------------------------------------------------------------------------------//


    public static void saveShareGif(final Context mContext, final CoordinatorLayout giflayout, String gifurl, final String giftext, final String option) {
        // Stops when checkPermission fails. Otherwise the GIF is fetched as a cached File, and all
        // further work happens in the listener callbacks once the download ends.
        if (!checkPermission(mContext)) {
            return;
        }

        // download() with submit() fetches gifurl into Glide's disk cache without a view target. A
        // failure shows the error snackbar and returns false, so Glide continues its usual failure
        // handling. Success returns true, which marks the result as consumed.
        Glide.with(mContext).download(gifurl).listener(new RequestListener<File>() {
            @Override
            public boolean onLoadFailed(GlideException e, Object model, Target<File> target, boolean isFirstResource) {
                showSnackBar(mContext, giflayout, mContext.getResources().getString(R.string.error));
                return false;
            }

            @Override
            public boolean onResourceReady(File resource, Object model, Target<File> target, DataSource dataSource, boolean isFirstResource) {
                try {
                    // Reads the cached file into memory, derives a ".gif" name from the URL, and
                    // passes both to saveGifs. A read failure is logged and shown as the error
                    // snackbar.
                    saveGifs(mContext, giflayout, getBytesFromFile(resource), createName(gifurl), giftext, option);
                } catch (IOException e) {
                    e.printStackTrace();
                    showSnackBar(mContext, giflayout, mContext.getResources().getString(R.string.error));
                }
                return true;
            }
        }).submit();
    }

//----------------------------------------------------------------------------------------------------------//

    private static boolean checkPermission(Context context) {
        // On API 29 and above this always returns true with no check. Below that, a missing grant
        // opens a dialog that cannot be cancelled, and OK requests the permission.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
              return true;
            }
        else if (ContextCompat.checkSelfPermission(context, android.Manifest.permission.WRITE_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {
            // This dialog is shown before the final check, so the call that opens it returns
            // false. The user has to repeat the save or share after granting.
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            builder.setTitle(context.getString(R.string.permissionrequest));
            builder.setMessage(context.getString(R.string.permissiondialogtext));
            builder.setCancelable(false)
                    .setPositiveButton(context.getString(R.string.okaybtn), new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            // The click casts context to Activity, so callers below API 29 must
                            // pass an Activity. The result goes to that activity's permission
                            // callback.
                            ActivityCompat.requestPermissions((Activity) context,
                                    new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE}, SplashActivity.MY_PERMISSIONS_REQUEST_WRITE_EXTERNAL_STORAGE);
                        }
                    })
                    .setNegativeButton(context.getString(R.string.cancel), new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.cancel();
                        }
                    });
            AlertDialog alert = builder.create();
            alert.show();
        }

        // Re-reads the grant state, so the result reflects the permission at this moment and not
        // the user's later answer in the dialog.
        return ContextCompat.checkSelfPermission(context, android.Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
    }

    //----------------------------------------------------------------------------------------------------------//
    private static void saveGifs(Context context, CoordinatorLayout giflayout, byte[] gifbyte, String gifname, String gifmsg, String option) {
        // The option "download" saves to the gallery; any other value shares the GIF. A null
        // option throws NullPointerException here.
        if (option.equals("download")) {
            String path = Environment.DIRECTORY_PICTURES + "/" + context.getResources().getString(R.string.app_name);
            ContentValues contentValues = new ContentValues();
            contentValues.put(MediaStore.MediaColumns.DISPLAY_NAME, gifname);
            contentValues.put(MediaStore.MediaColumns.MIME_TYPE, "image/gif");
            contentValues.put(MediaStore.MediaColumns.RELATIVE_PATH,path);

            OutputStream stream = null;
            ContentResolver contentResolver = context.getContentResolver();

            // For the latest android version
            if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                // Inserts a row named gifname with type "image/gif" under Pictures/<app name>.
                Uri uri = contentResolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues);

                try {
                    // insert returns null when the row cannot be made; then nothing is opened.
                    if (uri != null) {
                        stream = contentResolver.openOutputStream(uri);
                        stream.write(gifbyte);
                        stream.close();
                    }
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }

                // Decides the outcome after the write. A null row and a null stream are each only
                // logged; the saved snackbar appears only once a stream has been opened.
                if (uri == null) {
                    try {
                        throw new IOException("Failed .............");
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                } else if (stream != null) {
                    {
                        showSnackBar(context, giflayout, context.getResources().getString(R.string.gifsaved));
                    }
                } else {
                    Log.e("Stream", "Stream is null");
                    try {
                        throw new IOException("Failed .............");
                    } catch (IOException e) {
                        e.printStackTrace();
                    }

                }
            }
            //For older android version
            else {
                // Below API 29 the GIF goes into the "Gifs_TZ" folder under the public Pictures
                // directory, not the app-name folder. The folder is created when it is missing.
                final File path1 = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
                final File secdir = new File(path1, "Gifs_TZ");
                if (!secdir.exists()) secdir.mkdirs();
                File file = new File(secdir, gifname);
                try {
                    FileOutputStream out = new FileOutputStream(file);
                    out.write(gifbyte);
                    out.flush();
                    out.close();
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                Log.e("GIf", "file path = " + file.getAbsolutePath());
                // Adds a MediaStore row whose DATA column points at the written file, with the
                // title and display name set to the file name, so the GIF is listed with the
                // device's images.
                ContentValues value = new ContentValues();
                value.put(MediaStore.Images.ImageColumns.TITLE, file.getName());
                value.put(MediaStore.Images.ImageColumns.DISPLAY_NAME, file.getName());
                value.put(MediaStore.Images.ImageColumns.DESCRIPTION, "");
                value.put(MediaStore.Images.ImageColumns.MIME_TYPE, "image/gif");
                value.put(MediaStore.Images.ImageColumns.DATE_ADDED, System.currentTimeMillis());
                value.put(MediaStore.Images.ImageColumns.DATE_TAKEN, System.currentTimeMillis());
                value.put(MediaStore.Images.ImageColumns.DATA, file.getAbsolutePath());

                context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, value);
                showSnackBar(context, giflayout, context.getResources().getString(R.string.gifsaved));
            }
        } else {
            // Shares through a file in the app-specific Pictures directory. The file is kept in
            // the static shfile, and a GIF with the same name overwrites the earlier copy.
            File path = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
            shfile = new File(path, gifname);
            OutputStream outputStream = null;
            try {
                outputStream = new FileOutputStream(shfile);
                outputStream.write(gifbyte);
                try {
                    outputStream.flush();
                    outputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
            Intent shareIntent = new Intent();
            try {
                Uri photourl;

                try {
                    photourl = FileProvider.getUriForFile(context, "com.cyvonix.goodmorningmessages.provider", shfile);
                } catch (Exception e) {
                    photourl = Uri.parse((shfile).getAbsolutePath());
                }

                shareIntent.setAction(Intent.ACTION_SEND);
                // Grants the receiving app read access to the content Uri for as long as it
                // handles this intent.
                shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                shareIntent.setDataAndType(photourl, context.getContentResolver().getType(photourl));
                shareIntent.putExtra(Intent.EXTRA_SUBJECT, context.getResources().getString(R.string.app_name));
                shareIntent.putExtra(Intent.EXTRA_STREAM, photourl);
                // Appends the R.string.sendingyou line and the store link to gifmsg; fromHtml
                // turns each "<br>" into a line break.
                shareIntent.putExtra(Intent.EXTRA_TEXT, gifmsg + Html.fromHtml("<br>" + context.getResources().getString(R.string.sendingyou) + "<br>" + "https://play.google.com/store/apps/details?id=com.cyvonix.goodmorningmessages"));
                shareIntent.setType("image/gif");

            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            }
            try {
                context.startActivity(Intent.createChooser(shareIntent, context.getResources().getString(R.string.gifsaved)));
            } catch (ActivityNotFoundException exception) {
                // When no app can handle the chooser, the error is only logged and nothing is
                // shown to the user.
                exception.printStackTrace();
            }
        }
    }

    //----------------------------------------------------------------------------------------------------------//
    private static byte[] getBytesFromFile(File file) throws IOException {
        // The method reads the whole file into one array sized to file.length(). The loop keeps
        // reading because read may return fewer bytes than asked; for example, a 10,000-byte file
        // could arrive as 8,192 bytes and then 1,808.
        long length = file.length();
        // You cannot create an array using a long type.
        // It needs to be an int type.
        // Before converting to an int type, check
        // to ensure that file is not larger than Integer.MAX_VALUE.
        if (length > Integer.MAX_VALUE) {
            // File is too large
            throw new IOException("File is too large!");
        }

        byte[] bytes = new byte[(int) length];

        int offset = 0;
        int numRead = 0;

        InputStream is = new FileInputStream(file);
        try {
            // The loop stops when the array is full or read returns -1 at end of file; offset
            // counts the bytes filled so far.
            while ((offset < bytes.length)
                    && ((numRead = is.read(bytes, offset, bytes.length - offset)) >= 0)) {
                offset += numRead;
            }
        } finally {
            // The finally block closes the stream even when read throws, and the IOException still
            // reaches the caller.
            is.close();
        }

        // Ensure all the bytes have been read in
        if (offset < bytes.length) {
            throw new IOException("Could not completely read file " + file.getName());
        }

        return bytes;
    }

    //----------------------------------------------------------------------------------------------------------//

    private static String createName(String gifurl) {
        if (gifurl.contains("/")) {
            gifurl = gifurl.substring(gifurl.lastIndexOf('/') + 1);
        }

        if (gifurl.contains("-")) {
            gifurl = gifurl.substring(0, gifurl.indexOf('-'));
        }

        if (!gifurl.contains(".gif")) {
            gifurl += ".gif";
        }
        return gifurl;
    }

    //----------------------------------------------------------------------------------------------------------//
    private static void showSnackBar(Context mContext, View view, String displaymsg) {
        // Shows a short snackbar on the given view, stretched to the full width. The text size
        // follows the screen size class: 24 on xlarge, 20 on large and 14 on all others, in scaled
        // pixels.
        Snackbar snackbar = Snackbar.make(view, displaymsg, Snackbar.LENGTH_SHORT);
        Snackbar.SnackbarLayout snackbarLayout = (Snackbar.SnackbarLayout) snackbar.getView();
        snackbarLayout.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.WRAP_CONTENT));
        TextView textView = snackbarLayout.findViewById(R.id.snackbar_text);
        // Masking screenLayout with SCREENLAYOUT_SIZE_MASK isolates the size class from the other
        // bits before the comparison.
        if ((mContext.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_XLARGE) {
            textView.setTextSize(24);
        } else if ((mContext.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_LARGE) {
            textView.setTextSize(20);
        } else {
            textView.setTextSize(14);
        }
        for (int i = 0; i < snackbarLayout.getChildCount(); i++) {
            View child = snackbarLayout.getChildAt(i);
            if (child instanceof LinearLayout) {
                break;
            }
        }
        snackbar.show();
    }

    //----------------------------------------------------------------------------------------------------------//
    public static void openMarket(Context context) {
        // The package name comes from the context, so the link opens whichever package is running.
        final String appPackageName = context.getPackageName(); // getPackageName() from Context or Activity object
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName));
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } catch (android.content.ActivityNotFoundException anfe) {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName));
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }


//----------------------------------------------------------------------------------------------------------//
    public static void sendEmail(Context context) {

        // Opens a chooser for a send intent with a fixed recipient, a subject containing the
        // package name and an empty body.
        Intent emailIntent = new Intent(Intent.ACTION_SEND);
        emailIntent.setType("text/email");
        emailIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{"support@developer.example"});
        emailIntent.putExtra(Intent.EXTRA_SUBJECT, "App Report (" + context.getPackageName() + ")");

        emailIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        emailIntent.putExtra(Intent.EXTRA_TEXT, "");
        context.startActivity(Intent.createChooser(emailIntent, "Send mail..."));
    }

//----------------------------------------------------------------------------------------------------------//

    public static void AddRateClicks() {
        // Adds one to the "rateagain" counter until it reaches 13. At 12 it becomes 13; at 13 or
        // more it is left unchanged. commit writes synchronously, and the method needs
        // initialisePref to have run.
        Log.e("number of clicks: ", " " + CommonMethods.sharedPreferences.getInt("rateagain", 0));

        if (CommonMethods.sharedPreferences.getInt("rateagain", 0) < 13) {
            int getclicks = CommonMethods.sharedPreferences.getInt("rateagain", 0) + 1;

            CommonMethods.editor.putInt("rateagain", getclicks);
            CommonMethods.editor.commit();
            Log.e("clicks ", "" + getclicks);
        }
    }

    /**
     * The single dialog reference shared by every call, which lets RATE_DIALOG refuse to build a
     * second dialog while one is showing.
     */
    static Dialog dialogR;

    /**
     * Builds and shows the rating dialog for the given activity, using the passed screen size to
     * set the dialog width and the image height. It returns at once while an earlier dialog is
     * still showing.
     */
    public static void RATE_DIALOG(final Activity context, int screenHeight, final int screenWidth) {
        if (dialogR != null && dialogR.isShowing()) {
            return;
        } else {

            // "applaunched" only moves from 0 to 1. Once it is nonzero, this block leaves it
            // alone.
            if (CommonMethods.sharedPreferences.getInt("applaunched", 0) == 0) {
                int applaunched = CommonMethods.sharedPreferences.getInt("applaunched", 0);
                CommonMethods.editor.putInt("applaunched", applaunched + 1);
                CommonMethods.editor.commit();
            }
            View view = View.inflate(context, R.layout.rateus_dialog, null);
            dialogR = new Dialog(context);
            dialogR.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialogR.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialogR.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
            // Window features must be requested before setContentView, which is why this call
            // comes before the content is set.
            dialogR.getWindow().requestFeature(Window.FEATURE_CONTENT_TRANSITIONS);
            dialogR.setContentView(view);
            dialogR.setCancelable(false);

            Window window = dialogR.getWindow();
            // Sets the dialog to 95% of the passed screen width; for example, 1080 gives (int)
            // 1026.0, which is 1026.
            window.getAttributes().width = (int) (screenWidth * 0.95);

            // Shows the dialog only while the activity is not finishing. The views below are wired
            // either way, and dialogR still refers to the new dialog.
            if (!context.isFinishing()) {
                dialogR.show();
            }

            TextView title = view.findViewById(R.id.title);
            TextView text_content = view.findViewById(R.id.text_content);
            ImageView imageView = view.findViewById(R.id.rateImage);
            final RatingBar ratingBar = view.findViewById(R.id.ratingBar);
            final Button maybe_rate = view.findViewById(R.id.maybe_rate);
            final Button ok_rate = view.findViewById(R.id.ok_rate);
            final RecyclerView moreapps = view.findViewById(R.id.moreapps_dialog);
            moreapps.setVisibility(View.GONE);

            // One animation instance runs on the text and both buttons, so all three fade in
            // together after a 500 ms delay.
            Animation anim = AnimationUtils.loadAnimation(context, R.anim.fade_in);
            anim.setStartOffset(500);
            text_content.startAnimation(anim);
            ok_rate.startAnimation(anim);
            maybe_rate.startAnimation(anim);

            ViewGroup.LayoutParams layoutParams = imageView.getLayoutParams();
            // Sets the image height to 20% of the passed screen height; for example, 1920 gives
            // 384. The existing params object is changed in place.
            layoutParams.height = (int) (0.2 * screenHeight);

           ratingBar.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
                @Override
                public void onRatingChanged(RatingBar ratingBar, float v, boolean b) {
                    // Makes ok_rate visible on any rating change, including a change back to zero.
                    ok_rate.setVisibility(View.VISIBLE);
                }
            });

            ok_rate.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    MyApplication.eventAnalytics.trackEvent("Rate", "rate", "Yes_I_Will", false, false);
                    // Reads the rating at click time. 4 or more opens the store, and 1 up to just
                    // under 4 opens email; for example, 4.0 goes to the store and 3.0 goes to
                    // email.
                    float rating = ratingBar.getRating();
                    Log.d("Rate: ", "Rating  : " + rating);

                    // A zero rating only shakes the bar and leaves the dialog open.
                    if (rating >= 4) {
                        // Redirect to google Play Store
                        CommonMethods.openMarket(context);
                    } else if (rating >= 1 && rating < 4) {
                        // Email
                        CommonMethods.sendEmail(context);
                    } else {
                        Animation shakeAnimation = AnimationUtils.loadAnimation(context, R.anim.shake);
                        ratingBar.startAnimation(shakeAnimation);
                        return;
                    }
                    // After the store or email intent starts, "rateagain" is reset to 1, the host
                    // activity finishes and the dialog is cancelled.
                    CommonMethods.editor.putInt("rateagain", 1);
                    CommonMethods.editor.commit();
                    context.finish();
                    dialogR.cancel();
                }
            });
            maybe_rate.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    MyApplication.eventAnalytics.trackEvent("Rate", "rate", "Rate_Later", false, false);
                    // "Later" also resets "rateagain" to 1 and finishes the host activity before
                    // dismissing the dialog, just as a rating does, but opens neither the store
                    // nor email.
                    CommonMethods.editor.putInt("rateagain", 1);
                    CommonMethods.editor.commit();
                    context.finish();
                    dialogR.dismiss();

                }
            });
        }
    }
}
