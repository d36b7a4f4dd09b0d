package com.moreappslibrary;

import android.content.Context;
import android.util.Log;
import android.util.Xml;

import org.xmlpull.v1.XmlPullParser;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the maker's promo library (com.moreappslibrary.MoreappsData), written from the
 * app's calls: a small working replacement.
 *
 * Feed: {@code <apps><app><name/><icon/><button/><bigbanner/><link/><campaign/><short/><long/>
 * <buttoncolor/><textcolor/></app>...</apps>}, icon and bigbanner being image URLs. The lists hold
 * one entry per app in feed order; getIcon and getBigBanner1 hold the images' file names, the
 * files going into getFilesDir().
 */
public class MoreappsData {

    private static final String TAG = "MoreappsData";

    private final Context context;
    private final ArrayList<String> appName = new ArrayList<>(), icon = new ArrayList<>(),
            buttonText = new ArrayList<>(), bigBanner1 = new ArrayList<>(), appLink = new ArrayList<>(),
            campaignName = new ArrayList<>(), shortDescription = new ArrayList<>(),
            longDescription = new ArrayList<>(), installButtonColor = new ArrayList<>(),
            installTextColor = new ArrayList<>(), iconUrl = new ArrayList<>(), bigBannerUrl = new ArrayList<>();
    private volatile boolean done, closed;

    public MoreappsData(Context context) {
        this.context = context.getApplicationContext();
    }

    /**
     * Fetches and parses the feed at url off the main thread, downloads its images, then
     * getVAlBool() turns true. The flags as the app passes them: icons (1 in every call), unused,
     * big banners (1 where the promo banner is shown, 0 for the splash's "icon" feed), unused. The
     * type names the feed's kind; the flags decide the downloads.
     */
    public void getXMLString(Context caller, final String url, String type, final int icons, int unused1,
                             final int bigBanners, int unused2) {
        run(() -> {
            if (parse(url)) {
                download(icons == 1, bigBanners == 1);
                done = !closed;
            }
        });
    }

    /** Downloads the missing images again: icons for "icon", icons and big banners for "popupbanner". */
    public void DownloadImageAgain(String type) {
        final boolean banners = "popupbanner".equals(type);
        run(() -> download(true, banners));
    }

    /** Stops the work: nothing further is fetched and getVAlBool() stays as it is. */
    public void CloseParserMA() {
        closed = true;
    }

    public boolean getVAlBool() {
        return done;
    }

    public ArrayList<String> getAppName() {
        return new ArrayList<>(appName);
    }

    public ArrayList<String> getIcon() {
        return new ArrayList<>(icon);
    }

    public ArrayList<String> getButtonText() {
        return new ArrayList<>(buttonText);
    }

    public ArrayList<String> getBigBanner1() {
        return new ArrayList<>(bigBanner1);
    }

    public ArrayList<String> getAppLink() {
        return new ArrayList<>(appLink);
    }

    public ArrayList<String> getCampaignName() {
        return new ArrayList<>(campaignName);
    }

    public ArrayList<String> getShortDescription() {
        return new ArrayList<>(shortDescription);
    }

    public ArrayList<String> getLongDescription() {
        return new ArrayList<>(longDescription);
    }

    public ArrayList<String> getInstallButtonColor() {
        return new ArrayList<>(installButtonColor);
    }

    public ArrayList<String> getInstallTextColor() {
        return new ArrayList<>(installTextColor);
    }

    private void run(final Runnable work) {
        if (closed) {
            return;
        }
        Thread thread = new Thread(() -> {
            synchronized (MoreappsData.this) {
                if (!closed) {
                    work.run();
                }
            }
        }, TAG);
        thread.setDaemon(true);
        thread.start();
    }

    private boolean parse(String url) {
        if (!appName.isEmpty()) {
            return true;
        }
        try (InputStream in = open(url)) {
            XmlPullParser p = Xml.newPullParser();
            p.setInput(in, null);
            Map<String, String> app = null;
            for (int e = p.getEventType(); e != XmlPullParser.END_DOCUMENT; e = p.next()) {
                if (e == XmlPullParser.START_TAG && "app".equals(p.getName())) {
                    app = new HashMap<>();
                } else if (e == XmlPullParser.START_TAG && app != null) {
                    app.put(p.getName(), p.nextText().trim());
                } else if (e == XmlPullParser.END_TAG && "app".equals(p.getName()) && app != null) {
                    add(app);
                    app = null;
                }
            }
            return true;
        } catch (Exception e) {
            Log.e(TAG, "feed " + url + ": " + e);
            return false;
        }
    }

    private void add(Map<String, String> app) {
        appName.add(value(app, "name"));
        iconUrl.add(value(app, "icon"));
        icon.add(fileName(value(app, "icon")));
        buttonText.add(value(app, "button"));
        bigBannerUrl.add(value(app, "bigbanner"));
        bigBanner1.add(fileName(value(app, "bigbanner")));
        appLink.add(value(app, "link"));
        campaignName.add(value(app, "campaign"));
        shortDescription.add(value(app, "short"));
        longDescription.add(value(app, "long"));
        installButtonColor.add(value(app, "buttoncolor"));
        installTextColor.add(value(app, "textcolor"));
    }

    private static String value(Map<String, String> app, String key) {
        String v = app.get(key);
        return v == null ? "" : v;
    }

    private static String fileName(String url) {
        return url.substring(url.lastIndexOf('/') + 1);
    }

    private void download(boolean icons, boolean banners) {
        for (int i = 0; i < appName.size() && !closed; i++) {
            if (icons) {
                save(iconUrl.get(i), icon.get(i));
            }
            if (banners) {
                save(bigBannerUrl.get(i), bigBanner1.get(i));
            }
        }
    }

    /** Saves url as name in getFilesDir() unless it is there; a partial download never takes the name. */
    private void save(String url, String name) {
        File file = new File(context.getFilesDir(), name);
        if (name.isEmpty() || file.exists()) {
            return;
        }
        File part = new File(context.getFilesDir(), name + ".part");
        try (InputStream in = open(url); OutputStream out = new FileOutputStream(part)) {
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
        } catch (IOException e) {
            Log.e(TAG, "image " + url + ": " + e);
            part.delete();
            return;
        }
        if (!part.renameTo(file)) {
            part.delete();
        }
    }

    private static InputStream open(String url) throws IOException {
        URLConnection connection = new URL(url).openConnection();
        connection.setConnectTimeout(15000);
        connection.setReadTimeout(15000);
        if (connection instanceof HttpURLConnection
                && ((HttpURLConnection) connection).getResponseCode() != HttpURLConnection.HTTP_OK) {
            throw new IOException("HTTP " + ((HttpURLConnection) connection).getResponseCode() + " " + url);
        }
        return connection.getInputStream();
    }
}
