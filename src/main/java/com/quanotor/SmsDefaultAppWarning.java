package com.quanotor;

import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v7.app.AlertDialog;

import java.util.ArrayList;

/**
 * Receives the SMS intents this app was chosen for. It can't send them itself: it warns the user,
 * passes the intent on to another app and, if the user made this app the default, offers to undo that.
 */
public class SmsDefaultAppWarning extends DialogToastActivity {

    // the user agreed to stop opening SMS links here: drop this app as their default, then pass the intent on
    static void handleWarningAccepted(SmsDefaultAppWarning warning) {
        warning.getPackageManager().clearPackagePreferredActivities(warning.getPackageName());
        warning.forward();
    }

    // the user keeps this app as their default for now: just pass the intent on
    static void onWarningDismissed(SmsDefaultAppWarning warning) {
        warning.forward();
    }

    static void onWarningAccepted(SmsDefaultAppWarning warning) {
        warning.forward();
    }

    // lets the user pick their default apps in the system settings
    static void clearDefaultSmsApp(SmsDefaultAppWarning warning) {
        warning.startActivity(new Intent(Settings.ACTION_MANAGE_DEFAULT_APPS_SETTINGS));
    }

    private void forward() {
        Intent intent = new Intent(getIntent());
        intent.setComponent(null);
        Intent chooser = Intent.createChooser(intent, null);
        chooser.putExtra(Intent.EXTRA_EXCLUDE_COMPONENTS, new ComponentName[]{getComponentName()});
        startActivity(chooser);
    }

    private boolean isPreferred() {
        return getPackageManager().getPreferredActivities(new ArrayList<IntentFilter>(), new ArrayList<ComponentName>(), getPackageName()) > 0;
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        if (bundle == null) {
            showDialog(isPreferred() ? 0 : 1);
        }
    }

    @Override
    protected Dialog onCreateDialog(int id) {
        switch (id) {
            case 0:
                return new AlertDialog.Builder(this).setMessage(R.string.sms_default_app_warning_default)
                        .setPositiveButton(R.string.sms_default_app_clear, new DismissSmsWarningListener(this))
                        .setNegativeButton(R.string.cancel, new SmsWarningClickListener(this))
                        .setOnCancelListener(new SmsWarningCancelListener(this)).create();
            case 1:
                return new AlertDialog.Builder(this).setMessage(R.string.sms_default_app_warning)
                        .setPositiveButton(R.string.ok, new SmsWarningDialogListener(this))
                        .setNeutralButton(R.string.sms_default_app_settings, new SmsDefaultAppDialogListener(this))
                        .setOnCancelListener(new SmsWarningCancelListener2(this)).create();
            default:
                return super.onCreateDialog(id);
        }
    }
}
