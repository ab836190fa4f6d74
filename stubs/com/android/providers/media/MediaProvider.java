package com.android.providers.media;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;

import java.net.URLConnection;

/**
 * Stand-in for the device's media store, which does not exist under Robolectric. A run registers
 * it with Robolectric.setupContentProvider(MediaProvider.class, "media") and puts rows in with
 * ContentResolver.insert, as the media scanner would. Video and audio rows live in their own
 * SQLite tables, chosen by the URI path (content://media/external/video/media, .../audio/media);
 * a URI ending in a number names that single row, whose type getType tells from its file name.
 */
public class MediaProvider extends ContentProvider {
	private static final String COLUMNS = " (_id INTEGER PRIMARY KEY AUTOINCREMENT, _data TEXT,"
			+ " _display_name TEXT, title TEXT, _size INTEGER, duration INTEGER, date_added INTEGER,"
			+ " datetaken INTEGER, album TEXT, artist TEXT)";

	private SQLiteOpenHelper helper;

	@Override
	public boolean onCreate() {
		helper = new SQLiteOpenHelper(getContext(), null, null, 1) {
			@Override
			public void onCreate(SQLiteDatabase db) {
				db.execSQL("CREATE TABLE video" + COLUMNS);
				db.execSQL("CREATE TABLE audio" + COLUMNS);
			}

			@Override
			public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			}
		};
		return true;
	}

	private static String table(Uri uri) {
		return uri.getPathSegments().contains("audio") ? "audio" : "video";
	}

	private static boolean single(Uri uri) {
		return uri.getLastPathSegment().matches("\\d+");
	}

	private static String selection(Uri uri, String selection) {
		return single(uri) ? DatabaseUtils.concatenateWhere(selection, "_id = ?") : selection;
	}

	private static String[] args(Uri uri, String[] selectionArgs) {
		return single(uri) ? DatabaseUtils.appendSelectionArgs(selectionArgs,
				new String[] { uri.getLastPathSegment() }) : selectionArgs;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
			String sortOrder) {
		return helper.getReadableDatabase().query(table(uri), projection, selection(uri, selection),
				args(uri, selectionArgs), null, null, sortOrder);
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		return ContentUris.withAppendedId(uri, helper.getWritableDatabase().insert(table(uri), null, values));
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		return helper.getWritableDatabase().delete(table(uri), selection(uri, selection),
				args(uri, selectionArgs));
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		return 0;
	}

	@Override
	public String getType(Uri uri) {
		if (!single(uri)) {
			return null;
		}
		Cursor row = query(uri, new String[] { "_data" }, null, null, null);
		try {
			return row.moveToFirst() ? URLConnection.guessContentTypeFromName(row.getString(0)) : null;
		} finally {
			row.close();
		}
	}
}
