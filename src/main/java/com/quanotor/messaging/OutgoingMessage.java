/*
 * Mutable description of a message to send: a jid and a text body, plus one group of extra fields
 * chosen by the constructor used. Every constructor first chains to the two-argument one, so jid
 * and text are always assigned. Fields that a constructor does not set keep Java defaults: null
 * for references, and 0 for type and mediaSize. Which extra fields are non-null therefore shows
 * which variant was built, provided non-null arguments were passed.
 */
package com.quanotor.messaging;

import com.quanotor.protocol.CallParams;
import com.quanotor.protocol.FlaggedString;
import com.quanotor.protocol.MessageKey;
import com.quanotor.protocol.Packet;
import com.quanotor.protocol.PacketInfo;
import com.quanotor.protocol.ProfileInfo;
import com.quanotor.protocol.ProtocolMessage;
import com.quanotor.protocol.StatusRecord;

public class OutgoingMessage {
   int mediaSize;
   FlaggedString location;
   String caption;
   int type;
   String mediaUrl;
   MessageKey thumbnail;
   StatusRecord document;
   String jid;
   ProtocolMessage image;
   CallParams quotedMessage;
   String text;
   PacketInfo video;
   ProfileInfo contact;
   Packet audio;

   public OutgoingMessage(String jid, String text) {
      this.jid = jid;
      this.text = text;
   }

   /**
    * This is the only constructor that sets type; every other one leaves it at 0.
    */
   public OutgoingMessage(String jid, String text, int type, CallParams quotedMessage) {
      this(jid, text);
      this.type = type;
      this.quotedMessage = quotedMessage;
   }

   public OutgoingMessage(String jid, String text, FlaggedString location) {
      this(jid, text);
      this.location = location;
   }

   public OutgoingMessage(String jid, String text, ProfileInfo contact) {
      this(jid, text);
      this.contact = contact;
   }

   public OutgoingMessage(String jid, String text, StatusRecord document) {
      this(jid, text);
      this.document = document;
   }

   public OutgoingMessage(String jid, String text, ProtocolMessage image) {
      this(jid, text);
      this.image = image;
   }

   public OutgoingMessage(String jid, String text, Packet audio) {
      this(jid, text);
      this.audio = audio;
   }

   public OutgoingMessage(String jid, String text, PacketInfo video) {
      this(jid, text);
      this.video = video;
   }

   /**
    * With a literal null as the third argument, calls to the three-argument constructors become
    * ambiguous and need a cast to pick one.
    */
   public OutgoingMessage(String jid, String text, String mediaUrl) {
      this(jid, text);
      this.mediaUrl = mediaUrl;
   }

   public OutgoingMessage(String jid, String text, String caption, MessageKey thumbnail) {
      this(jid, text);
      this.caption = caption;
      this.thumbnail = thumbnail;
   }

   /**
    * This is the only constructor that sets mediaSize; it also sets mediaUrl and thumbnail
    * together.
    */
   public OutgoingMessage(String jid, String text, String mediaUrl, MessageKey thumbnail, int mediaSize) {
      this(jid, text);
      this.mediaUrl = mediaUrl;
      this.thumbnail = thumbnail;
      this.mediaSize = mediaSize;
   }
}
