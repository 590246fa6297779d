/*
 * Wraps a non-null HostEntry so it can travel as a Parcelable, flattening its host, address and
 * port. CREATOR is assigned in the static block, after the constructor's null message is decoded.
 */
package com.quanotor.contact;

import android.os.Parcel;
import android.os.Parcelable;

import com.quanotor.protocol.HostEntry;

import jo.yousef.whatsapp.yo;

public class ContactParcel
  implements Parcelable
{
  public static final Parcelable.Creator CREATOR;
  private static final String nullMessage;
  private final HostEntry protocolContact;
  
  static {
	  // Reverses the XOR obfuscation of the string constant
	  char[] chars = "".toCharArray();
	  for (int i = 0; i < chars.length; i++) {
	    int key;
	    switch (i % 5) {
	      case 0:
	        key = 77;
	        break;
	      case 1:
	        key = 52;
	        break;
	      case 2:
	        key = 56;
	        break;
	      case 3:
	        key = 118;
	        break;
	      default:
	        key = 92;
	        break;
	    }
	    chars[i] = (char) (key ^ chars[i]);
	  }
	  // Used as the exception message when the constructor receives null.
	  nullMessage = yo.ApplyYou(new String(chars).intern());
	  CREATOR = new ContactParcelCreator();
  }
  public ContactParcel(HostEntry protocolContact)
  {
    // Rejecting null here lets writeToParcel and getProtocolContact assume a value.
    if (protocolContact == null)
      throw new NullPointerException(nullMessage);
    this.protocolContact = protocolContact;
  }

  @Override
  public int describeContents()
  {
    return 0;
  }

  public HostEntry getProtocolContact()
  {
    return protocolContact;
  }

  @Override
  public void writeToParcel(Parcel out, int flags)
  {
    // Fields are written as host, address, then port, and whatever rebuilds the entry must read
    // them in this same order.
    out.writeString(protocolContact.host);
    out.writeString(protocolContact.address);
    out.writeInt(protocolContact.port);
  }
}
