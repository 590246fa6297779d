/*
 * Billing callback that asks the bound billing service for a buy intent. It passes API version 3,
 * the package name, the product id, a decoded string and the developer payload. A response code of
 * 0 hands the returned PendingIntent to the purchase notifier. Any other code is reported through
 * notifyChangedAt.
 */
package com.quanotor;

import android.app.PendingIntent;
import android.os.Bundle;

class PurchaseCallback
  implements BillingCallback
{
  private static final String[] STRINGS = {
    decode(""), decode("")
  };
  final BillingWorker billing;
  final String productId;
  final String developerPayload;

  PurchaseCallback(BillingWorker paramBillingWorker, String paramString1, String paramString2)
  {
    billing = paramBillingWorker;
    productId = paramString1;
    developerPayload = paramString2;
  }

  // Decodes an obfuscated string constant
  private static String decode(String paramString)
  {
    char[] arrayOfChar = paramString.toCharArray();
    for (int i = 0; i < arrayOfChar.length; i++)
    {
      int key;
      switch (i % 5)
      {
      case 0:
        key = 97;
        break;
      case 1:
        key = 66;
        break;
      case 2:
        key = 35;
        break;
      case 3:
        key = 92;
        break;
      default:
        key = 73;
        break;
      }
      arrayOfChar[i] = (char)(key ^ arrayOfChar[i]);
    }
    return jo.yousef.whatsapp.yo.ApplyYou(new String(arrayOfChar).intern());
  }
  
  @Override
  public void execute()
  {
    Bundle localBundle = BillingWorker.getConnection(billing).billingService.getBuyIntent(3, BillingWorker.packageNameOf(billing), productId, STRINGS[1], developerPayload);
    int i = BillingWorker.responseCodeOf(billing, localBundle);
    if (i == 0)
    {
      // This is read only on code 0; the PendingIntent sits in the bundle under a decoded key.
      PendingIntent localPendingIntent = (PendingIntent)localBundle.getParcelable(STRINGS[0]);
      BillingWorker.getPurchaseNotifier().notifyIntent(localPendingIntent);
      // When debugFlag is nonzero, a successful request also reports code 0 through
      // notifyChangedAt.
      if (App.debugFlag == 0) {
        return;
      }
    }
    BillingWorker.getPurchaseNotifier().notifyChangedAt(i);
  }
}
