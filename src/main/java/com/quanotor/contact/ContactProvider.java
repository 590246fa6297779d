/*
 * Routes each URI through the UriMatcher to a table. query, update and delete get their WHERE from
 * where(). The database URI is handled only by insert and delete. applyBatch wraps all operations
 * in one database transaction.
 */
package com.quanotor.contact;

import android.content.ContentProvider;
import android.content.ContentProviderOperation;
import android.content.ContentProviderResult;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.OperationApplicationException;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import java.io.File;
import java.util.ArrayList;

// The app's own contact store, kept in ContactDatabaseHelper's database: the contact rows, the raw
// rows linked to them, and the whole database (insert = copy it to the file named by the one value, delete = empty it).
public class ContactProvider extends ContentProvider {

	static boolean dualWriteEnabled;

	private static final String AUTHORITY = "com.quanotor.provider.contact";
	private static final String CONTACTS_TABLE = "contacts";
	private static final String RAW_CONTACTS_TABLE = "raw_contacts";

	public static final Uri contactUri = Uri.parse("content://" + AUTHORITY + "/" + CONTACTS_TABLE);
	public static final Uri rawContactUri = Uri.parse("content://" + AUTHORITY + "/" + RAW_CONTACTS_TABLE);
	public static final Uri dataUri = Uri.parse("content://" + AUTHORITY + "/database");
	/**
	 * A projection that makes a query return the row count rather than rows.
	 */
	public static final String[] authorityParts = { "COUNT(*)" };

	private static final int CONTACTS = 1;
	private static final int CONTACT_ID = 2;
	private static final int RAW_CONTACTS = 3;
	private static final int DATABASE = 4;
	private static final UriMatcher matcher = new UriMatcher(UriMatcher.NO_MATCH);

	static {
		matcher.addURI(AUTHORITY, CONTACTS_TABLE, CONTACTS);
		matcher.addURI(AUTHORITY, CONTACTS_TABLE + "/#", CONTACT_ID);
		matcher.addURI(AUTHORITY, RAW_CONTACTS_TABLE, RAW_CONTACTS);
		matcher.addURI(AUTHORITY, "database", DATABASE);
	}

	private ContactDatabaseHelper helper;

	@Override
	public boolean onCreate() {
		helper = new ContactDatabaseHelper(getContext());
		return true;
	}

	/**
	 * The database URI has no table here, so query or update on it throws
	 * IllegalArgumentException, as does any URI the matcher does not know.
	 */
	private static String table(Uri uri) {
		switch (matcher.match(uri)) {
			case CONTACTS:
			case CONTACT_ID:
				return CONTACTS_TABLE;
			case RAW_CONTACTS:
				return RAW_CONTACTS_TABLE;
			default:
				throw new IllegalArgumentException("Unknown URI " + uri);
		}
	}

	/**
	 * For contacts/<id> the id from the path is ANDed with the caller's selection, which is put in
	 * parentheses so an OR inside it cannot widen the match; contacts/7 with "a = 1 OR b = 2"
	 * becomes "_id = 7 AND (a = 1 OR b = 2)".
	 */
	private static String where(Uri uri, String selection) {
		if (matcher.match(uri) != CONTACT_ID) {
			return selection;
		}
		String byId = "_id = " + ContentUris.parseId(uri);
		return selection == null ? byId : byId + " AND (" + selection + ")";
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
		return helper.getReadableDatabase().query(table(uri), projection, where(uri, selection), selectionArgs, null, null, sortOrder);
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		if (matcher.match(uri) == DATABASE) {
			// The first key of values, whatever its name, is read as the target path; an empty
			// ContentValues makes next() throw NoSuchElementException.
			helper.copyDatabaseTo(new File(values.getAsString(values.keySet().iterator().next())));
			return uri;
		}
		long id = helper.getWritableDatabase().insert(table(uri), null, values);
		// SQLiteDatabase.insert returns -1 on failure, which becomes a null URI; otherwise the new
		// row id is appended, so row 12 of contacts is returned as contacts/12.
		return id < 0 ? null : ContentUris.withAppendedId(uri, id);
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		return helper.getWritableDatabase().update(table(uri), values, where(uri, selection), selectionArgs);
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		SQLiteDatabase db = helper.getWritableDatabase();
		if (matcher.match(uri) == DATABASE) {
			// Both tables are emptied whatever the selection, and the result is the sum of rows
			// removed from each.
			return db.delete(CONTACTS_TABLE, null, null) + db.delete(RAW_CONTACTS_TABLE, null, null);
		}
		return db.delete(table(uri), where(uri, selection), selectionArgs);
	}

	@Override
	public ContentProviderResult[] applyBatch(ArrayList<ContentProviderOperation> operations) throws OperationApplicationException {
		SQLiteDatabase db = helper.getWritableDatabase();
		// super.applyBatch runs each operation through this provider's insert, update and delete.
		// The outer transaction commits them together, and an exception skips
		// setTransactionSuccessful so endTransaction rolls all of them back.
		db.beginTransaction();
		try {
			ContentProviderResult[] results = super.applyBatch(operations);
			db.setTransactionSuccessful();
			return results;
		} finally {
			db.endTransaction();
		}
	}

	@Override
	public String getType(Uri uri) {
		// No MIME type is reported for any URI.
		return null;
	}
}
