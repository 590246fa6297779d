package com.quanotor;

import android.os.Build;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.lanvedor.util.MirroredInsetDrawable;

class ContactPickerPagerAdapter extends PagerAdapter implements PageIconProvider {

    final ContactPicker picker;

    private ContactPickerPagerAdapter(ContactPicker picker) {
        super();
        this.picker = picker;
    }

    ContactPickerPagerAdapter(ContactPicker picker, ContactPickerAccessor accessor) {
        this(picker);
    }

    @Override
    public int getIconResource(int index) {
        switch (index) {
            case 0:
                return R.drawable.recent;
            case 1:
                return R.drawable.groups;
            case 2:
                return R.drawable.people;
            default:
                return 0;
        }
    }

    @Override
    public void destroyItem(View container, int position, Object view) {
        ((ViewPager) container).removeView((View) view);
    }

    @Override
    public void finishUpdate(View container) {
    }

    @Override
    public int getCount() {
        if (ContactPicker.isRecentMode(this.picker) || ContactPicker.isShareMode(this.picker) || ContactPicker.isPickContactMode(this.picker)) {
            return 3;
        }
        return 1;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return "";
    }

    @Override
    public Object instantiateItem(View container, int position) {
        boolean debugMode = App.debugFlag != 0;
        View layout = this.picker.getLayoutInflater().inflate(R.layout.contact_picker_list, null);
        ListView listView = (ListView) layout.findViewById(android.R.id.list);
        listView.setDivider(new MirroredInsetDrawable(this.picker.getResources().getDrawable(R.drawable.conversations_list_divider)));
        listView.setHeaderDividersEnabled(true);
        listView.setFastScrollEnabled(true);
        listView.setScrollbarFadingEnabled(true);
        listView.setEmptyView(layout.findViewById(R.id.contacts_empty));
        listView.setTextFilterEnabled(true);
        if (Build.VERSION.SDK_INT >= 11) {
            listView.setFastScrollAlwaysVisible(true);
            listView.setScrollBarStyle(33554432);
            if (App.initialized) {
                listView.setVerticalScrollbarPosition(1);
                listView.setPadding(this.picker.getResources().getDimensionPixelSize(R.dimen.contact_list_padding_right), 0, this.picker.getResources().getDimensionPixelSize(R.dimen.contact_list_padding_left), 0);
            }
            if (!App.initialized || debugMode) {
                listView.setVerticalScrollbarPosition(2);
                listView.setPadding(this.picker.getResources().getDimensionPixelSize(R.dimen.contact_list_padding_left), 0, this.picker.getResources().getDimensionPixelSize(R.dimen.contact_list_padding_right), 0);
                if (debugMode) {
                    listView.setSelector(R.drawable.selector_orange_gradient);
                }
            }
        } else {
            listView.setSelector(R.drawable.selector_orange_gradient);
        }
        listView.setOnItemClickListener(new ContactPickerItemClickListener2(this, listView));
        if (!(ContactPicker.isGroupSelect(this.picker) || ContactPicker.hasUnknownContacts(this.picker) || ContactPicker.isShareType(this.picker) || ContactPicker.isRecentMode(this.picker) || ContactPicker.isShareMode(this.picker) || ContactPicker.isPickContactMode(this.picker) || ContactPicker.isPlaceholderMode(this.picker) || ContactPicker.isEmptyMode(this.picker))) {
            listView.setOnItemLongClickListener(new ContactLongClickListener(this, listView));
        }
        TellFriendClickListener tellFriendListener = new TellFriendClickListener(this);
        layout.findViewById(R.id.button_tell_a_friend).setOnClickListener(tellFriendListener);
        this.picker.registerForContextMenu(listView);
        switch (position) {
            case 0:
                if (ContactPicker.isGroupSelect(this.picker) || ContactPicker.isRecentMode(this.picker) || ContactPicker.isShareMode(this.picker) || ContactPicker.isPickContactMode(this.picker)) {
                    listView.setAdapter(ContactPicker.getChatAdapter(this.picker));
                    if (!debugMode) {
                        break;
                    }
                }
                if (ContactPicker.isPlaceholderMode(this.picker)) {
                    listView.setAdapter(ContactPicker.getPlaceholderAdapter(this.picker));
                    if (!debugMode) {
                        break;
                    }
                }
                if (!(ContactPicker.isGroupSelect(this.picker) || ContactPicker.hasUnknownContacts(this.picker) || ContactPicker.isShareType(this.picker) || ContactPicker.isRecentMode(this.picker) || ContactPicker.isShareMode(this.picker) || ContactPicker.isPickContactMode(this.picker) || ContactPicker.isEmptyMode(this.picker))) {
                    View newGroupView = ViewInflater.inflate(this.picker.getLayoutInflater(), R.layout.contact_picker_row, null, false);
                    newGroupView.setBackgroundResource(R.drawable.abc_list_selector_holo_light);
                    ((ImageView) newGroupView.findViewById(R.id.contactpicker_row_photo)).setImageBitmap(Contact.getSmallAvatar(R.drawable.new_group));
                    TextView nameView = (TextView) newGroupView.findViewById(R.id.contactpicker_row_name);
                    DisplayScale.applyBoldTypeface(nameView);
                    nameView.setText(R.string.new_group);
                    ((TextView) newGroupView.findViewById(R.id.contactpicker_row_status)).setVisibility(8);
                    newGroupView.setOnClickListener(new NewGroupClickListener2(this));
                    listView.addHeaderView(newGroupView, null, true);
                }
                listView.setAdapter(ContactPicker.getContactsAdapter(this.picker));
                if (!debugMode) {
                    break;
                }
            case 1:
                listView.setAdapter(ContactPicker.getPlaceholderAdapter(this.picker));
                if (!debugMode) {
                    break;
                }
            case 2:
                listView.setAdapter(ContactPicker.getContactsAdapter(this.picker));
                break;
            default:
                break;
        }
        listView.setTag(position);
        ((ViewPager) container).addView(layout, 0);
        return layout;
    }

    @Override
    public boolean isViewFromObject(View layout, Object view) {
        return layout == view;
    }

    @Override
    public void restoreState(Parcelable state, ClassLoader loader) {
    }

    @Override
    public Parcelable saveState() {
        return null;
    }

    @Override
    public void startUpdate(View container) {
    }

}
