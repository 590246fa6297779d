/*
 * Shows the call history with one contact. The intent carries the contact's jid under several keys
 * plus a list of call keys, and onCreate turns those keys back into packets for CallLogAdapter and
 * a date title. loadContact fills the header with avatar, name and last-seen text and restarts a
 * ThumbnailLoadTask2; it runs at creation and again whenever an App status callback names this
 * contact. The header is moved through refreshHeader, and the options menu opens a new
 * conversation, deletes these calls, or blocks or unblocks the contact. The App listener added in
 * onCreate is removed in onDestroy.
 */
package com.quanotor;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.app.AlertDialog;
import android.text.format.DateUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.lanvedor.util.Log;
import com.lanvedor.util.TextFormatter;
import com.quanotor.protocol.Packet;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

public class CallLogActivity extends DialogToastActivity implements StatusListener {
    /**
     * Filled by the static initializer with twelve entries. Indices 0, 5, 6, 9, 10 and 11 are the
     * extra keys that carry the jid, 2 is the key for the call list, and 1, 3, 4, 7 and 8 go only
     * to Log.i.
     */
    private static final String[] strings;
    private Contact contact;
    private CallLogAdapter adapter;
    private ThumbnailLoadTask2 loadTask;
    private ImageView photoView;
    /**
     * Packets resolved from the intent in onCreate. It stays null when the intent has no call
     * list, and then the clear-log menu item does nothing.
     */
    private ArrayList calls;
    private ListView listView;
    private View headerView;

    /**
     * Calls sent from this side get the outgoing icon. An incoming call counts as answered only
     * when its channel is above zero, so a channel of zero or less shows the missed icon;
     * getCallDescription uses the same test.
     */
    public static int getCallIcon(Packet packet) {
        return packet.connection.fromMe ? R.drawable.call_out : packet.channel > 0 ? R.drawable.call_inc : R.drawable.call_missed;
    }

    /**
     * Divides by 1024 while the value is above 1024, at most three times, and the number of
     * divisions picks the unit. With App.debugFlag at zero, 1,500,000 bytes becomes 1464.8, then
     * about 1.43, and is formatted with the MB string. Exactly 1024 bytes stays in the byte case
     * because the test is strictly greater.
     */
    public static String formatByteCount(long bytes, Context context) {
        double value = bytes;
        int unit = 0;
        int debug = App.debugFlag;
        while (unit < 3 && value > 1024.0) {
            value /= 1024.0;
            if (++unit != 0) {
                if (debug != 0) break;
            }
        }
        switch (unit) {
            case 0: {
                // The byte case uses a plural resource, with the quantity cast to int.
                return String.format(App.resourceManager.getQuantityText(R.plurals.network_usage_byte_count_bytes, (int)bytes), new Object[]{bytes});
            }
            case 1: {
                if (debug != 0) break;
                return String.format(context.getString(R.string.network_usage_byte_count_kb_short), value);
            }
            case 2: {
                break;
            }
            case 3: {
                return String.format(context.getString(R.string.network_usage_byte_count_gb), value);
            }
            default: {
                return String.format(context.getString(0), value);
            }
        }
        if (debug == 0) {
            return String.format(context.getString(R.string.network_usage_byte_count_mb), value);
        }
        return String.format(context.getString(R.string.network_usage_byte_count_gb), value);
    }

    // The contact's jid goes under each key the activity reads it from; the calls go as their keys.
    static Intent newIntent(Context context, String jid, ArrayList calls) {
        ArrayList keys = new ArrayList();
        for (Object call : calls) {
            keys.add(new ParcelableKey(((Packet)call).connection));
        }
        Intent intent = new Intent(context, CallLogActivity.class);
        // loadContact and each listener callback read the jid back from one of these keys, so any
        // key read elsewhere must stay in this list.
        for (int index : new int[]{0, 5, 6, 9, 10, 11}) {
            intent.putExtra(strings[index], jid);
        }
        intent.putParcelableArrayListExtra(strings[2], keys);
        return intent;
    }

    /**
     * Static entry to the private updateHeaderOffset for other classes in the package.
     */
    static void refreshHeader(CallLogActivity callLogActivity) {
        callLogActivity.updateHeaderOffset();
    }

    public static int getCallDescription(Packet packet) {
        return packet.connection.fromMe ? R.string.outgoing_call : (packet.channel > 0 ? R.string.incoming_call : R.string.conversations_most_recent_call_missed);
    }

    static ImageView getPhotoView(CallLogActivity callLogActivity) {
        return callLogActivity.photoView;
    }

    /**
     * Returns the contact last resolved by loadContact, so callers get the newest one after each
     * reload.
     */
    static Contact getContact(CallLogActivity callLogActivity) {
        return callLogActivity.contact;
    }

    /**
     * Resolves the contact from the jid extra, shows its default avatar scaled to a square of
     * mid_avatar_size pixels, and sets the name and last-seen text. An earlier thumbnail task is
     * cancelled before a new one starts, so repeated reloads leave only one running.
     */
    private void loadContact() {
        Log.i(strings[4]);
        this.contact = ContactManager2.resolveContact(this.getIntent().getStringExtra(strings[5]));
        int size = this.getResources().getDimensionPixelSize(R.dimen.mid_avatar_size);
        Bitmap bitmap = Bitmap.createScaledBitmap(this.contact.getDefaultAvatar(), size, size, true);
        if (bitmap != null) {
            this.photoView.setImageBitmap(bitmap);
        }
        TextView name = (TextView)this.findViewById(R.id.conversation_contact_name);
        name.setText(TextFormatter.format(this.contact.getDisplayName(this), this.getBaseContext(), name.getPaint()));
        ((TextView)this.findViewById(R.id.conversation_contact_status)).setText(this.contact.getLastSeenText());
        if (this.loadTask != null) {
            this.loadTask.cancel(true);
        }
        this.loadTask = new ThumbnailLoadTask2(this);
        TaskRunner.execute(this.loadTask, new Void[0]);
    }

    /**
     * The header follows the scroll only when the list is wider than it is tall. While the first
     * row is visible, the header's top matches that row's top; otherwise the header sits at one
     * pixel less than its height above, so one pixel still shows. In other cases the header is
     * moved back to top 0.
     */
    private void updateHeaderOffset() {
        int debug = App.debugFlag;
        View topChild = this.listView.getChildAt(0);
        // No row is laid out yet, so there is nothing to measure against.
        if (topChild == null) return;
        if (this.listView.getWidth() > this.listView.getHeight()) {
            int offset = -this.headerView.getHeight() + 1;
            if (debug == 0) {
                if (this.listView.getFirstVisiblePosition() == 0) {
                    offset = topChild.getTop();
                }
            }
            // offsetTopAndBottom takes a delta, so the current top is subtracted. For a 200-pixel
            // header at top 0, scrolled past the first row, the target is -199 and the shift is
            // -199.
            this.headerView.offsetTopAndBottom(offset - this.headerView.getTop());
            if (debug == 0) return;
        }
        if (this.headerView.getTop() == 0) return;
        this.headerView.offsetTopAndBottom(-this.headerView.getTop());
    }

    @Override
    public void onReset() {
        // A reset reloads the contact without checking any id.
        this.loadContact();
    }

    @Override
    public void onNameChanged(String id) {
        // Only the last-seen text is refreshed here, not the name or avatar, and only for this
        // activity's contact.
        if (!id.equals(this.getIntent().getStringExtra(strings[11]))) return;
        ((TextView)this.findViewById(R.id.conversation_contact_status)).setText(this.contact.getLastSeenText());
    }

    @Override
    public void onItemsChanged(Collection collection) {
    }

    @Override
    public void onSelected(String id) {
        // Each callback reacts only when the id equals the jid under its own extra key; newIntent
        // stores the same jid under all of them.
        if (!id.equals(this.getIntent().getStringExtra(strings[6]))) return;
        this.loadContact();
    }

    @Override
    public void onDeleted(String id) {
        if (!id.equals(this.getIntent().getStringExtra(strings[9]))) return;
        this.loadContact();
    }

    @Override
    public void onUpdated(String id) {
        if (!id.equals(this.getIntent().getStringExtra(strings[10]))) return;
        this.loadContact();
    }

    @Override
    protected void onCreate(Bundle bundle) {
        int debug = App.debugFlag;
        Log.i(strings[1]);
        super.onCreate(bundle);
        this.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        this.setContentView(R.layout.contact_call_log);
        this.listView = (ListView)this.findViewById(android.R.id.list);
        // The header layout is added to the list as a header row that can't be selected.
        View header = ViewInflater.inflate(this.getLayoutInflater(), R.layout.contact_call_log_header, this.listView, false);
        this.listView.addHeaderView(header, null, false);
        this.headerView = this.findViewById(R.id.header);
        this.headerView.setClickable(true);
        this.listView.setOnScrollListener(new CallLogScrollListener(this));
        this.listView.getViewTreeObserver().addOnGlobalLayoutListener(new CallLogLayoutListener(this));
        this.photoView = (ImageView)this.findViewById(R.id.photo_btn);
        this.photoView.setOnClickListener(new QuickContactClickListener(this.getIntent().getStringExtra(strings[0]), this));
        this.findViewById(R.id.call).setOnClickListener(new CallLogClickListener2(this));
        this.adapter = new CallLogAdapter(this, this);
        this.listView.setAdapter(this.adapter);
        // Each key is looked up through App.messageSender, and keys with no message are dropped,
        // so calls can be shorter than the intent's list.
        ArrayList parcelableArrayListExtra = this.getIntent().getParcelableArrayListExtra(strings[2]);
        if (parcelableArrayListExtra != null) {
            this.calls = new ArrayList();
            Iterator iterator = parcelableArrayListExtra.iterator();
            while (iterator.hasNext()) {
                Packet packet = App.messageSender.getMessage(((ParcelableKey)iterator.next()).key);
                if (packet != null) {
                    this.calls.add(packet);
                }
                if (debug != 0) break;
            }
            this.adapter.setCalls(this.calls);
            // The title comes from the first call's sort key: Today, Yesterday when adding one day
            // (86,400,000 ms) lands today, otherwise the date alone (DateUtils flag 16,
            // FORMAT_SHOW_DATE).
            if (!this.calls.isEmpty()) {
                long time = App.getSortKey((Packet)this.calls.get(0));
                TextView textView = (TextView)this.findViewById(R.id.calls_title);
                title: {
                    if (DateUtils.isToday(time)) {
                        textView.setText(R.string.today);
                        if (debug == 0) break title;
                    }
                    if (DateUtils.isToday(86400000L + time)) {
                        textView.setText(R.string.yesterday);
                        if (debug == 0) break title;
                    }
                    textView.setText(DateUtils.formatDateTime(this, time, 16));
                }
            } else {
                // With no resolvable calls the activity closes, though loadContact and the
                // listener registration below still run.
                this.finish();
            }
        }
        // The contact is loaded before the listener is registered, because the callbacks read
        // contact; the registration is undone in onDestroy.
        this.loadContact();
        App.addListener(this);
    }

    @Override
    public Dialog onCreateDialog(int id) {
        Dialog dialog = null;
        switch (id) {
            default: {
                dialog = super.onCreateDialog(id);
                break;
            }
            case 0: {
                // Dialog 0 asks the user to confirm blocking and names the contact.
                // CallLogClickListener handles the OK press, and cancel only dismisses.
                dialog = new AlertDialog.Builder(this).setMessage(this.getString(R.string.block_ask, new Object[]{this.contact.getDisplayName(this)})).setPositiveButton(R.string.ok, new CallLogClickListener(this)).setNegativeButton(R.string.cancel, null).create();
            }
        }
        return dialog;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuItemCompat.setShowAsAction(menu.add(0, R.id.menuitem_new_conversation, 0, R.string.menuitem_new).setIcon(R.drawable.ic_action_message).setAlphabeticShortcut('n'), 2);
        menu.add(0, R.id.menuitem_clear_call_log, 0, R.string.clear_single_log).setIcon(R.drawable.ic_action_delete);
        menu.add(0, R.id.menuitem_unblock_contact, 0, R.string.unblock);
        menu.add(0, R.id.menuitem_block_contact, 0, R.string.block);
        return true;
    }

    @Override
    public void onDestroy() {
        Log.i(strings[3]);
        super.onDestroy();
        if (this.loadTask != null) {
            this.loadTask.cancel(true);
        }
        App.removeListener(this);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        boolean handled = true;
        // Returns false only for item ids not listed here, leaving them to other handlers.
        switch (menuItem.getItemId()) {
            default: {
                handled = false;
                break;
            }
            case android.R.id.home: {
                this.finish();
                break;
            }
            case R.id.menuitem_block_contact: {
                this.showDialog(0);
                break;
            }
            case R.id.menuitem_clear_call_log: {
                Log.i(strings[8]);
                // Deletes every call shown and then closes the screen; nothing happens when no
                // call list came with the intent.
                if (this.calls == null) break;
                App.messageSender.deleteMessages(this.calls);
                this.finish();
                break;
            }
            case R.id.menuitem_new_conversation: {
                Log.i(strings[7]);
                this.startActivity(Conversation.createIntent(this.contact));
                this.finish();
                break;
            }
            case R.id.menuitem_unblock_contact: {
                // Unblocking passes false to blockContact directly, while blocking goes through
                // the confirmation dialog.
                BlockListManager.blockContact(this, false, this.contact.contactKey);
            }
        }
        return handled;
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // Exactly one of block and unblock is visible, matching the contact's current block state
        // at the time the menu is prepared.
        boolean blocked = BlockListManager.isBlocked(this.contact.contactKey);
        MenuItem menuItem = menu.findItem(R.id.menuitem_unblock_contact);
        if (menuItem != null) {
            menuItem.setVisible(blocked);
        }
        if ((menuItem = menu.findItem(R.id.menuitem_block_contact)) != null) {
            menuItem.setVisible(blocked ^ true);
        }
        return true;
    }

    // Decodes the string table.
    static {
        // Works as a small state machine: each pass decodes encoded, stores it at index, then the
        // state picks the next index, so the twelve slots fill in order 0 to 11.
        int state = -1;
        int index = 0;
        String[] table = new String[12];
        String encoded = "";
        int nextIndex = -1;
        decode : while (true) {
            String[] nextTable = table;
            char[] chars = encoded.toCharArray();
            int length = chars.length;
            int pos = 0;
            while (length > pos) {
                int key;
                char c = chars[pos];
                // Each char is XORed with a key chosen by its position modulo 5; position 4 takes
                // the default key.
                switch (pos % 5) {
                    default: {
                        key = 32;
                        break;
                    }
                    case 0: {
                        key = 62;
                        break;
                    }
                    case 1: {
                        key = 86;
                        break;
                    }
                    case 2: {
                        key = 17;
                        break;
                    }
                    case 3: {
                        key = 3;
                    }
                }
                chars[pos] = (char)(key ^ c);
                ++pos;
            }
            // The XOR result then goes through ApplyYou, and the interned string is what gets
            // stored.
            String decoded = jo.yousef.whatsapp.yo.ApplyYou(new String(chars).intern());
            // State -1 falls to default and fills slot 0; states 0 to 9 fill slots 1 to 10.
            switch (state) {
                case 0: {
                    table[index] = decoded;
                    nextIndex = 2;
                    nextTable = table;
                    encoded = "";
                    state = 1;
                    break;
                }
                case 1: {
                    table[index] = decoded;
                    nextIndex = 3;
                    nextTable = table;
                    encoded = "";
                    state = 2;
                    break;
                }
                case 2: {
                    table[index] = decoded;
                    nextIndex = 4;
                    nextTable = table;
                    encoded = "";
                    state = 3;
                    break;
                }
                case 3: {
                    table[index] = decoded;
                    nextIndex = 5;
                    nextTable = table;
                    encoded = "";
                    state = 4;
                    break;
                }
                case 4: {
                    table[index] = decoded;
                    nextIndex = 6;
                    nextTable = table;
                    encoded = "";
                    state = 5;
                    break;
                }
                case 5: {
                    table[index] = decoded;
                    nextIndex = 7;
                    nextTable = table;
                    encoded = "";
                    state = 6;
                    break;
                }
                case 6: {
                    table[index] = decoded;
                    nextIndex = 8;
                    nextTable = table;
                    encoded = "";
                    state = 7;
                    break;
                }
                case 7: {
                    table[index] = decoded;
                    nextIndex = 9;
                    nextTable = table;
                    encoded = "";
                    state = 8;
                    break;
                }
                case 8: {
                    table[index] = decoded;
                    nextIndex = 10;
                    nextTable = table;
                    encoded = "";
                    state = 9;
                    break;
                }
                case 9: {
                    table[index] = decoded;
                    nextIndex = 11;
                    nextTable = table;
                    encoded = "";
                    state = 10;
                    break;
                }
                // Slot 11 is the last one; it publishes the completed table to strings and leaves
                // the loop, so strings is only assigned once every slot is set.
                case 10: {
                    table[index] = decoded;
                    strings = table;
                    break decode;
                }
                default: {
                    table[index] = decoded;
                    nextIndex = 1;
                    nextTable = table;
                    encoded = "";
                    state = 0;
                }
            }
            table = nextTable;
            index = nextIndex;
        }
    }
}
