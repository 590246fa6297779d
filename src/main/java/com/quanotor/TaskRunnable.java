/*
 * When run, reports failure on its PendingRequest by calling onFailure.
 */
package com.quanotor;

class TaskRunnable implements Runnable
{

    final PendingRequest request;

    TaskRunnable(PendingRequest pendingrequest)
    {
        super();
        request = pendingrequest;
    }

    @Override
    public void run()
    {
        request.onFailure();
    }
}
