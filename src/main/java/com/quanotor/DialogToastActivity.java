/*
 * Gives subclasses one way to show messages and progress: each is a DialogFragment added through
 * the support fragment manager, so it survives configuration changes. Commits allow state loss, so
 * calls after onSaveInstanceState don't throw. At most one progress dialog exists, found again by
 * its tag, and onStop closes it unless turned off. The BackupCallback methods map messages onto
 * MessageDialogFragment and the clock and expiry checks onto single-instance warning fragments;
 * cancelling those warnings or confirming the unsupported-device notice finishes the activity.
 */
package com.quanotor;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.widget.Toast;

// Base of the app's activities: shows messages, progress and the clock/expiry warnings as dialog fragments.
public class DialogToastActivity extends AppCompatActivity implements BackupCallback {
	public static boolean flagEnabled;
	public static boolean countEnabled;
	public static boolean counterFlag;
	public static boolean enabled;
	public static boolean toggled;

	/**
	 * Tags under which the fragments are added; dismissProgress finds the progress dialog only
	 * through its tag.
	 */
	private static final String TAG_PROGRESS = "progress";
	private static final String TAG_MESSAGE = "message";

	// Whether the progress dialog closes when the activity stops; screens that stay up over the lock screen turn it off.
	private boolean autoDismissEnabled = true;

	public void setAutoDismissEnabled(boolean enabled) {
		autoDismissEnabled = enabled;
	}

	@Override
	protected void onStop() {
		super.onStop();
		// With the flag on, a progress dialog never outlasts the activity being stopped.
		if (autoDismissEnabled)
			dismissProgress();
	}

	/**
	 * Sets the layout, which must contain a Toolbar with id toolbar or the lookup returns null and
	 * the next call throws; the back arrow's clicks go to a FinishOnClickListener for the
	 * activity.
	 */
	public static void setupToolbarContent(Activity activity, int layoutId) {
		activity.setContentView(layoutId);
		Toolbar toolbar = (Toolbar) activity.findViewById(R.id.toolbar);
		toolbar.setNavigationIcon(R.drawable.abc_ic_ab_back_mtrl_am_alpha);
		toolbar.setNavigationOnClickListener(new FinishOnClickListener(activity));
	}

	// Shows the fragment unless one of its class is already showing.
	public void showDialogOnce(DialogFragment fragment) {
		FragmentManager manager = getSupportFragmentManager();
		// The class name is the tag, so two fragments of the same class count as duplicates even
		// with different arguments.
		String tag = fragment.getClass().getName();
		if (manager.findFragmentByTag(tag) == null) {
			manager.beginTransaction().add(fragment, tag).commitAllowingStateLoss();
		}
	}

	private void showMessageDialog(int titleId, int messageId, CharSequence message) {
		// Messages aren't deduplicated: each call adds another fragment under the same tag, so
		// several can be on screen at once.
		getSupportFragmentManager().beginTransaction().add(MessageDialogFragment.newInstance(titleId, messageId, message), TAG_MESSAGE).commitAllowingStateLoss();
	}

	// Called when the message shown by showMessage(messageId) is closed.
	public void onMessageDismissed(int messageId) {
	}

	public void showToast(String text) {
		Toast.makeText(this, text, Toast.LENGTH_SHORT).show();
	}

	@Override
	public void showMessage(int messageId) {
		// Only this variant passes the id on, so onMessageDismissed receives it; the text and
		// formatted variants report 0.
		showMessageDialog(0, messageId, getString(messageId));
	}

	@Override
	public void showMessageText(String text) {
		showMessageDialog(0, 0, text);
	}

	@Override
	public void showFormattedMessage(int titleId, int messageId, String[] formatArgs) {
		showMessageDialog(titleId, 0, getString(messageId, (Object[]) formatArgs));
	}

	@Override
	public void showProgress(int titleId, int messageId) {
		// Any earlier progress dialog is closed first, so only one is tracked under the tag.
		dismissProgress();
		FragmentManager manager = getSupportFragmentManager();
		manager.beginTransaction().add(ProgressDialogFragment.newInstance(titleId, messageId), TAG_PROGRESS).commitAllowingStateLoss();
		// so that a dismissProgress() right after finds it
		manager.executePendingTransactions();
	}

	@Override
	public void dismissProgress() {
		// Does nothing when no progress dialog is showing, so extra calls are harmless.
		DialogFragment progress = (DialogFragment) getSupportFragmentManager().findFragmentByTag(TAG_PROGRESS);
		if (progress != null) {
			progress.dismissAllowingStateLoss();
		}
	}

	// Tells that the phone's clock is wrong; messaging can't work until it is set.
	@Override
	public boolean isConnected() {
		showDialogOnce(new ClockWrongDialogFragment());
		// Returns true after queuing the dialog, whether or not one was already showing.
		return true;
	}

	// Tells that this version of the app has expired.
	@Override
	public boolean isCancelled() {
		showDialogOnce(new SoftwareExpiredDialogFragment());
		return true;
	}

	@Override
	public boolean isReady() {
		// Turns false once finish() has been called, so callers can skip work for a closing
		// screen.
		return !isFinishing();
	}

	// An activity holds no account credentials to check.
	@Override
	public boolean checkCredentials(String account, String secret) {
		return false;
	}

	public static class ProgressDialogFragment extends DialogFragment {
		static ProgressDialogFragment newInstance(int titleId, int messageId) {
			ProgressDialogFragment fragment = new ProgressDialogFragment();
			Bundle args = new Bundle();
			args.putInt("title", titleId);
			args.putInt("message", messageId);
			fragment.setArguments(args);
			return fragment;
		}

		@Override
		public Dialog onCreateDialog(Bundle savedInstanceState) {
			Bundle args = getArguments();
			ProgressDialog dialog = new ProgressDialog(getActivity());
			// A title id of 0 means no title; with no arguments the message falls back to the
			// generic wait text.
			if (args != null && args.getInt("title") != 0) {
				dialog.setTitle(args.getInt("title"));
			}
			dialog.setMessage(getString(args != null ? args.getInt("message") : R.string.register_wait_message));
			dialog.setIndeterminate(true);
			// Set on the fragment, not the dialog, so back neither cancels nor dismisses it.
			setCancelable(false);
			return dialog;
		}
	}

	public static class MessageDialogFragment extends DialogFragment {
		static MessageDialogFragment newInstance(int titleId, int messageId, CharSequence message) {
			MessageDialogFragment fragment = new MessageDialogFragment();
			Bundle args = new Bundle();
			args.putInt("title", titleId);
			args.putInt("id", messageId);
			args.putCharSequence("message", message);
			fragment.setArguments(args);
			return fragment;
		}

		@Override
		public Dialog onCreateDialog(Bundle savedInstanceState) {
			AlertDialog.Builder builder = new AlertDialog.Builder(getActivity())
					.setMessage(getArguments().getCharSequence("message"))
					.setPositiveButton(R.string.ok, new DismissFragmentListener(this));
			if (getArguments().getInt("title") != 0) {
				builder.setTitle(getArguments().getInt("title"));
			}
			return builder.create();
		}

		@Override
		public void onDismiss(DialogInterface dialog) {
			super.onDismiss(dialog);
			// Skipped during a configuration change, when the dialog is torn down only to be
			// rebuilt, so the callback fires once per real close.
			if (getActivity() != null && !getActivity().isChangingConfigurations()) {
				((DialogToastActivity) getActivity()).onMessageDismissed(getArguments().getInt("id"));
			}
		}
	}

	public static class LoginFailedDialogFragment extends DialogFragment {
		@Override
		public Dialog onCreateDialog(Bundle savedInstanceState) {
			return new AlertDialog.Builder(getActivity())
					.setMessage(R.string.register_verify_again)
					.setPositiveButton(R.string.ok, new LoginFailedClickListener(this))
					.create();
		}
	}

	public static class ClockWrongDialogFragment extends DialogFragment {
		@Override
		public Dialog onCreateDialog(Bundle savedInstanceState) {
			return AppDialogs.clockWrongDialog(getActivity());
		}

		@Override
		public void onCancel(DialogInterface dialog) {
			// Back on the clock warning closes the activity as well as the dialog.
			getActivity().finish();
		}
	}

	public static class SoftwareExpiredDialogFragment extends DialogFragment {
		@Override
		public Dialog onCreateDialog(Bundle savedInstanceState) {
			return AppDialogs.softwareTooOldDialog(getActivity());
		}

		@Override
		public void onCancel(DialogInterface dialog) {
			getActivity().finish();
		}
	}

	public static class SoftwareAboutToExpireDialogFragment extends DialogFragment {
		@Override
		public Dialog onCreateDialog(Bundle savedInstanceState) {
			// Unlike the two warnings above, this one leaves the activity open when cancelled.
			return ServiceExpiry.createExpiryDialog(getActivity());
		}
	}

	public static class UnsupportedDeviceDialogFragment extends DialogFragment implements DialogInterface.OnClickListener {
		@Override
		public Dialog onCreateDialog(Bundle savedInstanceState) {
			// Back can't close it, so the OK button, which finishes the activity, is the only way
			// out.
			setCancelable(false);
			return new AlertDialog.Builder(getActivity())
					.setTitle(R.string.app_name)
					.setMessage(R.string.device_unsupported)
					.setPositiveButton(R.string.ok, this)
					.create();
		}

		@Override
		public void onClick(DialogInterface dialog, int which) {
			getActivity().finish();
		}
	}
}
