/*
 * Handles group-chat events that arrive through the ConversationListener callbacks and keeps a
 * per-chat member cache in step with them. Each chat id maps to a SyncSet of LabeledFlags entries
 * that getChat creates on demand, and a joined name label per chat is cached until membership
 * changes. Most callbacks update the member set, refresh the chat's contact record, and then
 * either build a typed Packet (size 6 plus a sequence number naming the event) and post it to a
 * main-thread Handler, or pass the stanza to App.handleIncomingMessage. toCallParams later turns
 * such a packet back into CallParams by its sequence number, and isQualifyingMessage selects
 * packets that involve the current user. A static initializer fills the string table before any of
 * this runs.
 */
package com.quanotor;

import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.lanvedor.util.Log;
import com.quanotor.protocol.CallParams;
import com.quanotor.protocol.ConversationListener;
import com.quanotor.protocol.Packet;
import com.quanotor.protocol.StanzaAttributes;

import jo.yousef.whatsapp.yo;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Map;
import java.util.Vector;
import java.util.concurrent.ConcurrentHashMap;

public class JidUtils implements ConversationListener {
  /**
   * Read and cleared by onRemoveChats, which calls App.refreshChats when it finds the flag set.
   */
  public static boolean needsRefresh;
  /**
   * Cleared by clearBusy and by onRemoveChats; each of those also persists a boolean through
   * saveFlag.
   */
  public static boolean busy;
  /**
   * Chat id to SyncSet cache. getChat fills it on demand under its own lock, while loadGroupState
   * and onParticipant put sets into it directly.
   */
  private static final ConcurrentHashMap chats;
  /**
   * Chat id to the label built by getLabel. Every path that changes a chat's members removes that
   * chat's entry here so the next getLabel call rebuilds it.
   */
  private static ConcurrentHashMap labelCache;
  /**
   * Bound to the main looper in the static initializer, so every message sent through postMessage
   * is handled on the main thread whatever thread the callback ran on.
   */
  public static Handler handler;
  /**
   * One zero-length array shared by every getIndexTable caller.
   */
  private static final int[] noIds;
  /**
   * 77 entries, filled once by the static initializer and indexed directly by the logging and
   * preference code below; each index used must stay below 77.
   */
  private static final String[] strings;
  static {
    // Sized for 77 slots, indices 0 to 76, which is exactly how many strings the state machine
    // below writes.
    String[] table = new String[77];
    int index = 0;
    // Starting at -1 selects the default branch first, so the first decoded string lands in slot 0
    // and the state then counts up from 0.
    int state = -1;
    String[] target = table;
    String encoded = "";
    decode:
    do {
      // Works on a fresh char array, so the source string itself is left unchanged while its
      // characters are rewritten.
      char chars[] = encoded.toCharArray();
      int length = chars.length;
      for (int pos = 0; length > pos; pos++) {
        char ch = chars[pos];
        // The key character cycles with period five by position. For example, position 7 gives 7 %
        // 5 = 2 and uses 'B', and position 10 gives 0 and uses '%'.
        int slot = pos % 5;
        char key;
        switch (slot) {
          case 0:
            key = '%';
            break;
          case 1:
            key = 'W';
            break;
          case 2:
            key = 'B';
            break;
          case 3:
            key = '3';
            break;
          default:
            key = '\032';
            break;
        }
        // XOR with the same key restores the character, because applying the same XOR twice gives
        // back the original value.
        chars[pos] = (char) (ch ^ key);
      }

      // The decoded text is interned and handed to yo.ApplyYou, and that call's return value is
      // what gets stored in the table.
      String plain = yo.ApplyYou((new String(chars)).intern());
      String[] current;
      String next;
      int nextState;
      // Each branch stores the current string at index, moves index one slot on and advances
      // state, so state n always writes slot n + 1 and state n + 1 runs on the next pass of the
      // loop.
      switch (state) {
        default:
          current = target;
          current[index] = plain;
          index = 1;
          target = current;
          next = "";
          nextState = 0;
          state = nextState;
          encoded = next;
          break;
        case 0: // '\0'
          current = target;
          current[index] = plain;
          index = 2;
          target = current;
          next = "";
          nextState = 1;
          state = nextState;
          encoded = next;
          break;
        case 1: // '\001'
          current = target;
          current[index] = plain;
          index = 3;
          target = current;
          next = "";
          nextState = 2;
          state = nextState;
          encoded = next;
          break;
        case 2: // '\002'
          current = target;
          current[index] = plain;
          index = 4;
          target = current;
          next = "";
          nextState = 3;
          state = nextState;
          encoded = next;
          break;
        case 3: // '\003'
          current = target;
          current[index] = plain;
          index = 5;
          target = current;
          next = "";
          nextState = 4;
          state = nextState;
          encoded = next;
          break;
        case 4: // '\004'
          current = target;
          current[index] = plain;
          index = 6;
          target = current;
          next = "";
          nextState = 5;
          state = nextState;
          encoded = next;
          break;
        case 5: // '\005'
          current = target;
          current[index] = plain;
          index = 7;
          target = current;
          next = "";
          nextState = 6;
          state = nextState;
          encoded = next;
          break;
        case 6: // '\006'
          current = target;
          current[index] = plain;
          index = 8;
          target = current;
          next = "";
          nextState = 7;
          state = nextState;
          encoded = next;
          break;
        case 7: // '\007'
          current = target;
          current[index] = plain;
          index = 9;
          target = current;
          next = "";
          nextState = 8;
          state = nextState;
          encoded = next;
          break;
        case 8: // '\b'
          current = target;
          current[index] = plain;
          index = 10;
          target = current;
          next = "";
          nextState = 9;
          state = nextState;
          encoded = next;
          break;
        case 9: // '\t'
          current = target;
          current[index] = plain;
          index = 11;
          target = current;
          next = "";
          nextState = 10;
          state = nextState;
          encoded = next;
          break;
        case 10: // '\n'
          current = target;
          current[index] = plain;
          index = 12;
          target = current;
          next = "";
          nextState = 11;
          state = nextState;
          encoded = next;
          break;
        case 11: // '\013'
          current = target;
          current[index] = plain;
          index = 13;
          target = current;
          next = "";
          nextState = 12;
          state = nextState;
          encoded = next;
          break;
        case 12: // '\f'
          current = target;
          current[index] = plain;
          index = 14;
          target = current;
          next = "";
          nextState = 13;
          state = nextState;
          encoded = next;
          break;
        case 13: // '\r'
          current = target;
          current[index] = plain;
          index = 15;
          target = current;
          next = "";
          nextState = 14;
          state = nextState;
          encoded = next;
          break;
        case 14: // '\016'
          current = target;
          current[index] = plain;
          index = 16;
          target = current;
          next = "";
          nextState = 15;
          state = nextState;
          encoded = next;
          break;
        case 15: // '\017'
          current = target;
          current[index] = plain;
          index = 17;
          target = current;
          next = "";
          nextState = 16;
          state = nextState;
          encoded = next;
          break;
        case 16: // '\020'
          current = target;
          current[index] = plain;
          index = 18;
          target = current;
          next = "";
          nextState = 17;
          state = nextState;
          encoded = next;
          break;
        case 17: // '\021'
          current = target;
          current[index] = plain;
          index = 19;
          target = current;
          next = "";
          nextState = 18;
          state = nextState;
          encoded = next;
          break;
        case 18: // '\022'
          current = target;
          current[index] = plain;
          index = 20;
          target = current;
          next = "";
          nextState = 19;
          state = nextState;
          encoded = next;
          break;
        case 19: // '\023'
          current = target;
          current[index] = plain;
          index = 21;
          target = current;
          next = "";
          nextState = 20;
          state = nextState;
          encoded = next;
          break;
        case 20: // '\024'
          current = target;
          current[index] = plain;
          index = 22;
          target = current;
          next = "";
          nextState = 21;
          state = nextState;
          encoded = next;
          break;
        case 21: // '\025'
          current = target;
          current[index] = plain;
          index = 23;
          target = current;
          next = "";
          nextState = 22;
          state = nextState;
          encoded = next;
          break;
        case 22: // '\026'
          current = target;
          current[index] = plain;
          index = 24;
          target = current;
          next = "";
          nextState = 23;
          state = nextState;
          encoded = next;
          break;
        case 23: // '\027'
          current = target;
          current[index] = plain;
          index = 25;
          target = current;
          next = "";
          nextState = 24;
          state = nextState;
          encoded = next;
          break;
        case 24: // '\030'
          current = target;
          current[index] = plain;
          index = 26;
          target = current;
          next = "";
          nextState = 25;
          state = nextState;
          encoded = next;
          break;
        case 25: // '\031'
          current = target;
          current[index] = plain;
          index = 27;
          target = current;
          next = "";
          nextState = 26;
          state = nextState;
          encoded = next;
          break;
        case 26: // '\032'
          current = target;
          current[index] = plain;
          index = 28;
          target = current;
          next = "";
          nextState = 27;
          state = nextState;
          encoded = next;
          break;
        case 27: // '\033'
          current = target;
          current[index] = plain;
          index = 29;
          target = current;
          next = "";
          nextState = 28;
          state = nextState;
          encoded = next;
          break;
        case 28: // '\034'
          current = target;
          current[index] = plain;
          index = 30;
          target = current;
          next = "";
          nextState = 29;
          state = nextState;
          encoded = next;
          break;
        case 29: // '\035'
          current = target;
          current[index] = plain;
          index = 31;
          target = current;
          next = "";
          nextState = 30;
          state = nextState;
          encoded = next;
          break;
        case 30: // '\036'
          current = target;
          current[index] = plain;
          index = 32;
          target = current;
          next = "";
          nextState = 31;
          state = nextState;
          encoded = next;
          break;
        case 31: // '\037'
          current = target;
          current[index] = plain;
          index = 33;
          target = current;
          next = "";
          nextState = 32;
          state = nextState;
          encoded = next;
          break;
        case 32: // ' '
          current = target;
          current[index] = plain;
          index = 34;
          target = current;
          next = "";
          nextState = 33;
          state = nextState;
          encoded = next;
          break;
        case 33: // '!'
          current = target;
          current[index] = plain;
          index = 35;
          target = current;
          next = "";
          nextState = 34;
          state = nextState;
          encoded = next;
          break;
        case 34: // '"'
          current = target;
          current[index] = plain;
          index = 36;
          target = current;
          next = "";
          nextState = 35;
          state = nextState;
          encoded = next;
          break;
        case 35: // '#'
          current = target;
          current[index] = plain;
          index = 37;
          target = current;
          next = "";
          nextState = 36;
          state = nextState;
          encoded = next;
          break;
        case 36: // '$'
          current = target;
          current[index] = plain;
          index = 38;
          target = current;
          next = "";
          nextState = 37;
          state = nextState;
          encoded = next;
          break;
        case 37: // '%'
          current = target;
          current[index] = plain;
          index = 39;
          target = current;
          next = "";
          nextState = 38;
          state = nextState;
          encoded = next;
          break;
        case 38: // '&'
          current = target;
          current[index] = plain;
          index = 40;
          target = current;
          next = "";
          nextState = 39;
          state = nextState;
          encoded = next;
          break;
        case 39: // '\''
          current = target;
          current[index] = plain;
          index = 41;
          target = current;
          next = "";
          nextState = 40;
          state = nextState;
          encoded = next;
          break;
        case 40: // '('
          current = target;
          current[index] = plain;
          index = 42;
          target = current;
          next = "";
          nextState = 41;
          state = nextState;
          encoded = next;
          break;
        case 41: // ')'
          current = target;
          current[index] = plain;
          index = 43;
          target = current;
          next = "";
          nextState = 42;
          state = nextState;
          encoded = next;
          break;
        case 42: // '*'
          current = target;
          current[index] = plain;
          index = 44;
          target = current;
          next = "";
          nextState = 43;
          state = nextState;
          encoded = next;
          break;
        case 43: // '+'
          current = target;
          current[index] = plain;
          index = 45;
          target = current;
          next = "";
          nextState = 44;
          state = nextState;
          encoded = next;
          break;
        case 44: // ','
          current = target;
          current[index] = plain;
          index = 46;
          target = current;
          next = "";
          nextState = 45;
          state = nextState;
          encoded = next;
          break;
        case 45: // '-'
          current = target;
          current[index] = plain;
          index = 47;
          target = current;
          next = "";
          nextState = 46;
          state = nextState;
          encoded = next;
          break;
        case 46: // '.'
          current = target;
          current[index] = plain;
          index = 48;
          target = current;
          next = "";
          nextState = 47;
          state = nextState;
          encoded = next;
          break;
        case 47: // '/'
          current = target;
          current[index] = plain;
          index = 49;
          target = current;
          next = "";
          nextState = 48;
          state = nextState;
          encoded = next;
          break;
        case 48: // '0'
          current = target;
          current[index] = plain;
          index = 50;
          target = current;
          next = "";
          nextState = 49;
          state = nextState;
          encoded = next;
          break;
        case 49: // '1'
          current = target;
          current[index] = plain;
          index = 51;
          target = current;
          next = "";
          nextState = 50;
          state = nextState;
          encoded = next;
          break;
        case 50: // '2'
          current = target;
          current[index] = plain;
          index = 52;
          target = current;
          next = "";
          nextState = 51;
          state = nextState;
          encoded = next;
          break;
        case 51: // '3'
          current = target;
          current[index] = plain;
          index = 53;
          target = current;
          next = "";
          nextState = 52;
          state = nextState;
          encoded = next;
          break;
        case 52: // '4'
          current = target;
          current[index] = plain;
          index = 54;
          target = current;
          next = "";
          nextState = 53;
          state = nextState;
          encoded = next;
          break;
        case 53: // '5'
          current = target;
          current[index] = plain;
          index = 55;
          target = current;
          next = "";
          nextState = 54;
          state = nextState;
          encoded = next;
          break;
        case 54: // '6'
          current = target;
          current[index] = plain;
          index = 56;
          target = current;
          next = "";
          nextState = 55;
          state = nextState;
          encoded = next;
          break;
        case 55: // '7'
          current = target;
          current[index] = plain;
          index = 57;
          target = current;
          next = "";
          nextState = 56;
          state = nextState;
          encoded = next;
          break;
        case 56: // '8'
          current = target;
          current[index] = plain;
          index = 58;
          target = current;
          next = "";
          nextState = 57;
          state = nextState;
          encoded = next;
          break;
        case 57: // '9'
          current = target;
          current[index] = plain;
          index = 59;
          target = current;
          next = "";
          nextState = 58;
          state = nextState;
          encoded = next;
          break;
        case 58: // ':'
          current = target;
          current[index] = plain;
          index = 60;
          target = current;
          next = "";
          nextState = 59;
          state = nextState;
          encoded = next;
          break;
        case 59: // ';'
          current = target;
          current[index] = plain;
          index = 61;
          target = current;
          next = "";
          nextState = 60;
          state = nextState;
          encoded = next;
          break;
        case 60: // '<'
          current = target;
          current[index] = plain;
          index = 62;
          target = current;
          next = "";
          nextState = 61;
          state = nextState;
          encoded = next;
          break;
        case 61: // '='
          current = target;
          current[index] = plain;
          index = 63;
          target = current;
          next = "";
          nextState = 62;
          state = nextState;
          encoded = next;
          break;
        case 62: // '>'
          current = target;
          current[index] = plain;
          index = 64;
          target = current;
          next = "";
          nextState = 63;
          state = nextState;
          encoded = next;
          break;
        case 63: // '?'
          current = target;
          current[index] = plain;
          index = 65;
          target = current;
          next = "";
          nextState = 64;
          state = nextState;
          encoded = next;
          break;
        case 64: // '@'
          current = target;
          current[index] = plain;
          index = 66;
          target = current;
          next = "";
          nextState = 65;
          state = nextState;
          encoded = next;
          break;
        case 65: // 'A'
          current = target;
          current[index] = plain;
          index = 67;
          target = current;
          next = "";
          nextState = 66;
          state = nextState;
          encoded = next;
          break;
        case 66: // 'B'
          current = target;
          current[index] = plain;
          index = 68;
          target = current;
          next = "";
          nextState = 67;
          state = nextState;
          encoded = next;
          break;
        case 67: // 'C'
          current = target;
          current[index] = plain;
          index = 69;
          target = current;
          next = "";
          nextState = 68;
          state = nextState;
          encoded = next;
          break;
        case 68: // 'D'
          current = target;
          current[index] = plain;
          index = 70;
          target = current;
          next = "";
          nextState = 69;
          state = nextState;
          encoded = next;
          break;
        case 69: // 'E'
          current = target;
          current[index] = plain;
          index = 71;
          target = current;
          next = "";
          nextState = 70;
          state = nextState;
          encoded = next;
          break;
        case 70: // 'F'
          current = target;
          current[index] = plain;
          index = 72;
          target = current;
          next = "";
          nextState = 71;
          state = nextState;
          encoded = next;
          break;
        case 71: // 'G'
          current = target;
          current[index] = plain;
          index = 73;
          target = current;
          next = "";
          nextState = 72;
          state = nextState;
          encoded = next;
          break;
        case 72: // 'H'
          current = target;
          current[index] = plain;
          index = 74;
          target = current;
          next = "";
          nextState = 73;
          state = nextState;
          encoded = next;
          break;
        case 73: // 'I'
          current = target;
          current[index] = plain;
          index = 75;
          target = current;
          next = "";
          nextState = 74;
          state = nextState;
          encoded = next;
          break;
        case 74: // 'J'
          current = target;
          current[index] = plain;
          index = 76;
          target = current;
          next = "";
          nextState = 75;
          state = nextState;
          encoded = next;
          break;
        // The last state writes slot 76, and only then are the remaining static fields assigned
        // and the loop left through the labeled break. As a result, strings is complete before any
        // method of the class can run.
        case 75: // 'K'
          current = target;
          current[index] = plain;
          strings = current;
          needsRefresh = false;
          busy = false;
          chats = new ConcurrentHashMap();
          labelCache = new ConcurrentHashMap();
          handler = new GroupErrorHandler(Looper.getMainLooper());
          noIds = new int[0];
          break decode;
      }
    } while (true);
  }


  /**
   * Builds an event packet with one recipient jid. It marks the packet when a sequence-4 event
   * names the current user, which is what lets isQualifyingMessage pick it out later.
   */
  private static Packet buildTypedMessage(int sequenceNo,
      StanzaAttributes attrs, String from, String to)
  {
    Log.i((new StringBuilder())
        .append(strings[25]).append(sequenceNo).append("")
        .append(attrs).append("").append(from).toString());
    // With attributes present the packet keeps them by being an ExtendedMessage. Without them, or
    // while App.debugFlag is non-zero, a bare Packet keyed by the sender jid is used instead.
    Packet packet = attrs != null ? new ExtendedMessage(attrs) : null;
    if (packet == null || App.debugFlag != 0)
      packet = new Packet(from, (byte[]) null, null);
    // Size 6 is the marker that isQualifyingMessage and toCallParams test first; a packet without
    // it is rejected by the one and yields null from the other.
    packet.size = 6;
    packet.sequenceNo = sequenceNo;
    packet.recipient = to;
    packet.timestamp = App.getServerTime();
    // Channel 1 flags that the current user was the one added. For example, addParticipant(chat,
    // ownKey) produces sequence 4 with channel 1, and isQualifyingMessage then returns true for
    // it.
    if (sequenceNo == 4 && to != null && to.equals(App.contactStore.getCurrentUser().contactKey))
      packet.channel = 1;
    return packet;
  }

  /**
   * Builds a list-recipient event with no SyncSet attached, by delegating to buildUntaggedMessage.
   */
  static Packet createGroupRequest(int code, StanzaAttributes attrs, String from, String recipient, Vector vec) {
    Packet result = buildUntaggedMessage(code, attrs, from, recipient, vec);
    return result;
  }

  /**
   * Same as buildTypedMessage, but the recipient is optional and the payload is a jid Vector. An
   * ExtendedMessage built here also carries the given SyncSet, which may be null.
   */
  private static Packet buildTypedMessageWithSync(int typeCode, StanzaAttributes attrs, String from, String to, Vector payload, SyncSet sync)
  {
    // payload is dereferenced here for the log line, so callers must pass a non-null Vector.
    Log.i((new StringBuilder()).append(strings[68]).append(typeCode).append("").append(attrs).append("").append(from).append("").append(to).append("").append(Arrays.deepToString(payload.toArray())).toString());
    Packet originalMessage = attrs != null ? new ExtendedMessage(attrs, sync) : null;
    if (originalMessage == null || App.debugFlag != 0)
      originalMessage = new Packet(from, (byte[]) null, null);
    originalMessage.size = 6;
    originalMessage.sequenceNo = typeCode;
    // An empty or null target jid is stored as null rather than as an empty string.
    originalMessage.recipient = TextUtils.isEmpty(to) ? null : to;
    originalMessage.payload = payload;
    originalMessage.timestamp = App.getServerTime();
    // For sequence 12 the flag is set when the payload list contains the current user's key. For
    // example, onGroupCreated posts [ownKey], so that packet qualifies in isQualifyingMessage.
    if (typeCode == 12 && payload != null && payload.contains(App.contactStore.getCurrentUser().contactKey))
      originalMessage.channel = 1;
    return originalMessage;
  }

  /**
   * Sequence-1 packet carrying a new display name as text and a participant key as recipient.
   * toCallParams maps it to port 10, with region taken from the text and token from the recipient.
   * Note the parameter order: the to argument becomes the text and the payload argument becomes
   * the recipient.
   */
  private static Packet buildSettingMessage(StanzaAttributes attrs, String from, String to, String payload, long timestamp) {
    Packet originalMessage = attrs != null ? new ExtendedMessage(attrs) : null;
    if (originalMessage == null || App.debugFlag != 0)
      originalMessage = new Packet(from, (byte[]) null, null);
    originalMessage.setText(to);
    originalMessage.size = 6;
    originalMessage.sequenceNo = 1L;
    originalMessage.recipient = payload;
    originalMessage.timestamp = timestamp;
    return originalMessage;
  }

  /**
   * Sequence-10 packet whose payload is a single String. toCallParams casts the payload back to
   * String for port 9, so passing anything else here would fail there with a ClassCastException.
   */
  private static Packet buildProfileMessage(String from, String to, String payload) {
    Packet packet = new Packet(from, (byte[]) null, null);
    packet.size = 6;
    packet.sequenceNo = 10L;
    packet.recipient = to;
    packet.payload = payload;
    packet.timestamp = App.getServerTime();
    return packet;
  }

  /**
   * Generic size-6 packet keyed by chat id and message id, with the sequence number and payload
   * supplied by the caller.
   */
  public static Packet createMessage(String chatId, String id, Vector payload, int sequenceNo) {
    Packet packet = new Packet(chatId, id, null);
    packet.timestamp = App.getServerTime();
    packet.size = 6;
    packet.sequenceNo = sequenceNo;
    packet.payload = payload;
    return packet;
  }

  static int[] getIndexTable() {
    return noIds;
  }

  /**
   * Maps a size-6 packet to CallParams by its sequence number: the connection fields are copied
   * first, and then the sequence number picks the port and which packet fields fill region, token
   * and candidates. Packets of any other size return null.
   */
  public static CallParams toCallParams(Packet packet) {
    CallParams callParams = null;
    int debugFlag = App.debugFlag;
    if (packet.size == 6) {
      callParams = new CallParams();
      callParams.localJid = packet.connection.id;
      callParams.duration = packet.timestamp;
      callParams.relayName = packet.connection.remoteJid;
      callParams.isVideo = packet.connection.fromMe;
      long seqNo = packet.sequenceNo;

      // the cases fall through only while the flag is set
      switch ((int) seqNo) {
        case 11:
          callParams.port = 1;
          callParams.region = packet.getText();
          callParams.token = packet.recipient;
          if (debugFlag == 0) return callParams;
        case 17:
          callParams.port = 2;
          callParams.token = packet.recipient;
          if (debugFlag == 0) return callParams;
        case 1:
          callParams.port = 10;
          callParams.region = packet.getText();
          callParams.token = packet.recipient;
          if (debugFlag == 0) return callParams;
        case 4:
          if (Contact.isGroupJid(callParams.relayName)) {
            callParams.port = 12;
            callParams.token = packet.recipient;
            if (debugFlag == 0) return callParams;
          }
          callParams.port = 3;
          callParams.candidates = new Vector();
          callParams.candidates.add(packet.recipient);
          if (debugFlag == 0) return callParams;
        case 12:
          callParams.port = 3;
          callParams.token = packet.recipient;
          callParams.candidates = (Vector) packet.payload;
          if (debugFlag == 0) return callParams;
        case 7:
          if (Contact.isGroupJid(callParams.relayName)) {
            callParams.port = 13;
            callParams.token = packet.recipient;
            if (debugFlag == 0) return callParams;
          }
          callParams.port = 4;
          callParams.candidates = new Vector();
          callParams.candidates.add(packet.recipient);
          if (debugFlag == 0) return callParams;
        case 14:
          callParams.port = 4;
          callParams.token = packet.recipient;
          callParams.candidates = (Vector) packet.payload;
          if (debugFlag == 0) return callParams;
        case 5:
          callParams.port = 7;
          callParams.candidates = new Vector();
          callParams.candidates.add(packet.recipient);
          if (debugFlag == 0) return callParams;
        case 13:
          callParams.port = 7;
          callParams.token = packet.recipient;
          callParams.candidates = (Vector) packet.payload;
          if (debugFlag == 0) return callParams;
        case 15:
          callParams.port = 5;
          callParams.token = packet.recipient;
          callParams.candidates = (Vector) packet.payload;
          if (debugFlag == 0) return callParams;
        case 16:
          callParams.port = 6;
          callParams.token = packet.recipient;
          callParams.candidates = (Vector) packet.payload;
          if (debugFlag == 0) return callParams;
        case 6:
          callParams.port = 8;
          callParams.region = packet.getText();
          callParams.token = packet.recipient;
          if (debugFlag == 0) return callParams;
        case 10:
          callParams.port = 9;
          callParams.token = packet.recipient;
          callParams.candidates = new Vector();
          // The payload for this sequence is a single String, as built by buildProfileMessage, not
          // a Vector.
          callParams.candidates.add((String) packet.payload);
          if (debugFlag == 0) return callParams;
        case 9:
          callParams.port = 11;
          // For the sequence-9 packet from onGroupList, callType becomes the number of jids in the
          // payload; for example, three listed jids give 3.
          callParams.callType = ((Vector) packet.payload).size();
          callParams.token = packet.recipient;
          return debugFlag == 0 ? callParams : null;
        // Sequences with no case here, such as 8 from createSyncMessage, produce null.
        default:
          return null;
      }
    }
    return callParams;
  }

  /**
   * Joins the strings with the separator from ViewInflater followed by a space. For example,
   * ["Ann", "Bob"] with ',' gives "Ann, Bob", and an empty list gives "".
   */
  public static String joinWithSeparator(ArrayList parts)
  {
    StringBuilder stringBuilder = new StringBuilder();

    char separator = ViewInflater.getSeparator();

    for (Iterator it = parts.iterator(); it.hasNext(); ) {

      String part = (String) it.next();
      if (stringBuilder.length() > 0) {
        stringBuilder.append(separator);
        stringBuilder.append(' ');
      }
      stringBuilder.append(part);

      if (App.debugFlag != 0) {
        break;
      }
    }
    return stringBuilder.toString();
  }

  /**
   * Builds a readable list of names for the given jids. Contacts that have a real name come first
   * in sorted order, then those whose name is only their jid, also sorted, and the localized "you"
   * string comes last when the current user was among the jids.
   */
  public static String formatDisplayNames(Vector parts)
  {
    boolean flag = false;
    ArrayList contactInfoList = new ArrayList();

    for (Iterator iterator = parts.iterator(); iterator.hasNext(); ) {
      String s = (String) iterator.next();
      // The current user is only noted here, not added, so "you" appears once at the end instead
      // of being sorted in with the other names.
      if (App.contactStore.isSelf(s)) {
        flag = true;
        if (App.debugFlag == 0) {
          continue;
        }
      }
      Contact contactInfo = App.contactStore.getOrCreateContact(s);
      // Different jids that resolve to the same Contact are kept once, so duplicate input does not
      // repeat a name.
      if (!contactInfoList.contains(contactInfo)) {
        contactInfoList.add(contactInfo);
      }
      if (App.debugFlag != 0) {
        break;
      }
    }

    ArrayList withNicknames = new ArrayList();
    ArrayList withoutNicknames = new ArrayList();

    for (Iterator iterator = contactInfoList.iterator(); iterator.hasNext(); ) {
      Contact contactInfo = (Contact) iterator.next();
      String label = contactInfo.getDisplayName(App.instance);

      if (label != null) {
        // A display name equal to the normalized jid means no real name is known, so that entry
        // goes into the second, later-sorted group.
        if (label.equals(contactInfo.getNormalizedJid())) {
          withoutNicknames.add(label);
          if (App.debugFlag == 0) {
            continue;
          }
        }
        withNicknames.add(label);
      }

      if (App.debugFlag != 0) {
        break;
      }
    }

    Collections.sort(withNicknames);
    Collections.sort(withoutNicknames);
    withNicknames.addAll(withoutNicknames);
    if (flag) {
      withNicknames.add(App.instance.getString(R.string.you));
    }
    return joinWithSeparator(withNicknames);
  }

  /**
   * Shorthand for buildTypedMessageWithSync with no SyncSet attached.
   */
  private static Packet buildUntaggedMessage(int sequenceNo, StanzaAttributes attrs, String from, String to, Vector payload)
  {
    Packet msg = buildTypedMessageWithSync(sequenceNo, attrs, from, to, payload, null);
    return msg;
  }

  /**
   * Same as buildUntaggedMessage, but the SyncSet is attached to the packet when attributes are
   * present.
   */
  static Packet createParticipantsRequest(int sequenceNo, StanzaAttributes attrs, String from, String to, Vector payload, SyncSet sync)
  {
    Packet msg = buildTypedMessageWithSync(sequenceNo, attrs, from, to, payload, sync);
    return msg;
  }

  /**
   * Sequence-11 packet with the subject as text and the owner or participant key as recipient.
   * toCallParams maps it to port 1, with region set to the text and token set to the recipient.
   */
  private static Packet buildStatusMessage(StanzaAttributes attrs, String from, String to, String payload, long timestamp) {
    Packet msg = attrs != null ? new ExtendedMessage(attrs) : null;
    if (msg == null || App.debugFlag != 0)
      msg = new Packet(from, (byte[]) null, null);
    msg.setText(to);
    msg.size = 6;
    msg.sequenceNo = 11L;
    msg.recipient = payload;
    msg.timestamp = timestamp;

    return msg;
  }

  /**
   * Removes the member from the cached set, drops the chat label, and posts a sequence-7 packet
   * that toCallParams maps to port 4, or to 13 for a group-jid relay.
   */
  public static void removeParticipant(String chatId, String jid)
  {
    getChat(chatId).removeEntry(jid);
    labelCache.remove(chatId);
    Packet pack = buildTypedMessage(7, null, chatId, jid);
    postMessage(1, pack);
  }

  /**
   * True only for size-6 packets that involve the current user. That covers sequence 1 whose
   * recipient does not contain the own Jabber id, and sequences 4 or 12 that the builders above
   * marked with channel 1.
   */
  public static boolean isQualifyingMessage(Packet packet)
  {
    boolean qualifies = true;
    try {
      if (packet.size != 6) {
        return false;
      }

      // A null recipient on a sequence-1 packet throws here; the catch below logs the packet and
      // rethrows the exception unchanged.
      if (packet.sequenceNo == 1L && !packet.recipient.contains(App.getJabberId())) {
        return qualifies;
      }

      if (packet.sequenceNo == 4L && packet.channel == 1) {
        return qualifies;
      }

      if (packet.sequenceNo == 12L && packet.channel == 1) {
        return qualifies;
      }

      return false;
    } catch (NullPointerException e) {
      // log the packet, then rethrow
      Log.e((new StringBuilder()).append(strings[48]).append(Log.describeMessage(packet)).toString());
      throw e;
    }
  }

  /**
   * Returns the entry for recipient in the chat's set, or null when there is none; the set itself
   * is created by getChat if it is missing.
   */
  public static LabeledFlags getMember(String chatId, String recipient) {
    return getChat(chatId).getEntry(recipient);
  }

  /**
   * Bare sequence-8 packet for the chat; toCallParams has no case for 8 and returns null for it.
   */
  public static Packet createSyncMessage(String chatId) {
    Packet packet = new Packet(chatId, (byte[]) null, null);
    packet.timestamp = App.getServerTime();
    packet.size = 6;
    packet.sequenceNo = 8L;
    return packet;
  }

  /**
   * Shared by onGroupInfo and onGroupUpdate. It records the chat locally if it is new, syncs the
   * member set, copies the subject, creation time and owner into the chat's Contact, and stores
   * the disappearing-message duration.
   */
  private void applyGroupInfo(String chatId, String owner, long creation, String subject, long subj_timestamp, String subj_owner, String participantVersion, long ephemeralDuration, Hashtable participants)
  {
    Packet packet;

    // A chat the message sender does not know yet first gets a status packet (code 0). Unless the
    // owner is the current user, it also gets a sequence-4 packet naming the current user as
    // added, stamped with the subject time.
    if (!App.messageSender.hasChat(chatId)) {
      postMessage(0, buildStatusMessage(null, chatId, subject, owner, subj_timestamp));
      boolean ownerJidExists = App.contactStore.isSelf(owner);
      if (!ownerJidExists) {
        packet = new Packet(chatId, (byte[]) null, null);
        packet.size = 6;
        packet.sequenceNo = 4L;
        packet.recipient = App.contactStore.getCurrentUser().contactKey;
        packet.timestamp = subj_timestamp;
        postMessage(1, packet);
        if (App.debugFlag != 0) {
          App.messageSender.setChatSubject(chatId, subject, creation);
        }
      }
    } else {
      App.messageSender.setChatSubject(chatId, subject, creation);
    }

    SyncSet chat = getChat(chatId);
    // The label is dropped only when sync reports that the member list changed, so unchanged
    // updates keep the cached label.
    boolean userJidListChanged = chat.sync(participants, false);
    if (userJidListChanged == true) {
      labelCache.remove(chatId);
    }
    Contact contactInfo = App.contactStore.getOrCreateContact(chatId);

    boolean aliasesMatch = TextUtils.equals(contactInfo.nickname, subject);

    // The contact is saved only when at least one of nickname, creation-time text or owner
    // differs, which avoids a save and notify on identical updates.
    if (!aliasesMatch
        || !TextUtils.equals(contactInfo.customLabel, Long.toString(creation))
        || !TextUtils.equals(contactInfo.legacyName, owner)) {
      contactInfo.nickname = subject;
      contactInfo.customLabel = Long.toString(creation);
      contactInfo.legacyName = owner;
      App.contactStore.saveAndNotify(contactInfo);
    }

    if (!chats.containsKey(chatId)) {
      App.sendIfAllowed(chatId, 0, 2);
    }

    // A duration of 0 removes the stored expiry, -1 stores 0, and any other value is stored as
    // given. For example, 86400 is stored as 86400.
    if (ephemeralDuration == 0L) {
      LocationSharingCache.instance.removeExpiry(chatId);
      if (App.debugFlag == 0) {
        return;
      }
    }
    if (ephemeralDuration == -1L) {
      LocationSharingCache.instance.putExpiry(chatId, 0L);
      if (App.debugFlag == 0) {
        return;
      }
    }
    LocationSharingCache.instance.putExpiry(chatId, ephemeralDuration);
  }

  /**
   * Reads a boolean that defaults to true when the preference was never written.
   */
  public static boolean isEnabled() {
    return App.instance.getSharedPreferences(strings[37], 0).getBoolean(strings[36], true);
  }

  /**
   * Queues obj on the main-thread handler under messageCode. The codes used in this class are 0,
   * 1, 3, 4 and 36 to 39.
   */
  public static void postMessage(int messageCode, Object obj) {
    Message msg = handler.obtainMessage(messageCode, obj);
    handler.sendMessage(msg);
  }

  /**
   * Rebuilds member sets from shared preferences for every stored contact key, caches the
   * non-empty ones in chats, and hands every rebuilt set, empty ones included, to GroupPrefsTask.
   * It does nothing when there is no current user.
   */
  public static void loadGroupState() {
    Contact contactInfo = App.contactStore.getCurrentUser();

    if (contactInfo != null)
    {
      SharedPreferences sharedPreferences = App.instance.getSharedPreferences(strings[71], 0);
      ArrayList parts = new ArrayList();

      for (Iterator iterator = ContactManager2.getAllKeys().iterator(); iterator.hasNext(); ) {

        String chatId = (String) iterator.next();

        boolean condition = isValidJid(chatId) || Contact.isGroupJid(chatId);
        if (condition) {

          // A chat is restored only when at least one of its two preference keys exists, so chats
          // with no saved members are skipped.
          boolean preferencesSet = sharedPreferences.contains(strings[72] + chatId) || sharedPreferences.contains(strings[74] + chatId);
          if (preferencesSet) {

            String stringSelected = sharedPreferences.getString(strings[69] + chatId, "");
            String other = sharedPreferences.getString(strings[70] + chatId, "");
            Log.i(strings[73] + chatId);

            // The chat's Contact supplies the legacy name, which marks the matching entry of the
            // first list through putEntry's second argument.
            Contact me = App.contactStore.findByJid(chatId);
            String myOwnKey = null;
            if (me != null) {
              myOwnKey = me.getLegacyName();
            }

            // members stored in the first list
            String[] itemsSelected = stringSelected.split("");
            SyncSet setAllMembers = new SyncSet(chatId);
            for (int i = 0, length = itemsSelected.length; i < length; i++) {
              String curr = itemsSelected[i];
              if (curr.length() > 0) {
                // Entries from the first list pass false as the third putEntry argument, entries
                // from the second list pass true, and only the first list can set the second
                // argument.
                setAllMembers.putEntry(curr, curr.equals(myOwnKey), false);
              }
              if (App.debugFlag != 0) {
                break;
              }
            }
            // members stored in the second list
            String[] itemsDeselected = other.split("");
            for (int i = 0, length = itemsDeselected.length; i < length; i++) {
              String curr = itemsDeselected[i];
              if (curr.length() > 0) {
                setAllMembers.putEntry(curr, false, true);
              }
              if (App.debugFlag != 0) {
                break;
              }
            }
            // add the own contact to the member set
            if (isValidJid(chatId) && me != null && me.registered) {
              // The current user is added only when the chat's contact exists and is registered,
              // and is marked the same way when its key equals the legacy name.
              setAllMembers.putEntry(contactInfo.contactKey, contactInfo.contactKey.equals(myOwnKey), false);
            }

            parts.add(setAllMembers);
            // Empty sets are not cached, so a later getChat for that chat builds its set through
            // reload instead.
            if (setAllMembers.size() > 0) {
              chats.put(chatId, setAllMembers);
            }
          }
        }
        if (App.debugFlag != 0) break;
      }

      if (!parts.isEmpty()) {
        // Every rebuilt set goes to the background task together with the preferences, and the
        // task is started only when at least one chat was restored.
        TaskRunner.execute(new GroupPrefsTask(parts, sharedPreferences), new Void[0]);
      }
    }
  }

  // the group suffix test (Contact.isGroupJid is the one of broadcast lists)
  public static boolean isGroupJid(String jid) {
    return isBroadcastJid(jid);
  }

  /**
   * Suffix test against one string-table entry; a null argument throws NullPointerException.
   */
  public static boolean isBroadcastJid(String arg)
  {
    return arg.endsWith(strings[6]);
  }

  /**
   * True only when the chat has an entry for recipient and that entry's enabled flag is set.
   */
  public static boolean isStarred(String chatJid, String recipient) {
    LabeledFlags lf = getMember(chatJid, recipient);
    if (lf != null) {
      if (lf.enabled) return true;
    }
    return false;
  }


  /**
   * Adds the member as not enabled, drops the chat label, and posts a sequence-4 packet, which is
   * marked with channel 1 when jid is the current user's key.
   */
  public static void addParticipant(String chatId, String jid)
  {
    boolean callModified = false;
    getChat(chatId).putEntry(jid, false, callModified);
    labelCache.remove(chatId);
    postMessage(1, buildTypedMessage(4, null, chatId, jid));
  }

  /**
   * Adds each jid to the chat's set with false, true as the flags, and posts nothing.
   */
  public static void addParticipants(String chatId, Vector participants)
  {
    SyncSet sync = getChat(chatId);

    Iterator iterator = participants.iterator();
    while (iterator.hasNext())
    {
      String curr = (String) iterator.next();
      sync.putEntry(curr, false, true);

      if (App.debugFlag != 0) {
        break;
      }
    }
  }

  /**
   * Returns the cached label or builds one from the chat's members, following the same self,
   * dedupe and sort rules as formatDisplayNames but using getBestName. The result is cached until
   * a membership change removes it.
   */
  public static String getLabel(String chatId)
  {
    String label = (String) labelCache.get(chatId);
    if (label == null)
    {
      ArrayList allContacts = new ArrayList();
      boolean containsOwnContact = false;

      for (Iterator labeledFlagsIterator = getChat(chatId).getEntries().iterator();
          labeledFlagsIterator.hasNext(); )
      {
        LabeledFlags labeledFlag = (LabeledFlags) labeledFlagsIterator.next();

        if (App.contactStore.isSelf(labeledFlag.name)) {
          containsOwnContact = true;
          if (App.debugFlag == 0) {
            continue;
          }
        }
        Contact contactInfo = App.contactStore.getOrCreateContact(labeledFlag.name);
        if (!allContacts.contains(contactInfo)) {
          allContacts.add(contactInfo);
        }

        if (App.debugFlag != 0) {
          break;
        }
      }
      ArrayList withNicknames = new ArrayList();
      ArrayList withoutNicknames = new ArrayList();

      for (Iterator iterator = allContacts.iterator(); iterator.hasNext(); )
      {
        Contact contactInfo = (Contact) iterator.next();
        String displayName = contactInfo.getBestName();

        if (displayName != null) {
          if (displayName.equals(contactInfo.getNormalizedJid())) {
            withoutNicknames.add(displayName);
            if (App.debugFlag == 0) {
              continue;
            }
          }
          withNicknames.add(displayName);
        }

        if (App.debugFlag != 0) {
          break;
        }
      }

      Collections.sort(withNicknames);
      Collections.sort(withoutNicknames);
      withNicknames.addAll(withoutNicknames);

      if (containsOwnContact) {
        withNicknames.add(App.instance.getString(R.string.you));
      }

      label = joinWithSeparator(withNicknames);
      // The label is stored even when it is empty, so a chat with no members is not rebuilt until
      // its entry is removed.
      labelCache.put(chatId, label);
    }
    return label;
  }

  /**
   * Clears the busy state and persists true; onRemoveChats clears the same field but persists
   * false.
   */
  public static void clearBusy() {
    Log.i(strings[52]);
    busy = false;
    saveFlag(true);
  }

  /**
   * Builds the local key under which a chat created by this device is stored. onGroupCreated looks
   * it up by subject in order to rename that chat to its real jid.
   */
  public static String buildKey(String thread_id)
  {
    return (new StringBuilder())
      .append(App.getJabberId()).append("").append(thread_id).append(strings[47])
      .toString();
  }

  /**
   * commit writes synchronously and reports failure, which is logged here; the caller is not told
   * when the write fails.
   */
  public static void saveFlag(boolean flag) {
    Log.i((new StringBuilder()).append(strings[57]).append(flag).toString());
    SharedPreferences.Editor editor = App.instance.getSharedPreferences(strings[56], 0).edit();
    editor.putBoolean(strings[58], flag);
    if (!editor.commit())
      Log.e(strings[59]);
  }

  public static boolean isValidJid(String jid) {
    return jid.contains("");
  }

  /**
   * Delegates to the chat's set; a set is created for the chat if none exists.
   */
  public static boolean hasPending(String chatId)
  {
    boolean hasPendingMembers = getChat(chatId).hasPending();
    return hasPendingMembers;
  }

  /**
   * True as soon as an active member other than the current user has a Contact with a non-null
   * jid; false for a chat whose only active member is the current user.
   */
  public static boolean hasResolvedRecipient(String chatId)
  {
    for (Iterator iterator = getChat(chatId).getActiveEntries().iterator(); iterator.hasNext(); ) {

      LabeledFlags lf = (LabeledFlags) iterator.next();
      if (!App.contactStore.isSelf(lf.name)) {
        Contact me = App.contactStore.findByJid(lf.name);
        if (me != null && me.jid != null) {
          return true;
        }
      }
      if (App.debugFlag != 0) {
        break;
      }
    }

    return false;
  }

  /**
   * True when the chat's set has at least one active entry; the set is created first if missing.
   */
  public static boolean isSubscribed(String arg) {
    return getChat(arg).hasActiveEntry();
  }

  /**
   * The lock makes the lookup, reload and insert one step among getChat callers, so two threads
   * asking for the same new chat share one SyncSet.
   */
  public static SyncSet getChat(String msgKey) {
    synchronized (chats) {
      SyncSet chat = (SyncSet) chats.get(msgKey);

      if (chat == null) {
        chat = new SyncSet(msgKey);
        // reload runs before the set is published in chats, so no caller of getChat sees a set
        // that has not been loaded.
        chat.reload();
        chats.put(msgKey, chat);
      }
      return chat;
    }
  }

  /**
   * Drops every cached label, so the next getLabel call for any chat rebuilds its label.
   */
  public void clearLabels() {
    labelCache.clear();
  }


  @Override
  public void onOpen(StanzaAttributes attr) {
  }

  @Override
  public void onClose(StanzaAttributes attr) {
  }

  /**
   * Resets the application state through App.reset, passing false.
   */
  @Override
  public void onReset() {
    Log.i(strings[23]);
    App.reset(App.instance, false);
  }

  /**
   * For a cached chat it removes the current user, clears every member's enabled flag, and posts a
   * sequence-17 packet. toCallParams maps that packet to port 2 with attr.category as token.
   * Stanzas for chats that are not cached go to App.handleIncomingMessage.
   */
  @Override
  public void onSubject(StanzaAttributes attr, String subject)
  {
    boolean enabled = false;
    Log.i(new StringBuilder()
    .append(strings[26]).append(attr).toString());

    // containsKey is used rather than getChat so that an unknown chat does not get a set created
    // and reloaded for it.
    if (chats.containsKey(attr.from)) {
      SyncSet chat = getChat(attr.from);
      chat.removeEntry(App.contactStore.getCurrentUser().contactKey);

      for (Iterator labeledFlagsIterator = chat.getEntries().iterator();
          labeledFlagsIterator.hasNext(); )
      {
        LabeledFlags lf = (LabeledFlags) labeledFlagsIterator.next();
        lf.enabled = enabled;
        if (App.debugFlag != 0) {
          break;
        }
      }
      postMessage(1, buildTypedMessage(17, attr, attr.from, attr.category));
      if (App.debugFlag == 0) {
        return;
      }
    }
    App.handleIncomingMessage(attr);
  }

  /**
   * Handles a chat name event. A known contact with a different name is renamed and a code-3
   * setting packet is posted; a known contact with the same name is passed on unchanged. An
   * unknown chat gets a fresh contact and member set.
   */
  @Override
  public void onParticipant(StanzaAttributes attrs, String participant, String participantKey, int timestamp)
  {
    Log.i((new StringBuilder())
        .append(strings[30]).append(attrs).append("")
        .append(participant).append("").append(participantKey).append("")
        .append(timestamp * 1000L).toString());

    String from = attrs.from;
    Contact contactInfo = App.contactStore.getContact(from);

    if (contactInfo != null) {
      if (!contactInfo.getDisplayName(App.instance).equals(participant)) {
        Log.i(strings[33]);
        App.contactStore.setDisplayName(from, participantKey, participant);
        postMessage(3, buildSettingMessage(attrs, from, participant, participantKey, timestamp * 1000L));
        if (App.debugFlag == 0) {
          return;
        }
      }
      Log.i(strings[34]);
      App.handleIncomingMessage(attrs);
      if (App.debugFlag == 0) {
        return;
      }
    }
    Log.i(strings[32]);
    // The new set replaces any cached one for this chat, holding a single entry with the enabled
    // flag set.
    SyncSet chat = new SyncSet(from);
    ContactManager2.createContact(from, participant, timestamp * 1000L);
    chat.putEntry(new StringBuilder().append(from.substring(0, from.indexOf(""))).append(strings[31]).toString(), true, false);
    chats.put(from, chat);
    postMessage(0, buildStatusMessage(attrs, from, participant, participantKey, timestamp * 1000L));
    App.invalidateChat(from);
  }

  /**
   * Replaces the entry for removedJid with one for displayName, keeping its enabled flag. It then
   * posts a sequence-10 packet with removedJid as recipient and displayName as payload, and passes
   * the stanza on.
   */
  @Override
  public void onParticipantRemoved(StanzaAttributes attrs, String removedJid, String displayName, String participantVersion)
  {
    Log.i(new StringBuilder()
    .append(strings[21]).append(attrs).append(strings[19]).append(removedJid)
    .append(strings[20]).append(displayName).toString());

    String from = attrs.from;

    Contact contactInfo = App.contactStore.getContact(from);

    SyncSet sync = getChat(from);
    // The old entry is read before it is removed so that its enabled flag can be copied to the
    // replacement.
    LabeledFlags lf = sync.getEntry(removedJid);
    sync.removeEntry(removedJid);
    boolean isStarred = false;
    if (lf != null)
      isStarred = lf.enabled;
    sync.putEntry(displayName, isStarred, false);

    // With a known contact, pending members and an existing old entry, the chat is not invalidated
    // or refreshed and only the packet is posted.
    if (contactInfo != null && sync.hasPending() && lf != null) {
      postMessage(1, buildProfileMessage(attrs.from, removedJid, displayName));
      App.handleIncomingMessage(attrs);
      return;
    }
    Log.i(new StringBuilder()
    .append(strings[22]).append(contactInfo == null).append("")
    .append(!sync.hasPending()).append("")
    .append(lf == null).toString());

    App.invalidateChat(from);
    // A missing contact is sent with version 0, which asks for the chat from the start.
    App.sendIfAllowed(from, contactInfo != null ? contactInfo.fullVersion : 0, 2);
    postMessage(1, buildProfileMessage(attrs.from, removedJid, displayName));
    App.handleIncomingMessage(attrs);
  }

  /**
   * Applies a group-created event. A chat this device created under a local key is moved to its
   * real jid; otherwise the contact is created or renamed. The members are then synced, and a new
   * chat gets a status packet.
   */
  @Override
  public void onGroupCreated(StanzaAttributes attrs, String chatId, String participant, String type, String creator,
      long creation, String subject, long subjectTime, String subjectOwner, String participantsVersion,
      Hashtable participants, String reason)
  {
    Log.i((new StringBuilder()).append(strings[60]).append(attrs).append("").append(creator).append("")
        .append(creation).append("").append(subject).append("").append(subjectOwner).append("")
        .append(subjectTime).append("").append(participantsVersion).toString());
    Log.i((new StringBuilder()).append(strings[65])
        .append(Arrays.deepToString(Collections.list(participants.keys()).toArray())).append("")
        .append(Arrays.deepToString(participants.values().toArray())).toString());

    boolean isNew = !App.messageSender.hasChat(chatId);
    // Both the creator and the stanza category must be the current user for the chat to count as
    // created here.
    boolean createdByMe = App.contactStore.isSelf(creator) && App.contactStore.isSelf(attrs.category);
    boolean notListed = !participants.containsKey(attrs.category);
    Log.i((new StringBuilder()).append(strings[66]).append(isNew).append(strings[61]).append(createdByMe)
        .append(strings[67]).append(notListed).toString());

    if (createdByMe) {
      // move a chat created locally under a temporary key to the real jid
      String key = buildKey(subject);
      if (App.messageSender.hasChat(key)) {
        chats.remove(key);
        App.messageSender.renameChat(key, chatId);
        App.contactStore.updateIdentity(App.contactStore.getOrCreateContact(key), chatId, subject, subjectTime);
        ContactManager2.updateEntry(key, chatId, subject);
      }
    }
    if (!createdByMe || App.debugFlag != 0) {
      Contact contactInfo = App.contactStore.findByJid(chatId);
      if (contactInfo == null) {
        ContactManager2.createContact(chatId, subject, subjectTime);
      }
      if (contactInfo != null || App.debugFlag != 0) {
        App.sendIfAllowed(chatId, contactInfo.fullVersion, 2);
        if (!contactInfo.getDisplayName(App.instance).equals(subject)) {
          Log.i(strings[63]);
          App.contactStore.setDisplayName(chatId, subjectOwner, subject);
          App.messageSender.updateSubject(chatId, subject);
        }
      }
    }

    SyncSet chat = getChat(chatId);
    Log.i((new StringBuilder()).append(strings[62])
        .append(Arrays.deepToString(new ArrayList(chat.getKeys()).toArray())).toString());
    // The pending state is read before sync changes the set, because the join check below depends
    // on the state before this event.
    boolean wasReady = chat.hasPending();
    chat.sync(participants, false);
    labelCache.remove(chatId);
    if (isNew) {
      postMessage(0, buildStatusMessage(attrs, chatId, subject, creator, subjectTime));
    }

    // The current user was newly added by someone else, so a sequence-12 packet listing only the
    // own key is posted. Its payload contains the own key, so it gets channel 1 and passes
    // isQualifyingMessage.
    if (participants.containsKey(App.contactStore.getCurrentUser().contactKey) && !createdByMe && !wasReady && !notListed) {
      Log.i((new StringBuilder()).append(strings[64]).append(App.contactStore.getCurrentUser().contactKey).toString());
      Vector added = new Vector(1);
      added.add(App.contactStore.getCurrentUser().contactKey);
      // The stanza attributes are attached only for a chat that already existed; a new chat gets a
      // bare packet.
      StanzaAttributes source = isNew ? null : attrs;
      postMessage(1, buildUntaggedMessage(12, source, chatId, attrs.category, added));
      if (App.debugFlag == 0) {
        return;
      }
    }
    // A new chat stops here, since the status packet was already posted, and only an existing chat
    // passes the stanza to App.handleIncomingMessage.
    if (isNew) {
      return;
    }
    App.handleIncomingMessage(attrs);
  }

  /**
   * Applies a member-state list. When the chat has no contact, or when it has no pending members
   * and the list lacks the current user, the chat is refetched instead. Otherwise each listed
   * member's enabled flag is set and a sequence-12 packet with the listed jids is posted.
   */
  @Override
  public void onSettings(StanzaAttributes attrs, Hashtable participants, String participantVersion)
  {
    Log.i((new StringBuilder())
        .append(strings[8]).append(attrs).append("")
        .append(Arrays.deepToString(participants.values().toArray())).toString());
    String from = attrs.from;
    labelCache.remove(from);
    String myOwnKey = App.contactStore.getCurrentUser().contactKey;
    Contact contactInfo = App.contactStore.getContact(from);
    SyncSet sync = getChat(from);
    if (contactInfo == null
            || (!sync.hasPending() && !participants.containsKey(myOwnKey)))
    {
      Log.i(strings[7]);
      App.invalidateChat(from);

      int lastVersion = 0;
      if (contactInfo != null) lastVersion = contactInfo.fullVersion;

      App.sendIfAllowed(from, lastVersion, 2);

      App.handleIncomingMessage(attrs);
      if (App.debugFlag == 0) { return; }
    }
    Vector participantsVector = new Vector();

    for (Iterator iterator = participants.entrySet().iterator(); iterator.hasNext(); ) {
      Map.Entry nextEntry = (Map.Entry) iterator.next();
      String nextitemKey = (String) nextEntry.getKey();
      String nextItemValue = (String) nextEntry.getValue();

      participantsVector.add(nextitemKey);
      // A member is enabled only when its value equals one fixed string-table entry; any other
      // value, null included, stores false.
      boolean contains = strings[9].equals(nextItemValue);
      sync.putEntry(nextitemKey, contains, false);
      if (App.debugFlag != 0) {
        break;
      }
    }

    String recipient = attrs.category;

    // Without a category, the recipient falls back to the only active member when exactly one
    // exists; otherwise it stays empty and is stored as null.
    if (TextUtils.isEmpty(recipient)) {
      ArrayList actualPending = sync.getActiveEntries();

      if (actualPending.size() == 1) {
        recipient = ((LabeledFlags) actualPending.get(0)).name;
      }
    }

    postMessage(1, buildTypedMessageWithSync(12, attrs, from, recipient, participantsVector, sync));
  }

  /**
   * Clears the enabled flag for each listed member, creating entries that are missing. It saves
   * each entry through the message sender, passes the stanza on, and posts code 4 with the chat
   * id.
   */
  @Override
  public void onMembers(StanzaAttributes attr, Vector vec, String meowWeborama) {
    Log.i((new StringBuilder()).append(strings[35]).append(attr).append("").append(Arrays.deepToString(vec.toArray())).toString());

    String chatJid = attr.from;
    SyncSet sync = getChat(chatJid);

    Iterator iterator = vec.iterator();
    while (iterator.hasNext())
    {
      String target = (String) iterator.next();

      LabeledFlags member;
      member = sync.getEntry(target);

      if (member == null)
      {
        member = sync.putEntry(target, false, false);
      } else {
        member.enabled = false;
      }
      App.messageSender.updateMember(chatJid, member);
      if (App.debugFlag != 0)
        break;
    }


    App.handleIncomingMessage(attr);
    postMessage(4, chatJid);
  }

  /**
   * Handles members leaving. The current user leaving alone is only passed on, and a chat with no
   * contact or no pending members is refetched. Otherwise the listed members are removed, and
   * packets are posted for the single updated jid and for the rest.
   */
  @Override
  public void onMemberChange(StanzaAttributes attr, Vector removedList, String updatedJid, String updatedAlias, String removedAlias)
  {
    Log.i((new StringBuilder())
    .append(strings[4]).append(attr)
    .append(strings[3]).append(Arrays.deepToString(removedList.toArray()))
    .append(strings[5]).append(updatedJid).toString());

    String chatId = attr.from;
    labelCache.remove(chatId);
    String ownContactKey = App.contactStore.getCurrentUser().contactKey;

    // Runs on the shared executor, independently of the rest of this method.
    AddressFactory.executor.submit(new SendReceiptRunnable(this, ownContactKey, chatId));

    Contact chatContact = App.contactStore.getContact(chatId);

    boolean handled = false;
    // Applies when the only removed member is the current user and the updated jid is null or that
    // same user.
    if ((updatedJid == null || updatedJid.equals(ownContactKey))
        && removedList.size() == 1 && removedList.get(0).equals(ownContactKey)) {
      Log.i(strings[2]);
      App.handleIncomingMessage(attr);
      handled = App.debugFlag == 0;
    }

    if (!handled && (chatContact == null || !getChat(chatId).hasPending()))
    {
      Log.i(strings[0]);
      App.invalidateChat(chatId);

      int lastVersion = 0;
      if (chatContact != null) { lastVersion = chatContact.fullVersion; }
      App.sendIfAllowed(chatId, lastVersion, 2);
      App.handleIncomingMessage(attr);
      handled = App.debugFlag == 0;
    }

    if (!handled) {
      SyncSet chat = getChat(chatId);
      // All remaining entries are disabled before any removal, on this path only.
      chat.disableAll();

      Vector usersWhoLeft = new Vector(removedList.size());

      for (Iterator iterator = removedList.iterator(); iterator.hasNext(); ) {

        String current = (String) iterator.next();

        // Only jids that actually had an entry are collected, so unknown or duplicate jids do not
        // appear in the posted list.
        if (chat.removeEntry(current) != null) {
          usersWhoLeft.add(current);
        }

        if (ownContactKey.equals(current)) {
          // On this path chatContact is non-null when App.debugFlag is zero, because the branch
          // above already handled a null contact.
          LocationSharingCache.instance.removeExpiry(chatContact.contactKey);
        }

        if (App.debugFlag != 0) {
          break;
        }
      }

      boolean hasOwnUser = false;

      // The updated jid is reported on its own as sequence 5 (port 7 with a single candidate) and
      // taken out of the list reported next.
      if (updatedJid != null && usersWhoLeft.contains(updatedJid)) {
        usersWhoLeft.remove(updatedJid);
        hasOwnUser = true;
        postMessage(1, buildTypedMessage(5, attr, chatId, updatedJid));
      }

      if (!usersWhoLeft.isEmpty()) {
        // The remaining members go out as sequence 13, or as 14 when an updated jid was given. For
        // example, removing [a, b] with updatedJid a posts 5 for a and 14 for [b].
        int removalType = 13;
        if (updatedJid != null) {
          removalType = 14;
        }
        postMessage(1, buildUntaggedMessage(removalType, attr, chatId, updatedJid, usersWhoLeft));
        hasOwnUser = true;
      }

      if (!hasOwnUser) {
        App.handleIncomingMessage(attr);
      }
    }

    // The alias is applied only when the chat has no nickname yet, so an existing subject is never
    // overwritten here.
    if (chatContact != null &&
        !TextUtils.isEmpty(updatedAlias)) {
      if (TextUtils.isEmpty(chatContact.nickname)) {
        Log.i(strings[1]);
        App.contactStore.setDisplayName(chatId, null, updatedAlias);
        App.messageSender.updateSubject(chatId, updatedAlias);
      }
    }
  }

  @Override
  public void onChatRemoved(String warning)  {
    Log.i(new StringBuilder().append(strings[53]).append(warning).toString());
  }

  /**
   * Logs the fields, applies them through applyGroupInfo, and then asks App to refresh the group.
   */
  @Override
  public void onGroupInfo(String jid, String owner, long creation, String subject, long creationSubject, String owner_subject, String participants_version, long ephemeralDuration, Hashtable participants) {
    Log.i((new StringBuilder()).append(strings[39]).append(jid).append(strings[41]).append(owner)
        .append(strings[45]).append(creation).append(strings[40]).append(owner_subject)
        .append(strings[43]).append(subject).append(strings[44]).append(creationSubject)
        .append(strings[42]).append(participants_version).append(strings[46]).append(ephemeralDuration).toString());
    Log.i((new StringBuilder())
        .append(strings[38]).append(Arrays.deepToString(Collections.list(participants.keys()).toArray())).append("")
        .append(Arrays.deepToString(participants.values().toArray())).toString());

    applyGroupInfo(jid, owner, creation, subject, creationSubject, owner_subject, participants_version, ephemeralDuration, participants);
    App.refreshGroup(jid);
  }

  /**
   * Only the visible-updates table is acted on, posted under code 36 when it is non-empty; the
   * other arguments are logged only.
   */
  @Override
  public void onGroupDetails(String jid, String subject, long creation, String owner, long updatedTime, String owner_subject, String participants_version, Hashtable participants, Hashtable visibleUpdates)
  {
    Log.i((new StringBuilder()).append(strings[76]).append(jid).append("").append(subject).append("").append(creation).append("").append(owner).append("").append(owner_subject).append("").append(updatedTime).append("").append(participants_version).append("").append(Arrays.deepToString(participants.keySet().toArray())).toString());
    if (visibleUpdates != null && visibleUpdates.size() > 0) {
      postMessage(36, visibleUpdates);
    }
  }

  /**
   * For a source not yet stored by ContactManager2, it stores a sequence-9 packet listing the
   * given jids directly in the message sender and adds them to the member set. Either way, it
   * ensures a contact exists for the source.
   */
  @Override
  public void onGroupList(String source, String iq_id, String[] groups)
  {
    Log.i((new StringBuilder()).append(strings[50]).append(source).append(strings[51]).append(iq_id).append(strings[49]).append(Arrays.deepToString(groups)).toString());

    if (!ContactManager2.containsEntry(source)) {
      Vector participants = new Vector(groups.length);
      participants.addAll(Arrays.asList(groups));

      Packet packet = new Packet(source, iq_id, null);
      packet.timestamp = App.getServerTime();
      packet.size = 6;
      packet.sequenceNo = 9L;
      packet.payload = participants;
      packet.recipient = App.contactStore.getCurrentUser().contactKey;
      App.messageSender.insertMessage(packet);

      addParticipants(source, participants);
    }

    if (App.contactStore.findByJid(source) == null) {
      ContactManager2.createContact(source, iq_id, System.currentTimeMillis());
    }
  }

  /**
   * Posts the updates table under code 39 when it is non-empty.
   */
  @Override
  public void onBatch(String id, Hashtable groups, Hashtable updates) {
    Log.i((new StringBuilder()).append(strings[75]).append(id).append("").append(Arrays.deepToString(groups.keySet().toArray())).append("").append(Arrays.deepToString(updates.keySet().toArray())).toString());
    if (updates != null && updates.size() > 0)
      postMessage(39, updates);
  }

  /**
   * Treats the current user as having left each listed chat: it removes the own entry and expiry,
   * and posts a sequence-5 packet naming the own key.
   */
  @Override
  public void onChats(Vector chatsJids) {
    Log.i((new StringBuilder()).append(strings[29]).append(Arrays.deepToString(chatsJids.toArray())).toString());

    String jid = App.contactStore.getCurrentUser().contactKey;

    Iterator iterator = chatsJids.iterator();
    while (iterator.hasNext()) {
      String chatId = (String) iterator.next();
      labelCache.remove(chatId);
      SyncSet chat = getChat(chatId);
      chat.removeEntry(jid);
      LocationSharingCache.instance.removeExpiry(chatId);
      postMessage(1, buildTypedMessage(5, null, chatId, jid));
      if (App.debugFlag != 0) {
        break;
      }
    }
  }

  /**
   * Receives the chat list with states and takes no action.
   */
  @Override
  public void onChatsWithState(Vector chatJids, Hashtable states)
  {
  }

  /**
   * Mirrors onMembers, but sets the enabled flag. When the current user is among the listed
   * members, a sequence-15 packet is posted instead of passing the stanza on.
   */
  @Override
  public void onRecipients(StanzaAttributes attr, Vector mutedList, String category)
  {
    Log.i((new StringBuilder())
    .append(strings[54]).append(attr).append("")
    .append(Arrays.deepToString(mutedList.toArray())).toString());

    boolean enabled  = true;
    String chatId = attr.from;
    SyncSet chat = getChat(chatId);

    boolean pendingExists = false;

    Iterator iterator = mutedList.iterator();
    while (iterator.hasNext()) {

      String recipientId = (String) iterator.next();
      LabeledFlags member;
      member = chat.getEntry(recipientId);

      if (member == null)
      {
        member = chat.putEntry(recipientId, true, false);
      } else {
        member.enabled = enabled;
      }
      if (App.contactStore.isSelf(member.name)) {
        pendingExists = true;
      }
      App.messageSender.updateMember(chatId, member);
      if (App.debugFlag != 0)
        break;
    }

    if (pendingExists) {
      postMessage(1, buildUntaggedMessage(15, attr, chatId, attr.category, mutedList));
      if (App.debugFlag == 0) {
        return;
      }
    }
    App.handleIncomingMessage(attr);
    postMessage(4, chatId);
  }

  /**
   * Posts the updates table under code 36, the same code onGroupDetails uses.
   */
  @Override
  public void onUpdateBatch(String id, Hashtable groups, Hashtable updates)
  {
    Log.i((new StringBuilder()).append(strings[55]).append(id).append("").append(Arrays.deepToString(groups.keySet().toArray())).append("").append(Arrays.deepToString(updates.keySet().toArray())).toString());
    if (updates != null && updates.size() > 0)
      postMessage(36, updates);
  }

  /**
   * Applies the fields through applyGroupInfo; unlike onGroupInfo, it does not call
   * App.refreshGroup afterwards.
   */
  @Override
  public void onGroupUpdate(String jid, String creation_owner, long creation, String subject, long creationSubject, String owner_subject, String participants_version, long ephemeralDuration, final Hashtable participants) {
    Log.i((new StringBuilder()).append(strings[12]).append(jid).append(strings[17]).append(creation_owner)
        .append(strings[10]).append(creation).append(strings[18]).append(owner_subject)
        .append(strings[16]).append(subject).append(strings[11]).append(creationSubject)
        .append(strings[13]).append(participants_version).append(strings[14]).append(ephemeralDuration).toString());
    Log.i((new StringBuilder())
        .append(strings[15]).append(Arrays.deepToString(Collections.list(participants.keys()).toArray())).append("")
        .append(Arrays.deepToString(participants.values().toArray())).toString());

    applyGroupInfo(jid, creation_owner, creation, subject, creationSubject, owner_subject, participants_version, ephemeralDuration, participants);
  }

  /**
   * Removes the current user from every stored chat that is not in chatsToStay, both in the member
   * set and in the message sender. It then restores each such chat's name from its stored subject,
   * ends the busy state, and notifies the UI.
   */
  @Override
  public void onRemoveChats(Vector chatsToStay)
  {
    Log.i((new StringBuilder()).append(strings[24]).append(Arrays.deepToString(chatsToStay.toArray())).toString());

    for (Iterator iterator = ContactManager2.getAllKeys().iterator(); iterator.hasNext(); ) {
      String currJid = (String) iterator.next();

      if (isValidJid(currJid) && !chatsToStay.contains(currJid)) {
        SyncSet chat = getChat(currJid);
        chat.removeEntry(App.contactStore.getCurrentUser().contactKey);
        App.messageSender.removeMember(currJid, App.contactStore.getCurrentUser().contactKey);

        // An empty Contact is inserted for such a chat so that the display-name update below has a
        // record to write to.
        if (App.contactStore.getContact(currJid) == null) {
          Contact info = new Contact(currJid);
          App.contactStore.insertIntoStore(info);
        }

        SubjectInfo subjectInfo = App.messageSender.getSubjectInfo(currJid);

        // The name is restored only when both the stored subject and its timestamp are present.
        if (subjectInfo.subject != null && subjectInfo.timestamp != null) {
          App.contactStore.setDisplayName(currJid, null, subjectInfo.subject);
        }
      }
      if (App.debugFlag != 0) {
        break;
      }
    }
    busy = false;
    saveFlag(false);
    // The flag is cleared before the refresh call, so a refresh requested during it is not lost.
    if (needsRefresh) {
      needsRefresh = false;
      App.refreshChats();
    }
    App.uiHandler2.sendEmptyMessage(0);
  }

  /**
   * Posts the new-messages table under code 38 when it is non-empty.
   */
  @Override
  public void onSync(String id, Hashtable chats, Hashtable newMessages)
  {
    Log.i((new StringBuilder())
        .append(strings[28]).append(id).append("")
        .append(Arrays.deepToString(chats.keySet().toArray())).append("")
        .append(Arrays.deepToString(newMessages.keySet().toArray())).toString());
    if (newMessages != null && newMessages.size() > 0)
      postMessage(38, newMessages);
  }

  /**
   * Posts the new-messages table under code 37 when it is non-empty, the same way onSync uses code
   * 38.
   */
  @Override
  public void onFlush(String id, Hashtable chats, Hashtable newMessages)
  {
    Log.i((new StringBuilder())
        .append(strings[27]).append(id).append("")
        .append(Arrays.deepToString(chats.keySet().toArray())).append("")
        .append(Arrays.deepToString(newMessages.keySet().toArray())).toString());
    if (newMessages != null && newMessages.size() > 0)
      postMessage(37, newMessages);
  }
}
