/*
 * Reads and writes contact rows and per-contact typed field rows through one content-provider
 * store, with lookups, inserts, updates, batched deletes and duplicate merging. The constructor
 * chooses the store once, and every method goes through that shared field. Read methods walk a
 * Cursor into Contact objects, close it, and log the row count and the elapsed milliseconds. Write
 * methods build ContentValues or ContentProviderOperation batches. Selections, column names, sort
 * orders and log texts are all indexes into the strings table that the static block fills when the
 * class loads. Several writers also evict entries from ContactManager's cache so later reads see
 * the new values.
 */
package com.quanotor;

import android.content.ContentProviderClient;
import android.content.ContentProviderOperation;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.OperationApplicationException;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.net.Uri;
import android.os.Build;
import android.os.RemoteException;
import android.os.SystemClock;
import android.provider.ContactsContract;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Pair;

import com.lanvedor.util.Log;
import com.quanotor.contact.ContactProvider;

import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public class ContactRepository
{
  /**
   * Backend set by the constructor, either a ContentProviderClientWrapper or a
   * ContentProviderWrapper. Every other method dereferences it without a null check, so it must be
   * assigned before any of them runs.
   */
  private ContactStore2 store;
  
  static {
    // The table has 278 slots, indices 0 to 277. The loop below writes each slot exactly once, in
    // ascending order, and 277 is the highest index any method in the class reads.
    String ok[] = new String[278];
    // m holds the index of the last slot filled. It starts at -1, so the first pass goes to the
    // default branch, which fills slot 0 and sets m to 0.
    int m = -1;
    // k and ok always refer to the same array. The k = ok and ok = k assignments in the cases
    // below never change which array is being filled.
    String[] k = ok;
    // data holds the input text for the next slot, and every branch that loops again resets it
    // before the next pass.
    String data = "";
    // The label gives case 276 a way to leave the otherwise endless for loop once the last slot is
    // filled.
    decode:
    for (;;) 
    {
      // The text is copied into a char array so each character can be rewritten in place before a
      // new String is built from it.
      char[] ad = data.toCharArray();
      int length = ad.length;
      for (int j = 0;length > j;j++)
      {
        char c = ad[j];
        int i1;
        // The key is chosen from the character's position modulo 5, so the five key values repeat
        // every five characters. For example, the character at index 7 gets 7 % 5 = 2, which
        // selects 85.
        switch (j % 5)
        {
          case 0:
            i1 = 73;
            break;
          case 1:
            i1 = 5;
            break;
          case 2:
            i1 = 85;
            break;
          case 3:
            i1 = 71;
            break;
          default:
            i1 = 12;
            break;
        }
        // Each character is XORed with its position's key. Both operands are chars or ints below
        // 65536, so the cast back to char loses nothing.
        ad[j] = (char)(c ^ i1);
      }
      // The rewritten text is interned and handed to ApplyYou, and whatever that call returns
      // becomes the value of the current slot.
      String s = jo.yousef.whatsapp.yo.ApplyYou(new String(ad).intern());
      // Dispatch on m. Each case stores s in slot m + 1 and advances m by one, so 278 passes fill
      // the array from front to back. The statements inside each case come in varying orders, but
      // every case has the same effect.
      switch (m)
      {
        case 0:
        k[1] = s;
        m = 1;
        ok = k;
        data = "";
        break;
        case 1:
        k[2] = s;
        m = 2;
        ok = k;
        data = "";
        break;
        case 2:
        k[3] = s;
        m = 3;
        data = "";
        k = ok;
        break;
        case 3:
        k[4] = s;
        k = ok;
        data = "";
        m = 4;
        break;
        case 4:
        k[5] = s;
        m = 5;
        k = ok;
        data = "";
        break;
        case 5:
        k[6] = s;
        m = 6;
        data = "";
        k = ok;
        break;
        case 6:
        k[7] = s;
        m = 7;
        data = "";
        k = ok;
        break;
        case 7:
        k[8] = s;
        m = 8;
        data = "";
        k = ok;
        break;
        case 8:
        k[9] = s;
        m = 9;
        data = "";
        k = ok;
        break;
        case 9:
        k[10] = s;
        m = 10;
        data = "";
        k = ok;
        break;
        case 10:
        k[11] = s;
        m = 11;
        k = ok;
        data = "";
        break;
        case 11:
        k[12] = s;
        m = 12;
        k = ok;
        data = "";
        break;
        case 12:
        k[13] = s;
        m = 13;
        data = "";
        k = ok;
        break;
        case 13:
        k[14] = s;
        m = 14;
        data = "";
        k = ok;
        break;
        case 14:
        k[15] = s;
        m = 15;
        data = "";
        k = ok;
        break;
        case 15:
        k[16] = s;
        m = 16;
        data = "";
        k = ok;
        break;
        case 16:
        k[17] = s;
        m = 17;
        data = "";
        k = ok;
        break;
        case 17:
        k[18] = s;
        m = 18;
        data = "";
        k = ok;
        break;
        case 18:
        k[19] = s;
        m = 19;
        data = "";
        k = ok;
        break;
        case 19:
        k[20] = s;
        m = 20;
        data = "";
        k = ok;
        break;
        case 20:
        k[21] = s;
        data = "";
        m = 21;
        k = ok;
        break;
        case 21:
        k[22] = s;
        k = ok;
        data = "";
        m = 22;
        break;
        case 22:
        k[23] = s;
        m = 23;
        k = ok;
        data = "";
        break;
        case 23:
        k[24] = s;
        k = ok;
        data = "";
        m = 24;
        break;
        case 24:
        k[25] = s;
        m = 25;
        k = ok;
        data = "";
        break;
        case 25:
        k[26] = s;
        m = 26;
        data = "";
        k = ok;
        break;
        case 26:
        k[27] = s;
        m = 27;
        k = ok;
        data = "";
        break;
        case 27:
        k[28] = s;
        k = ok;
        data = "";
        m = 28;
        break;
        case 28:
        k[29] = s;
        m = 29;
        k = ok;
        data = "";
        break;
        case 29:
        k[30] = s;
        k = ok;
        data = "";
        m = 30;
        break;
        case 30:
        k[31] = s;
        m = 31;
        data = "";
        k = ok;
        break;
        case 31:
        k[32] = s;
        m = 32;
        data = "";
        k = ok;
        break;
        case 32:
        k[33] = s;
        m = 33;
        data = "";
        k = ok;
        break;
        case 33:
        k[34] = s;
        m = 34;
        k = ok;
        data = "";
        break;
        case 34:
        k[35] = s;
        m = 35;
        data = "";
        k = ok;
        break;
        case 35:
        k[36] = s;
        m = 36;
        data = "";
        k = ok;
        break;
        case 36:
        k[37] = s;
        m = 37;
        data = "";
        k = ok;
        break;
        case 37:
        k[38] = s;
        m = 38;
        data = "";
        k = ok;
        break;
        case 38:
        k[39] = s;
        m = 39;
        data = "";
        k = ok;
        break;
        case 39:
        k[40] = s;
        m = 40;
        k = ok;
        data = "";
        break;
        case 40:
        k[41] = s;
        m = 41;
        data = "";
        k = ok;
        break;
        case 41:
        k[42] = s;
        m = 42;
        data = "";
        k = ok;
        break;
        case 42:
        k[43] = s;
        m = 43;
        data = "";
        k = ok;
        break;
        case 43:
        k[44] = s;
        m = 44;
        k = ok;
        data = "";
        break;
        case 44:
        k[45] = s;
        m = 45;
        k = ok;
        data = "";
        break;
        case 45:
        k[46] = s;
        m = 46;
        k = ok;
        data = "";
        break;
        case 46:
        k[47] = s;
        m = 47;
        k = ok;
        data = "";
        break;
        case 47:
        k[48] = s;
        m = 48;
        k = ok;
        data = "";
        break;
        case 48:
        k[49] = s;
        m = 49;
        k = ok;
        data = "";
        break;
        case 49:
        k[50] = s;
        m = 50;
        k = ok;
        data = "";
        break;
        case 50:
        k[51] = s;
        m = 51;
        k = ok;
        data = "";
        break;
        case 51:
        k[52] = s;
        m = 52;
        data = "";
        k = ok;
        break;
        case 52:
        k[53] = s;
        m = 53;
        data = "";
        k = ok;
        break;
        case 53:
        k[54] = s;
        m = 54;
        data = "";
        k = ok;
        break;
        case 54:
        k[55] = s;
        m = 55;
        data = "";
        k = ok;
        break;
        case 55:
        k[56] = s;
        m = 56;
        k = ok;
        data = "";
        break;
        case 56:
        k[57] = s;
        m = 57;
        data = "";
        k = ok;
        break;
        case 57:
        k[58] = s;
        m = 58;
        data = "";
        k = ok;
        break;
        case 58:
        k[59] = s;
        m = 59;
        data = "";
        k = ok;
        break;
        case 59:
        k[60] = s;
        m = 60;
        data = "";
        k = ok;
        break;
        case 60:
        k[61] = s;
        m = 61;
        k = ok;
        data = "";
        break;
        case 61:
        k[62] = s;
        m = 62;
        data = "";
        k = ok;
        break;
        case 62:
        k[63] = s;
        data = "";
        m = 63;
        k = ok;
        break;
        case 63:
        k[64] = s;
        m = 64;
        k = ok;
        data = "";
        break;
        case 64:
        k[65] = s;
        k = ok;
        data = "";
        m = 65;
        break;
        case 65:
        k[66] = s;
        m = 66;
        k = ok;
        data = "";
        break;
        case 66:
        k[67] = s;
        k = ok;
        data = "";
        m = 67;
        break;
        case 67:
        k[68] = s;
        k = ok;
        data = "";
        m = 68;
        break;
        case 68:
        k[69] = s;
        m = 69;
        k = ok;
        data = "";
        break;
        case 69:
        k[70] = s;
        m = 70;
        k = ok;
        data = "";
        break;
        case 70:
        k[71] = s;
        k = ok;
        data = "";
        m = 71;
        break;
        case 71:
        k[72] = s;
        m = 72;
        k = ok;
        data = "";
        break;
        case 72:
        k[73] = s;
        k = ok;
        data = "";
        m = 73;
        break;
        case 73:
        k[74] = s;
        m = 74;
        k = ok;
        data = "";
        break;
        case 74:
        k[75] = s;
        m = 75;
        data = "";
        k = ok;
        break;
        case 75:
        k[76] = s;
        m = 76;
        k = ok;
        data = "";
        break;
        case 76:
        k[77] = s;
        k = ok;
        data = "";
        m = 77;
        break;
        case 77:
        k[78] = s;
        k = ok;
        data = "";
        m = 78;
        break;
        case 78:
        k[79] = s;
        m = 79;
        data = "";
        k = ok;
        break;
        case 79:
        k[80] = s;
        k = ok;
        data = "";
        m = 80;
        break;
        case 80:
        k[81] = s;
        k = ok;
        data = "";
        m = 81;
        break;
        case 81:
        k[82] = s;
        m = 82;
        k = ok;
        data = "";
        break;
        case 82:
        k[83] = s;
        m = 83;
        k = ok;
        data = "";
        break;
        case 83:
        k[84] = s;
        m = 84;
        k = ok;
        data = "";
        break;
        case 84:
        k[85] = s;
        data = "";
        m = 85;
        k = ok;
        break;
        case 85:
        k[86] = s;
        k = ok;
        data = "";
        m = 86;
        break;
        case 86:
        k[87] = s;
        m = 87;
        k = ok;
        data = "";
        break;
        case 87:
        k[88] = s;
        m = 88;
        k = ok;
        data = "";
        break;
        case 88:
        k[89] = s;
        m = 89;
        k = ok;
        data = "";
        break;
        case 89:
        k[90] = s;
        m = 90;
        data = "";
        k = ok;
        break;
        case 90:
        k[91] = s;
        m = 91;
        k = ok;
        data = "";
        break;
        case 91:
        k[92] = s;
        m = 92;
        k = ok;
        data = "";
        break;
        case 92:
        k[93] = s;
        k = ok;
        data = "";
        m = 93;
        break;
        case 93:
        k[94] = s;
        m = 94;
        k = ok;
        data = "";
        break;
        case 94:
        k[95] = s;
        m = 95;
        data = "";
        k = ok;
        break;
        case 95:
        k[96] = s;
        data = "";
        k = ok;
        m = 96;
        break;
        case 96:
        k[97] = s;
        k = ok;
        m = 97;
        data = "";
        break;
        case 97:
        k[98] = s;
        k = ok;
        data = "";
        m = 98;
        break;
        case 98:
        k[99] = s;
        k = ok;
        m = 99;
        data = "";
        break;
        case 99:
        k[100] = s;
        k = ok;
        m = 100;
        data = "";
        break;
        case 100:
        k[101] = s;
        k = ok;
        data = "";
        m = 101;
        break;
        case 101:
        k[102] = s;
        k = ok;
        m = 102;
        data = "";
        break;
        case 102:
        k[103] = s;
        k = ok;
        data = "";
        m = 103;
        break;
        case 103:
        k[104] = s;
        k = ok;
        data = "";
        m = 104;
        break;
        case 104:
        k[105] = s;
        k = ok;
        data = "";
        m = 105;
        break;
        case 105:
        k[106] = s;
        data = "";
        k = ok;
        m = 106;
        break;
        case 106:
        k[107] = s;
        m = 107;
        k = ok;
        data = "";
        break;
        case 107:
        k[108] = s;
        data = "";
        m = 108;
        k = ok;
        break;
        case 108:
        k[109] = s;
        k = ok;
        data = "";
        m = 109;
        break;
        case 109:
        k[110] = s;
        k = ok;
        m = 110;
        data = "";
        break;
        case 110:
        k[111] = s;
        k = ok;
        m = 111;
        data = "";
        break;
        case 111:
        k[112] = s;
        k = ok;
        data = "";
        m = 112;
        break;
        case 112:
        k[113] = s;
        k = ok;
        data = "";
        m = 113;
        break;
        case 113:
        k[114] = s;
        k = ok;
        m = 114;
        data = "";
        break;
        case 114:
        k[115] = s;
        k = ok;
        m = 115;
        data = "";
        break;
        case 115:
        k[116] = s;
        k = ok;
        m = 116;
        data = "";
        break;
        case 116:
        k[117] = s;
        k = ok;
        m = 117;
        data = "";
        break;
        case 117:
        k[118] = s;
        k = ok;
        data = "";
        m = 118;
        break;
        case 118:
        k[119] = s;
        k = ok;
        m = 119;
        data = "";
        break;
        case 119:
        k[120] = s;
        k = ok;
        data = "";
        m = 120;
        break;
        case 120:
        k[121] = s;
        k = ok;
        m = 121;
        data = "";
        break;
        case 121:
        k[122] = s;
        k = ok;
        m = 122;
        data = "";
        break;
        case 122:
        k[123] = s;
        k = ok;
        m = 123;
        data = "";
        break;
        case 123:
        k[124] = s;
        k = ok;
        data = "";
        m = 124;
        break;
        case 124:
        k[125] = s;
        k = ok;
        m = 125;
        data = "";
        break;
        case 125:
        k[126] = s;
        k = ok;
        data = "";
        m = 126;
        break;
        case 126:
        k[127] = s;
        k = ok;
        data = "";
        m = 127;
        break;
        case 127:
        k[128] = s;
        k = ok;
        data = "";
        m = 128;
        break;
        case 128:
        k[129] = s;
        k = ok;
        data = "";
        m = 129;
        break;
        case 129:
        k[130] = s;
        k = ok;
        m = 130;
        data = "";
        break;
        case 130:
        k[131] = s;
        k = ok;
        m = 131;
        data = "";
        break;
        case 131:
        k[132] = s;
        k = ok;
        m = 132;
        data = "";
        break;
        case 132:
        k[133] = s;
        k = ok;
        data = "";
        m = 133;
        break;
        case 133:
        k[134] = s;
        k = ok;
        m = 134;
        data = "";
        break;
        case 134:
        k[135] = s;
        k = ok;
        data = "";
        m = 135;
        break;
        case 135:
        k[136] = s;
        k = ok;
        data = "";
        m = 136;
        break;
        case 136:
        k[137] = s;
        k = ok;
        m = 137;
        data = "";
        break;
        case 137:
        k[138] = s;
        k = ok;
        data = "";
        m = 138;
        break;
        case 138:
        k[139] = s;
        k = ok;
        m = 139;
        data = "";
        break;
        case 139:
        k[140] = s;
        k = ok;
        m = 140;
        data = "";
        break;
        case 140:
        k[141] = s;
        k = ok;
        m = 141;
        data = "";
        break;
        case 141:
        k[142] = s;
        k = ok;
        m = 142;
        data = "";
        break;
        case 142:
        k[143] = s;
        k = ok;
        m = 143;
        data = "";
        break;
        case 143:
        k[144] = s;
        k = ok;
        data = "";
        m = 144;
        break;
        case 144:
        k[145] = s;
        k = ok;
        m = 145;
        data = "";
        break;
        case 145:
        k[146] = s;
        k = ok;
        m = 146;
        data = "";
        break;
        case 146:
        k[147] = s;
        k = ok;
        data = "";
        m = 147;
        break;
        case 147:
        k[148] = s;
        k = ok;
        m = 148;
        data = "";
        break;
        case 148:
        k[149] = s;
        k = ok;
        data = "";
        m = 149;
        break;
        case 149:
        k[150] = s;
        k = ok;
        data = "";
        m = 150;
        break;
        case 150:
        k[151] = s;
        k = ok;
        m = 151;
        data = "";
        break;
        case 151:
        k[152] = s;
        k = ok;
        m = 152;
        data = "";
        break;
        case 152:
        k[153] = s;
        k = ok;
        data = "";
        m = 153;
        break;
        case 153:
        k[154] = s;
        k = ok;
        m = 154;
        data = "";
        break;
        case 154:
        k[155] = s;
        k = ok;
        m = 155;
        data = "";
        break;
        case 155:
        k[156] = s;
        k = ok;
        m = 156;
        data = "";
        break;
        case 156:
        k[157] = s;
        k = ok;
        m = 157;
        data = "";
        break;
        case 157:
        k[158] = s;
        k = ok;
        data = "";
        m = 158;
        break;
        case 158:
        k[159] = s;
        k = ok;
        m = 159;
        data = "";
        break;
        case 159:
        k[160] = s;
        k = ok;
        data = "";
        m = 160;
        break;
        case 160:
        k[161] = s;
        k = ok;
        data = "";
        m = 161;
        break;
        case 161:
        k[162] = s;
        k = ok;
        m = 162;
        data = "";
        break;
        case 162:
        k[163] = s;
        k = ok;
        m = 163;
        data = "";
        break;
        case 163:
        k[164] = s;
        k = ok;
        m = 164;
        data = "";
        break;
        case 164:
        k[165] = s;
        k = ok;
        m = 165;
        data = "";
        break;
        case 165:
        k[166] = s;
        k = ok;
        m = 166;
        data = "";
        break;
        case 166:
        k[167] = s;
        k = ok;
        data = "";
        m = 167;
        break;
        case 167:
        k[168] = s;
        k = ok;
        m = 168;
        data = "";
        break;
        case 168:
        k[169] = s;
        k = ok;
        data = "";
        m = 169;
        break;
        case 169:
        k[170] = s;
        k = ok;
        data = "";
        m = 170;
        break;
        case 170:
        k[171] = s;
        k = ok;
        m = 171;
        data = "";
        break;
        case 171:
        k[172] = s;
        k = ok;
        data = "";
        m = 172;
        break;
        case 172:
        k[173] = s;
        k = ok;
        m = 173;
        data = "";
        break;
        case 173:
        k[174] = s;
        k = ok;
        m = 174;
        data = "";
        break;
        case 174:
        k[175] = s;
        k = ok;
        m = 175;
        data = "";
        break;
        case 175:
        k[176] = s;
        k = ok;
        m = 176;
        data = "";
        break;
        case 176:
        k[177] = s;
        k = ok;
        m = 177;
        data = "";
        break;
        case 177:
        k[178] = s;
        k = ok;
        m = 178;
        data = "";
        break;
        case 178:
        k[179] = s;
        k = ok;
        m = 179;
        data = "";
        break;
        case 179:
        k[180] = s;
        k = ok;
        m = 180;
        data = "";
        break;
        case 180:
        k[181] = s;
        k = ok;
        m = 181;
        data = "";
        break;
        case 181:
        k[182] = s;
        k = ok;
        m = 182;
        data = "";
        break;
        case 182:
        k[183] = s;
        k = ok;
        data = "";
        m = 183;
        break;
        case 183:
        k[184] = s;
        k = ok;
        m = 184;
        data = "";
        break;
        case 184:
        k[185] = s;
        k = ok;
        m = 185;
        data = "";
        break;
        case 185:
        k[186] = s;
        k = ok;
        m = 186;
        data = "";
        break;
        case 186:
        k[187] = s;
        k = ok;
        data = "";
        m = 187;
        break;
        case 187:
        k[188] = s;
        k = ok;
        m = 188;
        data = "";
        break;
        case 188:
        k[189] = s;
        k = ok;
        m = 189;
        data = "";
        break;
        case 189:
        k[190] = s;
        k = ok;
        data = "";
        m = 190;
        break;
        case 190:
        k[191] = s;
        k = ok;
        data = "";
        m = 191;
        break;
        case 191:
        k[192] = s;
        k = ok;
        data = "";
        m = 192;
        break;
        case 192:
        k[193] = s;
        k = ok;
        m = 193;
        data = "";
        break;
        case 193:
        k[194] = s;
        k = ok;
        data = "";
        m = 194;
        break;
        case 194:
        k[195] = s;
        k = ok;
        m = 195;
        data = "";
        break;
        case 195:
        k[196] = s;
        k = ok;
        data = "";
        m = 196;
        break;
        case 196:
        k[197] = s;
        k = ok;
        m = 197;
        data = "";
        break;
        case 197:
        k[198] = s;
        k = ok;
        m = 198;
        data = "";
        break;
        case 198:
        k[199] = s;
        k = ok;
        m = 199;
        data = "";
        break;
        case 199:
        k[200] = s;
        k = ok;
        m = 200;
        data = "";
        break;
        case 200:
        k[201] = s;
        k = ok;
        m = 201;
        data = "";
        break;
        case 201:
        k[202] = s;
        k = ok;
        m = 202;
        data = "";
        break;
        case 202:
        k[203] = s;
        k = ok;
        data = "";
        m = 203;
        break;
        case 203:
        k[204] = s;
        k = ok;
        m = 204;
        data = "";
        break;
        case 204:
        k[205] = s;
        k = ok;
        data = "";
        m = 205;
        break;
        case 205:
        k[206] = s;
        k = ok;
        m = 206;
        data = "";
        break;
        case 206:
        k[207] = s;
        k = ok;
        data = "";
        m = 207;
        break;
        case 207:
        k[208] = s;
        k = ok;
        data = "";
        m = 208;
        break;
        case 208:
        k[209] = s;
        k = ok;
        m = 209;
        data = "";
        break;
        case 209:
        k[210] = s;
        k = ok;
        m = 210;
        data = "";
        break;
        case 210:
        k[211] = s;
        k = ok;
        m = 211;
        data = "";
        break;
        case 211:
        k[212] = s;
        k = ok;
        m = 212;
        data = "";
        break;
        case 212:
        k[213] = s;
        k = ok;
        m = 213;
        data = "";
        break;
        case 213:
        k[214] = s;
        k = ok;
        m = 214;
        data = "";
        break;
        case 214:
        k[215] = s;
        k = ok;
        data = "";
        m = 215;
        break;
        case 215:
        k[216] = s;
        k = ok;
        data = "";
        m = 216;
        break;
        case 216:
        k[217] = s;
        k = ok;
        data = "";
        m = 217;
        break;
        case 217:
        k[218] = s;
        k = ok;
        m = 218;
        data = "";
        break;
        case 218:
        k[219] = s;
        k = ok;
        m = 219;
        data = "";
        break;
        case 219:
        k[220] = s;
        k = ok;
        m = 220;
        data = "";
        break;
        case 220:
        k[221] = s;
        k = ok;
        m = 221;
        data = "";
        break;
        case 221:
        k[222] = s;
        k = ok;
        m = 222;
        data = "";
        break;
        case 222:
        k[223] = s;
        k = ok;
        m = 223;
        data = "";
        break;
        case 223:
        k[224] = s;
        k = ok;
        m = 224;
        data = "";
        break;
        case 224:
        k[225] = s;
        k = ok;
        m = 225;
        data = "";
        break;
        case 225:
        k[226] = s;
        k = ok;
        data = "";
        m = 226;
        break;
        case 226:
        k[227] = s;
        k = ok;
        m = 227;
        data = "";
        break;
        case 227:
        k[228] = s;
        k = ok;
        data = "";
        m = 228;
        break;
        case 228:
        k[229] = s;
        k = ok;
        m = 229;
        data = "";
        break;
        case 229:
        k[230] = s;
        k = ok;
        m = 230;
        data = "";
        break;
        case 230:
        k[231] = s;
        k = ok;
        m = 231;
        data = "";
        break;
        case 231:
        k[232] = s;
        k = ok;
        m = 232;
        data = "";
        break;
        case 232:
        k[233] = s;
        k = ok;
        m = 233;
        data = "";
        break;
        case 233:
        k[234] = s;
        k = ok;
        data = "";
        m = 234;
        break;
        case 234:
        k[235] = s;
        k = ok;
        m = 235;
        data = "";
        break;
        case 235:
        k[236] = s;
        k = ok;
        data = "";
        m = 236;
        break;
        case 236:
        k[237] = s;
        k = ok;
        data = "";
        m = 237;
        break;
        case 237:
        k[238] = s;
        k = ok;
        m = 238;
        data = "";
        break;
        case 238:
        k[239] = s;
        k = ok;
        m = 239;
        data = "";
        break;
        case 239:
        k[240] = s;
        k = ok;
        m = 240;
        data = "";
        break;
        case 240:
        k[241] = s;
        k = ok;
        m = 241;
        data = "";
        break;
        case 241:
        k[242] = s;
        k = ok;
        m = 242;
        data = "";
        break;
        case 242:
        k[243] = s;
        k = ok;
        m = 243;
        data = "";
        break;
        case 243:
        k[244] = s;
        k = ok;
        data = "";
        m = 244;
        break;
        case 244:
        k[245] = s;
        k = ok;
        m = 245;
        data = "";
        break;
        case 245:
        k[246] = s;
        k = ok;
        data = "";
        m = 246;
        break;
        case 246:
        k[247] = s;
        k = ok;
        m = 247;
        data = "";
        break;
        case 247:
        k[248] = s;
        k = ok;
        data = "";
        m = 248;
        break;
        case 248:
        k[249] = s;
        k = ok;
        data = "";
        m = 249;
        break;
        case 249:
        k[250] = s;
        k = ok;
        m = 250;
        data = "";
        break;
        case 250:
        k[251] = s;
        k = ok;
        m = 251;
        data = "";
        break;
        case 251:
        k[252] = s;
        k = ok;
        m = 252;
        data = "";
        break;
        case 252:
        k[253] = s;
        k = ok;
        data = "";
        m = 253;
        break;
        case 253:
        k[254] = s;
        k = ok;
        m = 254;
        data = "";
        break;
        case 254:
        k[255] = s;
        k = ok;
        data = "";
        m = 255;
        break;
        case 255:
        k[256] = s;
        k = ok;
        data = "";
        m = 256;
        break;
        case 256:
        k[257] = s;
        k = ok;
        data = "";
        m = 257;
        break;
        case 257:
        k[258] = s;
        k = ok;
        data = "";
        m = 258;
        break;
        case 258:
        k[259] = s;
        k = ok;
        m = 259;
        data = "";
        break;
        case 259:
        k[260] = s;
        k = ok;
        data = "";
        m = 260;
        break;
        case 260:
        k[261] = s;
        k = ok;
        data = "";
        m = 261;
        break;
        case 261:
        k[262] = s;
        k = ok;
        m = 262;
        data = "";
        break;
        case 262:
        k[263] = s;
        k = ok;
        data = "";
        m = 263;
        break;
        case 263:
        k[264] = s;
        k = ok;
        data = "";
        m = 264;
        break;
        case 264:
        k[265] = s;
        k = ok;
        data = "";
        m = 265;
        break;
        case 265:
        k[266] = s;
        k = ok;
        data = "";
        m = 266;
        break;
        case 266:
        k[267] = s;
        k = ok;
        data = "";
        m = 267;
        break;
        case 267:
        k[268] = s;
        k = ok;
        data = "";
        m = 268;
        break;
        case 268:
        k[269] = s;
        k = ok;
        data = "";
        m = 269;
        break;
        case 269:
        k[270] = s;
        k = ok;
        data = "";
        m = 270;
        break;
        case 270:
        k[271] = s;
        k = ok;
        data = "";
        m = 271;
        break;
        case 271:
        k[272] = s;
        k = ok;
        data = "";
        m = 272;
        break;
        case 272:
        k[273] = s;
        k = ok;
        data = "";
        m = 273;
        break;
        case 273:
        k[274] = s;
        k = ok;
        m = 274;
        data = "";
        break;
        case 274:
        k[275] = s;
        k = ok;
        m = 275;
        data = "";
        break;
        case 275:
        k[276] = s;
        k = ok;
        data = "";
        m = 276;
        break;
        case 276:
        // The last case fills slot 277 and leaves the loop without resetting data or m.
        k[277] = s;
        break decode;
        default:
        // Reached only on the first pass, when m is still -1.
        k[0] = s;
        k = ok;
        m = 0;
        data = "";
      }
    }
    // Publishes the filled array to the static final field. Nothing in the class writes to it
    // again.
    strings = ok;
  }

    /**
     * Lookup table of selections, column names, sort orders and log texts, indexed by fixed
     * numbers throughout the class.
     */
    private static final String[] strings;


  /**
   * Picks the store: first a client from the context's ContentResolver, and then the in-process
   * provider whenever no client was granted or Contact.flag is true.
   */
  public ContactRepository(Context context) {
    // acquireContentProviderClient returns null when no provider is registered for the URI. That
    // case skips the whole if block and reaches the fallback below.
    ContentProviderClient client = context.getContentResolver().acquireContentProviderClient(ContactProvider.contactUri);
    if (client != null){
      try{
        // The wrapper takes the acquired client and a null second argument.
        store = new ContentProviderClientWrapper(client, null);
      } catch (IllegalArgumentException exception) {
          throw exception;
      }
      // With Contact.flag false, the client-backed store is final and the constructor returns.
      // With it true, execution falls through and the store is replaced by the in-process
      // provider.
      if (!Contact.flag) {
        return;
      }
    }
    // no client for the provider: use an in-process provider instance instead
    Log.e(strings[177] + ContactProvider.contactUri);
    // attachInfo binds the new provider to the context, and on Android it also calls the
    // provider's onCreate. The null ProviderInfo means no manifest settings are applied to it.
    ContactProvider provider = new ContactProvider();
    provider.attachInfo(context, null);
    this.store = new ContentProviderWrapper(provider);
  }

  /**
   * Updates every contact row that matches selection strings[58], with contactKey as its only
   * argument. It returns the provider's count of changed rows, or 0 when the store throws
   * IllegalArgumentException, which is logged and not rethrown. updateIdentity, updateDescription,
   * updateType, updateStats and updateDetails all write through this method.
   */
  private int updateRows(ContentValues cv, String contactKey) {
    int count = 0;
    try {
      count = this.store.update(ContactProvider.contactUri, cv, strings[58], new String[] {
        contactKey
      });
    }catch(IllegalArgumentException exception)
    {
      Log.e(strings[57] + contactKey + " " + exception);
    }
    return count;
  }

  
  /**
   * Turns one field row into a TextSource. resolveFieldClass picks the class from the stored type
   * name, then the static one-String method named by strings[95] is called reflectively with the
   * stored value. Unknown type names give null so loadFields skips the row. Reflection failures
   * are rethrown as RuntimeException carrying the class and the cause.
   */
  @Nullable
    private TextSource createField(@NonNull String contactKey, @NonNull String fieldClass,
        @Nullable String fieldValue
    ) {
      TextSource textSource;
    Class type = resolveFieldClass(contactKey, fieldClass);
    if (type != null) {
      try {
        // invoke with a null receiver only works for a static method. fieldValue is passed through
        // as is, even when the column was null. The returned object is cast to TextSource, so a
        // method returning another type would throw ClassCastException here.
        textSource = (TextSource) type.getMethod(strings[95], String.class).invoke(null, fieldValue);
      } catch (NoSuchMethodException e) {
        // A class that lacks the factory method stops the read with an unchecked exception. The
        // cursor is still closed by loadFields' finally block.
        throw new RuntimeException(strings[94] + type,
          e
        );
      } catch (InvocationTargetException e) {
        throw new RuntimeException(strings[96] + type, e
        );
      } catch (IllegalAccessException e) {
        throw new RuntimeException(strings[97] + type, e
        );
      }
    }else
    {
      textSource = null;
    }
    return textSource;
  }

  
  /**
   * Maps a stored type name to one of three classes by exact, case-sensitive equals against three
   * table entries. A name matching none of them logs a warning with the contact key and yields
   * null, which makes createField return null for that row.
   */
  @Nullable
    private Class resolveFieldClass(@NonNull String contactKey, @NonNull String fieldClass) {
    Class fieldType;
    if (fieldClass.equals(strings[146]))
    {
      fieldType = TextMessageParser.class;
    }
    else if (fieldClass.equals(strings[149]))
    {
      fieldType = ChatPrivacyLevel.class;
    }
    else if (fieldClass.equals(strings[148]))
    {
      fieldType = TextMediaParser.class;
    }
    else
    {
      Log.w(strings[145] + contactKey + strings[147] + fieldClass);
      fieldType = null;
    }
    return fieldType;
  }

  
  /**
   * Maps a field's class to the type name bound as the first argument in hasAllFields' selection.
   * Classes are compared with ==, so a subclass or a null argument matches none of the three cases
   * and ends at the warning with a null result.
   */
  @Nullable
    private String fieldTypeName(@Nullable Class type) {
    try{
      if (type == TextMessageParser.class)
      {
        return strings[91];
      }
    } catch (IllegalArgumentException exception) {
        throw exception;
    }
    try{
      if (type == ChatPrivacyLevel.class)
      {
        return strings[90];
      }
    } catch (IllegalArgumentException exception) {
        throw exception;
    }
    try{
      if (type == TextMediaParser.class)
      {
        return strings[93];
      }
    } catch (IllegalArgumentException exception) {
        throw exception;
    }
    // Reached only when none of the three identity checks matched. The null result becomes the
    // first selection argument in hasAllFields.
    Log.w(strings[92] + type);
    return null;
  }

  
      /**
       * Appends two delete operations for one contact. The first removes its contact row by rowId.
       * The second removes field rows matching strings[27], with the contact key bound twice.
       * Nothing runs until a caller passes the list to applyBatch, and the two operations run in
       * that order within the batch.
       */
      private void addDeleteOps(Contact contact, ArrayList operations) {
    operations.add(ContentProviderOperation
                                              .newDelete(ContactProvider.contactUri)
      .withSelection(strings[26], new String[] {
        String.valueOf(contact.rowId)
      })
      .build());
    operations.add(ContentProviderOperation
                                              .newDelete(ContactProvider.rawContactUri)
      .withSelection(strings[27], new String[] {
        contact.contactKey, contact.contactKey
      })
      .build());
  }

  
  /* Loads the contacts of the given mode into the list; duplicate rows are dropped and deleted from the store. */
  private void mergeDuplicates(ArrayList<Contact> contacts, CallMode mode) {
    // f is read once per call. When it is false, each branch below ends with continue, so the
    // first matching rule decides the fate of a row. When it is true, later rules are also
    // evaluated and the loop stops after the first row that reaches the end.
    boolean 
      f = Contact.flag;
    long started = System.currentTimeMillis();
    StringBuilder builder = new StringBuilder();
    // The base selection is assembled from four table entries, and the mode then appends its own
    // clause.
    builder.append(strings[187])
           .append(strings[190])
           .append(strings[206])
           .append(strings[192]);
    // BROADCAST appends a clause that ends in the literal -2 and a closing parenthesis. CALL
    // appends three other entries, and NORMAL appends nothing.
    if (mode == CallMode.BROADCAST) {
      builder.append(strings[197])
             .append(strings[207])
             .append(strings[204])
             .append(strings[199])
             .append(strings[188])
             .append(-2L)
             .append(')');
    } else if (mode == CallMode.CALL) {
      builder.append(strings[202])
             .append(strings[208])
             .append(strings[210]);
    }
    // One bound argument, the user's own id followed by strings[200], and sort order strings[201].
    // The loop only compares each row with the last kept contact, so rows for the same key and
    // nickname are merged only when that ordering puts them next to each other.
    Cursor cursor = this.store.query(ContactProvider.contactUri, Contact.constants, builder.toString(), new String[] {
      App.getJabberId() + strings[200]
    }, strings[201]);
    // With no cursor, contacts stays as passed in and no deletes are queued.
    if (cursor == null)
    {
      Log.e(strings[203]);
      return;
    }
    // Deletions are collected here and applied in one batch after the cursor is closed, rather
    // than row by row while iterating.
    ArrayList deletes = new ArrayList();
    while (cursor.moveToNext())
    {
      Contact contact = Contact.fromCursor(cursor);
      if (Contact.isStatusJid(contact.contactKey) && !f)
      {
        continue;
      }
      // The first row is kept unconditionally only when the caller passed an empty list. Otherwise
      // the first row is compared with the caller's last element.
      if (contacts.isEmpty())
      {
        contacts.add(contact);
        if (!f){
          continue;
        }
      }
      // broad is the contact most recently kept, which every duplicate rule below compares
      // against.
      Contact broad = contacts.get(contacts.size() - 1);
      // A row starts a new entry when it has no jid, when either nickname or key is null, or when
      // the nickname (ignoring case) or the key differs. For example, with kept ("Ann", k1), a row
      // ("ANN", k1) that has a jid moves on to the duplicate rules, while ("Bob", k1) is appended.
      if (contact.jid == null || broad.nickname == null
          || !broad.nickname.equalsIgnoreCase(contact.nickname)
          || broad.contactKey == null || !broad.contactKey.equals(contact.contactKey)) {
        contacts.add(contact);
        if (!f) {
          continue;
        }
      }
      // The kept entry lacks a jid while this row has one, as the previous check ensures. The row
      // takes its place in the list, and the kept entry's rows are queued for deletion.
      if (broad.jid == null) {
        Log.logInfoFormatted(strings[194], null, new Object[] { broad });
        contacts.remove(contacts.size() - 1);
        contacts.add(contact);
        addDeleteOps(broad, deletes);
        if (!f){
          continue;
        }
      }
      // Same jid as the kept entry. The new row is dropped and its own rows are queued for
      // deletion, while the kept entry stays in the list.
      if (contact.jid.equals(broad.jid))
      {
        Log.logInfoFormatted(strings[189], null, new Object[] { contact });
        addDeleteOps(contact, deletes);
        if (!f){
          continue;
        }
      }
      // A row whose jid version is not -2 wins over a kept entry whose version is -2.
      if (contact.jid.version != -2L && broad.jid.version == -2L)
      {
        Log.logInfoFormatted(strings[196], null, new Object[] { broad });
        contacts.remove(contacts.size() - 1);
        contacts.add(contact);
        addDeleteOps(broad, deletes);
        if (!f){
          continue;
        }
      }
      // Otherwise the lower rowId wins. For example, kept rowId 17 and row rowId 9: row 9 replaces
      // it in the list and row 17 is queued for deletion.
      if (contact.rowId < broad.rowId)
      {
        Log.logInfoFormatted(strings[205], null, new Object[] { broad });
        contacts.remove(contacts.size() - 1);
        contacts.add(contact);
        addDeleteOps(broad, deletes);
        if (!f){
          continue;
        }
      }
      // No rule picked a winner, meaning the row's rowId is not lower and the version rule did not
      // apply. The row is neither kept nor deleted and is only logged together with the kept
      // entry.
      Log.logWarnFormatted(strings[195], null, new Object[] { broad, contact });
      if (f)
      {
        break;
      }
    }
    // The cursor is closed before the batch runs, so the deletes never overlap an open read over
    // the same rows.
    cursor.close();
    try
    {
      // An IllegalArgumentException is logged and the method still returns normally with the
      // merged list, even though the queued deletes did not happen. RemoteException and
      // OperationApplicationException are rethrown unchecked.
      this.store.applyBatch(deletes);
    }catch(IllegalArgumentException exception) {
      Log.e(strings[191] + exception);
    }
    catch(RemoteException|OperationApplicationException exception) {
      throw new RuntimeException(exception); }
    // The logged size includes any entries the caller's list held before this call.
    Log.i(contacts.size() + strings[209] + mode + strings[198] + (System.currentTimeMillis() - started));
  }

  
  /**
   * Deletes one contact's contact row and field rows in a single batch. An
   * IllegalArgumentException is logged with the rowId, and other batch failures are rethrown
   * unchecked. No cache entry is touched here. getContactByPhone uses this to drop a duplicate row
   * that has no jid.
   */
  private void removeContact(Contact contact) {
    long started = System.currentTimeMillis();
    ArrayList operations = new ArrayList();
    addDeleteOps(contact, operations);
    try
    {
      this.store.applyBatch(operations);
    }catch(IllegalArgumentException exception) {
        
      Log.logErrorWithCause(strings[6] + contact.rowId, exception);
        }
      catch(RemoteException|OperationApplicationException exception) {
      throw new RuntimeException(exception); }
    Log.i(strings[5] + contact + strings[7] + (System.currentTimeMillis() - started));
  }

  
  /**
   * Queries any URI with the full contact projection and no selection, and builds a Contact from
   * the first row only. A missing cursor gives null after logging. An empty cursor also gives
   * null, because moveToNext returns false.
   */
  public Contact getContactByUri(Uri uri) {
    long started = System.currentTimeMillis();
    Cursor resultCursor = this.store.query(uri, Contact.constants, null, null, null);
    if (resultCursor == null)
    {
      try{
        Log.e(strings[114] + uri);
      } catch (IllegalArgumentException exception) {
          throw exception;
      }
      return null;
    }
    Contact result = resultCursor.moveToNext() ? Contact.fromCursor(resultCursor) : null;
    // The count is read before close, so the log shows how many rows matched even though only the
    // first was used.
    int count = resultCursor.getCount();
    resultCursor.close();
    Log.i(strings[113] + count + strings[111] + uri + " " + result + strings[112] + (System.currentTimeMillis() - started));
    return result;
  }

  
  /**
   * Looks up a contact by its address. The selection strings[169] receives the version first and
   * the key second, so the placeholders in that entry must follow this order. It returns the first
   * matching row, or null when there is no cursor or no row.
   */
  public Contact getContactByKey(ContactAddress jid) {
    Contact contact;
    long started = System.currentTimeMillis();
    Cursor resultCursor = this.store.query(ContactProvider.contactUri, Contact.constants, strings[169], new String[] {
      String.valueOf(jid.version),
      jid.key
    }, null);
    if (resultCursor == null)
    {try{
      Log.e(strings[167] + jid);
    } catch (IllegalArgumentException exception) {
          throw exception;
    }
    contact = null;}
    else{
      
      try{
        contact = resultCursor.moveToNext() ? Contact.fromCursor(resultCursor) : null;
      }
      catch (IllegalArgumentException exception) {
        throw exception;
      }
      int count = resultCursor.getCount();
      resultCursor.close();
      Log.logInfoFormatted(strings[168], null, new Object[] { count, jid, contact, Long.valueOf(System.currentTimeMillis() - started) });
    }
    return contact;
  }

  
  /**
   * Finds the best contact row for a phone number, caches it in ContactManager, and deletes one
   * row that has no jid when a better row was chosen. A null phone returns null before any query
   * runs.
   */
  public Contact getContactByPhone(String phone) {
    boolean 
      f = Contact.flag;
    long started = System.currentTimeMillis();
    
    if (phone == null)
    {
      Log.w(strings[52]);
      return null;
    }
    Cursor cursor = this.store.query(ContactProvider.contactUri, Contact.constants, strings[53], new String[] {
      phone
    }, null);
    if (cursor == null)
    {
      Log.e(strings[56] + phone);
      return null;
    }

      // contact is the current best row. dup is the last row seen without a jid, overwritten each
      // time another such row appears.
      Contact contact = null;
      Contact dup = null;
      while (cursor.moveToNext())
      {
        Contact contact_tmp = Contact.fromCursor(cursor);
        // prefer rows with a jid, then (on one manufacturer) a jid of another version, then registered rows
        if (((contact == null) || ((contact.jid == null) && (contact_tmp.jid != null))) || 
            (Build.MANUFACTURER.equalsIgnoreCase(strings[54]) && (contact.jid != null) && (contact.jid.version == -2) && (contact_tmp.jid != null) && (contact_tmp.jid.version != -2)) || (
            (!(contact.registered) && contact_tmp.registered)))
          contact = contact_tmp;
        // Only the last jid-less row is remembered. With three jid-less rows A, B and C and a
        // chosen row D, only C is passed to removeContact.
        if (contact_tmp.jid == null)
          dup = contact_tmp;
        // With f true, only the first row is read.
        if (f)
        {
          break;
        }
      }
      // The count and the close both happen before removeContact runs, so its batch does not
      // overlap the open cursor.
      int count = cursor.getCount();
      cursor.close();
      // The chosen row is cached even when it has no jid itself.
      if (contact != null)
        ContactManager.putInCache(contact);
      // A jid-less row is removed only when it is not the row being returned. With a single
      // jid-less row, contact and dup are the same object, so nothing is deleted.
      if ((dup != null) && (dup != contact))
      {
        removeContact(dup);
      }
      Log.logInfoFormatted(strings[55], null, new Object[] { phone, contact, Integer.valueOf(count), Long.valueOf(System.currentTimeMillis() - started) });
    return contact;
  }

  
  /**
   * Lists non-broadcast contacts with the six-column projection and the fixed selection
   * strings[182]. Rows are built with Contact.fromRow, which reads this reduced projection rather
   * than Contact.constants. A missing cursor yields an empty list after logging.
   */
  public ArrayList getAllContacts() {
    boolean f = Contact.flag;
    long started = System.currentTimeMillis();
    ArrayList contacts = new ArrayList();
    Cursor cursor = this.store.query(ContactProvider.contactUri, new String[] {
      strings[185], strings[181], strings[178], strings[179], strings[183], strings[184]
    }, strings[182], null, null);
    if (cursor == null)
    {try{
      Log.e(strings[186]);
    } catch (IllegalArgumentException exception) {
          throw exception;
    }}
    else{
      while (cursor.moveToNext())
      {
        Contact contact = Contact.fromRow(cursor);
        try{
          if (!contact.isBroadcast())
          {
            contacts.add(contact);
          }
        } catch (IllegalArgumentException exception) {
          throw exception;
        }
        if (f)
        {
          break;
        }
      }
      cursor.close();
      Log.logInfoFormatted(strings[180], null, new Object[] { Integer.valueOf(contacts.size()), Long.valueOf(System.currentTimeMillis() - started) });
    }
      return contacts;
  }

  
  /**
   * Inserts a contact row with seven values and stores the new row id back into newContact.rowId.
   * A null key logs a warning and inserts nothing, leaving rowId unchanged.
   */
  public void insertContact(Contact newContact) {
    long started = System.currentTimeMillis();
    try
    {
      if (newContact.contactKey == null)
      {
        Log.w(strings[105]);
        return;
      }
    } catch (IllegalArgumentException exception) {
      throw exception;
    }
    ContentValues cv = new ContentValues();
    cv.put(strings[108], newContact.contactKey);
    // The column strings[107] is always written as true here.
    cv.put(strings[107], Boolean.valueOf(true));
    cv.put(strings[106], newContact.status);
    cv.put(strings[100], Long.valueOf(newContact.timestamp));
    cv.put(strings[104], newContact.nickname);
    cv.put(strings[102], newContact.customLabel);
    cv.put(strings[101], Integer.valueOf(newContact.unreadCount));
    try {
      // ContentUris.parseId reads the trailing id of the URI returned by the insert. If the store
      // throws IllegalArgumentException, the error is logged and rowId keeps its previous value.
      newContact.rowId = ContentUris.parseId(this.store.insert(ContactProvider.contactUri, cv));
    } catch (IllegalArgumentException exception) {
      Log.e(strings[109] + newContact + " " + exception);
    }
    Log.logInfoFormatted(strings[103], null, new Object[] { newContact, Long.valueOf(System.currentTimeMillis() - started) });
  }

  
  /**
   * Rewrites the key, nickname and timestamp of every row that has the old key. The timestamp is
   * written as a decimal string here, while updateTimestamp writes it as a Long.
   */
  public void updateIdentity(Contact contact, String contactKey, String nickname, long timestamp) {
    long startedAt = System.currentTimeMillis();
    ContentValues cv = new ContentValues(3);
    cv.put(strings[163], contactKey);
    cv.put(strings[164], nickname);
    cv.put(strings[165], Long.toString(timestamp));
    // The update uses the contact's current key as the selection. contact.contactKey itself is not
    // changed on the object, so later calls with this object still refer to the old key.
    updateRows(cv, contact.contactKey);
    // Cache entries for both the old and the new key are dropped, so the next lookup by either key
    // reads the store again.
    ContactManager.removeFromCache(contact.contactKey);
    ContactManager.removeFromCache(contactKey);
    Log.logInfoFormatted(strings[166], null, new Object[] { nickname, Long.valueOf(timestamp), contact.contactKey, contactKey, Long.valueOf(System.currentTimeMillis() - startedAt) });
  }

  
  /**
   * Sets the nickname and timestamp on rows with this key, then evicts the key from
   * ContactManager's cache. The eviction runs even when the update threw and was logged.
   */
  public void updateTimestamp(String contactKey, long timestamp, String nickname) {
    long started = System.currentTimeMillis();
    // The capacity of 1 is only a sizing hint; the map grows to hold the second value.
    ContentValues cv = new ContentValues(1);
    cv.put(strings[129], nickname);
    cv.put(strings[130], Long.valueOf(timestamp));
    try {
      this.store.update(ContactProvider.contactUri, cv, strings[131], new String[] {
        contactKey
      });
    } catch (IllegalArgumentException ex) {
      Log.e(strings[127] + contactKey + strings[128] + nickname + " " + ex);
    }
    ContactManager.removeFromCache(contactKey);
    Log.logInfoFormatted(strings[132], null, new Object[] { contactKey, cv, Long.valueOf(System.currentTimeMillis() - started) });
  }

  
  /**
   * Appends every row matching strings[140] to the caller's list without clearing it first.
   */
  public void loadAllContacts(ArrayList<Contact> result) {
    boolean f = Contact.flag;
    long startedTs = System.currentTimeMillis();
    // The starting size is captured so the log reports only rows added by this call. For example,
    // a list of 5 that grows to 17 logs 12.
    int count = result.size();
    Cursor cur = this.store.query(ContactProvider.contactUri, Contact.constants, strings[140], null, null);
    if (cur == null)
    {try{
      Log.e(strings[141]);
    } catch (IllegalArgumentException exception) {
          throw exception;
    }}
    else{
      while (cur.moveToNext())
      {
        Contact contact = Contact.fromCursor(cur);
        result.add(contact);
        if (f)
        {
          break;
        }
      }
      cur.close();
      Log.logInfoFormatted(strings[139], null, new Object[] { Integer.valueOf(result.size() - count), Long.valueOf(System.currentTimeMillis() - startedTs) });
    }
  }

  
  
  /**
   * Fills contacts in two passes. First it gathers ids from the platform phone table using a time
   * filter. Then it walks this store's rows, dropping group, broadcast and block-listed entries,
   * rows whose id is not in that set, and adjacent repeats.
   */
  public void loadUnsavedContacts(ArrayList<Contact> contacts, Set<String> blockListed) {
    boolean 
      f = Contact.flag;
    HashSet discoveredSet = new HashSet();
    
    // ids of phone numbers contacted within the last year
    Cursor cursor = null;
    // The cutoff is now minus 31,536,000,000 ms, which is 365 × 24 × 3600 × 1000, and it is bound
    // to selection strings[44] sorted by strings[49].
    try {
      cursor = App.contentResolver.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, new String[] {
        strings[47]
      }, strings[44], new String[] {
        String.valueOf(System.currentTimeMillis() - 31536000000l)
      }, strings[49]);
      // A null cursor makes this throw NullPointerException, and a permission failure throws
      // SecurityException. Both are caught below, so the set may be empty or partly filled.
      while (cursor.moveToNext())
      {
        discoveredSet.add(cursor.getLong(0));
        if (f)
        {
          break;
        }
      }
    }
    catch(Exception exception){
      // a failed lookup leaves the set as read so far
    }
    finally {
      if (cursor != null)
      {
        cursor.close();
      }
    }
      
    long started = System.currentTimeMillis();
    // Second phase over this store: the own id plus strings[51] is the single argument, and the
    // sort order is strings[45].
    cursor = this.store.query(ContactProvider.contactUri, Contact.constants, strings[48], new String[] {
            App.getJabberId() + strings[51]
          }, strings[45]);
    if (cursor == null)
    {
      Log.e(strings[50]);
    }
    else{
      while (cursor.moveToNext())
      {
        Contact contact = Contact.fromCursor(cursor);
        // Group and broadcast keys are skipped regardless of f.
        if (Contact.isGroupOrBroadcastJid(contact.contactKey))
        {
          continue;
        }
        if (contact.isBroadcast() && !f)
        {
          continue;
        }
        if (blockListed != null && blockListed.contains(contact.nickname) && !f)
        {
          continue;
        }
        // The id filter applies only when the set is non-empty. If the phone query failed or found
        // nothing, every remaining row passes this check.
        if (!discoveredSet.contains(contact.getNumericId()) && !discoveredSet.isEmpty() && !f)
        {
          continue;
        }
        // As in mergeDuplicates, only the last kept entry is compared. Nothing is deleted here; a
        // repeat is simply left out of the list.
        if (contacts.isEmpty())
        {
          contacts.add(contact);
          if (!f){
            continue;
          }
        }
        Contact broad = contacts.get(contacts.size() - 1);
        // A row is appended when its nickname differs (ignoring case) or its jid key differs from
        // the last kept entry. A row equal in both is dropped.
        if (!broad.nickname.equalsIgnoreCase(contact.nickname) || !broad.jid.key.equals(contact.jid.key))
        {
          contacts.add(contact);
          if (!f){
            continue;
          }
        }
        if (f)
        {
          break;
        }
      }
      cursor.close();
      Log.logInfoFormatted(strings[46], null, new Object[] { Integer.valueOf(contacts.size()), Long.valueOf(System.currentTimeMillis() - started) });
    }
  }

  
  /**
   * Inserts one field row per pair into the raw table, using type name strings[124] and the pair's
   * level text. An empty collection logs and returns before any work. Every row in the batch gets
   * the same start timestamp.
   */
  public void insertAll(Collection<Pair<String, ChatPrivacyLevel>> data) {
    boolean f = Contact.flag;
    if (data.isEmpty())
    {
      Log.i(strings[118]);
      return;
    }
    long startedAt = System.currentTimeMillis();
    ArrayList batch = new ArrayList(data.size());
    Iterator ops = data.iterator();
    while (ops.hasNext())
    {
      Pair item = (Pair)ops.next();
      String jid = (String)item.first;
      // Pairs with an empty or null key are skipped when f is false. The final log still counts
      // them in data.size().
      if (TextUtils.isEmpty(jid))
      {
        Log.w(strings[120]);
        if (!f){
          continue;
        }
      }
      // A null level falls back to ChatPrivacyLevel.getDefault(), so every inserted row carries
      // some text.
      String privacyLevel = item.second == null ? ChatPrivacyLevel.getDefault().getText() : ((ChatPrivacyLevel)item.second).getText();
      batch.add(ContentProviderOperation.newInsert(ContactProvider.rawContactUri).withValue(strings[117], jid).withValue(strings[126], strings[124]).withValue(strings[121], privacyLevel).withValue(strings[119], Long.valueOf(startedAt)).withValue(strings[122], Boolean.valueOf(true)).build());
      if (f)
      {
        break;
      }
    }
    try{
      // There is no IllegalArgumentException handler here, unlike the delete and insert paths
      // elsewhere, so that exception reaches the caller. The other two failures are rethrown
      // unchecked.
      this.store.applyBatch(batch);
    }catch(RemoteException|OperationApplicationException exception) {
            throw new RuntimeException(exception); }
    Log.i(strings[125] + data.size() + strings[123] + (System.currentTimeMillis() - startedAt));
  }

  
  /**
   * Fetches the contacts for a set of keys in one query and merges them into resultMap, replacing
   * an existing entry only when the new row is better by the rules below.
   */
  public void fillContactMap(Collection<String> contactIds, Map<String, Contact> resultMap) {
    boolean f = Contact.flag;
    long started = System.currentTimeMillis();
    
    StringBuilder whereSB = new StringBuilder();
    whereSB.append(strings[71])
           .append(strings[70]);
    Iterator keyIterator = contactIds.iterator();
    while (keyIterator.hasNext())
    {
      String contactKey = (String)keyIterator.next();
      // appendEscapedSQLString wraps each key in single quotes and doubles any quote inside it.
      // For example, the keys a and b'c become 'a','b''c', — the trailing comma is removed next.
      DatabaseUtils.appendEscapedSQLString(whereSB, contactKey);
      whereSB.append(',');
      if (f)
      {
        break;
      }
    }
    // This removes the last character. With an empty collection nothing was appended, so the last
    // character of the prefix itself is removed instead.
    whereSB.replace(whereSB.length() - 1, whereSB.length(), "");
    Cursor cursor = this.store.query(ContactProvider.contactUri, Contact.constants, whereSB.toString(), null, null);
    if (cursor == null)
    {try{
      Log.e(strings[68] + contactIds);
    } catch (IllegalArgumentException exception) {
          throw exception;
    }}
    else{
      int count = 0;
      while (cursor.moveToNext())
      {
        Contact contact = Contact.fromCursor(cursor);
        Contact known = resultMap.get(contact.contactKey);
        // An entry is replaced when there is none, when the old one lacks a jid and the new one
        // has one, when both have jids and the old version is -2, or when the new row is
        // registered and the old one is not. In the third rule, any row with a jid replaces a -2
        // one, including another -2 row.
        if ((known == null) || ((known.jid == null) && (contact.jid != null)) || 
            ((known.jid != null) && (contact.jid != null) && (known.jid.version == -2)) || 
            (contact.registered && !known.registered))
        {
          resultMap.put(contact.contactKey, contact);
          // count tallies insertions and replacements, not rows read, so the log can report fewer
          // than the rows returned.
          count++;
        }
        if (f)
        {
          break;
        }
      }
      cursor.close();
      Log.logInfoFormatted(strings[69], null, new Object[] { Integer.valueOf(count), Integer.valueOf(resultMap.size()), Integer.valueOf(contactIds.size()), Long.valueOf(System.currentTimeMillis() - started) });
    }
  }

  
  /**
   * Returns true when every key has a field row whose type name and text equal those of field. An
   * empty collection returns true without querying.
   */
  public boolean hasAllFields(Collection<String> keys, TextSource field) {
    boolean 
      f = Contact.flag;
    // Keys are bound in groups of at most 200, which caps the number of placeholders in any one
    // query.
    int BATCH_SIZE = 200;
    if (!(keys.isEmpty()))
    {
      int keySize = keys.size();
      // The division rounds up. For example, 450 keys give 450 / 200 = 2 plus 1 for the remainder
      // of 50, so 3 batches: 0–199, 200–399 and 400–449.
      int batchCount = keySize / BATCH_SIZE + (keySize % BATCH_SIZE == 0 ? 0 : 1);
      String[] projection = {
        strings[154]
      };
    
      Iterator keyIter = keys.iterator();
      Set resultKeys = new HashSet();int i = 0;
      
      while (i < batchCount)
      {
              StringBuilder where;
              int offset = i * 200;
              where = new StringBuilder();
              
              where.append(strings[157])
                   .append(strings[150])
                   .append(strings[153])
                   .append(strings[152])
                   .append(strings[155])
                   .append(strings[151]);
              // Despite its name, batchSize is the exclusive end index. For the third batch it is
              // min(600, 450) = 450, and selectArgs gets 2 + 450 − 400 = 52 slots.
              int batchSize = Math.min(offset + BATCH_SIZE, keySize);
              String[] selectArgs = new String[2 + batchSize - offset];
              // The first two arguments are the type name and text. fieldTypeName returns null for
              // classes it does not know.
              selectArgs[0] = fieldTypeName(field.getClass());
              selectArgs[1] = field.getText();
              int j = offset;
              while (j < batchSize)
              {
                if (j > offset) where.append(',');
                  where.append('?');
                  // keyIter is shared across batches, so keys are consumed strictly in order.
                  // Index j lands in slot j + 2 − offset, so key 400 of the third batch goes into
                  // slot 2.
                  selectArgs[j + 2 - offset] = ((String)keyIter.next());
                  j++;
                  if (f){
                    break;
                  }
                }
              where.append(')');
              // A missing cursor for any batch returns false, even if earlier batches matched
              // every key.
              Cursor cursor = this.store.query(ContactProvider.rawContactUri, projection, where.toString(), selectArgs, null);
              if (cursor == null)
              {
                Log.e(strings[156]);
                return false;
              }
              
        try{
                do {
                if (!(cursor.moveToNext())) break;
                // Column 0, strings[154], holds the key of a matching row. Collecting the keys in
                // a set means repeated matches count once.
                resultKeys.add(cursor.getString(0))
                    ; if (f) break;
                    }
                  while (true);
                  } finally {
                    cursor.close();
                    }
              i++; if (f) {
                break;
              }

      }
      // A single missing key makes the result false. Duplicate keys in the input are bound twice
      // but need only one match.
      Iterator keyIter2 = keys.iterator();
      while (keyIter2.hasNext())
      {
        String key2 = (String)keyIter2.next();
        if (!resultKeys.contains(key2))
        {
          return false;
        }
        if (f) {
          break;
        }
      }
      return true;
    }
    return true;
  }

  
  /**
   * Reads every contact row with the full projection and no filter or sort. The list is empty when
   * the cursor is missing.
   */
  public ArrayList<Contact> getContacts() {
    boolean f = Contact.flag;
    long started = System.currentTimeMillis();
    ArrayList result = new ArrayList();
    Cursor resultCursor = this.store.query(ContactProvider.contactUri, Contact.constants, null, null, null);
    if (resultCursor == null)
    {try{
      Log.e(strings[216]);
    } catch (IllegalArgumentException exception) {
          throw exception;
    }}
    else{
      while (resultCursor.moveToNext())
      {
        Contact newContact = Contact.fromCursor(resultCursor);
        result.add(newContact);
        if (f)
        {
          break;
        }
      }
      resultCursor.close();
      Log.logInfoFormatted(strings[215], null, new Object[] { Integer.valueOf(result.size()), Long.valueOf(System.currentTimeMillis() - started) });
    }
   return result;
  }

  
  /**
   * Finds contacts with a selection built by concatenation rather than bound arguments.
   */
  public ArrayList<Contact> getContactsByQuery(String query) {
    boolean 
      f = Contact.flag;
    long tsStarted = System.currentTimeMillis();
    ArrayList contacts = new ArrayList();
    
    String strQuery1 = ContactRepository.strings[274];
    String strQuery2 = ContactRepository.strings[273];
    // Each single quote is doubled before the text is placed between strings[273] and
    // strings[274]. For example, O'Neil becomes O''Neil. A null query is concatenated as the four
    // letters null.
    String strWhere = strQuery2 + (query == null ? null : query.replace("'", "''")) + strQuery1;
    Cursor cursor = this.store.query(ContactProvider.contactUri, Contact.constants, strWhere, null, null);
    if (cursor == null)
    {try{
      Log.e(strings[275] + query);
    } catch (IllegalArgumentException exception) {
          throw exception;
    }}
    
    else{
      while (cursor.moveToNext())
      {
        Contact contactInfo = Contact.fromCursor(cursor);
        contacts.add(contactInfo);
        if (f) break;
      }
      cursor.close();
      Log.logInfoFormatted(strings[272], null, new Object[] { Integer.valueOf(contacts.size()), query, Long.valueOf(System.currentTimeMillis() - tsStarted) });
    }
    return contacts;
  }

  
  /**
   * Writes lookupKey into column strings[277] of the rows with this contact's key. Nothing is
   * evicted from the cache.
   */
  public void updateDescription(Contact contact) {
    long startedAt = System.currentTimeMillis();
    ContentValues cv = new ContentValues(1);
    cv.put(strings[277], contact.lookupKey);
    updateRows(cv, contact.contactKey);
    Log.logInfoFormatted(strings[276], null, new Object[] { contact.contactKey, cv, Long.valueOf(System.currentTimeMillis() - startedAt) });
  }
  
  /**
   * Same merge as syncBroadcasts and syncNormal, with the clause for CallMode.CALL.
   */
  public void syncCalls(ArrayList<Contact> contacts) {
    mergeDuplicates(contacts, CallMode.CALL);
  }

  
  /**
   * Inserts one field row per pair, with type name strings[218] and the media text. It differs
   * from insertAll in its table entries and in timing the log with elapsedRealtime. The stored
   * timestamp still comes from currentTimeMillis, so stored values stay wall-clock times while the
   * logged duration is unaffected by clock changes.
   */
  public void insertAllTimed(Collection<Pair<String, TextMediaParser>> data) {
    boolean 
      f = Contact.flag;
    if (data.isEmpty())
    {
      Log.i(strings[224]);
      return;
    }
    long startedAtSE = SystemClock.elapsedRealtime();
    long startedAt = System.currentTimeMillis();
    ArrayList batch = new ArrayList(data.size());
    for (Pair item : data)
    {
      String jid = (String)item.first;
      if (TextUtils.isEmpty(jid))
      {
        Log.w(strings[223]);
        if (!f) {
          continue;
        }
      }
          
      // A null value falls back to TextMediaParser.getDefault().
      String textMedia = item.second == null
                  ? TextMediaParser.getDefault().getText()
                  : ((TextMediaParser)item.second).getText();
      batch.add(
                ContentProviderOperation
                                        .newInsert(ContactProvider.rawContactUri)
        .withValue(strings[217], jid)
        .withValue(strings[226], strings[218])
        .withValue(strings[221], textMedia)
        .withValue(strings[219], Long.valueOf(startedAt))
        .withValue(strings[222], Boolean.valueOf(true))
        .build());
      if (f)
      {
        break;
      }
    }
    try {
      // As in insertAll, IllegalArgumentException is not caught here.
      this.store.applyBatch(batch);
    }
    catch(RemoteException|OperationApplicationException exception) {
        throw new RuntimeException(exception); }
    Log.i(strings[220] + data.size() + strings[225] + (SystemClock.elapsedRealtime() - startedAtSE));
  }

  
  /**
   * Reads a count from the first column of the first row of a query restricted by strings[1] and
   * the own id. It returns 0 when there is no cursor and -1 when the cursor has no row, so the two
   * failures can be told apart from each other.
   */
  public int countContacts() {
    long startedTs = System.currentTimeMillis();
    Cursor cursor = this.store.query(ContactProvider.contactUri, ContactProvider.authorityParts, strings[1], new String[] {
      App.getJabberId() + strings[2]
    }, null);
    if (cursor == null)
    {
      Log.e(strings[3]);
      return 0;
    }
    if (cursor.moveToNext())
    {
      int count = cursor.getInt(0);
      Log.logInfoFormatted(strings[4], null, new Object[] { Integer.valueOf(count), Long.valueOf(System.currentTimeMillis() - startedTs) });
      cursor.close();
      return count;
    }
    
    cursor.close();
    Log.w(strings[0]);
    return -1;
  }
  
  
    /**
     * Writes unreadCount into column strings[173] of the rows with this contact's key.
     */
    public void updateType(Contact contact) {
      long startedAt = System.currentTimeMillis();
      ContentValues cv = new ContentValues(1);
      cv.put(strings[173], Integer.valueOf(contact.unreadCount));
      updateRows(cv, contact.contactKey);
      Log.logInfoFormatted(strings[172], null, new Object[] { contact.contactKey, cv, Long.valueOf(System.currentTimeMillis() - startedAt) });
    }

    /**
     * Same merge as syncCalls, with the BROADCAST clause that compares against version -2.
     */
    public void syncBroadcasts(ArrayList<Contact> contacts) {
      mergeDuplicates(contacts, CallMode.BROADCAST);
    }

    /**
     * Per key, this queues two operations: an update of the contact rows with that key to the new
     * text, and an insert of a field row with type name strings[41]. Both go into one batch sized
     * for two operations per pair. An empty collection logs a warning and returns.
     */
    public void updateTexts(Collection<Pair<String, TextMessageParser>> data) {
      boolean f = Contact.flag;
      if (data.isEmpty())
      {
        Log.w(strings[37]);
        return;
      }
      long startedTs = System.currentTimeMillis();
      ArrayList batch = new ArrayList(data.size() * 2);
      for (Pair item : data)
      {
        String jid = (String)item.first;
        
        if (TextUtils.isEmpty(jid))
        {
          Log.w(strings[36]);
          if (!f) {
            continue;
          }
        }
        // A null value falls back to TextMessageParser.getDefault().
        String stext = item.second == null
                       ? TextMessageParser.getDefault().getText()
                       : ((TextMessageParser)item.second).getText();
        batch.add(
        ContentProviderOperation
                                .newUpdate(ContactProvider.contactUri)
          .withValue(strings[40], stext)
          .withSelection(strings[38], new String[] {
          jid
              })
              .build());
        batch.add( 
          ContentProviderOperation
                                  .newInsert(ContactProvider.rawContactUri)
            .withValue(strings[42], jid)
            .withValue(strings[35], strings[41])
            .withValue(strings[33], stext)
            .withValue(strings[39], Long.valueOf(startedTs))
            .withValue(strings[34], Boolean.valueOf(true))
            .build());
        if (f)
        {
          break;
        }
      }
      try
      {
        // As in insertAll, IllegalArgumentException is not caught here.
        this.store.applyBatch(batch);
      }catch(RemoteException|OperationApplicationException exception) {
            throw new RuntimeException(exception); }
      Log.i(strings[32] + data.size() + strings[31] + (System.currentTimeMillis() - startedTs));
    }

    /**
     * True only when the first column of the first row is greater than 0. A missing cursor or an
     * empty result gives false.
     */
    public boolean hasContact(String number) {
      long startedAt = System.currentTimeMillis();
      Cursor cursor = this.store.query(ContactProvider.contactUri, ContactProvider.authorityParts, ContactRepository.strings[174], new String[] {
        number
      }, null);
      if (cursor == null)
      {try{
        Log.e(ContactRepository.strings[175] + number);
      } catch (IllegalArgumentException exception) {
            throw exception;
      }return false;}
      boolean exists = (!(cursor.moveToNext())) ? false : cursor.getLong(0) > 0l;
      cursor.close();
      Log.logInfoFormatted(ContactRepository.strings[176], null, new Object[] { number, Boolean.valueOf(exists), Long.valueOf(System.currentTimeMillis() - startedAt) });
      return exists;
    }


    
    /**
     * Lists rows matching strings[84], with the own id plus strings[86] as the argument. The list
     * is empty when the cursor is missing.
     */
    public ArrayList<Contact> getPendingContacts() {
      boolean 
      f = Contact.flag;
      long started = System.currentTimeMillis();
      ArrayList contacts = new ArrayList();
      Cursor cursor = this.store.query(ContactProvider.contactUri, Contact.constants, strings[84], new String[] {
        App.getJabberId() + strings[86]
      }, null);
      if (cursor == null)
  {try{
        Log.e(strings[85]);
      } catch (IllegalArgumentException exception) {
        throw exception;
      }  }
  else{
    while (cursor.moveToNext())
    {
      Contact contact = Contact.fromCursor(cursor);
      contacts.add(contact);
      if (f)
      {
        break;
      }
    }
    cursor.close();
    Log.i(strings[87] + contacts.size() + strings[88] + (System.currentTimeMillis() - started));
    }
  return contacts;
  
  }

/**
 * Lists every contact row whose selection strings[74] matches contactKey, in provider order. A
 * missing cursor gives an empty list.
 */
public ArrayList<Contact> getContactsFor(String contactKey) {
  boolean 
    f = Contact.flag;
  long started = System.currentTimeMillis();
  ArrayList result = new ArrayList();
  Cursor resultCursor = this.store.query(ContactProvider.contactUri, Contact.constants, strings[74], new String[] {
    contactKey
  }, null);
  if (resultCursor == null)
  {try{
    Log.e(strings[72] + contactKey);
  } catch (IllegalArgumentException exception) {
        throw exception;
  }
  
  }
  else{
    while (resultCursor.moveToNext())
    {
      Contact contactInfo = Contact.fromCursor(resultCursor);
      result.add(contactInfo);
      if (f)
      {
        break;
      }
    }
    resultCursor.close();
    Log.logInfoFormatted(strings[73], null, new Object[] { Integer.valueOf(result.size()), contactKey, Long.valueOf(System.currentTimeMillis() - started) });
    }return result;  }

/**
 * Writes the thumbnail and full versions and updatedAt to the rows with this contact's key.
 */
public void updateStats(Contact contact) {
  long startedAt = System.currentTimeMillis();
  ContentValues cv = new ContentValues(3);
  cv.put(strings[211], Integer.valueOf(contact.thumbVersion));
  cv.put(strings[213], Integer.valueOf(contact.fullVersion));
  cv.put(strings[212], Long.valueOf(contact.updatedAt));
  updateRows(cv, contact.contactKey);
  Log.logInfoFormatted(strings[214], null, new Object[] { contact.contactKey, cv, Long.valueOf(System.currentTimeMillis() - startedAt) });
}

/**
 * Deletes the contact and field rows of every contact in one batch, two operations each. An empty
 * list logs and returns. No cache entries are evicted.
 */
public void deleteContacts(ArrayList<Contact> contacts) {
  boolean f = Contact.flag;
  try
  {
    if (contacts.isEmpty())
    {
      Log.i(strings[30]);
      return;
    }
  } catch (IllegalArgumentException exception) {
    throw exception;
  }
  long started = System.currentTimeMillis();
  ArrayList operations = new ArrayList(contacts.size() * 2);
  Iterator contactItr = contacts.iterator();
  while (contactItr.hasNext())
  {
    Contact contact = (Contact)contactItr.next();
    addDeleteOps(contact, operations);
    if (f)
    {
      break;
    }
  }
  try{
    this.store.applyBatch(operations);
  }catch(IllegalArgumentException exception){
    // The failed list is logged as a whole, and the method still reaches the timing log.
    Log.logErrorWithCause(ContactRepository.strings[29] + contacts, exception);
  }catch(RemoteException|OperationApplicationException exception) {
        throw new RuntimeException(exception); }
  Log.logInfoFormatted(strings[28], null, new Object[] {
    Long.valueOf(System.currentTimeMillis() - started)
      });
}

/**
 * Inserts one full contact row per contact. Contacts with a null nickname or an empty key are
 * skipped when f is false.
 */
public void addContacts(Collection<Contact> newContacts) {
  boolean 
    f = Contact.flag;
  long startedAt = System.currentTimeMillis();
  ArrayList operations = new ArrayList(newContacts.size());
  Iterator newContactItr = newContacts.iterator();
  while (newContactItr.hasNext())
  {
    Contact newContact = (Contact)newContactItr.next();
    if ((newContact.nickname == null) || (TextUtils.isEmpty(newContact.contactKey)))
    {
      Log.logInfoFormatted(strings[251], null, new Object[] { newContact.contactKey });
      if (!f) {
        continue;
      }
    }
    
    
  ContentProviderOperation.Builder modifier = ContentProviderOperation.newInsert(ContactProvider.contactUri);
  try{
      // The row id is written only when positive, so contacts without one get an id assigned by
      // the provider. A positive id that is already taken makes the batch fail.
      if (newContact.rowId > 0l)
      {
        modifier.withValue(strings[269], Long.valueOf(newContact.rowId));
      }
    }catch (IllegalArgumentException exception) {
        throw exception;
    }
  try{
      modifier.withValue(strings[270], newContact.contactKey);
      modifier.withValue(strings[253], Boolean.valueOf(newContact.registered));
      modifier.withValue(strings[267], newContact.status);
      modifier.withValue(strings[260], Long.valueOf(newContact.timestamp));
      // With no jid, both the key and version columns are written as null.
      modifier.withValue(strings[263], newContact.jid != null ? newContact.jid.key : null);
      modifier.withValue(strings[257], newContact.jid != null ? Long.valueOf(newContact.jid.version) : null);
      modifier.withValue(strings[266], newContact.nickname);
      modifier.withValue(strings[268], Integer.valueOf(newContact.phoneType));
      modifier.withValue(strings[254], newContact.customLabel);
  }catch (IllegalArgumentException exception) {
        throw exception;
  }
  // Names are loaded only when both are null, and loadContactNames fills them on the contact
  // object itself.
  if ((newContact.contactName == null) && (newContact.sortName == null))
    newContact.loadContactNames();
  modifier.withValue(strings[261], newContact.contactName);
  modifier.withValue(strings[258], newContact.sortName);
  modifier.withValue(strings[249], newContact.statusMessage);
  modifier.withValue(strings[252], newContact.getStatusText());
  modifier.withValue(strings[259], Integer.valueOf(newContact.unreadCount));
  modifier.withValue(strings[264], Integer.valueOf(newContact.thumbVersion));
  modifier.withValue(strings[255], Integer.valueOf(newContact.fullVersion));
  modifier.withValue(strings[256], Long.valueOf(newContact.updatedAt));
  modifier.withValue(strings[271], newContact.lookupKey);
  // The last column, strings[250], is always written as true.
  modifier.withValue(strings[250], Boolean.valueOf(true));
  operations.add(modifier.build());
  if (f)
  {
    break;
  }
  }
  try{
    this.store.applyBatch(operations);
  } catch(IllegalArgumentException exception) {
    Log.e(strings[265] + exception);
  }catch(RemoteException|OperationApplicationException exception) {
          throw new RuntimeException(exception); }
  // The operation count next to the input size shows how many contacts were skipped.
  Log.logInfoFormatted(strings[262], null, new Object[] {Integer.valueOf(operations.size()), Integer.valueOf(newContacts.size()), Long.valueOf(System.currentTimeMillis() - startedAt) });
  }

/**
 * Lists rows matching the fixed selection strings[142], in provider order.
 */
public ArrayList<Contact> getRecentContacts() {
  boolean f = Contact.flag;

  long started = System.currentTimeMillis();
  ArrayList result = new ArrayList();
  Cursor cursor = this.store.query(ContactProvider.contactUri, Contact.constants, strings[142], null, null);
  if (cursor == null)
  {try{
    Log.e(strings[143]);
  } catch (IllegalArgumentException exception) {
        throw exception;
  }
  }
  else{
    while (cursor.moveToNext())
    {
      Contact contactInfo = Contact.fromCursor(cursor);
      result.add(contactInfo);
      if (f)
      {
        break;
      }
    }
    cursor.close();
    Log.logInfoFormatted(strings[144], null, new Object[] { Integer.valueOf(result.size()), Long.valueOf(System.currentTimeMillis() - started) });
    }
  return result;
}

/**
 * Merges with the base selection only, since NORMAL adds no clause.
 */
public void syncNormal(ArrayList<Contact> contacts) {
  mergeDuplicates(contacts, CallMode.NORMAL);
}

/**
 * Inserts contact rows with identity and name columns but, unlike addContacts, without row id,
 * counters or versions. The jid is dereferenced directly, so every contact with a non-empty key
 * must have a jid. An empty collection logs and returns.
 */
public void insertWithDetails(Collection<Contact> newContacts) {
  boolean 
    f = Contact.flag;
  try
  {
    if (newContacts.isEmpty())
    {
      Log.i(strings[237]);
      return;
    }
  } catch (IllegalArgumentException exception) {
        throw exception;
  }
  long started = System.currentTimeMillis();
  ArrayList operations = new ArrayList(newContacts.size());
  int registered = 0;
  Iterator newContactItr = newContacts.iterator();
  while (newContactItr.hasNext())
  {
    Contact newContact = (Contact)newContactItr.next();
    if (TextUtils.isEmpty(newContact.contactKey))
    {
      Log.i(strings[243] + newContact);
      if (!f) {
        continue;
      }
    }
    try{
      if ((newContact.contactName == null) && (newContact.sortName == null))
        newContact.loadContactNames();
    }catch (IllegalArgumentException exception) {
          throw exception;
    }
    try{
      // registered counts the registered contacts among those not skipped, and the final log
      // reports it.
      if (newContact.registered)
        registered++;
    }catch (IllegalArgumentException exception) {
        throw exception;
    }
    operations.add(ContentProviderOperation.newInsert(ContactProvider.contactUri).withValue(strings[234], newContact.contactKey).withValue(strings[235], Boolean.valueOf(newContact.registered)).withValue(strings[239], newContact.status).withValue(strings[232], Long.valueOf(newContact.timestamp)).withValue(strings[240], newContact.jid.key).withValue(strings[228], Long.valueOf(newContact.jid.version)).withValue(strings[241], newContact.nickname).withValue(strings[231], Integer.valueOf(newContact.phoneType)).withValue(strings[233], newContact.customLabel).withValue(strings[229], newContact.contactName).withValue(strings[244], newContact.sortName).withValue(strings[242], newContact.statusMessage).withValue(strings[230], newContact.getStatusText()).build());
    if (f)
    {
      break;
    }
  }
  try{
    this.store.applyBatch(operations);
  } catch(IllegalArgumentException exception) {
    Log.e(strings[227] + newContacts.size() + strings[238] + exception);
  }catch(RemoteException|OperationApplicationException exception) {
          throw new RuntimeException(exception); }
  Log.logInfoFormatted(strings[236], null, new Object[] { Integer.valueOf(newContacts.size()), Integer.valueOf(registered), Long.valueOf(System.currentTimeMillis() - started) });
}

/**
 * Counts the rows with this contact's key and returns true only when there are at least two. A
 * count of 1 gives false, 2 gives true. A missing cursor or an empty result also gives false.
 */
public boolean hasMultipleEntries(Contact contact) {
  long startedAt = System.currentTimeMillis();
  Cursor cursor = this.store.query(ContactProvider.contactUri, ContactProvider.authorityParts, ContactRepository.strings[246], new String[] {
    contact.contactKey
  }, null);
  if (cursor == null)
  {
    Log.e(strings[247] + contact);
    return false;
  }
  if (cursor.moveToNext())
  {
    long count = cursor.getLong(0);
    if (count > 1l)
    {
      Log.logInfoFormatted(ContactRepository.strings[245], null, new Object[] { Long.valueOf(count), contact.contactKey, Long.valueOf(System.currentTimeMillis() - startedAt) });
      cursor.close();
      return true;
    }
    cursor.close();
    return false;
  }
  cursor.close();
  Log.logWarnFormatted(ContactRepository.strings[248], null, new Object[] { contact.contactKey, Long.valueOf(System.currentTimeMillis() - startedAt) });
  return false;
}



/**
 * Maps every row that has a jid with a non-empty key, keyed by jid key rather than contact key.
 * When two rows share a jid key, the later row in cursor order replaces the earlier one.
 */
public Map<String, Contact> getContactsByKey() {
  boolean f = Contact.flag;

  long started = System.currentTimeMillis();
  Map result = new HashMap();
  Cursor cursor = this.store.query(ContactProvider.contactUri, Contact.constants, null, null, null);
  if (cursor == null)
  {try{
    Log.e(strings[170]);
  } catch (IllegalArgumentException exception) {
        throw exception;
  }
  }
  else{
    while (cursor.moveToNext())
    {
      Contact contact = Contact.fromCursor(cursor);
      try{
        if ((contact.jid != null) && (!TextUtils.isEmpty(contact.jid.key)))
        {
          result.put(contact.jid.key, contact);
        }
      } catch (IllegalArgumentException exception) {
        throw exception;
      }
      if (f)
      {
        break;
      }
    }
    cursor.close();
    Log.logInfoFormatted(strings[171], null, new Object[] { Integer.valueOf(result.size()), Long.valueOf(System.currentTimeMillis() - started) });
  }
  return result;
}

  
  /**
   * Resets seven columns of one row, addressed by rowId appended to the URI: two are set to -1 and
   * five to null. It then clears the matching fields on the object and evicts it from the cache.
   */
  public void clearContact(Contact newContact) {
    long started = System.currentTimeMillis();
    ContentValues cv = new ContentValues(7);
    cv.put(strings[76], Integer.valueOf(-1));
    cv.put(strings[83], (String)null);
    cv.put(strings[77], (String)null);
    cv.put(strings[82], (String)null);
    cv.put(strings[78], (String)null);
    cv.put(strings[79], Integer.valueOf(-1));
    cv.put(strings[75], (String)null);
    try {
      this.store.update(ContentUris.withAppendedId(ContactProvider.contactUri, newContact.rowId), cv, null, null);
    } catch (IllegalArgumentException ex) {
      Log.e(strings[81] + newContact + " " + ex);
    }
    // The object is cleared even when the update threw, so it can disagree with the stored row
    // after a logged failure.
    newContact.jid = null;
    newContact.nickname = null;
    newContact.phoneType = -1;
    newContact.customLabel = null;
    newContact.contactName = null;
    newContact.sortName = null;
    newContact.statusMessage = null;
    ContactManager.evictContact(newContact);
    Log.logInfoFormatted(strings[80], null, new Object[] { newContact, Long.valueOf(System.currentTimeMillis() - started) });
  }

  /**
   * Writes the nickname, label, unread count, legacy name and registered flag to the rows with
   * this contact's key.
   */
  public void updateDetails(Contact contact) {
    long startedAt = System.currentTimeMillis();
    ContentValues cv = new ContentValues(5);
    cv.put(strings[133], contact.nickname);
    cv.put(strings[137], contact.customLabel);
    cv.put(strings[136], Integer.valueOf(contact.unreadCount));
    cv.put(strings[138], contact.legacyName);
    cv.put(strings[135], Boolean.valueOf(contact.registered));
    updateRows(cv, contact.contactKey);
    Log.logInfoFormatted(strings[134], null, new Object[] { contact.contactKey, cv, Long.valueOf(System.currentTimeMillis() - startedAt) });
  }

  /**
   * True when the first column of the unfiltered query is greater than 0. A missing cursor or an
   * empty result gives false.
   */
  public boolean hasAnyContact() {
        long startedAt = System.currentTimeMillis();
        Cursor cursor = this.store.query(ContactProvider.contactUri, ContactProvider.authorityParts,
                null, null, null);
        if (cursor == null) {
            try {
                Log.e(strings[116]);
            } catch (IllegalArgumentException exception) {
                throw exception;
            }
            return false;
        }

        boolean exists = cursor.moveToNext() && (cursor.getLong(0) > 0l);
        cursor.close();
        Log.logInfoFormatted(strings[115], null,
                new Object[]{exists, Long.valueOf(System.currentTimeMillis() - startedAt)});
        return exists;

    }

    /**
     * Deletes everything under dataUri with no selection. clearAll deletes under contactUri
     * instead. Errors are only logged.
     */
    public void deleteAllContacts() {
        try {
            this.store.delete(ContactProvider.dataUri, null, null);
        } catch (IllegalArgumentException exception) {
            Log.e(strings[110] + exception);
        }
    }

    /**
     * Writes the jid, nickname and details to the rows with this contact's key, then evicts the
     * cache entry and signals the UI handler. It returns true only when at least one row changed.
     * A null nickname returns false without touching the store.
     */
    public boolean updateContact(Contact contact) {
      boolean 
        valid = false;
      if (contact.nickname != null) {
        long startedAt = System.currentTimeMillis();
        ContentValues cv = new ContentValues(7);
        // The jid is dereferenced here, so a contact with a nickname but no jid throws
        // NullPointerException.
        cv.put(ContactRepository.strings[11], Boolean.valueOf(true));
        cv.put(ContactRepository.strings[16], contact.jid.key);
        cv.put(ContactRepository.strings[12], Long.valueOf(contact.jid.version));
        cv.put(ContactRepository.strings[13], contact.nickname);
        cv.put(ContactRepository.strings[9], Integer.valueOf(contact.phoneType));
        cv.put(ContactRepository.strings[8], contact.customLabel);
        cv.put(ContactRepository.strings[14], contact.statusMessage);
        int count;
        try{
          count = this.store.update(ContactProvider.contactUri, cv, ContactRepository.strings[17], new String[] {
            contact.contactKey
          });
        }catch( IllegalArgumentException exception) {
          Log.e(ContactRepository.strings[18] + contact + " " + exception);
          // An IllegalArgumentException returns before the cache eviction and the UI message.
          return false;
        }
        ContactManager.evictContact(contact);
        // Message code 1 is sent even when no row matched.
        App.uiHandler2.sendEmptyMessage(1);
        Log.logInfoFormatted(ContactRepository.strings[15], null, new Object[] { contact });
      
        if (count <= 0)
          valid = false;
        else
          valid = true;
        Log.logInfoFormatted(ContactRepository.strings[10], null, new Object[] { Boolean.valueOf(valid), contact, Long.valueOf(System.currentTimeMillis() - startedAt) });
      }
  
  
  return valid;
}

/**
 * Deletes every row under contactUri and logs the elapsed time, including after a logged failure.
 */
public void clearAll() {
  long started = System.currentTimeMillis();
  try{
    this.store.delete(ContactProvider.contactUri, null, null);
  }catch(IllegalArgumentException exception) {
    Log.logErrorWithCause(strings[98], exception);
  }
  Log.logInfoFormatted(strings[99], null, new Object[] {Long.valueOf(System.currentTimeMillis() - started) });
  }

/**
 * Inserts a minimal contact row with four values and stores the new id into contact.rowId. It
 * stops early when the key or the user's own id is missing.
 */
public void saveOwnContact(Contact contact){
    long startedAt = System.currentTimeMillis();
    try
    {
      if (contact.contactKey == null)
      {
        Log.w(strings[66]);
        return;
      }
    } catch (IllegalArgumentException exception) {
          throw exception;
    }
    String userJid = App.getJabberId();
    if (userJid == null)
    {
      try{
        Log.w(strings[60]);
      } catch (IllegalArgumentException exception) {
        throw exception;
      }
      return;
    }
    // the user's own key is not stored
    if (!contact.isBroadcast() && contact.contactKey.startsWith(userJid))
    {
      Log.i(strings[61]);
      return;
    }
    ContentValues cv = new ContentValues(3);
    cv.put(strings[64], contact.contactKey);
    cv.put(strings[63], Boolean.valueOf(true));
    cv.put(strings[65], contact.status);
    cv.put(strings[62], Long.valueOf(contact.timestamp));
    try {
      // If the store throws IllegalArgumentException, rowId keeps its previous value. The capacity
      // of 3 above is only a hint for the four values.
      contact.rowId = ContentUris.parseId(this.store.insert(ContactProvider.contactUri, cv));
    } catch (IllegalArgumentException exception) {
      Log.e(strings[67] + contact + " " + exception);
    }
    Log.logInfoFormatted(strings[59], null, new Object[] { contact, Long.valueOf(System.currentTimeMillis() - startedAt) });
  }

/**
 * Attaches every recognised field row of this contact to it. Unknown type names are skipped.
 * Reflection failures propagate, but the finally block still closes the cursor.
 */
public void loadFields(Contact contact) {
  boolean f = Contact.flag;

  long started = System.currentTimeMillis();
  Cursor cursor = this.store.query(ContactProvider.rawContactUri, new String[] {
    strings[22], strings[20], strings[23]
  }, strings[25], new String[] { contact.contactKey }, null);
  if (cursor == null)
  {try{
    Log.e(strings[24] + contact);
  } catch (IllegalArgumentException exception) {
        throw exception;
  }
  }
  else{
    try{
      while (cursor.moveToNext())
      {
        // Columns 0, 1 and 2 come from strings[22], strings[20] and strings[23]. They are passed
        // as key, type name and value, the order createField expects.
        TextSource newValue = createField(cursor.getString(0), cursor.getString(1), cursor.getString(2));
        if (newValue != null)
        contact.putExtension(newValue);
        if (f)
        {
          break;
        }
      }
    }
    finally{
    cursor.close();
    }
    Log.i(strings[21] + contact.contactKey + strings[19] + (System.currentTimeMillis() - started));
  }
}

/**
 * Lists column strings[161] as longs for rows matching the key, nickname and jid version, sorted
 * by strings[162]. A contact missing any of those values gets a new empty list without a query.
 */
public ArrayList<Long> getSessionIds(Contact contact) {
  boolean f = Contact.flag;

  try
  {
    if ((contact != null) && (contact.jid != null) && (contact.contactKey != null) && (contact.nickname != null))
    {
      Long sid;
      long started = System.currentTimeMillis();
      String where = strings[158];
      ArrayList result = new ArrayList();
      Cursor cursor = this.store.query(ContactProvider.contactUri, new String[] {
        strings[161]
      }, where, new String[] {
        contact.contactKey,
        contact.nickname,
        String.valueOf(contact.jid.version)
      }, strings[162]);
      if (cursor == null)
      {try{
        // A missing cursor returns the empty list built above.
        Log.e(strings[160] + contact);
        return result;
      } catch (IllegalArgumentException exception) {
            throw exception;
      }
      }
      else{
        while (cursor.moveToNext())
        {
          sid = Long.valueOf(cursor.getLong(0));
          result.add(sid);
          if (f) break;
        }
        cursor.close();
        Log.logInfoFormatted(strings[159], null, new Object[] { Integer.valueOf(result.size()), contact, Long.valueOf(System.currentTimeMillis() - started) });
      }
      return result;
    }
  } catch (IllegalArgumentException exception) {
      throw exception;
  }
  return new ArrayList();
}
}
