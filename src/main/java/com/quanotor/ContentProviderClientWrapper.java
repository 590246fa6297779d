/*
 * Adapts a ContentProviderClient to the ContactStore2 interface, turning remote failures of single
 * operations into sentinel results instead of exceptions. update and delete return -1, and query
 * and insert return null, when the provider process throws RemoteException. applyBatch instead
 * rethrows whatever it catches, unchanged and undeclared. Callers must check return values for
 * single operations but be ready for checked exceptions from batches.
 */
package com.quanotor;

import android.content.ContentProviderClient;
import android.content.ContentProviderResult;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.os.RemoteException;

import java.util.ArrayList;

final class ContentProviderClientWrapper implements ContactStore2 {

    private final ContentProviderClient client;

    private ContentProviderClientWrapper(ContentProviderClient contentProviderClient) {
        client = contentProviderClient;
    }

    /**
     * The second argument is ignored; this constructor only forwards the client to the private
     * one.
     */
    ContentProviderClientWrapper(ContentProviderClient contentProviderClient, Object access) {
        this(contentProviderClient);
    }

    @Override
    public int update(Uri uri, ContentValues contentValues, String selection, String[] selectionArgs) {
        // -1 stays as the result when the remote call fails, so callers can tell it from a real
        // count of zero or more.
        int count = -1;
        try {
            count = client.update(uri, contentValues, selection, selectionArgs);
        } catch (RemoteException remoteException) {
        }
        return count;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        int count = -1;
        try {
            count = client.delete(uri, selection, selectionArgs);
        } catch (RemoteException remoteException) {
        }
        return count;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        // null means either a failed remote call or a provider that returned no cursor; the two
        // cases are not told apart.
        Cursor cursor = null;
        try {
            cursor = client.query(uri, projection, selection, selectionArgs, sortOrder);
        } catch (RemoteException remoteException) {
        }
        return cursor;
    }

    @Override
    public Uri insert(Uri uri, ContentValues contentValues) {
        Uri result = null;
        try {
            result = client.insert(uri, contentValues);
        } catch (RemoteException remoteException) {
        }
        return result;
    }

    @Override
    public ContentProviderResult[] applyBatch(ArrayList operations) {
        try {
            return client.applyBatch(operations);
        } catch (Throwable throwable) {
            // Catching Throwable covers OperationApplicationException and RemoteException, which
            // are rethrown as themselves; the throw keyword only satisfies Java's return rules,
            // since sneakyThrow never returns.
            throw sneakyThrow(throwable);
        }
    }

    // rethrows checked exceptions without declaring them
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased at run time, so the original throwable leaves here without
        // wrapping.
        throw (T) thrown;
    }

}
