/*
 * When run, scrolls the picker's contact list back to the first row by selecting position 0.
 */
package com.quanotor;

class PickerScrollRunnable implements Runnable
{
    final MultipleContactPicker picker;
    
    PickerScrollRunnable(final MultipleContactPicker picker) {
        this.picker = picker;
    }
    
    @Override
    public void run() {
        this.picker.getContactList().setSelection(0);
    }
}
