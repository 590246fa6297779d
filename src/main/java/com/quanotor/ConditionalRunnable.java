package com.quanotor;

class ConditionalRunnable
  implements Runnable
{
  final DatabaseBackup backup;
  final int size;
  final Runnable runnable;

  ConditionalRunnable(DatabaseBackup paramDatabaseBackup, int paramInt, Runnable paramRunnable)
  {
    this.backup = paramDatabaseBackup;
    this.size = paramInt;
    this.runnable = paramRunnable;
  }

  @Override
  public void run()
  {
    if ((DatabaseBackup.getKeyMap(this.backup).size() == this.size) && (this.runnable != null))
      this.runnable.run();
  }
}
