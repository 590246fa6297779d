package com.quanotor;

/**
 * Runnable whose only work is to call App.updateNotifications with both flags false.
 */
final class AppInitRunnable
  implements Runnable
{
  public void run()
  {
    App.updateNotifications(false, false);
  }
}
