/*
 * Activity that creates a new group. The user types a subject, limited in code points by
 * ConfigStore.batchSize, with an emoji picker, and can set a photo through a pick step (request
 * 12) and a crop step (request 13) that write to the placeholder contact's avatar files. Request 1
 * returns the participant ids; createGroup checks the subject and the participants, sends a create
 * message whose variant depends on connectivity, then opens the home activity and finishes.
 */
package com.quanotor;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.InputFilter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanvedor.util.Log;
import com.lanvedor.util.TaskExecutor;
import com.lanvedor.util.TextFormatter;

import java.util.Arrays;
import java.util.Vector;

public class NewGroup
  extends DialogToastActivity
{
  private static final String[] strings;
  private EditText groupName;
  private EmojiPickerPopup2 emojiPopup;
  private ImageView photoView;
  private TextView subjectCounter;
  private ProgressListener emojiListener = new NewGroupEmojiListener(this);
  private Contact contact = new NewGroupContact(this);
  
  @Override
  protected void onActivityResult(int paramInt1, int paramInt2, Intent paramIntent)
  {
    int flag = App.controlFlag;
    groupResult:
    {
      // The labeled block routes the results: request 1 breaks out to the participant handling
      // after the block, request 13 breaks out of the switch to the crop handling, and every other
      // case returns.
      switch (paramInt1)
      {
      case 1:
        break groupResult;
      case 12:
        if (paramInt2 == -1)
        {
          // A positive boolean extra means the photo was removed, so both avatar files are deleted
          // and the default group image is shown. Otherwise the picked image goes to cropping
          // under request 13.
          if ((paramIntent != null) && (paramIntent.getBooleanExtra(strings[1], false)))
          {
            Log.i(strings[2]);
            contact.getThumbFile().delete();
            contact.getAvatarFile().delete();
            photoView.setImageResource(R.drawable.avatar_group);
            if (flag == 0) {
              return;
            }
          }
          Log.i(strings[3]);
          ProfilePhotoHelper.launchCrop(paramIntent, contact, this, 13, this);
          if (flag != 0) {
            break;
          }
        }
        return;
      case 13:
        break;
      default:
        return;
      }
      // The temporary camera file is deleted on every crop result, whether it succeeded or not.
      ProfilePhotoHelper.getCameraFile().delete();
      if (paramInt2 == -1)
      {
        Log.i(strings[5]);
        int size = getResources().getDimensionPixelSize(R.dimen.registration_profile_photo_size);
        photoView.setImageBitmap(contact.getAvatar(size, 0.0F, false));
        if (flag == 0) {
          return;
        }
      }
      // Only a cancelled result (0) that carries an intent is reported as a crop error. A null
      // intent or any other code is ignored.
      if ((paramInt2 != 0) || (paramIntent == null)) {
        return;
      }
      ProfilePhotoHelper.reportCropError(paramIntent, this);
      if (flag == 0) {
        return;
      }
    }
    if (paramInt2 == -1) {
      // Splits the returned id string into a Vector of participants for createGroup.
      createGroup(new Vector(Arrays.asList(paramIntent.getStringExtra(strings[4]).split(""))));
    }
  }
  
  @Override
  public void onConfigurationChanged(Configuration paramConfiguration)
  {
    super.onConfigurationChanged(paramConfiguration);
    emojiPopup.onConfigurationChanged(paramConfiguration);
  }
  
  @Override
  public void onCreate(Bundle paramBundle)
  {
    Log.i(strings[8]);
    super.onCreate(paramBundle);
    getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    getSupportActionBar().setDisplayShowCustomEnabled(true);
    setContentView(R.layout.new_group);
    CallStats.logEvent(com.lanvedor.fieldstats.UiUsageType.NEW_GROUP);
    photoView = ((ImageView)findViewById(R.id.change_photo_btn));
    photoView.setOnClickListener(new NewGroupClickListener(this));
    // A null bundle means a fresh start, so leftover avatar files are deleted. On recreation they
    // are kept and the photo survives.
    if (paramBundle == null)
    {
      contact.getThumbFile().delete();
      contact.getAvatarFile().delete();
    }
    subjectCounter = ((TextView)findViewById(R.id.subject_counter_tv));
    // The counter starts at the full limit because the subject is still empty.
    subjectCounter.setText(Integer.toString(ConfigStore.batchSize));
    findViewById(R.id.emoji_btn).setOnClickListener(new EmojiButtonClickListener(this));
    emojiPopup = new EmojiPickerPopup2(this);
    emojiPopup.setEmojiListener(emojiListener);
    photoView.setImageResource(R.drawable.avatar_group);
    groupName = ((EditText)findViewById(R.id.group_name));
    ViewInflater.setupTextView(groupName);
    // Caps the subject by code points rather than chars, which matches the check in createGroup.
    groupName.setFilters(new InputFilter[] { new CodePointLengthFilter(ConfigStore.batchSize) });
    groupName.addTextChangedListener(new GroupNameTextWatcher(this));
    ActionBarHelper.createActionButton(this, getSupportActionBar(), getString(R.string.next), new NewGroupClickListener3(this));
  }
  
  private void createGroup(Vector paramVector)
  {
    // Counts code points after normalizing, so an emoji counts once: "😀ab" has length 4 but 3 code
    // points. A subject over the limit only shows a toast and keeps the screen open.
    String str = TextFormatter.normalize(groupName.getText().toString());
    if (str.codePointCount(0, str.length()) > ConfigStore.batchSize)
    {
      App.showCenteredToast(this, String.format(getString(R.string.subject_reach_limit), new Object[] { Integer.valueOf(ConfigStore.batchSize) }), 0);
      return;
    }
    if (paramVector.size() == 0)
    {
      App.showCenteredToast(this, getString(R.string.no_valid_participant), 0);
      return;
    }
    // The group key comes from the subject, and the participants are attached to it before any
    // message is sent.
    String str2 = JidUtils.buildKey(str);
    JidUtils.addParticipants(str2, paramVector);
    // When connected, a type 2 create message is sent and GroupCreateTask runs in the background.
    // When offline, a type 3 message is sent instead.
    if (App.isNetworkConnected())
    {
      Log.i(strings[6] + str2);
      App.messageSender.send(JidUtils.createMessage(str2, str, paramVector, 2));
      TaskExecutor.execute(new GroupCreateTask(this, str2, str, paramVector));
      if (App.controlFlag != 0)
      {
        Log.i(strings[7]);
        App.messageSender.send(JidUtils.createMessage(str2, str, paramVector, 3));
      }
    }
    else
    {
      Log.i(strings[7]);
      App.messageSender.send(JidUtils.createMessage(str2, str, paramVector, 3));
    }
    // In both cases the screen hands over to the home activity and finishes.
    startActivity(new Intent(this, Main.getHomeActivityClass()));
    finish();
  }
  
  @Override
  public void onDestroy()
  {
    Log.i(strings[0]);
    super.onDestroy();
  }
  
  static EditText getGroupNameInput(NewGroup paramNewGroup)
  {
    return paramNewGroup.groupName;
  }
  
  static Contact getContact(NewGroup paramNewGroup)
  {
    return paramNewGroup.contact;
  }
  
  static EmojiPickerPopup2 getEmojiPopup(NewGroup paramNewGroup)
  {
    return paramNewGroup.emojiPopup;
  }
  
  static TextView getCounterView(NewGroup paramNewGroup)
  {
    return paramNewGroup.subjectCounter;
  }
  
  static
  {
    // Decodes the obfuscated string table.
    String[] encoded = { "", "", "", "", "", "", "", "", "" };
    String[] decoded = new String[encoded.length];
    for (int index = 0; index < encoded.length; index++)
    {
      char[] chars = encoded[index].toCharArray();
      for (int pos = 0; pos < chars.length; pos++)
      {
        int key;
        switch (pos % 5)
        {
        case 0:
          key = 114;
          break;
        case 1:
          key = 11;
          break;
        case 2:
          key = 127;
          break;
        case 3:
          key = 11;
          break;
        default:
          key = 15;
          break;
        }
        chars[pos] = ((char)(key ^ chars[pos]));
      }
      decoded[index] = jo.yousef.whatsapp.yo.ApplyYou(new String(chars).intern());
    }
    strings = decoded;
  }
}
