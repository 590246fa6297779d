/*
 * Runs when a contact sync for a ContactPicker finishes. It hides the progress indicator, reloads
 * the contacts and refreshes the adapters, then reacts to the result. Up to date enables sync,
 * stores the current time and shows a toast. In progress, failed or delayed, and no network each
 * show a message, and a failed or delayed sync also marks sync pending. An expired user shows
 * dialog 4 and marks sync pending.
 */
package com.quanotor;

class SyncResultHandler implements Runnable
{
  final ContactLoadTask owner;
  final com.quanotor.contact.ContactLoadResult syncResult;

  SyncResultHandler(ContactLoadTask contactLoadTask, com.quanotor.contact.ContactLoadResult contactLoadResult)
  {
    owner = contactLoadTask;
    syncResult = contactLoadResult;
  }

  @Override
  public void run()
  {
    int flag = App.debugFlag;
    owner.picker.setSupportProgressBarIndeterminateVisibility(false);
    ContactPicker.loadContacts(owner.picker);
    ContactPicker.refreshAdapters(owner.picker);
    noNetwork:
    {
      failed:
      {
        // The labeled blocks route the result. IN_PROGRESS falls out to the in-progress message,
        // FAILED and DELAYED jump to the failure message, and NETWORK_UNAVAILABLE jumps to the
        // no-network message. Each returns after its own message.
        switch (syncResult)
        {
        case UP_TO_DATE:
          App.components.setSyncEnabled(true);
          // Stores the current wall-clock time in milliseconds.
          App.instance.setCachedTimestamp(System.currentTimeMillis());
          App.showToast(owner.picker, R.string.coldsync_nochange_msg, 0);
          if (flag != 0)
            break;
          return;
        case IN_PROGRESS:
          break;
        case FAILED:
        case DELAYED:
          break failed;
        case NETWORK_UNAVAILABLE:
          break noNetwork;
        case USER_IS_EXPIRED:
          owner.picker.showDialog(4);
          // An expired user leaves sync pending as well as opening dialog 4.
          App.components.setSyncPending(true);
          return;
        default:
          return;
        }
        owner.picker.showMessage(R.string.coldsync_in_progress_msg);
        if (flag == 0)
          return;
      }
      owner.picker.showMessage(R.string.coldsync_failed_msg);
      // A failed or delayed sync is marked pending; the in-progress and no-network messages change
      // no sync state.
      App.components.setSyncPending(true);
      if (flag == 0)
        return;
    }
    owner.picker.showMessage(R.string.coldsync_no_network);
    if (flag == 0)
      return;
    owner.picker.showDialog(4);
    App.components.setSyncPending(true);
  }
}
