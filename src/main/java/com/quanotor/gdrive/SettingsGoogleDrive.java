/*
 * Runs the Google Drive backup settings screen. onCreate reads the account, backup frequency and
 * network setting from GoogleDriveService's static accessors into the views, installs the click
 * listeners and binds the service through serviceConnection; driveService stays null until
 * setDriveService supplies it. The numbered onProgress and onFinished callbacks do one of three
 * things: store a new frequency or network setting, start a backup, or reset to manual mode.
 * runBackupNow checks the account, any running job and the network type before starting the
 * service. requestAuthToken blocks a background thread on tokenLock until onActivityResult stores
 * the token and opens the lock, and the static accessors at the end expose private state to the
 * package's listener and task classes.
 */
package com.quanotor.gdrive;

import android.accounts.Account;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.ConditionVariable;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.google.android.gms.common.AccountPicker;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.lanvedor.util.DateFormatter;
import com.lanvedor.util.FileSizeUtils;
import com.lanvedor.util.Log;
import com.lanvedor.util.ProgressBarTint;
import com.lanvedor.util.TaskExecutor;
import com.quanotor.App;
import com.quanotor.BackupCallback;
import com.quanotor.DialogToastActivity;
import com.quanotor.NullChecker;
import com.quanotor.R;
import com.quanotor.SettingsChat;

import de.greenrobot.event.EventBus;
import jo.yousef.whatsapp.yo;

public class SettingsGoogleDrive extends DialogToastActivity implements ProgressListener2, DriveProgressListener2 {
	/**
	 * Holds 62 strings that the static initializer at the end of the class fills (slots 0 to 61).
	 * They serve as log text, intent keys and argument keys, so an index here must stay below 62.
	 */
	private static final String[] strings;
	/**
	 * Static, so one value is shared by every instance. onResume sets it and onPause clears it,
	 * and isScreenResumed reports it to other classes.
	 */
	private static boolean resumed;
	private View changeAccountView;
	private TextView accountNameSummary;
	private View.OnClickListener backupNowClickListener;
	private View.OnClickListener errorRetryClickListener;
	/**
	 * Tap action of the backup error panel. It is a field and not a local, so a listener set by
	 * one showBackupErrorDialog call stays in place for later statuses that set none. runBackupNow
	 * also reuses it when a backup is already running.
	 */
	private View.OnClickListener errorClickListener;
	private ProgressBar progressBar;
	private Button backupNowButton;
	private TextView backupNowInfo;
	private ImageView cancelDownloadButton;
	private ImageView resumeDownloadButton;
	private View.OnClickListener cancelErrorClickListener;
	private View networkSettingsView;
	private TextView networkSettingsSummary;
	private Object eventSubscriber;
	private View changeFrequencyView;
	private TextView backupOptionsSummary;
	/**
	 * Display labels, parallel to the gdrive_backup_frequency_options_values array. Index i of
	 * this array names the value at index i of that one, and onCreate rewrites the manual entry
	 * once.
	 */
	private String[] frequencyOptions;
	private String authToken;
	/**
	 * Starts closed. requestAuthToken closes it again before each request and blocks on it, and
	 * onActivityResult opens it once a token result arrives.
	 */
	private final ConditionVariable tokenLock = new ConditionVariable(false);
	/**
	 * Created closed and only handed out through getReadyCondition; nothing in this class opens or
	 * blocks on it.
	 */
	private ConditionVariable readyCondition = new ConditionVariable(false);
	/**
	 * Null until the service binding supplies it through setDriveService, and after a failed bind.
	 * Callers such as refreshDriveService and onDestroy check it, while several error and key
	 * paths use it directly.
	 */
	private GoogleDriveService driveService = null;
	private final ProgressListener serviceListener = new DriveProgressListener(this);
	private final ServiceConnection serviceConnection = new DriveServiceConnection(this);

	@Override
	public void onProgress(int id, int value) {
		int flag = GoogleDriveService.flowFlag;
		if(id == 10) {
			this.applyFrequency(value);
			if(flag == 0) {
				return;
			}
		}

		if(id == 11) {
			this.updateNetworkSetting(value);
			if(flag == 0) {
				return;
			}
		}

		throw new IllegalStateException(strings[40] + id);
	}

	@Override
	public void onProgress(int type) {
		if(type != 12) {
			if(type == 13) {
				Log.i(strings[60]);
				if(GoogleDriveService.flowFlag == 0) {
					return;
				}
			}

			throw new IllegalStateException(strings[61] + type);
		}
	}

	@Override
	public void onFinished(int id) {
		int flag = GoogleDriveService.flowFlag;
		if(id == 12) {
			this.refreshDriveService();
			if(flag == 0) {
				return;
			}
		}

		if(id == 13) {
			Log.i(strings[11]);
			this.startDriveService(true);
			if(flag == 0) {
				return;
			}
		}

		if(id == 14) {
			Log.i(strings[12]);
			GoogleDriveService.setBackupFrequency(0);
			this.backupOptionsSummary.setText(this.frequencyOptions[this.getFrequencyIndex()]);
			if(flag == 0) {
				return;
			}
		}

		throw new IllegalStateException(strings[13] + id);
	}

	@Override
	public void onStatus(int id) {
		throw new IllegalStateException(strings[18] + id);
	}

	/**
	 * Frequency 0 is the manual setting. The summary is re-read through getFrequencyIndex, so it
	 * shows whatever label the values array pairs with 0.
	 */
	protected void resetFrequencyToDefault() {
		GoogleDriveService.setBackupFrequency(0);
		this.backupOptionsSummary.setText(this.frequencyOptions[this.getFrequencyIndex()]);
	}

	/**
	 * Must run on the UI thread. It returns true when the picker was launched, or when a message
	 * or prompt was shown in its place. It returns false when the activity is finishing or the
	 * picker could not be opened. While a backup or restore is running, the account is not changed
	 * and only a wait message is shown.
	 */
	protected boolean chooseAccount() {
		int flag = GoogleDriveService.flowFlag;
		NullChecker.checkUiThread();
		if(!isFinishing()) {
			if(GoogleDriveService.isBackupRunning()) {
				Log.i(strings[31]);
				this.showMessage(R.string.settings_gdrive_please_wait_for_backup_to_finish_before_account_change);
				if(flag == 0) {
					return true;
				}
			}

			if(GoogleDriveService.isRestoreRunning()) {
				Log.i(strings[29]);
				this.showMessage(R.string.settings_gdrive_please_wait_for_restore_to_finish_before_account_change);
				if(flag == 0) {
					return true;
				}
			}

			// Passes the current account as the preselected one when there is one. The picker is
			// limited to the single account type in strings[30], and alwaysPromptForAccount is
			// true, so the chooser appears even with one account. Request code 2 routes the result
			// to the account branch of onActivityResult.
			String account = GoogleDriveService.getAccountName();
			Intent intent = AccountPicker.newChooseAccountIntent(account != null?new Account(account, strings[24]):null, null, new String[]{strings[30]}, true, null, null, null, null);

			try {
				this.startActivityForResult(intent, 2);
				return true;
			} catch (ActivityNotFoundException ex) {
				// No activity can handle the picker intent, so the Play services availability code
				// is turned into the library's error dialog. A null dialog is only logged.
				Log.e(strings[32]);
				Dialog dialog = GoogleDriveUtils.createErrorDialog(GooglePlayServicesUtil.isGooglePlayServicesAvailable(this), this, 0, null, true);
				if (dialog == null) {
					Log.e(strings[25]);
					if (flag == 0) {
						return false;
					}
				}
				dialog.show();
				return false;
			} catch (NoSuchFieldError ex) {
				// A NoSuchFieldError from the Play services library ends in a prompt saying that
				// Play services are broken. The prompt is tagged 14, and the frequency is reset to
				// manual at once, because without an account picker, automatic backups cannot get
				// an account.
				Log.logErrorException(ex);
				DialogFragment promptDialog = new PromptDialogFragment();
				Bundle extras = new Bundle();
				extras.putInt(strings[26], 14);
				extras.putString(strings[27], this.getString(R.string.google_play_services_is_broken));
				extras.putString(strings[28], this.getString(R.string.ok));
				promptDialog.setArguments(extras);
				promptDialog.show(this.getSupportFragmentManager(), null);
				this.resetFrequencyToDefault();
				return true;
			}
		}
		return false;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Request 2 is the account picker started in chooseAccount. Request 1 carries an auth
		// token and falls out of the switch into the token handling below. Result code -1 is
		// Activity.RESULT_OK. Every other request code is ignored.
		int flag = GoogleDriveService.flowFlag;
		Log.i(strings[44] + requestCode + strings[41] + resultCode);
		String accountName;
		switch(requestCode) {
		case 1:
			break;
		case 2:
			if(resultCode == -1) {
				// The picked name is handed to AccountNameTask off the UI thread rather than
				// stored here.
				accountName = data.getExtras().getString(strings[42]);
				TaskExecutor.execute(new AccountNameTask(this, accountName));
				if(flag == 0) {
					return;
				}
			}

			// If the picker was cancelled and no account was ever chosen, automatic backup cannot
			// work. The frequency drops to manual and the account and network rows are disabled.
			if(GoogleDriveService.getAccountName() == null) {
				this.resetFrequencyToDefault();
				this.changeAccountView.setEnabled(false);
				this.networkSettingsView.setEnabled(false);
				if(flag != 0) {
					break;
				}
			}
			return;
		default:
			return;
		}

		if(resultCode == -1) {
			// The lock is opened even when the token is null, so that requestAuthToken wakes up
			// and returns false instead of waiting out its timeout. A result code other than
			// RESULT_OK leaves the lock closed.
			this.authToken = data.getStringExtra(strings[46]);
			this.tokenLock.open();
			if(this.authToken != null) {
				accountName = data.getStringExtra(strings[45]);
				// Only a different account name is saved and reported to the bound service through
				// onAccountChanged. The visible name is updated through runOnUiThread.
				if(!TextUtils.equals(GoogleDriveService.getAccountName(), accountName)) {
					GoogleDriveService.setAccountName(accountName);
					if(this.driveService != null) {
						this.driveService.onAccountChanged();
					}

					Log.i(strings[43] + GoogleDriveUtils.normalizeName(accountName));
					this.runOnUiThread(new AccountTextUpdateRunnable(this, accountName));
					if(flag != 0) {
						Log.i(strings[47] + GoogleDriveUtils.normalizeName(accountName));
					}
				} else {
					Log.i(strings[47] + GoogleDriveUtils.normalizeName(accountName));
				}
			}

			// SettingsResumeTask runs after every successful token result, whether or not the
			// account changed.
			TaskExecutor.execute(new SettingsResumeTask(this));
		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		int flag = GoogleDriveService.flowFlag;
		super.onCreate(savedInstanceState);
		Log.i(strings[58]);
		this.setContentView(R.layout.activity_settings_google_drive);
		this.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		this.changeAccountView = this.findViewById(R.id.settings_gdrive_change_account_view);
		String account = GoogleDriveService.getAccountName();
		// Shows the missing-account text until an account has been chosen.
		String accountName = account == null?this.getString(R.string.settings_gdrive_account_name_missing_value):account;
		this.accountNameSummary = (TextView)this.findViewById(R.id.settings_gdrive_account_name_summary);
		this.accountNameSummary.setText(accountName);
		this.backupNowButton = (Button)this.findViewById(R.id.google_drive_backup_now_btn);
		boolean backupPending = GoogleDriveService.isBackupPending();
		// The Backup now button is hidden (8 is View.GONE) while a backup is pending or a restore
		// is running.
		if(backupPending || GoogleDriveService.isRestoreRunning()) {
			this.backupNowButton.setVisibility(8);
		}

		this.backupNowInfo = (TextView)this.findViewById(R.id.google_drive_backup_now_btn_info);
		TextView backupInfo = (TextView)this.findViewById(R.id.gdrive_backup_general_info);
		int resId = App.isStorageRemovable()?R.string.settings_gdrive_backup_general_info_sdcard:R.string.settings_gdrive_backup_general_info_shared_storage;
		backupInfo.setText(resId);
		this.progressBar = (ProgressBar)this.findViewById(R.id.google_drive_progress);
		ProgressBarTint.tintProgressBar(this.progressBar, this.getResources().getColor(R.color.media_message_progress_determinate));
		this.cancelDownloadButton = (ImageView)this.findViewById(R.id.cancel_download);
		this.resumeDownloadButton = (ImageView)this.findViewById(R.id.resume_download);
		this.changeFrequencyView = this.findViewById(R.id.settings_gdrive_change_frequency_view);
		this.backupOptionsSummary = (TextView)this.findViewById(R.id.settings_gdrive_backup_options_summary);
		this.frequencyOptions = this.getResources().getStringArray(R.array.gdrive_backup_frequency_options);

		// Finds the plain manual label in the display array and replaces it with a formatted one
		// that names the Backup now action. The loop stops at the first match.
		for(int index = 0; index < this.frequencyOptions.length; ++index) {
			if(this.getString(R.string.settings_gdrive_backup_frequency_option_manual).equals(this.frequencyOptions[index])) {
				this.frequencyOptions[index] = this.getString(R.string.settings_gdrive_backup_frequency_option_manual, new Object[]{this.getString(R.string.settings_gdrive_backup_now_title)});
				if(flag == 0) {
					break;
				}

				DialogToastActivity.enabled = !DialogToastActivity.enabled;
			}

			if(flag != 0) {
				break;
			}
		}

		// getFrequencyIndex falls back to 0 for an unknown stored value, so this lookup stays
		// within the array.
		this.backupOptionsSummary.setText(this.frequencyOptions[this.getFrequencyIndex()]);
		this.networkSettingsView = this.findViewById(R.id.settings_gdrive_network_settings_view);
		this.networkSettingsSummary = (TextView)this.findViewById(R.id.settings_gdrive_network_settings_summary);
		// The stored network setting is used directly as an index into the summary array, so it
		// must lie within that array's range.
		String netSettingsText = this.getResources().getStringArray(R.array.gdrive_backup_network_settings_options_summary)[GoogleDriveService.getNetworkSetting()];
		this.networkSettingsSummary.setText(netSettingsText);
		this.initListeners();
		// Flag 1 is Context.BIND_AUTO_CREATE. The bind happens before the enabled check, so
		// onDestroy's unconditional unbindService always has a matching binding, even when
		// finish() is called just below.
		this.bindService(new Intent(this, GoogleDriveService.class), this.serviceConnection, 1);
		if(!GoogleDriveService.isEnabled()) {
			Log.i(strings[59]);
			this.finish();
		}

		// In manual mode (frequency 0), the account and network rows start disabled;
		// applyFrequency enables them again.
		if(GoogleDriveService.getBackupFrequency() == 0) {
			this.changeAccountView.setEnabled(false);
			this.networkSettingsView.setEnabled(false);
		}

	}

	private void initListeners() {
		// The Backup now, retry and cancel listeners are kept in fields because the error panels
		// and runBackupNow reuse them later.
		this.backupNowClickListener = new LocalBackupClickListener(this);
		this.errorRetryClickListener = new DriveDisconnectClickListener(this);
		this.cancelErrorClickListener = new CancelRestoreClickListener(this);
		this.backupNowButton.setOnClickListener(this.backupNowClickListener);
		this.changeAccountView.setOnClickListener(new SettingsRefreshClickListener(this));
		// Needs backupNowButton to be set already, because updateBackupInfo returns early while it
		// is null.
		this.updateBackupInfo();
		this.networkSettingsView.setOnClickListener(new NetworkSettingsClickListener(this));
		this.changeFrequencyView.setOnClickListener(new BackupOptionsClickListener(this));
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		// Id 600 builds the backup progress dialog, and ids 601 and 602 build single-button alerts
		// for a backup skipped on read-only media and on missing media. Other ids go to the
		// superclass.
		switch (id) {
			case 600:
				try {
					return SettingsChat.createBackupProgressDialog(this);
				} catch (android.content.ActivityNotFoundException ex) {
					throw ex;
				}
			case 601:
				return new android.support.v7.app.AlertDialog.Builder(this).setMessage(R.string.msg_store_backup_skipped_read_only_media).setPositiveButton(R.string.ok, null).create();
			case 602:
				return new android.support.v7.app.AlertDialog.Builder(this).setMessage(R.string.msg_store_backup_skipped_no_media).setPositiveButton(R.string.ok, null).create();
			default:
				return super.onCreateDialog(id);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Refreshed on every resume, so backup times and sizes changed while the screen was away
		// are shown again.
		this.updateBackupInfo();
		Log.i(strings[17]);
		TextView categoryTitle = (TextView)this.findViewById(R.id.settings_gdrive_backup_now_category_title);
		TextView gdriveTitle = (TextView)this.findViewById(R.id.settings_gdrive_gdrive_category_title);

		try {
			// setCompoundDrawablesWithIntrinsicBounds takes left, top, right, bottom. A
			// left-to-right layout puts the category icons on the left, and a right-to-left layout
			// puts them on the right.
			if(App.isLeftToRight()) {
				categoryTitle.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_backup, 0, 0, 0);
				gdriveTitle.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_drive, 0, 0, 0);
				if(GoogleDriveService.flowFlag != 0) {
					categoryTitle.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_backup, 0);
					gdriveTitle.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_drive, 0);
				}
			} else {
				categoryTitle.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_backup, 0);
				gdriveTitle.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_drive, 0);
			}
		} catch (android.content.ActivityNotFoundException ex) {
			throw ex;
		}

		try {
			// When Drive network access is not allowed for this release channel and log level, the
			// whole Drive category and its title are hidden (8 is View.GONE).
			if(!GoogleDriveUtils.isNetworkAllowed(App.releaseChannel, App.logLevel)) {
				gdriveTitle.setVisibility(8);
				this.findViewById(R.id.settings_gdrive_category).setVisibility(8);
			}
		} catch (android.content.ActivityNotFoundException ex) {
			throw ex;
		}

		resumed = true;
	}

	@Override
	protected void onPause() {
		super.onPause();
		resumed = false;
	}

	@Override
	protected void onDestroy() {
		// The listener is removed before unbinding, while driveService still refers to the bound
		// service.
		if(this.driveService != null) {
			this.driveService.removeListener(this.serviceListener);
		}

		this.unbindService(this.serviceConnection);
		EventBus.getDefault().unregister(this.eventSubscriber);
		super.onDestroy();
	}

	// With release channel 3, keys 29-37 push backup and restore states into the service.
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// A key only takes effect when GoogleDriveService.flowFlag is 0. It sets the backup or
		// restore state and then reports one status number to the bound service; keys 29 to 33 use
		// the backup state and 34 to 37 use the restore state. Every key is still passed on to the
		// superclass.
		int flag = GoogleDriveService.flowFlag;
		if(App.releaseChannel == 3) {
			try {
				switch(keyCode) {
					case 29:
						GoogleDriveService.selectBackupState();
						this.driveService.reportStatus(11);
						if(flag == 0) {
							break;
						}
					case 30:
						GoogleDriveService.selectBackupState();
						this.driveService.reportStatus(12);
						if(flag == 0) {
							break;
						}
					case 31:
						GoogleDriveService.selectBackupState();
						this.driveService.reportStatus(14);
						if(flag == 0) {
							break;
						}
					case 32:
						GoogleDriveService.selectBackupState();
						this.driveService.reportStatus(13);
						if(flag == 0) {
							break;
						}
					case 33:
						GoogleDriveService.selectBackupState();
						this.driveService.reportStatus(16);
						if(flag == 0) {
							break;
						}
					case 34:
						GoogleDriveService.selectRestoreState();
						this.driveService.reportStatus(11);
						if(flag == 0) {
							break;
						}
					case 35:
						GoogleDriveService.selectRestoreState();
						this.driveService.reportStatus(12);
						if(flag == 0) {
							break;
						}
					case 36:
						GoogleDriveService.selectRestoreState();
						this.driveService.reportStatus(14);
						if(flag == 0) {
							break;
						}
					case 37:
						GoogleDriveService.selectRestoreState();
						this.driveService.reportStatus(15);
						if(flag == 0) {
							break;
						}
					default:
						break;
				}
			} catch (android.content.ActivityNotFoundException ex) {
				throw ex;
			}
		}

		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Refreshes the bound service. If the service is not bound yet, the request is only logged as
	 * an error.
	 */
	private void refreshDriveService() {
		if(this.driveService != null) {
			this.driveService.refresh();
			if(GoogleDriveService.flowFlag == 0) {
				return;
			}
		}

		Log.e(strings[33]);
	}

	/**
	 * Maps the stored frequency to a position in the parallel values array. For example, if the
	 * values were "0", "1" and "2" and the stored frequency were 2, the result would be 2. A
	 * stored value with no match is logged and gives 0. A non-numeric entry would throw
	 * NumberFormatException, which is not caught here.
	 */
	private int getFrequencyIndex() {
		int flag = GoogleDriveService.flowFlag;
		int frequency = GoogleDriveService.getBackupFrequency();
		String[] frequencyOptions = this.getResources().getStringArray(R.array.gdrive_backup_frequency_options_values);

		for(int i = 0; i < frequencyOptions.length; ++i) {
			try {
				if(Integer.parseInt(frequencyOptions[i]) == frequency) {
					return i;
				}
			} catch (android.content.ActivityNotFoundException ex) {
				throw ex;
			}

			if(flag != 0) {
				break;
			}
		}

		Log.e(strings[23] + frequency);
		return 0;
	}

	private void updateNetworkSetting(int settingIndex) {
		// settingIndex is the position chosen in the network list. The same index selects the
		// summary text, is saved, and is then applied by GoogleDriveService.
		String settingText = this.getResources().getStringArray(R.array.gdrive_backup_network_settings_options_summary)[settingIndex];
		Log.i(strings[57] + settingText);
		this.networkSettingsSummary.setText(settingText);
		GoogleDriveService.setNetworkSetting(settingIndex);
		GoogleDriveService.applyNetworkSetting();
	}

	private void applyFrequency(int frequencyIndex) {
		int flag = GoogleDriveService.flowFlag;
		// frequencyIndex is a position in the values array. The number parsed from that entry is
		// what gets stored, and the display label at the same index is shown.
		String[] frequencies = this.getResources().getStringArray(R.array.gdrive_backup_frequency_options_values);

		try {
			// Rejects an index greater than the array length with a log line and no change.
			if(frequencyIndex > frequencies.length) {
				Log.e(strings[20] + frequencyIndex);
				return;
			}
		} catch (android.content.ActivityNotFoundException ex) {
			throw ex;
		}

		Log.i(strings[19] + frequencyIndex + strings[21] + frequencies[frequencyIndex]);
		int oldFrequency = GoogleDriveService.getBackupFrequency();
		int newFrequency = Integer.parseInt(frequencies[frequencyIndex]);

		try {
			// When the service refuses the new value, the summary and row states are left as they
			// were.
			if(!GoogleDriveService.setBackupFrequency(newFrequency)) {
				Log.e(strings[22]);
				return;
			}
		} catch (android.content.ActivityNotFoundException ex) {
			throw ex;
		}

		this.backupOptionsSummary.setText(this.frequencyOptions[frequencyIndex]);
		// Choosing frequency 0 disables the account and network rows. Any other value enables
		// them.
		if(newFrequency == 0) {
			this.changeAccountView.setEnabled(false);
			this.networkSettingsView.setEnabled(false);
			if(flag == 0) {
				return;
			}
		}

		this.changeAccountView.setEnabled(true);
		this.networkSettingsView.setEnabled(true);

		// Leaving manual mode with no backup or restore running asks for an account.
		if(oldFrequency == 0 && !GoogleDriveService.isBackupRunning() && !GoogleDriveService.isRestoreRunning()) {
			// Simulates a tap on the account row, so its listener runs as if the user had tapped
			// it.
			this.changeAccountView.performClick();
		}
	}

	/**
	 * Must run on the UI thread. It maps a service status to a message and sometimes a new tap
	 * action. A status that leaves the message null hides the panel (8 is View.GONE) instead of
	 * showing it. For example, status 15 picks the SD card or internal storage text depending on
	 * App.isStorageRemovable().
	 */
	private void showBackupErrorDialog(@RestoreStatusDef int status) {
		int flag = GoogleDriveService.flowFlag;
		NullChecker.checkUiThread();
		String errorMessage = null;
		switch (status) {
			case 10:
				if(flag == 0) {
					break;
				}
				// fall through
			case 12:
				errorMessage = this.getString(R.string.gdrive_backup_error_account_not_present_on_the_device_anymore_summary);
				this.errorClickListener = new AccountSelectClickListener(this, GoogleDriveService.getAccountName());
				break;
			case 11:
				errorMessage = this.getString(R.string.gdrive_backup_error_auth_failed_summary);
				this.errorClickListener = new DriveAccountClickListener(this);
				break;
			case 13:
				// Status 13 uses the space figure the bound service reports, so it needs
				// driveService to be set.
				errorMessage = this.getString(R.string.gdrive_error_full_summary, new Object[]{FileSizeUtils.formatSize(this, this.driveService.getRequiredSpace())});
				break;
			case 14:  // fall through
			case 17:
				errorMessage = this.getString(R.string.gdrive_backup_error_not_reachable_summary, new Object[]{this.getString(R.string.settings_gdrive_backup_now_title)});
				break;
			case 15:
				if(App.isStorageRemovable()) {
					errorMessage = this.getString(R.string.gdrive_backup_error_sdcard_storage_full_summary);
				} else {
					errorMessage = this.getString(R.string.gdrive_backup_error_internal_storage_full_summary);
				}
				break;
			case 16:
				errorMessage = this.getString(R.string.gdrive_error_local_backup_missing_summary, new Object[]{this.getString(R.string.settings_gdrive_backup_now_title)});
				// Tapping the panel for a missing local backup does the same thing as pressing
				// Backup now.
				this.errorClickListener = this.backupNowClickListener;
				break;
			default:
				Log.e(strings[34] + GoogleDriveUtils.getErrorMessage(status));
		}

		if(!this.isFinishing()) {
			Log.i(strings[36] + GoogleDriveUtils.getErrorMessage(status));
			View errorView = this.findViewById(R.id.google_drive_backup_error_info_view);
			View relativeLayout = this.findViewById(R.id.google_drive_backup_error_text_views);

			try {
				// The panel always gets the current errorClickListener, even when it is one left
				// over from an earlier status. A panel with no listener is made non-clickable.
				relativeLayout.setOnClickListener(this.errorClickListener);
				this.findViewById(R.id.cancel_error_view).setVisibility(0);
				this.findViewById(R.id.cancel_error_view).setOnClickListener(new ErrorDismissListener(this));
				if(this.errorClickListener != null) {
					relativeLayout.setClickable(true);
					if(flag != 0) {
						relativeLayout.setClickable(false);
					}
				} else {
					relativeLayout.setClickable(false);
				}
			} catch (android.content.ActivityNotFoundException ex) {
				throw ex;
			}

			if(errorMessage != null) {
				errorView.setVisibility(0);
				TextView errorMessageView = (TextView)this.findViewById(R.id.google_drive_backup_error_info);

				try {
					errorMessageView.setText(errorMessage);
					if(flag == 0) {
						return;
					}
				} catch (android.content.ActivityNotFoundException ex) {
					throw ex;
				}
			}

			try {
				errorView.setVisibility(8);
				if(flag == 0) {
					return;
				}
			} catch (android.content.ActivityNotFoundException ex) {
				throw ex;
			}
		}

		Log.e(strings[37] + status + strings[35]);
	}

	/**
	 * Works like showBackupErrorDialog, but the tap action is a local variable. A status without
	 * its own action therefore leaves the panel non-clickable instead of reusing an earlier one.
	 */
	private void showRestoreErrorDialog(@RestoreStatusDef int status) {
		long spaceNeeded = 0L;
		String errorMessage = null;
		int flag = GoogleDriveService.flowFlag;
		NullChecker.checkUiThread();
		String account = GoogleDriveService.getAccountName();
		View.OnClickListener clickListener = null;
		switch (status) {
			case 13:
				Log.e(strings[56] + GoogleDriveUtils.getErrorMessage(status));
				if(flag == 0) {
					break;
				}
				// fall through
			case 14:
				errorMessage = this.getString(R.string.gdrive_media_restore_error_not_reachable_summary);
				clickListener = new DriveConnectClickListener(this);
				break;
			case 10:
				if(flag == 0) {
					break;
				}
				// fall through
			case 12:
				errorMessage = this.getString(R.string.gdrive_media_restore_error_account_not_present_on_the_device_anymore_summary, new Object[]{account});
				clickListener = new AccountSelectClickListener(this, account);
				break;
			case 11:
				errorMessage = this.getString(R.string.gdrive_media_restore_error_auth_failed_summary);
				clickListener = new DriveAccountClickListener(this);
				break;
			case 15: {
				// Shows only the shortfall. For example, needing 500 MB with 200 MB free gives 300
				// MB. A negative difference means there is enough room, so it is logged and shown
				// as 0.
				long difference = this.driveService.getRequiredSpace() - this.driveService.getAvailableSpace();
				if(difference < 0L) {
					Log.e(strings[50] + status + strings[53] + this.driveService.getRequiredSpace() + strings[54] + this.driveService.getAvailableSpace() + strings[51]);
				} else {
					spaceNeeded = difference;
				}

				errorMessage = this.getString(R.string.gdrive_media_restore_error_internal_storage_full_summary, new Object[]{FileSizeUtils.formatSize(this, spaceNeeded)});
				clickListener = new StartBackupClickListener(this, status);
				break;
			}
			default:
				Log.e(strings[52] + GoogleDriveUtils.getErrorMessage(status));
		}

		if(!this.isFinishing()) {
			Log.i(strings[55] + GoogleDriveUtils.getErrorMessage(status));
			View errorView = this.findViewById(R.id.google_drive_backup_error_info_view);
			View relativeLayout = this.findViewById(R.id.google_drive_backup_error_text_views);

			try {
				relativeLayout.setOnClickListener(clickListener);
				if(clickListener != null) {
					relativeLayout.setClickable(true);
					if(flag != 0) {
						relativeLayout.setClickable(false);
					}
				} else {
					relativeLayout.setClickable(false);
				}
			} catch (android.content.ActivityNotFoundException ex) {
				throw ex;
			}

			if(errorMessage != null) {
				errorView.setVisibility(0);
				TextView errorMessageView = (TextView)this.findViewById(R.id.google_drive_backup_error_info);

				try {
					errorMessageView.setText(errorMessage);
					// Unlike the backup panel, the dismiss control appears only when there is a
					// message, and it uses the shared cancel listener.
					this.findViewById(R.id.cancel_error_view).setVisibility(0);
					this.findViewById(R.id.cancel_error_view).setOnClickListener(this.cancelErrorClickListener);
					if(flag == 0) {
						return;
					}
				} catch (android.content.ActivityNotFoundException ex) {
					throw ex;
				}
			}

			try {
				errorView.setVisibility(8);
				if(flag == 0) {
					return;
				}
			} catch (android.content.ActivityNotFoundException ex) {
				throw ex;
			}
		}

		Log.i(strings[49] + status + strings[48]);
	}

	private void updateBackupInfo() {
		int flag = GoogleDriveService.flowFlag;
		// The local backup text is always included. The Drive time and size are only looked up
		// when an account is set; without one they stay 0 and -1.
		String localBackupText = SettingsChat.getLastBackupText(this);
		String lastBackupTimeText;
		String backupFileSizeText = null;
		String account = GoogleDriveService.getAccountName();
		long lastBackupTime = 0L;
		if(account != null) {
			lastBackupTime = GoogleDriveService.getLastBackupTime(account);
		}

		// A time of 0 shows "never" and -1 shows "unknown". Any other value is formatted as a chat
		// timestamp.
		if(lastBackupTime == 0L && flag == 0) {
			lastBackupTimeText = this.getString(R.string.never);
		} else if(lastBackupTime == -1L) {
			lastBackupTimeText = this.getString(R.string.unknown);
			if(flag != 0) {
				lastBackupTimeText = DateFormatter.getChatTimestamp(this, lastBackupTime);
			}
		} else {
			lastBackupTimeText = DateFormatter.getChatTimestamp(this, lastBackupTime);
		}

		long backupFileSize = -1L;
		if(account != null) {
			backupFileSize = GoogleDriveService.getBackupSize(account);
		}

		try {
			// Returns without touching any view while backupNowButton is still null, which covers
			// calls that arrive before onCreate has found the views.
			if(this.backupNowButton == null) {
				return;
			}

			// Only a positive Drive backup size uses the message with the size. A size of 0 or -1
			// falls through to the message without it.
			if(backupFileSize > 0L) {
				backupFileSizeText = FileSizeUtils.formatSize(this, backupFileSize);
				TextView messageView = (TextView)this.findViewById(R.id.gdrive_backup_info);
				messageView.setText(this.getString(R.string.settings_gdrive_backup_now_info_with_size, new Object[]{localBackupText, lastBackupTimeText, backupFileSizeText}));
				if(flag == 0) {
					return;
				}
			}

			TextView messageView1 = (TextView)this.findViewById(R.id.gdrive_backup_info);
			messageView1.setText(this.getString(R.string.settings_gdrive_backup_now_info_no_size, new Object[]{localBackupText, lastBackupTimeText}));
		} catch (android.content.ActivityNotFoundException ex) {
			throw ex;
		}

	}

	/**
	 * Must run on the UI thread. The checks run in a fixed order: service enabled, account chosen,
	 * no backup running, no restore running, and then the network type. Only the network checks
	 * can start the service.
	 */
	private void runBackupNow() {
		int flag = GoogleDriveService.flowFlag;
		NullChecker.checkUiThread();
		if(!GoogleDriveService.isEnabled()) {
			return;
		}

		if(GoogleDriveService.getAccountName() == null) {
			Log.i(strings[0]);
			this.showMessage(R.string.backup_gdrive_no_account_selected_error);
			return;
		}

		if(GoogleDriveService.isBackupRunning()) {
			Log.e(strings[5]);
			int status = this.driveService.getStatus();
			// When a backup is already running and the service reports a status other than 10, the
			// current error tap action is run in place of the "already running" message.
			if(status != 10 && this.errorClickListener != null) {
				this.errorClickListener.onClick(null);
				if(flag == 0) {
					return;
				}
			}

			this.showMessage(R.string.settings_gdrive_another_backup_running_message);
			if(flag == 0) {
				return;
			}
		}

		if(GoogleDriveService.isRestoreRunning()) {
			Log.e(strings[3]);
			this.showMessage(R.string.settings_gdrive_restore_running_message);
			if(flag == 0) {
				return;
			}
		}

		int networkSetting = GoogleDriveService.getNetworkSetting();
		int networkType = App.getNetworkType();
		// Network type 0 reports that no usable network is available. Setting 0 picks the Wi-Fi
		// wording, and other settings pick the data network wording.
		if(networkType == 0) {
			int messageId = networkSetting == 0?R.string.settings_gdrive_error_wifi_not_available_message:R.string.settings_gdrive_error_data_network_not_available_message;
			this.showMessage(messageId);
			Log.i(strings[1]);
			if(flag == 0) {
				return;
			}
		}

		// Type 3 shows the roaming message for the user's setting and still starts the backup.
		if(networkType == 3) {
			int messageId = networkSetting == 0?R.string.gdrive_backup_preferred_over_wifi_user_on_roaming:R.string.gdrive_backup_preferred_over_cellular_user_on_roaming;
			this.showMessage(messageId);
			this.startDriveService(true);
			if(flag == 0) {
				return;
			}
		}

		// With type 2 and setting 0, the backup is not started directly. A prompt tagged 13 asks
		// whether to back up over cellular, and its confirmation comes back through
		// onFinished(13). The prompt is only shown while the activity is still present.
		if(networkType == 2 && networkSetting == 0) {
			DialogFragment promptDialog = new PromptDialogFragment();
			Bundle extras = new Bundle();
			extras.putInt(strings[2], 13);
			extras.putString(strings[10], this.getString(R.string.wifi_unavailable_backup));
			extras.putString(strings[6], this.getString(R.string.gdrive_backup_preferred_over_wifi_user_on_cellular));
			extras.putString(strings[4], this.getString(R.string.cancel));
			extras.putString(strings[8], this.getString(R.string.gdrive_backup_now_over_cellular_label));
			promptDialog.setArguments(extras);
			if(!GoogleDriveUtils.isActivityGone(this)) {
				promptDialog.show(this.getSupportFragmentManager(), null);
			}

			if(flag == 0) {
				return;
			}
		}

		// Type 1, or type 2 with setting 1, starts the backup at once. Any other combination falls
		// through to the error log with the type.
		if(networkType == 1 || networkType == 2 && networkSetting == 1) {
			Log.i(strings[9]);
			this.startDriveService(true);
			if(flag == 0) {
				return;
			}
		}

		Log.e(strings[7] + networkType);
	}

	/**
	 * The action is the same string getBackupAction returns. The extra in strings[14] is added
	 * only for a manual run, so the service can tell a user request from any other start.
	 */
	private void startDriveService(boolean isManual) {
		Intent intent = new Intent(this, GoogleDriveService.class);

		try {
			intent.setAction(strings[16]);
			if(isManual) {
				intent.putExtra(strings[14], strings[15]);
			}
		} catch (android.content.ActivityNotFoundException ex) {
			throw ex;
		}

		this.startService(intent);
	}

	/**
	 * Must run on a background thread, because it blocks. It closes tokenLock before starting
	 * GoogleTokenTask, so a signal left from an earlier request cannot release the wait. The wait
	 * is at most 100 seconds, and the result depends only on whether authToken is set afterwards.
	 */
	private boolean requestAuthToken(@NonNull String account) {
		try {
			NullChecker.checkBackgroundThread();
			Log.i(strings[38] + GoogleDriveUtils.normalizeName(account));
			if(account != null) {
				this.tokenLock.close();
				TaskExecutor.execute(new GoogleTokenTask(this, account));
				Log.i(strings[39]);
				// Waits for the token task to open the lock.
				this.tokenLock.block(100000L);
				return this.authToken != null;
			}
		} catch (android.content.ActivityNotFoundException ex) {
			throw ex;
		}

		return false;
	}

	/**
	 * Updates the visible backup info only when the app's active session is this screen; otherwise
	 * it does nothing.
	 */
	public static void refreshIfActive() {
		BackupCallback activity = App.getActiveSession();
		if(activity instanceof SettingsGoogleDrive) {
			SettingsGoogleDrive setting = (SettingsGoogleDrive)activity;
			setting.updateBackupInfo();
		}

	}

	/**
	 * These static methods give the listener, task and connection classes in this package read and
	 * write access to private fields and methods.
	 */
	static View.OnClickListener getErrorRetryClickListener(SettingsGoogleDrive drive) {
		return drive.errorRetryClickListener;
	}

	static View.OnClickListener setErrorClickListener(SettingsGoogleDrive drive, View.OnClickListener listener) {
		drive.errorClickListener = listener;
		return listener;
	}

	/**
	 * Stores the bound service and returns it. onDestroy and the error panels rely on this value
	 * being set.
	 */
	static GoogleDriveService setDriveService(SettingsGoogleDrive drive, GoogleDriveService service) {
		drive.driveService = service;
		return service;
	}

	static Object setEventSubscriber(SettingsGoogleDrive drive, Object subscriber) {
		drive.eventSubscriber = subscriber;
		return subscriber;
	}

	/**
	 * Returns the token it stored, so a caller can assign and test it in one expression.
	 */
	static String setAuthToken(SettingsGoogleDrive drive, String token) {
		drive.authToken = token;
		return token;
	}

	static void showBackupError(SettingsGoogleDrive drive, int status) {
		drive.showBackupErrorDialog(status);
	}

	static void startBackupService(SettingsGoogleDrive drive, boolean isManual) {
		drive.startDriveService(isManual);
	}

	/** The action this screen starts GoogleDriveService with for a backup. */
	static String getBackupAction() {
		return strings[16];
	}

	static String getAuthToken(SettingsGoogleDrive drive) {
		return drive.authToken;
	}

	static void showRestoreError(SettingsGoogleDrive drive, int status) {
		drive.showRestoreErrorDialog(status);
	}

	/**
	 * Blocking, like requestAuthToken, so it must be called from a background thread.
	 */
	static boolean fetchAuthToken(SettingsGoogleDrive drive, String account) {
		return drive.requestAuthToken(account);
	}

	static View.OnClickListener getBackupNowClickListener(SettingsGoogleDrive drive) {
		return drive.backupNowClickListener;
	}

	static void refreshBackupInfo(SettingsGoogleDrive drive) {
		drive.updateBackupInfo();
	}

	/**
	 * Reads the shared resumed flag, which is true only between onResume and onPause of the most
	 * recent instance.
	 */
	static boolean isScreenResumed() {
		return resumed;
	}

	static TextView getAccountNameSummary(SettingsGoogleDrive drive) {
		return drive.accountNameSummary;
	}

	static ProgressListener getServiceListener(SettingsGoogleDrive drive) {
		return drive.serviceListener;
	}

	static TextView getBackupNowInfo(SettingsGoogleDrive drive) {
		return drive.backupNowInfo;
	}

	static void startBackupNow(SettingsGoogleDrive drive) {
		drive.runBackupNow();
	}

	static Button getBackupNowButton(SettingsGoogleDrive drive) {
		return drive.backupNowButton;
	}

	static GoogleDriveService getDriveService(SettingsGoogleDrive drive) {
		return drive.driveService;
	}

	static ConditionVariable getReadyCondition(SettingsGoogleDrive drive) {
		return drive.readyCondition;
	}

	static ImageView getCancelDownloadButton(SettingsGoogleDrive drive) {
		return drive.cancelDownloadButton;
	}

	static int frequencyIndexOf(SettingsGoogleDrive drive) {
		return drive.getFrequencyIndex();
	}

	static TextView getBackupOptionsSummary(SettingsGoogleDrive drive) {
		return drive.backupOptionsSummary;
	}

	static ProgressBar getProgressBar(SettingsGoogleDrive drive) {
		return drive.progressBar;
	}

	static String[] getFrequencyOptions(SettingsGoogleDrive drive) {
		return drive.frequencyOptions;
	}

	/**
	 * Exposed so that another class can open the same lock requestAuthToken waits on.
	 */
	static ConditionVariable getTokenLock(SettingsGoogleDrive drive) {
		return drive.tokenLock;
	}

	static ImageView getResumeDownloadButton(SettingsGoogleDrive drive) {
		return drive.resumeDownloadButton;
	}

	// Decodes the string table.
	static {
		// slot is the next index to fill in decoded. step starts at -1, so the default case fills
		// slot 0 and moves to slot 1; each later step k fills slot k + 1, and step 60 fills slot
		// 61 and leaves the loop.
		int slot = 0;
		String[] decoded = new String[62];
		String encoded = "";
		String[] target = decoded;
		int step = -1;

		decode:
		while(true) {
			String text = encoded;
			char[] chars = text.toCharArray();
			int length = chars.length;
			int pos = 0;

			while(true) {
				// Each character is XORed with one of five key values, chosen by its position
				// modulo 5, so the same cycle of keys repeats every five characters.
				if(length > pos) {
					char c = chars[pos];
					byte key;
					switch(pos % 5) {
					case 0:
						key = 54;
						break;
					case 1:
						key = 70;
						break;
					case 2:
						key = 102;
						break;
					case 3:
						key = 28;
						break;
					default:
						key = 100;
					}

					chars[pos] = (char)(c ^ key);
					++pos;
					continue;
				}

				// The decoded characters are interned and then passed through yo.ApplyYou before
				// being stored.
				text = (new String(chars)).intern();
				break;
			}

			String value = yo.ApplyYou(text);
			switch(step) {
			case 0:
				target[slot] = value;
				encoded = "";
				slot = 2;
				break;
			case 1:
				target[slot] = value;
				encoded = "";
				slot = 3;
				break;
			case 2:
				target[slot] = value;
				encoded = "";
				slot = 4;
				break;
			case 3:
				target[slot] = value;
				encoded = "";
				slot = 5;
				break;
			case 4:
				target[slot] = value;
				encoded = "";
				slot = 6;
				break;
			case 5:
				target[slot] = value;
				encoded = "";
				slot = 7;
				break;
			case 6:
				target[slot] = value;
				encoded = "";
				slot = 8;
				break;
			case 7:
				target[slot] = value;
				encoded = "";
				slot = 9;
				break;
			case 8:
				target[slot] = value;
				encoded = "";
				slot = 10;
				break;
			case 9:
				target[slot] = value;
				encoded = "";
				slot = 11;
				break;
			case 10:
				target[slot] = value;
				encoded = "";
				slot = 12;
				break;
			case 11:
				target[slot] = value;
				encoded = "";
				slot = 13;
				break;
			case 12:
				target[slot] = value;
				encoded = "";
				slot = 14;
				break;
			case 13:
				target[slot] = value;
				encoded = "";
				slot = 15;
				break;
			case 14:
				target[slot] = value;
				encoded = "";
				slot = 16;
				break;
			case 15:
				target[slot] = value;
				encoded = "";
				slot = 17;
				break;
			case 16:
				target[slot] = value;
				encoded = "";
				slot = 18;
				break;
			case 17:
				target[slot] = value;
				encoded = "";
				slot = 19;
				break;
			case 18:
				target[slot] = value;
				encoded = "";
				slot = 20;
				break;
			case 19:
				target[slot] = value;
				encoded = "";
				slot = 21;
				break;
			case 20:
				target[slot] = value;
				encoded = "";
				slot = 22;
				break;
			case 21:
				target[slot] = value;
				encoded = "";
				slot = 23;
				break;
			case 22:
				target[slot] = value;
				encoded = "";
				slot = 24;
				break;
			case 23:
				target[slot] = value;
				encoded = "";
				slot = 25;
				break;
			case 24:
				target[slot] = value;
				encoded = "";
				slot = 26;
				break;
			case 25:
				target[slot] = value;
				slot = 27;
				encoded = "";
				break;
			case 26:
				target[slot] = value;
				encoded = "";
				slot = 28;
				break;
			case 27:
				target[slot] = value;
				slot = 29;
				encoded = "";
				break;
			case 28:
				target[slot] = value;
				encoded = "";
				slot = 30;
				break;
			case 29:
				target[slot] = value;
				encoded = "";
				slot = 31;
				break;
			case 30:
				target[slot] = value;
				encoded = "";
				slot = 32;
				break;
			case 31:
				target[slot] = value;
				encoded = "";
				slot = 33;
				break;
			case 32:
				target[slot] = value;
				encoded = "";
				slot = 34;
				break;
			case 33:
				target[slot] = value;
				encoded = "";
				slot = 35;
				break;
			case 34:
				target[slot] = value;
				encoded = "";
				slot = 36;
				break;
			case 35:
				target[slot] = value;
				encoded = "";
				slot = 37;
				break;
			case 36:
				target[slot] = value;
				encoded = "";
				slot = 38;
				break;
			case 37:
				target[slot] = value;
				encoded = "";
				slot = 39;
				break;
			case 38:
				target[slot] = value;
				encoded = "";
				slot = 40;
				break;
			case 39:
				target[slot] = value;
				encoded = "";
				slot = 41;
				break;
			case 40:
				target[slot] = value;
				encoded = "";
				slot = 42;
				break;
			case 41:
				target[slot] = value;
				encoded = "";
				slot = 43;
				break;
			case 42:
				target[slot] = value;
				encoded = "";
				slot = 44;
				break;
			case 43:
				target[slot] = value;
				encoded = "";
				slot = 45;
				break;
			case 44:
				target[slot] = value;
				encoded = "";
				slot = 46;
				break;
			case 45:
				target[slot] = value;
				encoded = "";
				slot = 47;
				break;
			case 46:
				target[slot] = value;
				encoded = "";
				slot = 48;
				break;
			case 47:
				target[slot] = value;
				encoded = "";
				slot = 49;
				break;
			case 48:
				target[slot] = value;
				encoded = "";
				slot = 50;
				break;
			case 49:
				target[slot] = value;
				encoded = "";
				slot = 51;
				break;
			case 50:
				target[slot] = value;
				encoded = "";
				slot = 52;
				break;
			case 51:
				target[slot] = value;
				encoded = "";
				slot = 53;
				break;
			case 52:
				target[slot] = value;
				slot = 54;
				encoded = "";
				break;
			case 53:
				target[slot] = value;
				slot = 55;
				encoded = "";
				break;
			case 54:
				target[slot] = value;
				encoded = "";
				slot = 56;
				break;
			case 55:
				target[slot] = value;
				encoded = "";
				slot = 57;
				break;
			case 56:
				target[slot] = value;
				encoded = "";
				slot = 58;
				break;
			case 57:
				target[slot] = value;
				encoded = "";
				slot = 59;
				break;
			case 58:
				target[slot] = value;
				encoded = "";
				slot = 60;
				break;
			case 59:
				target[slot] = value;
				encoded = "";
				slot = 61;
				break;
			case 60:
				target[slot] = value;
				break decode;
			default:
				target[slot] = value;
				encoded = "";
				slot = 1;
			}

			target = decoded;
			++step;
		}

		// The constant is assigned only after all 62 slots are filled, so no method sees a partly
		// built table.
		strings = decoded;
	}
}
