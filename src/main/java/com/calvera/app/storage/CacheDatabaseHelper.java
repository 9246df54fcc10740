/*
 * Disk cache that pairs a SQLite Entry table with object files in the app cache directory. Each
 * row maps an entry id to a file name and an expiry in epoch milliseconds, and the object itself
 * is written to that file via FileUtilsKt. getEntry returns the object only while the row has not
 * expired. storeEntry deletes any previous file and row before writing the new file and inserting,
 * and clearCache wipes both. SQLite errors are reported to DocumentLoader's event listener rather
 * than thrown.
 */
package com.calvera.app.storage;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;

import com.calvera.app.retrofit.loader.DocumentLoader;
import com.calvera.online.utils.FileUtilsKt;

import java.io.File;

public class CacheDatabaseHelper extends SQLiteOpenHelper {
	private static CacheDatabaseHelper instance;
	private final Context context;

	public CacheDatabaseHelper(Context context, String databaseName) {
		// Schema version 1 with an empty onUpgrade; the null factory selects default cursors.
		super(context, databaseName, null, 1);
		this.context = context;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE Entry (entry_id text NOT NULL PRIMARY KEY, entry_data text NOT NULL, entry_valid_till integer NOT NULL);");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}
	
	/**
	 * Varargs helper that just returns its arguments as an array, used for projections and
	 * selection arguments.
	 */
	private static String[] asArgs(String... values) {
		return values;
	}
	
	private File getCacheDirectory() {
		return context.getCacheDir();
	}
	
	/**
	 * Returns entry_data of the first matching row (limit 1), or null when no row matches; the
	 * cursor is closed on every path, including exceptions.
	 */
	private String queryEntryData(String selection, String[] args) {
		Cursor cursor = null;
		try {
			cursor = getWritableDatabase().query("Entry", asArgs("entry_data"),
					selection, args, null, null, null, "1");

			if (cursor.moveToFirst()) {
				return cursor.getString(cursor.getColumnIndexOrThrow("entry_data"));
			}
		}
		finally {
			if (cursor != null) {
				cursor.close();
			}
		}

		return null;
	}
	
	public static CacheDatabaseHelper getInstance() {
		if (instance == null) {
			synchronized (CacheDatabaseHelper.class) {
				if (instance == null) {
					// Uses DocumentLoader's context and the database file cache.db.
					instance = new CacheDatabaseHelper(DocumentLoader.getInstance().getContext(), "cache.db");
				}
			}
		}
		return instance;
	}
	
	public void clearCache() {
		try {
			getWritableDatabase().delete("Entry", null, null);
		}
		catch (SQLiteException ex) {
			DocumentLoader.EventListener listener = DocumentLoader.getInstance().getEventListener();
			if (listener != null) {
				listener.onFailure(ex);
			}			
		}
		// Runs even if the table delete failed, so cached files are removed regardless.
		FileUtilsKt.deleteRecursively(getCacheDirectory());
	}
	
	public Object getEntry(String entryId) {
		try {
			// The bound is inclusive: a row valid till 1000 is found at time 1000 but not at 1001.
			String fileName = queryEntryData("entry_id=? AND entry_valid_till>=?",
					asArgs(entryId, String.valueOf(System.currentTimeMillis())));

			if (!TextUtils.isEmpty(fileName)) {
				return FileUtilsKt.readObjectFile(new File(getCacheDirectory(), fileName));
			}
		}
		catch (SQLiteException ex) {
			DocumentLoader.EventListener listener = DocumentLoader.getInstance().getEventListener();
			if (listener != null) {
				listener.onFailure(ex);
			}	
		}
		
		return null;
	}
	
	public boolean putEntry(String entryId, Object entryData, long validTill) {
		// The entry id doubles as the file name.
		return storeEntry(entryId, entryId, entryData, validTill);
	}
	
	public boolean storeEntry(String entryId, String entryData, Object object, long validTill) {
		try {
			String fileName = queryEntryData("entry_id=?", asArgs(entryId));

			// Removing the old file and row first keeps the later insert from colliding with the
			// primary key.
			if (!TextUtils.isEmpty(fileName)) {
				FileUtilsKt.deleteRecursively(new File(getCacheDirectory(), fileName));
				getWritableDatabase().delete("Entry","entry_id=?", asArgs(entryId));
			}

			// The row is inserted only after the file write succeeds; the result is false if the
			// write fails or the insert returns -1.
			if (FileUtilsKt.writeObjectFile(new File(getCacheDirectory(), entryData), object)) {
				ContentValues values = new ContentValues();
				values.put("entry_id", entryId);
				values.put("entry_data", entryData);
				values.put("entry_valid_till", validTill);
				return getWritableDatabase().insert("Entry", null, values) != -1;
			}
		}
		catch (SQLiteException ex) {
			DocumentLoader.EventListener listener = DocumentLoader.getInstance().getEventListener();
			if (listener != null) {
				listener.onFailure(ex);
			}		
		}

		return false;
	}
}
