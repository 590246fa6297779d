/*
 * Base class for message and contact event callbacks. Every method is an empty default, so a
 * subclass overrides only the events it handles.
 */
package com.quanotor;

import java.util.ArrayList;

public abstract class MessageEventListener {
   public void onContactUpdated(String jid) {
   }

   public void onParticipantsChanged(String jid, ArrayList messages) {
   }

   public void onStatusToggled(String jid, boolean state) {
   }

   public void onContactRemoved(String jid) {
   }

   public void onContactBlocked(String jid) {
   }
}
