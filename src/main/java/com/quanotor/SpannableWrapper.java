/*
 * Wraps a SpannableString built from the given text and forwards every span and sequence method to
 * it. charAt and getChars are made tolerant of bad indexes instead of throwing.
 */
package com.quanotor;

import android.text.GetChars;
import android.text.Spannable;
import android.text.SpannableString;

public final class SpannableWrapper
  implements GetChars, Spannable, CharSequence
{
  /**
   * Building a SpannableString copies the source's characters and spans, so later changes to the
   * source are not seen here.
   */
  private SpannableString spannable;
  
  public SpannableWrapper(CharSequence paramCharSequence)
  {
    this.spannable = new SpannableString(paramCharSequence);
  }
  
  @Override
  public char charAt(int paramInt)
  {
    // Out-of-range indexes return a space instead of throwing: for a 3-character text, charAt(3)
    // and charAt(-1) both give ' '.
    if ((paramInt < 0) || (paramInt >= length())) {
      return ' ';
    }
    return this.spannable.charAt(paramInt);
  }
  
  @Override
  public void getChars(int paramInt1, int paramInt2, char[] paramArrayOfChar, int paramInt3)
  {
    // Copies only when 0 <= start <= end <= length; otherwise nothing is written and nothing is
    // thrown. For example, getChars(2, 1, ...) leaves the buffer unchanged. The destination offset
    // is not checked here.
    if (paramInt2 >= paramInt1)
    {
      int i = length();
      if ((paramInt1 <= i) && (paramInt2 <= i) && (paramInt1 >= 0) && (paramInt2 >= 0)) {
        this.spannable.getChars(paramInt1, paramInt2, paramArrayOfChar, paramInt3);
      }
    }
  }
  
  @Override
  public int getSpanEnd(Object paramObject)
  {
    return this.spannable.getSpanEnd(paramObject);
  }
  
  @Override
  public int getSpanFlags(Object paramObject)
  {
    return this.spannable.getSpanFlags(paramObject);
  }
  
  @Override
  public int getSpanStart(Object paramObject)
  {
    return this.spannable.getSpanStart(paramObject);
  }
  
  @Override
  public Object[] getSpans(int paramInt1, int paramInt2, Class paramClass)
  {
    return this.spannable.getSpans(paramInt1, paramInt2, paramClass);
  }
  
  @Override
  public int length()
  {
    return this.spannable.length();
  }
  
  @Override
  public int nextSpanTransition(int paramInt1, int paramInt2, Class paramClass)
  {
    return this.spannable.nextSpanTransition(paramInt1, paramInt2, paramClass);
  }
  
  @Override
  public void removeSpan(Object paramObject)
  {
    this.spannable.removeSpan(paramObject);
  }
  
  @Override
  public void setSpan(Object paramObject, int paramInt1, int paramInt2, int paramInt3)
  {
    this.spannable.setSpan(paramObject, paramInt1, paramInt2, paramInt3);
  }
  
  @Override
  public CharSequence subSequence(int paramInt1, int paramInt2)
  {
    // Unlike charAt, an out-of-range value here goes straight to SpannableString without a check.
    return this.spannable.subSequence(paramInt1, paramInt2);
  }
  
  @Override
  public final String toString()
  {
    return this.spannable.toString();
  }
}
