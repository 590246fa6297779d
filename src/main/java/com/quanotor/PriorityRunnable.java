/*
 * Lowers the current thread's priority and then runs the wrapped runnable on that thread.
 */
package com.quanotor;

class PriorityRunnable
    implements Runnable
{
    final FileTransferHandler fileTransferHandler;
    final Runnable fileTransferRunnable;

    PriorityRunnable(FileTransferHandler handler, Runnable runnable)
    {
        fileTransferHandler = handler;
        fileTransferRunnable = runnable;
    }

    public void run()
    {
        // 9 is a Linux nice value; higher values mean lower priority than the default of 0.
        android.os.Process.setThreadPriority(9);
        fileTransferRunnable.run();
    }
}
