/*
 * Static helpers that the host app calls to read the mod's switches, rename packages and files,
 * and restart itself. init must run first: it stores the context that getBoolean uses and also
 * seeds Settings.sContext. A per-chat switch is found by appending a one-letter kind from GetType
 * to a base key.
 */
package jo.yousef.whatsapp;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;

import java.lang.reflect.Field;

public class yo {
    public static boolean IsYo = false;

    public static String GetType(Object RawResult) {
        // Scans the object's public String fields by reflection and uses the first non-null value
        // that contains a marker. The broadcast marker gives "B", either of the other two gives
        // "G", and no match gives "C". A field that throws on access is skipped.
        for (Field f : RawResult.getClass().getFields()) {
            if (String.class.isAssignableFrom(f.getType())) {
                try {
                    Object val = f.get(RawResult);
                    if (val != null) {
                        if (val.toString().contains("@broadcast"))
                            return "B";
                        else if (val.toString().contains("@s.whatsapp.net"))
                            return "G";
                        else if (val.toString().contains("g.us"))
                            return "G";
                    }
                } catch (Exception ignored) {}
            }
        }
        return "C";
    }

    static public String ApplyYou(String Org) {
        // Every "com.lanvedor" becomes "com.quanotor", and then the listed subpackages are turned
        // back. For example, "com.lanvedor.util.X" becomes "com.quanotor.util.X" and then
        // "com.lanvedor.util.X" again.
        String Ret = Org.replace("com.lanvedor", "com.quanotor");
        Ret = Ret.replace("com.quanotor.util", "com.lanvedor.util");
        Ret = Ret.replace("com.quanotor.Voip", "com.lanvedor.Voip");
        Ret = Ret.replace("com.quanotor.VideoFrameConverter", "com.lanvedor.VideoFrameConverter");
        Ret = Ret.replace("com.quanotor.util.OpusPlayer", "com.lanvedor.util.OpusPlayer");
        Ret = Ret.replace("com.quanotor.util.OpusRecorder", "com.lanvedor.util.OpusRecorder");
        return Ret;
    }

    static public boolean getBoolean(String Key) {
        // A missing key reads as false. This throws if init has not set ctx.
        return ctx.getSharedPreferences("quanotor", Context.MODE_PRIVATE).getBoolean(Key, false);
    }

    static public boolean YoHideCR(String Type) {
        // Any non-null type selects the "YoHideRecord" switch, and null selects "YoHideCompose".
        if(Type != null) {
            return getBoolean("YoHideRecord");
        }

        return getBoolean("YoHideCompose");
    }

    static public boolean YoHideRead(Object RawResult) {
        // An object classed as a group, for example, gives the key "YoHideReadG".
        return getBoolean("YoHideRead" + GetType(RawResult));
    }

    static public boolean YoHidePlay(Object RawResult) {
        return getBoolean("YoHidePlay" + GetType(RawResult));
    }

    static public boolean YoHideReceipt(Object RawResult) {
        return getBoolean("YoHideReceipt" + GetType(RawResult));
    }

    static public byte[] HexToByte(String s) {
        int len = s.length();
        byte[] data = new byte[len / 2];
        for (int i = 0; i < len; i += 2) {
            // Every two hex digits form one byte, high digit first, so "1f" gives (1 << 4) + 15 =
            // 31. An odd length throws at charAt past the end, and a non-hex character counts as
            // -1.
            data[i / 2] = (byte) ((Character.digit(s.charAt(i), 16) << 4) + Character.digit(s.charAt(i + 1), 16));
        }
        return data;
    }

    public static Context ctx;

    static public void init(Context c) {
        ctx = c;

        // The check is case-sensitive, and IsYo is only ever set to true, never reset.
        if (c.getApplicationInfo().packageName.contains("Yo"))
            IsYo = true;

        jo.yousef.whatsapp.Settings.initContextVar(c);
    }

    static public String ChangeFile(String fileName) {
        String FileName = fileName;
        if (!FileName.toLowerCase().contains("Yo") &&
            !FileName.toLowerCase().contains(".jpg") &&
            !FileName.toLowerCase().contains(".3gp") &&
            !FileName.toLowerCase().contains(".mp4") &&
            !FileName.toLowerCase().contains(".mp3") &&
            !FileName.toLowerCase().contains(".3ga") &&
            !FileName.toLowerCase().contains(".aac") &&
            !FileName.toLowerCase().contains(".m4a")) {
            // Names holding any listed media extension, checked in lower case, are returned
            // unchanged. Other names have both spellings of the app name replaced.
            FileName = FileName.replace("whatsapp", "quanotor").replace("WhatsApp", "quanotor");
        }
        return FileName;
    }

    static public boolean YoHideSeen() {
        return getBoolean("YoHideSeen");
    }

    static public void rebootApp(Context c) {
        // The launch intent is scheduled on a wall-clock alarm 100 ms ahead and the process then
        // exits, so the app reopens from a fresh start. FLAG_CANCEL_CURRENT replaces any pending
        // intent left by an earlier call.
        PendingIntent mPendingIntent = PendingIntent.getActivity(c, 123456, c.getPackageManager().getLaunchIntentForPackage(c.getPackageName()), PendingIntent.FLAG_CANCEL_CURRENT);
        AlarmManager mgr = (AlarmManager) c.getSystemService(Context.ALARM_SERVICE);
        mgr.set(AlarmManager.RTC, System.currentTimeMillis() + 100, mPendingIntent);
        System.exit(0);
    }
}
