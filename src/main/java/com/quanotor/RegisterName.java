/*
 * Runs the registration screen where the user enters a display name and can set a profile photo.
 * onCreate first sends the user elsewhere unless the saved registration state is 2 and a token
 * exists; otherwise it builds the name, shortcut and photo controls, prefills a guessed name and
 * either loads the message store at once or first starts GoogleDriveActivity, whose result
 * onActivityResult turns into a retry, refresh or verify call. onStoreLoaded starts messaging and
 * photo loading. Submitting a name starts a RegistrationSyncThread held in a static field, so it
 * outlives activity recreation; onPause detaches its handler and onResume reattaches it. Log and
 * preference keys come from the strings5 table built by the static initializer.
 */
package com.quanotor;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.ContactsContract;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanvedor.util.Log;
import com.lanvedor.util.TextFormatter;
import com.quanotor.gdrive.GoogleDriveActivity;
import com.quanotor.gdrive.GoogleDriveNewUserSetupActivity;
import com.quanotor.messaging.MessageService;

import java.net.URISyntaxException;
import java.util.Collection;

public class RegisterName extends VerifyMessageStoreActivity implements StatusListener
{
  /**
   * Table of 71 strings filled once by the static initializer; every log message, preference name
   * and intent key in the class is looked up here by index.
   */
  private final static String[] strings5;

  /**
   * Static so that a running registration survives this activity being destroyed and recreated;
   * onCreate and onResume check it to show the wait dialog again.
   */
  private static RegistrationSyncThread registrationTask = null;

  private ImageView photoView;
  private View photoProgress;
  private Contact avatar;
  private Bitmap placeholderBitmap;
  private boolean newUserSetupShown;
  private ServiceExpiryActivity infoDialog;
  private RestoreBackupActivity progressDialog;
  
  /**
   * Passed to each new RegistrationSyncThread and reattached in onResume, so the thread reports to
   * whichever instance is current.
   */
  private Handler registrationHandler = new RegisterNameHandler(this);
  
  /**
   * Receives the delayed message that submitProfileName posts ten minutes after a submit.
   */
  private Handler timeoutHandler = new RegistrationTimeoutHandler(this);
  
  /**
   * Static accessor that lets other classes set the private flag; it returns the value it stored.
   */
  static boolean setNewUserSetupShown(RegisterName paramRegisterName, boolean paramBoolean)
  {
    paramRegisterName.newUserSetupShown = paramBoolean;
    return paramBoolean;
  }

  private EmojiPickerPopup2 layoutHelper;
  private View progressView;
  
  private EditText nameInput;
  private TextView nameCounter;

  private boolean driveActivityLaunched;

  private ProgressListener keyboardListener = new EmojiInsertListener3(this);

  private View.OnTouchListener touchListener = new ButtonTouchHighlighter(this);
  
  
  /**
   * Static accessors like this one give other classes access to this instance's private fields and
   * methods.
   */
  static Handler getTimeoutHandler(RegisterName paramRegisterName)
  {
    return paramRegisterName.timeoutHandler;
  }

  static void submitName(RegisterName paramRegisterName)
  {
    paramRegisterName.submitProfileName();
  }

  static EditText getNameInput(RegisterName paramRegisterName)
  {
    return paramRegisterName.nameInput;
  }

  static View.OnTouchListener getTouchListener(RegisterName paramRegisterName)
  {
    return paramRegisterName.touchListener;
  }

  static View getProgressView(RegisterName paramRegisterName)
  {
    return paramRegisterName.progressView;
  }

  /**
   * Writes the same progressView field as setProgressView.
   */
  static View setSupportView(RegisterName paramRegisterName, View paramView)
  {
    paramRegisterName.progressView = paramView;
    return paramView;
  }

  static EmojiPickerPopup2 getLayoutHelper(RegisterName paramRegisterName)
  {
    return paramRegisterName.layoutHelper;
  }


  static TextView getNameCounter(RegisterName paramRegisterName)
  {
    return paramRegisterName.nameCounter;
  }

  static boolean isNewUserSetupShown(RegisterName paramRegisterName)
  {
    return paramRegisterName.newUserSetupShown;
  }

  static Contact getAvatar(RegisterName paramRegisterName)
  {
    return paramRegisterName.avatar;
  }

  /**
   * Removes one key from a private preferences file; a failed commit is only logged.
   */
  private void clearDriveSetupFlag()
  {
    SharedPreferences.Editor localEditor = getSharedPreferences(strings5[56], 0).edit();
    localEditor.remove(strings5[57]);
    if (!localEditor.commit())
      Log.w(strings5[58]);
  }

  static void clearDriveReminder(RegisterName paramRegisterName)
  {
    paramRegisterName.clearDriveSetupFlag();
  }

  /**
   * Builds the non-cancelable dialog used for dialog id 103 and keeps it in progressDialog, so
   * onStoreLoaded, onConfigurationChanged and retryRegistration can reach it.
   */
  private Dialog createProgressDialog()
  {
    this.progressDialog = new GoogleDriveSetupListener(this, this);
    this.progressDialog.setCancelable(false);
    return this.progressDialog;
  }

  /**
   * Builds the non-cancelable dialog used for id 0 and keeps it in infoDialog; onResume checks
   * this field to avoid showing it twice.
   */
  private Dialog createInfoDialog()
  {
    this.infoDialog = new ServiceExpiryActivity(this);
    this.infoDialog.setCancelable(false);
    return this.infoDialog;
  }

  static ServiceExpiryActivity getInfoDialog(RegisterName paramRegisterName)
  {
    return paramRegisterName.infoDialog;
  }

  static View setProgressView(RegisterName paramRegisterName, View paramView)
  {
    paramRegisterName.progressView = paramView;
    return paramView;
  }

  /**
   * Stores the current time in milliseconds with a synchronous commit; a failure is only logged.
   */
  private void saveProgressTime()
  {
    SharedPreferences.Editor localEditor = getSharedPreferences(strings5[69], 0).edit();
    localEditor.putLong(strings5[70], System.currentTimeMillis());
    if (!localEditor.commit())
      Log.w(strings5[68]);
  }

  /**
   * Returns -1 when no time has been saved, which showStaleProgress treats as "never".
   */
  private long getLastProgressTime()
  {
    return getSharedPreferences(strings5[12], 0).getLong(strings5[13], -1);
  }

  /**
   * Shows progressView only when a saved time exists and more than 600000 ms (ten minutes) have
   * passed. Example: a time saved at 1000000 and a current time of 1700000 give a difference of
   * 700000, which is greater than 600000, so the view becomes visible; the -1 default fails l > 0.
   */
  private void showStaleProgress()
  {
    long l = getLastProgressTime();
    if ((l > 0) && (System.currentTimeMillis() - l > 600000) && (this.progressView != null))
      this.progressView.setVisibility(0);
  }

  static RegistrationSyncThread setRegistrationTask(RegistrationSyncThread paramRegistrationSyncThread)
  {
    registrationTask = paramRegistrationSyncThread;
    return paramRegistrationSyncThread;
  }

  static RegistrationSyncThread getRegistrationTask()
  {
    return registrationTask;
  }

  /**
   * Reads the typed name, trims it and normalizes it, then starts registration unless a task is
   * already running.
   */
  private void submitProfileName()
  {
    Log.i(strings5[24]);
    String token = TextFormatter.normalize(((EditText)findViewById(R.id.registration_name)).getText().toString().trim());
    // An empty name shows a toast; the method returns here when App.debugFlag is zero.
    if (token.length() == 0)
    {
      Log.w(strings5[25]);
      App.showToast(this, R.string.register_failure_noname, 0);
      if (App.debugFlag == 0)
        return;
    }
    // A new thread is only started when none exists or the previous one has finished, so repeated
    // taps during registration do nothing.
    if ((registrationTask == null) || (RegistrationSyncThread.isFinished(registrationTask)))
    {
      ((App)getApplication()).saveToken(token);
      App.sendTypingStatus(token);
      App.storeBoolean(this, false);
      registrationTask = new RegistrationSyncThread(this, this.registrationHandler);
      // Shows the wait dialog for id 0; onCreateDialog creates it through createInfoDialog.
      showDialog(0);
      boolean flag = ((CheckBox)findViewById(R.id.cbx_app_shortcut)).isChecked();
      if (flag) {
        installShortcut(this, getString(R.string.app_name));
      }
      // Hides the stale-progress view, records the submit time and schedules the timeout message
      // for 600000 ms (ten minutes) later, matching the threshold in showStaleProgress.
      if (this.progressView != null)
        this.progressView.setVisibility(8);
      saveProgressTime();
      this.timeoutHandler.sendEmptyMessageDelayed(0, 600000L);
    }
  }

  static void showPendingProgress(RegisterName paramRegisterName)
  {
    paramRegisterName.showStaleProgress();
  }

  /**
   * Dialogs built by this class are rebuilt for the new configuration, and the stale-progress
   * check runs again while the info dialog exists.
   */
  @Override
  public void onConfigurationChanged(Configuration paramConfiguration)
  {
    super.onConfigurationChanged(paramConfiguration);
    if (this.infoDialog != null)
    {
      this.infoDialog.recreate();
      this.infoDialog.refreshSupportContact();
      showStaleProgress();
    }
    if (this.progressDialog != null)
      this.progressDialog.recreate();
    this.layoutHelper.onConfigurationChanged(paramConfiguration);
  }

  /**
   * Broadcasts an intent that carries the intent from buildHomeIntent, a false boolean, the given
   * label and the app icon as a ShortcutIconResource; the extra keys and the action come from the
   * string table.
   */
  public static void installShortcut(Context paramContext, String paramString)
  {
    Intent localIntent = buildHomeIntent();
    Intent localIntent2 = new Intent();
    localIntent2.putExtra(strings5[26], localIntent);
    localIntent2.putExtra(strings5[29], false);
    localIntent2.putExtra(strings5[30], paramString);
    localIntent2.putExtra(strings5[28], Intent.ShortcutIconResource.fromContext(paramContext, R.drawable.icon));
    localIntent2.setAction(strings5[27]);
    paramContext.sendBroadcast(localIntent2);
  }
  
  @Override
  protected void onCreate(Bundle paramBundle)
  {
    int debugFlag = App.debugFlag;
    Log.i(strings5[37]);
    super.onCreate(paramBundle);
    // Restores the two flags from saved state; when App.debugFlag is nonzero they are reset to
    // false even after a restore.
    if (paramBundle != null)
    {
      this.driveActivityLaunched = paramBundle.getBoolean(strings5[40], false);
      this.newUserSetupShown = paramBundle.getBoolean(strings5[33], false);
      if (debugFlag != 0) {
        this.driveActivityLaunched = false;
        this.newUserSetupShown = false;
      }
    }
    else
    {
      this.driveActivityLaunched = false;
      this.newUserSetupShown = false;
    }

    getSupportActionBar().setDisplayShowCustomEnabled(true);
    setContentView(R.layout.registername);

    // Only saved state 2 continues on this screen; any other value goes to Main, and a missing
    // token goes back to RegisterPhone after saving state 1.
    int savedVersion = App.getSavedVersion(this);
    if (savedVersion != 2)
    {
      if (savedVersion == 3)
      {
        Log.i(strings5[34]);
        if (debugFlag != 0)
          Log.e(strings5[39]);
      }
      else
      {
        Log.e(strings5[39]);
      }
      startActivity(new Intent(this, Main.class));
      finish();
    }
    else if (App.getSavedToken(App.instance) == null)
    {
      Log.e(strings5[35]);
      App.storeInt(this, 1);
      startActivity(new Intent(this, RegisterPhone.class));
      finish();
    }
    else
    {
      ActionBarHelper.createActionButton(this, getSupportActionBar(), getString(R.string.next), new RegisterNameClickListener5(this));

      boolean shortcutHidden = false;
      // The shortcut row and its dividers are hidden and unchecked when App.releaseChannel is 0 or
      // the manufacturer name starts with a table entry; otherwise the box starts checked and a
      // click on the row is handled by ShortcutToggleClickListener.
      if ((App.releaseChannel == 0) || (Build.MANUFACTURER.startsWith(strings5[42])))
      {
        findViewById(R.id.shortcut_layout).setVisibility(8);
        ((CheckBox)findViewById(R.id.cbx_app_shortcut)).setChecked(false);
        findViewById(R.id.div).setVisibility(8);
        findViewById(R.id.div2).setVisibility(8);
        shortcutHidden = debugFlag == 0;
      }
      if (!shortcutHidden)
      {
        CheckBox checkBox = ((CheckBox)findViewById(R.id.cbx_app_shortcut));
        checkBox.setChecked(true);
        findViewById(R.id.shortcut_layout).setOnClickListener(new ShortcutToggleClickListener(this));
      }

      nameCounter = ((TextView)findViewById(R.id.name_counter_tv));
      // Starts at 25, the same limit the LengthFilter below sets on the name field.
      nameCounter.setText(Integer.toString(25));

      findViewById(R.id.emoji_btn).setOnClickListener(new RegisterNameClickListener(this));
      layoutHelper = new EmojiPickerPopup2(this);
      layoutHelper.setEmojiListener(keyboardListener);

      photoView = ((ImageView)findViewById(R.id.change_photo_btn));
      photoView.setOnClickListener(new RegisterNameClickListener4(this));

      photoProgress = findViewById(R.id.change_photo_progress);

      // storeHandled decides how the message store is loaded: a registration already running only
      // redisplays the dialog; an uninitialized sender goes through the storage-state check;
      // otherwise the store is initialized here and onStoreLoaded runs at once.
      boolean storeHandled = false;
      if (registrationTask != null)
      {
        avatar = App.contactStore.getCurrentUser();
        refreshPhoto();
        showDialog(0);
        storeHandled = debugFlag == 0;
      }
      if (!storeHandled && !App.messageSender.isInitialized())
      {
        String str = Environment.getExternalStorageState();
        Log.i(strings5[38] + str);
        // When the external storage state matches neither table entry, dialog 102 is shown; when
        // it matches one, openDriveSetup starts the drive activity, whose result arrives in
        // onActivityResult as request 14.
        if (!str.equals(strings5[36]) && !str.equals(strings5[31]))
        {
          showDialog(102);
          if (debugFlag != 0)
            openDriveSetup();
        }
        else
        {
          openDriveSetup();
        }
        storeHandled = debugFlag == 0;
      }
      if (!storeHandled)
      {
        Log.i(strings5[32]);
        App.messageSender.initialize();
        App.checkMessagingState();
        onStoreLoaded();
        // If the new-user drive setup has not been shown and should be, only the current time is
        // saved here; onStoreLoaded is where that setup activity is actually started.
        if ((!this.newUserSetupShown) && (GoogleDriveNewUserSetupActivity.shouldShowSetup()))
          GoogleDriveNewUserSetupActivity.saveBackupTimestamp(System.currentTimeMillis());
      }
      nameInput = (EditText)findViewById(R.id.registration_name);
      ViewInflater.setupTextView((TextView) nameInput);
      ViewInflater.setupTextView(nameInput);
      nameInput.addTextChangedListener(new NameInputWatcher(this));
      nameInput.setFilters(new InputFilter[] { new InputFilter.LengthFilter(25) });
      // A guessed name is put into the field with the cursor at its end.
      String str = guessProfileName();
      if (!TextUtils.isEmpty(str))
      {
        nameInput.setText(str);
        nameInput.setSelection(nameInput.length());
      }
      boolean clockHandled = false;
      // A skewed clock calls isConnected(); only when the clock is fine, or App.debugFlag is
      // nonzero, is the expiry check that calls isCancelled() reached.
      if (App.instance.isClockSkewed())
      {
        Log.w(strings5[41]);
        isConnected();
        clockHandled = debugFlag == 0;
      }
      if (!clockHandled && App.isExpired())
      {
        Log.w(strings5[43]);
        isCancelled();
      }
      // Records registration state 2 and registers for contact callbacks, which onDestroy removes
      // again.
      App.storeInt(this, 2);
      App.addListener(this);
    }
  }

  /**
   * The driveActivityLaunched flag allows one launch of GoogleDriveActivity with request code 14
   * per activity instance.
   */
  private void openDriveSetup()
  {
    Log.i(strings5[60]);
    if (!this.driveActivityLaunched)
    {
      Log.i(strings5[61]);
      Intent localIntent = new Intent(this, GoogleDriveActivity.class);
      localIntent.setAction(strings5[59]);
      startActivityForResult(localIntent, 14);
      this.driveActivityLaunched = true;
    }
  }

  /**
   * Repeats the store initialization done in onCreate, then hides the progress dialog; it is
   * called when the drive activity returns result code 3.
   */
  protected void retryRegistration()
  {
    Log.i(strings5[23]);
    App.messageSender.initialize();
    App.checkMessagingState();
    onStoreLoaded();
    if (this.progressDialog != null)
      this.progressDialog.hide();
  }

  /**
   * Tries the device owner profile first on API 14 and later, taking the first column of the first
   * row; any exception there is logged and the account scan is used instead.
   */
  private String guessProfileName()
  {
    int debugFlag = App.debugFlag;
    String str = null;
    if (Build.VERSION.SDK_INT >= 14)
    {
      try
      {
        Cursor localCursor = getContentResolver().query(ContactsContract.Profile.CONTENT_URI, new String[] { strings5[10] }, null, null, null);
        if (localCursor != null)
        {
          if (localCursor.moveToFirst())
            str = localCursor.getString(0);
          localCursor.close();
        }
      }
      catch (Exception localException)
      {
        Log.e(strings5[9] + localException.toString());
      }
    }

    if (str == null)
    {
      AccountManager localAccountManager = AccountManager.get(App.instance.getApplicationContext());
      if (localAccountManager != null)
      {
        Account[] accounts = localAccountManager.getAccounts();
        if (accounts != null)
        {
          for (int k = 0; k < accounts.length; k++)
          {
            Account localAccount = accounts[k];
            // The first account whose type matches a table entry supplies the name, with dots
            // turned into spaces (for example "first.last" becomes "first last"); with
            // App.debugFlag zero it is returned at once.
            if (localAccount.type.equals(strings5[11]))
            {
              if (localAccount.name.contains(""))
              {
                str = localAccount.name.substring(0, localAccount.name.indexOf("")).replace('.', ' ');
                if (debugFlag == 0)
                  return str;
              }
              str = localAccount.name.replace('.', ' ');
              if (debugFlag == 0)
                return str;
            }
            if (debugFlag != 0)
              break;
          }
        }
      }
    }
    return str;
  }

  /**
   * Starts an activity from a table action and category with FLAG_ACTIVITY_NEW_TASK (268435456)
   * instead of calling super, so this activity is left running behind it.
   */
  @Override
  public void onBackPressed()
  {
    Intent localIntent = new Intent(strings5[14]);
    localIntent.addCategory(strings5[15]);
    localIntent.setFlags(268435456);
    startActivity(localIntent);
  }

  /**
   * Request 12 either removes the photo or starts cropping as request 13; request 13 deletes the
   * camera file and builds a thumbnail or reports a crop error; request 15 removes dialog 103.
   * Request 14, the drive activity, is handled after the switch.
   */
  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent intent)
  {
    int debugFlag = App.debugFlag;
    Log.i(strings5[44] + requestCode + strings5[49] + resultCode);
    switch (requestCode) {
    case 12:
      // -1 is RESULT_OK; any other result from the photo picker is ignored.
      if (resultCode != -1)
        return;
      if ((intent != null)
          && (intent.getBooleanExtra(strings5[45], false))) {
        ProfilePhotoHelper.removeProfilePhoto(this.avatar,
            this);
        refreshPhoto();
        if (debugFlag == 0)
          return;
      }
      ProfilePhotoHelper.launchCrop(intent, this.avatar, this,
          13, this);
      if (debugFlag == 0)
        return;
      // falls through to the crop result handling
    case 13:
      ProfilePhotoHelper.getCameraFile().delete();
      if (resultCode == -1) {
        if (!ProfilePhotoHelper.createThumbnail(this.avatar, this)) {
          return;
        }
        refreshPhoto();
        if (debugFlag == 0)
          return;
      }
      // Only a canceled crop (result 0) with a result intent reports an error.
      if ((resultCode != 0) || (intent == null))
        return;
      ProfilePhotoHelper.reportCropError(intent, this);
      if (debugFlag == 0)
        return;
      break;
    case 14:
      break;
    case 15:
      removeDialog(103);
      return;
    default:
      return;
    }

    // Drive activity results: 3 retries store initialization, 0 refreshes the store, 1 or 2 asks
    // for verification, and anything else is logged as an error. With App.debugFlag zero only the
    // first matching branch runs.
    if (resultCode == 3) {
      Log.i(strings5[47]);
      retryRegistration();
      if (debugFlag == 0)
        return;
    }
    if (resultCode == 0) {
      onStoreRefresh();
      if (debugFlag == 0)
        return;
    }
    if ((resultCode == 2) || (resultCode == 1)) {
      onVerifyRequested(false);
      if (debugFlag == 0)
        return;
    }
    Log.e(strings5[46] + resultCode + strings5[48]);
    if (debugFlag == 0)
      return;
    removeDialog(103);
  }

  @Override
  public void onDestroy()
  {
    super.onDestroy();
    Log.i(strings5[0]);
    App.updateNotifications(true, false);
    App.removeListener(this);
  }

  @Override
  public void onPause()
  {
    Log.i(strings5[62]);
    super.onPause();
    // Detaching keeps the thread from posting to a paused activity; onResume sets the handler
    // again.
    if (registrationTask != null)
      registrationTask.detachHandler();
  }

  @Override
  protected void onStoreLoaded()
  {
    App.Me currentUser;
    int debugFlag = App.debugFlag;
    // When the launching intent has a boolean extra from the table set to true, the existing
    // App.currentUser is reused; otherwise the user is loaded again with App.loadMe.
    if ((getIntent().getExtras() != null) && (getIntent().getBooleanExtra(strings5[6], false)))
    {
      currentUser = App.currentUser;
      if (debugFlag != 0)
        currentUser = App.loadMe(this);
    }
    else
    {
      currentUser = App.loadMe(this);
    }
    currentUser.jabber_id = App.getSavedToken(App.instance);
    // Without a saved token, registration goes back to the phone step with state 1.
    if (currentUser.jabber_id == null)
    {
      Log.e(strings5[7]);
      App.storeInt(this, 1);
      startActivity(new Intent(this, RegisterPhone.class));
      finish();
      return;
    }
    if (!App.isMe(currentUser))
    {
      finish();
      return;
    }
    App.currentUser = currentUser;
    ProfilePhotoReminder.photoPending = true;
    Log.i(strings5[8]);
    App.debugEnabled2 = false;
    App.bindMessageService(getApplication());
    App.loadKeys();
    MessageService.startMessaging(App.instance);
    Log.i(strings5[3]);
    App.startMessageService();
    // The avatar is taken only after the services start, and photoProgress is made visible after
    // refreshPhoto, so the spinner stays visible even when refreshPhoto has hidden it.
    this.avatar = App.contactStore.getCurrentUser();
    App.sendIfAllowed(this.avatar.contactKey, 0, 2);
    refreshPhoto();
    this.photoProgress.setVisibility(0);
    if (this.progressDialog != null)
    {
      // A nonzero sender status moves the progress dialog to stage 2 and keeps it open; otherwise
      // the optional new-user setup is started as request 15, and dialog 103 is removed.
      if (App.messageSender.getStatus() != 0)
      {
        Log.i(strings5[4]);
        this.progressDialog.showStage(2);
        if (debugFlag == 0)
          return;
      }
      Log.i(strings5[5]);
      if ((!this.newUserSetupShown) && (GoogleDriveNewUserSetupActivity.shouldShowSetup()))
      {
        startActivityForResult(new Intent(this, GoogleDriveNewUserSetupActivity.class), 15);
        this.newUserSetupShown = true;
      }
      removeDialog(103);
    }
  }

  @Override
  public void onResume()
  {
    Log.i(strings5[50]);
    super.onResume();
    // Reattaches a running registration thread to this instance's handler and redisplays its
    // dialog; saved state 3 also shows dialog 0 when no info dialog exists yet.
    onVerifyStateChanged(true);
    if (registrationTask != null)
    {
      showDialog(0);
      registrationTask.setHandler(this.registrationHandler);
      showStaleProgress();
    }
    if ((App.getSavedVersion(this) == 3) && (this.infoDialog == null))
    {
      showDialog(0);
      Log.i(strings5[51]);
    }
  }

  @Override
  public void onSaveInstanceState(Bundle paramBundle)
  {
    // Saves the two flags that onCreate restores, so a recreated activity does not start the drive
    // activity or the new-user setup a second time.
    if (paramBundle != null)
    {
      paramBundle.putBoolean(strings5[2], this.driveActivityLaunched);
      paramBundle.putBoolean(strings5[1], this.newUserSetupShown);
    }
  }

  @Override
  public void onNameChanged(String paramString)
  {
  }

  @Override
  public void onReset()
  {
  }

  @Override
  public void onUpdated(String paramString)
  {
  }

  @Override
  public void onDeleted(String paramString)
  {
  }

  /**
   * Only an update for the current user's contact key redraws the photo.
   */
  @Override
  public void onSelected(String paramString)
  {
    if ((this.avatar != null) && (paramString.equals(this.avatar.contactKey)))
      refreshPhoto();
  }

  @Override
  public void onItemsChanged(Collection paramCollection)
  {
  }

  /**
   * While there is no avatar or a server request for it is pending, the button is disabled and a
   * blank ALPHA_8 square of the photo size is shown, created once and reused. Otherwise the stored
   * avatar is drawn rounded, falling back to the default contact image when the file is missing or
   * fails to load.
   */
  private void refreshPhoto()
  {
    int i = getResources().getDimensionPixelSize(R.dimen.registration_profile_photo_size);
    float f = getResources().getDimension(R.dimen.registration_profile_photo_radius);
    Bitmap localObject = null;
    if ((this.avatar == null) || (ServerRequest.hasPendingRequest(this.avatar.contactKey)))
    {
      this.photoView.setEnabled(false);
      this.photoProgress.setVisibility(0);
      if (this.placeholderBitmap == null)
        this.placeholderBitmap = Bitmap.createBitmap(i, i, Bitmap.Config.ALPHA_8);
      localObject = this.placeholderBitmap;
    }
    else
    {
      this.photoView.setEnabled(true);
      this.photoProgress.setVisibility(8);
      if (this.avatar.getAvatarFile().exists())
        localObject = this.avatar.getAvatar(i, f, false);
      if (localObject == null) {
        localObject = Contact.createRoundAvatar(R.drawable.avatar_contact, i, f);
      }
    }
    setPhoto(localObject);
  }

  private void setPhoto(Bitmap paramBitmap)
  {
    this.photoView.setImageBitmap(paramBitmap);
  }

  /**
   * Mode 0 targets a component named in the table with FLAG_ACTIVITY_NEW_TASK and
   * FLAG_ACTIVITY_CLEAR_TOP; other modes use buildHomeIntent. The toUri/parseUri round trip puts a
   * parsed copy into the extra; if parsing fails, the broadcast is still sent without that extra.
   */
  public static void installShortcutIntent(Context paramContext, String paramString, int paramInt)
  {
    Intent localIntent1 = null;
    if (paramInt == 0)
    {
      localIntent1 = new Intent();
      localIntent1.setClassName(strings5[17], strings5[16]);
      localIntent1.addFlags(268435456);
      localIntent1.addFlags(67108864);
      if (App.debugFlag != 0) {
        localIntent1 = buildHomeIntent();
      }
    }
    else
    {
      localIntent1 = buildHomeIntent();
    }
    Intent localIntent2 = new Intent();
    try
    {
      localIntent2.putExtra(strings5[21], Intent.parseUri(localIntent1.toUri(0), 0));
    }
    catch (URISyntaxException localURISyntaxException)
    {
      Log.e(strings5[18] + localURISyntaxException.getMessage());
    }
    localIntent2.putExtra(strings5[19], paramString);
    localIntent2.setAction(strings5[20]);
    paramContext.sendBroadcast(localIntent2);
  }

  @Override
  protected void onVerifyRequested(boolean paramBoolean)
  {
    super.onVerifyRequested(paramBoolean);
    // The progress dialog moves to stage 1 only when verification is requested with true;
    // onActivityResult passes false.
    if ((this.progressDialog != null) && (paramBoolean))
      this.progressDialog.showStage(1);
  }
  
  @Override
  protected Dialog onCreateDialog(int id)
  {
    Dialog localDialog;
    switch (id) {
      // When no registration task exists, a dismiss runnable is posted 3 ms later so the dialog
      // does not stay up with nothing to wait for.
      case 0:
        Log.i(strings5[66]);
        localDialog = createInfoDialog();
        if (registrationTask != null) break;
        Log.w(strings5[67]);
        new Handler().postDelayed(new RegisterNameDismissRunnable(this), 3L);
        break;
      case 103: {
        Log.i(strings5[65]);
        localDialog = createProgressDialog();
        break;
      }
      case 1:
        Log.w(strings5[64]);
        // The retry button is handled by InitializationRetryClickListener; dialog ids not listed
        // here, such as 102 shown from onCreate, are built by the superclass.
        localDialog = new android.support.v7.app.AlertDialog.Builder(this).setTitle(R.string.initialization_fail_title).setMessage(getString(R.string.initialization_fail_message, new Object[] { getString(R.string.connectivity_self_help_instructions) })).setPositiveButton(R.string.initialization_fail_retry, new InitializationRetryClickListener(this)).create();
        break;
      case 109:
        Log.w(strings5[63]);
        localDialog = new android.support.v7.app.AlertDialog.Builder(this).setMessage(R.string.register_try_again_later).setPositiveButton(R.string.check_system_status, new OpenUrlOnClickListener(this)).setNegativeButton(R.string.cancel, new RegisterNameClickListener2(this)).setOnCancelListener(new RegisterNameCancelListener(this)).create();
        break;
      default:
        localDialog = super.onCreateDialog(id);
      }
    return localDialog;

  }
  
  @Override
  public boolean onOptionsItemSelected(MenuItem menuItem)
  {
    boolean flag = true;
    switch (menuItem.getItemId())
    {
    case 0:
      sendFeedback(strings5[22]);
      break;

    case 1:
      App.showEula(this);
      finish();
      break;

    default:
      flag = super.onOptionsItemSelected(menuItem);
      break;
    }
    return flag;
  }

  /**
   * Explicit component, action and category come from the table; flags are FLAG_ACTIVITY_NEW_TASK
   * (268435456) and FLAG_ACTIVITY_RESET_TASK_IF_NEEDED (2097152).
   */
  public static Intent buildHomeIntent()
  {
    Intent localIntent = new Intent();
    localIntent.setClassName(strings5[54], strings5[52]);
    localIntent.setAction(strings5[55]);
    localIntent.addCategory(strings5[53]);
    localIntent.addFlags(268435456);
    localIntent.addFlags(2097152);
    return localIntent;
  }
  
  // Decodes the string table
  static {
    String[] strings = new String[71];
    String encoded = "";
    // state starts at -1 and the loop breaks after storing when state is 69, so entries 0 through
    // 70 are written, exactly filling the 71-slot array.
    int state = -1;
    int index = 0;
    for (;;) {
      char[] chars = encoded.toCharArray();
      int length = chars.length;
      int pos = 0;
      while (length > pos) {
        char val = chars[pos];
        // Each character is XORed with one of five key values chosen by its position modulo 5, so
        // the key repeats every five characters.
        val ^= (char) (pos % 5 == 0 ? 88 : pos % 5 == 1 ? 28 : pos % 5 == 2 ? 48
            : pos % 5 != 3 ? 13 : 58);
        chars[pos] = val;
        pos++;
      }
      String string = new String(chars).intern();
      // The interned result is passed through ApplyYou before it is stored at the current index.
      string = jo.yousef.whatsapp.yo.ApplyYou(string);
      strings[index] = string;
      if (state == 69) {
        break;
      }
      index++;
      encoded = "";
      state++;
    }
    strings5 = strings;
  }
}
