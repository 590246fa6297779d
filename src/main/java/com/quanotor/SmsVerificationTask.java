/*
 * Runs one registration verification request off the UI thread and turns the server's answer into
 * updates on a VerifySms screen. onPreExecute shows dialog 25. doInBackground hands its arguments
 * to runVerification, which calls VerifyNumber.createRequest and keeps the reply in the response
 * field. onPostExecute passes the resulting VerifyResult to handleResult, which removes that
 * dialog and branches on the result. The response field is the state shared between the background
 * step and the UI step, and every log line and status text is picked from the static strings table
 * by index.
 */
package com.quanotor;

import android.os.AsyncTask;

import com.lanvedor.util.DateFormatter;
import com.lanvedor.util.Log;

import java.io.IOException;

import jo.yousef.whatsapp.yo;

/**
 * Uses the raw AsyncTask type, so parameters and result arrive as Object and each override casts
 * them to the real types.
 */
public class SmsVerificationTask extends AsyncTask
{
  /**
   * Filled once by the static block with 76 entries; the indices read in this class run from 0 to
   * 75.
   */
  private static final String[] strings;
  final VerifySms verifySms;
  MediaPayload lastError = new MediaPayload(ErrorCause.ERROR_UNSPECIFIED);
  /**
   * Inserted between the two table strings of each log message; it starts empty and nothing in
   * this class changes it.
   */
  String logContext = "";
  /**
   * Reply from createRequest, set in the background step and read on the UI thread by
   * handleResult; it stays null if createRequest threw.
   */
  MessageInfo response;
  /**
   * Instance initializers run after the class's static block, so the table is already filled when
   * entry 7 is read; the value is sent as the code argument of createRequest.
   */
  String code = strings[7];

  /**
   * Builds the table before any instance exists; each of the 76 slots gets yo.ApplyYou applied to
   * decode's output.
   */
  static
  {
    String[] arrayOfString = new String[76];
    for (int index = 0; index < arrayOfString.length; index++)
      arrayOfString[index] = yo.ApplyYou(decode(""));
    strings = arrayOfString;
  }

  // XORs each character with a repeating five-value key
  private static String decode(String paramString)
  {
    char[] arrayOfChar = paramString.toCharArray();
    for (int pos = 0; pos < arrayOfChar.length; pos++)
    {
      int key;
      // The key cycles by position: positions 0 and 5 use 70, positions 1 and 6 use 57, and
      // position 7 gives 7 % 5 = 2, so key 125.
      switch (pos % 5)
      {
      case 0:
        key = 70;
        break;
      case 1:
        key = 57;
        break;
      case 2:
        key = 125;
        break;
      case 3:
        key = 83;
        break;
      default:
        key = 17;
        break;
      }
      // XOR with the same key undoes itself, so running decode twice on a string gives back the
      // original characters.
      arrayOfChar[pos] = (char) (key ^ arrayOfChar[pos]);
    }
    // intern() returns the pooled String for that content, so equal results share one object.
    return new String(arrayOfChar).intern();
  }

  /**
   * Keeps the screen whose static helpers and dialogs every later step works on.
   */
  protected SmsVerificationTask(VerifySms paramVerifySms)
  {
    this.verifySms = paramVerifySms;
  }

  protected VerifyResult runVerification(String[] paramArrayOfString)
  {
    // Starts as ERROR_UNSPECIFIED so that a failure before the reply yields a result reports that
    // value.
    VerifyResult localVerifyResult = VerifyResult.ERROR_UNSPECIFIED;
    try
    {
      this.response = VerifyNumber.createRequest(this.verifySms, VerifySms.getCountryCode(this.verifySms), VerifySms.getPhoneNumber(this.verifySms), this.code, VerifyNumber.phoneNumber);
      // The server's verdict is carried in the reply's owner field and becomes this method's
      // return value.
      localVerifyResult = this.response.owner;
      // YES_WITH_CODE is logged and returned at once, skipping the code-length update.
      if (localVerifyResult == VerifyResult.YES_WITH_CODE)
      {
        Log.e(strings[2] + this.logContext + strings[5]);
        return localVerifyResult;
      }
      // Every result other than YES is returned unchanged; only YES goes on.
      if (localVerifyResult != VerifyResult.YES)
        return localVerifyResult;
      // A non-zero status carries the expected code length, e.g. status 6 calls setCodeLength(6);
      // zero leaves the current length alone.
      if (this.response.status != 0)
        VerifySms.setCodeLength(this.response.status);
    }
    catch (IOException localIOException)
    {
      String message = localIOException.toString();
      Log.e(strings[3] + this.logContext + strings[4] + message);
      // Only an IOException whose text contains table entry 0 counts as unspecified; every other
      // I/O failure is reported as a connectivity problem.
      if ((message == null) || (!message.contains(strings[0])))
      {
        localVerifyResult = VerifyResult.ERROR_CONNECTIVITY;
        return localVerifyResult;
      }
      return VerifyResult.ERROR_UNSPECIFIED;
    }
    catch (Exception localException)
    {
      // Any other exception is logged and the held result is returned: ERROR_UNSPECIFIED if no
      // reply result was read, or YES if setCodeLength threw after a YES reply.
      Log.logErrorWithCause(strings[6] + this.logContext + strings[1], localException);
    }
    return localVerifyResult;
  }

  /**
   * Runs on the UI thread with runVerification's result; results with no branch, such as
   * YES_WITH_CODE, only get the common steps before and after the chain.
   */
  protected void handleResult(VerifyResult paramVerifyResult)
  {
    // Clears the shared phone number that runVerification passed to createRequest, then removes
    // dialog 25 that onPreExecute showed.
    VerifyNumber.phoneNumber = "";
    this.verifySms.removeDialog(25);
    if (paramVerifyResult == VerifyResult.OK)
    {
      Log.i(strings[16] + this.logContext + strings[27]);
      App.storeName(App.instance, this.response.name);
      IntegrityGuard.verifyKeyFor(this.response.data, this.response.name);
      VerifyNumber.persistBoolean(this.response.fromMe);
      try
      {
        // The reply timestamp is in seconds and is scaled to milliseconds, e.g. 90 becomes 90000;
        // a NumberFormatException from applyEvent is logged and the success path still completes.
        ServiceExpiry.applyEvent(EventType.WHATSAPP_INITIATED, 1000L * this.response.timestamp);
      }
      catch (NumberFormatException localNumberFormatException2)
      {
        Log.e(strings[14] + this.logContext + strings[43]);
      }
      VerifySms.applyCompletion(this.verifySms, true);
    }
    else if (paramVerifyResult == VerifyResult.YES)
    {
      // Same non-zero-status rule as runVerification, but here the length is also saved as an int
      // preference; state 10 is then saved with the attempt.
      if (this.response.status != 0)
      {
        VerifySms.setCodeLength(this.response.status);
        App.saveIntPreference(App.instance, this.response.status);
      }
      VerifySms.setVerifyState(10);
      VerifySms.callSaveAttemptState(this.verifySms);
    }
    else if (paramVerifyResult == VerifyResult.ERROR_TEMPORARILY_UNAVAILABLE)
    {
      Log.w(strings[53] + this.logContext + strings[68]);
      VerifySms.setStatusMessage(this.verifySms, strings[64]);
      // Here the reply's url field holds a wait in seconds: null shows the message without a time;
      // "3600" becomes 3600000 ms, which schedules an alarm, fills the duration into the message
      // and starts the call timer; non-numeric text falls back to the plain message.
      if (this.response.url == null)
      {
        this.verifySms.showMessageOrDefer(this.verifySms.getString(R.string.register_temporarily_unavailable));
      }
      else
      {
        try
        {
          long l2 = 1000L * Long.parseLong(this.response.url);
          App.instance.scheduleAlarm(l2);
          this.verifySms.showMessageOrDefer(this.verifySms.getString(R.string.register_temporarily_unavailable_with_time, DateFormatter.getDurationText(this.verifySms, l2)));
          VerifySms.callStartCallTimer(this.verifySms, l2);
        }
        catch (NumberFormatException localNumberFormatException9)
        {
          Log.w(strings[39] + this.logContext + strings[18]);
          this.verifySms.showMessageOrDefer(this.verifySms.getString(R.string.register_temporarily_unavailable));
        }
      }
    }
    else if (paramVerifyResult == VerifyResult.ERROR_UNSPECIFIED)
    {
      Log.w(strings[17] + this.logContext + strings[25]);
      VerifySms.setStatusMessage(this.verifySms, strings[30]);
      // Does not read response, which is null when this result came from a failed request.
      this.verifySms.showErrorDialog(109);
    }
    else if (paramVerifyResult == VerifyResult.ERROR_TOO_MANY)
    {
      Log.w(strings[40] + this.logContext + strings[73]);
      VerifySms.setStatusMessage(this.verifySms, strings[31]);
      // Sets the voice flag, then stores the deadline on the screen and reads it back for the
      // alarm, message and timer, so all three use the same millisecond value.
      VerifySms.setVoiceFlag(true);
      if (this.response.url == null)
      {
        this.verifySms.showErrorDialog(29);
      }
      else
      {
        try
        {
          VerifySms.setBannedUntilMillis(this.verifySms, 1000L * Long.parseLong(this.response.url));
          App.instance.scheduleAlarm(VerifySms.getBannedUntilMillis(this.verifySms));
          this.verifySms.showMessageOrDefer(this.verifySms.getString(R.string.register_voice_input_error_maximum_with_time, DateFormatter.getDurationText(this.verifySms, VerifySms.getBannedUntilMillis(this.verifySms))));
          VerifySms.callStartCallTimer(this.verifySms, VerifySms.getBannedUntilMillis(this.verifySms));
        }
        catch (NumberFormatException localNumberFormatException5)
        {
          Log.w(strings[12] + this.logContext + strings[57]);
          this.verifySms.showErrorDialog(29);
        }
      }
    }
    else if (paramVerifyResult == VerifyResult.ERROR_TOO_MANY_ALL_METHODS)
    {
      Log.w(strings[24] + this.logContext + strings[69]);
      VerifySms.setStatusMessage(this.verifySms, strings[74]);
      // Same flow as ERROR_TOO_MANY, but with dialog 30 when no time is known and dialog 35 when
      // one is.
      VerifySms.setVoiceFlag(true);
      if (this.response.url == null)
      {
        this.verifySms.showErrorDialog(30);
      }
      else
      {
        try
        {
          VerifySms.setBannedUntilMillis(this.verifySms, 1000L * Long.parseLong(this.response.url));
          App.instance.scheduleAlarm(VerifySms.getBannedUntilMillis(this.verifySms));
          this.verifySms.showErrorDialog(35);
          VerifySms.callStartCallTimer(this.verifySms, VerifySms.getBannedUntilMillis(this.verifySms));
        }
        catch (NumberFormatException localNumberFormatException2)
        {
          Log.w(strings[10] + this.logContext + strings[49]);
          this.verifySms.showErrorDialog(30);
        }
      }
    }
    else if (paramVerifyResult == VerifyResult.ERROR_CONNECTIVITY)
    {
      // Reads nothing from response, so it works when the IOException path left that field null.
      this.verifySms.showMessageOrDefer(this.verifySms.getString(R.string.register_check_connectivity, this.verifySms.getString(R.string.connectivity_self_help_instructions)));
    }
    else if (paramVerifyResult == VerifyResult.ERROR_BAD_PARAMETER)
    {
      Log.e(strings[72] + this.logContext + strings[28]);
      App.logToUi(strings[32]);
      VerifySms.setStatusMessage(this.verifySms, strings[71]);
      this.verifySms.showErrorDialog(27);
    }
    else if (paramVerifyResult == VerifyResult.ERROR_MISSING_PARAMETER)
    {
      // Differs from the bad-parameter branch only in its table entries and dialog 28 instead of
      // 27.
      Log.e(strings[45] + this.logContext + strings[51]);
      App.logToUi(strings[41]);
      VerifySms.setStatusMessage(this.verifySms, strings[63]);
      this.verifySms.showErrorDialog(28);
    }
    else if (paramVerifyResult == VerifyResult.ERROR_OLD_VERSION)
    {
      Log.w(strings[37] + this.logContext + strings[59]);
      VerifySms.setStatusMessage(this.verifySms, strings[11]);
      this.verifySms.showDialogOrDefer(23);
    }
    else if (paramVerifyResult == VerifyResult.ERROR_TOO_RECENT)
    {
      // String concatenation prints a null url as "null", so this log line cannot throw before the
      // null check below.
      Log.w(strings[26] + this.logContext + strings[54] + this.response.url);
      VerifySms.setStatusMessage(this.verifySms, strings[50]);
      if (this.response.url == null)
      {
        this.verifySms.showMessageOrDefer(this.verifySms.getString(R.string.register_try_is_too_recent_unspecified));
      }
      else
      {
        try
        {
          long l1 = 1000L * Long.parseLong(this.response.url);
          App.instance.scheduleAlarm(l1);
          this.verifySms.showMessageOrDefer(this.verifySms.getString(R.string.register_try_is_too_recent, DateFormatter.getDurationText(this.verifySms, l1)));
          VerifySms.callStartCallTimer(this.verifySms, l1);
        }
        catch (NumberFormatException localNumberFormatException13)
        {
          Log.w(strings[35] + this.logContext + strings[46]);
          this.verifySms.showMessageOrDefer(this.verifySms.getString(R.string.register_try_is_too_recent_unspecified));
        }
      }
    }
    else if (paramVerifyResult == VerifyResult.ERROR_BLOCKED)
    {
      Log.e(strings[44] + this.logContext + strings[9]);
      // State 12 is saved with the attempt before the banned screen shows; the call button is
      // updated here and once more after the chain.
      VerifySms.setVerifyState(12);
      VerifySms.callSaveAttemptState(this.verifySms);
      VerifySms.setStatusMessage(this.verifySms, strings[61]);
      VerifySms.callShowBannedScreen(this.verifySms);
      VerifySms.callUpdateCallButton(this.verifySms);
    }
    else if (paramVerifyResult == VerifyResult.ERROR_NEXT_METHOD)
    {
      Log.w(strings[15] + this.logContext + strings[70]);
      VerifySms.setStatusMessage(this.verifySms, strings[47]);
      // Handled like ERROR_UNSPECIFIED, with the same dialog 109.
      this.verifySms.showErrorDialog(109);
    }
    else if (paramVerifyResult == VerifyResult.ERROR_TOO_MANY_GUESSES)
    {
      Log.w(strings[75] + this.logContext + strings[65]);
      VerifySms.setStatusMessage(this.verifySms, strings[20]);
      // Follows the url-in-seconds rule with dialogs: 31 without a time, 36 with one, storing the
      // deadline as ERROR_TOO_MANY does.
      if (this.response.url == null)
      {
        this.verifySms.showErrorDialog(31);
      }
      else
      {
        try
        {
          VerifySms.setBannedUntilMillis(this.verifySms, 1000L * Long.parseLong(this.response.url));
          App.instance.scheduleAlarm(VerifySms.getBannedUntilMillis(this.verifySms));
          this.verifySms.showErrorDialog(36);
          VerifySms.callStartCallTimer(this.verifySms, VerifySms.getBannedUntilMillis(this.verifySms));
        }
        catch (NumberFormatException localNumberFormatException12)
        {
          Log.w(strings[38] + this.logContext + strings[33]);
          this.verifySms.showErrorDialog(31);
        }
      }
    }
    else if (paramVerifyResult == VerifyResult.ERROR_PROVIDER_TIMEOUT)
    {
      Log.e(strings[13] + this.logContext + strings[22]);
      VerifySms.setStatusMessage(this.verifySms, strings[66]);
      if (this.response.url == null)
      {
        this.verifySms.showMessageOrDefer(this.verifySms.getString(R.string.register_voice_provider_timeout_unspecified));
      }
      else
      {
        try
        {
          long l4 = 1000L * Long.parseLong(this.response.url);
          App.instance.scheduleAlarm(l4);
          this.verifySms.showMessageOrDefer(this.verifySms.getString(R.string.register_voice_provider_timeout, DateFormatter.getDurationText(this.verifySms, l4)));
          VerifySms.callStartCallTimer(this.verifySms, l4);
        }
        catch (NumberFormatException localNumberFormatException1)
        {
          Log.w(strings[48] + this.logContext + strings[19]);
          this.verifySms.showMessageOrDefer(this.verifySms.getString(R.string.register_voice_provider_timeout_unspecified));
        }
      }
    }
    else if (paramVerifyResult == VerifyResult.ERROR_PROVIDER_UNROUTABLE)
    {
      Log.e(strings[34] + this.logContext + strings[23]);
      VerifySms.setStatusMessage(this.verifySms, strings[55]);
      if (this.response.url == null)
      {
        this.verifySms.showMessageOrDefer(this.verifySms.getString(R.string.register_voice_provider_unroutable_unspecified));
      }
      else
      {
        try
        {
          long l3 = 1000L * Long.parseLong(this.response.url);
          App.instance.scheduleAlarm(l3);
          this.verifySms.showMessageOrDefer(this.verifySms.getString(R.string.register_voice_provider_unroutable, DateFormatter.getDurationText(this.verifySms, l3)));
          VerifySms.callStartCallTimer(this.verifySms, l3);
        }
        catch (NumberFormatException localNumberFormatException2)
        {
          Log.w(strings[52] + this.logContext + strings[60]);
          this.verifySms.showMessageOrDefer(this.verifySms.getString(R.string.register_voice_provider_unroutable_unspecified));
        }
      }
    }
    else if (paramVerifyResult == VerifyResult.ERROR_NO_ROUTES)
    {
      Log.w(strings[62] + this.logContext + strings[56]);
      VerifySms.setStatusMessage(this.verifySms, strings[42]);
      // Reuses the unroutable messages of the previous branch for both the timed and untimed
      // cases.
      if (this.response.url == null)
      {
        this.verifySms.showMessageOrDefer(this.verifySms.getString(R.string.register_voice_provider_unroutable_unspecified));
      }
      else
      {
        try
        {
          long l2 = 1000L * Long.parseLong(this.response.url);
          App.instance.scheduleAlarm(l2);
          this.verifySms.showMessageOrDefer(this.verifySms.getString(R.string.register_voice_provider_unroutable, DateFormatter.getDurationText(this.verifySms, l2)));
          VerifySms.callStartCallTimer(this.verifySms, l2);
        }
        catch (NumberFormatException localNumberFormatException11)
        {
          Log.w(strings[36] + this.logContext + strings[8]);
          this.verifySms.showMessageOrDefer(this.verifySms.getString(R.string.register_voice_provider_unroutable_unspecified));
        }
      }
    }
    else if (paramVerifyResult == VerifyResult.ERROR_BAD_TOKEN)
    {
      Log.e(strings[67] + this.logContext + strings[29]);
      VerifySms.setStatusMessage(this.verifySms, strings[21]);
      // Channel 2 picks the app store upgrade text, 0 the market text, and any other value the
      // website text filled with table entry 58; the choice is embedded in the bad-token message.
      String str3 = App.releaseChannel == 2
          ? this.verifySms.getString(R.string.register_should_upgrade_amazon_app_store)
          : App.releaseChannel == 0
          ? this.verifySms.getString(R.string.register_should_upgrade_market)
          : this.verifySms.getString(R.string.register_should_upgrade_website, strings[58]);
      this.verifySms.showMessageOrDefer(this.verifySms.getString(R.string.register_bad_token, str3));
    }
    // Runs for every result, including ones with no branch.
    VerifySms.callUpdateCallButton(this.verifySms);
  }

  @Override
  protected Object doInBackground(Object[] paramArrayOfObject)
  {
    // The cast succeeds only if the array given to execute is really a String[]; an Object[] that
    // merely holds strings throws ClassCastException.
    return runVerification((String[])paramArrayOfObject);
  }

  @Override
  protected void onPostExecute(Object paramObject)
  {
    // Always receives a VerifyResult, since doInBackground returns runVerification's value.
    handleResult((VerifyResult)paramObject);
  }

  @Override
  protected void onPreExecute()
  {
    try
    {
      // Dialog 25 is skipped while the screen is finishing; handleResult removes the same id.
      if (!this.verifySms.isFinishing())
        this.verifySms.showDialog(25);
      return;
    }
    catch (NumberFormatException localNumberFormatException)
    {
      throw localNumberFormatException;
    }
  }
}
