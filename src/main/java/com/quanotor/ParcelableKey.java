/*
 * Wraps a MessageKey so it can pass through a Parcel, for example in an Intent extra or saved
 * state. writeToParcel writes the remote jid, the fromMe flag as one byte, and the id, and the
 * Parcel constructor reads them back in that same order. Changing one side without the other would
 * mix up the fields.
 */
package com.quanotor;

import android.os.Parcel;
import android.os.Parcelable;

import com.quanotor.protocol.MessageKey;

public class ParcelableKey implements Parcelable {
    MessageKey key;

    /**
     * Android finds this field by its exact name, CREATOR, when it rebuilds the object from a
     * Parcel.
     */
    public static final Parcelable.Creator CREATOR = new ParcelableKeyCreator();

    public ParcelableKey(Parcel in) {
        // Only a byte of 1 is read as fromMe; any other value, including the 0 that is written for
        // false, gives false.
        key = new MessageKey(in.readString(), in.readByte() == 1, in.readString());
    }

    public ParcelableKey(MessageKey key) {
        this.key = key;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(key.remoteJid);
        dest.writeByte(key.fromMe ? (byte)1 : (byte)0);
        dest.writeString(key.id);
    }
}
