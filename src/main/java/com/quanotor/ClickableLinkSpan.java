/*
 * Text span for a link that tints itself while pressed. On a touch release it opens its URL with
 * an intent whose action and extra key come from the static strings table, and it puts the app's
 * package name under that extra key. Releases within one second of the last accepted one are
 * ignored. onTouch sets the pressed flag and invalidates the view, and the redraw that follows
 * calls updateDrawState, which reads that flag, so the tint tracks the finger.
 */
package com.quanotor;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.SystemClock;
import android.text.TextPaint;
import android.view.MotionEvent;
import android.view.View;

public class ClickableLinkSpan extends TouchableSpan {
    private final String url;
    private final int linkColor;
    /**
     * Filled once in the static initializer: index 0 is the intent action and index 1 the extra
     * key used in onTouch.
     */
    private static final String[] strings;

    static {
        String[] decodedStrings = new String[2];
        String encoded = "";
        char[] chars = encoded.toCharArray();
        // Each character is XORed with a key chosen by its position modulo 5, cycling through 54,
        // 52, 87, 73 and 74; position 7, for example, uses key 87.
        for (int i = 0; i < chars.length; ++i) {
            int key;
            switch (i % 5) {
            case 0: {
                key = 54;
                break;
            }
            case 1: {
                key = 52;
                break;
            }
            case 2: {
                key = 87;
                break;
            }
            case 3: {
                key = 73;
                break;
            }
            default: {
                key = 74;
                break;
            }
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        String interned = new String(chars).intern();
        String decoded = jo.yousef.whatsapp.yo.ApplyYou(interned);
        decodedStrings[0] = decoded;
        String encoded2 = "";
        char[] chars2 = encoded2.toCharArray();
        // The second entry is built with the same key cycle.
        for (int i = 0; i < chars2.length; ++i) {
            int key;
            switch (i % 5) {
            case 0: {
                key = 54;
                break;
            }
            case 1: {
                key = 52;
                break;
            }
            case 2: {
                key = 87;
                break;
            }
            case 3: {
                key = 73;
                break;
            }
            default: {
                key = 74;
                break;
            }
            }
            chars2[i] = (char) (chars2[i] ^ key);
        }
        String interned2 = new String(chars2).intern();
        String decoded2 = jo.yousef.whatsapp.yo.ApplyYou(interned2);
        decodedStrings[1] = decoded2;
        strings = decodedStrings;
    }

    /**
     * pressed is true only from a down event until the next event. lastClickTime holds the
     * elapsedRealtime of the last accepted release and starts at 0.
     */
    private boolean pressed;
    private long lastClickTime;

    public ClickableLinkSpan(String url, int linkColor) {
        this.url = url;
        this.linkColor = linkColor;
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        // Action 0 is ACTION_DOWN, so any other action, including move, up or cancel, clears the
        // pressed state.
        this.pressed = motionEvent.getAction() == 0;
        view.invalidate();
        // Action 1 is ACTION_UP. With releases at 5000 and 5600 ms, the first passes the guard
        // because 5000 - 0 > 1000, and the second is ignored because 600 is not over 1000.
        if (motionEvent.getAction() == 1) {
            long now = SystemClock.elapsedRealtime();
            if (now - this.lastClickTime > 1000L) {
                this.lastClickTime = now;
                Uri uri = Uri.parse(this.url);
                Context context = view.getContext();
                Intent intent = new Intent(strings[0], uri);
                intent.putExtra(strings[1],
                        context.getPackageName());
                App.startActivitySafely(context, intent);
            }
        }
        // Returning false leaves the event unconsumed, so other handlers still receive it.
        return false;
    }

    @Override
    public void updateDrawState(TextPaint paint) {
        if (this.pressed) {
            // -65536 is the ARGB value 0xFFFF0000, opaque red. The background value has alpha
            // 0x66, so the highlight is partly transparent.
            int pressedColor = -65536;
            paint.setColor(pressedColor);
            int pressedBackground = 1711315404;
            paint.bgColor = pressedBackground;
            // With debugMode zero the pressed colours are kept and the method ends here. Otherwise
            // the normal link colour below overwrites them.
            if(App.debugMode == 0)return;
        }
        int color = this.linkColor;
        // A linkColor of 0 means the paint's own linkColor is used, but with debugMode non-zero
        // the 0 is then applied instead.
        if (color == 0) {
            int defaultColor = paint.linkColor;
            paint.setColor(defaultColor);
            if(App.debugMode != 0) {
                int customColor = this.linkColor;
                paint.setColor(customColor);
            }
        } else {
            int customColor = this.linkColor;
            paint.setColor(customColor);
        }
        // Clears any background left from the pressed state.
        paint.bgColor = 0;
    }
}
