/*
 * Rebuilds a ContactParcel from a Parcel by reading the host, address and port of a HostEntry.
 */
package com.quanotor.contact;

import android.os.Parcel;
import android.os.Parcelable;

import com.quanotor.protocol.HostEntry;

final class ContactParcelCreator implements Parcelable.Creator<ContactParcel>
    {
        @Override
        public ContactParcel createFromParcel(Parcel parcel)
        {
            // Parcel reads are sequential, so these reads must follow the written order: string,
            // string, int.
            HostEntry hostEntry = new HostEntry();
            hostEntry.host = parcel.readString();
            hostEntry.address = parcel.readString();
            hostEntry.port = parcel.readInt();
            return new ContactParcel(hostEntry);
        }

        @Override
        public ContactParcel[] newArray(int size)
        {
            return new ContactParcel[size];
        }
    }
