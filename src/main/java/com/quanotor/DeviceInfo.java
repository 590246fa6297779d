/*
 * Assembles device, account and network diagnostics for support requests and either mails them or
 * uploads the newest log. buildReport gathers locale, telephony, build, storage, network, emulator
 * and root checks, the last call and caller-supplied fields, and hands each to addField, which
 * writes to a plain-text StringBuilder or a JSONObject depending on the target it receives.
 * sendSupportEmail wraps that text, produced through buildDiagnosticsText, in an email Intent with
 * optional attachments, and startEmailChooser keeps only the resolving activities whose package
 * names match a fixed list before launching a chooser. readLogContent uploads the newest log file,
 * trimmed to 8 MiB, and waits up to 100 seconds for the reply. Every key, label, path and MIME
 * type is read by index from decodedStrings, which the static initializer fills once at class
 * load, and many loops and branches behave differently when App.debugFlag is nonzero.
 */
package com.quanotor;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.ConditionVariable;
import android.os.Parcelable;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.text.format.Formatter;

import com.lanvedor.Voip;
import com.lanvedor.fieldstats.CallRelayBindStatus;
import com.lanvedor.fieldstats.Events;
import com.lanvedor.util.FileTrimmer;
import com.lanvedor.util.FileZipper;
import com.lanvedor.util.Log;
import com.lanvedor.util.SetPair;
import com.lanvedor.util.TextHelper;
import com.quanotor.gdrive.GoogleDriveService;
import com.quanotor.gdrive.GoogleDriveUtils;

import de.greenrobot.event.EventBus;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.lang.reflect.Array;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

public class DeviceInfo {
   /**
    * Holds the 180 entries built by the static block. Every string constant used below is fetched
    * from it by position, so inserting, removing or reordering entries would silently shift the
    * meaning of every index in the class.
    */
   private static final String[] decodedStrings;

   // Builds the string table: each entry is XOR-decoded and then passed through ApplyYou.
   static {
      // Slot that the result of the current pass is stored into. The default branch stores into
      // slot 0 on the first pass, and each case then moves it one slot further.
      int stringIndex = 0;
      // The size must match the number of passes: the default branch plus cases 0 through 178
      // store into slots 0 through 179, so exactly 180 slots are written.
      String[] strings = new String[180];
      String decodedString = "";
      // Starting at -1 makes the first pass fall into the default branch, which stores slot 0 and
      // then sets xorIndex to 0 and stringIndex to 1. After that, case k stores slot k+1 and
      // advances both counters by one, so the passes run strictly in slot order.
      int xorIndex = -1;
      String tempDecodedString;

      // The label lets case 178 leave the outer while(true) directly. A plain break there would
      // only leave the switch and the loop would never end.
      decodeLoop:
      while (true) {
         // Each pass transforms whatever decodedString currently holds. Every branch of the switch
         // below resets it to the empty string before the next pass starts.
         char[] charArray = decodedString.toCharArray();
         int length = charArray.length;
         // Works on the char array copy, so the String being transformed is never modified in
         // place.
         for (int i = 0; i < length; i++) {
            char c = charArray[i];
            int xorKey = 0;
            // The key cycles with period 5 over the character position. Positions 0 and 4 use 'y',
            // position 1 uses '.', position 2 uses 0x15 and position 3 uses 19. For example,
            // character 7 gives 7 % 5 = 2 and takes key 0x15, and character 9 gives 4 and takes
            // 'y'.
            switch (i % 5) {
               case 0:
                  xorKey = 'y';
                  break;
               case 1:
                  xorKey = '.';
                  break;
               case 2:
                  xorKey = '\u0015';
                  break;
               case 3:
                  xorKey = 19;
                  break;
               default:
                  xorKey = 'y';
                  break;
            }
            // XOR with the same key twice returns the original character, so this step is its own
            // inverse. Only the low bits covered by the key change, and the result always stays
            // within char range.
            charArray[i] = (char) (c ^ xorKey);
         }

         // Interning places the result in the JVM string pool, so equal entries produced on
         // different passes share one String instance.
         tempDecodedString = new String(charArray).intern();

         // The table stores the value returned by the ApplyYou call, not the raw XOR output, so
         // any change to that call changes every entry at once.
         tempDecodedString = jo.yousef.whatsapp.yo.ApplyYou(tempDecodedString);

         // Only the stored slot and the next counter values differ between cases. Each case writes
         // the current result into strings[stringIndex], sets stringIndex to the following slot,
         // and clears decodedString.
         switch (xorIndex) {
            case 0:
               strings[stringIndex] = tempDecodedString;
               stringIndex = 2;
               decodedString = "";
               xorIndex = 1;
               break;
            case 1:
               strings[stringIndex] = tempDecodedString;
               stringIndex = 3;
               decodedString = "";
               xorIndex = 2;
               break;
            case 2:
               strings[stringIndex] = tempDecodedString;
               stringIndex = 4;
               decodedString = "";
               xorIndex = 3;
               break;
            case 3:
               strings[stringIndex] = tempDecodedString;
               stringIndex = 5;
               decodedString = "";
               xorIndex = 4;
               break;
            case 4:
               strings[stringIndex] = tempDecodedString;
               stringIndex = 6;
               decodedString = "";
               xorIndex = 5;
               break;
            case 5:
               strings[stringIndex] = tempDecodedString;
               stringIndex = 7;
               decodedString = "";
               xorIndex = 6;
               break;
            case 6:
               strings[stringIndex] = tempDecodedString;
               stringIndex = 8;
               decodedString = "";
               xorIndex = 7;
               break;
            case 7:
               strings[stringIndex] = tempDecodedString;
               stringIndex = 9;
               decodedString = "";
               xorIndex = 8;
               break;
            case 8:
               strings[stringIndex] = tempDecodedString;
               stringIndex = 10;
               decodedString = "";
               xorIndex = 9;
               break;
            case 9:
               strings[stringIndex] = tempDecodedString;
               stringIndex = 11;
               decodedString = "";
               xorIndex = 10;
               break;
            case 10:
               strings[stringIndex] = tempDecodedString;
               stringIndex = 12;
               decodedString = "";
               xorIndex = 11;
               break;
            case 11:
               strings[stringIndex] = tempDecodedString;
               stringIndex = 13;
               decodedString = "";
               xorIndex = 12;
               break;
            case 12:
               strings[stringIndex] = tempDecodedString;
               stringIndex = 14;
               decodedString = "";
               xorIndex = 13;
               break;
            case 13:
               strings[stringIndex] = tempDecodedString;
               stringIndex = 15;
               decodedString = "";
               xorIndex = 14;
               break;
            case 14:
               strings[stringIndex] = tempDecodedString;
               stringIndex = 16;
               decodedString = "";
               xorIndex = 15;
               break;
            case 15:
               strings[stringIndex] = tempDecodedString;
               stringIndex = 17;
               decodedString = "";
               xorIndex = 16;
               break;
            case 16:
               strings[stringIndex] = tempDecodedString;
               stringIndex = 18;
               decodedString = "";
               xorIndex = 17;
               break;
            case 17:
               strings[stringIndex] = tempDecodedString;
               stringIndex = 19;
               decodedString = "";
               xorIndex = 18;
               break;
            case 18:
               strings[stringIndex] = tempDecodedString;
               stringIndex = 20;
               decodedString = "";
               xorIndex = 19;
               break;
            case 19:
               strings[stringIndex] = tempDecodedString;
               stringIndex = 21;
               decodedString = "";
               xorIndex = 20;
               break;
            case 20:
               strings[stringIndex] = tempDecodedString;
               stringIndex = 22;
               decodedString = "";
               xorIndex = 21;
               break;
            case 21:
               strings[stringIndex] = tempDecodedString;
               stringIndex = 23;
               decodedString = "";
               xorIndex = 22;
               break;
            case 22:
               strings[stringIndex] = tempDecodedString;
               stringIndex = 24;
               decodedString = "";
               xorIndex = 23;
               break;
            case 23:
               strings[stringIndex] = tempDecodedString;
               stringIndex = 25;
               decodedString = "";
               xorIndex = 24;
               break;
            case 24:
               strings[stringIndex] = tempDecodedString;
               stringIndex = 26;
               decodedString = "";
               xorIndex = 25;
               break;
            case 25:
               strings[stringIndex] = tempDecodedString;
               stringIndex = 27;
               decodedString = "";
               xorIndex = 26;
               break;
            case 26:
               strings[stringIndex] = tempDecodedString;
               stringIndex = 28;
               decodedString = "";
               xorIndex = 27;
               break;
            case 27:
               strings[stringIndex] = tempDecodedString;
               stringIndex = 29;
               decodedString = "";
               xorIndex = 28;
               break;
            case 28:
               strings[stringIndex] = tempDecodedString;
               stringIndex = 30;
               decodedString = "";
               xorIndex = 29;
               break;
            case 29:
               strings[stringIndex] = tempDecodedString;
               stringIndex = 31;
               decodedString = "";
               xorIndex = 30;
               break;
            case 30:
               strings[stringIndex] = tempDecodedString;
               stringIndex = 32;
               decodedString = "";
               xorIndex = 31;
               break;
            case 31:
               strings[stringIndex] = tempDecodedString;
               stringIndex = 33;
               decodedString = "";
               xorIndex = 32;
               break;
            case 32:
               strings[stringIndex] = tempDecodedString;
               stringIndex = 34;
               decodedString = "";
               xorIndex = 33;
               break;
            case 33:
               strings[stringIndex] = tempDecodedString;
               stringIndex = 35;
               decodedString = "";
               xorIndex = 34;
               break;
            case 34:
               strings[stringIndex] = tempDecodedString;
               stringIndex = 36;
               decodedString = "";
               xorIndex = 35;
               break;
            case 35:
               strings[stringIndex] = tempDecodedString;
               stringIndex = 37;
               decodedString = "";
               xorIndex = 36;
               break;
            case 36:
               strings[stringIndex] = tempDecodedString;
               stringIndex = 38;
               decodedString = "";
               xorIndex = 37;
               break;
            case 37:
               strings[stringIndex] = tempDecodedString;
               stringIndex = 39;
               decodedString = "";
               xorIndex = 38;
               break;
            case 38:
               strings[stringIndex] = tempDecodedString;
               stringIndex = 40;
               decodedString = "";
               xorIndex = 39;
               break;
            case 39:
               strings[stringIndex] = tempDecodedString;
               stringIndex = 41;
               decodedString = "";
               xorIndex = 40;
               break;
            case 40:
               strings[stringIndex] = tempDecodedString;
               stringIndex = 42;
               decodedString = "";
               xorIndex = 41;
               break;
            case 41:
               strings[stringIndex] = tempDecodedString;
               stringIndex = 43;
               decodedString = "";
               xorIndex = 42;
               break;
            case 42:
               strings[stringIndex] = tempDecodedString;
               stringIndex = 44;
               decodedString = "";
               xorIndex = 43;
               break;
            case 43:
               strings[stringIndex] = tempDecodedString;
               stringIndex = 45;
               decodedString = "";
               xorIndex = 44;
               break;
            case 44:
               strings[stringIndex] = tempDecodedString;
               stringIndex = 46;
               decodedString = "";
               xorIndex = 45;
               break;
            case 45:
               strings[stringIndex] = tempDecodedString;
               stringIndex = 47;
               decodedString = "";
               xorIndex = 46;
               break;
            case 46:
               strings[stringIndex] = tempDecodedString;
               stringIndex = 48;
               decodedString = "";
               xorIndex = 47;
               break;
            case 47:
               strings[stringIndex] = tempDecodedString;
               stringIndex = 49;
               decodedString = "";
               xorIndex = 48;
               break;
            case 48:
               strings[stringIndex] = tempDecodedString;
               stringIndex = 50;
               decodedString = "";
               xorIndex = 49;
               break;
            case 49:
               strings[stringIndex] = tempDecodedString;
               stringIndex = 51;
               decodedString = "";
               xorIndex = 50;
               break;
            case 50:
               strings[stringIndex] = tempDecodedString;
               stringIndex = 52;
               decodedString = "";
               xorIndex = 51;
               break;
            case 51:
               strings[stringIndex] = tempDecodedString;
               stringIndex = 53;
               decodedString = "";
               xorIndex = 52;
               break;
            case 52:
               strings[stringIndex] = tempDecodedString;
               stringIndex = 54;
               decodedString = "";
               xorIndex = 53;
               break;
            case 53:
               strings[stringIndex] = tempDecodedString;
               stringIndex = 55;
               decodedString = "";
               xorIndex = 54;
               break;
            case 54:
               strings[stringIndex] = tempDecodedString;
               stringIndex = 56;
               decodedString = "";
               xorIndex = 55;
               break;
            case 55:
               strings[stringIndex] = tempDecodedString;
               stringIndex = 57;
               decodedString = "";
               xorIndex = 56;
               break;
            case 56:
               strings[stringIndex] = tempDecodedString;
               stringIndex = 58;
               decodedString = "";
               xorIndex = 57;
               break;
            case 57:
               strings[stringIndex] = tempDecodedString;
               stringIndex = 59;
               decodedString = "";
               xorIndex = 58;
               break;
            case 58:
               strings[stringIndex] = tempDecodedString;
               stringIndex = 60;
               decodedString = "";
               xorIndex = 59;
               break;
            case 59:
               strings[stringIndex] = tempDecodedString;
               stringIndex = 61;
               decodedString = "";
               xorIndex = 60;
               break;
            case 60:
               strings[stringIndex] = tempDecodedString;
               stringIndex = 62;
               decodedString = "";
               xorIndex = 61;
               break;
            case 61:
               strings[stringIndex] = tempDecodedString;
               stringIndex = 63;
               decodedString = "";
               xorIndex = 62;
               break;
            case 62:
               strings[stringIndex] = tempDecodedString;
               stringIndex = 64;
               decodedString = "";
               xorIndex = 63;
               break;
            case 63:
               strings[stringIndex] = tempDecodedString;
               stringIndex = 65;
               decodedString = "";
               xorIndex = 64;
               break;
            case 64:
               strings[stringIndex] = tempDecodedString;
               stringIndex = 66;
               decodedString = "";
               xorIndex = 65;
               break;
            case 65:
               strings[stringIndex] = tempDecodedString;
               stringIndex = 67;
               decodedString = "";
               xorIndex = 66;
               break;
            case 66:
               strings[stringIndex] = tempDecodedString;
               stringIndex = 68;
               decodedString = "";
               xorIndex = 67;
               break;
            case 67:
               strings[stringIndex] = tempDecodedString;
               stringIndex = 69;
               decodedString = "";
               xorIndex = 68;
               break;
            case 68:
               strings[stringIndex] = tempDecodedString;
               stringIndex = 70;
               decodedString = "";
               xorIndex = 69;
               break;
            case 69:
               strings[stringIndex] = tempDecodedString;
               stringIndex = 71;
               decodedString = "";
               xorIndex = 70;
               break;
            case 70:
               strings[stringIndex] = tempDecodedString;
               stringIndex = 72;
               decodedString = "";
               xorIndex = 71;
               break;
            case 71:
               strings[stringIndex] = tempDecodedString;
               stringIndex = 73;
               decodedString = "";
               xorIndex = 72;
               break;
            case 72:
               strings[stringIndex] = tempDecodedString;
               stringIndex = 74;
               decodedString = "";
               xorIndex = 73;
               break;
            case 73:
               strings[stringIndex] = tempDecodedString;
               stringIndex = 75;
               decodedString = "";
               xorIndex = 74;
               break;
            case 74:
               strings[stringIndex] = tempDecodedString;
               stringIndex = 76;
               decodedString = "";
               xorIndex = 75;
               break;
            case 75:
               strings[stringIndex] = tempDecodedString;
               stringIndex = 77;
               decodedString = "";
               xorIndex = 76;
               break;
            case 76:
               strings[stringIndex] = tempDecodedString;
               stringIndex = 78;
               decodedString = "";
               xorIndex = 77;
               break;
            case 77:
               strings[stringIndex] = tempDecodedString;
               stringIndex = 79;
               decodedString = "";
               xorIndex = 78;
               break;
            case 78:
               strings[stringIndex] = tempDecodedString;
               stringIndex = 80;
               decodedString = "";
               xorIndex = 79;
               break;
            case 79:
               strings[stringIndex] = tempDecodedString;
               stringIndex = 81;
               decodedString = "";
               xorIndex = 80;
               break;
            case 80:
               strings[stringIndex] = tempDecodedString;
               stringIndex = 82;
               decodedString = "";
               xorIndex = 81;
               break;
            case 81:
               strings[stringIndex] = tempDecodedString;
               stringIndex = 83;
               decodedString = "";
               xorIndex = 82;
               break;
            case 82:
               strings[stringIndex] = tempDecodedString;
               stringIndex = 84;
               decodedString = "";
               xorIndex = 83;
               break;
            case 83:
               strings[stringIndex] = tempDecodedString;
               stringIndex = 85;
               decodedString = "";
               xorIndex = 84;
               break;
            case 84:
               strings[stringIndex] = tempDecodedString;
               stringIndex = 86;
               decodedString = "";
               xorIndex = 85;
               break;
            case 85:
               strings[stringIndex] = tempDecodedString;
               stringIndex = 87;
               decodedString = "";
               xorIndex = 86;
               break;
            case 86:
               strings[stringIndex] = tempDecodedString;
               stringIndex = 88;
               decodedString = "";
               xorIndex = 87;
               break;
            case 87:
               strings[stringIndex] = tempDecodedString;
               stringIndex = 89;
               decodedString = "";
               xorIndex = 88;
               break;
            case 88:
               strings[stringIndex] = tempDecodedString;
               stringIndex = 90;
               decodedString = "";
               xorIndex = 89;
               break;
            case 89:
               strings[stringIndex] = tempDecodedString;
               stringIndex = 91;
               decodedString = "";
               xorIndex = 90;
               break;
            case 90:
               strings[stringIndex] = tempDecodedString;
               stringIndex = 92;
               decodedString = "";
               xorIndex = 91;
               break;
            case 91:
               strings[stringIndex] = tempDecodedString;
               stringIndex = 93;
               decodedString = "";
               xorIndex = 92;
               break;
            case 92:
               strings[stringIndex] = tempDecodedString;
               stringIndex = 94;
               decodedString = "";
               xorIndex = 93;
               break;
            case 93:
               strings[stringIndex] = tempDecodedString;
               stringIndex = 95;
               decodedString = "";
               xorIndex = 94;
               break;
            case 94:
               strings[stringIndex] = tempDecodedString;
               stringIndex = 96;
               decodedString = "";
               xorIndex = 95;
               break;
            case 95:
               strings[stringIndex] = tempDecodedString;
               stringIndex = 97;
               decodedString = "";
               xorIndex = 96;
               break;
            case 96:
               strings[stringIndex] = tempDecodedString;
               stringIndex = 98;
               decodedString = "";
               xorIndex = 97;
               break;
            case 97:
               strings[stringIndex] = tempDecodedString;
               stringIndex = 99;
               decodedString = "";
               xorIndex = 98;
               break;
            case 98:
               strings[stringIndex] = tempDecodedString;
               stringIndex = 100;
               decodedString = "";
               xorIndex = 99;
               break;
            case 99:
               strings[stringIndex] = tempDecodedString;
               stringIndex = 101;
               decodedString = "";
               xorIndex = 100;
               break;
            case 100:
               strings[stringIndex] = tempDecodedString;
               stringIndex = 102;
               decodedString = "";
               xorIndex = 101;
               break;
            case 101:
               strings[stringIndex] = tempDecodedString;
               stringIndex = 103;
               decodedString = "";
               xorIndex = 102;
               break;
            case 102:
               strings[stringIndex] = tempDecodedString;
               stringIndex = 104;
               decodedString = "";
               xorIndex = 103;
               break;
            case 103:
               strings[stringIndex] = tempDecodedString;
               stringIndex = 105;
               decodedString = "";
               xorIndex = 104;
               break;
            case 104:
               strings[stringIndex] = tempDecodedString;
               stringIndex = 106;
               decodedString = "";
               xorIndex = 105;
               break;
            case 105:
               strings[stringIndex] = tempDecodedString;
               stringIndex = 107;
               decodedString = "";
               xorIndex = 106;
               break;
            case 106:
               strings[stringIndex] = tempDecodedString;
               stringIndex = 108;
               decodedString = "";
               xorIndex = 107;
               break;
            case 107:
               strings[stringIndex] = tempDecodedString;
               stringIndex = 109;
               decodedString = "";
               xorIndex = 108;
               break;
            case 108:
               strings[stringIndex] = tempDecodedString;
               stringIndex = 110;
               decodedString = "";
               xorIndex = 109;
               break;
            case 109:
               strings[stringIndex] = tempDecodedString;
               stringIndex = 111;
               decodedString = "";
               xorIndex = 110;
               break;
            case 110:
               strings[stringIndex] = tempDecodedString;
               stringIndex = 112;
               decodedString = "";
               xorIndex = 111;
               break;
            case 111:
               strings[stringIndex] = tempDecodedString;
               stringIndex = 113;
               decodedString = "";
               xorIndex = 112;
               break;
            case 112:
               strings[stringIndex] = tempDecodedString;
               stringIndex = 114;
               decodedString = "";
               xorIndex = 113;
               break;
            case 113:
               strings[stringIndex] = tempDecodedString;
               stringIndex = 115;
               decodedString = "";
               xorIndex = 114;
               break;
            case 114:
               strings[stringIndex] = tempDecodedString;
               stringIndex = 116;
               decodedString = "";
               xorIndex = 115;
               break;
            case 115:
               strings[stringIndex] = tempDecodedString;
               stringIndex = 117;
               decodedString = "";
               xorIndex = 116;
               break;
            case 116:
               strings[stringIndex] = tempDecodedString;
               stringIndex = 118;
               decodedString = "";
               xorIndex = 117;
               break;
            case 117:
               strings[stringIndex] = tempDecodedString;
               stringIndex = 119;
               decodedString = "";
               xorIndex = 118;
               break;
            case 118:
               strings[stringIndex] = tempDecodedString;
               stringIndex = 120;
               decodedString = "";
               xorIndex = 119;
               break;
            case 119:
               strings[stringIndex] = tempDecodedString;
               stringIndex = 121;
               decodedString = "";
               xorIndex = 120;
               break;
            case 120:
               strings[stringIndex] = tempDecodedString;
               stringIndex = 122;
               decodedString = "";
               xorIndex = 121;
               break;
            case 121:
               strings[stringIndex] = tempDecodedString;
               stringIndex = 123;
               decodedString = "";
               xorIndex = 122;
               break;
            case 122:
               strings[stringIndex] = tempDecodedString;
               stringIndex = 124;
               decodedString = "";
               xorIndex = 123;
               break;
            case 123:
               strings[stringIndex] = tempDecodedString;
               stringIndex = 125;
               decodedString = "";
               xorIndex = 124;
               break;
            case 124:
               strings[stringIndex] = tempDecodedString;
               stringIndex = 126;
               decodedString = "";
               xorIndex = 125;
               break;
            case 125:
               strings[stringIndex] = tempDecodedString;
               stringIndex = 127;
               decodedString = "";
               xorIndex = 126;
               break;
            case 126:
               strings[stringIndex] = tempDecodedString;
               stringIndex = 128;
               decodedString = "";
               xorIndex = 127;
               break;
            case 127:
               strings[stringIndex] = tempDecodedString;
               stringIndex = 129;
               decodedString = "";
               xorIndex = 128;
               break;
            case 128:
               strings[stringIndex] = tempDecodedString;
               stringIndex = 130;
               decodedString = "";
               xorIndex = 129;
               break;
            case 129:
               strings[stringIndex] = tempDecodedString;
               stringIndex = 131;
               decodedString = "";
               xorIndex = 130;
               break;
            case 130:
               strings[stringIndex] = tempDecodedString;
               stringIndex = 132;
               decodedString = "";
               xorIndex = 131;
               break;
            case 131:
               strings[stringIndex] = tempDecodedString;
               stringIndex = 133;
               decodedString = "";
               xorIndex = 132;
               break;
            case 132:
               strings[stringIndex] = tempDecodedString;
               stringIndex = 134;
               decodedString = "";
               xorIndex = 133;
               break;
            case 133:
               strings[stringIndex] = tempDecodedString;
               stringIndex = 135;
               decodedString = "";
               xorIndex = 134;
               break;
            case 134:
               strings[stringIndex] = tempDecodedString;
               stringIndex = 136;
               decodedString = "";
               xorIndex = 135;
               break;
            case 135:
               strings[stringIndex] = tempDecodedString;
               stringIndex = 137;
               decodedString = "";
               xorIndex = 136;
               break;
            case 136:
               strings[stringIndex] = tempDecodedString;
               stringIndex = 138;
               decodedString = "";
               xorIndex = 137;
               break;
            case 137:
               strings[stringIndex] = tempDecodedString;
               stringIndex = 139;
               decodedString = "";
               xorIndex = 138;
               break;
            case 138:
               strings[stringIndex] = tempDecodedString;
               stringIndex = 140;
               decodedString = "";
               xorIndex = 139;
               break;
            case 139:
               strings[stringIndex] = tempDecodedString;
               stringIndex = 141;
               decodedString = "";
               xorIndex = 140;
               break;
            case 140:
               strings[stringIndex] = tempDecodedString;
               stringIndex = 142;
               decodedString = "";
               xorIndex = 141;
               break;
            case 141:
               strings[stringIndex] = tempDecodedString;
               stringIndex = 143;
               decodedString = "";
               xorIndex = 142;
               break;
            case 142:
               strings[stringIndex] = tempDecodedString;
               stringIndex = 144;
               decodedString = "";
               xorIndex = 143;
               break;
            case 143:
               strings[stringIndex] = tempDecodedString;
               stringIndex = 145;
               decodedString = "";
               xorIndex = 144;
               break;
            case 144:
               strings[stringIndex] = tempDecodedString;
               stringIndex = 146;
               decodedString = "";
               xorIndex = 145;
               break;
            case 145:
               strings[stringIndex] = tempDecodedString;
               stringIndex = 147;
               decodedString = "";
               xorIndex = 146;
               break;
            case 146:
               strings[stringIndex] = tempDecodedString;
               stringIndex = 148;
               decodedString = "";
               xorIndex = 147;
               break;
            case 147:
               strings[stringIndex] = tempDecodedString;
               stringIndex = 149;
               decodedString = "";
               xorIndex = 148;
               break;
            case 148:
               strings[stringIndex] = tempDecodedString;
               stringIndex = 150;
               decodedString = "";
               xorIndex = 149;
               break;
            case 149:
               strings[stringIndex] = tempDecodedString;
               stringIndex = 151;
               decodedString = "";
               xorIndex = 150;
               break;
            case 150:
               strings[stringIndex] = tempDecodedString;
               stringIndex = 152;
               decodedString = "";
               xorIndex = 151;
               break;
            case 151:
               strings[stringIndex] = tempDecodedString;
               stringIndex = 153;
               decodedString = "";
               xorIndex = 152;
               break;
            case 152:
               strings[stringIndex] = tempDecodedString;
               stringIndex = 154;
               decodedString = "";
               xorIndex = 153;
               break;
            case 153:
               strings[stringIndex] = tempDecodedString;
               stringIndex = 155;
               decodedString = "";
               xorIndex = 154;
               break;
            case 154:
               strings[stringIndex] = tempDecodedString;
               stringIndex = 156;
               decodedString = "";
               xorIndex = 155;
               break;
            case 155:
               strings[stringIndex] = tempDecodedString;
               stringIndex = 157;
               decodedString = "";
               xorIndex = 156;
               break;
            case 156:
               strings[stringIndex] = tempDecodedString;
               stringIndex = 158;
               decodedString = "";
               xorIndex = 157;
               break;
            case 157:
               strings[stringIndex] = tempDecodedString;
               stringIndex = 159;
               decodedString = "";
               xorIndex = 158;
               break;
            case 158:
               strings[stringIndex] = tempDecodedString;
               stringIndex = 160;
               decodedString = "";
               xorIndex = 159;
               break;
            case 159:
               strings[stringIndex] = tempDecodedString;
               stringIndex = 161;
               decodedString = "";
               xorIndex = 160;
               break;
            case 160:
               strings[stringIndex] = tempDecodedString;
               stringIndex = 162;
               decodedString = "";
               xorIndex = 161;
               break;
            case 161:
               strings[stringIndex] = tempDecodedString;
               stringIndex = 163;
               decodedString = "";
               xorIndex = 162;
               break;
            case 162:
               strings[stringIndex] = tempDecodedString;
               stringIndex = 164;
               decodedString = "";
               xorIndex = 163;
               break;
            case 163:
               strings[stringIndex] = tempDecodedString;
               stringIndex = 165;
               decodedString = "";
               xorIndex = 164;
               break;
            case 164:
               strings[stringIndex] = tempDecodedString;
               stringIndex = 166;
               decodedString = "";
               xorIndex = 165;
               break;
            case 165:
               strings[stringIndex] = tempDecodedString;
               stringIndex = 167;
               decodedString = "";
               xorIndex = 166;
               break;
            case 166:
               strings[stringIndex] = tempDecodedString;
               stringIndex = 168;
               decodedString = "";
               xorIndex = 167;
               break;
            case 167:
               strings[stringIndex] = tempDecodedString;
               stringIndex = 169;
               decodedString = "";
               xorIndex = 168;
               break;
            case 168:
               strings[stringIndex] = tempDecodedString;
               stringIndex = 170;
               decodedString = "";
               xorIndex = 169;
               break;
            case 169:
               strings[stringIndex] = tempDecodedString;
               stringIndex = 171;
               decodedString = "";
               xorIndex = 170;
               break;
            case 170:
               strings[stringIndex] = tempDecodedString;
               stringIndex = 172;
               decodedString = "";
               xorIndex = 171;
               break;
            case 171:
               strings[stringIndex] = tempDecodedString;
               stringIndex = 173;
               decodedString = "";
               xorIndex = 172;
               break;
            case 172:
               strings[stringIndex] = tempDecodedString;
               stringIndex = 174;
               decodedString = "";
               xorIndex = 173;
               break;
            case 173:
               strings[stringIndex] = tempDecodedString;
               stringIndex = 175;
               decodedString = "";
               xorIndex = 174;
               break;
            case 174:
               strings[stringIndex] = tempDecodedString;
               stringIndex = 176;
               decodedString = "";
               xorIndex = 175;
               break;
            case 175:
               strings[stringIndex] = tempDecodedString;
               stringIndex = 177;
               decodedString = "";
               xorIndex = 176;
               break;
            case 176:
               strings[stringIndex] = tempDecodedString;
               stringIndex = 178;
               decodedString = "";
               xorIndex = 177;
               break;
            case 177:
               strings[stringIndex] = tempDecodedString;
               stringIndex = 179;
               decodedString = "";
               xorIndex = 178;
               break;
            case 178:
               strings[stringIndex] = tempDecodedString;
               // Slot 179 is the last one. The final field is assigned only after it is written,
               // so the table is complete before any static method can read it.
               decodedStrings = strings;
               // This is the only exit from the loop, and it is reached after exactly 180 passes.
               break decodeLoop;
            // Reached only on the very first pass, while xorIndex still holds -1.
            default:
               strings[stringIndex] = tempDecodedString;
               stringIndex = 1;
               decodedString = "";
               xorIndex = 0;
               break;
         }
      }
   }

   /**
    * Computes the Levenshtein distance between the two strings: the fewest single-character
    * insertions, deletions and substitutions that turn one into the other. It fills a full
    * (m+1)×(n+1) table. For example, "1234" against "1243" gives 2, from two substitutions.
    * buildReport uses it to compare the saved phone number with the SIM line number.
    */
   private static int editDistance(String string, String string1) {
      // When App.debugFlag is nonzero, every loop below stops after its first iteration, so the
      // table is only partly filled and the returned cell reflects that.
      boolean flag = App.debugFlag != 0;
      // An empty string on either side costs one edit per character of the other. The length is
      // therefore returned directly, without allocating a table.
      if(string1.length() == 0) {
         return string.length();
      } else if(string.length() == 0) {
         return string1.length();
      } else {
         int[] dimensions = new int[2];
         dimensions[0] = string.length() + 1;
         dimensions[1] = string1.length() + 1;
         // Array.newInstance with the dimensions {m+1, n+1} creates the same int[m+1][n+1] that a
         // direct two-dimensional new would create, with every cell starting at zero.
         int[][] distances = (int[][])Array.newInstance(Integer.TYPE, dimensions);

         int index;
         // First column: turning a prefix of length i of string into the empty string costs i
         // deletions.
         for(index = 0; index <= string.length(); ++index) {
            distances[index][0] = index;
            if(flag) {
               break;
            }
         }

         // First row: building a prefix of length j of string1 from nothing costs j insertions.
         for(index = 0; index <= string1.length(); ++index) {
            distances[0][index] = index;
            if(flag) {
               break;
            }
         }

         // Columns follow string1 and rows follow string. Each cell reads only its upper, left and
         // upper-left neighbours, and all of these are filled earlier in this order.
         for(index = 1; index <= string1.length(); ++index) {
            int row = 1;

            while(row <= string.length()) {
               // Equal characters cost nothing, so the diagonal value is carried over unchanged.
               // The continue skips the three-way minimum below.
               if(string.charAt(row - 1) == string1.charAt(index - 1)) {
                  distances[row][index] = distances[row - 1][index - 1];
                  if(!flag) {
                     ++row;
                     continue;
                  }
               }

               // For differing characters the cell is one plus the cheapest of three moves:
               // substitution from the diagonal, deletion from above, or insertion from the left.
               // For example, "a" against "b" gives min(0+1, 1+1, 1+1) = 1.
               distances[row][index] = Math.min(distances[row - 1][index - 1] + 1, Math.min(distances[row - 1][index] + 1, distances[row][index - 1] + 1));
               ++row;
               if(flag) {
                  break;
               }
            }

            if(flag) {
               break;
            }
         }

         // The bottom-right cell holds the distance between the complete strings.
         return distances[string.length()][string1.length()];
      }
   }

   /**
    * Zips the files returned by Log.listLogFiles(3), plus extraFile when one is given, into a
    * single archive. The File result, or any null on failure, comes straight from
    * FileZipper.zipFiles.
    */
   public static File buildLogArchive(File extraFile) {
      ArrayList files = Log.listLogFiles(3);
      if(extraFile != null) {
         // The extra file is appended after the log files, so it comes last in the list handed to
         // the zipper.
         files.add(extraFile);
      }

      return FileZipper.zipFiles(files, true);
   }

   /**
    * Writes text to a fixed-name file in the app's private files directory and returns that file.
    * It returns null if the old copy cannot be removed or if writing or closing fails.
    */
   public static File saveDebugText(String text) {
      File file = new File(App.instance.getFilesDir(), decodedStrings[147]);
      // The stream below opens in append mode. Deleting the previous file first keeps old text
      // from staying in front of the new text, and giving up when the delete fails prevents a
      // mixed file.
      if(file.exists() && !file.delete()) {
         Log.e(decodedStrings[148]);
         return null;
      }

      FileOutputStream stream = null;
      try {
         stream = new FileOutputStream(file, true);
         // String.getBytes uses the platform default charset, so the bytes on disk depend on the
         // device setting.
         stream.write(text.getBytes());
      } catch (IOException e) {
         Log.e(decodedStrings[149] + e.toString());
         if(stream != null) {
            try {
               stream.close();
            } catch (IOException closeError) {
               Log.e(decodedStrings[146] + closeError.toString());
            }
         }
         return null;
      } catch (Throwable e) {
         if(stream != null) {
            try {
               stream.close();
            } catch (IOException closeError) {
               Log.e(decodedStrings[144] + closeError.toString());
            }
         }
         throw e;
      }

      // On the success path the stream is closed separately. A failed close is treated like a
      // failed write and also yields null.
      try {
         stream.close();
      } catch (IOException e) {
         Log.e(decodedStrings[145] + e.toString());
         return null;
      }

      return file;
   }

   /**
    * Uploads the newest log file and returns the server's response text. It returns null when no
    * log exists, trimming fails, the upload cannot start, or no reply arrives within the wait.
    */
   public static String readLogContent() {
      // Only the first file in the list is used.
      List logFiles = Log.listLogFiles(1);
      if(logFiles.size() < 1) {
         Log.e(decodedStrings[131]);
         return null;
      } else {
         File logFile = (File)logFiles.get(0);
         File uploadFile = logFile;
         // 8388608 bytes is 8 × 1024 × 1024, or 8 MiB. Larger logs go through FileTrimmer.trim,
         // which may return a different file. That file is deleted after a successful upload, and
         // a null result stops the upload.
         if(logFile.length() > 8388608L) {
            uploadFile = FileTrimmer.trim(logFile, 8388608, 0);
            if(uploadFile == null) {
               return null;
            }
         }

         StringBuffer response = new StringBuffer();
         // The buffer and condition are handed to ResultCapture, which is passed as the upload's
         // listener. This method reads the buffer only after waiting on the condition.
         ConditionVariable finished = new ConditionVariable();
         ResultCapture capture = new ResultCapture(response, finished);

         try {
            // The file stream is passed to HttpMultipartUpload together with offset 0 and the
            // upload file's name as the part name.
            HttpMultipartUpload upload = new HttpMultipartUpload(BillingKeys.logUploadUrl, new FileInputStream(uploadFile), 0L, capture, uploadFile.getName());
            // Three query parameters are added: two fixed pairs from the table and one carrying
            // the local JID from App.getLocalJid.
            upload.addQueryParam(decodedStrings[126], decodedStrings[127]);
            upload.addQueryParam(decodedStrings[128], App.getLocalJid(App.instance));
            upload.addQueryParam(decodedStrings[130], decodedStrings[129]);
            upload.send();
         } catch (Exception e) {
            // Any failure while building or sending the upload is logged and turns into a null
            // result.
            Log.logErrorException(e);
            return null;
         }

         // Waits at most 100000 ms, which is 100 seconds, and returns earlier if the condition is
         // opened. An empty buffer after the wait is treated as no reply.
         finished.block(100000L);
         if(response.length() == 0) {
            return null;
         }

         // Only a trimmed copy is removed. The path comparison ensures the original log file is
         // never deleted.
         if(!uploadFile.getAbsolutePath().equals(logFile.getAbsolutePath())) {
            uploadFile.delete();
         }

         return response.toString();
      }
   }

   /**
    * Maps the TelephonyManager.getPhoneType codes 0 to 3 (the platform's NONE, GSM, CDMA and SIP
    * constants) to labels from the table. Any other code gets the fallback label.
    */
   private static String getPhoneTypeName(int type) {
      String name;
      switch(type) {
      case 0:
         name = decodedStrings[165];
         break;
      case 1:
         name = decodedStrings[164];
         break;
      case 2:
         name = decodedStrings[162];
         break;
      case 3:
         name = decodedStrings[163];
         break;
      default:
         name = decodedStrings[161];
      }

      return name;
   }

   /**
    * Builds the email body: the optional header first, then the plain-text report. withoutFields
    * selects a null field map, and otherwise an empty map is passed. Both add no caller fields,
    * because the empty map yields no entries. With withoutFields set and App.debugFlag nonzero,
    * the report is appended twice.
    */
   private static String buildDiagnosticsText(Context context, String source, String header, String tag, String details, long dataSize, long storageSize, String sizeLabel, boolean withoutFields) {
      StringBuilder builder = new StringBuilder();
      if(header != null) {
         builder.append(header);
      }

      if(withoutFields) {
         builder.append(buildReport(context, source, tag, details, false, dataSize, storageSize, sizeLabel, null));
         // With a zero debug flag the header and the single report are all that is returned.
         if(App.debugFlag == 0) {
            return builder.toString();
         }

         builder.append(buildReport(context, source, tag, details, false, dataSize, storageSize, sizeLabel, createEmptyMap()));
         return builder.toString();
      } else {
         builder.append(buildReport(context, source, tag, details, false, dataSize, storageSize, sizeLabel, createEmptyMap()));
         return builder.toString();
      }
   }

   /**
    * Collects all diagnostics into one string. In text mode each field becomes a "key, separator,
    * value" line after a fixed header. With asJson the fields go into a JSONObject, printed with
    * one-space indentation at the end. Any exception stops collection and appends an error marker
    * and the exception. In JSON mode nothing has been written to builder at that point, so the
    * result is the error text alone.
    */
   public static String buildReport(Context context, String source, String tag, String details, boolean asJson, long dataSize, long storageSize, String sizeLabel, Map fields) {
      // A nonzero App.debugFlag changes many of the choices below: most conditional labels take
      // their last branch, and loops stop after one pass.
      int flag = App.debugFlag;
      StringBuilder builder = new StringBuilder();
      try {
         // One date pattern serves both the stored timestamp and the current time. Locale.US keeps
         // digits and month names the same regardless of the device locale.
         SimpleDateFormat format = new SimpleDateFormat(decodedStrings[100], Locale.US);
         Locale locale = context.getResources().getConfiguration().locale;
         // Mode 0 is Context.MODE_PRIVATE. Both the country code and the phone number default to
         // the empty string when they were never saved.
         SharedPreferences preferences = context.getSharedPreferences(decodedStrings[20], 0);
         String savedCountryCode = preferences.getString(decodedStrings[38], "");
         String savedPhoneNumber = preferences.getString(decodedStrings[84], "");

         String jid;
         // The "" prefix turns the JID object into a String through concatenation. Without a
         // current user or JID, a fixed placeholder label is used.
         if(App.currentUser != null && App.currentUser.jabber_id != null) {
            jid = "" + App.currentUser.jabber_id;
         } else {
            jid = decodedStrings[22];
         }

         // While ChangeNumber reports an account, the JID gets a prefix label. The pending JID
         // from App.getPendingMe is appended after a separator when present.
         if(ChangeNumber.hasAccount()) {
            jid = decodedStrings[86] + jid;
            App.Me pendingMe = App.getPendingMe();
            if(pendingMe != null && pendingMe.jabber_id != null) {
               jid = jid + decodedStrings[89] + pendingMe.jabber_id + "";
            }
         }

         // The stored time is in milliseconds. Values at or above 4444444444000 get a fixed label
         // instead of a date, positive values below it are formatted with the pattern, and zero,
         // negatives or a nonzero debug flag get another label.
         long timestamp = ServiceExpiry.readStoredTime(decodedStrings[47]);
         String timestampText;
         if(timestamp >= 4444444444000L && flag == 0) {
            timestampText = decodedStrings[111];
         } else if(timestamp > 0L && flag == 0) {
            timestampText = format.format(new Date(timestamp));
         } else {
            timestampText = decodedStrings[35];
         }

         String phoneType = null;
         String networkType = null;
         String networkOperator = null;
         String simOperator = null;
         String networkOperatorName = null;
         // The service name comes from the table, and the result is cast straight to
         // TelephonyManager. A null result leaves all five telephony fields to the fallback block
         // below.
         TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(decodedStrings[103]);
         if(telephonyManager != null) {
            phoneType = getPhoneTypeName(telephonyManager.getPhoneType());
            networkType = getNetworkTypeName(telephonyManager.getNetworkType());
            // TextHelper.orDefault takes a table label as the default for the network operator and
            // the SIM operator. The operator name is used as returned.
            networkOperator = TextHelper.orDefault(telephonyManager.getNetworkOperator(), decodedStrings[77]);
            simOperator = TextHelper.orDefault(telephonyManager.getSimOperator(), decodedStrings[114]);
            networkOperatorName = telephonyManager.getNetworkOperatorName();
         }
         // Runs when the manager is missing or the debug flag is set. All five values are replaced
         // with fixed labels, discarding anything read above.
         if(telephonyManager == null || flag != 0) {
            phoneType = decodedStrings[72];
            networkType = decodedStrings[52];
            networkOperator = decodedStrings[37];
            simOperator = decodedStrings[119];
            networkOperatorName = decodedStrings[74];
         }

         String buildType;
         // Priority order is debug build, then beta, then internal, and the default label is used
         // when none applies.
         if(App.debugBuild && flag == 0) {
            buildType = decodedStrings[46];
         } else if(App.betaBuild && flag == 0) {
            buildType = decodedStrings[113];
         } else if(App.isInternalBuild() && flag == 0) {
            buildType = decodedStrings[81];
         } else {
            buildType = decodedStrings[104];
         }

         String storageText;
         // -1 marks an unknown storage size and gets a fixed label. Otherwise the text is the raw
         // byte count, a separator, and the short human-readable size from
         // Formatter.formatFileSize.
         if(storageSize == -1L && flag == 0) {
            storageText = decodedStrings[50];
         } else {
            storageText = Long.toString(storageSize) + decodedStrings[24] + Formatter.formatFileSize(App.instance, storageSize) + "";
         }

         // dataSize uses two markers. -1 replaces the caller's label with a fixed one. -2 keeps
         // the caller's label unless it equals entry 57, which is swapped for entry 21. Any other
         // value becomes "bytes, separator, formatted size", with a suffix added only when the
         // caller's label equals entry 88.
         if(dataSize == -1L && flag == 0) {
            sizeLabel = decodedStrings[98];
         } else if(dataSize == -2L && flag == 0) {
            if(decodedStrings[57].equals(sizeLabel)) {
               sizeLabel = decodedStrings[21];
            }
         } else {
            String sizeText = Long.toString(dataSize) + decodedStrings[48] + Formatter.formatFileSize(App.instance, dataSize) + "";
            if(decodedStrings[88].equals(sizeLabel)) {
               sizeLabel = sizeText + decodedStrings[85];
            } else {
               sizeLabel = sizeText;
            }
         }

         Integer resultCount;
         Integer selectedIndex;
         // A SearchFAQ context supplies its FAQ count and checked count, and a
         // DescribeProblemActivity supplies 0 and -1. Any other context gets -1 for both, which
         // later suppresses these fields.
         if(context instanceof SearchFAQ && flag == 0) {
            resultCount = ((SearchFAQ) context).getFaqCount();
            selectedIndex = ((SearchFAQ) context).getCheckedCount();
         } else if(context instanceof DescribeProblemActivity && flag == 0) {
            resultCount = 0;
            selectedIndex = -1;
         } else {
            resultCount = -1;
            selectedIndex = -1;
         }

         // The fixed header lines belong to the text form only. The JSON form starts with an empty
         // builder.
         if(!asJson) {
            builder.append(decodedStrings[41]);
            builder.append(decodedStrings[94]);
         }

         // Fields go into a JSON object or straight into the text, depending on asJson.
         JSONObject object = new JSONObject();
         // addField decides by the runtime type of target, so the same sequence of calls below
         // produces either text lines or JSON keys.
         Object target;
         if(asJson) {
            target = object;
         } else {
            target = builder;
         }

         addField(decodedStrings[78], jid, target);
         addField(decodedStrings[54], decodedStrings[36], target);
         addField(decodedStrings[70], decodedStrings[62], target);
         addField(decodedStrings[109], timestampText, target);
         // A null locale falls back to table labels for both the country and the language fields.
         addField(decodedStrings[108], locale != null ? locale.getCountry() : decodedStrings[79], target);
         addField(decodedStrings[28], locale != null ? locale.getLanguage() : decodedStrings[67], target);
         addField(decodedStrings[63], source, target);
         addField(decodedStrings[58], networkOperatorName, target);
         addField(decodedStrings[31], Build.MANUFACTURER, target);
         addField(decodedStrings[29], Build.MODEL, target);
         addField(decodedStrings[23], Build.VERSION.RELEASE, target);
         addField(decodedStrings[73], buildType, target);
         addField(decodedStrings[56], networkOperator, target);
         addField(decodedStrings[112], simOperator, target);
         addField(decodedStrings[25], storageText, target);
         addField(decodedStrings[55], sizeLabel, target);
         // A count of -1 omits this group. A count of 0 adds the count plus a fixed label and
         // skips the selection index unless the debug flag is set. A positive count adds the count
         // and the index, for example 5 and 2.
         if(resultCount.intValue() != -1) {
            addField(decodedStrings[39], resultCount, target);
            if(resultCount.intValue() == 0) {
               addField(decodedStrings[110], decodedStrings[51], target);
               if(flag != 0) {
                  addField(decodedStrings[66], selectedIndex, target);
               }
            } else {
               addField(decodedStrings[66], selectedIndex, target);
            }
         }

         // The Genymotion check runs only when the BlueStacks check is false, or when the debug
         // flag is set, so normally at most one emulator field is added.
         boolean primaryState = IntegrityGuard.isBlueStacks();
         if(primaryState) {
            addField(decodedStrings[45], decodedStrings[53], target);
         }
         if((!primaryState || flag != 0) && IntegrityGuard.isGenymotion()) {
            addField(decodedStrings[71], decodedStrings[116], target);
         }

         // The country code and number are joined with a single space. When neither was saved, the
         // value is just " ".
         addField(decodedStrings[60], savedCountryCode + " " + savedPhoneNumber, target);
         addField(decodedStrings[30], decodedStrings[101], target);
         addField(decodedStrings[65], decodedStrings[117], target);
         addField(decodedStrings[107], Build.PRODUCT, target);
         addField(decodedStrings[43], Build.DEVICE, target);
         addField(decodedStrings[92], Build.DISPLAY, target);
         // The value is the first line of each of two system files, separated by a space; see
         // readSystemInfoFiles.
         addField(decodedStrings[83], readSystemInfoFiles(), target);
         // The same ConnectivityManager is reused below for the per-network capability lists on
         // API 21 and later.
         ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(decodedStrings[33]);
         addField(decodedStrings[61], describeActiveNetwork(connectivityManager), target);
         // The tag field is added only when the caller supplies one.
         if(tag != null) {
            addField(decodedStrings[68], tag, target);
         }
         addField(decodedStrings[75], format.format(new Date()), target);
         // Both values are spelled one character at a time with a dot after each, so "ab" becomes
         // "a.b.". A null value stays null.
         addField(decodedStrings[95], toDottedString(phoneType), target);
         addField(decodedStrings[115], toDottedString(networkType), target);
         // collectExtraInfo returns null when it has nothing to report, and the field is then left
         // out.
         String extraInfo = collectExtraInfo();
         if(!TextUtils.isEmpty(extraInfo)) {
            addField(decodedStrings[90], extraInfo, target);
         }

         // Runs only when no user is set up. The SIM line number and SIM state are joined with a
         // space; a null line number appears as the text "null".
         if(App.currentUser == null) {
            String line1Number = App.telephonyManager.getLine1Number();
            addField(decodedStrings[97], line1Number + " " + App.telephonyManager.getSimState(), target);
            if(line1Number != null) {
               // The edit distance between the saved number and the SIM number is added only when
               // the SIM number exists. For example, "5551234" against "5551243" gives 2.
               addField(decodedStrings[105], Integer.valueOf(editDistance(savedPhoneNumber, line1Number)), target);
            }

            // RegisterPhone.countMismatches is called with the limit argument 6. Only a result of
            // 0 or 1 leads to the resolveFullNumber check, which records whether a full number
            // could be resolved from the saved number and country code.
            int match = RegisterPhone.countMismatches(savedPhoneNumber, line1Number, 6);
            if(match == 0 || match == 1) {
               String normalized = RegisterPhone.resolveFullNumber(savedPhoneNumber, savedCountryCode);
               addField(decodedStrings[26], normalized == null ? decodedStrings[91] : decodedStrings[80], target);
            }
         }

         // ConnectivityManager.getAllNetworks and NetworkCapabilities require API 21, so older
         // devices skip both capability lists.
         if(Build.VERSION.SDK_INT >= 21) {
            StringBuilder firstCapabilities = new StringBuilder();
            StringBuilder secondCapabilities = new StringBuilder();
            Network[] networks = connectivityManager.getAllNetworks();
            int count = 0;
            for(int index = 0; index < networks.length; index++) {
               Network network = networks[index];
               NetworkCapabilities capabilities = connectivityManager.getNetworkCapabilities(network);
               // Capability 11 is NET_CAPABILITY_NOT_METERED and 13 is
               // NET_CAPABILITY_NOT_RESTRICTED. The negations therefore record whether each
               // network is metered and whether it is restricted, each next to the network's
               // toString.
               firstCapabilities.append(String.format(decodedStrings[49], network.toString(), String.valueOf(!capabilities.hasCapability(11))));
               secondCapabilities.append(String.format(decodedStrings[118], network.toString(), String.valueOf(!capabilities.hasCapability(13))));
               // The separator is written after each entry except the first. Networks A, B and C
               // therefore yield "AB;C;".
               if(count != 0) {
                  firstCapabilities.append(';');
                  secondCapabilities.append(';');
               }
               count++;
               if(flag != 0) {
                  break;
               }
            }

            addField(decodedStrings[99], firstCapabilities.toString(), target);
            addField(decodedStrings[76], secondCapabilities.toString(), target);
         }

         // The sticky PowerSaveModeEvent is read from the default EventBus, and its status is
         // recorded as text.
         PowerSaveModeEvent event = (PowerSaveModeEvent) EventBus.getDefault().getStickyEvent(PowerSaveModeEvent.class);
         addField(decodedStrings[42], String.valueOf(event.getStatus()), target);
         // The roaming state comes from App.telephonyManager. A fixed label is used when that
         // manager is null.
         addField(decodedStrings[106], App.telephonyManager == null ? decodedStrings[87] : String.valueOf(App.telephonyManager.isNetworkRoaming()), target);

         // Each detail of the last recorded call is added only when that field is non-null. The
         // codes are turned into names by the matching Voip helpers.
         Events.Call call = CallStats.lastCall;
         if(call != null) {
            if(call.callSide != null) {
               addField(decodedStrings[93], Voip.callSideToString(call.callSide.intValue()), target);
            }
            if(call.callResult != null) {
               addField(decodedStrings[32], Voip.callResultToString(call.callResult.intValue()), target);
            }
            if(call.callSetupErrorType != null) {
               addField(decodedStrings[96], Voip.callSetupErrorTypeToString(call.callSetupErrorType.intValue()), target);
            }
            if(call.callTermReason != null) {
               addField(decodedStrings[34], Voip.callTermReasonToString(call.callTermReason.intValue()), target);
            }

            // A missing bind status counts as not bound. Only an exact match with
            // CallRelayBindStatus.BINDED's code yields the bound label.
            boolean relayBound = call.callRelayBindStatus != null && call.callRelayBindStatus.intValue() == CallRelayBindStatus.BINDED.getCode();
            addField(decodedStrings[69], relayBound ? decodedStrings[102] : decodedStrings[27], target);
         }

         if(details != null) {
            addField(decodedStrings[64], details, target);
         }

         // Caller fields are added last. In text they follow all built-in lines. In JSON, a key
         // equal to a built-in key replaces it, because JSONObject.put overwrites an existing
         // mapping.
         if(fields != null) {
            Iterator iterator = fields.entrySet().iterator();
            while(iterator.hasNext()) {
               Map.Entry entry = (Map.Entry) iterator.next();
               addField((String) entry.getKey(), entry.getValue(), target);
               if(flag != 0) {
                  break;
               }
            }
         }

         if(asJson) {
            // toString(1) pretty-prints the object with one space of indentation per nesting
            // level.
            builder.append(object.toString(1));
         }
      } catch (Exception e) {
         // The warning is logged with its cause, and the marker and exception text are appended,
         // so the caller always receives a String, never an exception.
         Log.logWarnWithCause(decodedStrings[40], e);
         builder.append(decodedStrings[59]);
         builder.append(e);
      }

      return builder.toString();
   }

   /**
    * Describes the active network as its dotted type name, followed by the dotted subtype between
    * an opening string from the table and ')'. With no active network, only a fixed label is
    * written.
    */
   private static String describeActiveNetwork(ConnectivityManager manager) {
      NetworkInfo activeNetwork = manager.getActiveNetworkInfo();
      StringBuilder builder = new StringBuilder();
      if(activeNetwork != null) {
         appendDotted(builder, activeNetwork.getTypeName());
         String subtypeName = activeNetwork.getSubtypeName();
         // getSubtypeName can be empty, for example on networks without a subtype. The
         // parenthesised part is then left out.
         if(!TextUtils.isEmpty(subtypeName)) {
            builder.append(decodedStrings[18]);
            appendDotted(builder, subtypeName);
            builder.append(')');
         }

         // With the debug flag set, the no-network label is also appended after a real
         // description.
         if(App.debugFlag != 0) {
            builder.append(decodedStrings[19]);
            return builder.toString();
         }
      } else {
         builder.append(decodedStrings[19]);
      }

      return builder.toString();
   }

   /**
    * Writes one field into the target. For a JSONObject the key is put and a JSONException is
    * logged, not thrown. For a StringBuilder a line "key, separator, value, newline" is appended.
    * Any other target type is ignored.
    */
   private static void addField(String key, Object value, Object target) {
      if(target instanceof JSONObject) {
         // Under the org.json put semantics, a null value removes the key instead of storing it.
         try {
            ((JSONObject)target).put(key, value);
         } catch (JSONException e) {
            Log.e(decodedStrings[16] + e.toString());
         }

         // With the debug flag set, the JSON path falls through to the StringBuilder check, which
         // then returns because the target is a JSONObject.
         if(App.debugFlag == 0) {
            return;
         }
      }

      if(!(target instanceof StringBuilder)) {
         return;
      }

      ((StringBuilder)target).append(key).append(decodedStrings[17]).append(value).append('\n');
   }

   /**
    * Appends each character of text followed by a dot, so "LTE" becomes "L.T.E.". A null text
    * appends nothing, and with the debug flag set only the first character is written.
    */
   private static void appendDotted(StringBuilder builder, String text) {
      boolean flag = App.debugFlag != 0;
      if(text != null) {
         int index = 0;

         while(index < text.length()) {
            builder.append(text.charAt(index)).append('.');
            ++index;
            if(flag) {
               break;
            }
         }

      }
   }

   /**
    * Builds and launches the support email. The body comes from buildDiagnosticsText. The action
    * and MIME type depend on whether an attachment list was supplied, whether details is set, and
    * whether a file is given. The result is the chooser's outcome from startEmailChooser.
    */
   private static boolean sendSupportEmail(Activity activity, BackupCallback callback, String source, String header, ArrayList attachments, String tag, String details, File file, long dataSize, long storageSize, String sizeLabel, boolean withoutFields) {
      boolean flag = App.debugFlag != 0;
      String subject = activity.getString(R.string.email_subject);
      StringBuffer body = new StringBuffer(buildDiagnosticsText(activity, source, header, tag, details, dataSize, storageSize, sizeLabel, withoutFields));
      boolean hasAttachments;
      // Emptiness is checked before the file URI may be added below. A file therefore joins the
      // list only when the list already has items.
      if(attachments != null && !attachments.isEmpty()) {
         hasAttachments = true;
      } else {
         hasAttachments = false;
      }

      String action;
      if(hasAttachments) {
         action = decodedStrings[132];
      } else {
         action = decodedStrings[137];
      }

      Intent intent = new Intent(action);
      // Cases inside the block: details present means entry 138 as the type and no file attached.
      // No details and no file means entry 139 and a note appended to the body. No details with a
      // file means entry 141 and the file URI, added to the list when attachments exist or put as
      // a single extra otherwise.
      attach: {
         if(details == null) {
            if(file == null) {
               intent.setType(decodedStrings[139]);
               body.append(decodedStrings[133]);
               if(!flag) {
                  break attach;
               }
            }

            intent.setType(decodedStrings[141]);
            if(hasAttachments) {
               attachments.add(Uri.fromFile(file));
               if(!flag) {
                  break attach;
               }
            }

            intent.putExtra(decodedStrings[136], Uri.fromFile(file));
            if(flag) {
               intent.setType(decodedStrings[138]);
            }
         } else {
            intent.setType(decodedStrings[138]);
         }
      }

      // The recipients extra must be a String array, here holding a single fixed address from the
      // table.
      intent.putExtra(decodedStrings[135], new String[]{decodedStrings[142]});
      intent.putExtra(decodedStrings[143], subject);
      intent.putExtra(decodedStrings[140], body.toString());
      // The list extra is written only for the multiple-attachment action, matching the action
      // chosen above.
      if(hasAttachments) {
         intent.putParcelableArrayListExtra(decodedStrings[134], attachments);
      }

      return startEmailChooser(intent, activity, callback, activity.getString(R.string.contact_support_via));
   }

   /**
    * Finds every activity that can handle the intent and keeps those whose package name contains
    * any of eight fixed substrings. Each kept match becomes an explicit copy of the intent. With
    * no matches the user is told through the callback, or a toast, and false is returned.
    * Otherwise a chooser is started and true is returned.
    */
   public static boolean startEmailChooser(Intent intent, Activity activity, BackupCallback callback, String title) {
      boolean flag = App.debugFlag != 0;
      ArrayList targets = new ArrayList();
      List<ResolveInfo> resolved = activity.getPackageManager().queryIntentActivities(intent, 0);
      if(resolved != null) {
         Iterator<ResolveInfo> iterator = resolved.iterator();

         while(iterator.hasNext()) {
            ActivityInfo activityInfo = iterator.next().activityInfo;
            String name = activityInfo.name;
            String packageName = activityInfo.applicationInfo.packageName;
            // Every resolved package and activity name is logged, whether or not it is kept.
            Log.i(decodedStrings[151] + packageName + decodedStrings[155] + name);
            if(packageName.contains(decodedStrings[158]) || packageName.contains(decodedStrings[159]) || packageName.contains(decodedStrings[150]) || packageName.contains(decodedStrings[157]) || packageName.contains(decodedStrings[154]) || packageName.contains(decodedStrings[152]) || packageName.contains(decodedStrings[156]) || packageName.contains(decodedStrings[153])) {
               // Cloning gives each target its own component and package without changing the
               // shared base intent, which later targets are also copied from.
               Intent targetIntent = (Intent)intent.clone();
               targetIntent.setClassName(packageName, name);
               targetIntent.setPackage(packageName);
               targets.add(targetIntent);
            }

            if(flag) {
               break;
            }
         }
      }

      // With a callback and a zero debug flag, only the callback message is shown. Without a
      // callback, or with the debug flag set, the toast is shown.
      if(targets.size() == 0) {
         if(callback != null) {
            callback.showMessage(R.string.error_no_email_client);
            if(!flag) {
               return false;
            }
         }

         App.showToast(activity, R.string.error_no_email_client, 0);
         return false;
      } else {
         // The last target becomes the chooser's main intent and the rest go in as extra initial
         // intents. For three targets, the chooser wraps the third and the first two are passed as
         // an Intent array.
         Intent chooser = Intent.createChooser((Intent)targets.get(targets.size() - 1), title);
         if(targets.size() > 1) {
            targets.remove(targets.size() - 1);
            chooser.putExtra(decodedStrings[160], (Parcelable[])targets.toArray(new Intent[targets.size()]));
         }

         activity.startActivity(chooser);
         return true;
      }
   }

   /**
    * Passes the same object as both the activity and the callback; this compiles only because
    * DialogToastActivity is a BackupCallback.
    */
   public static boolean sendSupportEmail(DialogToastActivity activity, String source, String header, ArrayList attachments, String tag, String details, File file, long dataSize, long storageSize, String sizeLabel, boolean withoutFields) {
      return sendSupportEmail(activity, activity, source, header, attachments, tag, details, file, dataSize, storageSize, sizeLabel, withoutFields);
   }

   /**
    * Same delegation as the DialogToastActivity overload, for the list-based activity type.
    */
   public static boolean sendSupportEmail(DialogToastListActivity activity, String source, String header, ArrayList attachments, String tag, String details, File file, long dataSize, long storageSize, String sizeLabel, boolean withoutFields) {
      return sendSupportEmail(activity, activity, source, header, attachments, tag, details, file, dataSize, storageSize, sizeLabel, withoutFields);
   }

   /**
    * Builds a space-separated line of optional markers: the sizes of the two sets in the
    * diagnostics snapshot, the presence of a probed class, integrity results and Drive state. It
    * returns null when nothing was appended, so buildReport can skip the field.
    */
   private static String collectExtraInfo() {
      int flag = App.debugFlag;
      StringBuilder builder = new StringBuilder();

      try {
         // The snapshot is requested with a zero wait. Any exception from the call appends a fixed
         // marker instead of the set sizes.
         SetPair pair = App.diagnosticsListener.getSnapshot(0L, TimeUnit.MILLISECONDS);
         if(pair.first != null) {
            builder.append(decodedStrings[176]).append(pair.first.size()).append(' ');
         }
         if(pair.second != null) {
            builder.append(decodedStrings[178]).append(pair.second.size()).append(' ');
         }
      } catch (Exception e) {
         builder.append(decodedStrings[177]);
      }

      try {
         // Class.forName loads and initialises the named class when present. Its marker is
         // appended only if no ClassNotFoundException occurs.
         Class.forName(decodedStrings[174]);
         builder.append(decodedStrings[175]);
      } catch (ClassNotFoundException e) {
         // Class not present; nothing to report.
      }

      // The integrity checks run only after IntegrityGuard is initialised; otherwise a fixed
      // marker is appended instead.
      if(IntegrityGuard.isInitialized()) {
         if(IntegrityGuard.hasRootBinaries()) {
            builder.append(decodedStrings[179]);
         }

         // Only the presence of a device description is recorded. Its content is never added to
         // the output.
         String description = IntegrityGuard.describeDevice();
         if(description != null) {
            builder.append(decodedStrings[169]);
            if(flag != 0) {
               builder.append(decodedStrings[166]);
            }
         }
      } else {
         builder.append(decodedStrings[166]);
      }

      // The Drive network permission is checked against App.releaseChannel and App.logLevel. The
      // result adds a marker to the output and also writes a log line either way.
      if(GoogleDriveUtils.isNetworkAllowed(App.releaseChannel, App.logLevel)) {
         builder.append(decodedStrings[171]);
         Log.i(decodedStrings[168]);
         if(flag != 0) {
            Log.i(decodedStrings[173]);
         }
      } else {
         Log.i(decodedStrings[173]);
      }

      // An active Drive service adds a marker and an info log line. An inactive one only logs.
      if(GoogleDriveService.isActive()) {
         builder.append(decodedStrings[172]);
         Log.i(decodedStrings[170]);
         if(flag != 0) {
            Log.i(decodedStrings[167]);
         }
      } else {
         Log.i(decodedStrings[167]);
      }

      // An empty builder maps to null, not "", so callers can test with TextUtils.isEmpty or a
      // null check.
      return builder.length() == 0 ? null : builder.toString();
   }

   /**
    * Maps the TelephonyManager.getNetworkType codes 1 through 15 to table labels. Code 0 (unknown)
    * and any code above 15 fall to the default label at index 3.
    */
   private static String getNetworkTypeName(int type) {
      String name;
      switch(type) {
      case 1:
         name = decodedStrings[5];
         break;
      case 2:
         name = decodedStrings[0];
         break;
      case 3:
         name = decodedStrings[9];
         break;
      case 4:
         name = decodedStrings[13];
         break;
      case 5:
         name = decodedStrings[14];
         break;
      case 6:
         name = decodedStrings[4];
         break;
      case 7:
         name = decodedStrings[6];
         break;
      case 8:
         name = decodedStrings[1];
         break;
      case 9:
         name = decodedStrings[8];
         break;
      case 10:
         name = decodedStrings[12];
         break;
      case 11:
         name = decodedStrings[2];
         break;
      case 12:
         name = decodedStrings[7];
         break;
      case 13:
         name = decodedStrings[11];
         break;
      case 14:
         name = decodedStrings[15];
         break;
      case 15:
         name = decodedStrings[10];
         break;
      default:
         name = decodedStrings[3];
      }

      return name;
   }

   /**
    * Wraps appendDotted for a whole string. The capacity of twice the length fits exactly one dot
    * after each character, and a null input returns null instead of an empty string.
    */
   private static String toDottedString(String text) {
      if(text == null) {
         return null;
      } else {
         StringBuilder builder = new StringBuilder(text.length() * 2);
         appendDotted(builder, text);
         return builder.toString();
      }
   }

   /**
    * Returns the first line of each of two system files named in the table, separated by a space.
    * A file that cannot be opened or read adds a fixed marker and logs the exception, so the
    * result is never null. A file with no lines adds the text "null".
    */
   public static String readSystemInfoFiles() {
      StringBuilder builder = new StringBuilder();

      BufferedReader reader = null;
      try {
         try {
            reader = new BufferedReader(new FileReader(decodedStrings[124]));
            builder.append(reader.readLine());
         } finally {
            // The reader is closed in finally. An IOException from close is also caught by the
            // outer handler and reported with the same marker.
            if(reader != null) {
               reader.close();
            }
         }
      } catch (IOException e) {
         builder.append(decodedStrings[123]);
         Log.logErrorException(e);
      }

      // Resetting the variable keeps the second finally from closing the first reader again if
      // opening the second file fails.
      reader = null;

      try {
         try {
            reader = new BufferedReader(new FileReader(decodedStrings[122]));
            builder.append(' ').append(reader.readLine());
         } finally {
            if(reader != null) {
               reader.close();
            }
         }
      } catch (IOException e) {
         builder.append(decodedStrings[125]);
         Log.logErrorException(e);
      }

      return builder.toString();
   }

   /**
    * Returns a new mutable HashMap. buildDiagnosticsText passes it to buildReport as an empty
    * caller-field map, so the field loop runs over no entries.
    */
   public static Map createEmptyMap() {
      return new HashMap();
   }
}
