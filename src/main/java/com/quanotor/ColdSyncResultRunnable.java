/*
 * Applies a contact cold-sync result to the contacts screen. It hides the toolbar progress
 * indicator and reloads the contacts fragment. It then reports the outcome through a toast or a
 * fragment message and updates the shared sync state.
 */
package com.quanotor;

import android.support.v7.app.AppCompatActivity;
import android.widget.Toast;

import com.quanotor.contact.ContactLoadResult;

class ColdSyncResultRunnable implements Runnable {
   final ContactsLoader fragment;
   final ContactLoadResult result;

    ColdSyncResultRunnable(ContactsLoader loader, ContactLoadResult result) {
      this.fragment = loader;
      this.result = result;
   }

   @Override
   public void run() {
      int flag = App.debugFlag;
      AppCompatActivity activity = (AppCompatActivity) fragment.fragment.getActivity();
      // Nothing happens once the fragment is detached, since there is no activity to update.
      if (activity != null) {
         activity.setSupportProgressBarIndeterminateVisibility(false);
         ContactsFragment.callReloadContacts(fragment.fragment);
         switch (result) {
            // Each case returns when App.debugFlag is 0. With any other value, control falls
            // through into the cases below, so UP_TO_DATE also runs the in-progress, failed and
            // no-network branches.
            case UP_TO_DATE:
               App.syncState.setSynced(true);
               // Records the current time as the cached timestamp, because the contact list is
               // known to be current.
               App.instance.setCachedTimestamp(System.currentTimeMillis());
               App.showToast(activity, R.string.coldsync_nochange_msg, Toast.LENGTH_SHORT);
               if (flag == 0) {
                  return;
               }

            case IN_PROGRESS:
               ContactsFragment.callNoOpInt(fragment.fragment, R.string.coldsync_in_progress_msg);
               if (flag == 0) {
                  return;
               }

            // FAILED and DELAYED share the failure message, and both mark the sync state as
            // failed.
            case FAILED:
            case DELAYED:
               ContactsFragment.callNoOpInt(fragment.fragment, R.string.coldsync_failed_msg);
               App.syncState.setFailed(true);
               if (flag == 0) {
                  return;
               }

            case NETWORK_UNAVAILABLE:
               ContactsFragment.callNoOpInt(fragment.fragment, R.string.coldsync_no_network);
            default:
         }
      }
   }

}
