/*
 * Runnable that deletes one stored sender key from the Signal key store. It builds the
 * SenderKeyName from the group id and an address derived from the jid through
 * AddressFactory.fromJid.
 */
package com.quanotor;

import org.whispersystems.libsignal.groups.SenderKeyName;

class SendReceiptRunnable implements Runnable {
    final JidUtils owner;
    final String jid;
    final String groupId;

    SendReceiptRunnable(final JidUtils owner, final String jid, final String groupId) {
        this.owner = owner;
        this.jid = jid;
        this.groupId = groupId;
    }

    @Override
    public void run() {
        final org.whispersystems.libsignal.SignalProtocolAddress address = AddressFactory.fromJid(this.jid);
        App.instance.helper.getKeyStore().remove(new SenderKeyName(this.groupId, address));
    }
}
