/*
 * Parcelable creator that rebuilds UndoBarParams from a parcel and makes typed arrays of them.
 */
package com.lanvedor.util.undobar;

import android.os.Parcel;
import android.os.Parcelable;

final class UndoBarParamsCreator
  implements Parcelable.Creator
{
  public Object createFromParcel(Parcel source)
  {
    return new UndoBarParams(source);
  }

  public Object[] newArray(int size)
  {
    return new UndoBarParams[size];
  }
}
