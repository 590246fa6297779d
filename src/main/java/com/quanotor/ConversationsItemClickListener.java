/*
 * Handles taps on conversation list rows by reading the row's tag holder to get a jid and routing
 * on it. A default-server jid resends its pending packet when online and shows a network toast
 * otherwise. One fixed jid opens the Broadcasts screen, status-server contacts are ignored, and
 * any other contact opens its conversation. For ChatEntry rows the intent also carries the entry's
 * timestamp and the adapter's current query, and the soft keyboard is hidden first. The static
 * block fills the seven key and log strings once at class load.
 */
package com.quanotor;

import android.content.Intent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Toast;

import com.lanvedor.util.Log;
import com.lanvedor.util.TaskExecutor;
import com.quanotor.protocol.Packet;

import java.util.Vector;

class ConversationsItemClickListener implements AdapterView.OnItemClickListener {
    private static final String[] strings;
    final ConversationsFragment fragment;

    ConversationsItemClickListener(ConversationsFragment paramConversationsFragment) {
        this.fragment = paramConversationsFragment;
    }

    public void onItemClick(AdapterView<?> paramAdapterView, View paramView, int paramInt, long paramLong) {
        int debug = App.debugFlag;
        RowViewHolder rowViewHolder = (RowViewHolder) paramView.getTag();
        // A row whose view has no tag holder is only logged with its position.
        if (rowViewHolder == null) {
            Log.i(strings[1] + paramInt);
            return;
        }
        String jid = rowViewHolder.state.getValue();
        // A null jid ends the tap before any logging or contact lookup.
        if (jid == null) return;

        Log.i(strings[3] + jid + strings[6] + paramInt);
        Contact contact = ContactManager2.resolveContact(jid);
        // Rows whose state is a NullStringSupplier are ignored even though a jid was read and a
        // contact resolved for them.
        if (rowViewHolder.state instanceof NullStringSupplier) {
            return;
        }
        // Default-server jids are never opened as chats. When a network is available, a message
        // built from the pending packet's text and payload with type argument 2 is sent, and a
        // DelayedSendRunnable is queued on the task executor.
        if (Contact.isDefaultServer(jid)) {
            if (App.isNetworkConnected()) {
                Packet packet = App.messageSender.findPendingMessage(jid);
                // With no pending packet for this jid there is nothing to resend, so the tap ends
                // silently with no toast.
                if (packet == null) {
                    return;
                }
                App.messageSender.send(JidUtils.createMessage(jid, packet.getText(), (Vector) packet.payload, 2));
                TaskExecutor.execute(new DelayedSendRunnable(this, jid, packet));
                // With debugFlag 0 a resend ends the tap here; any other value lets control
                // continue into the toast and the checks that follow.
                if (debug == 0) {
                    return;
                }
            }
            // Reached when no network is available, or after a resend when debugFlag is nonzero.
            App.showToast(fragment.getActivity(), R.string.network_required, Toast.LENGTH_SHORT);
            if (debug == 0) {
                return;
            }
        }
        // The jid held in strings[4] opens the Broadcasts screen instead of a conversation; with a
        // nonzero debugFlag, control continues to the contact checks below as well.
        if (strings[4].equals(jid)) {
            fragment.startActivity(new Intent(fragment.getActivity(), Broadcasts.class));
            if (debug == 0) {
                return;
            }
        }

        // contact is dereferenced here without a null check, so resolveContact must return a
        // contact for every jid that reaches this point.
        if (contact.isStatusServer()) {
            return;
        }

        Intent intent = Conversation.createIntent(contact);
        // Only ChatEntry rows add extras: the entry's timestamp under the key in strings[2] and
        // the adapter's current query under the key in strings[5].
        if ((rowViewHolder.state instanceof ChatEntry)) {
            intent.putExtra(strings[2], ((ChatEntry) rowViewHolder.state).timestamp);
            intent.putExtra(strings[5], ConversationsAdapter.getQuery(ConversationsFragment.getAdapter(fragment)));
            View currentFocus = fragment.getActivity().getCurrentFocus();
            // The keyboard is hidden only when some view has focus, using the service name in
            // strings[0] and flag 2, which is InputMethodManager.HIDE_NOT_ALWAYS.
            if (currentFocus != null) {
                ((InputMethodManager) App.instance.getSystemService(strings[0]))
                        .hideSoftInputFromWindow(currentFocus.getWindowToken(), 2);
            }
        }
        fragment.startActivity(intent);
    }

    static {
        // Fills strings one slot per pass. Each pass XORs the characters of str with five keys
        // chosen by index modulo 5 and passes the result through a helper. The state variable i
        // then picks the slot that receives the value and the slot that comes next.
        String[] arrayOfString = new String[7];
        String str;
        char[] arrayOfChar;
        int n;
        char c;
        str = "";
        int i = -1;
        String[] arrayOfString2 = arrayOfString;
        int j = 0;
        decode:
        while (true) {
            arrayOfChar = str.toCharArray();
            n = arrayOfChar.length;
            for (int k = 0; k < n; k++) {
                c = arrayOfChar[k];
                switch (k % 5) {
                    case 0:
                        arrayOfChar[k] = (char) (c ^ 0x27);
                        break;
                    case 1:
                        arrayOfChar[k] = (char) (c ^ 0x56);
                        break;
                    case 2:
                        arrayOfChar[k] = (char) (c ^ 0x50);
                        break;
                    case 3:
                        arrayOfChar[k] = (char) (c ^ 0x68);
                        break;
                    default:
                        arrayOfChar[k] = (char) (c ^ 0x38);
                        break;
                }
            }
            str = jo.yousef.whatsapp.yo.ApplyYou(new String(arrayOfChar).intern());
            // Trace: i starts at -1, so the default branch stores slot 0 first; i values 0 through
            // 4 store slots 1 through 5, and i == 5 stores slot 6, publishes the array to strings
            // and leaves the loop.
            switch (i) {
                default:
                    arrayOfString[j] = str;
                    str = "";
                    arrayOfString = arrayOfString2;
                    i = 0;
                    j = 1;
                    break;
                case 0:
                    arrayOfString[j] = str;
                    str = "";
                    arrayOfString = arrayOfString2;
                    i = 1;
                    j = 2;
                    break;
                case 1:
                    arrayOfString[j] = str;
                    str = "";
                    arrayOfString = arrayOfString2;
                    i = 2;
                    j = 3;
                    break;
                case 2:
                    arrayOfString[j] = str;
                    str = "";
                    arrayOfString = arrayOfString2;
                    i = 3;
                    j = 4;
                    break;
                case 3:
                    arrayOfString[j] = str;
                    i = 4;
                    j = 5;
                    arrayOfString = arrayOfString2;
                    str = "";
                    break;
                case 4:
                    arrayOfString[j] = str;
                    j = 6;
                    str = "";
                    i = 5;
                    arrayOfString = arrayOfString2;
                    break;
                case 5:
                    arrayOfString[j] = str;
                    strings = arrayOfString2;
                    break decode;
            }

        }
    }
}
