/*
 * List adapter that lays out one emoji category from EmojiList as rows of fixed-size image cells,
 * one row per list item. Row width, cell size and the click listener come from the EmojiList
 * picker. The category index picks which entry of EmojiList.categories() is shown.
 */
package com.quanotor;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;

import com.lanvedor.util.TextFormatter;

class EmojiPickerAdapter extends BaseAdapter {
    private Context context;
    private int category;
    final EmojiList picker;

    public EmojiPickerAdapter(EmojiList picker, Context context, int category) {
        this.picker = picker;
        this.context = context;
        this.category = category;
    }

    @Override
    public int getCount() {
        if (EmojiList.columnCount(this.picker) == 0) {
            return 0;
        }
        // Rounds up so a partial last row still counts: 25 emoji in 8 columns gives (25 + 7) / 8 =
        // 4 rows. Zero columns returns early to avoid dividing by zero.
        return ((EmojiList.categories()[this.category].size2() + EmojiList.columnCount(this.picker)) - 1) / EmojiList.columnCount(this.picker);
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LinearLayout ll;
        int flag = App.debugFlag;
        // A recycled row is reused only if its cell count matches the current column count.
        // Otherwise a new row with fresh cells is built.
        if (convertView == null || ((LinearLayout) convertView).getChildCount() != EmojiList.columnCount(this.picker)) {
            ll = new EmojiPicker$EmojiRowLayout(this, EmojiList.context(this.picker));
            for (int x = 0; x < EmojiList.columnCount(this.picker); x++) {
                View cell = new EmojiPicker$EmojiImageView(this.picker, this.context);
                cell.setLayoutParams(new LinearLayout.LayoutParams(EmojiList.cellWidth(this.picker), EmojiList.cellHeight(this.picker)));
                ll.addView(cell);
                if (flag != 0) {
                    break;
                }
            }
            if (flag != 0) {
                ll = (LinearLayout) convertView;
            }
        } else {
            ll = (LinearLayout) convertView;
        }
        for (int e = 0; e < EmojiList.columnCount(this.picker); e++) {
            EmojiPicker$EmojiImageView image = (EmojiPicker$EmojiImageView) ll.getChildAt(e);
            // Cell index within the category. Row 3 with 8 columns covers indices 24 to 31; with
            // 25 emoji only index 24 is filled, and the other seven are blanked with code 0 and
            // made unclickable.
            int emoji = (EmojiList.columnCount(this.picker) * position) + e;
            if (emoji < EmojiList.categories()[this.category].size2()) {
                image.setEmojiCode(EmojiList.categories()[this.category].getKey(emoji), EmojiList.categories()[this.category].getPersistedCount(emoji));
                image.setBackgroundDrawable(new PressedFocusedDrawable(null));
                image.setClickable(true);
                image.setOnClickListener(EmojiList.getClickListener(this.picker));
                // Long press is wired only for emoji that support modifiers. Otherwise the
                // listener is cleared, because a recycled cell may still carry one.
                if (TextFormatter.hasModifierSupport(EmojiList.categories()[this.category].getKey(emoji))) {
                    image.setOnLongClickListener(new EmojiLongClickListener(this));
                    if (flag != 0) {
                        image.setOnLongClickListener(null);
                    }
                } else {
                    image.setOnLongClickListener(null);
                }
                if (flag != 0) {
                    image.setEmojiCode(0, 0);
                    image.setBackgroundDrawable(null);
                    image.setClickable(false);
                }
            } else {
                image.setEmojiCode(0, 0);
                image.setBackgroundDrawable(null);
                image.setClickable(false);
            }
            if (flag != 0) {
                break;
            }
        }
        // Only the cells take clicks, not the row itself.
        ll.setClickable(false);
        return ll;
    }
}
