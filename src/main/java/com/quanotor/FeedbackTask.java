/*
 * Checks connectivity before user feedback. onPreExecute shows dialog 122, doInBackground fetches
 * endpoint flags from RegistrationApi into resultMap, and onPostExecute removes that dialog and
 * routes the user. Offline, it shows a connectivity message. With no flags, it shows dialog 123 or
 * opens the problem description screen. Otherwise, failed endpoints decide between that screen and
 * SystemStatusActivity. resultMap is written on the background thread and read afterwards on the
 * UI thread.
 */
package com.quanotor;

import android.app.Activity;
import android.os.AsyncTask;
import android.provider.Settings;

import com.lanvedor.util.Log;
import com.quanotor.contact.ContactFilter;
import com.quanotor.contact.ContactLookup;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

public class FeedbackTask extends AsyncTask<String, Void, Integer> {
    Activity activity;
    String feedbackTitle;
    /**
     * When true, skips the background logging and shows dialog 123 instead of opening the problem
     * screen when no flags arrive.
     */
    boolean interactive = false;
    /**
     * Left null after any failure in checkConnectivity, which showResults treats the same as an
     * empty map.
     */
    HashMap<String, Boolean> resultMap;
    BackupCallback reporter;
    /**
     * Picks one of two description prefixes and makes both launchers receive 1 instead of null.
     */
    boolean urgent;
    private static final String[] strings;

    public FeedbackTask(Activity activity, BackupCallback callback, boolean interactive, boolean urgent, String title) {
        this.activity = activity;
        this.reporter = callback;
        this.interactive = interactive;
        this.urgent = urgent;
        this.feedbackTitle = title;
    }

    @Override
    protected void onPreExecute() {
        this.activity.showDialog(122);
    }

    @Override
    protected Integer doInBackground(String[] objects) {
        return checkConnectivity(objects);
    }

    @Override
    protected void onPostExecute(Integer result) {
        showResults(result);
    }

    /**
     * Returns 0 on success and -1 on any exception, clearing resultMap in the failure case.
     * showResults ignores the returned code and decides only from resultMap.
     */
    protected Integer checkConnectivity(String[] objects) {
        try {
            // keeps the IOException handler reachable for the compiler
            if (false) {
                throw (IOException) null;
            }
            this.resultMap = RegistrationApi.fetchFlags();
            if (!this.interactive) {
                // Runs only for non-interactive checks: logs the airplane-mode label, two contact
                // counts by filter, and whether saving is enabled.
                logAirplaneMode();
                Log.i(strings[16] + ContactLookup.countContacts(ContactFilter.INVISIBLE_ONLY) + ""
                        + ContactLookup.countContacts(ContactFilter.BOTH) + strings[15]
                        + App.isSavedEnabled(App.instance) + "");
            }
        } catch (IOException e) {
            Log.w(strings[17] + e.toString());
            this.resultMap = null;
            return -1;
        } catch (Exception e2) {
            Log.w(strings[18] + e2.toString());
            this.resultMap = null;
            return -1;
        }
        return 0;
    }

    /**
     * Reads the system setting named by strings[1] and logs a label for it. With flag 0, value 0
     * gives strings[6], 2 gives strings[4], 1 gives strings[2], and anything else gives
     * strings[5]. A missing setting logs strings[7], and any other failure logs the exception
     * text.
     */
    void logAirplaneMode() {
        int flag = App.debugFlag;
        try {
            String mode;
            // each case falls through to the next one only when the flag is set
            switch (Settings.System.getInt(this.activity.getContentResolver(), strings[1])) {
                case 0:
                    mode = strings[6];
                    if (flag == 0) {
                        break;
                    }
                case 2:
                    mode = strings[4];
                    if (flag == 0) {
                        break;
                    }
                case 1:
                    mode = strings[2];
                    if (flag == 0) {
                        break;
                    }
                default:
                    mode = strings[5];
                    break;
            }
            Log.i(strings[0] + mode);
        } catch (Settings.SettingNotFoundException e) {
            Log.i(strings[7]);
        } catch (Exception e2) {
            Log.i(strings[3] + e2.toString());
        }
    }

    protected void showResults(Integer result) {
        int flag = App.debugFlag;
        Activity activity = this.activity;
        activity.removeDialog(122);
        // With no network, shows the connectivity message with the self-help text inserted and,
        // with flag 0, stops there.
        if (!App.isNetworkConnected()) {
            Log.i(strings[10]);
            this.reporter.showMessageText(this.activity.getString(R.string.register_check_connectivity, new Object[]{this.activity.getString(R.string.connectivity_self_help_instructions)}));
            if (flag == 0) {
                return;
            }
        }
        if (this.resultMap == null || this.resultMap.size() == 0) {
            Log.i(strings[8]);
            if (this.interactive) {
                // Does not show the dialog on an activity that is already finishing.
                if (this.activity.isFinishing()) {
                    return;
                }
                this.activity.showDialog(123);
                if (flag == 0) {
                    return;
                }
            }
            // The description text is the urgency-dependent prefix followed by strings[9].
            UserFeedbackActivity.startDescribeProblemActivity(this.activity, this.feedbackTitle, new StringBuilder().append(this.urgent ? strings[13] : strings[12]).append(strings[9]).toString(), this.urgent ? 1 : null);
            if (flag == 0) {
                return;
            }
        }
        // Both default to TRUE, so a map without these two keys counts as enabled and available.
        Boolean logDatabaseWarnings = Boolean.TRUE;
        Boolean adServiceIsAvailable = Boolean.TRUE;
        ArrayList<String> endpoints = new ArrayList<>();
        // Two special keys only record their values. Every other key whose value is false is
        // collected as a failed endpoint. For example, {strings[11]=true, A=false, B=true} yields
        // endpoints [A] and adServiceIsAvailable true.
        for (String endpoint : this.resultMap.keySet()) {
            if (strings[11].equals(endpoint)) {
                adServiceIsAvailable = this.resultMap.get(endpoint);
                if (flag == 0) {
                    continue;
                }
            }
            if (strings[14].equals(endpoint)) {
                logDatabaseWarnings = this.resultMap.get(endpoint);
                if (flag == 0) {
                    continue;
                }
            }
            if (!this.resultMap.get(endpoint)) {
                endpoints.add(endpoint);
            }
            if (flag != 0) {
                break;
            }
        }
        // With flag 0, only a non-interactive run with no failed endpoints and the service
        // available goes straight to the problem description. Interactive runs always reach
        // SystemStatusActivity.
        if (endpoints.size() == 0 && adServiceIsAvailable && !this.interactive) {
            UserFeedbackActivity.startDescribeProblemActivity(this.activity, this.feedbackTitle, null, this.urgent ? 1 : null);
            if (flag != 0) {
                SystemStatusActivity.start(this.activity, this.feedbackTitle, this.urgent ? 1 : null, logDatabaseWarnings.booleanValue(), adServiceIsAvailable.booleanValue(), endpoints, this.interactive);
            }
        } else {
            SystemStatusActivity.start(this.activity, this.feedbackTitle, this.urgent ? 1 : null, logDatabaseWarnings.booleanValue(), adServiceIsAvailable.booleanValue(), endpoints, this.interactive);
        }
    }

    /**
     * XOR decode with keys 92, 116, 86, 12, 123 chosen by index mod 5.
     */
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        int length = chars.length;
        for (int i = 0; length > i; i++) {
            char c = chars[i];
            int key;
            switch (i % 5) {
                case 0:
                    key = 92;
                    break;
                case 1:
                    key = 116;
                    break;
                case 2:
                    key = 86;
                    break;
                case 3:
                    key = 12;
                    break;
                default:
                    key = 123;
                    break;
            }
            chars[i] = (char) (key ^ c);
        }
        return jo.yousef.whatsapp.yo.ApplyYou(new String(chars).intern());
    }

    static {
        strings = new String[]{
                decode(""),
                decode(""),
                decode(""),
                decode(""),
                decode(""),
                decode(""),
                decode(""),
                decode(""),
                decode(""),
                decode(""),
                decode(""),
                decode(""),
                decode(""),
                decode(""),
                decode(""),
                decode(""),
                decode(""),
                decode(""),
                decode("")
        };
    }
}
