/*
 * Runs one phone-number verification request off the UI thread and turns its outcome into updates
 * on the VerifySms screen. doInBackground hands the String arguments to performVerification, which
 * reads a stored code from shared preferences, calls RegistrationApi.requestCode, stores parts of
 * the reply and returns its ErrorCause. onPostExecute passes that cause to handleResult on the
 * main thread. There, success completes the activity, some failures post a delayed handler message
 * carrying the saved code, and the rest record a verify state and finish. The reply is kept in the
 * result field so the success branch can read it, and every log and status text comes from a
 * static string table built when the class loads.
 */
package com.quanotor;

import android.os.AsyncTask;
import android.os.Message;

import com.lanvedor.util.Log;

import java.io.IOException;

/**
 * Raw AsyncTask: parameters, progress and result are all Object, so doInBackground and
 * onPostExecute cast to String[] and ErrorCause themselves.
 */
public class VerifySmsTask extends AsyncTask {

    /**
     * The VerifySms activity whose static helpers and handler every branch below works through;
     * set once in the constructor.
     */
    final VerifySms verifySms;
    /**
     * Last reply from RegistrationApi.requestCode, written on the background thread and read by
     * handleResult on success; it stays set even when a later step in performVerification throws.
     */
    MediaPayload result;

    protected VerifySmsTask(final VerifySms activity)
    {
        super();
        verifySms = activity;
    }

    /**
     * Maps the second task argument to a VerificationSource: a match with strings[29] gives
     * TAPPED_LINK, a match with strings[28] gives RETRIED, and any other value falls to
     * AUTO_DETECTED.
     */
    private VerificationSource parseVerificationMethod(String methodValue)
    {
        if(strings[29].equals(methodValue))
            return VerificationSource.TAPPED_LINK;
        if(strings[28].equals(methodValue))
            return VerificationSource.RETRIED;
        else
            return VerificationSource.AUTO_DETECTED;
    }

    /**
     * Shared end of several unsuccessful paths: records state 3, saves it and offers the voice
     * fallback; notifyNotVerified is called only when the activity is paused or finishing.
     */
    private void finishVerification()
    {
        VerifySms.setVerifyState(3);
        VerifySms.callSaveAttemptState(verifySms);
        VerifySms.callShowVoiceFallback(verifySms);
        
        if(verifySms.paused || verifySms.isFinishing())
        	verifySms.notifyNotVerified();
    }

    /**
     * Posts handler message 1 carrying the saved code after the activity's next backoff delay;
     * sendMessageDelayed takes milliseconds, so a delay of 5000 posts it five seconds later.
     */
    private void sendDelayedMessage(String savedCode)
    {
        int delay = VerifySms.callNextBackoffDelay(verifySms);
        Log.i(strings[27] + delay);
        Message m = VerifySms.getHandler(verifySms).obtainMessage(1, savedCode);
        VerifySms.getHandler(verifySms).sendMessageDelayed(m, delay);
    }

    /**
     * Runs on the background thread. args[0] is logged and passed to requestCode, and args[1] goes
     * through parseVerificationMethod. args[0] is read outside the try, so an empty array throws
     * out of doInBackground, while a missing args[1] is caught below and yields ERROR_UNSPECIFIED.
     */
    protected ErrorCause performVerification(String args[])
    {
        Log.i(strings[22] + args[0]);
        // Value returned when a non-IO exception is caught below.
        ErrorCause errorCause = ErrorCause.ERROR_UNSPECIFIED;
        // Saved code read from private shared preferences; it is null when nothing is stored and
        // is passed to requestCode as is.
        String savedCode = App.instance.getSharedPreferences(strings[23], 0).getString(strings[24], null);
        try
        {
            result = RegistrationApi.requestCode(VerifySms.getCountryCode(verifySms), VerifySms.getPhoneNumber(verifySms), args[0], parseVerificationMethod(args[1]), savedCode);
            // StatusSwitchMap.mapping turns the enum ordinal into switch labels; only outcomes
            // mapped to 1 or 2 store filePath, while mimeType is stored for every reply that gets
            // this far.
            switch(StatusSwitchMap.mapping[result.message.ordinal()])
            {
                case 1:
                case 2:
                    App.storeString(App.instance, result.filePath);
                    break;
            }
            App.storeName(App.instance, result.mimeType);
            return(result.message);
        }
        catch(IOException e)
        {
            // Network failures return ERROR_CONNECTIVITY, which handleResult treats separately
            // from other errors.
            Log.e(strings[26] + e.toString());
            return(ErrorCause.ERROR_CONNECTIVITY);
        }
        catch(Exception e1)
        {
            // Any other exception is logged and ERROR_UNSPECIFIED is returned. This includes a
            // null reply or null message, because either throws when dereferenced above.
            Log.e(strings[25] + e1.toString());
        }
		return errorCause;
    }

    /**
     * Runs on the main thread with the outcome from performVerification. Each early return is
     * taken only when App.debugFlag is zero. With any other value, control keeps going into the
     * later checks and the shared steps at the end, so a YES result would then also reach the
     * timer cancel and finishVerification.
     */
    protected void handleResult(ErrorCause result)
    {
        int debug = App.debugFlag;
        
        if(result == ErrorCause.YES)
        {
            Log.i(strings[1]);
            // Reads the reply kept in the field; this.result is needed because the parameter
            // shadows it.
            IntegrityGuard.verifyKeyFor(this.result.rawData, this.result.mimeType);
			VerifyNumber.persistBoolean(this.result.encrypted);
            // createdTime is multiplied by 1000 as a long, so 5 becomes 5000 before applyEvent; a
            // NumberFormatException from this call is only logged and the completion steps still
            // run.
            try { ServiceExpiry.applyEvent(EventType.WHATSAPP_INITIATED, this.result.createdTime * 1000L); }
            catch(NumberFormatException e) { Log.e(strings[19]); }
            
            VerifySms.callCancelRetryTimer(verifySms);
            VerifySms.callClearState(verifySms);
            // Completion is reported with true only on this path.
            VerifySms.applyCompletion(verifySms, true);
            
            if(debug == 0) return; 
        }
        // A mismatch posts no delayed message: state 3 is saved, the timer and state are cleared,
        // and the retry delay is set to 34.
        if (result == ErrorCause.FAIL_MISMATCH)
        {
            Log.i(strings[13]);
            VerifySms.setStatusMessage(verifySms, strings[12]);
            VerifySms.setVerifyState(3);
            VerifySms.callSaveAttemptState(verifySms);
            VerifySms.callCancelRetryTimer(verifySms);
            VerifySms.callClearState(verifySms);
            verifySms.setRetryDelay(34);
            
            if(debug == 0) return; 
        }
        // Saved code taken from the activity, separate from the shared-preferences read in
        // performVerification; the next three branches use it to choose between posting a delayed
        // message and stopping.
        String savedCode = VerifySms.getSavedCodeFor(verifySms);
        if (result == ErrorCause.ERROR_CONNECTIVITY)
        {
            Log.w(strings[9]);
            // Without a saved code no message is posted; state 4 and retry delay 21 are recorded
            // instead.
            if (savedCode == null)
            {
                Log.e(strings[0]);
                VerifySms.callCancelRetryTimer(verifySms);
                VerifySms.setVerifyState(4);
                VerifySms.callSaveAttemptState(verifySms);
                verifySms.setRetryDelay(21);
                
                if(debug == 0) return; 
            }
            // With a code present, handler message 1 is posted after the backoff delay.
            sendDelayedMessage(savedCode);
            
            if(debug == 0) return; 
        }
        // Too-fast and temporarily-unavailable outcomes share one pattern: set a status text, then
        // call finishVerification when no code is saved, or post the delayed message when one is.
        if (result == ErrorCause.FAIL_GUESSED_TOO_FAST)
        {
            Log.e(strings[3]);
            VerifySms.setStatusMessage(verifySms, strings[5]);
            if (savedCode == null)
            {
                Log.e(strings[14]);
                finishVerification();
                
                if(debug == 0) return; 
            }
            sendDelayedMessage(savedCode);
            
            if(debug == 0) return; 
        }
        if (result == ErrorCause.FAIL_TEMPORARILY_UNAVAILABLE)
        {
            Log.e(strings[7]);
            VerifySms.setStatusMessage(verifySms, strings[6]);
            if (savedCode == null)
            {
                Log.e(strings[10]);
                finishVerification();
                
                if(debug == 0) return; 
            }
            sendDelayedMessage(savedCode);
            
            if(debug == 0) return; 
        }
        
        // Every outcome that reaches here, such as FAIL_MISSING or FAIL_BLOCKED, first cancels the
        // retry timer and clears state before its status text is set.
        VerifySms.callCancelRetryTimer(verifySms);
        VerifySms.callClearState(verifySms);
        
        // each handled failure skips the remaining failure checks
        failures:
        {
            if (result == ErrorCause.FAIL_MISSING)
            {
                Log.e(strings[11]);
                VerifySms.setStatusMessage(verifySms, strings[4]);
                
                if(debug == 0) break failures; 
            }
            if (result == ErrorCause.FAIL_TOO_MANY_GUESSES)
            {
                Log.e(strings[21]);
                VerifySms.setStatusMessage(verifySms, strings[16]);
                
                if(debug == 0) break failures; 
            }
            if (result == ErrorCause.ERROR_UNSPECIFIED)
            {
                Log.e(strings[15]);
                VerifySms.setStatusMessage(verifySms, strings[17]);
                
                if(debug == 0) break failures; 
            }
            
            if (result == ErrorCause.FAIL_STALE)
            {
                Log.e(strings[2]);
                VerifySms.setStatusMessage(verifySms, strings[20]);
            }
        }
        
        // Blocked numbers get state 12 and the banned screen, and they never call
        // finishVerification. As in finishVerification, notifyNotVerified runs only when the
        // activity is paused or finishing.
        if (result == ErrorCause.FAIL_BLOCKED)
        {
            Log.e(strings[18]);
            VerifySms.setVerifyState(12);
            VerifySms.callSaveAttemptState(verifySms);
            VerifySms.setStatusMessage(verifySms, strings[8]);
            VerifySms.callShowBannedScreen(verifySms);
            
            if(!verifySms.paused && !verifySms.isFinishing())
            	return;
            verifySms.notifyNotVerified();
            if(debug == 0) return;
        }
        
        // Reached by FAIL_MISSING, FAIL_TOO_MANY_GUESSES, ERROR_UNSPECIFIED, FAIL_STALE and any
        // cause not tested above, all of which end in state 3.
        finishVerification();
    }

    @Override
    protected Object doInBackground(Object[] args)
    {
        // The cast holds only when the task is executed with an actual String[]; an Object[] built
        // from separate arguments would throw ClassCastException.
        return performVerification((String[])args);
    }

    @Override
    protected void onPostExecute(Object result)
    {
        // onPostExecute runs on the main thread after doInBackground returns, so handleResult may
        // use the activity and its handler directly.
        handleResult((ErrorCause)result);
    }
    
    /**
     * Log and status texts indexed 0 to 29 throughout the class; filled once by the static block
     * below.
     */
    private final static String[] strings;
    static {
        // Each pass of the outer loop transforms the current string and stores it at slot index +
        // 1. Because index starts at -1, the default case fills slot 0 first, case k fills slot k
        // + 1, and case 28 fills slot 29 and ends the loop after 30 passes.
        String[] decoded = new String[30];
        int index = -1;
        String string = "";
        for(String[] stringsArray = decoded;;)  
        {                  
            char[] chars = string.toCharArray();             
            for(int j = 0, len = chars.length; len > j; j++)
            {
                int key;
                // Each character is XORed with a key chosen by its position modulo 5, so positions
                // 0, 5 and 10 share key 14, and position 6 uses 57.
                switch(j % 5)
                {
                    case 0: key = 14; break;
                    case 1: key = 57; break;
                    case 2: key = 3; break;
                    case 3: key = 70; break;
                    default: key = 25; break;
                }
                chars[j] = (char)(key ^ chars[j]);
            }
            // The XOR result is interned and then passed through ApplyYou, and its return value is
            // what gets stored.
            String value = jo.yousef.whatsapp.yo.ApplyYou((new String(chars)).intern());    
            switch(index)                                          
            {    
	        case 0: stringsArray[1] = value;                       
			                // Each case resets string and points stringsArray back at decoded
			                // before the next pass.
			                string = "";     
			                index = 1;                                                       
			                stringsArray = decoded;   
			                break;
			          case 1:                                              
			                stringsArray[2] = value;                       
			                string = "";    
			                index = 2;                                                       
			                stringsArray = decoded;                        
			                break;
			          case 2:                                              
			                stringsArray[3] = value;                       
			                string = "";
			                index = 3;                                                       
			                stringsArray = decoded;                        
			                break;
			          case 3:                                              
			                stringsArray[4] = value;                       
			                string = "";                              
			                index = 4;                                                       
			                stringsArray = decoded;                        
			                break;
			          case 4:                                              
			                stringsArray[5] = value;
			                string = "";
			                index = 5;
			                stringsArray = decoded;
			                break;
			          case 5:                                              
			                stringsArray[6] = value;
			                string = "";
			                index = 6;
			                stringsArray = decoded;
			                break;
			          case 6:                                              
			                stringsArray[7] = value;
			                string = "";
			                index = 7;
			                stringsArray = decoded;
			                break;
			          case 7:                                              
			                stringsArray[8] = value;
			                string = "";
			                index = 8;
			                stringsArray = decoded;
			                break;
			          case 8:                                              
			                stringsArray[9] = value;
			                string = "";
			                index = 9;
			                stringsArray = decoded;
			                break;
			          case 9:                                              
			                stringsArray[10] = value;
			                string = "";
			                index = 10;
			                stringsArray = decoded;
			                break;
			          case 10:                                              
			                stringsArray[11] = value;
			                string = "";
			                index = 11;
			                stringsArray = decoded;
			                break;
			          case 11:                                              
			                stringsArray[12] = value;
			                string = "";
			                index = 12;
			                stringsArray = decoded;
			                break;
			          case 12:                                              
			                stringsArray[13] = value;
			                string = "";
			                index = 13;
			                stringsArray = decoded;
			                break;
			          case 13:                                              
			                stringsArray[14] = value;
			                string = "";
			                index = 14;
			                stringsArray = decoded;
			                break;
			          case 14:                                              
			                stringsArray[15] = value;
			                string = "";
			                index = 15;
			                stringsArray = decoded;
			                break;
			          case 15:                                              
			                stringsArray[16] = value;
			                string = "";
			                index = 16;
			                stringsArray = decoded;
			                break;
			          case 16:                                              
			                stringsArray[17] = value;
			                string = "";
			                index = 17;
			                stringsArray = decoded;
			                break;
			          case 17:                                              
			                stringsArray[18] = value;
			                string = "";
			                index = 18;
			                stringsArray = decoded;
			                break;
			          case 18:                                              
			                stringsArray[19] = value;
			                string = "";
			                index = 19;
			                stringsArray = decoded;
			                break;
			          case 19:                                              
			                stringsArray[20] = value;
			                string = "";
			                index = 20;
			                stringsArray = decoded;
			                break;
			          case 20:                                              
			                stringsArray[21] = value;
			                string = "";
			                index = 21;
			                stringsArray = decoded;
			                break;
			          case 21:                                              
			                stringsArray[22] = value;
			                string = "";
			                index = 22;
			                stringsArray = decoded;
			                break;
			          case 22:                                              
			                stringsArray[23] = value;
			                string = "";
			                index = 23;
			                stringsArray = decoded;
			                break;
			          case 23:                                              
			                stringsArray[24] = value;
			                string = "";
			                index = 24;
			                stringsArray = decoded;
			                break;
			          case 24:                                              
			                stringsArray[25] = value;
			                string = "";
			                index = 25;
			                stringsArray = decoded;
			                break;
			          case 25:                                              
			                stringsArray[26] = value;
			                string = "";
			                index = 26;
			                stringsArray = decoded;
			                break;
			          case 26:                                              
			                stringsArray[27] = value;
			                string = "";
			                index = 27;
			                stringsArray = decoded;
			                break;
			          case 27:                                              
			                stringsArray[28] = value;
			                string = "";
			                index = 28;
			                stringsArray = decoded;
			                break;
			          case 28:                                              
			                stringsArray[29] = value;
			                // The last case leaves string unchanged and sets index 29, which the
			                // check below uses to leave the loop.
			                index = 29;
			                break;          
			          default:                                               
			                // Taken on the first pass only, while index is still -1.
			                stringsArray[0] = value;
				                string = "";
				                index = 0;
				                stringsArray = decoded;
				                break;
			}    
			                   
			if(index == 29)   
			{ 
			break;                       
			}
		}
        // Assigned once, after all 30 slots are filled.
        strings = decoded;
    }
}
