package com.google;

import com.quanotor.DialogToastActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import jo.yousef.whatsapp.yo;

public class t {
    private static final String[] z;

    static {
        // Each entry is XOR-decoded with a rotating five-value key, then passed through yo.ApplyYou.
        String[] table = new String[252];
        String encoded = "@\u0011";
        int step = -1;
        int index = 0;
        while (true) {
            char[] chars = encoded.toCharArray();
            int length = chars.length;
            for (int pos = 0; length > pos; pos++) {
                char c = chars[pos];
                int key;
                switch (pos % 5) {
                    case 0:
                        key = 7;
                        break;
                    case 1:
                        key = 83;
                        break;
                    case 2:
                        key = 10;
                        break;
                    case 3:
                        key = 110;
                        break;
                    default:
                        key = 94;
                        break;
                }
                chars[pos] = (char) (key ^ c);
            }
            String decoded = yo.ApplyYou(new String(chars).intern());
            switch (step) {
                case 0:
                    table[index] = decoded;
                    index = 2;
                    encoded = "]\u001e";
                    step = 1;
                    continue;
                case 1:
                    table[index] = decoded;
                    index = 3;
                    encoded = "C\u001e";
                    step = 2;
                    continue;
                case 2:
                    table[index] = decoded;
                    index = 4;
                    encoded = "K\u0018";
                    step = 3;
                    continue;
                case 3:
                    table[index] = decoded;
                    index = 5;
                    encoded = "T\u001c";
                    step = 4;
                    continue;
                case 4:
                    table[index] = decoded;
                    index = 6;
                    encoded = "L\u001a";
                    step = 5;
                    continue;
                case 5:
                    table[index] = decoded;
                    index = 7;
                    encoded = "E\u001b";
                    step = 6;
                    continue;
                case 6:
                    table[index] = decoded;
                    index = 8;
                    encoded = "J\u001e";
                    step = 7;
                    continue;
                case 7:
                    table[index] = decoded;
                    index = 9;
                    encoded = "S\u0005";
                    step = 8;
                    continue;
                case 8:
                    table[index] = decoded;
                    index = 10;
                    encoded = "F\u0006";
                    step = 9;
                    continue;
                case 9:
                    table[index] = decoded;
                    index = 11;
                    encoded = "A\u001c";
                    step = 10;
                    continue;
                case 10:
                    table[index] = decoded;
                    index = 12;
                    encoded = "I\t";
                    step = 11;
                    continue;
                case 11:
                    table[index] = decoded;
                    index = 13;
                    encoded = "A\u001e";
                    step = 12;
                    continue;
                case 12:
                    table[index] = decoded;
                    index = 14;
                    encoded = "Q\u0010";
                    step = 13;
                    continue;
                case 13:
                    table[index] = decoded;
                    index = 15;
                    encoded = "L\u0014";
                    step = 14;
                    continue;
                case 14:
                    table[index] = decoded;
                    index = 16;
                    encoded = "O\u0006";
                    step = 15;
                    continue;
                case 15:
                    table[index] = decoded;
                    index = 17;
                    encoded = "N\u001c";
                    step = 16;
                    continue;
                case 16:
                    table[index] = decoded;
                    index = 18;
                    encoded = "J\u0007";
                    step = 17;
                    continue;
                case 17:
                    table[index] = decoded;
                    index = 19;
                    encoded = "I\u0003";
                    step = 18;
                    continue;
                case 18:
                    table[index] = decoded;
                    index = 20;
                    encoded = "E\u0016";
                    step = 19;
                    continue;
                case 19:
                    table[index] = decoded;
                    index = 21;
                    encoded = "F\u001c";
                    step = 20;
                    continue;
                case 20:
                    table[index] = decoded;
                    index = 22;
                    encoded = "N\u001d";
                    step = 21;
                    continue;
                case 21:
                    table[index] = decoded;
                    index = 23;
                    encoded = "S\t";
                    step = 22;
                    continue;
                case 22:
                    table[index] = decoded;
                    index = 24;
                    encoded = "F\u0004";
                    step = 23;
                    continue;
                case 23:
                    table[index] = decoded;
                    index = 25;
                    encoded = "D\u0018";
                    step = 24;
                    continue;
                case 24:
                    table[index] = decoded;
                    index = 26;
                    encoded = "D\u000b";
                    step = 25;
                    continue;
                case 25:
                    table[index] = decoded;
                    index = 27;
                    encoded = "T\u001a";
                    step = 26;
                    continue;
                case 26:
                    table[index] = decoded;
                    index = 28;
                    encoded = "W\u0015";
                    step = 27;
                    continue;
                case 27:
                    table[index] = decoded;
                    index = 29;
                    encoded = "R\t";
                    step = 28;
                    continue;
                case 28:
                    table[index] = decoded;
                    index = 30;
                    encoded = "F\u0010";
                    step = 29;
                    continue;
                case 29:
                    table[index] = decoded;
                    index = 31;
                    encoded = "E\n";
                    step = 30;
                    continue;
                case 30:
                    table[index] = decoded;
                    index = 32;
                    encoded = "M\u0003";
                    step = 31;
                    continue;
                case 31:
                    table[index] = decoded;
                    index = 33;
                    encoded = "Q\u0012";
                    step = 32;
                    continue;
                case 32:
                    table[index] = decoded;
                    index = 34;
                    encoded = "@\u0006";
                    step = 33;
                    continue;
                case 33:
                    table[index] = decoded;
                    index = 35;
                    encoded = "@\u001b";
                    step = 34;
                    continue;
                case 34:
                    table[index] = decoded;
                    index = 36;
                    encoded = "W\0";
                    step = 35;
                    continue;
                case 35:
                    table[index] = decoded;
                    index = 37;
                    encoded = "S\u0018";
                    step = 36;
                    continue;
                case 36:
                    table[index] = decoded;
                    index = 38;
                    encoded = "C\u001c";
                    step = 37;
                    continue;
                case 37:
                    table[index] = decoded;
                    index = 39;
                    encoded = "U\0";
                    step = 38;
                    continue;
                case 38:
                    table[index] = decoded;
                    index = 40;
                    encoded = "@\u0007";
                    step = 39;
                    continue;
                case 39:
                    table[index] = decoded;
                    index = 41;
                    encoded = "S\u0004";
                    step = 40;
                    continue;
                case 40:
                    table[index] = decoded;
                    index = 42;
                    encoded = "S\u0019";
                    step = 41;
                    continue;
                case 41:
                    table[index] = decoded;
                    index = 43;
                    encoded = "P\u0015";
                    step = 42;
                    continue;
                case 42:
                    table[index] = decoded;
                    index = 44;
                    encoded = "W\u001b";
                    step = 43;
                    continue;
                case 43:
                    table[index] = decoded;
                    index = 45;
                    encoded = "A\u0019";
                    step = 44;
                    continue;
                case 44:
                    table[index] = decoded;
                    index = 46;
                    encoded = "7c;";
                    step = 45;
                    continue;
                case 45:
                    table[index] = decoded;
                    index = 47;
                    encoded = "T\u0018";
                    step = 46;
                    continue;
                case 46:
                    table[index] = decoded;
                    index = 48;
                    encoded = "T\u0019";
                    step = 47;
                    continue;
                case 47:
                    table[index] = decoded;
                    index = 49;
                    encoded = "K\u0011";
                    step = 48;
                    continue;
                case 48:
                    table[index] = decoded;
                    index = 50;
                    encoded = "W\u0018";
                    step = 49;
                    continue;
                case 49:
                    table[index] = decoded;
                    index = 51;
                    encoded = "D\u001c";
                    step = 50;
                    continue;
                case 50:
                    table[index] = decoded;
                    index = 52;
                    encoded = "L\u0001";
                    step = 51;
                    continue;
                case 51:
                    table[index] = decoded;
                    index = 53;
                    encoded = "D\u001a";
                    step = 52;
                    continue;
                case 52:
                    table[index] = decoded;
                    index = 54;
                    encoded = "E\u001e";
                    step = 53;
                    continue;
                case 53:
                    table[index] = decoded;
                    index = 55;
                    encoded = "@\u0016";
                    step = 54;
                    continue;
                case 54:
                    table[index] = decoded;
                    index = 56;
                    encoded = "W\u001f";
                    step = 55;
                    continue;
                case 55:
                    table[index] = decoded;
                    index = 57;
                    encoded = "E\u0017";
                    step = 56;
                    continue;
                case 56:
                    table[index] = decoded;
                    index = 58;
                    encoded = "I\u0016";
                    step = 57;
                    continue;
                case 57:
                    table[index] = decoded;
                    index = 59;
                    encoded = "7c;";
                    step = 58;
                    continue;
                case 58:
                    table[index] = decoded;
                    index = 60;
                    encoded = "L\u0003";
                    step = 59;
                    continue;
                case 59:
                    table[index] = decoded;
                    index = 61;
                    encoded = "Q\u001d";
                    step = 60;
                    continue;
                case 60:
                    table[index] = decoded;
                    index = 62;
                    encoded = "D\u0010";
                    step = 61;
                    continue;
                case 61:
                    table[index] = decoded;
                    index = 63;
                    encoded = "N\u0017";
                    step = 62;
                    continue;
                case 62:
                    table[index] = decoded;
                    index = 64;
                    encoded = "C\u0016";
                    step = 63;
                    continue;
                case 63:
                    table[index] = decoded;
                    index = 65;
                    encoded = "J\u0012";
                    step = 64;
                    continue;
                case 64:
                    table[index] = decoded;
                    index = 66;
                    encoded = "T\u001d";
                    step = 65;
                    continue;
                case 65:
                    table[index] = decoded;
                    index = 67;
                    encoded = "J\u0001";
                    step = 66;
                    continue;
                case 66:
                    table[index] = decoded;
                    index = 68;
                    encoded = "C\u0019";
                    step = 67;
                    continue;
                case 67:
                    table[index] = decoded;
                    index = 69;
                    encoded = "S\u001e";
                    step = 68;
                    continue;
                case 68:
                    table[index] = decoded;
                    index = 70;
                    encoded = "K\u0012";
                    step = 69;
                    continue;
                case 69:
                    table[index] = decoded;
                    index = 71;
                    encoded = "E\0";
                    step = 70;
                    continue;
                case 70:
                    table[index] = decoded;
                    index = 72;
                    encoded = "L\u001d";
                    step = 71;
                    continue;
                case 71:
                    table[index] = decoded;
                    index = 73;
                    encoded = "J\u0003";
                    step = 72;
                    continue;
                case 72:
                    table[index] = decoded;
                    index = 74;
                    encoded = "D\u0017";
                    step = 73;
                    continue;
                case 73:
                    table[index] = decoded;
                    index = 75;
                    encoded = "F\0";
                    step = 74;
                    continue;
                case 74:
                    table[index] = decoded;
                    index = 76;
                    encoded = "T\0";
                    step = 75;
                    continue;
                case 75:
                    table[index] = decoded;
                    index = 77;
                    encoded = "E\u001d";
                    step = 76;
                    continue;
                case 76:
                    table[index] = decoded;
                    index = 78;
                    encoded = "H\u001e";
                    step = 77;
                    continue;
                case 77:
                    table[index] = decoded;
                    index = 79;
                    encoded = "@\u001f";
                    step = 78;
                    continue;
                case 78:
                    table[index] = decoded;
                    index = 80;
                    encoded = "L\u001b";
                    step = 79;
                    continue;
                case 79:
                    table[index] = decoded;
                    index = 81;
                    encoded = "T\n";
                    step = 80;
                    continue;
                case 80:
                    table[index] = decoded;
                    index = 82;
                    encoded = "L\t";
                    step = 81;
                    continue;
                case 81:
                    table[index] = decoded;
                    index = 83;
                    encoded = "I\u0015";
                    step = 82;
                    continue;
                case 82:
                    table[index] = decoded;
                    index = 84;
                    encoded = "O\u0018";
                    step = 83;
                    continue;
                case 83:
                    table[index] = decoded;
                    index = 85;
                    encoded = "@\u001a";
                    step = 84;
                    continue;
                case 84:
                    table[index] = decoded;
                    index = 86;
                    encoded = "W\n";
                    step = 85;
                    continue;
                case 85:
                    table[index] = decoded;
                    index = 87;
                    encoded = "L\u0016";
                    step = 86;
                    continue;
                case 86:
                    table[index] = decoded;
                    index = 88;
                    encoded = "N\u001f";
                    step = 87;
                    continue;
                case 87:
                    table[index] = decoded;
                    index = 89;
                    encoded = "V\u0012";
                    step = 88;
                    continue;
                case 88:
                    table[index] = decoded;
                    index = 90;
                    encoded = "E\u0007";
                    step = 89;
                    continue;
                case 89:
                    table[index] = decoded;
                    index = 91;
                    encoded = "U\u001c";
                    step = 90;
                    continue;
                case 90:
                    table[index] = decoded;
                    index = 92;
                    encoded = "T\u001b";
                    step = 91;
                    continue;
                case 91:
                    table[index] = decoded;
                    index = 93;
                    encoded = "U\u0006";
                    step = 92;
                    continue;
                case 92:
                    table[index] = decoded;
                    index = 94;
                    encoded = "@\u0017";
                    step = 93;
                    continue;
                case 93:
                    table[index] = decoded;
                    index = 95;
                    encoded = "T\u0014";
                    step = 94;
                    continue;
                case 94:
                    table[index] = decoded;
                    index = 96;
                    encoded = "A\u0018";
                    step = 95;
                    continue;
                case 95:
                    table[index] = decoded;
                    index = 97;
                    encoded = "L\n";
                    step = 96;
                    continue;
                case 96:
                    table[index] = decoded;
                    index = 98;
                    encoded = "F\u0007";
                    step = 97;
                    continue;
                case 97:
                    table[index] = decoded;
                    index = 99;
                    encoded = "K\u001a";
                    step = 98;
                    continue;
                case 98:
                    table[index] = decoded;
                    index = 100;
                    encoded = "J\u000b";
                    step = 99;
                    continue;
                case 99:
                    table[index] = decoded;
                    index = 101;
                    encoded = "I\u0001";
                    step = 100;
                    continue;
                case 100:
                    table[index] = decoded;
                    index = 102;
                    encoded = "S\u001c";
                    step = 101;
                    continue;
                case 101:
                    table[index] = decoded;
                    index = 103;
                    encoded = "T\u000b";
                    step = 102;
                    continue;
                case 102:
                    table[index] = decoded;
                    index = 104;
                    encoded = "J\u0015";
                    step = 103;
                    continue;
                case 103:
                    table[index] = decoded;
                    index = 105;
                    encoded = "L\u0004";
                    step = 104;
                    continue;
                case 104:
                    table[index] = decoded;
                    index = 106;
                    encoded = "@\u0014";
                    step = 105;
                    continue;
                case 105:
                    table[index] = decoded;
                    index = 107;
                    encoded = "Q\u0006";
                    step = 106;
                    continue;
                case 106:
                    table[index] = decoded;
                    index = 108;
                    encoded = "D\u0005";
                    step = 107;
                    continue;
                case 107:
                    table[index] = decoded;
                    index = 109;
                    encoded = "R\u0012";
                    step = 108;
                    continue;
                case 108:
                    table[index] = decoded;
                    index = 110;
                    encoded = "@\u0001";
                    step = 109;
                    continue;
                case 109:
                    table[index] = decoded;
                    index = 111;
                    encoded = "D\u0004";
                    step = 110;
                    continue;
                case 110:
                    table[index] = decoded;
                    index = 112;
                    encoded = "J\u0014";
                    step = 111;
                    continue;
                case 111:
                    table[index] = decoded;
                    index = 113;
                    encoded = "Q\u0014";
                    step = 112;
                    continue;
                case 112:
                    table[index] = decoded;
                    index = 114;
                    encoded = "J\u001d";
                    step = 113;
                    continue;
                case 113:
                    table[index] = decoded;
                    index = 115;
                    encoded = "I\u001c";
                    step = 114;
                    continue;
                case 114:
                    table[index] = decoded;
                    index = 116;
                    encoded = "^\u0016";
                    step = 115;
                    continue;
                case 115:
                    table[index] = decoded;
                    index = 117;
                    encoded = "S\u001b";
                    step = 116;
                    continue;
                case 116:
                    table[index] = decoded;
                    index = 118;
                    encoded = "O\u001d";
                    step = 117;
                    continue;
                case 117:
                    table[index] = decoded;
                    index = 119;
                    encoded = "E\u0002";
                    step = 118;
                    continue;
                case 118:
                    table[index] = decoded;
                    index = 120;
                    encoded = "S\u0001";
                    step = 119;
                    continue;
                case 119:
                    table[index] = decoded;
                    index = 121;
                    encoded = "J\u0002";
                    step = 120;
                    continue;
                case 120:
                    table[index] = decoded;
                    index = 122;
                    encoded = "Q\u001a";
                    step = 121;
                    continue;
                case 121:
                    table[index] = decoded;
                    index = 123;
                    encoded = "U\u0004";
                    step = 122;
                    continue;
                case 122:
                    table[index] = decoded;
                    index = 124;
                    encoded = "I\u0012";
                    step = 123;
                    continue;
                case 123:
                    table[index] = decoded;
                    index = 125;
                    encoded = "I\u0010";
                    step = 124;
                    continue;
                case 124:
                    table[index] = decoded;
                    index = 126;
                    encoded = "N\u0007";
                    step = 125;
                    continue;
                case 125:
                    table[index] = decoded;
                    index = 127;
                    encoded = "F\u001f";
                    step = 126;
                    continue;
                case 126:
                    table[index] = decoded;
                    index = 128;
                    encoded = "J\0";
                    step = 127;
                    continue;
                case 127:
                    table[index] = decoded;
                    index = 129;
                    encoded = "F\u0016";
                    step = 128;
                    continue;
                case 128:
                    table[index] = decoded;
                    index = 130;
                    encoded = "D\u0012";
                    step = 129;
                    continue;
                case 129:
                    table[index] = decoded;
                    index = 131;
                    encoded = "T\u001f";
                    step = 130;
                    continue;
                case 130:
                    table[index] = decoded;
                    index = 132;
                    encoded = "D\u001d";
                    step = 131;
                    continue;
                case 131:
                    table[index] = decoded;
                    index = 133;
                    encoded = "D\n";
                    step = 132;
                    continue;
                case 132:
                    table[index] = decoded;
                    index = 134;
                    encoded = "D\u001f";
                    step = 133;
                    continue;
                case 133:
                    table[index] = decoded;
                    index = 135;
                    encoded = "C\u0018";
                    step = 134;
                    continue;
                case 134:
                    table[index] = decoded;
                    index = 136;
                    encoded = "^\u0007";
                    step = 135;
                    continue;
                case 135:
                    table[index] = decoded;
                    index = 137;
                    encoded = "F\u0017";
                    step = 136;
                    continue;
                case 136:
                    table[index] = decoded;
                    index = 138;
                    encoded = "W\u0004";
                    step = 137;
                    continue;
                case 137:
                    table[index] = decoded;
                    index = 139;
                    encoded = "J\u0017";
                    step = 138;
                    continue;
                case 138:
                    table[index] = decoded;
                    index = 140;
                    encoded = "E\u0015";
                    step = 139;
                    continue;
                case 139:
                    table[index] = decoded;
                    index = 141;
                    encoded = "I\u0014";
                    step = 140;
                    continue;
                case 140:
                    table[index] = decoded;
                    index = 142;
                    encoded = "F\u001a";
                    step = 141;
                    continue;
                case 141:
                    table[index] = decoded;
                    index = 143;
                    encoded = "E\u0011";
                    step = 142;
                    continue;
                case 142:
                    table[index] = decoded;
                    index = 144;
                    encoded = "M\u0016";
                    step = 143;
                    continue;
                case 143:
                    table[index] = decoded;
                    index = 145;
                    encoded = "T\t";
                    step = 144;
                    continue;
                case 144:
                    table[index] = decoded;
                    index = 146;
                    encoded = "W\u0014";
                    step = 145;
                    continue;
                case 145:
                    table[index] = decoded;
                    index = 147;
                    encoded = "S\u0017";
                    step = 146;
                    continue;
                case 146:
                    table[index] = decoded;
                    index = 148;
                    encoded = "@\u0002";
                    step = 147;
                    continue;
                case 147:
                    table[index] = decoded;
                    index = 149;
                    encoded = "N\u0001";
                    step = 148;
                    continue;
                case 148:
                    table[index] = decoded;
                    index = 150;
                    encoded = "M\u001e";
                    step = 149;
                    continue;
                case 149:
                    table[index] = decoded;
                    index = 151;
                    encoded = "D\t";
                    step = 150;
                    continue;
                case 150:
                    table[index] = decoded;
                    index = 152;
                    encoded = "J\u0010";
                    step = 151;
                    continue;
                case 151:
                    table[index] = decoded;
                    index = 153;
                    encoded = "D\u0014";
                    step = 152;
                    continue;
                case 152:
                    table[index] = decoded;
                    index = 154;
                    encoded = "R\n";
                    step = 153;
                    continue;
                case 153:
                    table[index] = decoded;
                    index = 155;
                    encoded = "L\u001e";
                    step = 154;
                    continue;
                case 154:
                    table[index] = decoded;
                    index = 156;
                    encoded = "K\n";
                    step = 155;
                    continue;
                case 155:
                    table[index] = decoded;
                    index = 157;
                    encoded = "]\u0004";
                    step = 156;
                    continue;
                case 156:
                    table[index] = decoded;
                    index = 158;
                    encoded = "S\u0010";
                    step = 157;
                    continue;
                case 157:
                    table[index] = decoded;
                    index = 159;
                    encoded = "@\u0015";
                    step = 158;
                    continue;
                case 158:
                    table[index] = decoded;
                    index = 160;
                    encoded = "D\u0001";
                    step = 159;
                    continue;
                case 159:
                    table[index] = decoded;
                    index = 161;
                    encoded = "K\u0006";
                    step = 160;
                    continue;
                case 160:
                    table[index] = decoded;
                    index = 162;
                    encoded = "O\u0007";
                    step = 161;
                    continue;
                case 161:
                    table[index] = decoded;
                    index = 163;
                    encoded = "R\u0014";
                    step = 162;
                    continue;
                case 162:
                    table[index] = decoded;
                    index = 164;
                    encoded = "7c;";
                    step = 163;
                    continue;
                case 163:
                    table[index] = decoded;
                    index = 165;
                    encoded = "B\u0014";
                    step = 164;
                    continue;
                case 164:
                    table[index] = decoded;
                    index = 166;
                    encoded = "C\t";
                    step = 165;
                    continue;
                case 165:
                    table[index] = decoded;
                    index = 167;
                    encoded = "N\0";
                    step = 166;
                    continue;
                case 166:
                    table[index] = decoded;
                    index = 168;
                    encoded = "O\u0001";
                    step = 167;
                    continue;
                case 167:
                    table[index] = decoded;
                    index = 169;
                    encoded = "E\u0004";
                    step = 168;
                    continue;
                case 168:
                    table[index] = decoded;
                    index = 170;
                    encoded = "I\u001a";
                    step = 169;
                    continue;
                case 169:
                    table[index] = decoded;
                    index = 171;
                    encoded = "B\0";
                    step = 170;
                    continue;
                case 170:
                    table[index] = decoded;
                    index = 172;
                    encoded = "T\u0001";
                    step = 171;
                    continue;
                case 171:
                    table[index] = decoded;
                    index = 173;
                    encoded = "B\u0016";
                    step = 172;
                    continue;
                case 172:
                    table[index] = decoded;
                    index = 174;
                    encoded = "J\u0005";
                    step = 173;
                    continue;
                case 173:
                    table[index] = decoded;
                    index = 175;
                    encoded = "E\u0019";
                    step = 174;
                    continue;
                case 174:
                    table[index] = decoded;
                    index = 176;
                    encoded = "J\u001b";
                    step = 175;
                    continue;
                case 175:
                    table[index] = decoded;
                    index = 177;
                    encoded = "A\u001a";
                    step = 176;
                    continue;
                case 176:
                    table[index] = decoded;
                    index = 178;
                    encoded = "J\u001c";
                    step = 177;
                    continue;
                case 177:
                    table[index] = decoded;
                    index = 179;
                    encoded = "7c;";
                    step = 178;
                    continue;
                case 178:
                    table[index] = decoded;
                    index = 180;
                    encoded = "F\u0001";
                    step = 179;
                    continue;
                case 179:
                    table[index] = decoded;
                    index = 181;
                    encoded = "D\u0015";
                    step = 180;
                    continue;
                case 180:
                    table[index] = decoded;
                    index = 182;
                    encoded = "7c;";
                    step = 181;
                    continue;
                case 181:
                    table[index] = decoded;
                    index = 183;
                    encoded = "R\0";
                    step = 182;
                    continue;
                case 182:
                    table[index] = decoded;
                    index = 184;
                    encoded = "@\n";
                    step = 183;
                    continue;
                case 183:
                    table[index] = decoded;
                    index = 185;
                    encoded = "7c;";
                    step = 184;
                    continue;
                case 184:
                    table[index] = decoded;
                    index = 186;
                    encoded = "N\u0002";
                    step = 185;
                    continue;
                case 185:
                    table[index] = decoded;
                    index = 187;
                    encoded = "Q\u0016";
                    step = 186;
                    continue;
                case 186:
                    table[index] = decoded;
                    index = 188;
                    encoded = "K\u0010";
                    step = 187;
                    continue;
                case 187:
                    table[index] = decoded;
                    index = 189;
                    encoded = "D\u0006";
                    step = 188;
                    continue;
                case 188:
                    table[index] = decoded;
                    index = 190;
                    encoded = "N\u001e";
                    step = 189;
                    continue;
                case 189:
                    table[index] = decoded;
                    index = 191;
                    encoded = "@\u0004";
                    step = 190;
                    continue;
                case 190:
                    table[index] = decoded;
                    index = 192;
                    encoded = "T\u0016";
                    step = 191;
                    continue;
                case 191:
                    table[index] = decoded;
                    index = 193;
                    encoded = "K\u0007";
                    step = 192;
                    continue;
                case 192:
                    table[index] = decoded;
                    index = 194;
                    encoded = "@\u001e";
                    step = 193;
                    continue;
                case 193:
                    table[index] = decoded;
                    index = 195;
                    encoded = "7c;";
                    step = 194;
                    continue;
                case 194:
                    table[index] = decoded;
                    index = 196;
                    encoded = "W\u0016";
                    step = 195;
                    continue;
                case 195:
                    table[index] = decoded;
                    index = 197;
                    encoded = "@\u0003";
                    step = 196;
                    continue;
                case 196:
                    table[index] = decoded;
                    index = 198;
                    encoded = "W\u001e";
                    step = 197;
                    continue;
                case 197:
                    table[index] = decoded;
                    index = 199;
                    encoded = "D\u001b";
                    step = 198;
                    continue;
                case 198:
                    table[index] = decoded;
                    index = 200;
                    encoded = "A\u0001";
                    step = 199;
                    continue;
                case 199:
                    table[index] = decoded;
                    index = 201;
                    encoded = "D\u001e";
                    step = 200;
                    continue;
                case 200:
                    table[index] = decoded;
                    index = 202;
                    encoded = "7c;";
                    step = 201;
                    continue;
                case 201:
                    table[index] = decoded;
                    index = 203;
                    encoded = "F\u0015";
                    step = 202;
                    continue;
                case 202:
                    table[index] = decoded;
                    index = 204;
                    encoded = "W\u0012";
                    step = 203;
                    continue;
                case 203:
                    table[index] = decoded;
                    index = 205;
                    encoded = "E\u001a";
                    step = 204;
                    continue;
                case 204:
                    table[index] = decoded;
                    index = 206;
                    encoded = "N\u0016";
                    step = 205;
                    continue;
                case 205:
                    table[index] = decoded;
                    index = 207;
                    encoded = "T\u0017";
                    step = 206;
                    continue;
                case 206:
                    table[index] = decoded;
                    index = 208;
                    encoded = "K\0";
                    step = 207;
                    continue;
                case 207:
                    table[index] = decoded;
                    index = 209;
                    encoded = "K\u0001";
                    step = 208;
                    continue;
                case 208:
                    table[index] = decoded;
                    index = 210;
                    encoded = "P\0";
                    step = 209;
                    continue;
                case 209:
                    table[index] = decoded;
                    index = 211;
                    encoded = "E\u0012";
                    step = 210;
                    continue;
                case 210:
                    table[index] = decoded;
                    index = 212;
                    encoded = "E\u001f";
                    step = 211;
                    continue;
                case 211:
                    table[index] = decoded;
                    index = 213;
                    encoded = "S\u0014";
                    step = 212;
                    continue;
                case 212:
                    table[index] = decoded;
                    index = 214;
                    encoded = "T\u0005";
                    step = 213;
                    continue;
                case 213:
                    table[index] = decoded;
                    index = 215;
                    encoded = "T\u001e";
                    step = 214;
                    continue;
                case 214:
                    table[index] = decoded;
                    index = 216;
                    encoded = "J\u001f";
                    step = 215;
                    continue;
                case 215:
                    table[index] = decoded;
                    index = 217;
                    encoded = "@\u0012";
                    step = 216;
                    continue;
                case 216:
                    table[index] = decoded;
                    index = 218;
                    encoded = "F\u0014";
                    step = 217;
                    continue;
                case 217:
                    table[index] = decoded;
                    index = 219;
                    encoded = "T\u0010";
                    step = 218;
                    continue;
                case 218:
                    table[index] = decoded;
                    index = 220;
                    encoded = "J\u0018";
                    step = 219;
                    continue;
                case 219:
                    table[index] = decoded;
                    index = 221;
                    encoded = "J\n";
                    step = 220;
                    continue;
                case 220:
                    table[index] = decoded;
                    index = 222;
                    encoded = "U\u0016";
                    step = 221;
                    continue;
                case 221:
                    table[index] = decoded;
                    index = 223;
                    encoded = "E\u0001";
                    step = 222;
                    continue;
                case 222:
                    table[index] = decoded;
                    index = 224;
                    encoded = "J\u0006";
                    step = 223;
                    continue;
                case 223:
                    table[index] = decoded;
                    index = 225;
                    encoded = "W\u0001";
                    step = 224;
                    continue;
                case 224:
                    table[index] = decoded;
                    index = 226;
                    encoded = "K\u0005";
                    step = 225;
                    continue;
                case 225:
                    table[index] = decoded;
                    index = 227;
                    encoded = "B\u0010";
                    step = 226;
                    continue;
                case 226:
                    table[index] = decoded;
                    index = 228;
                    encoded = "B\u0007";
                    step = 227;
                    continue;
                case 227:
                    table[index] = decoded;
                    index = 229;
                    encoded = "@\u001d";
                    step = 228;
                    continue;
                case 228:
                    table[index] = decoded;
                    index = 230;
                    encoded = "S\u0007";
                    step = 229;
                    continue;
                case 229:
                    table[index] = decoded;
                    index = 231;
                    encoded = "S\u001d";
                    step = 230;
                    continue;
                case 230:
                    table[index] = decoded;
                    index = 232;
                    encoded = "B\u0001";
                    step = 231;
                    continue;
                case 231:
                    table[index] = decoded;
                    index = 233;
                    encoded = "T\u0011";
                    step = 232;
                    continue;
                case 232:
                    table[index] = decoded;
                    index = 234;
                    encoded = "F\u000b";
                    step = 233;
                    continue;
                case 233:
                    table[index] = decoded;
                    index = 235;
                    encoded = "F\u001e";
                    step = 234;
                    continue;
                case 234:
                    table[index] = decoded;
                    index = 236;
                    encoded = "T\u0012";
                    step = 235;
                    continue;
                case 235:
                    table[index] = decoded;
                    index = 237;
                    encoded = "E\u0014";
                    step = 236;
                    continue;
                case 236:
                    table[index] = decoded;
                    index = 238;
                    encoded = "I\u0006";
                    step = 237;
                    continue;
                case 237:
                    table[index] = decoded;
                    index = 239;
                    encoded = "F\t";
                    step = 238;
                    continue;
                case 238:
                    table[index] = decoded;
                    index = 240;
                    encoded = "T\u0007";
                    step = 239;
                    continue;
                case 239:
                    table[index] = decoded;
                    index = 241;
                    encoded = "E\u001c";
                    step = 240;
                    continue;
                case 240:
                    table[index] = decoded;
                    index = 242;
                    encoded = "7c;";
                    step = 241;
                    continue;
                case 241:
                    table[index] = decoded;
                    index = 243;
                    encoded = "B\u001b";
                    step = 242;
                    continue;
                case 242:
                    table[index] = decoded;
                    index = 244;
                    encoded = "J\u0004";
                    step = 243;
                    continue;
                case 243:
                    table[index] = decoded;
                    index = 245;
                    encoded = "M\u001c";
                    step = 244;
                    continue;
                case 244:
                    table[index] = decoded;
                    index = 246;
                    encoded = "E\t";
                    step = 245;
                    continue;
                case 245:
                    table[index] = decoded;
                    index = 247;
                    encoded = "J\t";
                    step = 246;
                    continue;
                case 246:
                    table[index] = decoded;
                    index = 248;
                    encoded = "]\u0012";
                    step = 247;
                    continue;
                case 247:
                    table[index] = decoded;
                    index = 249;
                    encoded = "W\u0007";
                    step = 248;
                    continue;
                case 248:
                    table[index] = decoded;
                    index = 250;
                    encoded = "J\u0016";
                    step = 249;
                    continue;
                case 249:
                    table[index] = decoded;
                    index = 251;
                    encoded = "S\u001f";
                    step = 250;
                    continue;
                case 250:
                    table[index] = decoded;
                    z = table;
                    break;
                default:
                    table[index] = decoded;
                    index = 1;
                    encoded = "I\u001f";
                    step = 0;
                    continue;
            }
            break;
        }
    }

    static Map a() {
        boolean unset = false;
        int check = hw.I;
        Map hashMap = new HashMap<>(286);
        ArrayList arrayList = new ArrayList<>(25);
        arrayList.add(z[183]);
        arrayList.add(z[218]);
        arrayList.add(z[142]);
        arrayList.add(z[75]);
        arrayList.add(z[143]);
        arrayList.add(z[54]);
        arrayList.add(z[71]);
        arrayList.add(z[130]);
        arrayList.add(z[3]);
        arrayList.add(z[38]);
        arrayList.add(z[94]);
        arrayList.add(z[34]);
        arrayList.add(z[150]);
        arrayList.add(z[72]);
        arrayList.add(z[97]);
        arrayList.add(z[188]);
        arrayList.add(z[73]);
        arrayList.add(z[128]);
        arrayList.add(z[225]);
        arrayList.add(z[103]);
        arrayList.add(z[158]);
        arrayList.add(z[230]);
        arrayList.add(z[14]);
        arrayList.add(z[113]);
        arrayList.add(z[122]);
        hashMap.put(Integer.valueOf(1), arrayList);
        arrayList = new ArrayList<>(2);
        arrayList.add(z[93]);
        arrayList.add(z[82]);
        hashMap.put(Integer.valueOf(7), arrayList);
        arrayList = new ArrayList<>(1);
        arrayList.add(z[165]);
        hashMap.put(Integer.valueOf(20), arrayList);
        arrayList = new ArrayList<>(1);
        arrayList.add(z[248]);
        hashMap.put(Integer.valueOf(27), arrayList);
        arrayList = new ArrayList<>(1);
        arrayList.add(z[110]);
        hashMap.put(Integer.valueOf(30), arrayList);
        arrayList = new ArrayList<>(1);
        arrayList.add(z[1]);
        hashMap.put(Integer.valueOf(31), arrayList);
        arrayList = new ArrayList<>(1);
        arrayList.add(z[20]);
        hashMap.put(Integer.valueOf(32), arrayList);
        arrayList = new ArrayList<>(1);
        arrayList.add(z[200]);
        hashMap.put(Integer.valueOf(33), arrayList);
        arrayList = new ArrayList<>(1);
        arrayList.add(z[171]);
        hashMap.put(Integer.valueOf(34), arrayList);
        arrayList = new ArrayList<>(1);
        arrayList.add(z[16]);
        hashMap.put(Integer.valueOf(36), arrayList);
        arrayList = new ArrayList<>(1);
        arrayList.add(z[126]);
        hashMap.put(Integer.valueOf(39), arrayList);
        arrayList = new ArrayList<>(1);
        arrayList.add(z[91]);
        hashMap.put(Integer.valueOf(40), arrayList);
        arrayList = new ArrayList<>(1);
        arrayList.add(z[199]);
        hashMap.put(Integer.valueOf(41), arrayList);
        arrayList = new ArrayList<>(1);
        arrayList.add(z[98]);
        hashMap.put(Integer.valueOf(43), arrayList);
        arrayList = new ArrayList<>(4);
        arrayList.add(z[0]);
        arrayList.add(z[106]);
        arrayList.add(z[190]);
        arrayList.add(z[144]);
        hashMap.put(Integer.valueOf(44), arrayList);
        arrayList = new ArrayList<>(1);
        arrayList.add(z[135]);
        hashMap.put(Integer.valueOf(45), arrayList);
        arrayList = new ArrayList<>(1);
        arrayList.add(z[192]);
        hashMap.put(Integer.valueOf(46), arrayList);
        arrayList = new ArrayList<>(2);
        arrayList.add(z[115]);
        arrayList.add(z[48]);
        hashMap.put(Integer.valueOf(47), arrayList);
        arrayList = new ArrayList<>(1);
        arrayList.add(z[56]);
        hashMap.put(Integer.valueOf(48), arrayList);
        arrayList = new ArrayList<>(1);
        arrayList.add(z[64]);
        hashMap.put(Integer.valueOf(49), arrayList);
        arrayList = new ArrayList<>(1);
        arrayList.add(z[196]);
        hashMap.put(Integer.valueOf(51), arrayList);
        arrayList = new ArrayList<>(1);
        arrayList.add(z[100]);
        hashMap.put(Integer.valueOf(52), arrayList);
        arrayList = new ArrayList<>(1);
        arrayList.add(z[189]);
        hashMap.put(Integer.valueOf(53), arrayList);
        arrayList = new ArrayList<>(1);
        arrayList.add(z[180]);
        hashMap.put(Integer.valueOf(54), arrayList);
        arrayList = new ArrayList<>(1);
        arrayList.add(z[223]);
        hashMap.put(Integer.valueOf(55), arrayList);
        arrayList = new ArrayList<>(1);
        arrayList.add(z[134]);
        hashMap.put(Integer.valueOf(56), arrayList);
        arrayList = new ArrayList<>(1);
        arrayList.add(z[51]);
        hashMap.put(Integer.valueOf(57), arrayList);
        arrayList = new ArrayList<>(1);
        arrayList.add(z[187]);
        hashMap.put(Integer.valueOf(58), arrayList);
        arrayList = new ArrayList<>(1);
        arrayList.add(z[221]);
        hashMap.put(Integer.valueOf(60), arrayList);
        arrayList = new ArrayList<>(3);
        arrayList.add(z[10]);
        arrayList.add(z[62]);
        arrayList.add(z[26]);
        hashMap.put(Integer.valueOf(61), arrayList);
        arrayList = new ArrayList<>(1);
        arrayList.add(z[63]);
        hashMap.put(Integer.valueOf(62), arrayList);
        arrayList = new ArrayList<>(1);
        arrayList.add(z[44]);
        hashMap.put(Integer.valueOf(63), arrayList);
        arrayList = new ArrayList<>(1);
        arrayList.add(z[12]);
        hashMap.put(Integer.valueOf(64), arrayList);
        arrayList = new ArrayList<>(1);
        arrayList.add(z[95]);
        hashMap.put(Integer.valueOf(65), arrayList);
        arrayList = new ArrayList<>(1);
        arrayList.add(z[117]);
        hashMap.put(Integer.valueOf(66), arrayList);
        arrayList = new ArrayList<>(1);
        arrayList.add(z[32]);
        hashMap.put(Integer.valueOf(81), arrayList);
        arrayList = new ArrayList<>(1);
        arrayList.add(z[52]);
        hashMap.put(Integer.valueOf(82), arrayList);
        arrayList = new ArrayList<>(1);
        arrayList.add(z[61]);
        hashMap.put(Integer.valueOf(84), arrayList);
        arrayList = new ArrayList<>(1);
        arrayList.add(z[132]);
        hashMap.put(Integer.valueOf(86), arrayList);
        arrayList = new ArrayList<>(1);
        arrayList.add(z[120]);
        hashMap.put(Integer.valueOf(90), arrayList);
        arrayList = new ArrayList<>(1);
        arrayList.add(z[22]);
        hashMap.put(Integer.valueOf(91), arrayList);
        arrayList = new ArrayList<>(1);
        arrayList.add(z[50]);
        hashMap.put(Integer.valueOf(92), arrayList);
        arrayList = new ArrayList<>(1);
        arrayList.add(z[203]);
        hashMap.put(Integer.valueOf(93), arrayList);
        arrayList = new ArrayList<>(1);
        arrayList.add(z[4]);
        hashMap.put(Integer.valueOf(94), arrayList);
        arrayList = new ArrayList<>(1);
        arrayList.add(z[8]);
        hashMap.put(Integer.valueOf(95), arrayList);
        arrayList = new ArrayList<>(1);
        arrayList.add(z[149]);
        hashMap.put(Integer.valueOf(98), arrayList);
        arrayList = new ArrayList<>(1);
        arrayList.add(z[76]);
        hashMap.put(Integer.valueOf(211), arrayList);
        arrayList = new ArrayList<>(2);
        arrayList.add(z[65]);
        arrayList.add(z[243]);
        hashMap.put(Integer.valueOf(212), arrayList);
        arrayList = new ArrayList<>(1);
        arrayList.add(z[166]);
        hashMap.put(Integer.valueOf(213), arrayList);
        arrayList = new ArrayList<>(1);
        arrayList.add(z[231]);
        hashMap.put(Integer.valueOf(216), arrayList);
        arrayList = new ArrayList<>(1);
        arrayList.add(z[156]);
        hashMap.put(Integer.valueOf(218), arrayList);
        arrayList = new ArrayList<>(1);
        arrayList.add(z[194]);
        hashMap.put(Integer.valueOf(220), arrayList);
        arrayList = new ArrayList<>(1);
        arrayList.add(z[66]);
        hashMap.put(Integer.valueOf(221), arrayList);
        arrayList = new ArrayList<>(1);
        arrayList.add(z[67]);
        hashMap.put(Integer.valueOf(222), arrayList);
        arrayList = new ArrayList<>(1);
        arrayList.add(z[216]);
        hashMap.put(Integer.valueOf(223), arrayList);
        arrayList = new ArrayList<>(1);
        arrayList.add(z[229]);
        hashMap.put(Integer.valueOf(224), arrayList);
        arrayList = new ArrayList<>(1);
        arrayList.add(z[53]);
        hashMap.put(Integer.valueOf(225), arrayList);
        arrayList = new ArrayList<>(1);
        arrayList.add(z[140]);
        hashMap.put(Integer.valueOf(226), arrayList);
        arrayList = new ArrayList<>(1);
        arrayList.add(z[58]);
        hashMap.put(Integer.valueOf(227), arrayList);
        arrayList = new ArrayList<>(1);
        arrayList.add(z[213]);
        hashMap.put(Integer.valueOf(228), arrayList);
        arrayList = new ArrayList<>(1);
        arrayList.add(z[175]);
        hashMap.put(Integer.valueOf(229), arrayList);
        arrayList = new ArrayList<>(1);
        arrayList.add(z[224]);
        hashMap.put(Integer.valueOf(230), arrayList);
        arrayList = new ArrayList<>(1);
        arrayList.add(z[209]);
        hashMap.put(Integer.valueOf(231), arrayList);
        arrayList = new ArrayList<>(1);
        arrayList.add(z[131]);
        hashMap.put(Integer.valueOf(232), arrayList);
        arrayList = new ArrayList<>(1);
        arrayList.add(z[35]);
        hashMap.put(Integer.valueOf(233), arrayList);
        arrayList = new ArrayList<>(1);
        arrayList.add(z[141]);
        hashMap.put(Integer.valueOf(234), arrayList);
        arrayList = new ArrayList<>(1);
        arrayList.add(z[147]);
        hashMap.put(Integer.valueOf(235), arrayList);
        arrayList = new ArrayList<>(1);
        arrayList.add(z[181]);
        hashMap.put(Integer.valueOf(236), arrayList);
        arrayList = new ArrayList<>(1);
        arrayList.add(z[201]);
        hashMap.put(Integer.valueOf(237), arrayList);
        arrayList = new ArrayList<>(1);
        arrayList.add(z[108]);
        hashMap.put(Integer.valueOf(238), arrayList);
        arrayList = new ArrayList<>(1);
        arrayList.add(z[240]);
        hashMap.put(Integer.valueOf(239), arrayList);
        arrayList = new ArrayList<>(1);
        arrayList.add(z[148]);
        hashMap.put(Integer.valueOf(240), arrayList);
        arrayList = new ArrayList<>(1);
        arrayList.add(z[217]);
        hashMap.put(Integer.valueOf(241), arrayList);
        arrayList = new ArrayList<>(1);
        arrayList.add(z[153]);
        hashMap.put(Integer.valueOf(242), arrayList);
        arrayList = new ArrayList<>(1);
        arrayList.add(z[74]);
        hashMap.put(Integer.valueOf(243), arrayList);
        arrayList = new ArrayList<>(1);
        arrayList.add(z[21]);
        hashMap.put(Integer.valueOf(244), arrayList);
        arrayList = new ArrayList<>(1);
        arrayList.add(z[191]);
        hashMap.put(Integer.valueOf(245), arrayList);
        arrayList = new ArrayList<>(1);
        arrayList.add(z[17]);
        hashMap.put(Integer.valueOf(246), arrayList);
        arrayList = new ArrayList<>(1);
        arrayList.add(z[30]);
        hashMap.put(Integer.valueOf(247), arrayList);
        arrayList = new ArrayList<>(1);
        arrayList.add(z[219]);
        hashMap.put(Integer.valueOf(248), arrayList);
        arrayList = new ArrayList<>(1);
        arrayList.add(z[207]);
        hashMap.put(Integer.valueOf(249), arrayList);
        arrayList = new ArrayList<>(1);
        arrayList.add(z[123]);
        hashMap.put(Integer.valueOf(250), arrayList);
        arrayList = new ArrayList<>(1);
        arrayList.add(z[228]);
        hashMap.put(Integer.valueOf(251), arrayList);
        arrayList = new ArrayList<>(1);
        arrayList.add(z[5]);
        hashMap.put(Integer.valueOf(252), arrayList);
        arrayList = new ArrayList<>(1);
        arrayList.add(z[68]);
        hashMap.put(Integer.valueOf(253), arrayList);
        arrayList = new ArrayList<>(1);
        arrayList.add(z[87]);
        hashMap.put(Integer.valueOf(254), arrayList);
        arrayList = new ArrayList<>(1);
        arrayList.add(z[23]);
        hashMap.put(Integer.valueOf(255), arrayList);
        arrayList = new ArrayList<>(1);
        arrayList.add(z[163]);
        hashMap.put(Integer.valueOf(256), arrayList);
        arrayList = new ArrayList<>(1);
        arrayList.add(z[205]);
        hashMap.put(Integer.valueOf(257), arrayList);
        arrayList = new ArrayList<>(1);
        arrayList.add(z[247]);
        hashMap.put(Integer.valueOf(258), arrayList);
        arrayList = new ArrayList<>(1);
        arrayList.add(z[2]);
        hashMap.put(Integer.valueOf(260), arrayList);
        arrayList = new ArrayList<>(1);
        arrayList.add(z[112]);
        hashMap.put(Integer.valueOf(261), arrayList);
        arrayList = new ArrayList<>(2);
        arrayList.add(z[222]);
        arrayList.add(z[136]);
        hashMap.put(Integer.valueOf(262), arrayList);
        arrayList = new ArrayList<>(1);
        arrayList.add(z[157]);
        hashMap.put(Integer.valueOf(263), arrayList);
        arrayList = new ArrayList<>(1);
        arrayList.add(z[124]);
        hashMap.put(Integer.valueOf(264), arrayList);
        arrayList = new ArrayList<>(1);
        arrayList.add(z[244]);
        hashMap.put(Integer.valueOf(265), arrayList);
        arrayList = new ArrayList<>(1);
        arrayList.add(z[208]);
        hashMap.put(Integer.valueOf(266), arrayList);
        arrayList = new ArrayList<>(1);
        arrayList.add(z[169]);
        hashMap.put(Integer.valueOf(267), arrayList);
        arrayList = new ArrayList<>(1);
        arrayList.add(z[145]);
        hashMap.put(Integer.valueOf(268), arrayList);
        arrayList = new ArrayList<>(1);
        arrayList.add(z[155]);
        hashMap.put(Integer.valueOf(269), arrayList);
        arrayList = new ArrayList<>(1);
        arrayList.add(z[92]);
        hashMap.put(Integer.valueOf(290), arrayList);
        arrayList = new ArrayList<>(1);
        arrayList.add(z[232]);
        hashMap.put(Integer.valueOf(291), arrayList);
        arrayList = new ArrayList<>(1);
        arrayList.add(z[24]);
        hashMap.put(Integer.valueOf(297), arrayList);
        arrayList = new ArrayList<>(1);
        arrayList.add(z[11]);
        hashMap.put(Integer.valueOf(298), arrayList);
        arrayList = new ArrayList<>(1);
        arrayList.add(z[79]);
        hashMap.put(Integer.valueOf(299), arrayList);
        arrayList = new ArrayList<>(1);
        arrayList.add(z[85]);
        hashMap.put(Integer.valueOf(350), arrayList);
        arrayList = new ArrayList<>(1);
        arrayList.add(z[249]);
        hashMap.put(Integer.valueOf(351), arrayList);
        arrayList = new ArrayList<>(1);
        arrayList.add(z[161]);
        hashMap.put(Integer.valueOf(352), arrayList);
        arrayList = new ArrayList<>(1);
        arrayList.add(z[206]);
        hashMap.put(Integer.valueOf(353), arrayList);
        arrayList = new ArrayList<>(1);
        arrayList.add(z[167]);
        hashMap.put(Integer.valueOf(354), arrayList);
        arrayList = new ArrayList<>(1);
        arrayList.add(z[127]);
        hashMap.put(Integer.valueOf(355), arrayList);
        arrayList = new ArrayList<>(1);
        arrayList.add(z[18]);
        hashMap.put(Integer.valueOf(356), arrayList);
        arrayList = new ArrayList<>(1);
        arrayList.add(z[133]);
        hashMap.put(Integer.valueOf(357), arrayList);
        arrayList = new ArrayList<>(2);
        arrayList.add(z[177]);
        arrayList.add(z[234]);
        hashMap.put(Integer.valueOf(358), arrayList);
        arrayList = new ArrayList<>(1);
        arrayList.add(z[237]);
        hashMap.put(Integer.valueOf(359), arrayList);
        arrayList = new ArrayList<>(1);
        arrayList.add(z[193]);
        hashMap.put(Integer.valueOf(370), arrayList);
        arrayList = new ArrayList<>(1);
        arrayList.add(z[226]);
        hashMap.put(Integer.valueOf(371), arrayList);
        arrayList = new ArrayList<>(1);
        arrayList.add(z[173]);
        hashMap.put(Integer.valueOf(372), arrayList);
        arrayList = new ArrayList<>(1);
        arrayList.add(z[139]);
        hashMap.put(Integer.valueOf(373), arrayList);
        arrayList = new ArrayList<>(1);
        arrayList.add(z[235]);
        hashMap.put(Integer.valueOf(374), arrayList);
        arrayList = new ArrayList<>(1);
        arrayList.add(z[31]);
        hashMap.put(Integer.valueOf(375), arrayList);
        arrayList = new ArrayList<>(1);
        arrayList.add(z[137]);
        hashMap.put(Integer.valueOf(376), arrayList);
        arrayList = new ArrayList<>(1);
        arrayList.add(z[152]);
        hashMap.put(Integer.valueOf(377), arrayList);
        arrayList = new ArrayList<>(1);
        arrayList.add(z[215]);
        hashMap.put(Integer.valueOf(378), arrayList);
        arrayList = new ArrayList<>(1);
        arrayList.add(z[33]);
        hashMap.put(Integer.valueOf(379), arrayList);
        arrayList = new ArrayList<>(1);
        arrayList.add(z[109]);
        hashMap.put(Integer.valueOf(380), arrayList);
        arrayList = new ArrayList<>(1);
        arrayList.add(z[39]);
        hashMap.put(Integer.valueOf(381), arrayList);
        arrayList = new ArrayList<>(1);
        arrayList.add(z[250]);
        hashMap.put(Integer.valueOf(382), arrayList);
        arrayList = new ArrayList<>(1);
        arrayList.add(z[168]);
        hashMap.put(Integer.valueOf(385), arrayList);
        arrayList = new ArrayList<>(1);
        arrayList.add(z[27]);
        hashMap.put(Integer.valueOf(386), arrayList);
        arrayList = new ArrayList<>(1);
        arrayList.add(z[211]);
        hashMap.put(Integer.valueOf(387), arrayList);
        arrayList = new ArrayList<>(1);
        arrayList.add(z[220]);
        hashMap.put(Integer.valueOf(389), arrayList);
        arrayList = new ArrayList<>(1);
        arrayList.add(z[151]);
        hashMap.put(Integer.valueOf(420), arrayList);
        arrayList = new ArrayList<>(1);
        arrayList.add(z[47]);
        hashMap.put(Integer.valueOf(421), arrayList);
        arrayList = new ArrayList<>(1);
        arrayList.add(z[99]);
        hashMap.put(Integer.valueOf(423), arrayList);
        arrayList = new ArrayList<>(1);
        arrayList.add(z[96]);
        hashMap.put(Integer.valueOf(500), arrayList);
        arrayList = new ArrayList<>(1);
        arrayList.add(z[246]);
        hashMap.put(Integer.valueOf(501), arrayList);
        arrayList = new ArrayList<>(1);
        arrayList.add(z[40]);
        hashMap.put(Integer.valueOf(502), arrayList);
        arrayList = new ArrayList<>(1);
        arrayList.add(z[214]);
        hashMap.put(Integer.valueOf(503), arrayList);
        arrayList = new ArrayList<>(1);
        arrayList.add(z[118]);
        hashMap.put(Integer.valueOf(504), arrayList);
        arrayList = new ArrayList<>(1);
        arrayList.add(z[170]);
        hashMap.put(Integer.valueOf(505), arrayList);
        arrayList = new ArrayList<>(1);
        arrayList.add(z[160]);
        hashMap.put(Integer.valueOf(506), arrayList);
        arrayList = new ArrayList<>(1);
        arrayList.add(z[204]);
        hashMap.put(Integer.valueOf(507), arrayList);
        arrayList = new ArrayList<>(1);
        arrayList.add(z[198]);
        hashMap.put(Integer.valueOf(508), arrayList);
        arrayList = new ArrayList<>(1);
        arrayList.add(z[162]);
        hashMap.put(Integer.valueOf(509), arrayList);
        arrayList = new ArrayList<>(3);
        arrayList.add(z[197]);
        arrayList.add(z[212]);
        arrayList.add(z[104]);
        hashMap.put(Integer.valueOf(590), arrayList);
        arrayList = new ArrayList<>(1);
        arrayList.add(z[241]);
        hashMap.put(Integer.valueOf(591), arrayList);
        arrayList = new ArrayList<>(1);
        arrayList.add(z[184]);
        hashMap.put(Integer.valueOf(592), arrayList);
        arrayList = new ArrayList<>(1);
        arrayList.add(z[227]);
        hashMap.put(Integer.valueOf(593), arrayList);
        arrayList = new ArrayList<>(1);
        arrayList.add(z[159]);
        hashMap.put(Integer.valueOf(594), arrayList);
        arrayList = new ArrayList<>(1);
        arrayList.add(z[86]);
        hashMap.put(Integer.valueOf(595), arrayList);
        arrayList = new ArrayList<>(1);
        arrayList.add(z[121]);
        hashMap.put(Integer.valueOf(596), arrayList);
        arrayList = new ArrayList<>(1);
        arrayList.add(z[172]);
        hashMap.put(Integer.valueOf(597), arrayList);
        arrayList = new ArrayList<>(1);
        arrayList.add(z[154]);
        hashMap.put(Integer.valueOf(598), arrayList);
        arrayList = new ArrayList<>(2);
        arrayList.add(z[111]);
        arrayList.add(z[119]);
        hashMap.put(Integer.valueOf(599), arrayList);
        arrayList = new ArrayList<>(1);
        arrayList.add(z[251]);
        hashMap.put(Integer.valueOf(670), arrayList);
        arrayList = new ArrayList<>(1);
        arrayList.add(z[83]);
        hashMap.put(Integer.valueOf(672), arrayList);
        arrayList = new ArrayList<>(1);
        arrayList.add(z[77]);
        hashMap.put(Integer.valueOf(673), arrayList);
        arrayList = new ArrayList<>(1);
        arrayList.add(z[101]);
        hashMap.put(Integer.valueOf(674), arrayList);
        arrayList = new ArrayList<>(1);
        arrayList.add(z[146]);
        hashMap.put(Integer.valueOf(675), arrayList);
        arrayList = new ArrayList<>(1);
        arrayList.add(z[102]);
        hashMap.put(Integer.valueOf(676), arrayList);
        arrayList = new ArrayList<>(1);
        arrayList.add(z[233]);
        hashMap.put(Integer.valueOf(677), arrayList);
        arrayList = new ArrayList<>(1);
        arrayList.add(z[107]);
        hashMap.put(Integer.valueOf(678), arrayList);
        arrayList = new ArrayList<>(1);
        arrayList.add(z[45]);
        hashMap.put(Integer.valueOf(679), arrayList);
        arrayList = new ArrayList<>(1);
        arrayList.add(z[138]);
        hashMap.put(Integer.valueOf(680), arrayList);
        arrayList = new ArrayList<>(1);
        arrayList.add(z[43]);
        hashMap.put(Integer.valueOf(681), arrayList);
        arrayList = new ArrayList<>(1);
        arrayList.add(z[25]);
        hashMap.put(Integer.valueOf(682), arrayList);
        arrayList = new ArrayList<>(1);
        arrayList.add(z[238]);
        hashMap.put(Integer.valueOf(683), arrayList);
        arrayList = new ArrayList<>(1);
        arrayList.add(z[210]);
        hashMap.put(Integer.valueOf(685), arrayList);
        arrayList = new ArrayList<>(1);
        arrayList.add(z[6]);
        hashMap.put(Integer.valueOf(686), arrayList);
        arrayList = new ArrayList<>(1);
        arrayList.add(z[125]);
        hashMap.put(Integer.valueOf(687), arrayList);
        arrayList = new ArrayList<>(1);
        arrayList.add(z[9]);
        hashMap.put(Integer.valueOf(688), arrayList);
        arrayList = new ArrayList<>(1);
        arrayList.add(z[28]);
        hashMap.put(Integer.valueOf(689), arrayList);
        arrayList = new ArrayList<>(1);
        arrayList.add(z[37]);
        hashMap.put(Integer.valueOf(690), arrayList);
        arrayList = new ArrayList<>(1);
        arrayList.add(z[13]);
        hashMap.put(Integer.valueOf(691), arrayList);
        arrayList = new ArrayList<>(1);
        arrayList.add(z[176]);
        hashMap.put(Integer.valueOf(692), arrayList);
        arrayList = new ArrayList<>(1);
        arrayList.add(z[195]);
        hashMap.put(Integer.valueOf(800), arrayList);
        arrayList = new ArrayList<>(1);
        arrayList.add(z[164]);
        hashMap.put(Integer.valueOf(808), arrayList);
        arrayList = new ArrayList<>(1);
        arrayList.add(z[60]);
        hashMap.put(Integer.valueOf(850), arrayList);
        arrayList = new ArrayList<>(1);
        arrayList.add(z[84]);
        hashMap.put(Integer.valueOf(852), arrayList);
        arrayList = new ArrayList<>(1);
        arrayList.add(z[178]);
        hashMap.put(Integer.valueOf(853), arrayList);
        arrayList = new ArrayList<>(1);
        arrayList.add(z[80]);
        hashMap.put(Integer.valueOf(855), arrayList);
        arrayList = new ArrayList<>(1);
        arrayList.add(z[70]);
        hashMap.put(Integer.valueOf(856), arrayList);
        arrayList = new ArrayList<>(1);
        arrayList.add(z[202]);
        hashMap.put(Integer.valueOf(870), arrayList);
        arrayList = new ArrayList<>(1);
        arrayList.add(z[179]);
        hashMap.put(Integer.valueOf(878), arrayList);
        arrayList = new ArrayList<>(1);
        arrayList.add(z[57]);
        hashMap.put(Integer.valueOf(880), arrayList);
        arrayList = new ArrayList<>(1);
        arrayList.add(z[182]);
        hashMap.put(Integer.valueOf(881), arrayList);
        arrayList = new ArrayList<>(1);
        arrayList.add(z[59]);
        hashMap.put(Integer.valueOf(882), arrayList);
        arrayList = new ArrayList<>(1);
        arrayList.add(z[46]);
        hashMap.put(Integer.valueOf(883), arrayList);
        arrayList = new ArrayList<>(1);
        arrayList.add(z[41]);
        hashMap.put(Integer.valueOf(886), arrayList);
        arrayList = new ArrayList<>(1);
        arrayList.add(z[242]);
        hashMap.put(Integer.valueOf(888), arrayList);
        arrayList = new ArrayList<>(1);
        arrayList.add(z[174]);
        hashMap.put(Integer.valueOf(960), arrayList);
        arrayList = new ArrayList<>(1);
        arrayList.add(z[49]);
        hashMap.put(Integer.valueOf(961), arrayList);
        arrayList = new ArrayList<>(1);
        arrayList.add(z[245]);
        hashMap.put(Integer.valueOf(962), arrayList);
        arrayList = new ArrayList<>(1);
        arrayList.add(z[81]);
        hashMap.put(Integer.valueOf(963), arrayList);
        arrayList = new ArrayList<>(1);
        arrayList.add(z[186]);
        hashMap.put(Integer.valueOf(964), arrayList);
        arrayList = new ArrayList<>(1);
        arrayList.add(z[105]);
        hashMap.put(Integer.valueOf(965), arrayList);
        arrayList = new ArrayList<>(1);
        arrayList.add(z[236]);
        hashMap.put(Integer.valueOf(966), arrayList);
        arrayList = new ArrayList<>(1);
        arrayList.add(z[116]);
        hashMap.put(Integer.valueOf(967), arrayList);
        arrayList = new ArrayList<>(1);
        arrayList.add(z[78]);
        hashMap.put(Integer.valueOf(968), arrayList);
        arrayList = new ArrayList<>(1);
        arrayList.add(z[36]);
        hashMap.put(Integer.valueOf(970), arrayList);
        arrayList = new ArrayList<>(1);
        arrayList.add(z[129]);
        hashMap.put(Integer.valueOf(971), arrayList);
        arrayList = new ArrayList<>(1);
        arrayList.add(z[88]);
        hashMap.put(Integer.valueOf(972), arrayList);
        arrayList = new ArrayList<>(1);
        arrayList.add(z[7]);
        hashMap.put(Integer.valueOf(973), arrayList);
        arrayList = new ArrayList<>(1);
        arrayList.add(z[89]);
        hashMap.put(Integer.valueOf(974), arrayList);
        arrayList = new ArrayList<>(1);
        arrayList.add(z[90]);
        hashMap.put(Integer.valueOf(975), arrayList);
        arrayList = new ArrayList<>(1);
        arrayList.add(z[114]);
        hashMap.put(Integer.valueOf(976), arrayList);
        arrayList = new ArrayList<>(1);
        arrayList.add(z[19]);
        hashMap.put(Integer.valueOf(977), arrayList);
        arrayList = new ArrayList<>(1);
        arrayList.add(z[185]);
        hashMap.put(Integer.valueOf(979), arrayList);
        arrayList = new ArrayList<>(1);
        arrayList.add(z[42]);
        hashMap.put(Integer.valueOf(992), arrayList);
        arrayList = new ArrayList<>(1);
        arrayList.add(z[69]);
        hashMap.put(Integer.valueOf(993), arrayList);
        arrayList = new ArrayList<>(1);
        arrayList.add(z[239]);
        hashMap.put(Integer.valueOf(994), arrayList);
        arrayList = new ArrayList<>(1);
        arrayList.add(z[55]);
        hashMap.put(Integer.valueOf(995), arrayList);
        arrayList = new ArrayList<>(1);
        arrayList.add(z[15]);
        hashMap.put(Integer.valueOf(996), arrayList);
        arrayList = new ArrayList<>(1);
        arrayList.add(z[29]);
        hashMap.put(Integer.valueOf(998), arrayList);
        if (check != 0) {
            DialogToastActivity.flagEnabled = !DialogToastActivity.flagEnabled ? true : unset;
        }
        return hashMap;
    }
}
