/*
 * Stores cache deletion times as text rows in one SQLite table. A single helper and a single open
 * database are held in static fields and shared by all instances. Each read or write first calls
 * openDB, which creates the helper on first use and reopens the database after closeDB, so the
 * methods work in any order. Failures are swallowed: reads return null, inserts do nothing and
 * updates report false.
 */
package alberen.sdk;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class CacheManager {
	
	public static final String KEY_ID = "_id";
	public static final String KEY_CACHE_DELETE_TIME = "cache_delete_time";
	private static final int DATABASE_VERSION = 6;

	public static final String KEY_ROWID = "_id";
	
	/**
	 * The file name carries AlberenConstants.ajv, so a different value opens a separate
	 * database.
	 */
	private static final String DATABASE_NAME = "cachedelete_database_v" + AlberenConstants.ajv;
	/**
	 * Includes the schema version, giving the table name cachedelete_6.
	 */
	private static final String DATABASE_TABLE = "cachedelete_" + DATABASE_VERSION;
	private static final String DATABASE_CREATE = "create table " + DATABASE_TABLE + " (_id integer primary key autoincrement, cache_delete_time text not null);";
	private final Context mCtx;
	private static DatabaseHelper mDbHelper=null;
	/**
	 * Shared by every instance; opened or reopened by openDB and closed by closeDB.
	 */
	private static SQLiteDatabase sqliteDB=null;
	

	/**
	 * The context is used only if this instance is the first to create the shared helper.
	 */
	public CacheManager(Context ctx) {
		this.mCtx = ctx;
	}

	public static void closeDB() {
        try {
			if(sqliteDB!=null) {
				if(sqliteDB.isOpen()) {
					sqliteDB.close();
				}
			}
		} catch (Exception e) {
			DebugTrack.SendExceptionReport(e.toString(), "closeDB()", "", "", "", "", "CacheManager", 0);
		}
	}
	
	public Cursor getFromCache() {
		Cursor mCursor = null;
		
		try {
			openDB();
			// A distinct query over all rows with no filter or order. The caller owns the returned
			// cursor and must close it, and gets null if opening or the query failed.
			mCursor = sqliteDB.query(true, DATABASE_TABLE, new String[] {KEY_ID, KEY_CACHE_DELETE_TIME}, null, null, null, null, null, null);
		} catch (Exception e) {}
		
		return mCursor;
	}
	
	public void insertIntoCache(String cachedeletetime) {
		try {
			openDB();
			ContentValues initialValues = new ContentValues();
			initialValues.put(KEY_CACHE_DELETE_TIME, cachedeletetime);
			if(sqliteDB!=null)
				sqliteDB.insert(DATABASE_TABLE, null, initialValues);
		}catch (Exception e) {}
	}
	
	public SQLiteDatabase openDB() throws SQLException{
		try {
			if(sqliteDB==null) {
				if(mDbHelper==null) {
					mDbHelper = new DatabaseHelper(mCtx);
				}
				sqliteDB = mDbHelper.getWritableDatabase();
			}
			else {
				if(!sqliteDB.isOpen()) {
					// After closeDB the handle is reopened through the existing helper, without
					// building a new helper.
					sqliteDB = mDbHelper.getWritableDatabase();
				}
			}
		} catch (Exception e) {}
		
		return sqliteDB;
	}
	
	// Always updates the row with _id 1; rowId only selects which value is written
	public boolean updateCacheDeleteTime(int rowId, String str) {
		boolean result = false;
		try {
			openDB();
			ContentValues args = new ContentValues();
			
			switch (rowId) {
			case 1:
				args.put(KEY_CACHE_DELETE_TIME, str);
				break;
			case 2:
				break;
			case 3:
				break;
				
			}
			
			if(sqliteDB!=null)
				result = sqliteDB.update(DATABASE_TABLE, args, KEY_ID + "=" + 1, null) > 0;
		} catch (Exception e) {}
		return result;
	}
	
	private static class DatabaseHelper extends SQLiteOpenHelper {

		DatabaseHelper(Context context) {
			super(context, DATABASE_NAME, null, DATABASE_VERSION);
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
			try {
				// Runs only when the database file is first created.
				db.execSQL(DATABASE_CREATE);
			} catch (Exception e) {
				DebugTrack.SendExceptionReport(e.toString(), "onCreate()", "", "", "", "", "CacheManager", 0);
			}
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {}

	}
}
