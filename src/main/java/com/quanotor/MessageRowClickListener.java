/*
 * Tap handler for the recipient rows of the message-details list, which keeps at most one row
 * expanded. The adapter's selfJid field holds the key of the selected contact, and its pending
 * view and position remember the row that is currently open. Tapping an unselected contact selects
 * it, opens its row (unless that row's getCount() is 5) and closes the previously open row.
 * Tapping the selected contact again clears the selection and closes its row. For example, tapping
 * A at position 2 opens row 2; tapping B at position 4 then opens 4 and closes 2; tapping B again
 * closes 4.
 */
package com.quanotor;

import android.view.View;

class MessageRowClickListener implements View.OnClickListener {

    final MessageDetailsAdapter owner;
    /**
     * Adapter position of the row this listener belongs to, used to look up its MessageRow and as
     * the pending position.
     */
    final int position_;

    MessageRowClickListener(MessageDetailsAdapter messagedetailsadapter, int i) {
        owner = messagedetailsadapter;
        position_ = i;
    }

    @Override
    public void onClick(View view) {
        int i = App.debugFlag;
        // The contact comes from the tapped view's tag, and views without one are ignored.
        final Contact c = (Contact) view.getTag();
        if (c != null) {
            // Tapping the already selected contact clears both the selection and the pending view,
            // so no other row is animated closed below.
            if (c.contactKey.equals(MessageDetailsAdapter.getSelfJid(owner))) {
                MessageDetailsAdapter.setSelfJid(owner, null);
                MessageDetailsAdapter.setPendingView(owner, null);
                if (i != 0) {
                    MessageDetailsAdapter.setSelfJid(owner, c.contactKey);
                }
            } else {
                MessageDetailsAdapter.setSelfJid(owner, c.contactKey);
            }
            if (MessageDetailsAdapter.getSelfJid(owner) != null) {
                // Rows whose getCount() is 5 never open: the selection is dropped instead, so
                // nothing is recorded as pending.
                if (((MessageRow) MessageDetailsActivity.getRows(owner.activity).get(position_)).getCount() != 5) {
                    MessageDetailsAdapter.runRowAnimation(owner, position_, view, true);
                    if (i != 0) {
                        MessageDetailsAdapter.setSelfJid(owner, null);
                    }
                } else {
                    MessageDetailsAdapter.setSelfJid(owner, null);
                }
                // The previously open row, if any, is animated closed using its saved position.
                if (MessageDetailsAdapter.getPendingView(owner) != null) {
                    MessageDetailsAdapter.runRowAnimation(owner, MessageDetailsAdapter.getPendingPosition(owner), MessageDetailsAdapter.getPendingView(owner), false);
                    if (i != 0) {
                        MessageDetailsAdapter.runRowAnimation(owner, position_, view, false);
                    }
                }
            } else {
                MessageDetailsAdapter.runRowAnimation(owner, position_, view, false);
            }
            // The tapped row is remembered as open only while a selection survives; otherwise the
            // pending state resets to null and position 0.
            if (MessageDetailsAdapter.getSelfJid(owner) != null) {
                MessageDetailsAdapter.setPendingView(owner, view);
                MessageDetailsAdapter.setPendingPosition(owner, position_);
                if (i == 0) {
                    return;
                }
            }
            MessageDetailsAdapter.setPendingView(owner, null);
            MessageDetailsAdapter.setPendingPosition(owner, 0);
        }
    }
}
