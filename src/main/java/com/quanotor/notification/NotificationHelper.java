/*
 * Builds the strings shown in message notifications: a title/text pair, a notification body that
 * can be plain, sender-bolded or HTML-styled, a ticker line and a per-type summary for attachment,
 * contact, location and call messages. Level-0 messages use getText, and all other levels use
 * getMessageSummary. Separators and prefixes come from a string table filled once when the class
 * loads. Timed conversation mutes live in a static map keyed by jid: mute stores an expiry time,
 * isMuteActive checks it and lazily evicts it, and isConversationMuted combines it with the chat
 * settings cache.
 */
package com.quanotor.notification;

import android.content.Context;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.text.style.StyleSpan;

import com.lanvedor.util.Log;
import com.lanvedor.util.TextFormatter;
import com.quanotor.App;
import com.quanotor.Contact;
import com.quanotor.ChatSettingsCache;
import com.quanotor.ConversationRowDivider;
import com.quanotor.JidUtils;
import com.quanotor.R;
import com.quanotor.protocol.Packet;

import java.util.HashMap;

import jo.yousef.whatsapp.yo;

public final class NotificationHelper {
   /**
    * Maps a jid string to a Long expiry time in epoch milliseconds. mute writes it, isMuteActive
    * reads and prunes it, and clearMutes empties it. An entry goes away only when it is looked up
    * after expiry or when the map is cleared.
    */
   public static HashMap muteExpirations = new HashMap();
   /**
    * Separator and prefix fragments used by the builders below, looked up by index and filled once
    * in the static initializer.
    */
   private static final String[] strings;

   static {
      // Decodes the obfuscated string table
      String[] buffer = new String[35];
      // Fills all 35 entries by XORing every character with a key picked by its position modulo 5,
      // then passing the result through yo.ApplyYou; for example, character 7 uses the third key,
      // 121, because 7 % 5 is 2.
      for (int stringIndex = 0; stringIndex < buffer.length; stringIndex++) {
         char[] chars = "".toCharArray();
         int length = chars.length;
         for (int charIndex = 0; length > charIndex; charIndex++) {
            char current = chars[charIndex];
            int mask;
            switch (charIndex % 5) {
               case 0:
                  mask = 11;
                  break;
               case 1:
                  mask = 107;
                  break;
               case 2:
                  mask = 121;
                  break;
               case 3:
                  mask = 41;
                  break;
               default:
                  mask = 90;
                  break;
            }
            chars[charIndex] = (char) (mask ^ current);
         }
         buffer[stringIndex] = yo.ApplyYou(new String(chars).intern());
      }
      strings = buffer;
   }

   /**
    * Returns a title/text pair, or two empty strings for a null message. For a broadcast contact
    * with a non-null recipient, the title is the recipient's name, a table separator and the
    * contact's name; otherwise it is the contact's display name.
    */
   public static TextPair buildTitleAndText(Context context, Packet message, Contact contact) {
      TextPair result;
      if (message == null) {
         result = new TextPair("", "");
      } else if (message.level == 0) {
         String text = message.getText();
         if (text != null && text.length() > 1024L) {
            text = truncateText(text);
         }
         if (!contact.isBroadcast()) {
            result = new TextPair(contact.getDisplayName(context), text);
         } else if (message.size == 6) {
            result = new TextPair(contact.getDisplayName(context), ConversationRowDivider.describeMessage(message));
         } else if (message.recipient != null) {
            String title = App.contactStore.findByJid(message.recipient).getDisplayName(context) + strings[17] + contact.getDisplayName(context);
            result = new TextPair(title, text);
         } else {
            result = new TextPair(contact.getDisplayName(context), text);
         }
      } else {
         // Non-zero levels describe the attachment instead of carrying text, and this branch has
         // no size-6 special case.
         String text = getMessageSummary(context, message);
         if (contact.isBroadcast() && message.recipient != null) {
            String title = App.contactStore.findByJid(message.recipient).getDisplayName(context) + strings[18] + contact.getDisplayName(context);
            result = new TextPair(title, text);
         } else {
            result = new TextPair(contact.getDisplayName(context), text);
         }
      }
      return result;
   }

   /**
    * Returns the notification body. For a broadcast contact at level 0, size 6 wins and uses the
    * divider description. Otherwise plainText wins over boldSender, and with neither flag a
    * broadcast message is built as HTML while a non-broadcast one is the bare text or summary. In
    * bold forms the sender is the recipient's name for broadcast contacts and the contact's name
    * otherwise, or the localized "you" string when the connection is fromMe.
    */
   public static CharSequence buildNotificationText(Context context, Packet message, Contact contact, boolean plainText, boolean boldSender) {
      CharSequence sequence;
      if (message == null) {
         sequence = "";
      } else {
         String text;
         if (message.level == 0) {
            text = message.getText();
            sequence = text;
            // sequence and text are the same reference here, so this null check is what guards
            // text.length().
            if (sequence != null && text.length() > 1024L) {
               text = truncateText(text);
               sequence = text;
            }
            if (contact.isBroadcast()) {
               if (message.size == 6) {
                  sequence = ConversationRowDivider.describeMessage(message);
               } else if (plainText) {
                  if (!message.connection.fromMe) {
                     sequence = getContactName(message.recipient, context) + strings[3] + contact.getDisplayName(context) + strings[5] + text;
                  } else {
                     sequence = contact.getDisplayName(context) + strings[6] + text;
                  }
               } else if (boldSender) {
                  if (!message.connection.fromMe) {
                     // Only the sender prefix and its trailing space get the bold span. The
                     // message text is formatted separately and joined by TextUtils.concat, which
                     // keeps the spans of both parts.
                     sequence = TextUtils.concat(boldText(TextFormatter.format((CharSequence) (getContactName(message.recipient, context) + " "))),
                           TextFormatter.format(sequence));
                  } else {
                     sequence = TextUtils.concat(boldText(context.getString(R.string.you) + " "), TextFormatter.format(sequence));
                  }
               } else if (!message.connection.fromMe) {
                  // Sender name and text are escaped so they are not parsed as markup
                  sequence = Html.fromHtml(strings[10] + TextUtils.htmlEncode(String.valueOf(getContactName(message.recipient, context))) + strings[2]
                        + TextUtils.htmlEncode(String.valueOf(text)));
               } else {
                  // In this unstyled broadcast case a fromMe message logs an error with the
                  // message description and falls back to the generic contact label followed by
                  // the text.
                  Log.e(strings[0] + Log.describeMessage(message));
                  sequence = context.getString(R.string.contact) + strings[13] + text;
               }
            } else if (plainText) {
               sequence = contact.getDisplayName(context) + strings[11] + text;
            } else if (boldSender) {
               if (!message.connection.fromMe) {
                  sequence = TextUtils.concat(boldText(TextFormatter.format((CharSequence) contact.getDisplayName(context)) + " "), TextFormatter.format(sequence));
               } else {
                  sequence = TextUtils.concat(boldText(context.getString(R.string.you) + " "), TextFormatter.format(sequence));
               }
            }
         } else {
            // The same flag order applies to summaries, but the HTML broadcast branch below always
            // names the recipient, whatever fromMe is.
            text = getMessageSummary(context, message);
            sequence = text;
            if (contact.isBroadcast()) {
               if (plainText) {
                  if (!message.connection.fromMe) {
                     sequence = getContactName(message.recipient, context) + strings[12] + contact.getDisplayName(context) + strings[7] + text;
                  } else {
                     sequence = contact.getDisplayName(context) + strings[8] + text;
                  }
               } else if (boldSender) {
                  if (!message.connection.fromMe) {
                     sequence = TextUtils.concat(boldText(TextFormatter.format((CharSequence) (getContactName(message.recipient, context) + " "))),
                           TextFormatter.format(sequence));
                  } else {
                     sequence = TextUtils.concat(boldText(context.getString(R.string.you) + " "), TextFormatter.format(sequence));
                  }
               } else {
                  // Sender name and text are escaped so they are not parsed as markup
                  sequence = Html.fromHtml(strings[1] + TextUtils.htmlEncode(String.valueOf(getContactName(message.recipient, context))) + strings[9]
                        + TextUtils.htmlEncode(String.valueOf(text)));
               }
            } else if (plainText) {
               sequence = contact.getDisplayName(context) + strings[4] + text;
            } else if (boldSender) {
               if (!message.connection.fromMe) {
                  sequence = TextUtils.concat(boldText(TextFormatter.format((CharSequence) (contact.getDisplayName(context) + " "))), TextFormatter.format(sequence));
               } else {
                  sequence = TextUtils.concat(boldText(context.getString(R.string.you) + " "), TextFormatter.format(sequence));
               }
            }
         }
      }
      return sequence;
   }

   /**
    * Returns a one-line description chosen by message.level: 1 image, 2 audio or voice, 3 video, 4
    * contact card, 5 location, 8 call, and the unknown label for anything else. Each labelled
    * break jumps past the earlier sections, so each level lands at its own section. On API 16 and
    * later most sections start with a table prefix. While the PopupNotification flag is false,
    * each section returns once its text is built; when the flag is true, those returns are skipped
    * and control runs on into later sections.
    */
   public static String getMessageSummary(Context context, Packet message) {
      boolean controlFlowFlag = PopupNotification.controlFlowFlag;
      String summary = "";
      callCase: {
         locationCase: {
            contactCase: {
               videoCase: {
                  switch (message.level) {
                     case 1:
                        // Image
                        if (Build.VERSION.SDK_INT >= 16) {
                           // With a footer, on API 16 and later the caption replaces the image
                           // label behind a prefix; on older versions it is appended after the
                           // label and a separator.
                           if (TextUtils.isEmpty(message.footer)) {
                              summary = strings[32] + context.getString(R.string.conversations_most_recent_image);
                              if (!controlFlowFlag) {
                                 return summary;
                              }
                           }
                           summary = strings[33] + message.footer;
                           if (!controlFlowFlag) {
                              return summary;
                           }
                        }
                        if (TextUtils.isEmpty(message.footer)) {
                           summary = context.getString(R.string.conversations_most_recent_image);
                           if (!controlFlowFlag) {
                              return summary;
                           }
                        }
                        summary = "" + context.getString(R.string.conversations_most_recent_image) + strings[27] + message.footer;
                        if (controlFlowFlag) {
                           break;
                        }
                        return summary;
                     case 2:
                        break;
                     case 3:
                        break videoCase;
                     case 4:
                        break contactCase;
                     case 5:
                        break locationCase;
                     case 8:
                        break callCase;
                     default:
                        return context.getString(R.string.conversations_most_recent_unknown);
                  }
                  // Audio or voice note
                  if (Build.VERSION.SDK_INT >= 16) {
                     // mode 1 selects strings[29] and the voice label, and any other mode selects
                     // strings[28] and the audio label.
                     summary = (message.mode == 1 ? strings[29] : strings[28]) + " ";
                  }
                  summary = summary + context.getString(message.mode == 1 ? R.string.conversations_most_recent_voice
                        : R.string.conversations_most_recent_audio);
                  // channel is passed as seconds to DateUtils.formatElapsedTime. With 0 no
                  // duration is added; with 75 the suffix reads 01:15.
                  if (message.channel == 0) {
                     return summary;
                  }
                  summary = summary + strings[31] + DateUtils.formatElapsedTime(message.channel) + "";
                  if (!controlFlowFlag) {
                     return summary;
                  }
               }
               // Video
               videoText: {
                  if (Build.VERSION.SDK_INT >= 16) {
                     if (TextUtils.isEmpty(message.footer)) {
                        summary = strings[26] + context.getString(R.string.conversations_most_recent_video);
                        if (!controlFlowFlag) {
                           break videoText;
                        }
                     }
                     summary = strings[22] + message.footer;
                     if (!controlFlowFlag) {
                        break videoText;
                     }
                  }
                  if (TextUtils.isEmpty(message.footer)) {
                     summary = context.getString(R.string.conversations_most_recent_video);
                     if (!controlFlowFlag) {
                        break videoText;
                     }
                  }
                  summary = "" + context.getString(R.string.conversations_most_recent_video) + strings[25] + message.footer;
               }
               // Video shares the audio duration rule: with channel 0, the caption text is
               // returned unchanged.
               if (message.channel == 0) {
                  return summary;
               }
               summary = summary + strings[20] + DateUtils.formatElapsedTime(message.channel) + "";
               if (!controlFlowFlag) {
                  return summary;
               }
            }
            // Contact card
            if (Build.VERSION.SDK_INT >= 16) {
               summary = strings[30];
            }
            summary = summary + context.getString(R.string.conversations_most_recent_contact);
            // message.title is appended after strings[23] only when it is non-empty; otherwise the
            // result is just the prefix and the label.
            if (TextUtils.isEmpty(message.title)) {
               return summary;
            }
            summary = summary + strings[23] + message.title;
            if (!controlFlowFlag) {
               return summary;
            }
         }
         // Location: only the first line of the title is shown
         String firstLine = null;
         if (!TextUtils.isEmpty(message.title)) {
            // A title of "Cafe\nMain St" yields "Cafe". A title of only "\n" splits to an empty
            // array, so firstLine stays null and the generic location label is used.
            String[] lines = message.title.split("\n");
            if (lines != null && lines.length != 0) {
               firstLine = lines[0];
            }
         }
         if (Build.VERSION.SDK_INT >= 16) {
            if (TextUtils.isEmpty(firstLine)) {
               summary = strings[24] + context.getString(R.string.conversations_most_recent_location);
               if (!controlFlowFlag) {
                  return summary;
               }
            }
            summary = strings[21] + firstLine;
            if (!controlFlowFlag) {
               return summary;
            }
         }
         if (TextUtils.isEmpty(firstLine)) {
            summary = context.getString(R.string.conversations_most_recent_location);
            if (!controlFlowFlag) {
               return summary;
            }
         }
         summary = "" + context.getString(R.string.conversations_most_recent_location) + strings[19] + firstLine;
         if (!controlFlowFlag) {
            return summary;
         }
      }
      // Call
      summary = context.getString(R.string.conversations_most_recent_call);
      if (!controlFlowFlag) {
         return summary;
      }
      summary = context.getString(R.string.conversations_most_recent_unknown);
      return summary;
   }

   /**
    * Returns the recipient's display name, or an empty string with a logged warning when jid is
    * null, so callers can concatenate the result directly.
    */
   private static String getContactName(String jid, Context context) {
      String name;
      if (jid == null) {
         Log.w(strings[34]);
         name = "";
      } else {
         name = App.contactStore.findByJid(jid).getDisplayName(context);
      }
      return name;
   }

   public static void clearMutes() {
      muteExpirations.clear();
   }

   /**
    * The -1 is applied after the member term: a chat of size 3 gives 30000 + 15000 - 1 = 44999 ms,
    * and size 19 gives 124999, which the cap lowers to 120000. Calling this again replaces any
    * earlier expiry for the jid, even a later one.
    */
   public static void mute(String jid) {
      // Mute lasts 30s plus 5s per member of the chat, capped at two minutes
      long expiry = System.currentTimeMillis() + Math.min(30000L + 5000L * JidUtils.getChat(jid).size() - 1L, 120000L);
      muteExpirations.put(jid, expiry);
   }

   /**
    * Because || short-circuits, an expired timed mute is evicted here only when isPinned returns
    * false.
    */
   public static boolean isConversationMuted(Context context, String jid) {
      return ChatSettingsCache.getInstance(context).isPinned(jid) || isMuteActive(jid);
   }

   /**
    * Returns the ticker line, passed through TextFormatter.format. A non-broadcast contact gets
    * the ticker header with its name, and a size-6 packet gets the divider description with no
    * header. Otherwise the header wraps the recipient's name and the contact's name; with a null
    * recipient, an error is logged and the generic contact label takes the recipient's place.
    * While the flag is true, these early returns are skipped and later branches overwrite earlier
    * results.
    */
   public static String buildTickerText(Context context, Packet message, Contact contact) {
      boolean controlFlowFlag = PopupNotification.controlFlowFlag;
      String ticker;
      if (!contact.isBroadcast()) {
         ticker = context.getString(R.string.notification_ticker_header, contact.getDisplayName(context));
         if (!controlFlowFlag) {
            return TextFormatter.format((CharSequence) ticker);
         }
      }
      if (message.size == 6) {
         ticker = ConversationRowDivider.describeMessage(message);
         if (!controlFlowFlag) {
            return TextFormatter.format((CharSequence) ticker);
         }
      }
      String sender;
      if (message.recipient != null) {
         sender = App.contactStore.findByJid(message.recipient).getDisplayName(context) + strings[14] + contact.getDisplayName(context);
         if (!controlFlowFlag) {
            String header = context.getString(R.string.notification_ticker_header, sender);
            return TextFormatter.format((CharSequence) header);
         }
      }
      Log.e(strings[15] + Log.describeMessage(message));
      sender = context.getString(R.string.contact) + strings[16] + contact.getDisplayName(context);
      ticker = context.getString(R.string.notification_ticker_header, sender);
      return TextFormatter.format((CharSequence) ticker);
   }

   /**
    * A null or empty URI returns the silent-setting label. Otherwise the title comes from
    * RingtoneManager, and the method returns null when no ringtone can be obtained for the URI.
    */
   public static String getRingtoneTitle(Context context, String uri) {
      String title;
      if (TextUtils.isEmpty(uri)) {
         title = context.getString(R.string.settings_sound_silent);
      } else {
         Ringtone ringtone = RingtoneManager.getRingtone(context, Uri.parse(uri));
         title = ringtone == null ? null : ringtone.getTitle(context);
      }
      return title;
   }

   /**
    * Keeps the first 1020 characters, so a 2000-character message becomes 1020 characters. Callers
    * pass only texts longer than 1024, which keeps the bound in range; shorter input would make
    * subSequence throw.
    */
   private static String truncateText(String text) {
      return text.subSequence(0, 1020) + "";
   }

   /**
    * Style 1 is Typeface.BOLD, and the span covers the whole text.
    */
   private static CharSequence boldText(String text) {
      SpannableStringBuilder builder = new SpannableStringBuilder();
      builder.append(text);
      builder.setSpan(new StyleSpan(1), 0, text.length(), 0);
      return builder;
   }

   /**
    * An expiry at or before the current time counts as over and is removed, so the map shrinks as
    * expired mutes are checked. A jid that was never muted returns false.
    */
   public static boolean isMuteActive(String jid) {
      Long expiry = (Long) muteExpirations.get(jid);
      boolean active;
      if (expiry == null) {
         active = false;
      } else if (expiry <= System.currentTimeMillis()) {
         muteExpirations.remove(jid);
         active = false;
      } else {
         active = true;
      }
      return active;
   }
}
