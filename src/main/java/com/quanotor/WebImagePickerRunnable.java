package com.quanotor;

/**
 * Hides the web image picker's soft keyboard when run, so the call can be posted or scheduled as a
 * Runnable.
 */
class WebImagePickerRunnable implements Runnable {
    final WebImagePicker picker;

    WebImagePickerRunnable(WebImagePicker webImagePicker) {
        this.picker = webImagePicker;
    }

    @Override
    public void run() {
        WebImagePicker.hideSoftKeyboard(this.picker);
    }
}
