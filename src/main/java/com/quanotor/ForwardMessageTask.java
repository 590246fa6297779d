/*
 * Media transfer task that runs the base finish, then schedules a fetch of a ready-marked copy of
 * the message, but only when the transfer succeeded and canRetry is set.
 */
package com.quanotor;

class ForwardMessageTask extends MediaTransferTask{
    final MessagingCallbacks request;

    ForwardMessageTask(MessagingCallbacks request, com.quanotor.protocol.Packet packet, boolean download) {
        super(packet, download);
        this.request = request;
    }

    @Override
    public void finish(MediaFailure downloadStatus2) {
        super.finish(downloadStatus2);
        if(downloadStatus2 == MediaFailure.SUCCESS && canRetry) {
            // The ready flag is set on the new Packet built from message, not on message itself.
            com.quanotor.protocol.Packet copy = new com.quanotor.protocol.Packet(message);
            copy.ready = true;
            App.scheduleMessageFetch(copy, false);
        }
    }

    @Override
    public void onPostExecute(Object downloadStatus2) {
        finish((MediaFailure) downloadStatus2);
    }
}
