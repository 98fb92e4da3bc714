package com.app.util;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The SDK's SQLite database: tbl_transaction holds the offer-wall transactions taken and not yet
 * paid out. Its columns are read by index: 0 _id, 1 t_id, 2 points, 3 type, 4 app_install_type,
 * 5 package_name, 6 status. The int argument of the table calls is the callers' and is unused.
 */
public class DataBase {

	static final String DATABASE_NAME = "tellalin.db";
	static final int DATABASE_VERSION = 1;

	private final Helper helper;
	private SQLiteDatabase db;

	public DataBase(Context context) {
		helper = new Helper(context);
	}

	public void open() {
		db = helper.getWritableDatabase();
	}

	public void close() {
		helper.close();
	}

	public Cursor fetchAllAlerts(String table, int unused) {
		return db.query(table, null, null, null, null, null, "_id");
	}

	public Cursor fetchAlert(String table, int unused, String where) {
		return db.query(table, null, where, null, null, null, "_id");
	}

	public long insertAlert(String table, ContentValues values) {
		return db.insert(table, null, values);
	}

	public boolean deleteAlert(String table, int unused, int rowId) {
		return db.delete(table, "_id=?", new String[] { String.valueOf(rowId) }) > 0;
	}

	/** Sets the status of the rows that where selects; opens and closes the database itself. */
	public int updateStatus(DataBase database, String table, int unused, String where,
			String status, Context context) {
		database.open();
		try {
			ContentValues values = new ContentValues();
			values.put("status", status);
			return database.db.update(table, values, where, null);
		} finally {
			database.close();
		}
	}

	private static class Helper extends SQLiteOpenHelper {

		Helper(Context context) {
			super(context, DATABASE_NAME, null, DATABASE_VERSION);
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
			db.execSQL("CREATE TABLE tbl_transaction (_id INTEGER PRIMARY KEY AUTOINCREMENT, "
					+ "t_id TEXT, points TEXT, type TEXT, app_install_type TEXT, "
					+ "package_name TEXT, status TEXT)");
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		}
	}
}
