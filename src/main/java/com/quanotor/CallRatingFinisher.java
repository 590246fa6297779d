/*
 * Runnable that closes the current call-rating screen when one is registered.
 */
package com.quanotor;

final class CallRatingFinisher
  implements Runnable
{
  @Override
  public void run()
  {
    if (CallRatingActivity.getInstance() != null) {
      CallRatingActivity.getInstance().finish();
    }
  }
}
