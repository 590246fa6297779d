/*
 * Popup that shows one emoji in six variants, plain and with each of the five skin tone modifiers,
 * for the user to pick from. A variant is chosen by tapping, through ButtonTagClickListener, or by
 * dragging across the row, which handleHover tracks in screen coordinates. Picking stores the
 * modifier in the emoji list, on the emoji view and in preferences keyed by the emoji code, then
 * dismisses the popup that EmojiList holds.
 */
package com.quanotor;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.lanvedor.util.TextFormatter;

class EmojiPickerPopup extends PopupWindow {
    /**
     * Reused buffer for getLocationOnScreen results, so hover tracking allocates nothing on each
     * move event.
     */
    int[] location = new int[2];
    final EmojiList parent;
    final EmojiPicker$EmojiImageView emojiView;
    /**
     * Child currently shown as pressed during a drag, or null; kept so it can be unpressed when
     * the finger moves off it.
     */
    View selectedView;

    public EmojiPickerPopup(EmojiList emojiList, EmojiPicker$EmojiImageView emojiImageView) {
        // Both dimensions are wrap content (-2), so the popup sizes itself to the row of variants.
        super(new LinearLayout(emojiImageView.getContext()), -2, -2);
        int i = App.debugFlag;
        this.parent = emojiList;
        this.emojiView = emojiImageView;
        LinearLayout linearLayout = (LinearLayout) getContentView();
        // Orientation 0 is horizontal, so the variants are laid out side by side.
        linearLayout.setOrientation(0);
        linearLayout.setFocusableInTouchMode(true);
        linearLayout.setFocusable(true);
        int dimensionPixelSize = emojiImageView.getContext().getResources().getDimensionPixelSize(R.dimen.abc_button_inset_vertical_material);
        int i2 = 0;
        // one entry without modifier, then the five skin tone modifiers starting at U+1F3FB
        while (i2 <= 5) {
            ImageView imageView = new ImageView(emojiImageView.getContext());
            imageView.setPadding(dimensionPixelSize, dimensionPixelSize, dimensionPixelSize, dimensionPixelSize);
            // Index 0 loads the plain emoji with modifier 0; an index i from 1 to 5 uses 127995 +
            // i - 1, so 1 gives 127995 and 5 gives 127999.
            imageView.setImageDrawable(EmojiList.loadDrawable(emojiImageView.getContext(), EmojiPicker$EmojiImageView.getEmojiCode(emojiImageView), i2 == 0 ? 0 : (127995 + i2) - 1));
            // The tag records the index so the click listener can tell which variant was tapped.
            imageView.setTag(Integer.valueOf(i2));
            imageView.setOnClickListener(new ButtonTagClickListener(this, emojiList));
            imageView.setBackgroundResource(R.drawable.selector_orange_gradient);
            linearLayout.addView(imageView);
            i2++;
            if (i != 0) {
                break;
            }
        }
        // Measured with no constraint (mode 0) so the content has a size before the popup is
        // shown.
        linearLayout.measure(View.MeasureSpec.makeMeasureSpec(-2, 0), View.MeasureSpec.makeMeasureSpec(-2, 0));
        setTouchable(true);
        setFocusable(true);
        setOutsideTouchable(true);
        // Mode 2 marks the input method as not needed, so the popup does not interact with the
        // soft keyboard.
        setInputMethodMode(2);
        setBackgroundDrawable(emojiImageView.getContext().getResources().getDrawable(R.drawable.panel));
        linearLayout.requestFocus();
        // Keeps the emoji's parent from intercepting the ongoing touch, so the parent does not
        // take over the gesture while the popup is open.
        emojiImageView.getParent().requestDisallowInterceptTouchEvent(true);
    }

    private void applyEmoji(int i) {
        // Same index-to-modifier mapping as the constructor: index 3 gives 127997.
        int i2 = i == 0 ? 0 : (127995 + i) - 1;
        EmojiList.setSkinTone(this.parent, EmojiPicker$EmojiImageView.getEmojiCode(this.emojiView), i2);
        this.emojiView.setEmojiCode(EmojiPicker$EmojiImageView.getEmojiCode(this.emojiView), i2);
        // commit writes the preference synchronously, before the popup is dismissed.
        EmojiList.getPreferences().edit().putInt(Integer.toString(EmojiPicker$EmojiImageView.getEmojiCode(this.emojiView)), i2).commit();
        this.emojiView.invalidate();
        // Dismisses only if EmojiList still holds a popup, and clears that reference so the closed
        // popup is not used again.
        if (EmojiList.getPopup(this.parent) != null) {
            EmojiList.getPopup(this.parent).dismiss();
            EmojiList.setPopup(this.parent, (EmojiPickerPopup) null);
        }
    }

    /**
     * Lets other classes in the package apply a variant through the private method.
     */
    static void applyEmoji(EmojiPickerPopup emojiPickerPopup, int i) {
        emojiPickerPopup.applyEmoji(i);
    }

    /**
     * Converts the touch point from view-relative to screen coordinates and hit-tests each
     * variant. EmojiList's popup must be set, because its content view is read without a null
     * check.
     */
    public void handleHover(View view, MotionEvent motionEvent) {
        int i = App.debugFlag;
        int x = (int) motionEvent.getX();
        int y = (int) motionEvent.getY();
        ViewGroup viewGroup = (ViewGroup) EmojiList.getPopup(this.parent).getContentView();
        view.getLocationOnScreen(this.location);
        int i2 = 0;
        // Example: a touch at x 20 in a view whose left edge is at screen x 100 gives screen x
        // 120.
        int i3 = x + this.location[0];
        int i4 = this.location[1] + y;
        int childCount = viewGroup.getChildCount();
        View view2 = this.selectedView;
        this.selectedView = null;
        int i5 = 0;
        while (true) {
            if (i5 >= childCount) {
                break;
            }
            View childAt = viewGroup.getChildAt(i5);
            childAt.getLocationOnScreen(this.location);
            // Bounds are exclusive on all four sides, so a point exactly on a child's edge selects
            // nothing.
            if (i3 > this.location[0] && i3 < this.location[0] + childAt.getWidth() && i4 > this.location[1] && i4 < this.location[1] + childAt.getHeight()) {
                childAt.setPressed(true);
                this.selectedView = childAt;
                if (i == 0) {
                    i2 = i5;
                    break;
                }
                i2 = i5;
            }
            i5++;
            if (i != 0) {
                break;
            }
        }
        // The previous child is unpressed only when the finger has moved to another child or off
        // the row.
        if (!(view2 == null || view2 == this.selectedView)) {
            view2.setPressed(false);
        }
        // A lift (action 1) over a variant applies it; a lift between variants leaves the popup
        // open.
        if (motionEvent.getAction() == 1 && this.selectedView != null) {
            applyEmoji(i2);
        }
    }
}
