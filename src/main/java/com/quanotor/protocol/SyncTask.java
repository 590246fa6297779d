/*
 * Runs a login exchange over a packet session. setEnabled writes the server and resource pair, a
 * feature list, an optional challenge node and the request, then reads replies until a sync node
 * or a data reply arrives. A data reply goes to storeResult, which derives the session key from
 * the password, is answered by sendPayload, and is followed by an optional settings node and the
 * final sync node. parseSyncResponse copies server time, expiration, account level, status and
 * account type into the shared connection, and parseError turns error nodes into exceptions. The
 * context is stopped while replies are read and started again afterward.
 */
package com.quanotor.protocol;

import java.io.IOException;
import java.util.Vector;

import jo.yousef.whatsapp.yo;

public final class SyncTask extends FrameBuilder {
   /**
    * Filled once by the static block; every tag and attribute name below is looked up here by
    * index, so the indices must stay within its 54 entries.
    */
   private static final String[] strings;
   /**
    * When non-null before the request, it is used to derive the key and is sent as the request
    * body; parseSyncResponse overwrites it with the latest node data.
    */
   public byte[] payload;

   public SyncTask(PacketSession session, NodeWriter writer, DigestMarker marker, byte[] payload) {
      super(marker, session, writer);
      this.payload = payload;
   }

   private void parseSyncResponse(ProtocolTreeNode node) throws IOException {
      // Read once so that every branch below sees a single value of Packet.copied.
      boolean copied = Packet.copied;
      ProtocolTreeNode.requireName(node, strings[41]);
      String serverTime = node.getAttribute("");
      if(serverTime != null) {
         try {
            this.connection.serverTime = Long.parseLong(serverTime);
            // Pairs the server value with the local clock in seconds, taken at the same moment.
            this.connection.serverTimeSyncedAt = System.currentTimeMillis() / 1000L;
         } catch (NumberFormatException e) {
            throw new IOException(strings[40] + serverTime);
         }
      }

      String expiration = node.getAttribute(strings[42]);
      if(expiration != null) {
         try {
            this.connection.expiration = Long.parseLong(expiration);
         } catch (NumberFormatException e) {
            throw new IOException(strings[49] + expiration);
         }
      }

      String accountLevel = node.getAttribute(strings[46]);
      if(accountLevel != null) {
         try {
            this.connection.accountLevel = new Integer(Integer.parseInt(accountLevel));
         } catch (NumberFormatException e) {
            throw new IOException(strings[37] + accountLevel);
         }
      }

      String status = node.getAttribute(strings[38]);
      // With copied false, status is 1 or 0 for the two recognised values, and it is -1 when the
      // attribute is missing or unrecognised.
      if(strings[43].equals(status) && !copied) {
         this.connection.status = 1;
      } else if(strings[39].equals(status)) {
         this.connection.status = 0;
         if(copied) {
            this.connection.status = -1;
         }
      } else {
         this.connection.status = -1;
      }

      String accountType = node.getAttribute(strings[47]);
      // The first account type sets 1 and, unless copied, keeps the data and returns without
      // needing expiration; the second type requires expiration, and any other type sets status to
      // -1 but still keeps the data.
      if(strings[48].equals(accountType)) {
         this.connection.accountType = 1;
         if(!copied) {
            this.payload = node.data;
            return;
         }
      }

      if(strings[45].equals(accountType)) {
         this.connection.accountType = 0;
         if(expiration == null) {
            throw new IOException(strings[44]);
         }
      } else {
         this.connection.status = -1;
      }

      this.payload = node.data;
   }

   private void storeResult(byte[] data) {
      // Overwrites any earlier key, so a second round replaces the key derived from an old
      // payload.
      this.connection.sessionKey = this.connection.keyDeriver.deriveKey(this.connection.password, data);
      super.context.send(this.connection.sessionKey);
   }

   private byte[] readResponse() throws IOException, ProtocolException {
      boolean settingsReceived = false;
      boolean copied = Packet.copied;
      // Captured before the loop: with a stored challenge, a sync node is accepted only after a
      // settings node has been seen.
      boolean hasChallenge = this.connection.challenge != null;

      while(true) {
         ProtocolTreeNode node = super.context.nextPacket();
         // A null packet means no more input; it leaves the loop and fails with the second
         // session-tagged exception.
         if(node == null) {
            break;
         }

         // This reply's data is returned for key derivation, while a direct sync node makes the
         // method return null instead.
         if(ProtocolTreeNode.hasName(node, strings[17])) {
            return node.data;
         }

         if(ProtocolTreeNode.hasName(node, strings[15])) {
            this.parseSettings(node);
            settingsReceived = true;
            if(!copied) {
               continue;
            }
         }

         // Nodes that are neither settings nor sync are skipped, except error nodes, which
         // parseError turns into an exception.
         if(!ProtocolTreeNode.hasName(node, strings[16])) {
            if(ProtocolTreeNode.hasName(node, strings[20])) {
               this.parseError(node);
               if(copied) {
                  break;
               }
            }
            continue;
         }

         if(!hasChallenge || settingsReceived) {
            this.parseSyncResponse(node);
            return null;
         }

         // A sync node that arrives before settings while a challenge is stored is rejected.
         throw new ProtocolException2(strings[18], super.context.getSessionId());
      }

      throw new ProtocolException2(strings[19], super.context.getSessionId());
   }

   private void timestampBytes() {
      // Written only when a challenge is stored, with the flag off and the challenge bytes as
      // body; passive mode adds a second attribute, which is why the Vector starts at capacity 2.
      if(this.connection.challenge != null) {
         Vector pairs = new Vector(2);
         pairs.addElement(new NameValuePair(strings[33], strings[32]));
         if(this.connection.passive) {
            pairs.addElement(new NameValuePair(strings[34], strings[35]));
         }

         NameValuePair[] attributes = new NameValuePair[pairs.size()];
         pairs.copyInto(attributes);
         ProtocolTreeNode node = new ProtocolTreeNode(strings[36], attributes, this.connection.challenge);
         super.handler.writeNodeFlagged(node, false);
      }
   }

   private void parseSettings(ProtocolTreeNode node) {
      ProtocolTreeNode.requireName(node, strings[53]);
      ProtocolTreeNode child = node.getChild(strings[52]);
      if(child != null) {
         String value = child.getAttribute(strings[51]);
         int timeout;
         // A missing attribute gives 500, but a non-numeric one lets NumberFormatException escape
         // unwrapped.
         if(value != null) {
            timeout = Integer.parseInt(value);
         } else {
            timeout = 500;
         }

         // Saves the same challenge again with the new timeout rather than replacing it.
         this.connection.saveChallenge(this.connection.challenge, timeout);
      }
   }

   private void sendRequest(boolean passive) {
      byte[] frame = null;
      // Without a payload from an earlier sync, the request node is sent with no body.
      if(this.payload != null) {
         this.storeResult(this.payload);
         frame = this.buildFrame(this.payload);
      }

      String tag = strings[0];
      NameValuePair[] attributes;
      // Passive requests carry two attributes and active ones three; both name the connection
      // user.
      if(passive) {
         attributes = new NameValuePair[2];
         attributes[0] = new NameValuePair(strings[3], this.connection.user);
         attributes[1] = new NameValuePair(strings[8], strings[6]);
      } else {
         attributes = new NameValuePair[3];
         attributes[0] = new NameValuePair(strings[7], this.connection.user);
         attributes[1] = new NameValuePair(strings[2], strings[4]);
         attributes[2] = new NameValuePair(strings[1], strings[5]);
      }

      ProtocolTreeNode node = new ProtocolTreeNode(tag, attributes, frame);
      super.handler.writeNode(node);
   }

   private void buildFields() throws IOException, ProtocolException {
      ProtocolTreeNode node = super.context.nextPacket();
      // Reads exactly one packet; parseError always throws, so only non-error nodes reach the
      // parse below, where requireName checks the tag.
      if(ProtocolTreeNode.hasName(node, strings[50])) {
         this.parseError(node);
      }

      this.parseSyncResponse(node);
   }

   private void parseError(ProtocolTreeNode node) throws IOException, ProtocolException {
      // Every path throws. A missing retry attribute gives ProtocolException(0) when copied is
      // false; otherwise a type-2 exception gets retry count, code and optional sub-code, e.g.
      // retry "3" and code "7" give retryCount 3 and code 7, and any non-numeric value becomes an
      // IOException.
      ProtocolTreeNode child = node.getChild(strings[25]);
      String retry = child.getAttribute(strings[28]);
      ProtocolException failure;
      if(retry == null) {
         failure = new ProtocolException(0);
         if(!Packet.copied) {
            throw failure;
         }
      }

      failure = new ProtocolException(2);
      try {
         failure.retryCount = Integer.parseInt(retry);
      } catch (NumberFormatException e) {
         throw new IOException(strings[30] + retry);
      }

      String code = child.getAttribute(strings[31]);
      try {
         failure.code = Integer.parseInt(code);
      } catch (NumberFormatException e) {
         throw new IOException(strings[29] + code);
      }

      String subCode = child.getAttribute(strings[26]);
      if(subCode != null) {
         try {
            failure.subCode = Integer.parseInt(subCode);
         } catch (NumberFormatException e) {
            throw new IOException(strings[27] + subCode);
         }
      }

      throw failure;
   }

   private void sendPayload(byte[] data) {
      // Answers the server with a frame built from the same bytes that were just used to derive
      // the key.
      byte[] frame = this.buildFrame(data);
      ProtocolTreeNode node = new ProtocolTreeNode(strings[24], (NameValuePair[])null, frame);
      super.handler.writeNode(node);
   }

   private void handleNotification() throws IOException, ProtocolException {
      // With a challenge stored, the next packet must be the settings node whose timeout is saved;
      // an error node throws through parseError, and anything else is a session-tagged protocol
      // error.
      if(this.connection.challenge != null) {
         ProtocolTreeNode node = super.context.nextPacket();
         if(ProtocolTreeNode.hasName(node, strings[21])) {
            this.parseError(node);
            if(!Packet.copied) {
               return;
            }
         }

         if(!ProtocolTreeNode.hasName(node, strings[22])) {
            throw new ProtocolException2(strings[23], super.context.getSessionId());
         }

         this.parseSettings(node);
      }
   }

   private void sendFeatures() {
      Vector features = new Vector();
      if(this.connection.receiptsFeature) {
         features.addElement(new ProtocolTreeNode(strings[12], (NameValuePair[])null));
      }

      if(this.connection.pictureFeature) {
         features.addElement(new ProtocolTreeNode(strings[9], (NameValuePair[])null));
      }

      if(this.connection.statusFeature) {
         features.addElement(new ProtocolTreeNode(strings[13], (NameValuePair[])null));
      }

      if(this.connection.notificationsFeature) {
         features.addElement(new ProtocolTreeNode(strings[14], (NameValuePair[])null));
      }

      if(this.connection.groupsFeature) {
         features.addElement(new ProtocolTreeNode(strings[11], (NameValuePair[])null));
      }

      ProtocolTreeNode[] children = new ProtocolTreeNode[features.size()];
      features.copyInto(children);
      NodeWriter writer = super.handler;
      String tag = strings[10];
      // An empty feature list is sent as a node with null children rather than an empty array.
      if(children.length == 0) {
         children = null;
      }

      ProtocolTreeNode node = new ProtocolTreeNode(tag, (NameValuePair[])null, children);
      writer.writeNodeFlagged(node, false);
   }

   @Override
   public void setEnabled(boolean passive) throws IOException, ProtocolException {
      // Without a password no key can be derived, so the exchange fails before anything is
      // written.
      if(this.connection.password == null) {
         throw new ProtocolException(0);
      }

      // Header, features, optional challenge node and request are all written before the context
      // is stopped and replies are read.
      super.handler.writeTextPair(this.connection.server, this.connection.resource);
      this.sendFeatures();
      this.timestampBytes();
      this.sendRequest(passive);
      super.context.stop();
      byte[] response = this.readResponse();
      // A non-null reply means a second round: derive the key, answer, read the optional settings
      // node, then parse the final sync node.
      if(response != null) {
         this.storeResult(response);
         this.sendPayload(response);
         this.handleNotification();
         this.buildFields();
      }

      // Restarts the context and registers the session key whether the exchange took one round or
      // two.
      super.context.start();
      super.handler.addListener(this.connection.sessionKey);
   }

   static {
      String[] encoded = new String[] {
         "", "", "", "", "", "", "", "", "", "",
         "", "", "", "", "", "", "", "", "", "",
         "", "", "", "", "", "", "", "", "", "",
         "", "", "", "", "", "", "", "", "", "",
         "", "", "", "", "", "", "", "", "", "",
         "", "", "", ""
      };
      String[] decoded = new String[54];

      // Builds the lookup table by XOR-ing each character with a five-value key repeated by
      // position, then passing the interned result through yo.ApplyYou.
      for(int index = 0; index < decoded.length; index++) {
         char[] chars = encoded[index].toCharArray();
         for(int pos = 0; pos < chars.length; pos++) {
            int key;
            switch(pos % 5) {
            case 0:
               key = 55;
               break;
            case 1:
               key = 43;
               break;
            case 2:
               key = 59;
               break;
            case 3:
               key = 28;
               break;
            default:
               key = 117;
               break;
            }
            chars[pos] = (char)(key ^ chars[pos]);
         }

         decoded[index] = yo.ApplyYou(new String(chars).intern());
      }

      strings = decoded;
   }
}
