/*
 * When run, passes the owner's activity and the stored ViewGroup to
 * TruncationHelper.processTextViews; any Exception from that call is caught and dropped, so run
 * returns normally.
 */
package com.lanvedor.util;

import android.view.ViewGroup;

class DeferredLayoutRunnable implements Runnable {
  final ViewFactory owner;
  final ViewGroup group;

  DeferredLayoutRunnable(ViewFactory owner, ViewGroup group) {
    this.owner = owner;
    this.group = group;
  }

  @Override
  public void run() {
    try {
      TruncationHelper.processTextViews(this.owner.activity, this.group);
    }
    catch (Exception e) {
    }
  }
}
