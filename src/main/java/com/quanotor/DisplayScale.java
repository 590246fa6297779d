/*
 * Derives pixel sizes, text and layout scale factors and typefaces from the screen density. The
 * shared instance is built by initialize(Context), which must run once before getInstance()
 * returns anything but null. The constructor computes every public size field from
 * DisplayMetrics.density at that moment. The static typeface helpers measure font support once,
 * keep the result in customFontSupported, and then create and reuse one Typeface per style,
 * falling back to platform defaults.
 */
package com.quanotor;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Build;
import android.text.TextPaint;
import android.util.DisplayMetrics;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import jo.yousef.whatsapp.yo;

public class DisplayScale {
    /**
     * Seven entries filled by the static initializer; index 0 is read by getIconSize, 1 to 4 by
     * the typeface helpers, 5 by initialize and 6 by measureCustomFont.
     */
    private static final String[] strings;
    public final int borderWidth;
    public final float cornerRadius;
    public final float density;
    public final int gridItemSize;
    public final float listItemHeight;
    public final float mediumSpacing;
    public final int padding;
    public final float gapSmall;
    /**
     * Assigned only by initialize; getInstance returns null until then.
     */
    private static DisplayScale instance;
    public final int headerHeight;
    public final int horizontalPadding;
    /**
     * Null means measureCustomFont has not run yet; the typeface helpers check this so that
     * measuring happens only once.
     */
    private static Boolean customFontSupported;
    private static Typeface regularTypeface;
    private static Typeface boldTypeface;
    private static Typeface defaultBoldTypeface;
    private static Typeface fallbackTypeface;
    public final int strokeWidth;
    public final int spacingSmall;
    public final int tinySpacing;
    public final int thinSpacing;

    private DisplayScale(Context context) {
        // Most sizes below are dp values multiplied by this density and truncated by the int cast;
        // for example, density 2.0 gives gridItemSize 166 and headerHeight 133.
        this.density = context.getResources().getDisplayMetrics().density;

        // Base horizontal padding on screen width
        float screenWidthDp = (float) context.getResources().getDisplayMetrics().widthPixels / this.density;
        // Screens 360 dp wide or wider get 8 dp of padding, narrower ones 2 dp; for example, 720
        // px at density 2.0 is 360 dp, so horizontalPadding = round(8 × 2.0) = 16 px.
        float paddingRatio = screenWidthDp >= 360 ? 8.0f : 2.0f;
        this.horizontalPadding = Math.round(paddingRatio * this.density);

        try {
            this.spacingSmall = (int) (2.0f * this.density);
            // The multiplication comes before the division, so density 2.0 gives 8 / 3 = 2.67,
            // which truncates to 2.
            this.tinySpacing = (int) (4.0f * this.density / 3.0f);

            // Adjust list item height based on density
            if (this.density >= 1.5f) {
                // listItemHeight is a fixed number and is not multiplied by density: 52 at density
                // 1.5 and above, 42 below.
                this.listItemHeight = 52.0f;
            } else {
                this.listItemHeight = 42.0f;
            }
        } catch (IllegalStateException e) {
            throw e;
        }

        // mediumSpacing is truncated to an int before being stored as a float, while gapSmall
        // keeps its fractional part.
        this.mediumSpacing = (int) (4.0f * this.density);
        this.gapSmall = (float) (2.0f * this.density);
        this.gridItemSize = (int) (83.333336f * this.density);
        this.strokeWidth = (int) (1.3333334f * this.density);
        this.cornerRadius = 3.3333333f * this.density;
        this.headerHeight = (int) (66.666664f * this.density);

        this.thinSpacing = (int) (2.6666667f * this.density);
        this.borderWidth = (int) (1.3333334f * this.density);
        this.padding = (int) (4.0f * this.density);
    }

    public static void initialize(Context context) {
        try {
            // A second call throws IllegalStateException, so the instance built from the first
            // Context is the one that stays.
            if (instance != null) {
                throw new IllegalStateException(strings[5]);
            }
        } catch (IllegalStateException e) {
            throw e;
        }
        instance = new DisplayScale(context);
    }

    public static DisplayScale getInstance() {
        return instance;
    }

    public static void applyRegularTypeface(TextView textView) {
        int customFontSupported = App.debugFlag;
        try {
            // Measuring happens on the first call of either typeface helper; later calls reuse the
            // stored Boolean.
            if (DisplayScale.customFontSupported == null) {
                measureCustomFont();
            }
        } catch (IllegalStateException e) {
            throw e;
        }

        try {
            if (DisplayScale.customFontSupported) {
                if (regularTypeface == null) {
                    // API 21 and above creates the font by family name; older versions load it
                    // from the app's assets. A nonzero App.debugFlag replaces the family-name font
                    // with the asset font.
                    if (Build.VERSION.SDK_INT >= 21) {
                        regularTypeface = Typeface.create(strings[1], Typeface.NORMAL);
                        if (customFontSupported != 0) {
                            regularTypeface = Typeface.createFromAsset(App.instance.getAssets(), strings[2]);
                        }
                    } else {
                        regularTypeface = Typeface.createFromAsset(App.instance.getAssets(), strings[2]);
                    }
                }
                textView.setTypeface(regularTypeface);
                // With App.debugFlag zero, a supported custom font ends the method here; otherwise
                // execution continues to the default typeface below.
                if (customFontSupported == 0) {
                    return;
                }
            }
        } catch (IllegalStateException e) {
            throw e;
        }

        try {
            if (fallbackTypeface == null) {
                fallbackTypeface = Typeface.defaultFromStyle(Typeface.NORMAL);
            }
        } catch (IllegalStateException e) {
            throw e;
        }
        // Clearing fake bold undoes any setFakeBoldText(true) that applyBoldTypeface left on the
        // same view's paint.
        textView.setTypeface(fallbackTypeface);
        textView.getPaint().setFakeBoldText(false);
    }

    public static void applyBoldTypeface(TextView textView) {
        int customFontSupported = App.debugFlag;
        try {
            if (DisplayScale.customFontSupported == null) {
                measureCustomFont();
            }
        } catch (IllegalStateException e) {
            throw e;
        }

        try {
            if (DisplayScale.customFontSupported) {
                if (boldTypeface == null) {
                    if (Build.VERSION.SDK_INT >= 21) {
                        boldTypeface = Typeface.create(strings[3], Typeface.NORMAL);
                        if (customFontSupported != 0) {
                            boldTypeface = Typeface.createFromAsset(App.instance.getAssets(), strings[4]);
                        }
                    } else {
                        boldTypeface = Typeface.createFromAsset(App.instance.getAssets(), strings[4]);
                    }
                }
                textView.setTypeface(boldTypeface);
                if (customFontSupported == 0) {
                    return;
                }
            }
        } catch (IllegalStateException e) {
            throw e;
        }

        // Fallback to the default bold typeface, faking bold if the style lacks it
        try {
            if (defaultBoldTypeface == null) {
                defaultBoldTypeface = Typeface.create(Typeface.DEFAULT, Typeface.BOLD);
            }
        } catch (IllegalStateException e) {
            throw e;
        }
        textView.setTypeface(defaultBoldTypeface);
        // Fake bold is turned on only when the created typeface lacks the BOLD style bit:
        // getStyle() 0 gives true, and a real bold face gives false.
        textView.getPaint().setFakeBoldText((defaultBoldTypeface.getStyle() & Typeface.BOLD) == 0);
    }

    public static boolean measureCustomFont() {
        int customFontSupported = App.debugFlag;
        // Measures sample text in the default typeface at 20 px. The width is compared against
        // exactly 105 or 101, so any other width, fractional ones included, yields false.
        TextPaint paint = new TextPaint();
        paint.setTextSize(20.0f);
        paint.setTypeface(Typeface.DEFAULT);
        float defaultWidth = paint.measureText(strings[6]);

        try {
            // Android 5.0+ (API 21)
            if (Build.VERSION.SDK_INT >= 21) {
                // API 21 and above counts as supported without looking at the width, and returns
                // here when App.debugFlag is zero.
                DisplayScale.customFontSupported = true;
                if (customFontSupported == 0) return DisplayScale.customFontSupported;
            }

            // Older versions: decide by the measured width of the sample text
            if (Build.VERSION.SDK_INT >= 14) {
                // API 14 to 20 needs a width of exactly 105 (exactly 101 when App.debugFlag is
                // nonzero); below API 14 the width must be exactly 101.
                DisplayScale.customFontSupported = defaultWidth == 105.0f;
                if (customFontSupported != 0) {
                    DisplayScale.customFontSupported = defaultWidth == 101.0f;
                }
            } else {
                DisplayScale.customFontSupported = defaultWidth == 101.0f;
            }
        } catch (IllegalStateException e) {
            throw e;
        }
        return DisplayScale.customFontSupported;
    }

    /**
     * Multiplies baseSize by a factor chosen by density band: 0.55 at 1.5 and above, 0.56 from
     * 1.0, 0.54 from 0.75, and 0.56 below that; for example, 20 at density 2.0 gives 11.0.
     */
    public float scaleTextSize(float baseSize) {
        float fontSizeMultiplier;
        try {
            if (this.density >= 1.5f) {
                fontSizeMultiplier = 0.55f;
            } else {
                try {
                    if (this.density >= 1.0f) {
                        fontSizeMultiplier = 0.56f;
                    } else if (this.density >= 0.75f) {
                        fontSizeMultiplier = 0.54f;
                    } else {
                        fontSizeMultiplier = 0.56f;
                    }
                } catch (IllegalStateException e) {
                    throw e;
                }
            }
        } catch (IllegalStateException e) {
            throw e;
        }
        return baseSize * fontSizeMultiplier;
    }

    /**
     * Chooses 6 lines at density 1.5 or more, 5 lines from 1.0, and 4 otherwise. When
     * App.debugFlag is nonzero, each check falls through, so the final setMaxLines(4) is the one
     * that holds.
     */
    public void setMaxLinesForDensity(EditText editText) {
        int debugMode = App.debugFlag;
        try {
            // For high-density screens, allow 6 lines
            if (this.density >= 1.5f) {
                editText.setMaxLines(6);
                if (debugMode == 0) return;
            }

            // For medium-density screens, allow 5 lines
            if (this.density >= 1.0f) {
                editText.setMaxLines(5);
                if (debugMode == 0) return;
            }

            // For low-density screens, allow 4 lines
            editText.setMaxLines(4);
        } catch (IllegalStateException e) {
            throw e;
        }
    }

    /**
     * The factor is 0.78 at density 1.5 and above, 0.8 from 0.75 up to 1.5, and 1.0 below 0.75;
     * for example, 100 at density 1.0 gives 80.0.
     */
    public float scaleLayoutSize(float baseSize) {
        float scaleFactor;
        if (this.density >= 1.5) {
            scaleFactor = 0.78f;
        } else {
            try {
                if (this.density >= 1.0) {
                    scaleFactor = 0.8f;
                } else if (this.density >= 0.75) {
                    scaleFactor = 0.8f;
                } else {
                    // Below 0.75 the size is left unscaled
                    scaleFactor = 1.0f;
                }
            } catch (IllegalStateException e) {
                throw e;
            }
        }
        return baseSize * scaleFactor;
    }

    /**
     * Uses the same density bands as scaleLayoutSize with factors 0.59, 0.6 and 1.0; for example,
     * 30 at density 2.0 gives 17.7.
     */
    public float scaleCaptionSize(float baseSize) {
        float scaleFactor;
        if (this.density >= 1.5) {
            scaleFactor = 0.59f;
        } else {
            try {
                if (this.density >= 1.0) {
                    scaleFactor = 0.6f;
                } else if (this.density >= 0.75) {
                    scaleFactor = 0.6f;
                } else {
                    // Below 0.75 the size is left unscaled
                    scaleFactor = 1.0f;
                }
            } catch (IllegalStateException e) {
                throw e;
            }
        }
        return baseSize * scaleFactor;
    }

    public int getStatusBarHeight() {
        // getIdentifier returns 0 when the platform has no dimension by this name, and the method
        // then returns 0.
        int id = App.instance.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? App.instance.getResources().getDimensionPixelSize(id) : 0;
    }

    public int getIconSize() {
        DisplayMetrics displayMetrics = new DisplayMetrics();
        try {
            // Reads the metrics fresh from the default display instead of using the stored
            // density.
            WindowManager wm = (WindowManager) App.instance.getSystemService(strings[0]);
            wm.getDefaultDisplay().getMetrics(displayMetrics);
            // From 320 dpi up the size scales with density, so density 3.0 gives 75. Below 320 dpi
            // the size is fixed: 38 from 240 dpi, 25 from 160 dpi, and 19 under 160.
            if (displayMetrics.densityDpi >= 320) {
                return (int) (displayMetrics.density * 25.0f);
            }
            try {
                return displayMetrics.densityDpi >= 240 ? 38 :
                        (displayMetrics.densityDpi >= 160 ? 25 : 19);
            } catch (IllegalStateException e) {
                throw e;
            }

        } catch (IllegalStateException e) {
            throw e;
        }
    }

    static {
        // Each pass XORs every character of the current source with a key chosen by its position
        // modulo 5, runs the result through yo.ApplyYou, and stores it at index i2.
        String[] strArr = new String[7];
        String str = "";
        int i = -1;
        String[] strArr2 = strArr;
        int i2 = 0;
        while (true) {
            char[] charArray = str.toCharArray();
            int length = charArray.length;
            for (int i3 = 0; length > i3; i3++) {
                char c = charArray[i3];
                int key;
                switch (i3 % 5) {
                    case 0:
                        key = 79;
                        break;
                    case 1:
                        key = 12;
                        break;
                    case 2:
                        key = 52;
                        break;
                    case 3:
                        key = 31;
                        break;
                    default:
                        key = 110;
                        break;
                }
                charArray[i3] = (char) (key ^ c);
            }
            String ApplyYou = yo.ApplyYou(new String(charArray).intern());
            // i runs from -1 to 5 while i2 moves through indexes 0 to 6; case 5 stores the last
            // entry, publishes the array as strings, and sets the instance and every cached
            // typeface to null.
            switch (i) {
                case 0:
                    strArr[i2] = ApplyYou;
                    str = "";
                    i2 = 2;
                    strArr = strArr2;
                    i = 1;
                    continue;
                case 1:
                    strArr[i2] = ApplyYou;
                    str = "";
                    i2 = 3;
                    strArr = strArr2;
                    i = 2;
                    continue;
                case 2:
                    strArr[i2] = ApplyYou;
                    i2 = 4;
                    strArr = strArr2;
                    str = "";
                    i = 3;
                    continue;
                case 3:
                    strArr[i2] = ApplyYou;
                    i2 = 5;
                    str = "";
                    i = 4;
                    strArr = strArr2;
                    continue;
                case 4:
                    strArr[i2] = ApplyYou;
                    i2 = 6;
                    str = "";
                    i = 5;
                    strArr = strArr2;
                    continue;
                case 5:
                    strArr[i2] = ApplyYou;
                    strings = strArr2;
                    instance = null;
                    customFontSupported = null;
                    regularTypeface = null;
                    boldTypeface = null;
                    fallbackTypeface = null;
                    defaultBoldTypeface = null;
                    break;
                default:
                    strArr[i2] = ApplyYou;
                    str = "";
                    i2 = 1;
                    strArr = strArr2;
                    i = 0;
                    continue;
            }
            break;
        }
    }
}
