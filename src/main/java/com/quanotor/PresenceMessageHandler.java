/*
 * Runs composing and paused chat-state updates per chat jid on the handler's looper. Each Message
 * carries the jid in obj, 1 in arg1 when states may be sent, and the media kind in arg2. Codes 0
 * and 3 start or refresh a composing state, and codes 1, 2, 4 and 5 end one. Pending messages of
 * those codes for the same jid, tested with hasMessages, act as the shared state. Code 0 keeps a
 * 2-second code-2 follow-up that sends paused once refreshes stop, code 3 posts a 30-second code-5
 * timeout, and lastSentTimes throttles repeated sends.
 */
package com.quanotor;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.quanotor.messaging.Config;

import java.util.HashMap;

 final class PresenceMessageHandler extends Handler {
     /**
      * Maps a jid to the time in ms of the last composing send from scheduleRefresh; this class
      * only puts entries and never removes them.
      */
     private final HashMap lastSentTimes = new HashMap();
     
     PresenceMessageHandler(Looper paramLooper) {
         super(paramLooper);
     }
     
     // The mod's switches for typing (media 0) and recording, given the media as the composing state names it; the
     // pause after typing (cancelPresence) or recording (cancelTyping) goes by the same switch.
     private static boolean hidden(int media) {
         return jo.yousef.whatsapp.yo.YoHideCR(media == 0 ? null : String.valueOf(media));
     }
     
     private void cancelPresence(String paramString, boolean paramBoolean) {
         // A pending start (code 0 or 3) for the jid means typing continues, so this stop is
         // dropped.
         if ((hasMessages(0, paramString)) || (hasMessages(3, paramString))) {
             return;
         }
         // No paused state is sent while a code-5 timeout is pending for the jid.
         if ((!hasMessages(5, paramString)) && (App.isMessageServiceReady()) && (paramBoolean) && !hidden(0)) {
             App.getMessageService().sendMessage(Config.createPausedMessage(paramString));
         }
         
         // Clearing the follow-up makes the next refresh count as a new composing state.
         removeMessages(1, paramString);
         removeMessages(2, paramString);
     }
     
     private void scheduleRefresh(String paramString, boolean paramBoolean, int paramInt) {
         int debugFlag = App.debugFlag;
         // A pending stop (code 1 or 4) for the jid takes priority over this start.
         if ((hasMessages(1, paramString)) || (hasMessages(4, paramString))) {
             return;
         }
         
         removeMessages(0, paramString);
         refresh: {
             // With neither a follow-up (2) nor a timeout (5) pending, this is a new state, so
             // composing is sent at once. Its time is recorded even when the flag or the hide
             // switch suppresses the send.
             if ((!hasMessages(2, paramString)) && (!hasMessages(5, paramString))) {
                 if (!App.isMessageServiceReady()) {
                     break refresh;
                 }
                 if (paramBoolean && !hidden(paramInt)) {
                     App.getMessageService().sendMessage(Config.createComposingMessage(paramString, paramInt));
                 }
                 lastSentTimes.put(paramString, Long.valueOf(System.currentTimeMillis()));
                 if (debugFlag == 0) {
                     break refresh;
                 }
             }
             // Resend at most every 10 seconds while the state is already active.
             Long localLong = (Long)lastSentTimes.get(paramString);
             long l = System.currentTimeMillis();
             // For example, with the last send at 0, a refresh at 10001 ms sends again and stores
             // 10001, while one at 10000 ms sends nothing. A jid with no stored time is never
             // resent here.
             if ((localLong != null) && ((l - localLong.longValue() > 10000L) && (App.isMessageServiceReady()))) {
                 if (paramBoolean && !hidden(paramInt)) {
                     App.getMessageService().sendMessage(Config.createComposingMessage(paramString, paramInt));
                 }
                 lastSentTimes.put(paramString, Long.valueOf(l));
             }
         }
         
         // Replacing the follow-up restarts the 2-second window, so paused goes out only 2 s after
         // the last refresh. arg1 carries the send flag on to cancelPresence.
         removeMessages(2, paramString);
         sendMessageDelayed(obtainMessage(2, paramBoolean ? 1 : 0, 0, paramString), 2000L);
     }
     
     private void cancelTyping(String paramString, boolean paramBoolean1, boolean paramBoolean2) {
         if ((hasMessages(0, paramString)) || (hasMessages(3, paramString))) {
             return;
         }
         
         // From code 4 (paramBoolean2 false), paused is sent only while a code-5 timeout is still
         // pending. Code 5 passes true, and neither case sends if a code-2 follow-up is pending.
         if ((!hasMessages(2, paramString)) && (App.isMessageServiceReady()) && (paramBoolean1) && ((paramBoolean2) || (hasMessages(5, paramString))) && !hidden(1)) {
             App.getMessageService().sendMessage(Config.createPausedMessage(paramString));
         }
         
         // Both the stop and the timeout are cleared, so no later code 5 sends paused again for
         // this state.
         removeMessages(4, paramString);
         removeMessages(5, paramString);
     }
     
     private void scheduleTimeout(String paramString, boolean paramBoolean, int paramInt) {
         if ((hasMessages(1, paramString)) || (hasMessages(4, paramString))) {
             return;
         }
         
         // If a code-2 follow-up is pending, the state is already shown and composing is not sent
         // again.
         if ((!hasMessages(2, paramString)) && (App.isMessageServiceReady()) && (paramBoolean) && !hidden(paramInt)) {
             App.getMessageService().sendMessage(Config.createComposingMessage(paramString, paramInt));
         }
         // Earlier code-5 messages are not removed here, so repeated calls queue several timeouts.
         sendMessageDelayed(obtainMessage(5, paramBoolean ? 1 : 0, 0, paramString), 30000L);
     }
     
     /**
      * Codes outside 0 to 5 are ignored. When App.debugFlag is zero, each case returns right after
      * its call.
      */
     public void handleMessage(Message paramMessage) {
         int debugFlag = App.debugFlag;
         switch (paramMessage.what) {
             default: 
                 return;
             case 0: 
                 scheduleRefresh((String)paramMessage.obj, paramMessage.arg1 == 1, paramMessage.arg2);
                 if (debugFlag == 0) {
                     return;
                 }
             case 3: 
                 scheduleTimeout((String)paramMessage.obj, paramMessage.arg1 == 1, paramMessage.arg2);
                 if (debugFlag == 0) {
                     return;
                 }
             case 1: 
             case 2: 
                 cancelPresence((String)paramMessage.obj, paramMessage.arg1 == 1);
                 if (debugFlag == 0) {
                     return;
                 }
             case 4: 
                 cancelTyping((String)paramMessage.obj, paramMessage.arg1 == 1, false);
                 if (debugFlag == 0) {
                     return;
                 }
             case 5: 
                 cancelTyping((String)paramMessage.obj, paramMessage.arg1 == 1, true);
                 return;
         }
     }
 }
