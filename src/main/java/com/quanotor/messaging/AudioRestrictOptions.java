/*
 * Wraps a VoipOptions.AudioRestrict as a Parcelable so it can be passed in a Parcel or Bundle.
 * writeToParcel writes the encoding string and then the rate value, and the Parcel constructor
 * reads them back in that same order.
 */
package com.quanotor.messaging;

import android.os.Parcel;
import android.os.Parcelable;

import com.lanvedor.protocol.VoipOptions;

final class AudioRestrictOptions implements Parcelable {

   public static final Parcelable.Creator CREATOR = new AudioRestrictCreator();
   private final VoipOptions.AudioRestrict restrict;


   /**
    * The reads must mirror writeToParcel: the string first, then the rate through readValue, which
    * gives back null if a null rate was written.
    */
   AudioRestrictOptions(Parcel parcel) {
      this.restrict = new VoipOptions.AudioRestrict(parcel.readString(), (Integer)parcel.readValue(Integer.class.getClassLoader()));
   }

   AudioRestrictOptions(VoipOptions.AudioRestrict options) {
      this.restrict = options;
   }


   public VoipOptions.AudioRestrict getRestrict() {
      return this.restrict;
   }

   @Override
   public int describeContents() {
      return 0;
   }

   @Override
   public void writeToParcel(Parcel out, int flags) {
      out.writeString(this.restrict.encoding);
      out.writeValue(this.restrict.rate);
   }
}
