/*
 * Runnable that calls GalleryPickerFragment.runEmptyCheck on its fragment whenever it is posted or
 * run.
 */
package com.quanotor.gallerypicker;

class FragmentRefreshRunnable implements Runnable {
   final GalleryPickerFragment fragment;

   FragmentRefreshRunnable(GalleryPickerFragment fragment) {
      this.fragment = fragment;
   }

   @Override
   public void run() {
      GalleryPickerFragment.runEmptyCheck(this.fragment);
   }
}
