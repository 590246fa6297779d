/*
 * When run, inspects the first of the given views and, for a TextView, decides whether
 * TruncationHelper's global truncation switch turns on. In the mode named by table entry 2, a text
 * view with no ancestor matching entry 5 or entry 1, under a root view not yet seen, enables
 * truncation and does nothing more. Otherwise the root is recorded as seen, truncation turns off
 * when the text is non-empty, and a TextLineCollector is attached as a global layout listener.
 * Because the switch and the seen views live in TruncationHelper, the order of runs across text
 * views changes the outcome.
 */
package com.lanvedor.util;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewParent;
import android.widget.TextView;

import jo.yousef.whatsapp.yo;

class TextViewChecker implements Runnable {
    final ViewHost host;
    final View[] views;
    final String mode;

    TextViewChecker(final ViewHost host, final View[] views, final String mode) {
        this.host = host;
        this.views = views;
        this.mode = mode;
    }

    // Walks up the view hierarchy looking for a parent whose class description contains the given text.
    private boolean hasParentClass(View view, final String classNamePart) {
        while (true) {
            boolean result;
            // A null starting view returns false.
            if (view == null) {
                result = false;
                return result;
            }
            final ViewParent parent = view.getParent();
            if (parent == null) {
                result = false;
                return result;
            }
            // Class.toString gives 'class ' plus the full class name, e.g. 'class
            // android.widget.ListView', so a fragment of either the package or the simple name
            // matches.
            if (parent.getClass().toString().contains(classNamePart)) {
                result = true;
                return result;
            }
            // Stops at the first parent that isn't a View, where the walk leaves the view tree,
            // and returns false.
            if (!(parent instanceof View)) {
                result = false;
                return result;
            }
            view = (View)parent;
        }
    }

    @Override
    public void run() {
        // Only the first array element is examined; an empty array throws.
        final View view = this.views[0];
        if (view instanceof TextView) {
            final TextView textView = (TextView)view;
            Log.i(TextViewChecker.strings[6] + textView.getText());
            // The root view is the key checked against, and added to, TruncationHelper's seen
            // views.
            final View rootView = view.getRootView();
            String text;
            // A null mode throws here. All four conditions must hold, and evaluation stops at the
            // first false one.
            if (this.mode.equalsIgnoreCase(TextViewChecker.strings[2]) && !this.hasParentClass(textView, TextViewChecker.strings[5]) && !this.hasParentClass(textView, TextViewChecker.strings[1]) && !TruncationHelper.getSeenViews().contains(rootView)) {
                Log.i(TextViewChecker.strings[3] + textView.getText());
                TruncationHelper.truncationEnabled = true;
            }
            else {
                text = textView.getText().toString();
                if (TextUtils.isEmpty(text)) {
                    Log.i(TextViewChecker.strings[0] + text);
                }
                // With a nonzero Log.bypassFlag, truncation is turned off even for empty text.
                if (!TextUtils.isEmpty(text) || Log.bypassFlag != 0) {
                    Log.i(TextViewChecker.strings[4] + text);
                    TruncationHelper.truncationEnabled = false;
                }
                // Once the root is recorded, a later run for any view under the same root can't
                // take the enabling branch.
                TruncationHelper.getSeenViews().add(rootView);
                // The collector receives this checker, the root and the text view; a new one is
                // added on every run through this branch, not once per root.
                textView.getViewTreeObserver().addOnGlobalLayoutListener(new TextLineCollector(this, rootView, textView));
            }
        }
    }

    private static final String[] strings;

    // Decodes the obfuscated string table.
    static {
        // Seven slots filled by successive passes: state -1 fills slot 0, states 0 to 4 fill slots
        // 1 to 5, and state 5 fills slot 6 and ends the loop; each pass XORs by position modulo 5
        // and applies yo.ApplyYou.
        final String[] table = new String[7];
        String encoded = "";
        int index = 0;
        int state = -1;
        while (true) {
            final char[] charArray = encoded.toCharArray();
            for (int i = 0, length = charArray.length; i < length; ++i) {
                final char c = charArray[i];
                int key;
                switch (i % 5) {
                    case 0: {
                        key = 0x40;
                        break;
                    }
                    case 1: {
                        key = 0x47;
                        break;
                    }
                    case 2: {
                        key = 0x26;
                        break;
                    }
                    case 3: {
                        key = 0x72;
                        break;
                    }
                    default: {
                        key = 0x48;
                        break;
                    }
                }
                charArray[i] = (char)(key ^ c);
            }
            final String decoded = yo.ApplyYou(new String(charArray).intern());
            switch (state) {
                case 0: {
                    table[index] = decoded;
                    encoded = "";
                    index = 2;
                    state = 1;
                    continue;
                }
                case 1: {
                    table[index] = decoded;
                    encoded = "";
                    index = 3;
                    state = 2;
                    continue;
                }
                case 2: {
                    table[index] = decoded;
                    encoded = "";
                    index = 4;
                    state = 3;
                    continue;
                }
                case 3: {
                    table[index] = decoded;
                    encoded = "";
                    index = 5;
                    state = 4;
                    continue;
                }
                case 4: {
                    table[index] = decoded;
                    encoded = "";
                    index = 6;
                    state = 5;
                    continue;
                }
                case 5: {
                    table[index] = decoded;
                    break;
                }
                default: {
                    table[index] = decoded;
                    encoded = "";
                    index = 1;
                    state = 0;
                    continue;
                }
            }
            break;
        }
        strings = table;
    }
}
