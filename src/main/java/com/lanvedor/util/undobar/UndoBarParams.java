/*
 * Holds the settings of one undo bar: the message, action and icon resource ids, the display
 * duration, and the enter and exit animations. The numeric fields go into a Parcel in a fixed
 * order and are read back by the Parcel constructor, which CREATOR provides. The animations are
 * not parceled, so an unparceled copy has them null.
 */
package com.lanvedor.util.undobar;

import android.os.Parcel;
import android.os.Parcelable;
import android.view.animation.Animation;

import com.quanotor.DialogToastActivity;

import jo.yousef.whatsapp.yo;

public class UndoBarParams implements Parcelable
{
  private static final String[] strings;
  public static final Parcelable.Creator CREATOR;
  Animation enterAnimation;
  Animation exitAnimation;
  int actionResId;
  long durationMillis;
  int iconResId;
  int messageResId;

  public UndoBarParams(int paramInt1, int paramInt2)
  {
    // The default display time is 5000 ms, and iconResId stays 0 unless it is set elsewhere.
    this.durationMillis = 5000L;
    this.messageResId = paramInt1;
    this.actionResId = paramInt2;
  }

  public UndoBarParams(int paramInt1, int paramInt2, long paramLong)
  {
    this(paramInt1, paramInt2);
    this.durationMillis = paramLong;
  }

  /**
   * Reads the fields in exactly the order writeToParcel writes them. Changing either order without
   * the other scrambles the values.
   */
  public UndoBarParams(Parcel paramParcel)
  {
    this.durationMillis = 5000L;
    this.messageResId = paramParcel.readInt();
    this.actionResId = paramParcel.readInt();
    this.iconResId = paramParcel.readInt();
    this.durationMillis = paramParcel.readLong();
  }

  public int describeContents()
  {
    return 0;
  }

  public boolean equals(Object paramObject)
  {
    if (this == paramObject)
      return true;
    if (paramObject == null)
      return false;
    UndoBarParams localUndoBarParams = (UndoBarParams)paramObject;
    // Only the four parceled numbers are compared; the animations play no part in equality.
    return (this.iconResId == localUndoBarParams.iconResId) && (this.durationMillis == localUndoBarParams.durationMillis) && (this.messageResId == localUndoBarParams.messageResId) && (this.actionResId == localUndoBarParams.actionResId);
  }

  public String toString()
  {
    // Calling toString has a side effect: while UndoBarController.flagEnabled is set, each call
    // flips DialogToastActivity.flagEnabled.
    if (UndoBarController.flagEnabled)
      DialogToastActivity.flagEnabled = (DialogToastActivity.flagEnabled ^ true);
    return strings[5] + this.messageResId + strings[3] + this.actionResId + strings[4] + this.iconResId + strings[2] + this.durationMillis + strings[0] + this.exitAnimation + strings[1] + this.enterAnimation;
  }

  public void writeToParcel(Parcel paramParcel, int paramInt)
  {
    paramParcel.writeInt(this.messageResId);
    paramParcel.writeInt(this.actionResId);
    paramParcel.writeInt(this.iconResId);
    paramParcel.writeLong(this.durationMillis);
  }

  // XOR-decodes an obfuscated string literal
  private static String decode(String paramString)
  {
    char[] arrayOfChar = paramString.toCharArray();
    // Each character is XORed with one of five key values, picked by its index modulo 5, so the
    // key repeats every five characters and index 7 uses the value for remainder 2. Because XOR
    // undoes itself, applying the method twice returns the input.
    for (int i = 0; i < arrayOfChar.length; i++)
    {
      int j;
      switch (i % 5)
      {
      case 0:
        j = 28;
        break;
      case 1:
        j = 84;
        break;
      case 2:
        j = 34;
        break;
      case 3:
        j = 111;
        break;
      default:
        j = 45;
      }
      arrayOfChar[i] = (char)(j ^ arrayOfChar[i]);
    }
    return new String(arrayOfChar);
  }

  static
  {
    String[] arrayOfString = new String[6];
    arrayOfString[0] = yo.ApplyYou(decode("").intern());
    arrayOfString[1] = yo.ApplyYou(decode("").intern());
    arrayOfString[2] = yo.ApplyYou(decode("").intern());
    arrayOfString[3] = yo.ApplyYou(decode("").intern());
    arrayOfString[4] = yo.ApplyYou(decode("").intern());
    arrayOfString[5] = yo.ApplyYou(decode("").intern());
    strings = arrayOfString;
    CREATOR = new UndoBarParamsCreator();
  }
}
