/*
 * Inflates a text-button layout and installs it as the action bar's custom view at wrap-content
 * size (-2). It puts the label, uppercased, into the button, attaches the click listener to the
 * action_done view and returns the inflated view.
 */
package com.quanotor;

import android.app.Activity;
import android.support.v7.app.ActionBar;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

public class ActionBarHelper
{
  public static View createActionButton(Activity paramActivity, ActionBar paramActionBar, String paramString, View.OnClickListener paramOnClickListener)
  {
    View localView = ViewInflater.inflate(LayoutInflater.from(paramActionBar.getThemedContext()), R.layout.actionbar_text_button, null, false);
    ActionBar.LayoutParams localLayoutParams = new ActionBar.LayoutParams(-2, -2);
    // Gravity 3 (left) is used only when the app is not left-to-right and ViewInflater.rightToLeft
    // is set; otherwise 5 (right) is used.
    localLayoutParams.gravity = (!App.getIsLeftToRight()) && (ViewInflater.rightToLeft) ? 3 : 5;
    paramActionBar.setCustomView(localView, localLayoutParams);
    ((TextView)localView.findViewById(R.id.action_done_text)).setText(paramString.toUpperCase());
    localView.findViewById(R.id.action_done).setOnClickListener(paramOnClickListener);
    return localView;
  }
}
