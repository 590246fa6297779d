/*
 * Shared-element callback for the profile photo viewer that sets a reveal transition built around
 * the first shared view. The two hooks use opposite checks: the enter transition is set at start
 * when transitions are enabled, and the return transition at end when they are not.
 */
package com.quanotor;

import android.support.v4.app.SharedElementCallback;
import android.transition.Transition;
import android.view.View;

import java.util.List;
import java.util.Map;

class ProfilePhotoSharedElementCallback extends SharedElementCallback {
   final ViewProfilePhoto photo;

   ProfilePhotoSharedElementCallback(ViewProfilePhoto photo) {
      super();
      this.photo = photo;
   }

   @Override
   public void onMapSharedElements(List names, Map sharedElements) {
   }

   @Override
   public void onSharedElementEnd(List names, List elements, List snapshots) {
      ViewProfilePhoto host = this.photo;
      if(!ViewProfilePhoto.isTransitionEnabled(host)) {
         // Guards elements.get(0); when there are no shared views, no transition is set.
         if(!elements.isEmpty()) {
            host = this.photo;
            View view = (View)elements.get(0);
            Transition transition = ViewProfilePhoto.createRevealTransition(host, view);
            host = this.photo;
            host.getWindow().setReturnTransition(transition);
         }
      }
   }

   @Override
   public void onSharedElementStart(List names, List elements, List snapshots) {
      ViewProfilePhoto host = this.photo;
      if(ViewProfilePhoto.isTransitionEnabled(host)) {
         if(!elements.isEmpty()) {
            host = this.photo;
            View view = (View)elements.get(0);
            Transition transition = ViewProfilePhoto.createRevealTransition(host, view);
            host = this.photo;
            host.getWindow().setEnterTransition(transition);
         }
      }
   }
}
