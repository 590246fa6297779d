/*
 * Click handler that empties the CountryPicker's search box by setting its text to the empty
 * string.
 */
package com.quanotor;

import android.view.View;

class CountryPickerClearListener implements View.OnClickListener {
    final CountryPicker picker;

    CountryPickerClearListener(CountryPicker countryPicker) {
        this.picker = countryPicker;
    }

    @Override
    public void onClick(View view) {
        CountryPicker.getSearchBox(this.picker).setText("");
    }
}
