/*
 * Shows text in a TextView and works around measuring and drawing failures. The static initializer
 * fills a table of log strings and probes whether Layout declares one method. It also builds a
 * single spannable factory, which every constructor installs on API 11 and up, or when the probe
 * succeeded. setText can strip surrogate characters, then stores the text, buffer type and a reset
 * width for onMeasure. On API 16 and 17, onMeasure retries through measureFallback after index
 * exceptions. It then re-ellipsizes spanned text when the content width changes, and onDraw logs
 * the layout before rethrowing a drawing failure.
 */
package com.quanotor;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.os.Build;
import android.text.Layout;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.MetricAffectingSpan;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.TextView;

import com.lanvedor.util.Log;

public class TextEmojiLabel extends TextView {
    /**
     * Thirteen entries, read only by index: 0 and 1 in onMeasure, 2 and 3 around each hex code in
     * toHexEscapes, 4 to 11 in logLayout, and 12 in measureFallback.
     */
    private static final String[] strings;
    /**
     * True only when the probed Layout method exists; it then makes the constructors install the
     * factory below API 11 and makes setText remove surrogate characters.
     */
    private static boolean hasLayoutMethod;
    /**
     * Built once in the static initializer and shared by every instance.
     */
    private static final Spannable.Factory spannableFactory;
    private NoLinkHandler linkHandler;
    /**
     * Content width (measured width minus horizontal padding) that onMeasure last ellipsized for;
     * setText resets it to 0 so the next measure ellipsizes again.
     */
    private int lastWidth;
    /**
     * Text as last given to setText after surrogate removal, or as rebuilt by measureFallback;
     * onMeasure ellipsizes from this copy, so each new width starts from the full text rather than
     * an already shortened one.
     */
    private CharSequence text;
    /**
     * Buffer type from the last setText call, reused when onMeasure sets the ellipsized text.
     */
    private BufferType bufferType;

    public TextEmojiLabel(Context context) {
        super(context);
        int sdkInt = Build.VERSION.SDK_INT;
        try {
            // Installing the factory here means later SPANNABLE text is built through it; the
            // catch below only rethrows, so the exception passes through unchanged.
            if (sdkInt >= 11 || hasLayoutMethod) {
                setSpannableFactory(spannableFactory);
            }
        } catch (ArrayIndexOutOfBoundsException e) {
            throw e;
        }
    }

    static {
        // Each pass XORs the characters of str with the repeating key 99, 31, 70, 89, 21, passes
        // the result to ApplyYou and stores it at index. State starts at -1, so the default branch
        // writes entry 0 and moves to index 1 and state 0. Each later state writes one entry and
        // advances both, until state 11 writes entry 12 and leaves the loop, 13 writes in all.
        String[] decoded = new String[13];
        String str = "";
        int state = -1;
        String[] target = decoded;
        int index = 0;
        while (true) {
            char[] toCharArray = str.toCharArray();
            int length = toCharArray.length;
            for (int pos = 0; length > pos; pos++) {
                int c;
                // The key repeats every five characters, for example position 7 gives 7 % 5 = 2
                // and so key 70.
                switch (pos % 5) {
                    case 0:
                        c = 99;
                        break;
                    case 1:
                        c = 31;
                        break;
                    case 2:
                        c = 70;
                        break;
                    case 3:
                        c = 89;
                        break;
                    default:
                        c = 21;
                        break;
                }
                toCharArray[pos] = (char) (c ^ toCharArray[pos]);
            }
            String value = jo.yousef.whatsapp.yo.ApplyYou(new String(toCharArray).intern());
            switch (state) {
                case 0:
                    decoded[index] = value;
                    str = "";
                    index = 2;
                    decoded = target;
                    state = 1;
                    continue;
                case 1:
                    decoded[index] = value;
                    str = "";
                    index = 3;
                    decoded = target;
                    state = 2;
                    continue;
                case 2:
                    decoded[index] = value;
                    str = "";
                    index = 4;
                    decoded = target;
                    state = 3;
                    continue;
                case 3:
                    decoded[index] = value;
                    str = "";
                    index = 5;
                    decoded = target;
                    state = 4;
                    continue;
                case 4:
                    decoded[index] = value;
                    str = "";
                    index = 6;
                    decoded = target;
                    state = 5;
                    continue;
                case 5:
                    decoded[index] = value;
                    str = "";
                    index = 7;
                    decoded = target;
                    state = 6;
                    continue;
                case 6:
                    decoded[index] = value;
                    str = "";
                    index = 8;
                    decoded = target;
                    state = 7;
                    continue;
                case 7:
                    decoded[index] = value;
                    str = "";
                    index = 9;
                    decoded = target;
                    state = 8;
                    continue;
                case 8:
                    decoded[index] = value;
                    str = "";
                    index = 10;
                    decoded = target;
                    state = 9;
                    continue;
                case 9:
                    decoded[index] = value;
                    str = "";
                    index = 11;
                    decoded = target;
                    state = 10;
                    continue;
                case 10:
                    decoded[index] = value;
                    str = "";
                    index = 12;
                    decoded = target;
                    state = 11;
                    continue;
                case 11:
                    decoded[index] = value;
                    break;
                default:
                    decoded[index] = value;
                    str = "";
                    index = 1;
                    decoded = target;
                    state = 0;
                    continue;
            }
            break;
        }
        strings = target;
        hasLayoutMethod = false;
        // The same five-value key yields the method name that is looked up next.
        char[] toCharArray2 = "".toCharArray();
        int length2 = toCharArray2.length;
        for (int pos = 0; length2 > pos; pos++) {
            int c2;
            switch (pos % 5) {
                case 0:
                    c2 = 99;
                    break;
                case 1:
                    c2 = 31;
                    break;
                case 2:
                    c2 = 70;
                    break;
                case 3:
                    c2 = 89;
                    break;
                default:
                    c2 = 21;
                    break;
            }
            toCharArray2[pos] = (char) (c2 ^ toCharArray2[pos]);
        }
        String methodName = jo.yousef.whatsapp.yo.ApplyYou(new String(toCharArray2).intern());
        try {
            // probe for a Layout method available only on some platform builds
            Layout.class.getDeclaredMethod(methodName, CharSequence.class, int.class, int.class);
            // Reached only when getDeclaredMethod finds a method with a (CharSequence, int, int)
            // parameter list; either caught exception leaves the flag false.
            hasLayoutMethod = true;
        } catch (SecurityException e) {
        } catch (NoSuchMethodException e2) {
        }
        spannableFactory = new EmojiSpannableFactory();
    }

    public TextEmojiLabel(Context context, AttributeSet attributeSet, int defStyle) {
        super(context, attributeSet, defStyle);
        int sdkInt = Build.VERSION.SDK_INT;
        try {
            if (sdkInt >= 11 || hasLayoutMethod) {
                setSpannableFactory(spannableFactory);
            }
        } catch (ArrayIndexOutOfBoundsException e) {
            throw e;
        }
    }

    public TextEmojiLabel(Context context, AttributeSet attrs) {
        super(context, attrs);
        int sdkInt = Build.VERSION.SDK_INT;
        try {
            if (sdkInt >= 11 || hasLayoutMethod) {
                setSpannableFactory(spannableFactory);
            }
        } catch (ArrayIndexOutOfBoundsException e) {
            throw e;
        }
    }

    /**
     * Builds one entry per char: strings[3], the char code in lowercase hex, then strings[2]. For
     * example 'A' (code 65) becomes strings[3] + "41" + strings[2]. A nonzero debugFlag stops
     * after the first char.
     */
    private String toHexEscapes(CharSequence charSequence) {
        int flag = App.debugFlag;
        String stringBuilder = "";
        int index = 0;
        while (index < charSequence.length()) {
            int charAt = charSequence.charAt(index);
            stringBuilder = new StringBuilder().append(stringBuilder).append(strings[3]).append(Integer.toHexString(charAt)).append(strings[2]).toString();
            index++;
            if (flag != 0) {
                break;
            }
        }
        return stringBuilder;
    }

    /**
     * Logs the measured width, the whole text in hex and the line count, then each line's start
     * and end offsets with its content in hex; onDraw calls it after a drawing failure.
     */
    private void logLayout() {
        int flag = App.debugFlag;
        Log.e(new StringBuilder().append(strings[7]).append(getMeasuredWidth()).toString());
        CharSequence text = getText();
        Log.e(strings[4] + toHexEscapes(text));
        Layout layout = getLayout();
        String lineCountMessage = new StringBuilder().append(strings[5]).append(layout.getLineCount()).toString();
        Log.e(lineCountMessage);
        int line = 0;
        while (line < layout.getLineCount()) {
            int lineStart = layout.getLineStart(line);
            int lineEnd;
            // The last line ends at the text's end, and every other line ends where the next one
            // starts. For example, with lines starting at 0 and 5 in a 9-char text, the lines are
            // 0..5 and 5..9.
            if (line == layout.getLineCount() - 1) {
                lineEnd = text.length();
                if (flag != 0) {
                    lineEnd = layout.getLineStart(line + 1);
                }
            } else {
                lineEnd = layout.getLineStart(line + 1);
            }
            logged: {
                try {
                    // subSequence is only called when start <= end, since it throws on reversed
                    // bounds; otherwise, or with a nonzero flag, only the offsets are logged.
                    if (lineStart <= lineEnd) {
                        Log.e(new StringBuilder().append(strings[11]).append(line).append(strings[8]).append(lineStart).append("").append(lineEnd).append(strings[10]).append(toHexEscapes(text.subSequence(lineStart, lineEnd))).toString());
                        if (flag == 0) {
                            break logged;
                        }
                    }
                    Log.e(new StringBuilder().append(strings[6]).append(line).append(strings[9]).append(lineStart).append("").append(lineEnd).append("").toString());
                } catch (ArrayIndexOutOfBoundsException e) {
                    throw e;
                }
            }
            line++;
            if (flag != 0) {
                break;
            }
        }
    }

    @SuppressLint("WrongCall")
    private void measureFallback(int widthMeasureSpec, int heightMeasureSpec) {
        int flag = App.debugFlag;
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(this.text);
        // nextSpanTransition returns the limit (the length) when no boundary remains, which ends
        // the loop through the length check.
        int nextSpanTransition = spannableStringBuilder.nextSpanTransition(0, spannableStringBuilder.length(), MetricAffectingSpan.class);
        while (nextSpanTransition >= 0) {
            if (nextSpanTransition >= spannableStringBuilder.length()) {
                break;
            }
            spannableStringBuilder.insert(nextSpanTransition, " ");
            // The search resumes one past the inserted space, so the same boundary is not found
            // again and the loop moves forward.
            nextSpanTransition = spannableStringBuilder.nextSpanTransition(nextSpanTransition + 1, spannableStringBuilder.length(), MetricAffectingSpan.class);
            if (flag != 0) {
                break;
            }
        }
        try {
            // Both this.text and the view get the spaced copy, so the newline pass below starts
            // from it.
            this.text = spannableStringBuilder;
            super.setText(spannableStringBuilder);
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        } catch (ArrayIndexOutOfBoundsException e) {
            Log.e(new StringBuilder().append(strings[12]).append(e.toString()).toString());
            SpannableStringBuilder withoutNewlines = new SpannableStringBuilder(this.text);
            int indexOf = TextUtils.indexOf(withoutNewlines, '\n', 0);
            while (indexOf >= 0) {
                // Replacing one char with one space keeps the length, so searching from indexOf +
                // 1 continues just after the replaced char.
                withoutNewlines = withoutNewlines.replace(indexOf, indexOf + 1, " ");
                indexOf = TextUtils.indexOf(withoutNewlines, '\n', indexOf + 1);
                if (flag != 0) {
                    break;
                }
            }
            this.text = withoutNewlines;
            super.setText(withoutNewlines);
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        try {
            super.onDraw(canvas);
        } catch (Exception e) {
            Log.logErrorException(e);
            logLayout();
            // The original exception is wrapped, so drawing still fails after the log.
            throw new RuntimeException(e);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Only these two API levels get the retry; everywhere else measuring errors propagate.
        if (Build.VERSION.SDK_INT == 16 || Build.VERSION.SDK_INT == 17) {
            try {
                super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            } catch (ArrayIndexOutOfBoundsException e) {
                Log.e(new StringBuilder().append(strings[0]).append(e.toString()).toString());
                measureFallback(widthMeasureSpec, heightMeasureSpec);
            } catch (IndexOutOfBoundsException e2) {
                Log.e(new StringBuilder().append(strings[1]).append(e2.toString()).toString());
                measureFallback(widthMeasureSpec, heightMeasureSpec);
                if (App.debugFlag != 0) {
                    super.onMeasure(widthMeasureSpec, heightMeasureSpec);
                }
            }
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
        // For example, a measured width of 300 with padding 10 left and 20 right gives 270.
        int measuredWidth = (getMeasuredWidth() - getPaddingLeft()) - getPaddingRight();
        // Skips when the width is unchanged since the last ellipsizing or the stored text is not
        // Spanned; lastWidth is only updated past these checks.
        if (this.lastWidth == measuredWidth || !(this.text instanceof Spanned)) {
            return;
        }
        if (getEllipsize() == null) {
            return;
        }
        this.lastWidth = measuredWidth;
        // Fits the full stored text to the width using the current paint and ellipsize mode.
        // super.setText is used so that this.text keeps the full text and lastWidth is not reset
        // to 0, and the equality check avoids setting identical text.
        CharSequence ellipsize = TextUtils.ellipsize(this.text, getPaint(), (float) measuredWidth, getEllipsize());
        if (ellipsize != null) {
            try {
                if (!ellipsize.equals(getText())) {
                    super.setText(ellipsize, this.bufferType);
                }
            } catch (ArrayIndexOutOfBoundsException e) {
                throw e;
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent motionEvent) {
        // The handler runs even if the superclass already consumed the event, because the
        // non-short-circuit | evaluates both sides.
        boolean onTouchEvent = super.onTouchEvent(motionEvent);
        if (this.linkHandler != null) {
            CharSequence text = getText();
            try {
                if (text instanceof Spannable) {
                    // The handler gets the text only when it is a Spannable and a layout exists.
                    if (getLayout() != null) {
                        onTouchEvent = this.linkHandler.onTouchEvent(this, (Spannable) text, motionEvent) | onTouchEvent;
                    }
                }
            } catch (ArrayIndexOutOfBoundsException e) {
                throw e;
            }
        }
        return onTouchEvent;
    }

    public void setLinkHandler(NoLinkHandler noLinkHandler) {
        this.linkHandler = noLinkHandler;
    }

    @Override
    public void setText(CharSequence charSequence, BufferType bufferType) {
        int flag = App.debugFlag;
        try {
            if (hasLayoutMethod) {
                if (charSequence != null) {
                    SpannableStringBuilder builder = null;
                    int removed = 0;
                    int index = 0;
                    while (index < charSequence.length()) {
                        char charAt = charSequence.charAt(index);
                        if (charAt >= '\ud800' && charAt <= '\udfff') {
                            if (builder == null) {
                                builder = new SpannableStringBuilder(charSequence);
                            }
                            // positions in the builder shift by the characters already removed
                            builder.replace(index - removed, index - removed + 1, "");
                            removed++;
                        }
                        index++;
                        if (flag != 0) {
                            break;
                        }
                    }
                    if (builder != null) {
                        charSequence = builder;
                    }
                }
            }
            try {
                this.text = charSequence;
                this.bufferType = bufferType;
                // A zero width forces the next onMeasure to ellipsize the new text.
                this.lastWidth = 0;
                // Below API 11 without the probed method no factory was installed, so the text is
                // passed through with the caller's buffer type.
                if (Build.VERSION.SDK_INT < 11) {
                    if (!hasLayoutMethod) {
                        try {
                            super.setText(charSequence, bufferType);
                            return;
                        } catch (ArrayIndexOutOfBoundsException e) {
                            throw e;
                        }
                    }
                }
                try {
                    // Spanned text is forced to SPANNABLE so TextView builds it through the
                    // installed factory; other text keeps the caller's type.
                    if (charSequence instanceof Spanned) {
                        super.setText(charSequence, BufferType.SPANNABLE);
                        if (flag == 0) {
                            return;
                        }
                    }
                    super.setText(charSequence, bufferType);
                } catch (ArrayIndexOutOfBoundsException e2) {
                    throw e2;
                }
            } catch (ArrayIndexOutOfBoundsException e3) {
                throw e3;
            }
        } catch (ArrayIndexOutOfBoundsException arrayIndexOutOfBoundsException) {
            throw arrayIndexOutOfBoundsException;
        }
    }
}
