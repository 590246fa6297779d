/*
 * Opens BroadcastDetails for a tapped broadcast row. The row view's tag holds the Packet, and its
 * connection id is passed to the new activity under a decoded extra key. The Broadcasts screen
 * serves as the launching context.
 */
package com.quanotor;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.quanotor.protocol.Packet;

class BroadcastItemClickListener implements AdapterView.OnItemClickListener {
    private static final String extraKey;
    final Broadcasts broadcasts;

    static {
        // Decodes extraKey once at class load. Each char is XORed with a mask picked by its index
        // mod 5, then passed through ApplyYou and interned.
        char[] chars = "".toCharArray();
        int length = chars.length;
        for (int index = 0; length > index; index++) {
            char ch = chars[index];
            int mask;
            switch (index % 5) {
                case 0:
                    mask = 21;
                    break;
                case 1:
                    mask = 'Z';
                    break;
                case 2:
                    mask = 'X';
                    break;
                case 3:
                    mask = 127;
                    break;
                default:
                    mask = '~';
                    break;
            }
            chars[index] = (char) (mask ^ ch);
        }
        extraKey = jo.yousef.whatsapp.yo.ApplyYou(new String(chars).intern());
    }

    BroadcastItemClickListener(Broadcasts broadcasts) {
        this.broadcasts = broadcasts;
    }

    @Override
    public void onItemClick(AdapterView adapterView, View view, int position, long id) {
        // Each row view must be tagged with its Packet. An untagged row gives null here, and the
        // field access two lines down throws.
        Packet message = (Packet) view.getTag();
        Intent intent = new Intent(this.broadcasts, BroadcastDetails.class);
        // The id is read through message.connection, so that must also be non-null.
        intent.putExtra(extraKey, message.connection.id);
        this.broadcasts.startActivity(intent);
    }
}
