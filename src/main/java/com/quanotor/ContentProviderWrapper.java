/*
 * Adapts a ContentProvider to the ContactStore2 interface by passing update, delete, query, insert
 * and applyBatch straight to the wrapped provider with the same arguments and returning its
 * result.
 */
package com.quanotor;

import android.content.ContentProvider;
import android.content.ContentProviderResult;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

import java.util.ArrayList;

class ContentProviderWrapper implements ContactStore2 {
    private final ContentProvider provider;

    ContentProviderWrapper(ContentProvider provider) {
        this.provider = provider;
    }

    @Override
    public int update(Uri uri, ContentValues contentValues, String str, String[] strArr) {
        return this.provider.update(uri, contentValues, str, strArr);
    }

    @Override
    public int delete(Uri uri, String str, String[] strArr) {
        return this.provider.delete(uri, str, strArr);
    }

    @Override
    public Cursor query(Uri uri, String[] strArr, String str, String[] strArr2, String str2) {
        return this.provider.query(uri, strArr, str, strArr2, str2);
    }

    @Override
    public Uri insert(Uri uri, ContentValues contentValues) {
        return this.provider.insert(uri, contentValues);
    }

    @Override
    public ContentProviderResult[] applyBatch(ArrayList providerOperations) {
        try {
            // ContentProvider.applyBatch declares the checked OperationApplicationException, but
            // this method declares none, so sneakyThrow rethrows that or any other throwable
            // unchanged and unwrapped.
            return this.provider.applyBatch(providerOperations);
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    // Rethrows a checked exception without declaring it
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // T is erased at runtime, so this cast never fails. The return type exists only so callers
        // can write throw sneakyThrow(...) and satisfy the compiler.
        throw (T) thrown;
    }
}
