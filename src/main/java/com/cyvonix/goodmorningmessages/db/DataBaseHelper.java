/*
 * Manages a prebuilt SQLite database that ships as the asset GoodMorning and is copied into the
 * app's databases directory. createDataBase must run before the queries: it collects the ids of
 * favourite messages from any existing copy, deletes that copy, writes the asset in its place, and
 * marks those ids favourite again, so favourites survive a refresh. Every query method opens the
 * helper's database, reads one column into a list and closes it again, reusing the mDataBase
 * field. Sibling queries share a filter, so their lists can be matched by position; for example,
 * the top100 queries all order by m.mid.
 */
package com.cyvonix.goodmorningmessages.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Build;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

public class DataBaseHelper extends SQLiteOpenHelper {

    /**
     * Used both as the asset name to copy from and as the file name under DB_PATH.
     */
    private static final String DB_NAME = "GoodMorning";
    private static final String TAG = "DataBaseHelper";
    /**
     * Static and overwritten by each constructor call; copy and open both build their paths from
     * it.
     */
    private static String DB_PATH = "";
    private final Context mContext;
    /**
     * Filled by checkDataBase and read by createDataBase to restore favourites; it stays null when
     * no earlier file existed.
     */
    ArrayList<String> mId;
    File dbFile;
    private SQLiteDatabase mDataBase;

    public DataBaseHelper(Context context) {
        // Version 1, with empty onCreate and onUpgrade, so this helper never builds a schema;
        // every table comes from the copied asset.
        super(context, DB_NAME, null, 1);
        this.mContext = context;
        // API 17 and later take the path from dataDir, while older releases use a fixed path built
        // from the package name.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            DB_PATH = context.getApplicationInfo().dataDir + "/databases/";
        } else {
            DB_PATH = "/data/data/" + context.getPackageName() + "/databases/";
        }
    }

    public void createDataBase() throws IOException {

        // checkDataBase deletes the file, so it returns false unless that deletion failed, and the
        // asset is therefore copied again on each successful call.
        boolean mDataBaseExist = checkDataBase();
        if (!mDataBaseExist) {
            {
                try {
                    //Open the database , so this cause to create a empty database
                    this.getReadableDatabase();
                    this.close();

                } catch (Exception e) {
                }
            }
            try {
                this.copyDataBase();
                Log.e(TAG, "createDatabase database created");
            } catch (IOException mIOException) {
                // A failed copy becomes an Error instead of the declared IOException, so callers
                // catching IOException will not catch it.
                throw new Error("ErrorCopyingDataBase");
            }
            // Restore the favourites saved from the previous copy.
            try {
                // If mId is null, because no earlier file existed, the size() call throws and the
                // outer catch skips the restore.
                for (int i = 0; i < mId.size(); i++) {
                    ContentValues values = new ContentValues();
                    values.put("favourite", 1);
                    // The database is reopened and closed once per saved id, and a failed update
                    // for one id does not stop the others.
                    mDataBase = this.getWritableDatabase();
                    try {
                        mDataBase.update("messages", values, "mid=" + mId.get(i), null);
                    } catch (Exception e) {
                    }
                    mDataBase.close();
                }
            } catch (Exception e) {
            }
        }
    }

    // Saves the favourite ids, then deletes the old copy so it is replaced from the assets.
    private boolean checkDataBase() {
        dbFile = new File(DB_PATH + DB_NAME);
        if (dbFile.exists()) {
            try {
                mId = new ArrayList<String>();
                mDataBase = this.getReadableDatabase();
                try {
                    Cursor cursor = mDataBase.rawQuery("select mid from messages where favourite=1", null);
                    while (cursor.moveToNext()) {
                        String id = cursor.getString(0);
                        Log.e("id", id + "");
                        mId.add(id);
                    }
                    cursor.close();
                } catch (Exception E) {
                }
                mDataBase.close();
            } catch (Exception E) {
            }
        }
        // This runs even when the file is absent, so a true return can only mean a delete that did
        // not remove an existing file.
        dbFile.delete();
        return dbFile.exists();
    }

    private void copyDataBase() throws IOException {
        InputStream mInput = mContext.getAssets().open(DB_NAME);
        String outFileName = DB_PATH + DB_NAME;
        OutputStream mOutput = new FileOutputStream(outFileName);
        // Copies in 1024-byte chunks until read returns zero or -1.
        byte[] mBuffer = new byte[1024];
        int mLength;
        while ((mLength = mInput.read(mBuffer)) > 0) {
            mOutput.write(mBuffer, 0, mLength);
        }
        mOutput.flush();
        mOutput.close();
        mInput.close();
    }

    public boolean openDataBase() throws SQLException {
        String mPath = DB_PATH + DB_NAME;
        // CREATE_IF_NECESSARY creates an empty file when none exists, so a true result does not
        // show that the asset was copied.
        mDataBase = SQLiteDatabase.openDatabase(mPath, null, SQLiteDatabase.CREATE_IF_NECESSARY);
        return mDataBase != null;
    }

    @Override
    public synchronized void close() {
        if (mDataBase != null) mDataBase.close();
        super.close();
    }


    public ArrayList<String> getTopMessages() {

        String message;
        ArrayList<String> messages = new ArrayList<String>();
        mDataBase = this.getReadableDatabase();
        // The inner join keeps only messages with a top100 row, and ordering by m.mid keeps this
        // list aligned with getTopLock, getTopMessagesId and getTopFav.
        Cursor cursor = mDataBase.rawQuery("select m.message from messages m , top100 t where m.mid = t.msg_id order by m.mid ASC", null);
        while (cursor.moveToNext()) {

            message = cursor.getString(0);
            messages.add(message);
        }
        cursor.close();
        mDataBase.close();
        return messages;
    }

    public ArrayList<String> getTopLock() {

        String Locks;
        ArrayList<String> mlocks = new ArrayList<String>();
        mDataBase = this.getReadableDatabase();
        // The lock value here comes from the top100 table, unlike getLock, which reads it from
        // messages.
        Cursor cursor = mDataBase.rawQuery("select t.lock from messages m , top100 t where m.mid = t.msg_id order by m.mid ASC", null);
        while (cursor.moveToNext()) {

            Locks = cursor.getString(0);
            mlocks.add(Locks);
        }
        cursor.close();
        mDataBase.close();
        return mlocks;
    }


    public ArrayList<String> getTopMessagesId() {

        String id;
        ArrayList<String> ids = new ArrayList<String>();
        mDataBase = this.getReadableDatabase();
        Cursor cursor = mDataBase.rawQuery("select m.mid from messages m , top100 t where m.mid = t.msg_id order by m.mid ASC", null);
        while (cursor.moveToNext()) {

            id = cursor.getString(0);
            ids.add(id);
        }
        cursor.close();
        mDataBase.close();
        return ids;
    }

    public ArrayList<String> getTopFav() {

        String favourite;
        ArrayList<String> favourites = new ArrayList<String>();
        mDataBase = this.getReadableDatabase();
        // The favourite value is read as a string, so a stored 1 comes back as "1".
        Cursor cursor = mDataBase.rawQuery("select m.favourite from messages m , top100 t where m.mid = t.msg_id order by m.mid ASC", null);
        while (cursor.moveToNext()) {

            favourite = cursor.getString(0);
            favourites.add(favourite);
        }
        cursor.close();
        mDataBase.close();
        return favourites;
    }

    public ArrayList<String> getCategory() {

        String category;
        ArrayList<String> mcategories = new ArrayList<String>();
        mDataBase = this.getReadableDatabase();
        // Grouping by pid gives one title per category, and ordering by viewid aligns it with
        // getPremiums and getCategoryId.
        Cursor cursor = mDataBase
                .rawQuery("select title from pageinfo group by pid order by viewid ASC",
                        null);
        while (cursor.moveToNext()) {

            category = cursor.getString(0);
            mcategories.add(category);
        }
        cursor.close();
        mDataBase.close();
        return mcategories;
    }

    public ArrayList<Integer> getPremiums() {
        int premium;
        ArrayList<Integer> mpremiums = new ArrayList<Integer>();
        mDataBase = this.getReadableDatabase();
        Cursor cursor = mDataBase
                .rawQuery("select premium from pageinfo group by pid order by viewid ASC",
                        null);
        while (cursor.moveToNext()) {
            premium = cursor.getInt(0);
            mpremiums.add(premium);
        }
        cursor.close();
        mDataBase.close();
        return mpremiums;
    }

    public ArrayList<String> getCategoryId() {

        String category;
        ArrayList<String> mcategories = new ArrayList<String>();
        mDataBase = this.getReadableDatabase();
        Cursor cursor = mDataBase
                .rawQuery("select pid from pageinfo group by pid order by viewid ASC",
                        null);
        while (cursor.moveToNext()) {

            category = cursor.getString(0);
            mcategories.add(category);
        }
        cursor.close();
        mDataBase.close();
        return mcategories;
    }

    public ArrayList<String> getMessages(int pid) {

        String message;
        ArrayList<String> messages = new ArrayList<String>();
        mDataBase = this.getReadableDatabase();
        // pid is an int concatenated into the SQL, so only numbers can reach the query text.
        Cursor cursor = mDataBase.rawQuery("select message from messages where mid IN (SELECT mid from messagedetail where pid=" + pid + ")", null);

        while (cursor.moveToNext()) {

            message = cursor.getString(0);
            messages.add(message);
        }
        cursor.close();
        mDataBase.close();
        return messages;
    }
    public ArrayList<String> getLock(int pid) {

        String Locks;
        ArrayList<String> mlocks = new ArrayList<String>();
        mDataBase = this.getReadableDatabase();
        // These four pid-based queries share the same subquery filter but have no ORDER BY.
        Cursor cursor = mDataBase.rawQuery("select lock from messages where mid IN (SELECT mid from messagedetail where pid=" + pid + ")", null);

        while (cursor.moveToNext()) {

            Locks = cursor.getString(0);
            mlocks.add(Locks);
        }
        cursor.close();
        mDataBase.close();
        return mlocks;
    }


    public ArrayList<String> getMessageId(int pid) {

        String id;
        ArrayList<String> ids = new ArrayList<String>();
        mDataBase = this.getReadableDatabase();
        Cursor cursor = mDataBase.rawQuery("select mid from messages where mid IN(select mid from messagedetail where pid=" + pid + ")", null);

        while (cursor.moveToNext()) {

            id = cursor.getString(0);
            ids.add(id);
        }
        cursor.close();
        mDataBase.close();
        return ids;

    }

    public String getCategoryHead(int pid) {

        String title = null;
        mDataBase = this.getReadableDatabase();
        // The loop keeps the last matching title; with no match, the result is null.
        Cursor cursor = mDataBase.rawQuery("select title from pageinfo where pid=" + pid, null);

        while (cursor.moveToNext()) {

            title = cursor.getString(0);
        }
        cursor.close();
        mDataBase.close();
        return title;
    }

    public ArrayList<String> getFavorite(int pid) {

        String favourite;
        ArrayList<String> favourites = new ArrayList<String>();
        mDataBase = this.getReadableDatabase();
        Cursor cursor = mDataBase.rawQuery("select favourite from messages where mid IN(select mid from messagedetail where pid=" + pid + ")", null);

        while (cursor.moveToNext()) {

            favourite = cursor.getString(0);
            favourites.add(favourite);
        }
        cursor.close();
        mDataBase.close();
        return favourites;
    }

    public boolean updateFavorite(int fav, int lastM) {

        try {
            ContentValues values = new ContentValues();
            values.put("favourite", fav);
            mDataBase = this.getWritableDatabase();
            // The update uses lastM as the mid, so a mid with no row updates 0 rows and the method
            // still returns true.
            int update = mDataBase.update("messages", values, "mid=" + lastM, null);
            Log.e("Update", "informationupdated " + update + " " + lastM + " " + fav);
            mDataBase.close();
            return true;
        } catch (Exception e) {

            Log.d("Update", e.toString());
            mDataBase.close();
            return false;
        }

    }

    public ArrayList<String> getMessages() {

        String message;
        ArrayList<String> messages = new ArrayList<String>();
        mDataBase = this.getReadableDatabase();
        // Returns only favourites, with the same filter as getMessageId and getFavorite, so the
        // three lists have equal length.
        Cursor cursor = mDataBase.rawQuery("select message from messages where favourite=1", null);

        while (cursor.moveToNext()) {

            message = cursor.getString(0);
            messages.add(message);
        }
        cursor.close();
        mDataBase.close();
        return messages;
    }

    public ArrayList<String> getMessageId() {

        String id;
        ArrayList<String> ids = new ArrayList<String>();
        mDataBase = this.getReadableDatabase();
        Cursor cursor = mDataBase.rawQuery("select mid from messages where favourite=1", null);

        while (cursor.moveToNext()) {

            id = cursor.getString(0);
            ids.add(id);
        }
        cursor.close();
        mDataBase.close();
        return ids;

    }

    public ArrayList<String> getFavorite() {

        String favourite;
        ArrayList<String> favourites = new ArrayList<String>();
        mDataBase = this.getReadableDatabase();
        // Each element is the favourite value of a favourite row, so the list holds one "1" per
        // favourite message.
        Cursor cursor = mDataBase.rawQuery("select favourite from messages where favourite=1", null);

        while (cursor.moveToNext()) {

            favourite = cursor.getString(0);
            favourites.add(favourite);
        }
        cursor.close();
        mDataBase.close();
        return favourites;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {

    }

    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int i, int i1) {

    }
}
