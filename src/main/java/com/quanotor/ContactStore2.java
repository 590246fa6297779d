/*
 * Declares update, delete, query, insert and applyBatch with the same parameters as
 * ContentResolver's methods. update and delete return a row count, insert returns the new Uri, and
 * applyBatch may throw RemoteException or OperationApplicationException.
 */
package com.quanotor;

import android.content.ContentProviderResult;
import android.content.ContentValues;
import android.content.OperationApplicationException;
import android.database.Cursor;
import android.net.Uri;
import android.os.RemoteException;

import java.util.ArrayList;

interface ContactStore2 {
    int update(Uri url, ContentValues cv, String selection, String[] selectionArgs);

    int delete(Uri url, String selection, String[] selectionArgs);

    Cursor query(Uri url, String[] projection, String selection, String[] selectionArgs, String sortOrder);

    Uri insert(Uri url, ContentValues cv);

    ContentProviderResult[] applyBatch(ArrayList operations) throws RemoteException, OperationApplicationException;

}
