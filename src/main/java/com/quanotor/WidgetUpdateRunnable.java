package com.quanotor;

import com.quanotor.appwidget.WidgetProvider;

final class WidgetUpdateRunnable implements Runnable {
   final ContactInfo host;

   WidgetUpdateRunnable(ContactInfo host) {
      this.host = host;
   }

   @Override
   public void run() {
      App.postToUi(new NotifyTask(this));
      App.notifyObservers(this.host.contactKey);
      WidgetProvider.updateWidgets(App.instance);
      App.runBackgroundTask();
   }
}
