/*
 * Full-width popup holding a horizontal emoji picker (EmojiList) inflated from
 * R.layout.emoji_picker_horizontal into an EmojiPopupWindow$2 container. The constructor builds
 * the content, makes the window focusable and closable by outside touches, and sets the column
 * count from the screen width. showAt drops the popup below its anchor and limits its height when
 * the anchor sits low on the screen. When the popup switches between above and below the anchor,
 * showAt rebuilds the content with a new EmojiList, carrying over the content anchor and emoji
 * listener. Static accessors expose the activity, picker and anchor view to helper classes.
 */
package com.quanotor;

import android.app.Activity;
import android.content.res.Configuration;
import android.graphics.drawable.BitmapDrawable;
import android.view.Display;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

public class EmojiPickerPopup2 extends PopupWindow {
    /**
     * Whether the last showAt placed the popup above its anchor; the next showAt compares against
     * it to decide whether to rebuild the content.
     */
    private boolean aboveAnchor;
    private View anchorView;
    private Activity activity;
    private View contentAnchor;
    private EmojiList picker;
    private ViewGroup emojiView;
    /**
     * Kept so that a picker rebuilt in showAt receives the same listener as the one it replaces.
     */
    private ProgressListener emojiListener;
    /**
     * Default dismiss listener; setDismissListener replaces it, and showAt reapplies whichever
     * listener is current.
     */
    private OnDismissListener dismissListener = new PopupDismissListener(this);

    public EmojiPickerPopup2(Activity activity) {
        this(activity, null);
    }

    public EmojiPickerPopup2(Activity activity, View contentAnchor) {
        super(activity);
        this.activity = activity;
        this.contentAnchor = contentAnchor;

        RelativeLayout contentView = new EmojiPopupWindow$2(this, activity);
        ViewInflater.inflate(activity.getLayoutInflater(), R.layout.emoji_picker_horizontal, contentView, true);
        this.emojiView = (ViewGroup) contentView.findViewById(R.id.emoji_view);
        // -1 is MATCH_PARENT, so the emoji view fills the popup's height.
        this.emojiView.getLayoutParams().height = -1;
        this.emojiView.setVisibility(0);
        setContentView(contentView);
        // Width MATCH_PARENT (-1) and height WRAP_CONTENT (-2).
        setWidth(-1);
        setHeight(-2);
        setBackgroundDrawable(new BitmapDrawable());
        setTouchInterceptor(new PopupTouchListener(this));
        setOnDismissListener(this.dismissListener);
        setTouchable(true);
        setFocusable(true);
        setOutsideTouchable(true);
        // Mode 2 is PopupWindow.INPUT_METHOD_NOT_NEEDED, so the popup does not interact with the
        // soft keyboard.
        setInputMethodMode(2);
        this.picker = new EmojiList(activity, this.emojiView);
        this.picker.setAnchor(this.contentAnchor);
        // Columns are the screen width minus the scroll bar size, divided by the item width and
        // rounded down, e.g. (1080 - 10) / 96 = 11.
        this.picker.setColumns(((activity.getWindowManager().getDefaultDisplay().getWidth() - ViewConfiguration.getScrollBarSize()) / activity.getResources().getDimensionPixelSize(R.dimen.emoji_picker_item)));
    }

    static Activity getActivity(EmojiPickerPopup2 popup) {
        return popup.activity;
    }

    static EmojiList getPicker(EmojiPickerPopup2 popup) {
        return popup.picker;
    }

    static View getAnchorView(EmojiPickerPopup2 popup) {
        return popup.anchorView;
    }

    public void onConfigurationChanged(Configuration newConfig) {
    }

    public void setDismissListener(OnDismissListener dismissListener) {
        this.dismissListener = dismissListener;
        setOnDismissListener(dismissListener);
    }

    public void setEmojiListener(ProgressListener emojiListener) {
        this.emojiListener = emojiListener;
        this.picker.setListener(emojiListener);
    }

    /**
     * Dismisses the popup when it is showing, otherwise shows it under the given anchor.
     */
    public void toggle(View anchor) {
        if (isShowing()) {
            dismiss();
        } else {
            showAt(anchor);
        }
    }

    public void showAt(View anchor) {
        this.anchorView = anchor;
        int anchorHeight = anchor.getHeight();
        int[] location = new int[2];
        anchor.getLocationOnScreen(location);
        // Screen y of the anchor's bottom edge; the + 0 adds nothing.
        int height = anchorHeight + location[1] + 0;
        Display display = this.activity.getWindowManager().getDefaultDisplay();
        // If the anchor's bottom lies in the lower third of the display, height is set to the
        // anchor's top y. For example, on a 1920px display with an anchor top at 1500 and height
        // 100, 1600 > 1280 gives a height of 1500. When debugFlag is non-zero the height is reset
        // to WRAP_CONTENT.
        if (height > (display.getHeight() * 2) / 3) {
            setHeight(location[1] + 0);
            if (App.debugFlag != 0) {
                setHeight(-2);
            }
        } else {
            setHeight(-2);
        }
        setWidth(-1);
        // Same column formula as the constructor, recomputed from the current display width.
        int columns = (display.getWidth() - ViewConfiguration.getScrollBarSize()) / this.activity.getResources().getDimensionPixelSize(R.dimen.emoji_picker_item);
        setOnDismissListener(this.dismissListener);
        showAsDropDown(anchor, 0, 0);
        // isAboveAnchor is only meaningful after showAsDropDown, which may have placed the popup
        // above the anchor for lack of room below.
        boolean isAbove = isAboveAnchor();
        // On a change of side the content is cleared and inflated again, and a fresh EmojiList
        // replaces the old one with the saved content anchor and listener.
        if (isAbove != this.aboveAnchor) {
            RelativeLayout contentView = (RelativeLayout) getContentView();
            contentView.removeAllViews();
            this.activity.getLayoutInflater().inflate(R.layout.emoji_picker_horizontal, (ViewGroup) contentView, true);
            ViewInflater.applyLayout(contentView);
            this.emojiView = (ViewGroup) contentView.findViewById(R.id.emoji_view);
            this.emojiView.getLayoutParams().height = -1;
            this.emojiView.setVisibility(0);
            this.picker = new EmojiList(this.activity, this.emojiView);
            this.picker.setAnchor(this.contentAnchor);
            this.picker.setListener(this.emojiListener);
        }
        this.aboveAnchor = isAbove;
        this.picker.setColumns(columns);
    }
}
