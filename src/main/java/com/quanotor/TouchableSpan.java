/*
 * Base class for text spans that both change how text is drawn and receive touch events.
 * Subclasses must supply the touch handling and the draw state.
 */
package com.quanotor;

import android.text.TextPaint;
import android.text.style.CharacterStyle;
import android.text.style.UpdateAppearance;
import android.view.MotionEvent;
import android.view.View;

public abstract class TouchableSpan extends CharacterStyle implements UpdateAppearance {
    public abstract boolean onTouch(View view, MotionEvent motionevent);
    @Override
    public abstract void updateDrawState(TextPaint textpaint);
}
