package com.quanotor;

/**
 * The screen turned while the emoji picker was open: opens it again so it takes the new size.
 */
class OrientationChangeRunnable implements Runnable {
    final EmojiPopupWindow$2 layout;

    OrientationChangeRunnable(EmojiPopupWindow$2 layout) {
        this.layout = layout;
    }

    @Override
    public void run() {
        EmojiPickerPopup2 popup = this.layout.popup;
        if (popup.isShowing()) {
            popup.dismiss();
            popup.showAt(EmojiPickerPopup2.getAnchorView(popup));
        }
    }
}
