/*
 * Feeds a LocationPicker's places into a list view and reads the picker's place list again on
 * every call, so it shows the latest results. getCount and getItem treat a missing list as empty.
 * getView fills a recycled or newly inflated row with the place name, an optional vicinity line, a
 * marker for the selected place and an icon whose padding depends on the place's source.
 */
package com.quanotor;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

public class LocationPickerAdapter extends BaseAdapter {
    final LocationPicker picker;

    public LocationPickerAdapter(LocationPicker picker, Context context) {
        super();
        this.picker = picker;
    }

    @Override
    public int getCount() {
        return LocationPicker.getPlaces(this.picker) == null ? 0 : LocationPicker.getPlaces(this.picker).getPlaceCount();
    }

    @Override
    public Object getItem(int index) {
        // An index at or past the count gives null instead of throwing.
        return LocationPicker.getPlaces(this.picker) == null ? null : index >= LocationPicker.getPlaces(this.picker).getPlaceCount() ? null : LocationPicker.getPlaces(this.picker).getPlace(index);
    }

    @Override
    public long getItemId(int index) {
        // Every row shares id 0.
        return 0;
    }

    @Override
    public int getItemViewType(int index) {
        // One view type, so any recycled row fits any position.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        int flag = App.debugFlag;
        // Reuses the row the list offers, otherwise inflates the row layout without a parent.
        View view = convertView == null ? ViewInflater.inflate(picker.getLayoutInflater(), R.layout.location_picker_row, null) : convertView;
        TextView tv = (TextView) view.findViewById(R.id.location_name);
        TextView tv2 = (TextView) view.findViewById(R.id.location_description);
        ImageView iv = (ImageView) view.findViewById(R.id.location_icon);
        // Unlike getItem, this reads the place with no null or bounds check, so it relies on the
        // list asking only for positions below getCount.
        PlaceInfo pi = LocationPicker.getPlaces(this.picker).getPlace(position);
        tv.setText(pi.name);
        // A null or empty vicinity hides the description with 8, View.GONE, so it takes no space;
        // otherwise 0, View.VISIBLE, shows it on one line.
        if ((pi.vicinity == null || "".equals(pi.vicinity))) {
            tv2.setVisibility(8);
        } else {
            tv2.setVisibility(0);
            tv2.setText(pi.vicinity);
            tv2.setSingleLine(true);
            if (flag != 0) {
                tv2.setVisibility(8);
            }
        }
        // Identity comparison: only the exact PlaceInfo object held as the selected place gets the
        // red marker on the right of its name.
        if (pi == LocationPicker.getSelectedPlace(this.picker)) {
            tv.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.location_red, 0);
            if (flag != 0) {
                tv.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            }
        } else {
            // The clearing is needed because a recycled row may still carry the marker from
            // another place.
            tv.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        }

        int padding;
        // Sources 1, 2 and 3 each have their own padding dimension, and with debugFlag nonzero
        // sources 1 and 3 use the source-2 one. Other sources get 0. Padding is set in every
        // branch so a recycled row keeps no padding from an earlier place.
        switch (pi.source) {
            case 1:
                padding = this.picker.getResources().getDimensionPixelSize(R.dimen.place_icon_padding_google);
                if (flag != 0)
                    padding = this.picker.getResources().getDimensionPixelSize(R.dimen.place_icon_padding_fousquare);
                iv.setPadding(padding, padding, padding, padding);
                break;
            case 2:
                padding = this.picker.getResources().getDimensionPixelSize(R.dimen.place_icon_padding_fousquare);
                iv.setPadding(padding, padding, padding, padding);
                break;
            case 3:
                padding = this.picker.getResources().getDimensionPixelSize(R.dimen.place_icon_padding_facebook);
                if (flag != 0)
                    padding = this.picker.getResources().getDimensionPixelSize(R.dimen.place_icon_padding_fousquare);
                iv.setPadding(padding, padding, padding, padding);
                break;
            default:
                padding = 0;
                iv.setPadding(padding, padding, padding, padding);
                break;
        }

        // With an icon, the picker's image loader displays it and, when debugFlag is 0, the row is
        // returned at once.
        if (pi.icon != null) {
            LocationPicker.getImageLoader(this.picker).display(pi.icon, iv);
            if (flag == 0) return view;
        }

        // Without an icon the image is cleared, so a recycled row shows no stale picture.
        iv.setImageResource(0);
        return view;
    }

    @Override
    public int getViewTypeCount() {
        return 1;
    }
}
