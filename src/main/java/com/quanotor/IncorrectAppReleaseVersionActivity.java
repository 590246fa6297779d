/*
 * Shows a dialog-style screen saying the installed release does not match the device, picks one of
 * two HTML messages by an integer extra, and wires the uninstall button to OpenUpdateListener. The
 * static block fills the strings table once at class load. onCreate and onBackPressed then read
 * fixed slots of that table for the extra name, the message arguments, the error text and the
 * intent used on Back. Back does not call super, so this screen is not closed by it; a new-task
 * intent is launched instead.
 */
package com.quanotor;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.widget.Button;
import android.widget.TextView;

public class IncorrectAppReleaseVersionActivity extends DialogToastActivity
{
  private static final String[] strings;
  
  // Decodes the string table
  static
  {
    String[] values = new String[7];
    String str = "";
    int i = -1;
    String[] current = values;
    int j = 0;
    decode:
    for (;;)
    {
      char[] chars = str.toCharArray();
      int k = chars.length;
      int m = 0;
      // Each character is XORed with a key chosen by its position mod 5; for example, position 7
      // gives 7 % 5 = 2, which selects key 15.
      while (k > m)
      {
        char c = chars[m];
        int n;
        switch (m % 5)
        {
        default: 
          n = 66;
          break;
        case 0: 
          n = 83;
          break;
        case 1: 
          n = 85;
          break;
        case 2: 
          n = 15;
          break;
        case 3: 
          n = 112;
        }
        chars[m] = ((char)(n ^ c));
        m += 1;
      }
      String decoded = new String(chars).intern();
      decoded = jo.yousef.whatsapp.yo.ApplyYou(decoded);
      // The state i starts at -1 and advances one step per pass while j moves to the next slot, so
      // seven passes fill slots 0 to 6; the last case publishes the array and the labelled break
      // ends the loop.
      switch (i)
      {
      default: 
        current[j] = decoded;
        str = "";
        j = 1;
        current = values;
        i = 0;
        break;
      case 0: 
        current[j] = decoded;
        str = "";
        j = 2;
        current = values;
        i = 1;
        break;
      case 1: 
        current[j] = decoded;
        str = "";
        j = 3;
        current = values;
        i = 2;
        break;
      case 2: 
        current[j] = decoded;
        str = "";
        j = 4;
        current = values;
        i = 3;
        break;
      case 3: 
        current[j] = decoded;
        str = "";
        j = 5;
        current = values;
        i = 4;
        break;
      case 4: 
        current[j] = decoded;
        str = "";
        j = 6;
        current = values;
        i = 5;
        break;
      case 5: 
        current[j] = decoded;
        strings = values;
        break decode;
      }
    }
  }
  
  @Override
  public void onBackPressed()
  {
    // The intent uses the action in slot 6, the category in slot 5 and FLAG_ACTIVITY_NEW_TASK.
    Intent intent = new Intent(strings[6]);
    String category = strings[5];
    Intent categorizedIntent = intent.addCategory(category);
    int flags = Intent.FLAG_ACTIVITY_NEW_TASK;
    Intent newTaskIntent = categorizedIntent.setFlags(flags);
    startActivity(newTaskIntent);
  }
  
  @Override
  protected void onCreate(Bundle savedInstanceState)
  {
    // The flag is read once before the switch; when it is zero, each matched case breaks normally.
    int i = App.debugFlag;
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_incorrect_app_release_version);
    TextView descriptionView = (TextView)findViewById(R.id.incorrect_app_release_version_description_textview);
    String extraName = strings[1];
    // getInt returns 0 when the extra is absent, and 0 reaches default and throws; only 1 and 2
    // select a message.
    int j = getIntent().getExtras().getInt(extraName);
    // Makes links inside the HTML from Html.fromHtml respond to taps.
    descriptionView.setMovementMethod(LinkMovementMethod.getInstance());
    switch (j)
    {
    case 1: 
      descriptionView.setText(Html.fromHtml(String.format(getString(R.string.amazon_fire_release_on_non_amazon_fire_device),
          strings[0], strings[4])));
      if (i == 0) {
        break;
      }
      // falls through when the debug flag is set
    case 2: 
      String description = String.format(getString(R.string.google_play_release_on_amazon_fire_device), strings[3]);
      descriptionView.setText(Html.fromHtml(description));
      if (i == 0) {
        break;
      }
      // falls through when the debug flag is set
    default: 
      // The message is slot 2 followed by the offending value; for example, j = 3 appends "3".
      throw new IllegalArgumentException(strings[2] + j);
    }
    Button uninstallButton = (Button)findViewById(R.id.btn_uninstall);
    uninstallButton.setOnClickListener(new OpenUpdateListener(this));
  }
}
