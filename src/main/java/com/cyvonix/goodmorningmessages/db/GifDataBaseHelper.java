/*
 * Keeps a prebuilt SQLite file, shipped as the asset gmgif.db, in the app's databases directory,
 * and answers the app's message, category and GIF queries from it. createDataBase first calls
 * checkDataBase, which reads the favorite ids out of any existing file and then deletes that file.
 * It then copies the asset over the empty file, and finally marks those saved ids as favorites
 * again in the fresh copy. Each query method opens the database through the helper, reads every
 * cursor row into a list and closes the database before returning. Many of these methods come in
 * groups that select different columns from the same rows, so their lists line up by index.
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

public class GifDataBaseHelper extends SQLiteOpenHelper {

	private static final String TAG = "DataBaseHelper";
	/**
	 * Static, so every instance shares it. Each constructor call overwrites it with the databases
	 * directory, ending in a slash, and the file path is always DB_PATH + DB_NAME.
	 */
	private static String DB_PATH="";

	private static final String DB_NAME = "gmgif.db";

	/**
	 * Reassigned by almost every method, and each of those methods closes it before returning, so
	 * it rarely stays open between calls; openDataBase is the exception.
	 */
	private SQLiteDatabase mDataBase; 

	private final Context mContext;
	
	/**
	 * Message ids marked favorite in the previous copy, kept as strings; checkDataBase fills it
	 * and createDataBase writes it back.
	 */
	private ArrayList<String> mid;
	/**
	 * Same as mid, but for gid values of favorite rows in the newgifs table.
	 */
	private ArrayList<String> newGid;
	
	/**
	 * Constructor
	 * Takes and keeps a reference of the passed context in order to access to the application assets and resources.
	 * @param context
	 */
	public GifDataBaseHelper(Context context) {
		// Version 1, together with the empty onCreate and onUpgrade, means the helper never builds
		// or migrates a schema; every table comes from the copied asset file.
		super(context, DB_NAME, null, 1);
		this.mContext = context;
        
		
		// API 17 and later take the directory from ApplicationInfo; older releases use the fixed
		// /data/data/<package>/databases/ layout.
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1){
	        DB_PATH = context.getApplicationInfo().dataDir + "/databases/";
	     }
	     else
	     {
	    	DB_PATH = "/data/data/" + context.getPackageName() + "/databases/";
	     }
		
    }	

  /**
	 * Creates a empty database on the system and rewrites it with your own database.
	 * */
	public void createDataBase() throws IOException{

		
		// checkDataBase deletes the file, so this is false whenever the delete succeeds; the copy
		// is skipped only when the old file could not be removed.
		boolean dbExist = checkDataBase();
		
		if(dbExist){
			//do nothing - database already exist
		}else{
			//By calling this method and empty database will be created into the default system path
			//of your application so we are gonna be able to overwrite that database with our database.
			try {
				// Opening through the helper creates the databases directory and an empty file at
				// the target path, so FileOutputStream in copyDataBase has somewhere to write;
				// closing it first lets the copy overwrite the file.
				this.getReadableDatabase();
				this.close();
			} catch (Exception e) {

			}
			try {
				copyDataBase();
					Log.e(TAG, "createDatabase database created");
				} catch (IOException e) {
					// The IOException is rethrown as an Error, which is unchecked, so a caller
					// catching IOException from this method will not see it.
					throw new Error("ErrorCopyingDataBase   "+e.getMessage());
				}
			
			try {
				 // Reopened after the copy so that favorites saved from the old file are applied
				 // to the new tables.
				 mDataBase=getWritableDatabase();
				
				// Each saved id sets favorite=1 on its row; an id absent from the new copy matches
				// no rows and changes nothing, and a failing update is skipped so the remaining
				// ids are still applied.
				for (int i = 0; i < mid.size(); i++) {
						ContentValues contentValues = new ContentValues();
						contentValues.put("favorite", 1);
						try {
							// The where clause is built by concatenation, e.g. id "42" gives
							// messageid=42.
							mDataBase.update("messages", contentValues, "messageid="+mid.get(i), null);
							
						} catch (Exception e) {
							
						}
				}
					
				// Same reapply step for newgifs, keyed by gid instead of messageid.
				for (int i = 0; i < newGid.size(); i++) {
					ContentValues contentValues = new ContentValues();
					contentValues.put("favorite", 1);
					try {
						mDataBase.update("newgifs", contentValues, "gid="+newGid.get(i), null);
					} catch (Exception e) {
						
					}
			    }
	
				
				mDataBase.close();
				
				
			} catch (Exception e) {
				
			}
		}	

	}

	/**
	 * Saves the favorite ids of an existing database, then deletes the file so that a fresh copy is made.
	 * @return true if the file still exists after the delete, false if it doesn't
	 */
	private boolean checkDataBase(){
			// Same path the constructor computed, so the helper's file and this File object refer
			// to one location.
			File file = new File ( DB_PATH + DB_NAME );
			
			// Favorites are read only when a previous copy exists.
			if ( file.exists()){
				
	try {
	// Reset on each call, so ids from an earlier run are not carried over.
	mid = new ArrayList<String>();
		mDataBase = getReadableDatabase();
		String query="select messageid from messages where favorite=1";
		
		try {
			// Any failure in the query or cursor is swallowed, leaving mid with whatever rows were
			// read up to that point.
			Cursor cursor = mDataBase.rawQuery(query, null);
			while(cursor.moveToNext()){
				String favoriteId= cursor.getString(0);
				mid.add(favoriteId);
			  }
			
			cursor.close();
		} catch (Exception e) {
		}
		
	 // Closed before the second read so each getReadableDatabase call starts from a closed handle.
	 mDataBase.close();
	
   }
   catch(Exception e){}
	
	try {
		// The newgifs read has its own try block, so a failure in the messages read does not stop
		// it.
		newGid = new ArrayList<String>();
		
		mDataBase = getReadableDatabase();
		String query="select gid from newgifs where favorite=1";
		
		try {
			Cursor cursor = mDataBase.rawQuery(query, null);
			while(cursor.moveToNext()){
				String favoriteGid= cursor.getString(0);
				newGid.add(favoriteGid);
			  }
			
			cursor.close();
		} catch (Exception e) {
		}
		
	 mDataBase.close();
	
			 } 
			catch(Exception e){}
			}
			// The delete runs even when no file existed. The result then reports whether it is
			// still there: a successful delete returns false, and createDataBase copies the asset.
			file.delete();
			return file.exists();
	}

	/**
	 * Copies your database from your local assets-folder to the just created empty database in the
	 * system folder, from where it can be accessed and handled.
	 * This is done by transfering bytestream.
	 * */
	private void copyDataBase() throws IOException{

		//Open your local db as the input stream
		InputStream myInput = mContext.getAssets().open(DB_NAME);

		// Path to the just created empty db
		String outFileName = DB_PATH + DB_NAME;

		//Open the empty db as the output stream
		OutputStream myOutput = new FileOutputStream(outFileName);

		//transfer bytes from the inputfile to the outputfile
		byte[] buffer = new byte[2048];
		int length;
		// read returns -1 at end of stream, and the > 0 test ends the loop there; each pass writes
		// only the length bytes actually read into the 2048-byte buffer.
		while ((length = myInput.read(buffer))>0){
			myOutput.write(buffer, 0, length);
		}

		//Close the streams
		myInput.close();
		// Flushed and closed after the input, so the copied file is complete before anything
		// reopens it.
		myOutput.flush();
		myOutput.close();
		

	}

	/**
	 * Opens the file directly rather than through the helper, read-write, and leaves it open in
	 * mDataBase until close() is called.
	 */
	public boolean openDataBase() throws SQLException{
		
		
		//Open the database
        String myPath = DB_PATH + DB_NAME;
    	// A failure to open is thrown as SQLException rather than returning false.
    	mDataBase = SQLiteDatabase.openDatabase(myPath, null, SQLiteDatabase.OPEN_READWRITE);
    	return mDataBase != null;
	}


	/**
	 * Closes the directly opened handle as well as the helper's own connection.
	 */
	@Override
	public synchronized void close() {
		if(mDataBase != null)
		    mDataBase.close();
		super.close();
	}
	/**
	 * Left empty because the schema arrives ready-made in the asset copy.
	 */
	@Override
	public void onCreate(SQLiteDatabase db) {}


	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {	
	}
	public ArrayList<String> getAllSubCategories() {
		// Returns names ordered by subcategoryid. Its index matches getAllSubCategoriesCount only
		// when every pageinfo subcategory has at least one messagedetail row, because the count
		// query has no row for empty subcategories.
		ArrayList<String> nameList = new ArrayList<String>();
		mDataBase = getReadableDatabase();
		String NAME_QUERY = "select subcategoryname, subcategoryid from pageinfo order by subcategoryid ASC";
		 Cursor cursor = mDataBase.rawQuery(NAME_QUERY, null);
		 while (cursor.moveToNext()) {
			 String name = cursor.getString(0);
			 nameList.add(name);
		 }
		 cursor.close();
		 mDataBase.close();
	return nameList;
	}
	public ArrayList<String> getAllSubCategoriesCount() {
		// The count column is read as a string, e.g. 12 becomes "12".
		ArrayList<String> countList = new ArrayList<String>();
		mDataBase = getReadableDatabase();
		String COUNT_QUERY = "select count(messageid), subcategoryid from messagedetail GROUP by subcategoryid ORDER by subcategoryid ASC";
		 Cursor cursor = mDataBase.rawQuery(COUNT_QUERY, null);
		 while (cursor.moveToNext()) {
			 String count = cursor.getString(0);
			 countList.add(count);
		 }
		 cursor.close();
		 mDataBase.close();
	return countList;
	}
	
	
// Method to get ID from subcategoryname into messages 
	 public int getSubCategoryId(String namecat) {
	 	// Stays 0 when no row has the name, and becomes the last row read when several share it;
	 	// the name is bound as a parameter, not concatenated.
	 	int id = 0; 
	 	mDataBase = getReadableDatabase();
	 	String CATID_QUERY = "select subcategoryid from pageinfo where subcategoryname = ?";
	 	Cursor catid = mDataBase.rawQuery(CATID_QUERY, new String[] { namecat });
	 	while (catid.moveToNext()) {
	 		 id = catid.getInt(0);
	 	}
	 	catid.close();
	 	mDataBase.close();
	 	return id;
	 }
	
//method to get message(text) from sub-category on the basis of sub category id	
	public ArrayList<String> getAllGifText(int cat) {
		// This, getAllGifID and getAllFavoriteGif run the same join and filter on subcategory id,
		// differing only in the selected column (text, id or favorite flag).
		ArrayList<String> messagesList = new ArrayList<String>();
		mDataBase = getReadableDatabase();
		String MESSAGE_QUERY = "select m.message from messages m, " +
				"messagedetail d where m.messageid=d.messageid and d.subcategoryid = " + cat;
		 Cursor messages = mDataBase.rawQuery(MESSAGE_QUERY, null);
		 while (messages.moveToNext()) {
			 String message = messages.getString(0);
			 messagesList.add(message);
		 }
		 messages.close();
		 mDataBase.close();
	return messagesList;
	}

	public ArrayList<Integer> getAllGifID(int cat) {
		ArrayList<Integer> messagesIDList = new ArrayList<Integer>();
		mDataBase = getReadableDatabase();
		String MESSAGE_ID_QUERY = "select m.messageid from messages m, " +
				"messagedetail d where m.messageid=d.messageid and d.subcategoryid = " + cat;
		 Cursor messages = mDataBase.rawQuery(MESSAGE_ID_QUERY, null);
		 while (messages.moveToNext()) {
			 int message = messages.getInt(0);
			 messagesIDList.add(message);
		 }
		 messages.close();
		 mDataBase.close();
	return messagesIDList;
	}

	public ArrayList<Integer> getAllFavoriteGif(int cat) {
		// Each entry is the favorite column of one joined row, e.g. 1 for a marked message and 0
		// for an unmarked one.
		ArrayList<Integer> messagesFavoriteList = new ArrayList<Integer>();
		mDataBase = getReadableDatabase();
		String FAVORITE_QUERY = "select m.favorite from messages m, messagedetail d where " +
				"m.messageid=d.messageid and d.subcategoryid = " + cat;
		 Cursor messages = mDataBase.rawQuery(FAVORITE_QUERY, null);
		 while (messages.moveToNext()) {
			 int favorite = messages.getInt(0);
			 messagesFavoriteList.add(favorite);
		 }
		 messages.close();
		 mDataBase.close();
	return messagesFavoriteList;
	}
	
	public String getCategoryIdForURL(int cat) {
		// Returns "" when no pageinfo row matches, and the last row's value when several do;
		// getURL below follows the same rule.
		String id = ""; 
		mDataBase = getReadableDatabase();
		String CATID_QUERY = "select categoryid from pageinfo where subcategoryid=" + cat;
		Cursor catid = mDataBase.rawQuery(CATID_QUERY, null);
		 while (catid.moveToNext()) {
			 id = catid.getString(0);
		 }
		 catid.close();
		 mDataBase.close();
	return id;
	}
	public String getURL(int cat) {
		String url = ""; 
		mDataBase = getReadableDatabase();
		String URL_QUERY = "select url from pageinfo where subcategoryid=" +cat; 
		Cursor cursor = mDataBase.rawQuery(URL_QUERY, null);
		 while (cursor.moveToNext()) {
			 url = cursor.getString(0);
		 }
		 cursor.close();
		 mDataBase.close();
	return url;
	}
	
	public boolean updateFavorite(int fav , int mid) {
		// Writes fav as given, e.g. 0 to clear or 1 to mark, to the messages row whose messageid
		// equals mid.
		try {
			
			ContentValues contentValues = new ContentValues();
			contentValues.put("favorite", fav);
			mDataBase = getWritableDatabase();
			// value is the number of rows changed; it is only logged, so true is returned even
			// when no row matched.
			int value =	mDataBase.update("messages", contentValues, "messageid=" + mid, null);
			Log.e("Update", "informationupdated " + value +" " + mid + " "+ fav);
			mDataBase.close();
			return true;
		} catch (Exception e) {
			Log.d("Update", e.toString());
			mDataBase.close();
			return false;
		}
	}
	
	public ArrayList<Integer> getLoveGifIDs() {
		// Reads every lovegifs row with no filter; getLoveFavorite reads the favorite column from
		// the same table.
		ArrayList<Integer> messagesIDList = new ArrayList<Integer>();
		mDataBase = getReadableDatabase();
		String MESSAGE_ID_QUERY = "select gid from lovegifs";
		 Cursor messages = mDataBase.rawQuery(MESSAGE_ID_QUERY, null);
		 while (messages.moveToNext()) {
			 int message = messages.getInt(0);
			 messagesIDList.add(message);
		 }
		 messages.close();
		 mDataBase.close();
	return messagesIDList;
	}
	public ArrayList<Integer> getLoveFavorite() {
		ArrayList<Integer> messagesFavoriteList = new ArrayList<Integer>();
		mDataBase = getReadableDatabase();
		String FAVORITE_QUERY = "select favorite from lovegifs";
		 Cursor messages = mDataBase.rawQuery(FAVORITE_QUERY, null);
		 while (messages.moveToNext()) {
			 int favorite = messages.getInt(0);
			 messagesFavoriteList.add(favorite);
		 }
		 messages.close();
		 mDataBase.close();
	return messagesFavoriteList;
	}
	public ArrayList<Integer> getnewLock() {
		// One lock value per newgifs row, in the table's own order.
		ArrayList<Integer> locktype = new ArrayList<Integer>();
		mDataBase = getReadableDatabase();
		String LOCK_QUERY = "select lock from newgifs";
		 Cursor lock = mDataBase.rawQuery(LOCK_QUERY, null);
		 while (lock.moveToNext()) {
			 int lockInt = lock.getInt(0);
			 locktype.add(lockInt);
		 }
		 lock.close();
		 mDataBase.close();
	return locktype;
	}
	public boolean updateNewFavorite(int fav , int mid) {
		// Same as updateFavorite but keyed by gid in newgifs; these are the rows whose favorites
		// checkDataBase saves into newGid.
		try {
			
			ContentValues contentValues = new ContentValues();
			contentValues.put("favorite", fav);
			mDataBase = getWritableDatabase();
			int value =	mDataBase.update("newgifs", contentValues, "gid=" + mid, null);
			Log.e("Update", "informationupdated " + value +" " + mid + " "+ fav);
			mDataBase.close();
			return true;
		} catch (Exception e) {
			Log.d("Update", e.toString());
			mDataBase.close();
			return false;
		}
	}
		
		public ArrayList<String> getAllFavoriteGifText() {
			// The three favorite queries below all filter favorite = 1 and sort by messageid, so
			// they align: favorites 3 and 7 give texts [t3, t7], ids [3, 7] and flags [1, 1].
			ArrayList<String> messagesList = new ArrayList<String>();
			mDataBase = getReadableDatabase();
			String MESSAGE_QUERY = "select message from messages where favorite = 1 ORDER BY messageid";
			 Cursor messages = mDataBase.rawQuery(MESSAGE_QUERY, null);
			 while (messages.moveToNext()) {
				 String message = messages.getString(0);
				 messagesList.add(message);
			 }
			 messages.close();
			 mDataBase.close();
		return messagesList;
		}
		public ArrayList<Integer> getAllFavoriteGifID() {
			ArrayList<Integer> messagesIDList = new ArrayList<Integer>();
			mDataBase = getReadableDatabase();
			String MESSAGE_ID_QUERY = "select messageid from messages where favorite = 1 ORDER BY messageid";
			 Cursor messages = mDataBase.rawQuery(MESSAGE_ID_QUERY, null);
			 while (messages.moveToNext()) {
				 int message = messages.getInt(0);
				 messagesIDList.add(message);
			 }
			 messages.close();
			 mDataBase.close();
		return messagesIDList;
		}
		public ArrayList<Integer> getAllFavoriteGifF() {
			// Since the filter is favorite = 1, every element is 1 and the size equals the number
			// of favorite messages.
			ArrayList<Integer> FavoriteList = new ArrayList<Integer>();
			mDataBase = getReadableDatabase();
			String FAVORITE_QUERY = "select favorite from messages where favorite = 1 ORDER BY messageid";
			 Cursor messages = mDataBase.rawQuery(FAVORITE_QUERY, null);
			 while (messages.moveToNext()) {
				 int favorite = messages.getInt(0);
				 FavoriteList.add(favorite);
			 }
			 messages.close();
			 mDataBase.close();
		return FavoriteList;
		}
		
		public ArrayList<String> getAllFavoriteURL() {
			// Joins through messagedetail and pageinfo, so a favorite message yields one URL per
			// matching detail row. The list matches the favorite id list by index only when each
			// favorite message has exactly one detail row.
			ArrayList<String> messagesURLList = new ArrayList<String>();
			mDataBase = getReadableDatabase();
			String URL_QUERY = "SELECT p.url from pageinfo p, messagedetail d, messages m \n" + 
					"WHERE m.messageid=d.messageid AND d.subcategoryid=p.subcategoryid AND m.favorite=1 ORDER BY m.messageid";
			 Cursor messages = mDataBase.rawQuery(URL_QUERY, null);
			 while (messages.moveToNext()) {
				 String url = messages.getString(0);
				 messagesURLList.add(url);
			 }
			 messages.close();
			 mDataBase.close();
		return messagesURLList;
		}
		
		public ArrayList<String> getCategoryIdForFavoriteURL() {
			// Same join and order as getAllFavoriteURL, returning the categoryid for each favorite
			// in the same position.
			ArrayList<String> CatIdURLList = new ArrayList<String>();
			mDataBase = getReadableDatabase();
			String ID_QUERY = "SELECT p.categoryid from pageinfo p, messagedetail d, messages m \n" + 
					"WHERE m.messageid=d.messageid AND d.subcategoryid=p.subcategoryid AND m.favorite=1 ORDER BY m.messageid";
			 Cursor messages = mDataBase.rawQuery(ID_QUERY, null);
			 while (messages.moveToNext()) {
				 String categoryId = messages.getString(0);
				 CatIdURLList.add(categoryId);
			 }
			 messages.close();
			 mDataBase.close();
		return CatIdURLList;
		}
		

	//----------------------------------------------------------------------------
	// Love gifs
		public ArrayList<Integer> getFavoriteLoveGifIDs() {
			// Only marked lovegifs rows; getFavoriteLoveFavorite returns the matching flags, all
			// equal to 1.
			ArrayList<Integer> messagesIDList = new ArrayList<Integer>();
			mDataBase = getReadableDatabase();
			String MESSAGE_ID_QUERY = "select gid from lovegifs where favorite = 1";
			 Cursor messages = mDataBase.rawQuery(MESSAGE_ID_QUERY, null);
			 while (messages.moveToNext()) {
				 int message = messages.getInt(0);
				 messagesIDList.add(message);
			 }
			 messages.close();
			 mDataBase.close();
		return messagesIDList;
		}
		public ArrayList<Integer> getFavoriteLoveFavorite() {
			ArrayList<Integer> messagesFavoriteList = new ArrayList<Integer>();
			mDataBase = getReadableDatabase();
			String FAVORITE_QUERY = "select favorite from lovegifs where favorite = 1";
			 Cursor messages = mDataBase.rawQuery(FAVORITE_QUERY, null);
			 while (messages.moveToNext()) {
				 int favorite = messages.getInt(0);
				 messagesFavoriteList.add(favorite);
			 }
			 messages.close();
			 mDataBase.close();
		return messagesFavoriteList;
		}

		
		//--------------------------------------------   New Gif
		
		public ArrayList<Integer> GetAllGifCatIDs() {
			// Ordered by viewid, like GetAllGifNew, so position i in both lists describes the same
			// newgifscatdetail row.
			ArrayList<Integer> CatIds = new ArrayList<Integer>();
			mDataBase = getReadableDatabase();
			String CATID_QUERY = "SELECT subcatid from newgifscatdetail ORDER by viewid";
			 Cursor cursor = mDataBase.rawQuery(CATID_QUERY, null);
			 while (cursor.moveToNext()) {
				 int catId = cursor.getInt(0);
				 CatIds.add(catId);
			 }
			 cursor.close();
			 mDataBase.close();
		return CatIds;
		}
		public ArrayList<Integer> GetAllGifNew() {
			ArrayList<Integer> NewCat = new ArrayList<Integer>();
			mDataBase = getReadableDatabase();
			String NEW_QUERY = "SELECT new from newgifscatdetail ORDER by viewid";
			 Cursor cursor = mDataBase.rawQuery(NEW_QUERY, null);
			 while (cursor.moveToNext()) {
				 int isNew = cursor.getInt(0);
				 NewCat.add(isNew);
			 }
			 cursor.close();
			 mDataBase.close();
		return NewCat;
		}
		public ArrayList<String> GetOldGifCatText(int catId) {
			// Looks the name up in pageinfo by subcategoryid, while GetNewGifCatText looks it up
			// in newgifscat by catid. An empty list means no match.
			ArrayList<String> Oldtitle = new ArrayList<String>();
			mDataBase = getReadableDatabase();
			String CAT_QUERY = "select subcategoryname from pageinfo WHERE subcategoryid = " + catId;
			 Cursor cursor = mDataBase.rawQuery(CAT_QUERY, null);
			 while (cursor.moveToNext()) {
				 String oldtitle = cursor.getString(0);
				 Oldtitle.add(oldtitle);
			 }
			 cursor.close();
			 mDataBase.close();
		return Oldtitle;
		}
		
		public ArrayList<String> GetNewGifCatText(int catId) {
			ArrayList<String> messagesList = new ArrayList<String>();
			mDataBase = getReadableDatabase();
			String CAT_QUERY = "select catname from newgifscat WHERE catid = " + catId;
			 Cursor cursor = mDataBase.rawQuery(CAT_QUERY, null);
			 while (cursor.moveToNext()) {
				 String catName = cursor.getString(0);
				 messagesList.add(catName);
				 
			 }
			 cursor.close();
			 mDataBase.close();
		return messagesList;
		}
		// Method to get the category id from its name in newgifscat
		 public int GetNewGifCategoryId(String namecat) {
		 	// Returns 0 when catname matches nothing, otherwise the catid of the last matching
		 	// row.
		 	int id = 0; 
		 	mDataBase = getReadableDatabase();
		 	String CATID_QUERY = "select catid from newgifscat where catname = ?";
		 	Cursor catid = mDataBase.rawQuery(CATID_QUERY, new String[] { namecat });
		 	while (catid.moveToNext()) {
		 		 id = catid.getInt(0);
		 		 
		 	}
		 	
		 	catid.close();
		 	mDataBase.close();
		 	return id;
		 }
		//Get new gif ids
		 public ArrayList<Integer> GetNewGifIDs(int cat) {
				// GetNewGifIDs and GetNewFavorite share the join through newgifsdetails on catid,
				// returning gid and favorite for the same rows.
				ArrayList<Integer> messagesIDList = new ArrayList<Integer>();
				mDataBase = getReadableDatabase();
				String MESSAGE_ID_QUERY = "select m.gid from newgifs m, " +
						"newgifsdetails d where m.gid=d.gid and d.catid = " + cat;
				 Cursor messages = mDataBase.rawQuery(MESSAGE_ID_QUERY, null);
				 while (messages.moveToNext()) {
					 int message = messages.getInt(0);
					 messagesIDList.add(message);
				 }
				 messages.close();
				 mDataBase.close();
			return messagesIDList;
			}
		 public ArrayList<Integer> GetNewFavorite(int cat) {
				ArrayList<Integer> FavoriteList = new ArrayList<Integer>();
				mDataBase = getReadableDatabase();
				String FAVORITE_QUERY = "select m.favorite from newgifs m, " +
						"newgifsdetails d where m.gid=d.gid and d.catid = " + cat;
				 Cursor messages = mDataBase.rawQuery(FAVORITE_QUERY, null);
				 while (messages.moveToNext()) {
					 int favorite = messages.getInt(0);
					 FavoriteList.add(favorite);
				 }
				 messages.close();
				 mDataBase.close();
			return FavoriteList;
			}
		//-----NEW GIF IDS AND FAVORITE
		 

		 public ArrayList<Integer> GetFavoriteNewGifIDs() {
				// Only newgifs rows with favorite = 1. GetFavoriteNewFavorite selects the flag for
				// the same filter, so its list has the same length and holds only 1s.
				ArrayList<Integer> messagesIDList = new ArrayList<Integer>();
				mDataBase = getReadableDatabase();
				String MESSAGE_ID_QUERY = "select gid from newgifs where favorite = 1";
				 Cursor messages = mDataBase.rawQuery(MESSAGE_ID_QUERY, null);
				 while (messages.moveToNext()) {
					 int message = messages.getInt(0);
					 messagesIDList.add(message);
				 }
				 messages.close();
				 mDataBase.close();
			return messagesIDList;
			}
			
			public ArrayList<Integer> GetFavoriteNewFavorite() {
				ArrayList<Integer> messagesFavoriteList = new ArrayList<Integer>();
				mDataBase = getReadableDatabase();
				String FAVORITE_QUERY = "select favorite from newgifs where favorite = 1";
				 Cursor messages = mDataBase.rawQuery(FAVORITE_QUERY, null);
				 while (messages.moveToNext()) {
					 int favorite = messages.getInt(0);
					 messagesFavoriteList.add(favorite);
				 }
				 messages.close();
				 mDataBase.close();
			return messagesFavoriteList;
			}


 }
