/*
 * Opens QuickContactActivity for a name and tells it where the clicked view sits on screen through
 * the intent's source bounds.
 */
package com.quanotor;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.view.View;

import com.lanvedor.util.ClickHandler;

public class QuickContactClickListener
  extends ClickHandler
{
  private static final String EXTRA_KEY = decode("");
  private String name;
  private Context context;

  public QuickContactClickListener(String paramString, Context paramContext)
  {
    name = paramString;
    context = paramContext;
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
        key = 114;
        break;
      case 1:
        key = 35;
        break;
      case 2:
        key = 14;
        break;
      case 3:
        key = 63;
        break;
      default:
        key = 86;
        break;
      }
      arrayOfChar[i] = (char)(key ^ arrayOfChar[i]);
    }
    return jo.yousef.whatsapp.yo.ApplyYou(new String(arrayOfChar).intern());
  }

  @Override
  public void onClick(View paramView)
  {
    Intent localIntent = new Intent(context, QuickContactActivity.class);
    // getLocationOnScreen fills index 0 with x and index 1 with y of the view's top-left corner.
    int[] arrayOfInt = new int[2];
    paramView.getLocationOnScreen(arrayOfInt);
    Rect localRect = new Rect();
    // Each edge is scaled by 1.0 and rounded by adding 0.5 and truncating. A view at x 40 with
    // width 100 gives left 40 and right 140.
    localRect.left = ((int)(arrayOfInt[0] * 1.0F + 0.5F));
    localRect.top = ((int)(arrayOfInt[1] * 1.0F + 0.5F));
    localRect.right = ((int)((arrayOfInt[0] + paramView.getWidth()) * 1.0F + 0.5F));
    localRect.bottom = ((int)((arrayOfInt[1] + paramView.getHeight()) * 1.0F + 0.5F));
    // The source bounds give the started activity the screen rectangle it was launched from.
    localIntent.setSourceBounds(localRect);
    localIntent.putExtra(EXTRA_KEY, name);
    context.startActivity(localIntent);
  }
}
