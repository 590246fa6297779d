/*
 * Parcelable record of one picked media item: scope, width, height, path, URI and selection flag,
 * all as public mutable fields. writeToParcel and the private Parcel constructor must handle these
 * six values in the same order: scope ordinal, width, height, path, URI, then the flag as an int.
 * The static block builds the toString pattern and sets CREATOR to a GalleryItemCreator.
 */
package com.quanotor.gallerypicker;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import java.util.Locale;

import jo.yousef.whatsapp.yo;

public class GalleryMediaItem implements Parcelable {
   private static final String toStringFormat;
   public static final Parcelable.Creator CREATOR;
   public int height;
   public MediaStoreScope type;
   public boolean selected;
   public String path;
   public Uri uri;
   public int width;

   static {
      // Builds the format pattern by XOR-ing each character with a key that cycles through five
      // values by position, then passes the result to yo.ApplyYou.
      char[] chars = "".toCharArray();
      int length = chars.length;

      for(int index = 0; length > index; ++index) {
         char current = chars[index];
         int key;
         switch(index % 5) {
         case 0:
            key = 76;
            break;
         case 1:
            key = 62;
            break;
         case 2:
            key = 11;
            break;
         case 3:
            key = 88;
            break;
         default:
            key = 28;
         }

         chars[index] = (char)(current ^ key);
      }

      toStringFormat = yo.ApplyYou((new String(chars)).intern());
      CREATOR = new GalleryItemCreator();
   }

   public GalleryMediaItem() {
   }

   private GalleryMediaItem(Parcel parcel) {
      // The scope is stored by ordinal, so reordering MediaStoreScope constants changes how older
      // parcels are read, and an ordinal out of range throws.
      this.type = MediaStoreScope.values()[parcel.readInt()];
      this.width = parcel.readInt();
      this.height = parcel.readInt();
      this.path = parcel.readString();
      // A null class loader makes Parcel use its default loader for the Uri.
      this.uri = (Uri)parcel.readParcelable((ClassLoader)null);
      boolean isSelected;
      if(parcel.readInt() != 0) {
         isSelected = true;
      } else {
         isSelected = false;
      }

      this.selected = isSelected;
   }

   /**
    * Package-visible way into the private constructor; the AccessMarker argument is ignored.
    */
   GalleryMediaItem(Parcel parcel, AccessMarker marker) {
      this(parcel);
   }

   @Override
   public int describeContents() {
      return 0;
   }

   @Override
   public String toString() {
      // Locale.US keeps number formatting the same whatever the device locale.
      return String.format(Locale.US, toStringFormat, new Object[]{this.type, Integer.valueOf(this.width), Integer.valueOf(this.height), this.path, Boolean.valueOf(this.selected), this.uri});
   }

   @Override
   public void writeToParcel(Parcel parcel, int flags) {
      // type must be non-null here, or ordinal() throws NullPointerException.
      parcel.writeInt(this.type.ordinal());
      parcel.writeInt(this.width);
      parcel.writeInt(this.height);
      parcel.writeString(this.path);
      parcel.writeParcelable(this.uri, flags);
      byte selectedFlag;
      if(this.selected) {
         selectedFlag = 1;
      } else {
         selectedFlag = 0;
      }

      // Written as an int to match the nonzero test in the Parcel constructor.
      parcel.writeInt(selectedFlag);
   }
}
