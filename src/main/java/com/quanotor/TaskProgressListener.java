/*
 * Progress callback that publishes paramInt1 plus paramInt2 scaled by paramLong1/paramLong2 to its
 * SetupTask; e.g. 20 + 50*(300/600) gives 45.
 */
package com.quanotor;

class TaskProgressListener
  implements MediaProgressListener
{
  final SetupTask task;
  
  TaskProgressListener(SetupTask paramSetupTask)
  {
    task = paramSetupTask;
  }
  
  @Override
  public void onUpdate(long paramLong1, long paramLong2, int paramInt1, int paramInt2)
  {
    SetupTask.publish(task, new Integer[] { Integer.valueOf(paramInt1 + (int)(paramInt2 * ((float)paramLong1 / (float)paramLong2))) });
  }
}
