/*
 * Runnable that, when run, has App.contactStore mark the stored string as contacted, using the
 * app's ContentResolver.
 */
package com.quanotor;

final class ResolverCallbackTask
  implements Runnable
{
  final String value;
  
  ResolverCallbackTask(String paramString)
  {
    this.value = paramString;
  }
  
  @Override
  public void run()
  {
    App.contactStore.markContacted(App.instance.getContentResolver(), this.value);
  }
}
