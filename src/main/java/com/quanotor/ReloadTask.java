/*
 * Runnable that runs the ChatSettingsCache migration on the instance returned by peekInstance.
 */
package com.quanotor;

final class ReloadTask implements Runnable {
    @Override
    public void run() {
      ChatSettingsCache.runMigration(ChatSettingsCache.peekInstance());
    }
}
