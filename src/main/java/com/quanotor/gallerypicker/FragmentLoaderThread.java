/*
 * Named thread whose run calls GalleryPickerFragment.loadAll for its fragment, so the loading
 * happens off the thread that starts it.
 */
package com.quanotor.gallerypicker;

class FragmentLoaderThread extends Thread {
   final GalleryPickerFragment fragment;

   FragmentLoaderThread(GalleryPickerFragment fragment, String name) {
      super(name);
      this.fragment = fragment;
   }

   @Override
   public void run() {
      GalleryPickerFragment.loadAll(this.fragment);
   }
}
