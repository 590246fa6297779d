/*
 * Runnable that, in order, posts a NotifyTask to the UI, notifies observers with the contact's
 * key, updates all widgets, and then calls App.runBackgroundTask.
 */
package com.quanotor;

import com.quanotor.appwidget.WidgetProvider;

final class WidgetUpdateRunnable implements Runnable {
   final Contact host;

   WidgetUpdateRunnable(Contact host) {
      this.host = host;
   }

   @Override
   public void run() {
      App.postToUi(new NotifyTask(this));
      App.notifyObservers(this.host.contactKey);
      WidgetProvider.updateAll(App.instance);
      App.runBackgroundTask();
   }
}
