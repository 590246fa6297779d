/*
 * Wraps a cursor so that corruption found while counting rows is reported to messageSender before
 * the exception propagates, and brackets each requery with the optional callback.
 */
package com.quanotor;

import android.database.Cursor;
import android.database.CursorWrapper;
import android.database.sqlite.SQLiteDatabaseCorruptException;

class SafeCursorWrapper extends CursorWrapper {
    private PickerCallback callback;
    public SafeCursorWrapper(Cursor cursor, PickerCallback callback) {
        super(cursor);
        this.callback = callback;
    }

    @Override
    public void deactivate() {
        super.deactivate();
    }

    @Override
    public int getCount() {
        try {
            return super.getCount();
        } catch (SQLiteDatabaseCorruptException e) {
            App.messageSender.onDatabaseCorrupt();
            throw e;
        }
    }

    /**
     * onSuccess runs before the requery and onFailure after it, each only when a callback was
     * given. Corruption exceptions from any step propagate unchanged.
     */
    @Override
    public boolean requery() {
        try {
            if (this.callback != null) {
                this.callback.onSuccess();
            }
        } catch (SQLiteDatabaseCorruptException e) {
            throw e;
        }
        Boolean requad = super.requery();
        try {
            if (this.callback != null) {
                this.callback.onFailure();
            }
        } catch (SQLiteDatabaseCorruptException e2) {
            throw e2;
        }
        return requad;
    }
}
