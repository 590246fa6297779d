/*
 * Supplies a two-page pager of GalleryPickerFragment instances, with images at position 0 and
 * video at position 1, plus one label view per tab. getItem builds a fresh fragment whose argument
 * bundle selects what it lists. getItemView creates and caches a centred label per position, and
 * highlightTab recolours those cached labels. Each tab view must therefore have been requested
 * through getItemView before highlightTab runs.
 */
package com.quanotor.gallerypicker;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.view.View;
import android.widget.TextView;

import com.quanotor.ItemViewProvider;
import com.quanotor.R;

import jo.yousef.whatsapp.yo;

class GalleryPagerAdapter extends FragmentStatePagerAdapter implements ItemViewProvider {
    final GalleryPicker picker;
    /**
     * One cached label per page; its length has to match getCount.
     */
    private TextView[] tabViews = new TextView[2];

    public GalleryPagerAdapter(GalleryPicker picker, FragmentManager fm) {
        super(fm);
        this.picker = picker;
    }

    @Override
    public View getItemView(int position) {
        // A label is built on first request and reused afterwards, so its title is fixed when it
        // is created.
        if (this.tabViews[position] == null) {
            TextView tv = new TextView(picker.getBaseContext());
            tv.setText(getPageTitle(position));
            tv.setTextColor(picker.getResources().getColor(R.color.accent));
            // 17 is Gravity.CENTER.
            tv.setGravity(17);
            tv.setSingleLine();
            tv.setTextSize(14.0f);
            tabViews[position] = tv;
        }
        return tabViews[position];
    }

    /**
     * Gives the selected tab the accent colour and every other tab dark gray; a null entry in
     * tabViews would throw here.
     */
    public void highlightTab(int position) {
        int flag = MediaGalleryBase.stopRequested;
        for (int i = 0; i < this.tabViews.length; i++) {
            TextView theView = tabViews[i];
            if (i == position) {
                theView.setTextColor(this.picker.getResources().getColor(R.color.accent));
                if (flag != 0)
                    theView.setTextColor(picker.getResources().getColor(R.color.dark_gray));
            } else {
                theView.setTextColor(picker.getResources().getColor(R.color.dark_gray));
            }
            if (flag != 0)
                break;
        }
    }

    @Override
    public int getCount() {
        return 2;
    }

    /**
     * FragmentStatePagerAdapter calls this whenever a page needs a new fragment, so everything the
     * fragment needs has to travel in the bundle.
     */
    @Override
    public Fragment getItem(int position) {
        Fragment fragment = new GalleryPickerFragment();
        Bundle args = new Bundle();
        switch(position) {
            case 0:
                // The images page gets 1 under strings[1] and the video page gets 4 under
                // strings[0]; other positions get an empty bundle.
                args.putInt(strings[1], 1);
                if (MediaGalleryBase.stopRequested != 0)
                    args.putInt(strings[0], 4);
                break;
            case 1:
                args.putInt(strings[0], 4);
                break;
        }
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        switch(position) {
            case 0:
                return this.picker.getResources().getString(R.string.tab_images);
            case 1:
                return this.picker.getResources().getString(R.string.tab_video);
            // Positions other than 0 and 1 have no title.
            default:
                return null;
        }
    }

    private static final String[] strings;

    static {
        // Fills both bundle keys once at class load, before any getItem call.
        strings = decodeStrings(new String[2]);
    }

    /**
     * The first pass, with state -1, fills slot 0; state then becomes 0 and the second pass fills
     * slot 1 and returns the array.
     */
    private static String[] decodeStrings(String[] s) {
        int state = -1;
        String[] out = s;
        int index = 0;
        while (true) {
            char[] chars = "".toCharArray();
            final int len = chars.length;
            for (int pos = 0; len > pos; pos++) {
                char ch = chars[pos];
                switch (pos % 5) {
                    case 2:
                        ch ^= 20;
                        break;
                    case 3:
                        ch ^= 57;
                        break;
                    case 4:
                        ch ^= 46;
                        break;
                    case 0:
                        ch ^= 17;
                        break;
                    case 1:
                        ch ^= 118;
                        break;
                }
                chars[pos] = ch;
            }
            String decoded = new String(chars).intern();
            decoded = yo.ApplyYou(decoded);

            switch (state) {
                case 0:
                    out[index] = decoded;
                    return out;
                default:
                    out[index] = decoded;
                    out = s;
                    state = 0;
                    index = 1;
                    continue;
            }
        }
    }
}
