/*
 * Immutable record of a media item's name, MIME type, URL and hash. The constructor stores the
 * four strings unchecked, so any of them may be null.
 */
package com.quanotor.messaging;

public final class MediaDescriptor {
   public final String name;
   public final String mimeType;
   public final String url;
   public final String hash;

   public MediaDescriptor(String name, String mimeType, String url, String hash) {
      this.name = name;
      this.mimeType = mimeType;
      this.url = url;
      this.hash = hash;
   }
}
