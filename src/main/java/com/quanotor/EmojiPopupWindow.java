/*
 * The constructor builds an EmojiList inside the inflated layout and fixes its column count.
 * show() remembers the anchor, toggle button, input view and entry, hides the soft keyboard and
 * places the window right under the input view. PopupLayoutListener and OutsideTouchListener reach
 * that state through the static accessors and report back through setSavedHeight and setShownFlag.
 * dismiss() unregisters the layout listener; only when shownFlag is set does it refocus the entry
 * and raise the keyboard.
 */
package com.quanotor;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.PopupWindow;

/**
 * Emoji grid shown in place of the soft keyboard below a caption entry. A touch on the entry itself closes it and
 * brings the keyboard back; the height the keyboard had is kept for the next time.
 */
public class EmojiPopupWindow extends PopupWindow {
    private final Activity activity;
    private final EmojiList adapter;
    private final PopupLayoutListener layoutListener = new PopupLayoutListener(this);
    private View anchor;
    private View toggleButton;
    private View inputView;
    private EditText entry;
    private int savedHeight;
    private boolean shownFlag;

    public EmojiPopupWindow(Activity activity) {
        super(activity);
        this.activity = activity;
        FrameLayout content = new FrameLayout(activity);
        ViewInflater.inflate(activity.getLayoutInflater(), R.layout.emoji_picker_horizontal, content, true);
        ViewGroup emojiView = (ViewGroup) content.findViewById(R.id.emoji_view);
        emojiView.setVisibility(View.VISIBLE);
        this.adapter = new EmojiList(activity, emojiView);
        // Columns fit the display width less a scroll bar, by integer division: 720 - 10 = 710
        // over a 48 px cell gives 14.
        this.adapter.setColumns((activity.getWindowManager().getDefaultDisplay().getWidth() - ViewConfiguration.getScrollBarSize()) / activity.getResources().getDimensionPixelSize(R.dimen.emoji_picker_item));
        setContentView(content);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setBackgroundDrawable(new BitmapDrawable());
        setTouchInterceptor(new OutsideTouchListener(this));
        setOutsideTouchable(true);
        setInputMethodMode(INPUT_METHOD_NOT_NEEDED);
    }

    static View getAnchor(EmojiPopupWindow window) {
        return window.anchor;
    }

    static View getToggleButton(EmojiPopupWindow window) {
        return window.toggleButton;
    }

    static View getInputView(EmojiPopupWindow window) {
        return window.inputView;
    }

    static Activity getActivity(EmojiPopupWindow window) {
        return window.activity;
    }

    static EmojiList getAdapter(EmojiPopupWindow window) {
        return window.adapter;
    }

    static void setSavedHeight(EmojiPopupWindow window, int height) {
        window.savedHeight = height;
    }

    static void setShownFlag(EmojiPopupWindow window, boolean shown) {
        window.shownFlag = shown;
    }

    public void setListener(ProgressListener listener) {
        this.adapter.setListener(listener);
    }

    public void show(View anchor, View toggleButton, View inputView, EditText entry) {
        this.anchor = anchor;
        this.toggleButton = toggleButton;
        this.inputView = inputView;
        this.entry = entry;
        // Cleared on each show, so dismiss() raises the keyboard only if setShownFlag(true) is
        // called after this.
        this.shownFlag = false;
        ((InputMethodManager) this.activity.getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(entry.getWindowToken(), 0);
        int[] location = new int[2];
        inputView.getLocationOnScreen(location);
        int bottom = location[1] + inputView.getHeight();
        int available = this.activity.getWindowManager().getDefaultDisplay().getHeight() - bottom;
        // A height kept from before wins. Otherwise it is the space from the input view's bottom
        // to the screen bottom, but at least 128 dp. Example: a 1280 px screen, a bottom at 700
        // and density 2 give max(580, 256) = 580.
        setHeight(this.savedHeight > 0 ? this.savedHeight : Math.max(available, (int) (128.0F * DisplayScale.getInstance().density)));
        showAtLocation(anchor, Gravity.LEFT | Gravity.TOP, 0, bottom);
        // Registered on every show, and removed in dismiss().
        inputView.getViewTreeObserver().addOnGlobalLayoutListener(this.layoutListener);
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // inputView is still null if dismiss() runs before any show().
        if (this.inputView != null) {
            this.inputView.getViewTreeObserver().removeGlobalOnLayoutListener(this.layoutListener);
        }
        if (this.shownFlag && this.entry != null) {
            this.entry.requestFocus();
            ((InputMethodManager) this.activity.getSystemService(Context.INPUT_METHOD_SERVICE)).showSoftInput(this.entry, 0);
        }
        this.shownFlag = false;
    }
}
