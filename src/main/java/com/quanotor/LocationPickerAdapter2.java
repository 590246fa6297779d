/*
 * Feeds the location picker's list with rows built from the picker's current place search result,
 * which it reads through static accessors on LocationPicker2 on every call instead of keeping its
 * own copy. getCount and getItem report no rows while that result is null. getView fills one row
 * layout per place with the name, an optional vicinity line, a red pin on the selected place, icon
 * padding chosen by the place's source, and an icon loaded through the picker's image cache.
 */
package com.quanotor;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

public class LocationPickerAdapter2 extends BaseAdapter {
    /**
     * Owning picker; the search result, selection, resources, inflater and image cache all come
     * from it.
     */
    final LocationPicker2 picker;

    public LocationPickerAdapter2(LocationPicker2 picker, Context context) {
    	this.picker = picker;
    }

    @Override
    public int getCount() {
    	if (LocationPicker2.getSearchResult(picker) == null)
    		return 0;
    	return LocationPicker2.getSearchResult(picker).getPlaceCount();
    }

    @Override
    public Object getItem(int i) {
    	// No result, or an index at or past the place count, yields null instead of throwing.
    	if (LocationPicker2.getSearchResult(picker) == null || i >= LocationPicker2.getSearchResult(picker).getPlaceCount())
    		return null;
    	return LocationPicker2.getSearchResult(picker).getPlace(i);
    }

    @Override
    public long getItemId(int i) {
        return 0L;
    }

    @Override
    public int getItemViewType(int i) {
        return 0;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewgroup) {
        boolean debugFlag = App.debugFlag != 0;
        if(view == null) {
            // A row is inflated only when no recycled view is passed in; otherwise the recycled
            // row's children are reused and overwritten below.
            View inflated = ViewInflater.inflate(picker.getLayoutInflater(), R.layout.location_picker_row, null);
            if(!debugFlag)
                view = inflated;
        }
        TextView textview = (TextView)view.findViewById(R.id.location_name);
        TextView textview1 = (TextView)view.findViewById(R.id.location_description);
        ImageView imageview = (ImageView)view.findViewById(R.id.location_icon);
        // Unlike getItem, this reads the place with no null or range check, so it relies on the
        // list asking only for positions below getCount.
        PlaceInfo placeinfo = LocationPicker2.getSearchResult(picker).getPlace(i);
        textview.setText(placeinfo.name);
        // Visibility 0 shows the vicinity on one line and 8 hides it, so a row without vicinity
        // collapses to the name and a recycled row never keeps an old vicinity.
        if(!TextUtils.isEmpty(placeinfo.vicinity)) {
            textview1.setVisibility(0);
            textview1.setText(placeinfo.vicinity);
            textview1.setSingleLine(true);
            if(debugFlag)
                textview1.setVisibility(8);
        } else {
            textview1.setVisibility(8);
        }
        // The selection is matched by reference, so only the same PlaceInfo object gets the pin,
        // drawn right of the name; other rows clear any drawable left over from recycling.
        if(placeinfo == LocationPicker2.getSelectedPlace(picker)) {
            textview.setCompoundDrawablesWithIntrinsicBounds(null, null, new BitmapDrawable(picker.getResources(), LocationPicker2.getRedPinBitmap(picker)), null);
            if(debugFlag)
                textview.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        } else {
            textview.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        }
        int j;
        // Sources 3, 1 and 2 each take their own padding dimension; any other source gets 0, e.g.
        // source 5 leads to setPadding(0, 0, 0, 0).
        switch(placeinfo.source) {
        case 3: // '\003'
            j = picker.getResources().getDimensionPixelSize(R.dimen.place_icon_padding_facebook);
            if(!debugFlag)
                break;

        case 1: // '\001'
            j = picker.getResources().getDimensionPixelSize(R.dimen.place_icon_padding_google);
            if(!debugFlag)
                break;

        case 2: // '\002'
            j = picker.getResources().getDimensionPixelSize(R.dimen.place_icon_padding_fousquare);
            break;

        default:
            j = 0;
            break;
        }
        imageview.setPadding(j, j, j, j);
        // With an icon the cache displays it into the view; without one the drawable is cleared so
        // a recycled row can't show a previous place's icon.
        if(placeinfo.icon != null) {
            LocationPicker2.getImageCache(picker).display(placeinfo.icon, imageview);
            if(!debugFlag)
                return view;
        }
        imageview.setImageDrawable(null);
        return view;
    }

    @Override
    public int getViewTypeCount() {
        return 1;
    }
}
