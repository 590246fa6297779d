/*
 * Queues a SendWebForwardJob built from a filtered copy of a list, a new request token and a
 * target string, and does nothing when the filtered copy is empty.
 */
package com.quanotor;

import com.quanotor.jobqueue.job.SendWebForwardJob;
import com.quanotor.messaging.Config;

import java.util.List;

final class WebForwardJobRunnable implements Runnable {
    final List list;
    final String jid;

    WebForwardJobRunnable(List list, String jid) {
        this.list = list;
        this.jid = jid;
    }

    public void run() {
        String jidString;
        List subList = App.copyFiltered(this.list);
        if (subList.size() > 0) {
            // Without a jid, the contact store's contact count, as a decimal string, is used in
            // its place.
            if (this.jid == null) {
                jidString = Integer.toString(App.contactStore.getContactCount());
            } else {
                jidString = this.jid;
            }
            // The failure handler wraps a ListActionTask over the unfiltered list, not the
            // filtered copy.
            ConnectionErrorHandler handler = new ConnectionErrorHandler(new ListActionTask(this.list, jidString));
            String tag = LocationShareManager.newRequestToken();
            App.instance.jobQueue.add(new SendWebForwardJob(tag, Config.build(tag, subList, jidString, handler)));
        }
    }
}
