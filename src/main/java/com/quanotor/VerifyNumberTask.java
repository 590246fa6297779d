/*
 * Runs one verification request off the UI thread and turns its VerifyResult into state, screen
 * and alarm changes on the UI thread. The AsyncTask sequence fixes the order of calls:
 * onPreExecute marks the attempt as in progress and registers the receiver, doInBackground calls
 * performRequest, and onPostExecute hands the result to handleResult. performRequest stores the
 * server reply in verifyResponse, and handleResult reads that reply later for the OK, YES, ban and
 * ERROR_TOO_RECENT cases. Most work is delegated to static helpers on VerifySms, each given the
 * activity instance this task holds. Log and status texts all come from a table of 66 strings that
 * the static initializer builds once.
 */
package com.quanotor;

import android.os.AsyncTask;

import com.lanvedor.util.Log;

import java.io.IOException;

public class VerifyNumberTask extends AsyncTask {

    /**
     * Written by performRequest on the background thread and read by handleResult on the UI
     * thread; AsyncTask orders those two calls, so the read always follows the write. It stays
     * null when createRequest throws, and in that case performRequest returns ERROR_CONNECTIVITY
     * or ERROR_UNSPECIFIED.
     */
    MessageInfo verifyResponse;
    /**
     * The activity that every state, dialog and timer call is aimed at, mostly through static
     * VerifySms helpers that take it as their first argument.
     */
    final VerifySms verifySms;
    /**
     * Read from the last slot, index 65. The static initializer finishes before any instance
     * exists, so the slot is already filled. The value is passed as the fourth argument of
     * VerifyNumber.createRequest.
     */
    String phoneNumber = VerifyNumberTask.lookupStrings[65];
    /**
     * Added after the leading table string of every log line built here, and after the single
     * string the constructor logs.
     */
    String logPrefix = "";
    MediaPayload errorState = new MediaPayload(ErrorCause.ERROR_UNSPECIFIED);

    /**
     * Stays unassigned until the initializer has written all 66 slots (0 to 65), so code that
     * reads it always sees the complete table.
     */
    private static final String[] lookupStrings;

    // Decodes the obfuscated string table.
    static {
        // The size, 66, matches the slot count the switch below walks through: the default case
        // fills slot 0, cases 0 to 63 fill slots 1 to 64, and case 64 fills slot 65.
        final String[] copy = new String[66];
        String s = "";
        // length works as the step counter. It starts at -1, which sends the first pass to the
        // default case, and each case then sets it to its own label plus one. n holds the slot for
        // the next write.
        int length = -1;
        String[] array = copy;
        int n = 0;
        while (true) {
            // A fresh char array is built from s on every pass of the outer loop, so the XOR below
            // writes to a copy and leaves s unchanged.
            final char[] charArray = s.toCharArray();
            final int length2 = charArray.length;
            for (int i = 0; i < length2; ++i) {
                final char c = charArray[i];
                int n2 = 0;
                // The key for each character depends on its position mod 5 and cycles through five
                // constants. For example, position 7 gives 7 % 5 = 2 and key 1, and position 9
                // gives 9 % 5 = 4, which falls to the default key of 5.
                switch (i % 5) {
                    case 0: {
                        n2 = 22;
                        break;
                    }
                    case 1: {
                        n2 = 40;
                        break;
                    }
                    case 2: {
                        n2 = 1;
                        break;
                    }
                    case 3: {
                        n2 = 118;
                        break;
                    }
                    default: {
                        n2 = 5;
                        break;
                    }
                }
                // XOR is its own inverse, so running this loop a second time with the same key
                // would restore the input characters.
                charArray[i] = (char)(c ^ n2);
            }
            // The XOR result is interned and then passed through an external transform. What that
            // transform returns is what gets stored.
            final String applyYou = jo.yousef.whatsapp.yo.ApplyYou(new String(charArray).intern());
            // Each case writes the current slot, moves n to the next slot and length to the next
            // case, then uses continue to rerun the outer loop for that slot.
            switch (length) {
                default: {
                    array[n] = applyYou;
                    s = "";
                    n = 1;
                    array = copy;
                    length = 0;
                    continue;
                }
                case 0: {
                    array[n] = applyYou;
                    n = 2;
                    array = copy;
                    s = "";
                    length = 1;
                    continue;
                }
                case 1: {
                    array[n] = applyYou;
                    n = 3;
                    s = "";
                    length = 2;
                    array = copy;
                    continue;
                }
                case 2: {
                    array[n] = applyYou;
                    n = 4;
                    s = "";
                    length = 3;
                    array = copy;
                    continue;
                }
                case 3: {
                    array[n] = applyYou;
                    s = "";
                    length = 4;
                    n = 5;
                    array = copy;
                    continue;
                }
                case 4: {
                    array[n] = applyYou;
                    n = 6;
                    array = copy;
                    s = "";
                    length = 5;
                    continue;
                }
                case 5: {
                    array[n] = applyYou;
                    n = 7;
                    s = "";
                    length = 6;
                    array = copy;
                    continue;
                }
                case 6: {
                    array[n] = applyYou;
                    n = 8;
                    s = "";
                    length = 7;
                    array = copy;
                    continue;
                }
                case 7: {
                    array[n] = applyYou;
                    n = 9;
                    s = "";
                    length = 8;
                    array = copy;
                    continue;
                }
                case 8: {
                    array[n] = applyYou;
                    n = 10;
                    s = "";
                    length = 9;
                    array = copy;
                    continue;
                }
                case 9: {
                    array[n] = applyYou;
                    n = 11;
                    s = "";
                    length = 10;
                    array = copy;
                    continue;
                }
                case 10: {
                    array[n] = applyYou;
                    n = 12;
                    s = "";
                    length = 11;
                    array = copy;
                    continue;
                }
                case 11: {
                    array[n] = applyYou;
                    n = 13;
                    s = "";
                    length = 12;
                    array = copy;
                    continue;
                }
                case 12: {
                    array[n] = applyYou;
                    n = 14;
                    s = "";
                    length = 13;
                    array = copy;
                    continue;
                }
                case 13: {
                    array[n] = applyYou;
                    n = 15;
                    s = "";
                    length = 14;
                    array = copy;
                    continue;
                }
                case 14: {
                    array[n] = applyYou;
                    n = 16;
                    s = "";
                    length = 15;
                    array = copy;
                    continue;
                }
                case 15: {
                    array[n] = applyYou;
                    n = 17;
                    s = "";
                    length = 16;
                    array = copy;
                    continue;
                }
                case 16: {
                    array[n] = applyYou;
                    n = 18;
                    s = "";
                    length = 17;
                    array = copy;
                    continue;
                }
                case 17: {
                    array[n] = applyYou;
                    n = 19;
                    s = "";
                    length = 18;
                    array = copy;
                    continue;
                }
                case 18: {
                    array[n] = applyYou;
                    n = 20;
                    s = "";
                    length = 19;
                    array = copy;
                    continue;
                }
                case 19: {
                    array[n] = applyYou;
                    n = 21;
                    s = "";
                    length = 20;
                    array = copy;
                    continue;
                }
                case 20: {
                    array[n] = applyYou;
                    n = 22;
                    s = "";
                    length = 21;
                    array = copy;
                    continue;
                }
                case 21: {
                    array[n] = applyYou;
                    n = 23;
                    s = "";
                    length = 22;
                    array = copy;
                    continue;
                }
                case 22: {
                    array[n] = applyYou;
                    n = 24;
                    s = "";
                    length = 23;
                    array = copy;
                    continue;
                }
                case 23: {
                    array[n] = applyYou;
                    n = 25;
                    s = "";
                    length = 24;
                    array = copy;
                    continue;
                }
                case 24: {
                    array[n] = applyYou;
                    n = 26;
                    s = "";
                    length = 25;
                    array = copy;
                    continue;
                }
                case 25: {
                    array[n] = applyYou;
                    n = 27;
                    s = "";
                    length = 26;
                    array = copy;
                    continue;
                }
                case 26: {
                    array[n] = applyYou;
                    n = 28;
                    s = "";
                    length = 27;
                    array = copy;
                    continue;
                }
                case 27: {
                    array[n] = applyYou;
                    n = 29;
                    s = "";
                    length = 28;
                    array = copy;
                    continue;
                }
                case 28: {
                    array[n] = applyYou;
                    n = 30;
                    s = "";
                    length = 29;
                    array = copy;
                    continue;
                }
                case 29: {
                    array[n] = applyYou;
                    n = 31;
                    s = "";
                    length = 30;
                    array = copy;
                    continue;
                }
                case 30: {
                    array[n] = applyYou;
                    n = 32;
                    s = "";
                    length = 31;
                    array = copy;
                    continue;
                }
                case 31: {
                    array[n] = applyYou;
                    n = 33;
                    s = "";
                    length = 32;
                    array = copy;
                    continue;
                }
                case 32: {
                    array[n] = applyYou;
                    n = 34;
                    s = "";
                    length = 33;
                    array = copy;
                    continue;
                }
                case 33: {
                    array[n] = applyYou;
                    n = 35;
                    s = "";
                    length = 34;
                    array = copy;
                    continue;
                }
                case 34: {
                    array[n] = applyYou;
                    n = 36;
                    s = "";
                    length = 35;
                    array = copy;
                    continue;
                }
                case 35: {
                    array[n] = applyYou;
                    n = 37;
                    s = "";
                    length = 36;
                    array = copy;
                    continue;
                }
                case 36: {
                    array[n] = applyYou;
                    n = 38;
                    s = "";
                    length = 37;
                    array = copy;
                    continue;
                }
                case 37: {
                    array[n] = applyYou;
                    n = 39;
                    s = "";
                    length = 38;
                    array = copy;
                    continue;
                }
                case 38: {
                    array[n] = applyYou;
                    n = 40;
                    s = "";
                    length = 39;
                    array = copy;
                    continue;
                }
                case 39: {
                    array[n] = applyYou;
                    n = 41;
                    s = "";
                    length = 40;
                    array = copy;
                    continue;
                }
                case 40: {
                    array[n] = applyYou;
                    n = 42;
                    s = "";
                    length = 41;
                    array = copy;
                    continue;
                }
                case 41: {
                    array[n] = applyYou;
                    n = 43;
                    s = "";
                    length = 42;
                    array = copy;
                    continue;
                }
                case 42: {
                    array[n] = applyYou;
                    n = 44;
                    s = "";
                    length = 43;
                    array = copy;
                    continue;
                }
                case 43: {
                    array[n] = applyYou;
                    n = 45;
                    s = "";
                    length = 44;
                    array = copy;
                    continue;
                }
                case 44: {
                    array[n] = applyYou;
                    n = 46;
                    s = "";
                    length = 45;
                    array = copy;
                    continue;
                }
                case 45: {
                    array[n] = applyYou;
                    n = 47;
                    s = "";
                    length = 46;
                    array = copy;
                    continue;
                }
                case 46: {
                    array[n] = applyYou;
                    n = 48;
                    s = "";
                    length = 47;
                    array = copy;
                    continue;
                }
                case 47: {
                    array[n] = applyYou;
                    n = 49;
                    s = "";
                    length = 48;
                    array = copy;
                    continue;
                }
                case 48: {
                    array[n] = applyYou;
                    n = 50;
                    s = "";
                    length = 49;
                    array = copy;
                    continue;
                }
                case 49: {
                    array[n] = applyYou;
                    n = 51;
                    s = "";
                    length = 50;
                    array = copy;
                    continue;
                }
                case 50: {
                    array[n] = applyYou;
                    n = 52;
                    s = "";
                    length = 51;
                    array = copy;
                    continue;
                }
                case 51: {
                    array[n] = applyYou;
                    n = 53;
                    s = "";
                    length = 52;
                    array = copy;
                    continue;
                }
                case 52: {
                    array[n] = applyYou;
                    n = 54;
                    s = "";
                    length = 53;
                    array = copy;
                    continue;
                }
                case 53: {
                    array[n] = applyYou;
                    n = 55;
                    s = "";
                    length = 54;
                    array = copy;
                    continue;
                }
                case 54: {
                    array[n] = applyYou;
                    n = 56;
                    s = "";
                    length = 55;
                    array = copy;
                    continue;
                }
                case 55: {
                    array[n] = applyYou;
                    n = 57;
                    s = "";
                    length = 56;
                    array = copy;
                    continue;
                }
                case 56: {
                    array[n] = applyYou;
                    n = 58;
                    s = "";
                    length = 57;
                    array = copy;
                    continue;
                }
                case 57: {
                    array[n] = applyYou;
                    n = 59;
                    s = "";
                    length = 58;
                    array = copy;
                    continue;
                }
                case 58: {
                    array[n] = applyYou;
                    n = 60;
                    s = "";
                    length = 59;
                    array = copy;
                    continue;
                }
                case 59: {
                    array[n] = applyYou;
                    n = 61;
                    s = "";
                    length = 60;
                    array = copy;
                    continue;
                }
                case 60: {
                    array[n] = applyYou;
                    n = 62;
                    s = "";
                    length = 61;
                    array = copy;
                    continue;
                }
                case 61: {
                    array[n] = applyYou;
                    n = 63;
                    s = "";
                    length = 62;
                    array = copy;
                    continue;
                }
                case 62: {
                    array[n] = applyYou;
                    n = 64;
                    s = "";
                    length = 63;
                    array = copy;
                    continue;
                }
                case 63: {
                    array[n] = applyYou;
                    n = 65;
                    s = "";
                    length = 64;
                    array = copy;
                    continue;
                }
                case 64: {
                    array[n] = applyYou;
                    // This runs only after the final slot, 65, has been written, so the static
                    // field never holds a partly filled table.
                    lookupStrings = copy;
                    break;
                }
            }
            // Reached only from case 64. Every other case continues the loop, so this break is the
            // single exit.
            break;
        }
    }

    /**
     * Field initializers run after super() and before this body, so logPrefix and phoneNumber are
     * already set when the log line is built.
     */
    protected VerifyNumberTask(final VerifySms verifySms) {
        super();
        this.verifySms = verifySms;
        Log.i(VerifyNumberTask.lookupStrings[64] + this.logPrefix);
    }

    /**
     * Returns the result the server reports, except that an IOException becomes
     * ERROR_CONNECTIVITY. The array argument is not read here.
     */
    protected VerifyResult performRequest(final String[] array) {
        // The starting value is what gets returned when createRequest throws a non-IO exception
        // before any result is read.
        VerifyResult responseStatus2 = VerifyResult.ERROR_UNSPECIFIED;
        try {
            // Sends the country code and number held by the activity, the phoneNumber field and
            // the pending code. The whole reply is kept in verifyResponse for handleResult.
            this.verifyResponse = VerifyNumber.createRequest(this.verifySms, VerifySms.getCountryCode(this.verifySms), VerifySms.getPhoneNumber(this.verifySms), this.phoneNumber, VerifySms.pendingCode);
            responseStatus2 = this.verifyResponse.owner;
            // YES_WITH_CODE is logged as an error and, when App.debugFlag is 0, returned at once.
            // With any other flag value it continues to the YES check below and is returned there.
            if (responseStatus2 == VerifyResult.YES_WITH_CODE) {
                Log.e(VerifyNumberTask.lookupStrings[3] + this.logPrefix + VerifyNumberTask.lookupStrings[4]);
                if (App.debugFlag == 0) {
                    return responseStatus2;
                }
            }
            // Any result other than YES goes back unchanged. handleResult sorts those results into
            // its error branches.
            if (responseStatus2 != VerifyResult.YES) {
                return responseStatus2;
            }
            // A YES reply with a nonzero status records that status here, on the background
            // thread. handleResult records it again on the UI thread.
            if (this.verifyResponse.status != 0) {
                VerifySms.setRoamingStatus(this.verifyResponse.status);
                return responseStatus2;
            }
        } catch (IOException ex) {
            Log.e(VerifyNumberTask.lookupStrings[5] + this.logPrefix + VerifyNumberTask.lookupStrings[2] + ex.toString());
            return VerifyResult.ERROR_CONNECTIVITY;
        } catch (Exception ex2) {
            Log.logErrorWithCause(VerifyNumberTask.lookupStrings[1] + this.logPrefix + VerifyNumberTask.lookupStrings[0], ex2);
            return responseStatus2;
        }
        return responseStatus2;
    }

    /**
     * Picks one branch per result: OK finishes the verification, YES goes to the retry handling at
     * the end, and each error branch saves a failed state and updates the screen. A result that
     * matches none of these returns without any further change.
     */
    protected void handleResult(final VerifyResult responseStatus2) {
        // Read once, so every "return only when 0" check in this call sees the same value. When
        // the value is nonzero, control falls through into the checks that follow instead of
        // returning.
        final int debugFlag = App.debugFlag;
        // Cleared before any branching, whatever the outcome, so a later task does not send this
        // code again unless something sets it anew.
        VerifySms.pendingCode = "";
        // Success: the reply's name, data, flag and timestamp are all stored before the activity
        // is told it is complete.
        if (responseStatus2 == VerifyResult.OK) {
            Log.i(VerifyNumberTask.lookupStrings[46] + this.logPrefix + VerifyNumberTask.lookupStrings[60]);
            // The name is stored first, and verifyKeyFor then receives the same name together with
            // the reply's data.
            App.storeName(App.instance, this.verifyResponse.name);
            IntegrityGuard.verifyKeyFor(this.verifyResponse.data, this.verifyResponse.name);
            VerifyNumber.persistBoolean(this.verifyResponse.fromMe);
            try {
                // The reply timestamp is multiplied by 1000 before use. For example, 1,700 becomes
                // 1,700,000. A NumberFormatException from this call is logged and does not stop
                // the completion call below.
                ServiceExpiry.applyEvent(EventType.WHATSAPP_INITIATED, 1000L * this.verifyResponse.timestamp);
            }
            catch (NumberFormatException ex) {
                Log.e(VerifyNumberTask.lookupStrings[56] + this.logPrefix + VerifyNumberTask.lookupStrings[44]);
            }
            // This is the last step of the success branch, so every value above is already stored
            // when the activity gets the true flag.
            VerifySms.applyCompletion(this.verifySms, true);
            if (debugFlag == 0) {
                return;
            }
        }
        // For every result except YES, the retry timer is cancelled and the receiver is
        // unregistered. A YES result skips this, so the receiver and timer registered in
        // onPreExecute stay active while the code is awaited.
        if (responseStatus2 != VerifyResult.YES) {
            VerifySms.callCancelRetryTimer(this.verifySms);
            VerifySms.callUnregisterPriorityReceiver(this.verifySms);
            // Most error branches follow the same pattern: set state 3, save the attempt, show a
            // status text from the table, then offer the voice fallback. The order matters because
            // the saved state must already hold 3 when it is written.
            if (responseStatus2 == VerifyResult.ERROR_TEMPORARILY_UNAVAILABLE) {
                Log.w(VerifyNumberTask.lookupStrings[30] + this.logPrefix + VerifyNumberTask.lookupStrings[13]);
                VerifySms.setVerifyState(3);
                VerifySms.callSaveAttemptState(this.verifySms);
                VerifySms.setStatusMessage(this.verifySms, VerifyNumberTask.lookupStrings[9]);
                VerifySms.callShowVoiceFallback(this.verifySms);
                // When the activity is visible and not finishing, the on-screen message is enough
                // and the method returns. Only a paused or finishing activity also gets
                // notifyNotVerified.
                if (!this.verifySms.paused && !this.verifySms.isFinishing()) {
                    return;
                }
                this.verifySms.notifyNotVerified();
                if (debugFlag == 0) {
                    return;
                }
            }
            if (responseStatus2 == VerifyResult.ERROR_UNSPECIFIED) {
                Log.w(VerifyNumberTask.lookupStrings[26] + this.logPrefix + VerifyNumberTask.lookupStrings[33]);
                VerifySms.setVerifyState(3);
                VerifySms.callSaveAttemptState(this.verifySms);
                VerifySms.setStatusMessage(this.verifySms, VerifyNumberTask.lookupStrings[11]);
                VerifySms.callShowVoiceFallback(this.verifySms);
                if (!this.verifySms.paused && !this.verifySms.isFinishing()) {
                    return;
                }
                this.verifySms.notifyNotVerified();
                if (debugFlag == 0) {
                    return;
                }
            }
            if (responseStatus2 == VerifyResult.ERROR_TOO_MANY) {
                Log.w(VerifyNumberTask.lookupStrings[61] + this.logPrefix + VerifyNumberTask.lookupStrings[39]);
                VerifySms.setVerifyState(3);
                VerifySms.callSaveAttemptState(this.verifySms);
                VerifySms.setStatusMessage(this.verifySms, VerifyNumberTask.lookupStrings[21]);
                VerifySms.callShowVoiceFallback(this.verifySms);
                if (!this.verifySms.paused && !this.verifySms.isFinishing()) {
                    return;
                }
                this.verifySms.notifyNotVerified();
                if (debugFlag == 0) {
                    return;
                }
            }
            // Every method has been used up. The voice flag is set, and the reply's url field is
            // read as a number of seconds that gives the end of the ban.
            if (responseStatus2 == VerifyResult.ERROR_TOO_MANY_ALL_METHODS) {
                Log.w(VerifyNumberTask.lookupStrings[14] + this.logPrefix + VerifyNumberTask.lookupStrings[42]);
                VerifySms.setVerifyState(3);
                VerifySms.callSaveAttemptState(this.verifySms);
                VerifySms.setStatusMessage(this.verifySms, VerifyNumberTask.lookupStrings[48]);
                VerifySms.setVoiceFlag(true);
                parseWait: {
                    // When no value is sent, the general dialog 30 is shown in place of the timed
                    // dialog 35.
                    if (this.verifyResponse.url == null) {
                        this.verifySms.showErrorDialog(30);
                        if (debugFlag == 0) {
                            break parseWait;
                        }
                    }
                    try {
                        // The value is scaled to milliseconds: "600" becomes 600,000. That same
                        // stored value is then passed to scheduleAlarm, and the banned flag is set
                        // before dialog 35 is shown.
                        VerifySms.setBannedUntilMillis(this.verifySms, 1000L * Long.parseLong(this.verifyResponse.url));
                        App.instance.scheduleAlarm(VerifySms.getBannedUntilMillis(this.verifySms));
                        VerifySms.setBanned(this.verifySms, true);
                        this.verifySms.showErrorDialog(35);
                    }
                    catch (NumberFormatException ex2) {
                        Log.w(VerifyNumberTask.lookupStrings[18] + this.logPrefix + VerifyNumberTask.lookupStrings[34]);
                        this.verifySms.showErrorDialog(30);
                    }
                }
                if (!this.verifySms.paused && !this.verifySms.isFinishing()) {
                    return;
                }
                this.verifySms.notifyNotVerified();
                if (debugFlag == 0) {
                    return;
                }
            }
            // Nothing is logged here because performRequest already logged the IOException.
            // verifyResponse may be null in this branch and is never read.
            if (responseStatus2 == VerifyResult.ERROR_CONNECTIVITY) {
                VerifySms.setVerifyState(3);
                VerifySms.callSaveAttemptState(this.verifySms);
                VerifySms.setStatusMessage(this.verifySms, VerifyNumberTask.lookupStrings[17]);
                VerifySms.callShowVoiceFallback(this.verifySms);
                if (!this.verifySms.paused && !this.verifySms.isFinishing()) {
                    return;
                }
                this.verifySms.notifyNotVerified();
                if (debugFlag == 0) {
                    return;
                }
            }
            // Unlike the other error branches, this one and the missing-parameter branch also send
            // a table string to App.logToUi.
            if (responseStatus2 == VerifyResult.ERROR_BAD_PARAMETER) {
                Log.e(VerifyNumberTask.lookupStrings[27] + this.logPrefix + VerifyNumberTask.lookupStrings[10]);
                App.logToUi(VerifyNumberTask.lookupStrings[23]);
                VerifySms.setVerifyState(3);
                VerifySms.callSaveAttemptState(this.verifySms);
                VerifySms.setStatusMessage(this.verifySms, VerifyNumberTask.lookupStrings[47]);
                VerifySms.callShowVoiceFallback(this.verifySms);
                if (!this.verifySms.paused && !this.verifySms.isFinishing()) {
                    return;
                }
                this.verifySms.notifyNotVerified();
                if (debugFlag == 0) {
                    return;
                }
            }
            if (responseStatus2 == VerifyResult.ERROR_MISSING_PARAMETER) {
                Log.e(VerifyNumberTask.lookupStrings[43] + this.logPrefix + VerifyNumberTask.lookupStrings[57]);
                App.logToUi(VerifyNumberTask.lookupStrings[55]);
                VerifySms.setVerifyState(3);
                VerifySms.callSaveAttemptState(this.verifySms);
                VerifySms.setStatusMessage(this.verifySms, VerifyNumberTask.lookupStrings[25]);
                VerifySms.callShowVoiceFallback(this.verifySms);
                if (!this.verifySms.paused && !this.verifySms.isFinishing()) {
                    return;
                }
                this.verifySms.notifyNotVerified();
                if (debugFlag == 0) {
                    return;
                }
            }
            // This branch differs from the rest: it sets App.trialExpired, saves state 8, and
            // shows dialog 23 through showDialogOrDefer. It offers no voice fallback and does not
            // check paused or finishing.
            if (responseStatus2 == VerifyResult.ERROR_OLD_VERSION) {
                Log.w(VerifyNumberTask.lookupStrings[31] + this.logPrefix + VerifyNumberTask.lookupStrings[15]);
                App.trialExpired = true;
                VerifySms.setVerifyState(8);
                VerifySms.callSaveAttemptState(this.verifySms);
                this.verifySms.showDialogOrDefer(23);
                if (debugFlag == 0) {
                    return;
                }
            }
            if (responseStatus2 == VerifyResult.ERROR_TOO_RECENT) {
                String s;
                // verifyResponse is null-checked here before its url is logged. When it is null,
                // table slot 58 is logged instead.
                if (this.verifyResponse != null) {
                    s = this.verifyResponse.url;
                }
                else {
                    s = VerifyNumberTask.lookupStrings[58];
                }
                Log.w(VerifyNumberTask.lookupStrings[49] + this.logPrefix + VerifyNumberTask.lookupStrings[38] + s);
                VerifySms.setVerifyState(3);
                VerifySms.callSaveAttemptState(this.verifySms);
                VerifySms.setStatusMessage(this.verifySms, VerifyNumberTask.lookupStrings[40]);
                VerifySms.callShowVoiceFallback(this.verifySms);
                if (!this.verifySms.paused && !this.verifySms.isFinishing()) {
                    return;
                }
                this.verifySms.notifyNotVerified();
                if (debugFlag == 0) {
                    return;
                }
            }
            // Blocked results save state 12 and show the banned screen rather than the voice
            // fallback. The paused and finishing handling is the same as in the other branches.
            if (responseStatus2 == VerifyResult.ERROR_BLOCKED) {
                Log.e(VerifyNumberTask.lookupStrings[6] + this.logPrefix + VerifyNumberTask.lookupStrings[63]);
                VerifySms.setVerifyState(12);
                VerifySms.callSaveAttemptState(this.verifySms);
                VerifySms.setStatusMessage(this.verifySms, VerifyNumberTask.lookupStrings[52]);
                VerifySms.callShowBannedScreen(this.verifySms);
                if (!this.verifySms.paused && !this.verifySms.isFinishing()) {
                    return;
                }
                this.verifySms.notifyNotVerified();
                if (debugFlag == 0) {
                    return;
                }
            }
            if (responseStatus2 == VerifyResult.ERROR_NEXT_METHOD) {
                Log.w(VerifyNumberTask.lookupStrings[22] + this.logPrefix + VerifyNumberTask.lookupStrings[24]);
                VerifySms.setVerifyState(3);
                VerifySms.callSaveAttemptState(this.verifySms);
                VerifySms.setStatusMessage(this.verifySms, VerifyNumberTask.lookupStrings[28]);
                VerifySms.callShowVoiceFallback(this.verifySms);
                if (!this.verifySms.paused && !this.verifySms.isFinishing()) {
                    return;
                }
                this.verifySms.notifyNotVerified();
                if (debugFlag == 0) {
                    return;
                }
            }
            if (responseStatus2 == VerifyResult.ERROR_NO_ROUTES) {
                Log.w(VerifyNumberTask.lookupStrings[20] + this.logPrefix + VerifyNumberTask.lookupStrings[35]);
                VerifySms.setVerifyState(3);
                VerifySms.callSaveAttemptState(this.verifySms);
                VerifySms.setStatusMessage(this.verifySms, VerifyNumberTask.lookupStrings[50]);
                VerifySms.callShowVoiceFallback(this.verifySms);
                if (!this.verifySms.paused && !this.verifySms.isFinishing()) {
                    return;
                }
                this.verifySms.notifyNotVerified();
                if (debugFlag == 0) {
                    return;
                }
            }
            // Works like the all-methods branch, but with dialog 31 in place of 30 and 36 in place
            // of 35, and with the voice fallback shown before the url is read. The url value is
            // again scaled by 1000 into the banned-until time and the alarm.
            if (responseStatus2 == VerifyResult.ERROR_TOO_MANY_GUESSES) {
                Log.w(VerifyNumberTask.lookupStrings[36] + this.logPrefix + VerifyNumberTask.lookupStrings[16]);
                VerifySms.setVerifyState(3);
                VerifySms.callSaveAttemptState(this.verifySms);
                VerifySms.setStatusMessage(this.verifySms, VerifyNumberTask.lookupStrings[19]);
                VerifySms.callShowVoiceFallback(this.verifySms);
                parseWait: {
                    if (this.verifyResponse.url == null) {
                        this.verifySms.showErrorDialog(31);
                        if (debugFlag == 0) {
                            break parseWait;
                        }
                    }
                    try {
                        VerifySms.setBannedUntilMillis(this.verifySms, 1000L * Long.parseLong(this.verifyResponse.url));
                        App.instance.scheduleAlarm(VerifySms.getBannedUntilMillis(this.verifySms));
                        VerifySms.setBanned(this.verifySms, true);
                        this.verifySms.showErrorDialog(36);
                    }
                    catch (NumberFormatException ex3) {
                        Log.w(VerifyNumberTask.lookupStrings[7] + this.logPrefix + VerifyNumberTask.lookupStrings[59]);
                        this.verifySms.showErrorDialog(31);
                    }
                }
                if (!this.verifySms.paused && !this.verifySms.isFinishing()) {
                    return;
                }
                this.verifySms.notifyNotVerified();
                if (debugFlag == 0) {
                    return;
                }
            }
            if (responseStatus2 == VerifyResult.ERROR_PROVIDER_TIMEOUT) {
                Log.e(VerifyNumberTask.lookupStrings[32] + this.logPrefix + VerifyNumberTask.lookupStrings[53]);
                VerifySms.setVerifyState(3);
                VerifySms.callSaveAttemptState(this.verifySms);
                VerifySms.setStatusMessage(this.verifySms, VerifyNumberTask.lookupStrings[62]);
                VerifySms.callShowVoiceFallback(this.verifySms);
                if (!this.verifySms.paused && !this.verifySms.isFinishing()) {
                    return;
                }
                this.verifySms.notifyNotVerified();
                if (debugFlag == 0) {
                    return;
                }
            }
            if (responseStatus2 == VerifyResult.ERROR_PROVIDER_UNROUTABLE) {
                Log.e(VerifyNumberTask.lookupStrings[45] + this.logPrefix + VerifyNumberTask.lookupStrings[12]);
                VerifySms.setVerifyState(3);
                VerifySms.callSaveAttemptState(this.verifySms);
                VerifySms.setStatusMessage(this.verifySms, VerifyNumberTask.lookupStrings[54]);
                VerifySms.callShowVoiceFallback(this.verifySms);
                if (!this.verifySms.paused && !this.verifySms.isFinishing()) {
                    return;
                }
                this.verifySms.notifyNotVerified();
                if (debugFlag == 0) {
                    return;
                }
            }
            if (responseStatus2 == VerifyResult.ERROR_BAD_TOKEN) {
                Log.e(VerifyNumberTask.lookupStrings[37] + this.logPrefix + VerifyNumberTask.lookupStrings[29]);
                VerifySms.setVerifyState(3);
                VerifySms.callSaveAttemptState(this.verifySms);
                VerifySms.setStatusMessage(this.verifySms, VerifyNumberTask.lookupStrings[41]);
                VerifySms.callShowVoiceFallback(this.verifySms);
                if (!this.verifySms.paused && !this.verifySms.isFinishing()) {
                    return;
                }
                this.verifySms.notifyNotVerified();
                if (debugFlag == 0) {
                    return;
                }
            }
            else {
                return;
            }
        }
        // Only YES reaches this point with debugFlag 0. A zero status does nothing at all. A
        // nonzero status is recorded in both VerifySms and App storage.
        if (this.verifyResponse.status != 0) {
            VerifySms.setRoamingStatus(this.verifyResponse.status);
            App.storeCount(App.instance, this.verifyResponse.status);
            if (this.verifyResponse.url != null) {
                try {
                    // The url field here carries a retry interval in seconds. Only positive values
                    // change the retry timing.
                    final int int1 = Integer.parseInt(this.verifyResponse.url);
                    if (int1 > 0) {
                        VerifySms.applyRetryCount(this.verifySms, int1);
                        final long timeoutMillis = VerifySms.getTimeoutMillis();
                        final long n = 1000L * int1;
                        // The wait is shortened but never lengthened. With a 30,000 ms timeout,
                        // "20" gives 20,000, which is smaller, so the timer is cancelled, both the
                        // wait and the timeout become 20,000, and the flow restarts. "60" gives
                        // 60,000, and min returns 30,000, which is not smaller, so nothing is
                        // restarted.
                        final long min = Math.min(timeoutMillis, n);
                        if (min < VerifySms.getTimeoutMillis()) {
                            VerifySms.callCancelRetryTimer(this.verifySms);
                            VerifySms.setWaitMillis(this.verifySms, min);
                            VerifySms.setTimeoutMillis(VerifySms.getWaitMillis(this.verifySms));
                            VerifySms.callStartVerificationFlow(this.verifySms);
                        }
                        // After a positive interval the saved code is kept. Only a value of zero
                        // or less falls through to clear it.
                        if (debugFlag == 0) {
                            return;
                        }
                    }
                    VerifySms.callClearSavedCode(this.verifySms);
                }
                catch (NumberFormatException ex5) {
                    Log.e(VerifyNumberTask.lookupStrings[51] + this.logPrefix + VerifyNumberTask.lookupStrings[8] + this.verifyResponse.url);
                    VerifySms.callClearSavedCode(this.verifySms);
                }
                if (debugFlag == 0) {
                    return;
                }
            }
            // Reached when the status is nonzero but no url was sent. The saved code is cleared
            // and the timing is left as it was.
            VerifySms.callClearSavedCode(this.verifySms);
        }
    }

    @Override
    protected Object doInBackground(final Object[] array) {
        return this.performRequest((String[])array);
    }

    @Override
    protected void onPostExecute(final Object o) {
        this.handleResult((VerifyResult)o);
    }

    @Override
    protected void onPreExecute() {
        VerifySms.setVerifyState(2);
        VerifySms.callSaveAttemptState(this.verifySms);
        VerifySms.callStartVerificationFlow(this.verifySms);
        VerifySms.callRegisterPriorityReceiver(this.verifySms);
        App.instance.cancelAlarm();
    }
}
