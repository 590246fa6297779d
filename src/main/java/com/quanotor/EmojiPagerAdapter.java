package com.quanotor;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

class EmojiPagerAdapter extends PagerAdapter {
    private EmojiPagerAdapter(EmojiList host) {
        this.host = host;
    }


    final EmojiList host;

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        return EmojiList.getAdapters(this.host).length;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = EmojiList.getInflater(this.host).inflate(R.layout.emoji_list, null);
        ListView listView = (ListView)view.findViewById(android.R.id.list);
        if(!App.isLeftToRight()) {
            position = EmojiList.getAdapters(this.host).length - 1 - position;
        }

        if(EmojiList.getAdapters(this.host)[position] == null) {
            EmojiList.getAdapters(this.host)[position] = new EmojiPickerAdapter(this.host, EmojiList.context(this.host), position);
        }

        listView.setAdapter(EmojiList.getAdapters(this.host)[position]);
        listView.setEmptyView(view.findViewById(android.R.id.empty));
        container.addView(view, 0);
        return view;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        boolean same = view == object ? true : false;
        return same;
    }

    EmojiPagerAdapter(EmojiList host, EmojiWeightComparator ignored) {
        this(host);
    }
}
