/*
 * Long-click listener on an emoji image. It records the value 3 under a key in a named private
 * preferences file, then opens the variant chooser for that emoji.
 */
package com.quanotor;

import android.view.View;

class EmojiLongClickListener implements View.OnLongClickListener {
    private static final String[] strings;

    // decodes the string table
    static {
        // Two-slot table: the default branch fills slot 0, and step 0 fills slot 1 and publishes
        // the array.
        String[] decoded = new String[2];
        String encoded = "";
        int step = -1;
        int index = 0;
        while (true) {
            char[] chars = encoded.toCharArray();
            // Position-modulo-5 XOR, as in the other string tables, with this class's keys.
            for (int pos = 0; chars.length > pos; pos++) {
                char ch = chars[pos];
                int key;
                switch (pos % 5) {
                    case 0:
                        key = 43;
                        break;
                    case 1:
                        key = 62;
                        break;
                    case 2:
                        key = 107;
                        break;
                    case 3:
                        key = 84;
                        break;
                    default:
                        key = 107;
                        break;
                }
                chars[pos] = (char) (key ^ ch);
            }

            String value = jo.yousef.whatsapp.yo.ApplyYou(new String(chars).intern());
            switch (step) {
                case 0:
                    decoded[index] = value;
                    strings = decoded;
                    break;
                default:
                    decoded[index] = value;
                    index = 1;
                    encoded = "";
                    step = 0;
                    continue;
            }

            break;
        }
    }

    final EmojiPickerAdapter picker;

    EmojiLongClickListener(EmojiPickerAdapter picker) {
        this.picker = picker;
    }

    @Override
    public boolean onLongClick(final View view) {
        // The file name and key come from the table, and mode 0 is MODE_PRIVATE. commit() writes
        // synchronously, on the thread that delivers the long click.
        App.instance.getSharedPreferences(EmojiLongClickListener.strings[0], 0).edit().putInt(EmojiLongClickListener.strings[1], 3).commit();
        // The view is cast to EmojiPicker$EmojiImageView, so attaching this listener to any other
        // view type throws ClassCastException here.
        EmojiList.showVariants(this.picker.picker, (EmojiPicker$EmojiImageView)view);
        // Returning false reports the long click as not consumed, so a normal click can still
        // follow.
        return false;
    }
}
