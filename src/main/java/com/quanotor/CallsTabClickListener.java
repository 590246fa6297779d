/*
 * Starts a voice call to the contact of a tapped call-log row; the call type picks the source tag
 * that is passed along.
 */
package com.quanotor;

import android.view.View;

import com.lanvedor.fieldstats.CallSource;
import com.lanvedor.util.ClickHandler;

class CallsTabClickListener extends ClickHandler {
    final CallsFragment fragment;

    CallsTabClickListener(CallsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        // Each row carries its CallGroup as the view tag, and a row with no tag is ignored.
        CallGroup entry = (CallGroup) view.getTag();
        if (entry != null) {
            Contact contact = entry.getContact();
            CallSource origin;
            // The call type's ordinal is looked up in typeIndex: 1, 2 and 3 map to outgoing,
            // incoming and missed, and any other type starts the call with a null source.
            switch (CallLogTypeOrdinalMap.typeIndex[entry.getCallType().ordinal()]) {
                case 1:
                    origin = CallSource.CALLS_TAB_OUTGOING;
                    break;
                case 2:
                    origin = CallSource.CALLS_TAB_INCOMING;
                    break;
                case 3:
                    origin = CallSource.CALLS_TAB_MISSED;
                    break;
                default:
                    origin = null;
            }

            App.startVoipCall(contact, this.fragment.getActivity(), origin);
        }
    }
}
