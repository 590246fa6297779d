/*
 * Long-press handler for LocationPicker2 that rotates the place-search provider. It drops cached
 * PlaceSearchResult entries from the other sources, shows a toast for the new provider and
 * restarts the search around the map's visible center and radius. All state lives on the picker
 * and is read and written through LocationPicker2's static accessors. App.debugFlag, read once per
 * press, decides which path runs.
 */
package com.quanotor;

import android.view.View;
import android.widget.Toast;

class LocationPickerLongClickListener implements View.OnLongClickListener
{
    final LocationPicker2 picker;

    LocationPickerLongClickListener(LocationPicker2 picker2)
    {
        picker = picker2;
    }

    // Switches to the next search provider (1 -> 2 -> 3 -> 1) and restarts the places search.
    @Override
    public boolean onLongClick(View view)
    {
        // When this is non-zero, starting from provider 1 sets 2, then 3, then 1 and shows three
        // toasts. Starting from 2 sets 3 and then 1 and shows two toasts. Both end on provider 1
        // with a single search.
        int i = App.debugFlag;
        switch(LocationPicker2.getSearchProvider(picker))
        {
        case 1:
            LocationPicker2.setSearchProvider(picker, 2);
            // Cached results from providers 1 and 3 are removed, leaving only provider 2 results.
            PlaceSearchResult.removeBySource(1);
            PlaceSearchResult.removeBySource(3);
            // The literal 1 is Toast.LENGTH_LONG.
            Toast.makeText(picker.getApplicationContext(), strings[1], 1).show();
            if (i == 0)
            {
                LocationPicker2.setAutoSearch(picker, false);
                LocationPicker2.startPlacesSearch(picker, LocationPicker2.getCenterLocationOf(picker), LocationPicker2.getVisibleRadiusOf(picker), null, false);
                break;
            }
            // fall through

        case 2:
            LocationPicker2.setSearchProvider(picker, 3);
            PlaceSearchResult.removeBySource(1);
            PlaceSearchResult.removeBySource(2);
            Toast.makeText(picker.getApplicationContext(), strings[2], 1).show();
            if (i == 0)
        {
            LocationPicker2.setAutoSearch(picker, false);
            LocationPicker2.startPlacesSearch(picker, LocationPicker2.getCenterLocationOf(picker), LocationPicker2.getVisibleRadiusOf(picker), null, false);
        } else
        {
            LocationPicker2.setSearchProvider(picker, 1);
            PlaceSearchResult.removeBySource(2);
            PlaceSearchResult.removeBySource(3);
            Toast.makeText(picker.getApplicationContext(), strings[0], 1).show();
            LocationPicker2.setAutoSearch(picker, false);
            LocationPicker2.startPlacesSearch(picker, LocationPicker2.getCenterLocationOf(picker), LocationPicker2.getVisibleRadiusOf(picker), null, false);
        }
        break;

        case 3:
            LocationPicker2.setSearchProvider(picker, 1);
            PlaceSearchResult.removeBySource(2);
            PlaceSearchResult.removeBySource(3);
            Toast.makeText(picker.getApplicationContext(), strings[0], 1).show();
            LocationPicker2.setAutoSearch(picker, false);
            LocationPicker2.startPlacesSearch(picker, LocationPicker2.getCenterLocationOf(picker), LocationPicker2.getVisibleRadiusOf(picker), null, false);
        break;

        // An unknown provider value stays as it is and no cached results are removed; only the
        // search restarts.
        default:
            LocationPicker2.setAutoSearch(picker, false);
            LocationPicker2.startPlacesSearch(picker, LocationPicker2.getCenterLocationOf(picker), LocationPicker2.getVisibleRadiusOf(picker), null, false);
        break;
        }
        // Returning false tells Android the long click was not consumed, so other long-click
        // handling can still run.
        return false;
    }

    /**
     * Toast texts indexed by the newly chosen provider: 0 for provider 1, 1 for provider 2 and 2
     * for provider 3.
     */
    private static final String[] strings;

    // XOR-decodes each entry and passes it through ApplyYou.
    static 
    {
        String[] decoded = new String[3];
        for (int index = 0; index < decoded.length; index++)
        {
            char[] ac = "".toCharArray();
            int j = ac.length;
            for (int k = 0; j > k; k++)
            {
                char c = ac[k];
                int i1;
                switch (k % 5)
                {
                case 0:
                    i1 = 69;
                    break;
                case 1:
                    i1 = 73;
                    break;
                case 2:
                    i1 = 23;
                    break;
                case 3:
                    i1 = 97;
                    break;
                default:
                    i1 = 61;
                    break;
                }
                ac[k] = (char)(i1 ^ c);
            }
            decoded[index] = jo.yousef.whatsapp.yo.ApplyYou((new String(ac)).intern());
        }
        strings = decoded;
    }
}
