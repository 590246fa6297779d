/*
 * When run, builds an Intent for CorruptInstallationActivity from the stored Context, replaces its
 * flags with the single value 268435456 through setFlags, and starts that activity.
 */
package com.lanvedor.util;

import android.content.Context;
import android.content.Intent;

import com.quanotor.CorruptInstallationActivity;

final class CorruptInstallationLauncher implements Runnable {
  final Context context;

  CorruptInstallationLauncher(Context context) {
    this.context = context;
  }

  @Override
  public void run() {
    Intent intent = new Intent(this.context, CorruptInstallationActivity.class).setFlags(268435456);
    this.context.startActivity(intent);
  }
}
