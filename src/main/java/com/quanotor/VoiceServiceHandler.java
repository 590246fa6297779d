/*
 * Message callback for the voice service's Handler, which dispatches on the what code. 0 refreshes
 * call state, 1 opens the call screen and puts the service in the foreground, and 2 handles call
 * end. 3 logs a level percentage and charging flag from a sticky broadcast and reschedules itself,
 * 4 forwards a Voip call-state change, 5 passes a packet to App listeners, and 6 tracks the
 * phone's own call state. Unknown codes return false. Log text, extra keys and service names come
 * from a table built once in the static block.
 */
package com.quanotor;

import android.app.Notification;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Message;
import android.telephony.TelephonyManager;

import com.lanvedor.Voip;
import com.lanvedor.util.Log;
import com.quanotor.protocol.Packet;

class VoiceServiceHandler
  implements Handler.Callback
{
  /**
   * Nine-entry table used by handleMessage for an Intent extra, log text, an IntentFilter action,
   * broadcast extra keys and a system-service name.
   */
  private static final String[] strings;
  final VoiceService service;
  
  // Decodes the obfuscated string table
  static
  {
    // Each pass stores one entry. State -1 writes index 0, states 0 to 6 write indexes 1 to 7 and
    // advance, and state 7 writes index 8 and leaves the loop, so all nine slots are filled.
    String[] current = new String[9];
    String encoded = "";
    int state = -1;
    String[] result = current;
    int index = 0;
    while (true)
    {
      char[] chars = encoded.toCharArray();
      int length = chars.length;
      for (int pos = 0; length > pos; pos++)
      {
        char c = chars[pos];
        int key;
        switch (pos % 5)
        {
        case 0:
          key = 120;
          break;
        case 1:
          key = 39;
          break;
        case 2:
          key = 58;
          break;
        case 3:
          key = 80;
          break;
        default:
          key = 21;
          break;
        }
        chars[pos] = (char)(key ^ c);
      }
      String decoded = jo.yousef.whatsapp.yo.ApplyYou(new String(chars).intern());
      switch (state)
      {
      case 0:
        current[index] = decoded;
        encoded = "";
        index = 2;
        current = result;
        state = 1;
        continue;
      case 1:
        current[index] = decoded;
        encoded = "";
        index = 3;
        current = result;
        state = 2;
        continue;
      case 2:
        current[index] = decoded;
        encoded = "";
        index = 4;
        current = result;
        state = 3;
        continue;
      case 3:
        current[index] = decoded;
        index = 5;
        current = result;
        encoded = "";
        state = 4;
        continue;
      case 4:
        current[index] = decoded;
        index = 6;
        encoded = "";
        state = 5;
        current = result;
        continue;
      case 5:
        current[index] = decoded;
        index = 7;
        encoded = "";
        state = 6;
        current = result;
        continue;
      case 6:
        current[index] = decoded;
        index = 8;
        encoded = "";
        state = 7;
        current = result;
        continue;
      case 7:
        current[index] = decoded;
        break;
      default:
        current[index] = decoded;
        encoded = "";
        index = 1;
        current = result;
        state = 0;
        continue;
      }
      break;
    }
    strings = result;
  }
  
  VoiceServiceHandler(VoiceService paramVoiceService)
  {
    service = paramVoiceService;
  }
  
  @Override
  public boolean handleMessage(Message paramMessage)
  {
    boolean callActive = false;
    boolean handled = true;
    switch (paramMessage.what)
    {
    case 0:
      VoiceService.updateCallState(service);
      break;
    case 1:
    {
      // The call screen is launched only while a call is in progress; otherwise an error is logged
      // and nothing else happens.
      if (!Voip.isCallInProgress())
      {
        Log.e(strings[5]);
        break;
      }
      Intent intent = new Intent(service, VoipActivity.class);
      // 268435456 is FLAG_ACTIVITY_NEW_TASK, which is required to start an activity from a Service
      // context.
      intent.setFlags(268435456);
      intent.putExtra(strings[0], true);
      service.startActivity(intent);
      VoiceService.setLaunchPending(service, false);
      Notification notification = VoiceService.buildNotification(service);
      // The service enters the foreground only when a notification could be built.
      if (notification != null) {
        service.startForeground(R.id.notification_voice_service, notification);
      }
      break;
    }
    case 2:
      VoiceService.handleCallEnded(service);
      break;
    case 3:
    {
      IntentFilter filter = new IntentFilter(strings[3]);
      // With a null receiver, registerReceiver registers nothing and only returns the current
      // sticky intent for the filter, or null if there is none.
      Intent intent = service.registerReceiver(null, filter);
      if (intent != null)
      {
        int status = intent.getIntExtra(strings[8], -1);
        // Status values 2 and 5 both count as charging.
        boolean charging = status == 2 || status == 5;
        // The level is scaled to a percentage in float before truncation; e.g. 37 out of 50 gives
        // 74.
        int level = (int)((float)(intent.getIntExtra(strings[6], -1) * 100) / intent.getIntExtra(strings[1], -1));
        Log.i(strings[2] + level + strings[4] + charging);
        // Removing pending 3 messages first keeps a single check queued. It repeats every 60
        // seconds as long as the sticky intent is found.
        VoiceService.getHandler(service).removeMessages(3);
        VoiceService.getHandler(service).sendEmptyMessageDelayed(3, 60000L);
      }
      break;
    }
    case 4:
    {
      // arg1 must be a valid Voip.CallState ordinal and obj a Voip.CallInfo, otherwise this case
      // throws.
      Voip.CallState state = Voip.CallState.values()[paramMessage.arg1];
      Voip.CallInfo info = (Voip.CallInfo)paramMessage.obj;
      VoiceService.onCallStateChanged(service, state, info);
      break;
    }
    case 5:
      App.notifyListeners((Packet)paramMessage.obj);
      break;
    case 6:
    {
      // The old value is kept so that onPhoneCallStateChanged fires only when the active state
      // actually changes.
      boolean wasActive = VoiceService.isPhoneCallActive(service);
      TelephonyManager telephonyManager = (TelephonyManager)service.getSystemService(strings[7]);
      // Any TelephonyManager call state other than 0 (idle) counts as an active phone call.
      VoiceService.setPhoneCallActive(service, telephonyManager.getCallState() != 0 ? true : callActive);
      if (wasActive != VoiceService.isPhoneCallActive(service)) {
        VoiceService.onPhoneCallStateChanged(service);
      }
      break;
    }
    default:
      // Returning false lets the Handler pass the message on to its own handleMessage.
      handled = false;
      break;
    }
    return handled;
  }
}
