/*
 * Holds one chat's list state (archive, star and pin flags, last activity time, unread count and
 * list position) as public fields set by two constructors.
 */
package com.quanotor.protocol;

public class ChatInfo {
   public boolean archived;
   public long lastActive;
   public String name;
   public MessageKey owner;
   public boolean pinned;
   public int position;
   public boolean starred;
   public int unreadCount;

   /**
    * Takes the name from the key's remoteJid, so owner must not be null; position is set only by
    * this constructor.
    */
   public ChatInfo(MessageKey owner, boolean archived, boolean starred, long lastActive, boolean pinned, int unreadCount, int position) {
      this.owner = owner;
      String jid = owner.remoteJid;
      this.name = jid;
      this.archived = archived;
      this.lastActive = lastActive;
      this.starred = starred;
      this.pinned = pinned;
      this.unreadCount = unreadCount;
      this.position = position;
   }

   /**
    * Leaves owner null and position zero, so callers needing either must use the key-based
    * constructor.
    */
   public ChatInfo(String name, boolean archived, boolean starred, long lastActive, boolean pinned, int unreadCount) {
      this.name = name;
      this.archived = archived;
      this.starred = starred;
      this.lastActive = lastActive;
      this.pinned = pinned;
      this.unreadCount = unreadCount;
   }
}
