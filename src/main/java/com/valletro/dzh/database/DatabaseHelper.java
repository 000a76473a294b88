/*
 * Reads three single-column tables of stock codes from a local SQLite file into static arrays when
 * an instance is constructed. Each table is read in _id order, so the arrays keep insertion order.
 * The statics are reset first, so a failure leaves the defaults rather than values from an earlier
 * instance.
 */
package com.valletro.dzh.database;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;

import com.valletro.dzh.MWinner;

import java.util.ArrayList;
import java.util.List;

/**
 * The old app's database "mwinner.db" (last stock code, watch list, recent stocks). Making one
 * reads the tables into the static fields, from which the login moves them into the settings.
 */
public class DatabaseHelper extends SQLiteOpenHelper {

	/** The last stock code shown, -1 if none. */
	public static int lastStockCode = -1;
	/** The watch list's stock codes, in list order. */
	public static String[] watchListCodes = new String[0];
	/** The recent stocks' codes, in list order. */
	public static String[] recentCodes = new String[0];

	public DatabaseHelper(MWinner application) {
		super(application, "mwinner.db", null, 1);
		lastStockCode = -1;
		watchListCodes = new String[0];
		recentCodes = new String[0];
		try {
			// If the file does not exist yet, SQLiteOpenHelper creates it and runs onCreate, so
			// the reads find three empty tables and every array stays empty.
			SQLiteDatabase db = getReadableDatabase();
			String[] last = readCodes(db, "last_stock");
			if (last.length > 0) {
				// Only the first row counts, and its text is trimmed before parsing.
				lastStockCode = Integer.parseInt(last[0].trim());
			}
			watchListCodes = readCodes(db, "watch_list");
			recentCodes = readCodes(db, "recent_stocks");
		} catch (SQLiteException e) {
			// no old database to move
		} catch (NumberFormatException e) {
			// no valid last stock code
		}
	}

	private static String[] readCodes(SQLiteDatabase db, String table) {
		List<String> codes = new ArrayList<String>();
		Cursor cursor = db.query(table, new String[] { "code" }, null, null, null, null, "_id");
		try {
			while (cursor.moveToNext()) {
				codes.add(cursor.getString(0));
			}
		} finally {
			// Closed in finally so the cursor is released even if reading a row throws.
			cursor.close();
		}
		return codes.toArray(new String[codes.size()]);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE last_stock (_id INTEGER PRIMARY KEY AUTOINCREMENT, code TEXT)");
		db.execSQL("CREATE TABLE watch_list (_id INTEGER PRIMARY KEY AUTOINCREMENT, code TEXT)");
		db.execSQL("CREATE TABLE recent_stocks (_id INTEGER PRIMARY KEY AUTOINCREMENT, code TEXT)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}
}
