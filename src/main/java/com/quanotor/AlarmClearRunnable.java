/*
 * Runnable that hands its AlarmService to AlarmService.syncServerTimeFor with a null second
 * argument.
 */
package com.quanotor;

class AlarmClearRunnable
  implements Runnable
{
  final AlarmService service;
  
  AlarmClearRunnable(AlarmService paramAlarmService)
  {
    service = paramAlarmService;
  }
  
  @Override
  public void run()
  {
    AlarmService.syncServerTimeFor(service, null);
  }
}
