/*
 * Tells the user how much storage is needed, offers a button that opens storage settings, and
 * closes itself once enough space is free. onCreate stores the required byte count from an intent
 * extra in requiredBytes. onResume compares that value with App.getAvailableStorage() each time
 * the screen returns to the front, such as after the user comes back from settings. The static
 * block fills the three-slot strings table that holds the extra name and the parts of the Back
 * intent.
 */
package com.quanotor;

import android.content.Intent;
import android.os.Bundle;
import android.text.format.Formatter;
import android.widget.Button;
import android.widget.TextView;

public class InsufficientStorageSpaceActivity extends DialogToastActivity
{
  private long requiredBytes;

  private static final String[] strings;
  
  // Decodes the string table
  static
  {
    String[] values = new String[3];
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
      // Each character is XORed with a key picked by its position mod 5 (position 3 uses key 37);
      // the switch on i then moves j from 0 to 2 and publishes the array after the third pass.
      while (k > m)
      {
        char c = chars[m];
        int n;
        switch (m % 5)
        {
        default: 
          n = 74;
          break;
        case 0: 
          n = 72;
          break;
        case 1: 
          n = 121;
          break;
        case 2: 
          n = 64;
          break;
        case 3: 
          n = 37;
        }
        chars[m] = ((char)(n ^ c));
        m += 1;
      }
      String decoded = new String(chars).intern();
      decoded = jo.yousef.whatsapp.yo.ApplyYou(decoded);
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
        j = 2;
        current = values;
        str = "";
        i = 1;
        break;
      case 1: 
        current[j] = decoded;
        strings = values;
        break decode;
      }
    }
  }
  
  @Override
  public void onBackPressed()
  {
    // Launches the action in slot 0 with the category in slot 1 as a new task; super is not
    // called, so Back does not finish this screen.
    Intent intent = new Intent(strings[0]);
    String category = strings[1];
    Intent categorizedIntent = intent.addCategory(category);
    int flags = Intent.FLAG_ACTIVITY_NEW_TASK;
    Intent newTaskIntent = categorizedIntent.setFlags(flags);
    startActivity(newTaskIntent);
  }
  
  @Override
  protected void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_insufficient_storage_space);
    Button storageSettingsButton = (Button)findViewById(R.id.btn_storage_settings);
    TextView descriptionView = (TextView)findViewById(R.id.insufficient_storage_description_textview);
    String extraName = strings[2];
    // -1 marks a missing extra. It then flows into the size text and into the onResume check,
    // where any free space of 0 or more exceeds it.
    long missingValue = -1L;
    this.requiredBytes = getIntent().getLongExtra(extraName, missingValue);
    String template = getString(R.string.insufficient_internal_storage_space_description);
    Object[] args = new Object[1];
    // The byte count is shown with a short size unit for this context's locale.
    String sizeText = Formatter.formatShortFileSize(this, this.requiredBytes);
    args[0] = sizeText;
    String description = String.format(template, args);
    descriptionView.setText(description);
    StorageSettingsClickListener storageSettingsClickListener = new StorageSettingsClickListener(this);
    storageSettingsButton.setOnClickListener(storageSettingsClickListener);
  }
  
  @Override
  protected void onResume()
  {
    super.onResume();
    long availableBytes = App.getAvailableStorage();
    long neededBytes = this.requiredBytes;
    // The screen stays open while free space is at most the requirement: 400 MB free against 400
    // MB needed keeps it, and 401 MB finishes it.
    if (availableBytes <= neededBytes) {
      return;
    }
    finish();
  }
}
