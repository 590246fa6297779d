/*
 * Measures a TextView's last laid-out line against its usable width after each global layout and
 * records the result in TruncationHelper's page entries. Each callback derives a numeric key from
 * the outer view, may first call TruncationHelper.captureView with that key, then looks the key up
 * in TruncationHelper's view index. Only when the key is found, the view is visible with non-empty
 * text and positive width, and a writer exists, is a JSON entry appended.
 */
package com.lanvedor.util;

import android.text.Layout;
import android.text.TextPaint;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.TextView;

import jo.yousef.whatsapp.yo;

import org.json.JSONArray;

class TextLineCollector implements ViewTreeObserver.OnGlobalLayoutListener {
  final TextViewChecker owner;
  final TextView textView;
  final View view;

  TextLineCollector(TextViewChecker owner, View view, TextView textView) {
    this.owner = owner;
    this.view = view;
    this.textView = textView;
  }

  @Override
  public void onGlobalLayout() {
    int bypass = Log.bypassFlag;
    // height * width is int arithmetic, then added as a long to hash plus drawing time; a 100x50
    // view with hash 7 at time 1000 gives 5000 + 1007 = 6007.
    long viewKey = this.view.getHeight() * this.view.getWidth() + (this.view.hashCode() + this.view.getDrawingTime());
    boolean enabled = TruncationHelper.truncationEnabled;
    if (enabled) {
      Log.i(strings[2]);
    }
    // Capture runs when truncation is disabled or Log.bypassFlag is nonzero, and always before the
    // index lookup below.
    if (!enabled || bypass != 0) {
      Log.i(strings[4] + viewKey);
      TruncationHelper.captureView(this.textView, viewKey, true, this.owner.host.activity);
    }
    if (TruncationHelper.getViewIndex() == null || !TruncationHelper.getViewIndex().containsKey(viewKey)) {
      Log.i(strings[0]);
    } else {
      int index = (Integer) TruncationHelper.getViewIndex().get(viewKey);
      Log.i(strings[3] + index);
      Layout layout = this.textView.getLayout();
      TextPaint textPaint = this.textView.getPaint();
      CharSequence text = this.textView.getText();
      Log.i(strings[1] + text);
      int lineCount = this.textView.getLineCount();
      CharSequence lastLine;
      // With lines laid out only the last line's character range is measured; with no lines, or
      // with the bypass flag set, the whole text is measured instead.
      if (lineCount > 0) {
        int lineStart = layout.getLineStart(lineCount - 1);
        int lineEnd = layout.getLineEnd(lineCount - 1);
        lastLine = text.subSequence(lineStart, lineEnd);
        if (bypass != 0) {
          lastLine = text;
        }
      } else {
        lastLine = text;
      }
      String textString = text.toString();
      // Compound padding counts padding plus any drawables beside the text, so this is the width
      // left for the text itself.
      float availableWidth = this.textView.getWidth() - this.textView.getCompoundPaddingLeft() - this.textView.getCompoundPaddingRight();
      float lastLineWidth = textPaint.measureText(lastLine, 0, lastLine.length());
      // Record whether the last line overflows the available width
      if (availableWidth > 0.0F && TruncationHelper.isViewVisible(this.textView) && !TextUtils.isEmpty(textString) && TruncationHelper.getWriter() != null) {
        // Entry order is prefixed index, full text, available width, last-line width, overflow
        // flag, plus a trailing false when the line overflows and bypass is set.
        JSONArray entry = new JSONArray();
        String indexText = index < 10 ? "" + index : String.valueOf(index);
        entry.put(TruncationHelper.getFilePrefix() + "" + indexText);
        entry.put(textString);
        entry.put(Double.valueOf(availableWidth));
        entry.put(Double.valueOf(lastLineWidth));
        // e.g. 300 px available and a 320 px last line records true.
        if(lastLineWidth > availableWidth)
        {
          entry.put(true);
          if (bypass != 0) {
            entry.put(false);
          }
        }
        else
        {
          entry.put(false);
        }
        TruncationHelper.getPageEntries().put(entry);
      }
    }
  }
  
  private static final String[] strings;
  static
  {
    String[] decoded = new String[5];
    decoded[0] = decrypt("");
    decoded[1] = decrypt("");
    decoded[2] = decrypt("");
    decoded[3] = decrypt("");
    decoded[4] = decrypt("");
    strings = decoded;
  }
    /**
     * Masks 22, 92, 111, 3, 118 are chosen by index modulo 5 and XORed into each char before
     * yo.ApplyYou.
     */
    private static String decrypt(String encoded) {
        char[] chars = encoded.toCharArray();
        for (int n = 0; n < chars.length; n++) {
            int mask;
            switch (n % 5) {
                case 0:
                    mask = 22;
                    break;
                case 1:
                    mask = 92;
                    break;
                case 2:
                    mask = 111;
                    break;
                case 3:
                    mask = 3;
                    break;
                default:
                    mask = 118;
                    break;
            }
            chars[n] = (char) (mask ^ chars[n]);
        }
        return yo.ApplyYou(new String(chars).intern());
    }
}
