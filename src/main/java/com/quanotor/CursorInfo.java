/*
 * Mutable pair of a Cursor and a position within it, with no behaviour.
 */
package com.quanotor;

import android.database.Cursor;

public class CursorInfo {
    public Cursor cursor;
    public int position;
}
