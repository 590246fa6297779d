/*
 * Runs a once-a-second status poll for the current call on the looper of the handler it is
 * attached to. Each tick reads the call info from Voip. For an active call it checks stream
 * statistics and notifies callbacks with the peer and duration. It keeps the ringtone playing only
 * while a call is being received and hands the echo levels and call info to the service's listener
 * when one is set. The ringtone, listener and handler belong to VoiceService and are reached
 * through its static accessors.
 */
package com.quanotor;

import android.media.RingtoneManager;
import android.os.Handler;
import android.os.Message;

import com.lanvedor.Voip;
import com.lanvedor.util.Log;

class CallStatusHandler implements Handler.Callback
{
  private static final String tag;
  final VoiceService service;
  
  // Decodes the obfuscated string.
  static
  {
    char[] arrayOfChar = "".toCharArray();
    for (int i = 0; i < arrayOfChar.length; i++)
    {
      int key;
      switch (i % 5)
      {
      case 0: 
        key = 18;
        break;
      case 1: 
        key = 10;
        break;
      case 2: 
        key = 59;
        break;
      case 3: 
        key = 127;
        break;
      default: 
        key = 44;
        break;
      }
      arrayOfChar[i] = ((char)(key ^ arrayOfChar[i]));
    }
    tag = jo.yousef.whatsapp.yo.ApplyYou(new String(arrayOfChar).intern());
  }
  
  CallStatusHandler(VoiceService paramVoiceService)
  {
    service = paramVoiceService;
  }
  
  @Override
  public boolean handleMessage(Message paramMessage)
  {
    NullChecker.checkBackgroundThread();
    Voip.CallInfo localCallInfo = Voip.getCallInfo();
    if (localCallInfo != null)
    {
      boolean bool = localCallInfo.getCallState() == Voip.CallState.ACTIVE;
      long l1 = localCallInfo.getCallDuration();
      if (bool)
      {
        Voip.checkStreamStatistics();
        App.notifyCallbacks(localCallInfo.getPeerId(), l1);
      }
      // Restart the ringtone if it stopped while the call is still ringing.
      if ((localCallInfo.getCallState() == Voip.CallState.RECEIVED_CALL) && (VoiceService.getRingtone(service) != null) && (!VoiceService.getRingtone(service).isPlaying()))
      {
        // Stops the old ringtone and replaces it with a new one built from the service's ringtone
        // URI. RingtoneManager.getRingtone can return null, which is why the result is checked
        // again before play.
        VoiceService.getRingtone(service).stop();
        VoiceService.setRingtone(service, RingtoneManager.getRingtone(service, VoiceService.getRingtoneUri(service)));
        if (VoiceService.getRingtone(service) != null) {
          VoiceService.getRingtone(service).play();
        }
      }
      // Any state other than RECEIVED_CALL, including ACTIVE, stops the ringtone.
      if (localCallInfo.getCallState() != Voip.CallState.RECEIVED_CALL) {
        service.stopRingtone();
      }
      if (VoiceService.getCallInfoListener(service) != null)
      {
        // Echo levels are copied from the service onto the call info, so the listener receives
        // them together with the call state.
        int i = VoiceService.getEchoLevel(service);
        localCallInfo.setEchoLevel(i);
        i = VoiceService.getEchoLevelBeforeEC(service);
        localCallInfo.setEchoLevelBeforeEC(i);
        VoiceService.getCallInfoListener(service).onCallInfo(localCallInfo);
      }
      if (App.debugFlag != 0) {
        Log.w(tag);
      }
    }
    else
    {
      Log.w(tag);
    }
    // Reschedules itself as message 0 after 1000 ms whether or not call info was found. The poll
    // therefore keeps running until message 0 is removed from this handler or its looper stops.
    Handler localHandler = VoiceService.getHandler(service);
    localHandler.sendEmptyMessageDelayed(0, 1000L);
    // Returning true marks the message as handled, so the Handler's own handleMessage is not
    // called.
    return true;
  }
}
