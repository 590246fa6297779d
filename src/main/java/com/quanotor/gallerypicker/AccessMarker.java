/*
 * Empty type; GalleryMediaItem takes it as an extra argument to reach its private Parcel
 * constructor.
 */
package com.quanotor.gallerypicker;

class AccessMarker {
}
