/*
 * Opens the media gallery for the contact shown in a ContactInfo screen when a view is clicked.
 * The contact's key goes into the intent under an extra name that the static initializer builds
 * once.
 */
package com.quanotor;

import android.content.Intent;
import android.view.View;

class ContactInfoMediaClickListener implements View.OnClickListener
{
  /**
   * Name of the intent extra that carries the contact key. It is set once, when the class loads.
   */
  private static final String extraKey;
  final ContactInfo contactInfo;

  ContactInfoMediaClickListener(ContactInfo contactInfo)
  {
    this.contactInfo = contactInfo;
  }

  @Override
  public void onClick(View paramView)
  {
    // contactInfo is the Context for the intent and is also the activity that starts it.
    Intent localIntent = new Intent(contactInfo, MediaGallery.class);
    localIntent.putExtra(extraKey, ContactInfo.accessContact(contactInfo).contactKey);
    contactInfo.startActivity(localIntent);
  }

  static
  {
    // Each character is XORed with one of five values, picked by its index modulo 5. The result is
    // then passed through ApplyYou and interned.
    char[] arrayOfChar = "".toCharArray();
    for (int j = 0; j < arrayOfChar.length; j++)
    {
      int k;
      switch (j % 5)
      {
      case 0:
        k = 99;
        break;
      case 1:
        k = 108;
        break;
      case 2:
        k = 15;
        break;
      case 3:
        k = 25;
        break;
      default:
        k = 48;
        break;
      }
      arrayOfChar[j] = ((char)(k ^ arrayOfChar[j]));
    }
    extraKey = jo.yousef.whatsapp.yo.ApplyYou(new String(arrayOfChar).intern());
  }
}
