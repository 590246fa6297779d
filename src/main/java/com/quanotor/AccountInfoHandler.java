/*
 * Turns messages into updates on an AccountInfoActivity: progress spinners, dialogs, text, log
 * lines and the launch of a pending intent for a result. A message with what 3 shows a wait
 * spinner and queues what 0 on the activity's handler 32 seconds later, so what 0 acts as a
 * timeout that cases 4 and 9 cancel with removeMessages(0). Cases 6 and 7 likewise remove a queued
 * what 8. Log texts come from a table filled once in the static initializer and read by fixed
 * index.
 */
package com.quanotor;

import android.app.PendingIntent;
import android.content.Intent;
import android.content.IntentSender;
import android.os.Handler;
import android.os.Message;

import com.lanvedor.util.Log;

class AccountInfoHandler extends Handler {
    /**
     * Eleven log texts, indices 0 to 10, set only by the static initializer; handleMessage reads
     * them by index and sometimes appends a number, jid or message text.
     */
    private static final String[] strings;

    /**
     * Activity that every case acts on; set once in the constructor.
     */
    final AccountInfoActivity activity;

    // Decodes the string table
    static {
        // Eleven slots, one for each pass of the loop below; index and target say where the next
        // decoded text goes.
        String[] decoded = new String[11];
        byte index = 0;
        String text = "";
        // Step starts at -1 so the first pass takes the default branch, which writes slot 0 and
        // moves to step 0; steps 0 to 9 then write slots 1 to 10, and step 9 publishes the array
        // and leaves the loop.
        byte step = -1;
        String[] target = decoded;

        decode:
        while(true) {
            char[] chars = text.toCharArray();
            int length = chars.length;

            // Each char is XORed with one of five keys picked by its position modulo 5, so
            // positions 0 and 5 share the first key and position 7 uses the third.
            for(int pos = 0; length > pos; ++pos) {
                char c = chars[pos];
                switch(pos % 5) {
                    case 0:
                        c = (char)(c ^ 123);
                        break;
                    case 1:
                        c = (char)(c ^ 67);
                        break;
                    case 2:
                        c = (char)(c ^ 96);
                        break;
                    case 3:
                        c = (char)(c ^ 8);
                        break;
                    default:
                        c = (char)(c ^ 89);
                }

                chars[pos] = c;
            }

            // After the XOR pass the text is interned and passed through an external transform
            // before it is stored.
            text = (new String(chars)).intern();
            text = jo.yousef.whatsapp.yo.ApplyYou(text);
            switch(step) {
                case 0:
                    target[index] = text;
                    index = 2;
                    step = 1;
                    target = decoded;
                    text = "";
                    break;
                case 1:
                    target[index] = text;
                    index = 3;
                    step = 2;
                    target = decoded;
                    text = "";
                    break;
                case 2:
                    target[index] = text;
                    index = 4;
                    step = 3;
                    text = "";
                    target = decoded;
                    break;
                case 3:
                    target[index] = text;
                    index = 5;
                    text = "";
                    step = 4;
                    target = decoded;
                    break;
                case 4:
                    target[index] = text;
                    index = 6;
                    text = "";
                    step = 5;
                    target = decoded;
                    break;
                case 5:
                    target[index] = text;
                    index = 7;
                    text = "";
                    step = 6;
                    target = decoded;
                    break;
                case 6:
                    target[index] = text;
                    index = 8;
                    step = 7;
                    text = "";
                    target = decoded;
                    break;
                case 7:
                    target[index] = text;
                    index = 9;
                    text = "";
                    step = 8;
                    target = decoded;
                    break;
                case 8:
                    target[index] = text;
                    index = 10;
                    text = "";
                    step = 9;
                    target = decoded;
                    break;
                case 9:
                    target[index] = text;
                    // The field is assigned only after all eleven slots hold text.
                    strings = decoded;
                    break decode;
                default:
                    target[index] = text;
                    index = 1;
                    text = "";
                    step = 0;
                    target = decoded;
            }
        }
    }

    AccountInfoHandler(AccountInfoActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        // Read once per message, so the flag cannot change partway through which cases run.
        int branchFlag = App.branchFlag;
        // While the flag is set, each case goes on into the one written after it
        switch(msg.what) {
            // Timeout of the wait started by case 3, which queues what 0 for 32 seconds later.
            case 0:
                Log.e(strings[5]);
                this.activity.dismissProgress();
                this.activity.showDialog(2);
                if (branchFlag == 0) {
                    return;
                }
            // Cases 6 and 7 remove any queued what 8 before they act.
            case 8:
                Log.e(strings[4]);
                this.activity.dismissProgress();
                this.activity.showDialog(4);
                if (branchFlag == 0) {
                    return;
                }
            case 6:
                AccountInfoActivity.getHandler(this.activity).removeMessages(8);
                this.activity.dismissProgress();
                try {
                    // msg.obj must hold a PendingIntent; its sender is started with request code
                    // 10001, a blank fill-in Intent and zero flags, and a successful launch
                    // returns at once.
                    PendingIntent pendingIntent = (PendingIntent)msg.obj;
                    this.activity.startIntentSenderForResult(pendingIntent.getIntentSender(), 10001, new Intent(), 0, 0, 0);
                    return;
                } catch (IntentSender.SendIntentException e) {
                    Log.logErrorWithCause(strings[10], e);
                    this.activity.showDialog(4);
                }
                if (branchFlag == 0) {
                    return;
                }
            case 7:
                AccountInfoActivity.getHandler(this.activity).removeMessages(8);
                this.activity.dismissProgress();
                // arg1 holds a result code: 7 shows dialog 5, 1 only logs, and any other code is
                // logged with its value appended, e.g. 3 gives the text followed by 3, then dialog
                // 4 is shown.
                switch(msg.arg1) {
                    case 7:
                        Log.i(strings[6]);
                        this.activity.showDialog(5);
                        if (branchFlag == 0) {
                            return;
                        }
                    case 1:
                        Log.i(strings[2]);
                        if (branchFlag == 0) {
                            return;
                        }
                    default:
                        Log.i(strings[8] + msg.arg1);
                        this.activity.showDialog(4);
                        if (branchFlag == 0) {
                            return;
                        }
                }
            case 3:
                // Shows the wait spinner and arms the 32000 ms timeout handled by case 0.
                this.activity.showProgress(0, R.string.redeem_wait);
                AccountInfoActivity.getHandler(this.activity).sendEmptyMessageDelayed(0, 32000L);
                if (branchFlag == 0) {
                    return;
                }
            case 4: {
                // obj carries the jid of the recipient and arg1 a year count.
                String jid = (String)msg.obj;
                int years = msg.arg1;
                AccountInfoActivity.getHandler(this.activity).removeMessages(0);
                this.activity.dismissProgress();
                // When the jid is the current user's, the timeout is cancelled and the spinner
                // dismissed, but no text is shown.
                if (App.currentUser.jabber_id.equals(jid)) {
                    return;
                }

                // The contact is looked up by the jid plus a fixed suffix; with no match the name
                // falls back to the jid formatted as a phone number.
                Contact contact = App.contactStore.getContact(jid + strings[3]);
                String name;
                if (contact == null) {
                    name = Contact.formatPhone(jid);
                } else {
                    name = contact.getDisplayName(this.activity);
                }

                String message;
                // A positive count picks the plural text, e.g. 2 fills it with 2 and the name;
                // zero or a negative count uses the text without a count, which also replaces the
                // plural one while the flag is set.
                if (years > 0) {
                    message = String.format(App.resourceManager.getQuantityText(R.plurals.account_info_gave_n_years_of_service, years), Integer.valueOf(years), name);
                    if (branchFlag != 0) {
                        message = this.activity.getString(R.string.account_info_gave_service, name);
                    }
                } else {
                    message = this.activity.getString(R.string.account_info_gave_service, name);
                }

                this.activity.showMessageText(message);
                Log.i(strings[1] + jid);
                if (branchFlag == 0) {
                    return;
                }
            }
            case 9:
                // Same cleanup as case 4, ending in dialog 119.
                AccountInfoActivity.getHandler(this.activity).removeMessages(0);
                this.activity.dismissProgress();
                this.activity.showDialog(119);
                if (branchFlag == 0) {
                    return;
                }
            case 5:
                // Refreshes the lifetime status only when the friend jid held by the activity
                // equals the current user's; otherwise returns.
                if (!App.currentUser.jabber_id.equals(AccountInfoActivity.getFriendJid(this.activity))) {
                    return;
                }
                AccountInfoActivity.isLifetimeAccount(this.activity);
                if (branchFlag == 0) {
                    return;
                }
            case 11:
                if (App.currentUser.jabber_id.equals(AccountInfoActivity.getFriendJid(this.activity))) {
                    AccountInfoActivity.isLifetimeAccount(this.activity);
                }

                // A non-null obj is shown as text and logged; a null obj only logs an error.
                if (msg.obj != null) {
                    this.activity.showMessageText((String)msg.obj);
                    Log.i(strings[0] + msg.obj);
                    if (branchFlag == 0) {
                        return;
                    }
                }

                Log.e(strings[9]);
                if (branchFlag == 0) {
                    return;
                }
            case 10:
                Log.e(strings[7]);
                // Drops any further what 10 already queued, so those copies do not repeat the
                // connectivity text.
                AccountInfoActivity.getHandler(this.activity).removeMessages(10);
                this.activity.dismissProgress();
                this.activity.showMessageText(this.activity.getString(R.string.register_check_connectivity,
                        this.activity.getString(R.string.connectivity_self_help_instructions)));
                return;
            default:
                break;
        }
    }
}
