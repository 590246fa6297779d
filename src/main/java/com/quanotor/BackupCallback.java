/*
 * Contract a backup task uses to talk to its host screen: state checks, messages by resource id or
 * by text, and a progress indicator.
 */
package com.quanotor;

public abstract interface BackupCallback
{
  public abstract boolean checkCredentials(String account, String secret);
  
  public abstract void dismissProgress();
  
  public abstract boolean isCancelled();
  
  public abstract boolean isConnected();
  
  public abstract boolean isReady();
  
  public abstract void showMessage(int messageId);
  
  public abstract void showFormattedMessage(int titleId, int messageId, String[] formatArgs);
  
  @Deprecated
  public abstract void showMessageText(String text);
  
  public abstract void showProgress(int progress, int max);
}
