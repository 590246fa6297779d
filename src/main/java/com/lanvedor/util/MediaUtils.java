/*
 * Reads, transforms, stores and sends media. Images come from file or content URIs. They are
 * oriented by EXIF data and by URI query flags, downsampled and re-encoded as JPEG, and reduced to
 * 100x100 thumbnails. New media files are named from a per-day counter held in static fields and
 * mirrored to shared preferences. nextFileName loads that counter through initFileCounter before
 * building any name, and the counter changes only inside synchronized methods. The send helpers
 * check the size limit, can copy the file first, and pass bytes plus a MediaData to
 * App.sendMediaWithCaption. The picker helpers start intents for a result, using the media type as
 * the request code.
 */
package com.lanvedor.util;

import android.app.Activity;
import android.util.Base64;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.media.ExifInterface;
import android.media.FaceDetector;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Build;
import android.os.Debug;
import android.os.Handler;
import android.os.Looper;
import android.os.Parcelable;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.webkit.MimeTypeMap;

import com.lanvedor.MediaData;
import com.lanvedor.Voip;
import com.quanotor.App;
import com.quanotor.ConfigStore;
import com.quanotor.FileHelper;
import com.quanotor.IntegrityGuard;
import com.quanotor.IoUtils;
import com.quanotor.BackupCallback;
import com.quanotor.TaskRunner;
import com.quanotor.R;
import com.quanotor.gallerypicker.GalleryPicker;
import com.quanotor.protocol.Packet;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.InvocationTargetException;
import java.net.MalformedURLException;
import java.net.URL;
import java.nio.ByteBuffer;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;

import jo.yousef.whatsapp.yo;

public class MediaUtils {
    /**
     * Shared options for the thumbnail decodes in loadEmbeddedThumbnail, set up once in the static
     * initializer. Every caller uses this one object, so changing a field here changes all later
     * decodes that pass it.
     */
    public static BitmapFactory.Options decodeOptions;
    /**
     * The file most recently chosen by setCacheDir, or restored from shared preferences by
     * getCacheDir. It stays null until one of those two methods finds a path.
     */
    private static File cacheDirectory;
    /**
     * The next sequence number for media file names. The value -1 means it has not been loaded
     * yet, which initFileCounter tests for. nextFileName, decrementCounter and initFileCounter
     * change it, and all three are synchronized on the class.
     */
    private static int fileCounter;
    /**
     * The date string that fileCounter belongs to. When nextFileName sees a different current
     * date, it replaces this value and restarts the counter at 0.
     */
    private static String sessionId;
    /**
     * Holds JPEG bytes wrapped in ByteBuffer, keyed by Uri. cacheThumbnail fills it and
     * sendCachedThumbnail reads it. The reader strips the query before looking up, so only
     * query-less keys can ever hit.
     */
    public static LruCache2 thumbnailCache;

    /**
     * Holds 158 entries that the rest of the class reads by fixed index. Inserting or reordering
     * an entry would shift every later lookup. Entry 157 holds the pattern for counterFormat.
     */
    private static final String[] strings;

    /**
     * Formats fileCounter inside generated file names. Its symbols are fixed to Locale.US, so the
     * digits in a name do not change with the device language.
     */
    private static final DecimalFormat counterFormat;

    static {
        // The table has slots 0 to 157. The first pass fills slot 0, and each of the 157 numbered
        // cases fills one more slot, so every slot is written before the table is published.
        String[] decoded = new String[158];
        String text = "";
        // The state starts at -1, so the first pass takes the default branch, which writes slot 0
        // and moves on to state 0.
        int state = -1;
        String[] target = decoded;
        int index = 0;
        String empty = "";
        // Decodes the string table one entry per pass; the state selects the next slot.
        decodeLoop:
        do {
            // Each character is XORed with one of five constants, chosen by its position modulo 5,
            // and written back into the same array.
            char[] chars = text.toCharArray();
            int length = chars.length;
            int position = 0;
            while (length > position) {
                char plain = chars[position];
                char mixed;
                switch (position % 5) {
                    case 0:
                        mixed = (char) (plain ^ 124);
                        break;
                    case 1:
                        mixed = (char) (plain ^ 4);
                        break;
                    case 2:
                        mixed = (char) (plain ^ 25);
                        break;
                    case 3:
                        mixed = (char) (plain ^ 100);
                        break;
                    default:
                        mixed = (char) (plain ^ 70);
                        break;
                }
                chars[position] = mixed;
                position++;
            }
            // Interning makes equal entries share one String instance.
            text = new String(chars).intern();

            switch (state) {
                default:
                    // Every branch passes the text through yo.ApplyYou, stores the result in the
                    // current slot, then sets index and state to the next slot and state and
                    // clears the text for the next pass.
                    text = yo.ApplyYou(text);
                    target[0] = text;
                    text = "";
                    state = 0;
                    index = 1;
                    target = decoded;
                    break;
                // Cases 0 to 155 all follow one shape: store into slot index, then advance index
                // and state by one. Only the slot numbers differ, so adding an entry means adding
                // a case and growing the array.
                case 0:
                    text = yo.ApplyYou(text);
                    target[index] = text;
                    index = 2;
                    target = decoded;
                    text = "";
                    state = 1;
                    break;
                case 1:
                    text = yo.ApplyYou(text);
                    target[index] = text;
                    index = 3;
                    text = "";
                    state = 2;
                    target = decoded;
                    break;
                case 2:
                    text = yo.ApplyYou(text);
                    target[index] = text;
                    text = "";
                    state = 3;
                    index = 4;
                    target = decoded;
                    break;
                case 3:
                    text = yo.ApplyYou(text);
                    target[index] = text;
                    index = 5;
                    target = decoded;
                    text = "";
                    state = 4;
                    break;
                case 4:
                    text = yo.ApplyYou(text);
                    target[index] = text;
                    index = 6;
                    text = "";
                    state = 5;
                    target = decoded;
                    break;
                case 5:
                    text = yo.ApplyYou(text);
                    target[index] = text;
                    index = 7;
                    text = "";
                    state = 6;
                    target = decoded;
                    break;
                case 6:
                    text = yo.ApplyYou(text);
                    target[index] = text;
                    index = 8;
                    text = "";
                    state = 7;
                    target = decoded;
                    break;
                case 7:
                    text = yo.ApplyYou(text);
                    target[index] = text;
                    index = 9;
                    text = "";
                    state = 8;
                    target = decoded;
                    break;
                case 8:
                    text = yo.ApplyYou(text);
                    target[index] = text;
                    text = "";
                    state = 9;
                    index = 10;
                    target = decoded;
                    break;
                case 9:
                    text = yo.ApplyYou(text);
                    target[index] = text;
                    index = 11;
                    target = decoded;
                    text = "";
                    state = 10;
                    break;
                case 10:
                    text = yo.ApplyYou(text);
                    target[index] = text;
                    index = 12;
                    text = "";
                    state = 11;
                    target = decoded;
                    break;
                case 11:
                    text = yo.ApplyYou(text);
                    target[index] = text;
                    index = 13;
                    text = "";
                    state = 12;
                    target = decoded;
                    break;
                case 12:
                    text = yo.ApplyYou(text);
                    target[index] = text;
                    index = 14;
                    text = "";
                    state = 13;
                    target = decoded;
                    break;
                case 13:
                    text = yo.ApplyYou(text);
                    target[index] = text;
                    index = 15;
                    text = "";
                    state = 14;
                    target = decoded;
                    break;
                case 14:
                    text = yo.ApplyYou(text);
                    target[index] = text;
                    index = 16;
                    text = "";
                    state = 15;
                    target = decoded;
                    break;
                case 15:
                    text = yo.ApplyYou(text);
                    target[index] = text;
                    index = 17;
                    text = "";
                    state = 16;
                    target = decoded;
                    break;
                case 16:
                    text = yo.ApplyYou(text);
                    target[index] = text;
                    index = 18;
                    text = "";
                    state = 17;
                    target = decoded;
                    break;
                case 17:
                    text = yo.ApplyYou(text);
                    target[index] = text;
                    index = 19;
                    text = "";
                    state = 18;
                    target = decoded;
                    break;
                case 18:
                    text = yo.ApplyYou(text);
                    target[index] = text;
                    index = 20;
                    text = "";
                    state = 19;
                    target = decoded;
                    break;
                case 19:
                    text = yo.ApplyYou(text);
                    target[index] = text;
                    index = 21;
                    text = "";
                    state = 20;
                    target = decoded;
                    break;
                case 20:
                    text = yo.ApplyYou(text);
                    target[index] = text;
                    index = 22;
                    text = "";
                    state = 21;
                    target = decoded;
                    break;
                case 21:
                    text = yo.ApplyYou(text);
                    target[index] = text;
                    index = 23;
                    text = "";
                    state = 22;
                    target = decoded;
                    break;
                case 22:
                    text = yo.ApplyYou(text);
                    target[index] = text;
                    index = 24;
                    text = "";
                    state = 23;
                    target = decoded;
                    break;
                case 23:
                    text = yo.ApplyYou(text);
                    target[index] = text;
                    text = "";
                    state = 24;
                    index = 25;
                    target = decoded;
                    break;
                case 24:
                    text = yo.ApplyYou(text);
                    target[index] = text;
                    index = 26;
                    target = decoded;
                    text = "";
                    state = 25;
                    break;
                case 25:
                    text = yo.ApplyYou(text);
                    target[index] = text;
                    index = 27;
                    text = "";
                    state = 26;
                    target = decoded;
                    break;
                case 26:
                    text = yo.ApplyYou(text);
                    target[index] = text;
                    index = 28;
                    text = "";
                    state = 27;
                    target = decoded;
                    break;
                case 27:
                    text = yo.ApplyYou(text);
                    target[index] = text;
                    index = 29;
                    text = "";
                    state = 28;
                    target = decoded;
                    break;
                case 28:
                    text = yo.ApplyYou(text);
                    target[index] = text;
                    index = 30;
                    text = "";
                    state = 29;
                    target = decoded;
                    break;
                case 29:
                    text = yo.ApplyYou(text);
                    target[index] = text;
                    index = 31;
                    text = "";
                    state = 30;
                    target = decoded;
                    break;
                case 30:
                    text = yo.ApplyYou(text);
                    target[index] = text;
                    index = 32;
                    text = "";
                    state = 31;
                    target = decoded;
                    break;
                case 31:
                    text = yo.ApplyYou(text);
                    target[index] = text;
                    index = 33;
                    text = "";
                    state = 32;
                    target = decoded;
                    break;
                case 32:
                    text = yo.ApplyYou(text);
                    target[index] = text;
                    index = 34;
                    text = "";
                    state = 33;
                    target = decoded;
                    break;
                case 33:
                    text = yo.ApplyYou(text);
                    target[index] = text;
                    index = 35;
                    text = "";
                    state = 34;
                    target = decoded;
                    break;
                case 34:
                    text = yo.ApplyYou(text);
                    target[index] = text;
                    index = 36;
                    text = "";
                    state = 35;
                    target = decoded;
                    break;
                case 35:
                    text = yo.ApplyYou(text);
                    target[index] = text;
                    index = 37;
                    text = "";
                    state = 36;
                    target = decoded;
                    break;
                case 36:
                    text = yo.ApplyYou(text);
                    target[index] = text;
                    index = 38;
                    text = "";
                    state = 37;
                    target = decoded;
                    break;
                case 37:
                    text = yo.ApplyYou(text);
                    target[index] = text;
                    index = 39;
                    text = "";
                    state = 38;
                    target = decoded;
                    break;
                case 38:
                    text = yo.ApplyYou(text);
                    target[index] = text;
                    index = 40;
                    text = "";
                    state = 39;
                    target = decoded;
                    break;
                case 39:
                    text = yo.ApplyYou(text);
                    target[index] = text;
                    index = 41;
                    text = "";
                    state = 40;
                    target = decoded;
                    break;
                case 40:
                    text = yo.ApplyYou(text);
                    target[index] = text;
                    text = empty;
                    index = 42;
                    state = 41;
                    target = decoded;
                    break;
                case 41:
                    text = yo.ApplyYou(text);
                    target[index] = text;
                    index = 43;
                    text = "";
                    state = 42;
                    target = decoded;
                    break;
                case 42:
                    text = yo.ApplyYou(text);
                    target[index] = text;
                    index = 44;
                    target = decoded;
                    text = "";
                    state = 43;
                    break;
                case 43:
                    text = yo.ApplyYou(text);
                    target[index] = text;
                    index = 45;
                    text = "";
                    state = 44;
                    target = decoded;
                    break;
                case 44:
                    text = yo.ApplyYou(text);
                    target[index] = text;
                    index = 46;
                    text = "";
                    state = 45;
                    target = decoded;
                    break;
                case 45:
                    text = yo.ApplyYou(text);
                    target[index] = text;
                    index = 47;
                    text = "";
                    state = 46;
                    target = decoded;
                    break;
                case 46:
                    text = yo.ApplyYou(text);
                    target[index] = text;
                    index = 48;
                    text = "";
                    state = 47;
                    target = decoded;
                    break;
                case 47:
                    text = yo.ApplyYou(text);
                    target[index] = text;
                    index = 49;
                    text = "";
                    state = 48;
                    target = decoded;
                    break;
                case 48:
                    text = yo.ApplyYou(text);
                    target[index] = text;
                    index = 50;
                    text = "";
                    state = 49;
                    target = decoded;
                    break;
                case 49:
                    text = yo.ApplyYou(text);
                    target[index] = text;
                    index = 51;
                    text = "";
                    state = 50;
                    target = decoded;
                    break;
                case 50:
                    text = yo.ApplyYou(text);
                    target[index] = text;
                    index = 52;
                    text = "";
                    state = 51;
                    target = decoded;
                    break;
                case 51:
                    text = yo.ApplyYou(text);
                    target[index] = text;
                    index = 53;
                    text = "";
                    state = 52;
                    target = decoded;
                    break;
                case 52:
                    text = yo.ApplyYou(text);
                    target[index] = text;
                    index = 54;
                    text = "";
                    state = 53;
                    target = decoded;
                    break;
                case 53:
                    text = yo.ApplyYou(text);
                    target[index] = text;
                    index = 55;
                    text = "";
                    state = 54;
                    target = decoded;
                    break;
                case 54:
                    text = yo.ApplyYou(text);
                    target[index] = text;
                    index = 56;
                    text = "";
                    state = 55;
                    target = decoded;
                    break;
                case 55:
                    text = yo.ApplyYou(text);
                    target[index] = text;
                    index = 57;
                    text = "";
                    state = 56;
                    target = decoded;
                    break;
                case 56:
                    text = yo.ApplyYou(text);
                    target[index] = text;
                    index = 58;
                    text = "";
                    state = 57;
                    target = decoded;
                    break;
                case 57:
                    text = yo.ApplyYou(text);
                    target[index] = text;
                    index = 59;
                    text = "";
                    state = 58;
                    target = decoded;
                    break;
                case 58:
                    text = yo.ApplyYou(text);
                    target[index] = text;
                    index = 60;
                    text = "";
                    state = 59;
                    target = decoded;
                    break;
                case 59:
                    text = yo.ApplyYou(text);
                    target[index] = text;
                    index = 61;
                    text = "";
                    state = 60;
                    target = decoded;
                    break;
                case 60:
                    text = yo.ApplyYou(text);
                    target[index] = text;
                    index = 62;
                    text = "";
                    state = 61;
                    target = decoded;
                    break;
                case 61:
                    text = yo.ApplyYou(text);
                    target[index] = text;
                    index = 63;
                    text = "";
                    state = 62;
                    target = decoded;
                    break;
                case 62:
                    text = yo.ApplyYou(text);
                    target[index] = text;
                    index = 64;
                    text = "";
                    state = 63;
                    target = decoded;
                    break;
                case 63:
                    text = yo.ApplyYou(text);
                    target[index] = text;
                    index = 65;
                    text = "";
                    state = 64;
                    target = decoded;
                    break;
                case 64:
                    text = yo.ApplyYou(text);
                    target[index] = text;
                    index = 66;
                    text = "";
                    state = 65;
                    target = decoded;
                    break;
                case 65:
                    text = yo.ApplyYou(text);
                    target[index] = text;
                    index = 67;
                    text = "";
                    state = 66;
                    target = decoded;
                    break;
                case 66:
                    text = yo.ApplyYou(text);
                    target[index] = text;
                    index = 68;
                    text = "";
                    state = 67;
                    target = decoded;
                    break;
                case 67:
                    text = yo.ApplyYou(text);
                    target[index] = text;
                    index = 69;
                    text = "";
                    state = 68;
                    target = decoded;
                    break;
                case 68:
                    text = yo.ApplyYou(text);
                    target[index] = text;
                    index = 70;
                    text = "";
                    state = 69;
                    target = decoded;
                    break;
                case 69:
                    text = yo.ApplyYou(text);
                    target[index] = text;
                    index = 71;
                    text = "";
                    state = 70;
                    target = decoded;
                    break;
                case 70:
                    text = yo.ApplyYou(text);
                    target[index] = text;
                    index = 72;
                    text = "";
                    state = 71;
                    target = decoded;
                    break;
                case 71:
                    text = yo.ApplyYou(text);
                    target[index] = text;
                    index = 73;
                    text = "";
                    state = 72;
                    target = decoded;
                    break;
                case 72:
                    text = yo.ApplyYou(text);
                    target[index] = text;
                    index = 74;
                    text = "";
                    state = 73;
                    target = decoded;
                    break;
                case 73:
                    text = yo.ApplyYou(text);
                    target[index] = text;
                    index = 75;
                    text = "";
                    state = 74;
                    target = decoded;
                    break;
                case 74:
                    text = yo.ApplyYou(text);
                    target[index] = text;
                    index = 76;
                    text = "";
                    state = 75;
                    target = decoded;
                    break;
                case 75:
                    text = yo.ApplyYou(text);
                    target[index] = text;
                    index = 77;
                    text = "";
                    state = 76;
                    target = decoded;
                    break;
                case 76:
                    text = yo.ApplyYou(text);
                    target[index] = text;
                    index = 78;
                    text = "";
                    state = 77;
                    target = decoded;
                    break;
                case 77:
                    text = yo.ApplyYou(text);
                    target[index] = text;
                    index = 79;
                    text = "";
                    state = 78;
                    target = decoded;
                    break;
                case 78:
                    text = yo.ApplyYou(text);
                    target[index] = text;
                    index = 80;
                    text = "";
                    state = 79;
                    target = decoded;
                    break;
                case 79:
                    text = yo.ApplyYou(text);
                    target[index] = text;
                    index = 81;
                    text = "";
                    state = 80;
                    target = decoded;
                    break;
                case 80:
                    text = yo.ApplyYou(text);
                    target[index] = text;
                    index = 82;
                    text = "";
                    state = 81;
                    target = decoded;
                    break;
                case 81:
                    text = yo.ApplyYou(text);
                    target[index] = text;
                    index = 83;
                    text = "";
                    state = 82;
                    target = decoded;
                    break;
                case 82:
                    text = yo.ApplyYou(text);
                    target[index] = text;
                    index = 84;
                    text = "";
                    state = 83;
                    target = decoded;
                    break;
                case 83:
                    text = yo.ApplyYou(text);
                    target[index] = text;
                    index = 85;
                    text = "";
                    state = 84;
                    target = decoded;
                    break;
                case 84:
                    text = yo.ApplyYou(text);
                    target[index] = text;
                    index = 86;
                    text = "";
                    state = 85;
                    target = decoded;
                    break;
                case 85:
                    text = yo.ApplyYou(text);
                    target[index] = text;
                    index = 87;
                    text = "";
                    state = 86;
                    target = decoded;
                    break;
                case 86:
                    text = yo.ApplyYou(text);
                    target[index] = text;
                    text = "";
                    state = 87;
                    index = 88;
                    target = decoded;
                    break;
                case 87:
                    text = yo.ApplyYou(text);
                    target[index] = text;
                    index = 89;
                    target = decoded;
                    text = "";
                    state = 88;
                    break;
                case 88:
                    text = yo.ApplyYou(text);
                    target[index] = text;
                    index = 90;
                    text = "";
                    state = 89;
                    target = decoded;
                    break;
                case 89:
                    text = yo.ApplyYou(text);
                    target[index] = text;
                    index = 91;
                    text = "";
                    state = 90;
                    target = decoded;
                    break;
                case 90:
                    text = yo.ApplyYou(text);
                    target[index] = text;
                    index = 92;
                    text = "";
                    state = 91;
                    target = decoded;
                    break;
                case 91:
                    text = yo.ApplyYou(text);
                    target[index] = text;
                    index = 93;
                    text = "";
                    state = 92;
                    target = decoded;
                    break;
                case 92:
                    text = yo.ApplyYou(text);
                    target[index] = text;
                    index = 94;
                    text = "";
                    state = 93;
                    target = decoded;
                    break;
                case 93:
                    text = yo.ApplyYou(text);
                    target[index] = text;
                    text = "";
                    state = 94;
                    index = 95;
                    target = decoded;
                    break;
                case 94:
                    text = yo.ApplyYou(text);
                    target[index] = text;
                    index = 96;
                    target = decoded;
                    text = "";
                    state = 95;
                    break;
                case 95:
                    text = yo.ApplyYou(text);
                    target[index] = text;
                    index = 97;
                    text = "";
                    state = 96;
                    target = decoded;
                    break;
                case 96:
                    text = yo.ApplyYou(text);
                    target[index] = text;
                    index = 98;
                    text = "";
                    state = 97;
                    target = decoded;
                    break;
                case 97:
                    text = yo.ApplyYou(text);
                    target[index] = text;
                    index = 99;
                    text = "";
                    state = 98;
                    target = decoded;
                    break;
                case 98:
                    text = yo.ApplyYou(text);
                    target[index] = text;
                    index = 100;
                    text = "";
                    state = 99;
                    target = decoded;
                    break;
                case 99:
                    text = yo.ApplyYou(text);
                    target[index] = text;
                    index = 101;
                    text = "";
                    state = 100;
                    target = decoded;
                    break;
                case 100:
                    text = yo.ApplyYou(text);
                    target[index] = text;
                    index = 102;
                    text = "";
                    state = 101;
                    target = decoded;
                    break;
                case 101:
                    text = yo.ApplyYou(text);
                    target[index] = text;
                    index = 103;
                    text = "";
                    state = 102;
                    target = decoded;
                    break;
                case 102:
                    text = yo.ApplyYou(text);
                    target[index] = text;
                    index = 104;
                    text = "";
                    state = 103;
                    target = decoded;
                    break;
                case 103:
                    text = yo.ApplyYou(text);
                    target[index] = text;
                    index = 105;
                    text = "";
                    state = 104;
                    target = decoded;
                    break;
                case 104:
                    text = yo.ApplyYou(text);
                    target[index] = text;
                    index = 106;
                    text = "";
                    state = 105;
                    target = decoded;
                    break;
                case 105:
                    text = yo.ApplyYou(text);
                    target[index] = text;
                    index = 107;
                    text = "";
                    state = 106;
                    target = decoded;
                    break;
                case 106:
                    text = yo.ApplyYou(text);
                    target[index] = text;
                    index = 108;
                    text = "";
                    state = 107;
                    target = decoded;
                    break;
                case 107:
                    text = yo.ApplyYou(text);
                    target[index] = text;
                    index = 109;
                    text = "";
                    state = 108;
                    target = decoded;
                    break;
                case 108:
                    text = yo.ApplyYou(text);
                    target[index] = text;
                    index = 110;
                    text = "";
                    state = 109;
                    target = decoded;
                    break;
                case 109:
                    text = yo.ApplyYou(text);
                    target[index] = text;
                    index = 111;
                    text = "";
                    state = 110;
                    target = decoded;
                    break;
                case 110:
                    text = yo.ApplyYou(text);
                    target[index] = text;
                    index = 112;
                    text = "";
                    state = 111;
                    target = decoded;
                    break;
                case 111:
                    text = yo.ApplyYou(text);
                    target[index] = text;
                    index = 113;
                    text = "";
                    state = 112;
                    target = decoded;
                    break;
                case 112:
                    text = yo.ApplyYou(text);
                    target[index] = text;
                    index = 114;
                    text = "";
                    state = 113;
                    target = decoded;
                    break;
                case 113:
                    text = yo.ApplyYou(text);
                    target[index] = text;
                    index = 115;
                    text = "";
                    state = 114;
                    target = decoded;
                    break;
                case 114:
                    text = yo.ApplyYou(text);
                    target[index] = text;
                    index = 116;
                    text = "";
                    state = 115;
                    target = decoded;
                    break;
                case 115:
                    text = yo.ApplyYou(text);
                    target[index] = text;
                    index = 117;
                    text = "";
                    state = 116;
                    target = decoded;
                    break;
                case 116:
                    text = yo.ApplyYou(text);
                    target[index] = text;
                    index = 118;
                    text = "";
                    state = 117;
                    target = decoded;
                    break;
                case 117:
                    text = yo.ApplyYou(text);
                    target[index] = text;
                    index = 119;
                    text = "";
                    state = 118;
                    target = decoded;
                    break;
                case 118:
                    text = yo.ApplyYou(text);
                    target[index] = text;
                    index = 120;
                    text = "";
                    state = 119;
                    target = decoded;
                    break;
                case 119:
                    text = yo.ApplyYou(text);
                    target[index] = text;
                    index = 121;
                    text = "";
                    state = 120;
                    target = decoded;
                    break;
                case 120:
                    text = yo.ApplyYou(text);
                    target[index] = text;
                    index = 122;
                    text = "";
                    state = 121;
                    target = decoded;
                    break;
                case 121:
                    text = yo.ApplyYou(text);
                    target[index] = text;
                    index = 123;
                    text = "";
                    state = 122;
                    target = decoded;
                    break;
                case 122:
                    text = yo.ApplyYou(text);
                    target[index] = text;
                    index = 124;
                    text = "";
                    state = 123;
                    target = decoded;
                    break;
                case 123:
                    text = yo.ApplyYou(text);
                    target[index] = text;
                    index = 125;
                    text = "";
                    state = 124;
                    target = decoded;
                    break;
                case 124:
                    text = yo.ApplyYou(text);
                    target[index] = text;
                    index = 126;
                    text = "";
                    state = 125;
                    target = decoded;
                    break;
                case 125:
                    text = yo.ApplyYou(text);
                    target[index] = text;
                    index = 127;
                    text = "";
                    state = 126;
                    target = decoded;
                    break;
                case 126:
                    text = yo.ApplyYou(text);
                    target[index] = text;
                    index = 128;
                    text = "";
                    state = 127;
                    target = decoded;
                    break;
                case 127:
                    text = yo.ApplyYou(text);
                    target[index] = text;
                    index = 129;
                    text = "";
                    state = 128;
                    target = decoded;
                    break;
                case 128:
                    text = yo.ApplyYou(text);
                    target[index] = text;
                    index = 130;
                    text = "";
                    state = 129;
                    target = decoded;
                    break;
                case 129:
                    text = yo.ApplyYou(text);
                    target[index] = text;
                    index = 131;
                    text = "";
                    state = 130;
                    target = decoded;
                    break;
                case 130:
                    text = yo.ApplyYou(text);
                    target[index] = text;
                    index = 132;
                    text = "";
                    state = 131;
                    target = decoded;
                    break;
                case 131:
                    text = yo.ApplyYou(text);
                    target[index] = text;
                    index = 133;
                    text = "";
                    state = 132;
                    target = decoded;
                    break;
                case 132:
                    text = yo.ApplyYou(text);
                    target[index] = text;
                    index = 134;
                    text = "";
                    state = 133;
                    target = decoded;
                    break;
                case 133:
                    text = yo.ApplyYou(text);
                    target[index] = text;
                    index = 135;
                    text = "";
                    state = 134;
                    target = decoded;
                    break;
                case 134:
                    text = yo.ApplyYou(text);
                    target[index] = text;
                    index = 136;
                    text = "";
                    state = 135;
                    target = decoded;
                    break;
                case 135:
                    text = yo.ApplyYou(text);
                    target[index] = text;
                    index = 137;
                    text = "";
                    state = 136;
                    target = decoded;
                    break;
                case 136:
                    text = yo.ApplyYou(text);
                    target[index] = text;
                    index = 138;
                    text = "";
                    state = 137;
                    target = decoded;
                    break;
                case 137:
                    text = yo.ApplyYou(text);
                    target[index] = text;
                    index = 139;
                    text = "";
                    state = 138;
                    target = decoded;
                    break;
                case 138:
                    text = yo.ApplyYou(text);
                    target[index] = text;
                    index = 140;
                    text = "";
                    state = 139;
                    target = decoded;
                    break;
                case 139:
                    text = yo.ApplyYou(text);
                    target[index] = text;
                    index = 141;
                    text = "";
                    state = 140;
                    target = decoded;
                    break;
                case 140:
                    text = yo.ApplyYou(text);
                    target[index] = text;
                    index = 142;
                    text = "";
                    state = 141;
                    target = decoded;
                    break;
                case 141:
                    text = yo.ApplyYou(text);
                    target[index] = text;
                    index = 143;
                    text = "";
                    state = 142;
                    target = decoded;
                    break;
                case 142:
                    text = yo.ApplyYou(text);
                    target[index] = text;
                    text = empty;
                    index = 144;
                    state = 143;
                    target = decoded;
                    break;
                case 143:
                    text = yo.ApplyYou(text);
                    target[index] = text;
                    index = 145;
                    text = "";
                    state = 144;
                    target = decoded;
                    break;
                case 144:
                    text = yo.ApplyYou(text);
                    target[index] = text;
                    index = 146;
                    text = "";
                    state = 145;
                    target = decoded;
                    break;
                case 145:
                    text = yo.ApplyYou(text);
                    target[index] = text;
                    text = empty;
                    index = 147;
                    state = 146;
                    target = decoded;
                    break;
                case 146:
                    text = yo.ApplyYou(text);
                    target[index] = text;
                    index = 148;
                    text = "";
                    state = 147;
                    target = decoded;
                    break;
                case 147:
                    text = yo.ApplyYou(text);
                    target[index] = text;
                    text = empty;
                    index = 149;
                    state = 148;
                    target = decoded;
                    break;
                case 148:
                    text = yo.ApplyYou(text);
                    target[index] = text;
                    text = empty;
                    index = 150;
                    state = 149;
                    target = decoded;
                    break;
                case 149:
                    text = yo.ApplyYou(text);
                    target[index] = text;
                    text = empty;
                    index = 151;
                    state = 150;
                    target = decoded;
                    break;
                case 150:
                    text = yo.ApplyYou(text);
                    target[index] = text;
                    index = 152;
                    text = "";
                    state = 151;
                    target = decoded;
                    break;
                case 151:
                    text = yo.ApplyYou(text);
                    target[index] = text;
                    index = 153;
                    text = "";
                    state = 152;
                    target = decoded;
                    break;
                case 152:
                    text = yo.ApplyYou(text);
                    target[index] = text;
                    index = 154;
                    text = "";
                    state = 153;
                    target = decoded;
                    break;
                case 153:
                    text = yo.ApplyYou(text);
                    target[index] = text;
                    index = 155;
                    text = "";
                    state = 154;
                    target = decoded;
                    break;
                case 154:
                    text = yo.ApplyYou(text);
                    target[index] = text;
                    index = 156;
                    text = "";
                    state = 155;
                    target = decoded;
                    break;
                case 155:
                    text = yo.ApplyYou(text);
                    target[index] = text;
                    index = 157;
                    text = "";
                    state = 156;
                    target = decoded;
                    break;
                case 156:
                    text = yo.ApplyYou(text);
                    // This is the last case and fills slot 157. The class setup below is placed
                    // after that store because counterFormat reads strings[157].
                    target[index] = text;

                    // The array is published to the final field only after all 158 slots are
                    // written, so no other code can observe a partly filled table.
                    strings = decoded;
                    // The pattern comes from the table and the symbols are fixed to Locale.US, so
                    // generated names have the same digits on every device.
                    counterFormat = new DecimalFormat(strings[157], new DecimalFormatSymbols(Locale.US));

                    // The value -1 marks the counter as not loaded. The first initFileCounter call
                    // therefore reads shared preferences or scans existing files instead of
                    // trusting this value.
                    fileCounter = -1;
                    // These options are used only for thumbnail decodes in loadEmbeddedThumbnail.
                    // They are dithered, and marked purgeable and input-shareable so the decoder
                    // may discard and re-decode pixel memory.
                    decodeOptions = new BitmapFactory.Options();
                    decodeOptions.inDither = true;
                    decodeOptions.inInputShareable = true;
                    decodeOptions.inPurgeable = true;
                    // The thumbnail cache is created here, before any caller can reach
                    // cacheThumbnail or sendCachedThumbnail.
                    thumbnailCache = new LruCache2(10);
                    // Leaving the labeled loop here is the only exit, so the final fields are
                    // assigned exactly once on the one path that finishes the initializer.
                    break decodeLoop;
            }
        } while (true);
    }

    public MediaUtils() {
    }

    /**
     * Returns 3 when either dimension is 0. Otherwise limit is 8000 times ConfigStore.threadCount
     * MiB, divided by three bytes per pixel plus 96000. The ratio is how much of that limit the
     * size leaves unused, and the result is 3 + 6·ratio². Example: threadCount 16, 1000x1000
     * pixels gives limit ≈ 43352. A size of 21676 gives ratio 0.5, so the result is 4.5. Size 0
     * gives 9, and any size at or above limit gives 3.
     */
    public static float computeQualityFactor(int width, int height, long size) {
        if (width != 0 && height != 0) {
            float limit = 8000.0F * (ConfigStore.threadCount * 1024 * 1024) / (width * height * 3 + 96000);
            float ratio = Math.max(0.0F, limit - size) / limit;
            return 3.0F + ratio * (6.0F * ratio);
        }
        return 3.0F;
    }

    /**
     * Copies in 4096-byte chunks until read reports end of stream, and returns the number of bytes
     * written. Neither stream is closed here; the caller owns both. An IOException leaves through
     * sneakyThrow unchanged, even though none is declared.
     */
    public static int copyStream(InputStream input, OutputStream output) {
        try {
            int bypass = Log.bypassFlag;
            byte[] buffer = new byte[4096];
            int total = 0;
            do {
                int read = input.read(buffer, 0, buffer.length);
                if (read < 0) {
                    return total;
                }
                output.write(buffer, 0, read);
                total += read;
            } while (bypass == 0);
            return total;
        } catch (IOException e) {
            throw sneakyThrow(e);
        }
    }

    /**
     * Returns the highest four-digit sequence number among file names in the directory for this
     * type, subtype and direction that start with the type prefix, the date and the separator
     * entry. It returns -1 when the directory is missing, unreadable or has no matching name.
     */
    private static int findMaxFileIndex(String date, byte mediaType, int subType, boolean sent) {
        int count = 0;
        int bypass = Log.bypassFlag;
        int maxIndex = -1;
        File directory = FileHelper.getDirectoryFor(mediaType, subType, sent);
        if (directory.exists()) {
            File[] files = directory.listFiles();
            if (files != null) {
                // This prefix must be built the same way as the start of a name in nextFileName,
                // or files created today are not found and numbers get reused.
                String prefix = MediaUtils.getTypePrefix(mediaType, subType) + "" + date + strings[113];
                count = files.length;
                for (File file : files) {
                    String name = file.getName();
                    if (name.startsWith(prefix) && name.length() > 19) {
                        // The counter is taken from the fixed character positions 15 to 18.
                        // Example: a matching name whose characters 15 to 18 are 0041 gives 41.
                        // The length check above keeps the substring from running past the end of
                        // the name.
                        String digits = name.substring(15, 19);
                        try {
                            int fileIndex = Integer.parseInt(digits);
                            if (fileIndex > maxIndex) {
                                maxIndex = fileIndex;
                            }
                        } catch (NumberFormatException e) {
                            // A name with non-digits at those positions is logged and skipped, so
                            // one odd file does not stop the scan.
                            Log.i(strings[114] + name);
                        }
                    }
                    if (bypass != 0) {
                        break;
                    }
                }
            }

            if (files == null || bypass != 0) {
                Log.i(strings[111] + mediaType + strings[112] + subType);
            }
        }

        // The summary log includes the number of directory entries seen, whether or not they
        // matched.
        Log.i(strings[118] + mediaType + strings[116] + subType + strings[115] + maxIndex + strings[117] + count);
        return maxIndex;
    }

    /**
     * Crops the centered square out of the source, scales it to size by size, and keeps only the
     * part inside a rounded rectangle with the given corner radius. A null or recycled source
     * gives null. The source bitmap is neither recycled nor changed.
     */
    public static Bitmap toRoundedBitmap(Bitmap source, int size, float cornerRadius) {
        if(source == null || source.isRecycled()) {
            source = null;
        }
        else {
            Bitmap output = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(output);
            Paint paint = new Paint();
            RectF bounds = new RectF(0f, 0f, ((float) size), size);
            // d = (width − height) / 2. For a landscape source, columns d to width − d are used.
            // Otherwise rows −d to height + d are used. Example: 400x300 gives d = 50 and the rect
            // 50,0–350,300. A 300x400 source gives d = −50 and the rect 0,50–300,350.
            Rect sourceRect = ((source.getWidth() - source.getHeight()) / 2) <= 0 ? new Rect(0, -(source.getWidth() - source.getHeight()) / 2, source.getWidth(), source.getHeight() + (source.getWidth() - source.getHeight()) / 2) : new Rect((source.getWidth() - source.getHeight()) / 2, 0, source.getWidth() - ((source.getWidth() - source.getHeight()) / 2), source.getHeight());

            paint.setAntiAlias(true);
            paint.setDither(true);
            paint.setFilterBitmap(true);
            // The canvas is cleared to fully transparent, so corners outside the rounded rectangle
            // stay transparent in the output.
            canvas.drawARGB(0, 0, 0, 0);
            paint.setColor(-1);
            // The opaque white rounded rectangle is a mask. SRC_IN then draws source pixels only
            // where that mask already has alpha.
            canvas.drawRoundRect(bounds, cornerRadius, cornerRadius, paint);
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
            canvas.drawBitmap(source, sourceRect, bounds, paint);

            source = output;
        }
        return source;
    }

    /**
     * Decodes the URI so that neither side exceeds height. If a side does exceed it, the longer
     * side becomes width. Orientation from getUriMatrix is applied first. The order matters:
     * createSampleOptions opens the URI once to read the bounds, and decodeScaled opens it again
     * for the pixels. A null or empty URI raises FileNotFoundException through sneakyThrow.
     */
    public static Bitmap loadScaledBitmap(Uri uri, int width, int height) throws IOException, UtilException {
        try {
            if(uri == null || TextUtils.isEmpty(uri.toString())) {
                throw new FileNotFoundException(strings[150] + uri);
            }

            Log.i(strings[151] + uri.toString());
            Matrix matrix = MediaUtils.getUriMatrix(uri);
            Bitmap bitmap = MediaUtils.decodeScaled(uri, width, height, MediaUtils.createSampleOptions(uri, width), matrix);
            Log.i(strings[152] + bitmap.getWidth() + strings[153] + bitmap.getHeight());
            return bitmap;
        } catch (FileNotFoundException e) {
            throw sneakyThrow(e);
        }
    }

    /**
     * Decodes the whole stream from a byte array using the sampling options, then applies the
     * matrix if there is one. If maxSize is positive and either side is larger, the bitmap is
     * redrawn so its longer side equals targetSize. A missing or zero-sized decode raises
     * UtilException, and any throwable leaves unchanged through sneakyThrow.
     */
    private static Bitmap decodeScaled(Uri uri, int targetSize, int maxSize, BitmapFactory.Options options, Matrix matrix) {
        try {
            // The whole resource is read into memory before decoding, so peak memory is the
            // encoded size plus the decoded bitmap.
            byte[] data = IoUtils.readBytes(MediaUtils.openUriStream(uri));
            Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length, options);
            if(bitmap != null && bitmap.getWidth() != 0 && bitmap.getHeight() != 0) {
                if(matrix != null) {
                    Log.i(strings[94]);
                    Bitmap transformed;
                    try {
                        transformed = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
                    } catch (OutOfMemoryError e) {
                        Log.e(strings[95]);
                        // The source is recycled before the OutOfMemoryError is rethrown, so the
                        // caller's retry in loadAndSaveBitmap starts with that memory already
                        // freed.
                        bitmap.recycle();
                        throw e;
                    }
                    // createBitmap may return the same instance when the matrix changes nothing.
                    // Only a distinct source is recycled, so the bitmap still in use is never
                    // freed.
                    if(bitmap != transformed) {
                        bitmap.recycle();
                    }
                    bitmap = transformed;
                }

                if(maxSize > 0) {
                    if(bitmap.getWidth() <= maxSize && bitmap.getHeight() <= maxSize) {
                        return bitmap;
                    }

                    Log.i(strings[96] + bitmap.getWidth() + strings[92] + bitmap.getHeight());
                    // The scale is the larger of width/targetSize and height/targetSize, so the
                    // longer side maps to targetSize. Example: 3000x2000 with targetSize 1600
                    // gives scale 1.875 and an output of 1600x1066.
                    float scale = Math.max(((float) bitmap.getWidth()) / ((float) targetSize), ((float) bitmap.getHeight()) / ((float) targetSize));

                    Rect destination = new Rect(0, 0, ((int) (((float) bitmap.getWidth()) / scale)), ((int) (((float) bitmap.getHeight()) / scale)));
                    // Both sides are clamped to at least 1, because a very thin image could round
                    // down to 0 and createBitmap rejects a zero size.
                    destination.right = Math.max(destination.right, 1);
                    destination.bottom = Math.max(destination.bottom, 1);
                    Rect sourceRect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
                    Bitmap.Config config = bitmap.getConfig();

                    Bitmap scaled;
                    try {
                        int scaledWidth = destination.width();
                        int scaledHeight = destination.height();

                        // getConfig can return null for some decoded formats. The code then falls
                        // back to ARGB_8888 so createBitmap gets a valid config.
                        if (config == null) {
                            config = Bitmap.Config.ARGB_8888;
                        }

                        scaled = Bitmap.createBitmap(scaledWidth, scaledHeight, config);
                    } catch (OutOfMemoryError e) {
                        Log.e(strings[93]);
                        bitmap.recycle();
                        throw e;
                    }

                    Canvas canvas = new Canvas(scaled);
                    Paint paint = new Paint();

                    paint.setAntiAlias(true);
                    paint.setFilterBitmap(true);
                    paint.setDither(true);
                    canvas.drawBitmap(bitmap, sourceRect, destination, paint);
                    // After drawing, the full-size bitmap is recycled. Only the scaled copy is
                    // returned, and the caller owns it.
                    bitmap.recycle();
                    return scaled;
                }

                return bitmap;
            }

            Log.i(strings[97] + uri);
            throw new UtilException();
        } catch (Throwable e) {
            throw sneakyThrow(e);
        }
    }

    /**
     * Writes the image at the URI to file and returns a preview from loadScaledBitmap bounded by
     * 100 pixels. The original bytes are copied unchanged only when no orientation change is
     * needed, both sides fit ConfigStore.maxSize, the stream starts with the expected header
     * bytes, and the copy is non-empty and at most ConfigStore.maxBytes KiB. Otherwise the file is
     * rewritten as a scaled JPEG.
     */
    public static Bitmap loadAndSaveBitmap(Uri uri, File file) throws IOException, UtilException {
        try {
            InputStream input = null;
            boolean recompress = true;
            // Missing parent directories are created so that the FileOutputStream below can open
            // the file.
            File parent = file.getParentFile();
            if (parent != null) {
                parent.mkdirs();
            }

            Matrix matrix = MediaUtils.getUriMatrix(uri);
            // These options carry the original outWidth and outHeight from the bounds pass, which
            // the copy test reads, and the inSampleSize used for the re-encode.
            BitmapFactory.Options options = MediaUtils.createSampleOptions(uri, ConfigStore.maxSize);

            if (matrix == null && (options.outWidth <= ConfigStore.maxSize) && (options.outHeight <= ConfigStore.maxSize) && (MediaUtils.hasMagicHeader(uri))) {
                Log.i(strings[50] + uri + " " + options.outWidth + "" + options.outHeight);

                OutputStream output = null;
                try {
                    output = new FileOutputStream(file);
                    input = MediaUtils.openUriStream(uri);
                    int copied = MediaUtils.copyStream(input, output);
                    // An empty copy, or one larger than ConfigStore.maxBytes KiB, keeps recompress
                    // true. The file is then overwritten by the JPEG path below. Example: with
                    // maxBytes 100, a 150000-byte copy exceeds 102400 and is re-encoded.
                    if (copied != 0 && ((long) copied) <= ConfigStore.maxBytes * 1024L) {
                        recompress = false;
                    }

                    Log.i(strings[51] + copied + strings[52] + ConfigStore.maxBytes + strings[47] + recompress);
                } finally {
                    if (input != null) {
                        input.close();
                    }
                    if (output != null) {
                        output.close();
                    }
                }
            }

            if (recompress) {
                Bitmap bitmap;
                try {
                    bitmap = MediaUtils.decodeScaled(uri, ConfigStore.maxSize, ConfigStore.maxSize, options, matrix);
                } catch (OutOfMemoryError e) {
                    // On OutOfMemoryError the decode is retried once with double the sample size,
                    // which halves each side. Example: inSampleSize 2 becomes 4. A second
                    // OutOfMemoryError propagates to the caller.
                    options.inSampleSize = ((options.inSampleSize << 1));
                    Log.i(strings[49] + options.inSampleSize);
                    bitmap = MediaUtils.decodeScaled(uri, ConfigStore.maxSize, ConfigStore.maxSize, options, matrix);
                }

                OutputStream output = new FileOutputStream(file);
                // ConfigStore.maxItems is passed as the JPEG quality, and the output is always
                // JPEG whatever the input format was.
                boolean compressed = bitmap.compress(Bitmap.CompressFormat.JPEG, ConfigStore.maxItems, output);
                output.close();
                bitmap.recycle();

                if (!compressed) {
                    // When compression fails, free external storage below maxBytes KiB produces an
                    // IOException carrying the message from strings[48]. Any other failure
                    // produces a bare IOException.
                    if (App.getExternalStorageAvailable() < (ConfigStore.maxBytes * 1024)) {
                        throw new IOException(strings[48]);
                    }
                    throw new IOException();
                }
            }

            // The returned preview comes from the original URI, not from the saved file, so it is
            // decoded again with the same orientation applied.
            return MediaUtils.loadScaledBitmap(uri, 100, 100);
        } catch (IOException e) {
            throw sneakyThrow(e);
        }
    }

    /**
     * Loads a still image for the media file at path. It uses a class looked up by name from the
     * table, and every method is called by reflection with method names from the table. On API 9
     * and below one Bitmap-returning method is used. Newer versions first decode an embedded byte
     * array and otherwise fall back to a Bitmap-returning call. Every failure path except the
     * final Throwable returns null. Each path then calls one no-argument method on the created
     * object, named by its own table entry, and ignores any error from that call.
     */
    public static Bitmap loadEmbeddedThumbnail(String path) {
        Object retriever = null;
        Class<?> retrieverClass = null;
        Bitmap thumbnail;
        try {
            retrieverClass = Class.forName(strings[122]);
            retriever = retrieverClass.newInstance();
            retrieverClass.getMethod(strings[120], String.class).invoke(retriever, path);

            // On API 9 and below a single no-argument method supplies the Bitmap directly. The
            // byte-array path is not tried there.
            if (Build.VERSION.SDK_INT <= 9) {
                thumbnail = (Bitmap) retrieverClass.getMethod(strings[128]).invoke(retriever);
            }
            else {
                byte[] data = (byte[]) retrieverClass.getMethod(strings[121]).invoke(retriever);
                if (data != null) {
                    // The embedded bytes are decoded with the shared decodeOptions, so they are
                    // dithered and purgeable like other thumbnails.
                    thumbnail = BitmapFactory.decodeByteArray(data, 0, data.length, MediaUtils.decodeOptions);
                } else {
                    thumbnail = null;
                }

                if (thumbnail == null) {
                    thumbnail = (Bitmap) retrieverClass.getMethod(strings[130]).invoke(retriever);

                    // The fallback bitmap is round-tripped through a JPEG at quality 80 and
                    // decoded with decodeOptions. The result therefore uses the same decode
                    // settings as the byte-array path.
                    if (thumbnail != null) {
                        ByteArrayOutputStream output = new ByteArrayOutputStream();
                        thumbnail.compress(Bitmap.CompressFormat.JPEG, 80, output);
                        byte[] jpeg = output.toByteArray();
                        thumbnail = BitmapFactory.decodeByteArray(jpeg, 0, jpeg.length, MediaUtils.decodeOptions);
                    }
                }
            }

            // Below API 11 only landscape results are checked. MediaAtomParser reads the file's
            // stored matrix, and the image is rotated when that matrix reports a positive rotation
            // and hasPerspective is true. A parse IOException is logged and the unrotated image is
            // kept.
            if (thumbnail != null && Build.VERSION.SDK_INT < 11) {
                if (thumbnail.getWidth() > thumbnail.getHeight()) {
                    try {
                        MediaAtomParser mediaAtomParser = new MediaAtomParser();
                        mediaAtomParser.parse(new File(path));
                        AffineMatrix metaData = mediaAtomParser.getMetadata();
                        if (metaData != null) {
                            if ((metaData.getRotation() > 0) && (metaData.hasPerspective())) {
                                Log.i(strings[131] + metaData.getRotation());
                                thumbnail = BitmapUtils.rotateBitmap(thumbnail, metaData.getRotation());
                            }
                        }
                    } catch (IOException ex) {
                        Log.logErrorException(ex);
                    }
                }
            }
        } catch (IllegalArgumentException e) {
            if (retriever != null) {
                try {
                    retrieverClass.getMethod(strings[133]).invoke(retriever);
                } catch (Exception ignored) {
                }
            }
            return null;
        } catch (RuntimeException e) {
            if (retriever != null) {
                try {
                    retrieverClass.getMethod(strings[126]).invoke(retriever);
                } catch (Exception ignored) {
                }
            }
            return null;
        } catch (InstantiationException e) {
            Log.logErrorException(e);
            if (retriever != null) {
                try {
                    retrieverClass.getMethod(strings[132]).invoke(retriever);
                } catch (Exception ignored) {
                }
            }
            return null;
        } catch (InvocationTargetException e) {
            Log.logErrorException(e);
            if (retriever != null) {
                try {
                    retrieverClass.getMethod(strings[119]).invoke(retriever);
                } catch (Exception ignored) {
                }
            }
            return null;
        } catch (ClassNotFoundException e) {
            Log.logErrorException(e);
            if (retriever != null) {
                try {
                    retrieverClass.getMethod(strings[125]).invoke(retriever);
                } catch (Exception ignored) {
                }
            }
            return null;
        } catch (NoSuchMethodException e) {
            Log.logErrorException(e);
            if (retriever != null) {
                try {
                    retrieverClass.getMethod(strings[129]).invoke(retriever);
                } catch (Exception ignored) {
                }
            }
            return null;
        } catch (IllegalAccessException e) {
            Log.logErrorException(e);
            if (retriever != null) {
                try {
                    retrieverClass.getMethod(strings[127]).invoke(retriever);
                } catch (Exception ignored) {
                }
            }
            return null;
        } catch (LinkageError e) {
            Log.logErrorException(e);
            if (retriever != null) {
                try {
                    retrieverClass.getMethod(strings[124]).invoke(retriever);
                } catch (Exception ignored) {
                }
            }
            return null;
        } catch (Throwable e) {
            if (retriever != null) {
                try {
                    retrieverClass.getMethod(strings[134]).invoke(retriever);
                } catch (Exception ignored) {
                }
            }
            throw sneakyThrow(e);
        }

        // The success path makes its own cleanup call on the created object. A null retriever can
        // only mean the object was never created, and then there is nothing to call.
        if (retriever == null) {
            return thumbnail;
        }
        try {
            retrieverClass.getMethod(strings[123]).invoke(retriever);
        } catch (Exception ignored) {
        }
        return thumbnail;
    }

    /**
     * Reads only the image bounds, then picks a power-of-two inSampleSize that brings the longer
     * side close to maxSize. A null or empty URI, a null stream or a non-positive size raises an
     * exception through sneakyThrow. The returned options are ready for a full decode and still
     * hold the original outWidth and outHeight.
     */
    private static BitmapFactory.Options createSampleOptions(Uri uri, int maxSize) {
        try {
            int bypass = Log.bypassFlag;
            if (uri == null || TextUtils.isEmpty(uri.toString())) {
                throw new FileNotFoundException(strings[78] + uri);
            }

            InputStream input = MediaUtils.openUriStream(uri);
            if (input == null) {
                Log.e(strings[82]);
                throw new FileNotFoundException(strings[80] + uri);
            }

            BitmapFactory.Options options = new BitmapFactory.Options();

            options.inJustDecodeBounds = true;
            // With inJustDecodeBounds set, the decode only fills outWidth and outHeight and
            // allocates no pixels. The stream is closed right away because the full decode opens
            // the URI again.
            BitmapFactory.decodeStream(input, null, options);
            input.close();
            if (options.outWidth <= 0 || options.outHeight <= 0) {
                Log.i(strings[81] + uri);
                throw new UtilException();
            }

            options.inSampleSize = 1;

            // Example: longest side 4000 and maxSize 100 give a threshold of 80. The loop halves
            // to 2000, 1000, 500, 250 and 125, then stops because 62 is not above 80. The sample
            // size is then 32 and decodeScaled scales 125 down to 100. With maxSize 1600 the
            // threshold is 1280, so one halving to 2000 gives a sample size of 2.
            int largest = Math.max(options.outWidth, options.outHeight);

            // Halve until the image fits within 80% of the requested size.
            while ((largest / 2) > (maxSize * 8) / 10) {
                largest /= 2;
                options.inSampleSize *= 2;
                if (bypass != 0) {
                    break;
                }
            }

            options.inDither = true;
            // The bounds-only flag must be cleared here, or the caller's decode would return no
            // bitmap.
            options.inJustDecodeBounds = false;
            options.inScaled = false;
            options.inPurgeable = true;
            options.inInputShareable = true;

            Log.i(strings[85] + options.outWidth + strings[83] + options.outHeight + strings[79] + options.inSampleSize);

            try {
                // inPreferQualityOverSpeed is set only from API 10. The NoSuchFieldError catch
                // covers runtimes where the field is still absent, and that case is only logged.
                if (Build.VERSION.SDK_INT >= 10) {
                    options.inPreferQualityOverSpeed = true;
                }
            } catch (NoSuchFieldError e) {
                Log.w(strings[84] + Build.VERSION.SDK_INT);
            }

            return options;
        } catch (Throwable e) {
            throw sneakyThrow(e);
        }
    }

    /**
     * Maps an EXIF orientation value to the matrix that displays the image upright. 2 and 4 mirror
     * horizontally or vertically, 5 and 7 swap the axes with or without negation, and 3, 6 and 8
     * rotate by 180, 90 and 270 degrees. Any other value, including 1 and 0, returns null, and
     * callers treat null as no transform. No translation term is set, because Bitmap.createBitmap
     * moves the transformed bounds back to the origin.
     */
    public static Matrix getExifMatrix(int orientation) {
        Matrix matrix;
        switch (orientation) {
            case 2: {
                // setValues takes a row-major 3x3 matrix. A −1 in slot 0 negates x, which gives
                // the horizontal mirror for orientation 2.
                float[] floats = new float[9];
                floats[0] = -1;
                floats[1] = 0;
                floats[2] = 0;
                floats[3] = 0;
                floats[4] = 1;
                floats[5] = 0;
                floats[6] = 0;
                floats[7] = 0;
                floats[8] = 1;

                matrix = new Matrix();
                matrix.setValues(floats);
                break;
            }
            case 4: {
                float[] floats = new float[9];
                floats[0] = 1;
                floats[1] = 0;
                floats[2] = 0;
                floats[3] = 0;
                floats[4] = -1;
                floats[5] = 0;
                floats[6] = 0;
                floats[7] = 0;
                floats[8] = 1;

                matrix = new Matrix();
                matrix.setValues(floats);
                break;
            }
            case 5: {
                float[] floats = new float[9];
                floats[0] = 0;
                floats[1] = 1;
                floats[2] = 0;
                // Slots 1 and 3 set to 1 with zero diagonal swap x and y, which gives the
                // transpose for orientation 5. Orientation 7 below uses −1 in those slots.
                floats[3] = 1;
                floats[4] = 0;
                floats[5] = 0;
                floats[6] = 0;
                floats[7] = 0;
                floats[8] = 1;

                matrix = new Matrix();
                matrix.setValues(floats);
                break;
            }
            case 7: {
                float[] floats = new float[9];
                floats[0] = 0;
                floats[1] = -1;
                floats[2] = 0;
                floats[3] = -1;
                floats[4] = 0;
                floats[5] = 0;
                floats[6] = 0;
                floats[7] = 0;
                floats[8] = 1;

                matrix = new Matrix();
                matrix.setValues(floats);
                break;
            }
            case 3: {
                matrix = new Matrix();
                matrix.setRotate(180);
                break;
            }
            case 6: {
                matrix = new Matrix();
                matrix.setRotate(90);
                break;
            }
            case 8: {
                matrix = new Matrix();
                matrix.setRotate(270);
                break;
            }
            default: {
                matrix = null;
                break;
            }
        }

        return matrix;
    }

    /**
     * Picks a new unused file path for the given media type, using the third argument as the name
     * suffix. It stores the absolute path in shared preferences so getCacheDir can still return it
     * if the static field is empty. The file itself is not created. A failed commit is only
     * logged, and the path is still returned.
     */
    public static File setCacheDir(Context context, byte media, String subdir) {
        MediaUtils.cacheDirectory = MediaUtils.newUniqueFile(context, subdir, media, 0, false);

        SharedPreferences.Editor editor = context.getSharedPreferences(strings[75], 0).edit();
        editor.putString(strings[74], MediaUtils.cacheDirectory.getAbsolutePath());

        if (!editor.commit()) {
            Log.e(strings[73]);
        }

        return MediaUtils.cacheDirectory;
    }

    /**
     * Looks for a suffix position in the source path and drops it if a separator comes after it.
     * The suffix from that position, or an empty one, is then passed to newUniqueFile. Only the
     * name changes; the source file is not touched.
     */
    public static File newMediaFile(Context context, File file, byte media, int i, boolean flag) {
        String extension;
        String absolutePath = file.getAbsolutePath();
        int lastIndexPos = absolutePath.lastIndexOf("");

        if (absolutePath.lastIndexOf(File.separator) > lastIndexPos) {
            lastIndexPos = -1;
        }

        if (lastIndexPos >= 0) {
            extension = absolutePath.substring(lastIndexPos);
        }
        else {
            extension = "";
        }

        return MediaUtils.newUniqueFile(context, extension, media, i, flag);
    }

    /**
     * Tries up to 100 counter-based names and returns the first one with no existing file. Each
     * try calls nextFileName, so names skipped because a file exists use up their numbers.
     * Example: if numbers 5 and 6 already exist, the third try returns number 7. If all 100 names
     * exist, the last candidate is returned anyway. The file is never created here.
     */
    public static File newUniqueFile(Context context, String extension, byte media, int i, boolean flag) {
        File file = null;

        int bypass = Log.bypassFlag;

        for (int attempt = 0; attempt < 100; attempt++) {
            String filename = MediaUtils.nextFileName(context, media, i);
            file = App.getFileInDir(filename + extension, media, i, flag);
            if (!file.exists() || (bypass != 0)) {
                return file;
            }

        }

        return file;
    }

    /**
     * Hashes the current user's jabber_id followed by the current time in milliseconds. Two calls
     * for the same user in the same millisecond return the same value.
     */
    public static String generateUniqueId() {
        return IntegrityGuard.sha256Hex(App.currentUser.jabber_id + System.currentTimeMillis());
    }

    /**
     * Gives the name prefix for media type 1, 2 or 3. Type 2 has a separate prefix when the
     * subtype is 1. Any other type returns null. findMaxFileIndex and nextFileName both build
     * names from this method, so they agree on the prefix.
     */
    private static String getTypePrefix(int i, int i1) {
        String prefix;
        switch (i) {
            case 1: {
                prefix = strings[11];
                break;
            }
            case 2: {
                if (i1 != 1) {
                    prefix = strings[9];
                    break;
                }

                prefix = strings[8];
                break;
            }
            case 3: {
                prefix = strings[10];
                break;
            }
            default: {
                prefix = null;
                break;
            }
        }

        return prefix;
    }

    /**
     * Builds the next name from prefix, date, separator and formatted counter, then saves the
     * incremented counter. It is synchronized together with initFileCounter and decrementCounter,
     * so two threads cannot get the same number. Example: on an unchanged day with counter 6, the
     * name uses 6 and 7 is stored. When the date has changed, the counter restarts at 0 and the
     * new date is saved too.
     */
    private synchronized static String nextFileName(Context context, int media, int subType) {
        // This call loads or rebuilds the counter first. Without it, the -1 set at class load
        // would be formatted into the name.
        MediaUtils.initFileCounter(context);

        SharedPreferences.Editor editor = context.getSharedPreferences(strings[109], 0).edit();
        String currentDate = DateFormatter.getCurrentDate();

        if (!currentDate.equals(MediaUtils.sessionId)) {
            MediaUtils.fileCounter = 0;
            MediaUtils.sessionId = currentDate;
            editor.putString(strings[107], MediaUtils.sessionId);
        }

        String fileName = MediaUtils.getTypePrefix(media, subType) + "" + MediaUtils.sessionId + strings[108] + MediaUtils.counterFormat.format(MediaUtils.fileCounter);
        MediaUtils.fileCounter += 1;

        editor.putInt(strings[105], MediaUtils.fileCounter);

        // If the commit fails, the in-memory counter has still advanced. Names stay unique while
        // the process runs, but after a restart the counter may come back lower.
        if (!editor.commit()) {
            Log.e(strings[110]);
        }

        Log.i(strings[106] + fileName);
        return fileName;
    }

    /**
     * Computes a digest of the file's bytes with the algorithm named in the table and returns it
     * as Base64. It returns null if the algorithm is unavailable or a read fails. The stream is
     * closed on every path, and runtime exceptions and errors are rethrown after closing.
     */
    public static String computeFileHash(File file) {
        String hash = null;
        int bypass = Log.bypassFlag;
        MessageDigest digest;
        try {
            digest = MessageDigest.getInstance(strings[68]);
        } catch (NoSuchAlgorithmException e) {
            Log.e(strings[63] + e.toString());
            digest = null;
        }

        if(digest == null) {
            Log.e(strings[69]);
            return hash;
        }

        byte[] buffer = new byte[8192];
        InputStream input = null;

        try {
            input = new FileInputStream(file);
            do {
                int read = input.read(buffer);
                // A read of 0 or less ends the loop. With a non-empty buffer, read returns 0 only
                // at end of stream, as -1.
                if (read <= 0) {
                    break;
                }
                digest.update(buffer, 0, read);
            } while (bypass == 0);
        } catch (IOException e) {
            Log.e(strings[66] + e.toString());
            if (input != null) {
                try {
                    input.close();
                } catch (IOException closeError) {
                    Log.e(strings[67] + closeError.toString());
                }
            }
            return hash;
        } catch (RuntimeException | Error e) {
            if (input != null) {
                try {
                    input.close();
                } catch (IOException closeError) {
                    Log.e(strings[64] + closeError.toString());
                }
            }
            throw e;
        }

        if (input != null) {
            try {
                input.close();
            } catch (IOException closeError) {
                Log.e(strings[65] + closeError.toString());
            }
        }

        // Flag 2 is Base64.NO_WRAP, so the result is one line with no trailing newline.
        return Base64.encodeToString(digest.digest(), 2);
    }

    /**
     * Returns null for null. At log level 2 or higher the full URL is returned. Otherwise the path
     * is rebuilt as everything except its last 25 characters, then the replacement entry, then the
     * last 4 characters, keeping the scheme, host and raw query. Example: a 40-character path
     * keeps its first 15 and last 4 characters around the replacement. A path of 25 or fewer
     * characters keeps only its last 4.
     */
    public static String normalizeUrl(URL url) {
        if(url == null) {
            return null;
        }

        String prefix = "";

        if(App.logLevel >= 2) {
            return url.toString();
        }

        String path = url.getPath();

        if(path != null && path.length() > 25) {
            prefix = path.substring(0, path.length() - 25);
        }

        Uri.Builder builder = new Uri.Builder();

        builder.scheme(url.getProtocol()).authority(url.getHost()).path(prefix + strings[14] + path.substring(path.length() - 4)).encodedQuery(url.getQuery());

        return builder.build().toString();
    }

    /**
     * Builds the picker intent for the media type, wraps it in a chooser and starts it with the
     * media type as the request code. Audio is type 5, camera capture is type 4, image picking is
     * 21 or 22, and type 23 is another intent whose output goes to a new cache file. For any other
     * value the intent stays null.
     */
    public static void startMediaPicker(int mediaType, Activity activity) {
        int bypass = Log.bypassFlag;
        Intent intent = null;
        ArrayList<Intent> extraIntents = new ArrayList<>();

        switch (mediaType) {
            case 5: {
                // During an active call only a single media-store audio intent is used, and no
                // extra chooser entries are added.
                if (Voip.isCallActive()) {
                    intent = new Intent(strings[41], MediaStore.Audio.Media.EXTERNAL_CONTENT_URI);
                    break;
                }
                ArrayList<Intent> candidates = new ArrayList<>();
                Intent contentIntent = new Intent(strings[44]);
                contentIntent = contentIntent.setType(strings[36]);
                // This extra holds threadCount MiB, the same byte limit that checkFileSize
                // enforces after a file is chosen.
                contentIntent = contentIntent.putExtra(strings[19], ConfigStore.threadCount * 1048576L);
                candidates.add(contentIntent);
                candidates.add(new Intent(strings[27], MediaStore.Audio.Media.EXTERNAL_CONTENT_URI));

                // Offers each matching audio app once as an extra chooser entry.
                HashSet<String> packages = new HashSet<>();
                // Queries both candidate intents and keeps each package whose name contains one of
                // four table entries. The HashSet ensures a package found through both candidates
                // gets only one entry. Each entry is a copy of its candidate aimed at that exact
                // activity.
                for (Intent candidate : candidates) {
                    List<ResolveInfo> resolveInfos = activity.getPackageManager().queryIntentActivities(candidate, 0);

                    if (resolveInfos != null) {
                        for (ResolveInfo resolveInfo: resolveInfos) {
                            ActivityInfo activityInfo = resolveInfo.activityInfo;
                            String packageName = activityInfo.applicationInfo.packageName;

                            Log.i(strings[38] + packageName + strings[23] + activityInfo.name);
                            if ((packageName.contains(strings[25]) || packageName.contains(strings[43]) || packageName.contains(strings[29]) || packageName.contains(strings[40]))
                                    && !packages.contains(packageName)) {
                                Intent audioIntent = (Intent) candidate.clone();
                                audioIntent.setClassName(packageName, activityInfo.name);
                                audioIntent.setPackage(packageName);

                                extraIntents.add(audioIntent);

                                packages.add(packageName);
                            }

                            if (bypass != 0) {
                                break;
                            }
                        }
                    }

                    if (bypass != 0) {
                        break;
                    }
                }

                // This becomes the chooser's main intent. The matched apps are added below as
                // extra initial choices next to it.
                intent = new Intent(strings[22]).setType(strings[34]);
                break;
            }
            case 4: {
                Intent captureIntent = new Intent(strings[26]);
                // Only on API 18 with a model name containing a table entry does the capture
                // intent get an explicit output file. setCacheDir records that file in
                // preferences, so getCacheDir can return it later.
                if (Build.VERSION.SDK_INT == 18 && Build.MODEL.contains(strings[33])) {
                    captureIntent.putExtra(strings[42], Uri.fromFile(MediaUtils.setCacheDir(activity, ((byte) 3), strings[24])));
                }

                if (Build.VERSION.SDK_INT < 9) {
                    captureIntent.putExtra(strings[30], ConfigStore.threadCount * 1048576L);
                }

                intent = captureIntent;
                break;
            }
            case 21:
            case 22: {
                // Type 22 opens GalleryPicker with an integer extra of 10. Type 21 uses a plain
                // action intent that the system resolves. Both use the same MIME type.
                if (mediaType == 22) {
                    intent = new Intent(strings[20], MediaStore.Images.Media.INTERNAL_CONTENT_URI, activity, GalleryPicker.class);
                    intent.putExtra(strings[35], 10);
                }
                else {
                    intent = new Intent(strings[39], MediaStore.Images.Media.INTERNAL_CONTENT_URI);
                }

                intent.setType(strings[32]);
                break;
            }
            case 23: {
                // The output URI points at a new type-1 cache file from setCacheDir, so the result
                // can be found through getCacheDir.
                intent = new Intent(strings[31]).putExtra(strings[37], Uri.fromFile(MediaUtils.setCacheDir(activity, ((byte) 1), strings[21])));
                break;
            }
        }

        Intent chooser = Intent.createChooser(intent, null);
        if(!extraIntents.isEmpty()) {
            // The extra entries are passed as a Parcelable array, the form that createChooser's
            // initial-intents extra reads.
            chooser.putExtra(strings[28], (Parcelable[])extraIntents.toArray(new Intent[0]));
        }

        activity.startActivityForResult(chooser, mediaType);
    }

    /**
     * Opens GalleryPicker directly with no chooser. It passes the same integer extra of 10 as type
     * 22 in startMediaPicker, plus the jid, and uses request code 22.
     */
    public static void startGalleryPicker(Activity activity, String jid) {
        Intent intent = new Intent(strings[16], MediaStore.Images.Media.INTERNAL_CONTENT_URI, activity, GalleryPicker.class);
        intent.putExtra(strings[15], 10);
        intent.putExtra(strings[18], jid);
        intent.setType(strings[17]);
        activity.startActivityForResult(intent, 22);
    }

    /**
     * Undoes one increment from nextFileName and saves the lowered value. When the counter is 0,
     * or -1 because it is not loaded, nothing happens, so this method never takes it below 0. The
     * stored date is left as it is.
     */
    public synchronized static void decrementCounter(Context context) {
        if(MediaUtils.fileCounter > 0) {
            SharedPreferences.Editor editor = context.getSharedPreferences(strings[146], 0).edit();
            MediaUtils.fileCounter -= 1;
            editor.putInt(strings[148], MediaUtils.fileCounter);
            if(!editor.commit()) {
                Log.e(strings[147]);
            }
        }
    }

    /**
     * Broadcasts the table's action with the URI as its data, so the receiver gets only that one
     * file.
     */
    public static void notifyMediaScanner(Context context, Uri uri) {
        context.sendBroadcast(new Intent(strings[149]).setData(uri));
    }

    /**
     * Skips the packet only when both level is 2 and mode is 1. Every other packet must carry a
     * MediaData payload, or the cast throws ClassCastException. No broadcast is sent when the
     * payload has no file or the file is gone.
     */
    public static void notifyMessageMedia(Context context, Packet packet) {
        if(packet.level != 2 || packet.mode != 1) {
            File file = ((MediaData)packet.payload).file;
            if(file != null && file.exists()) {
                MediaUtils.notifyMediaScanner(context, Uri.fromFile(file));
            }
        }
    }

    /**
     * Saves the shared image, gets its preview JPEG and face position, and reads the caption from
     * the URI query. Then it sends them. Sending happens on the main thread: directly when already
     * there, otherwise through a MediaSendTask posted to the main looper. If loading fails, the
     * exception propagates and nothing is sent.
     */
    public static void processSharedImage(Context context, String uri, Uri key) throws IOException, UtilException {
        final String str = uri;

        MediaData mediaData = new MediaData();
        byte[] imageBytes = MediaUtils.loadSharedImage(context, key, mediaData);
        String caption = key.getQueryParameter(strings[88]);
        if (Looper.myLooper() == context.getMainLooper()) {
            App.sendMediaWithCaption(str, imageBytes, mediaData, ((byte) 1), 0, caption, null);
        }
        else {
            new Handler(context.getMainLooper()).post(new MediaSendTask(str, imageBytes, mediaData, caption));
        }
    }

    /**
     * Stores a quality-80 JPEG of the bitmap under the URI exactly as given, and ignores null.
     * sendCachedThumbnail looks up with the query removed, so only query-less URIs can ever be
     * found again. The bitmap is not recycled here.
     */
    public static void cacheThumbnail(Uri uri, Bitmap bitmap) {
        if(bitmap != null) {
            ByteArrayOutputStream output = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.JPEG, 80, output);
            byte[] jpeg = output.toByteArray();
            MediaUtils.thumbnailCache.put(uri, ByteBuffer.wrap(jpeg));
        }
    }

    /**
     * Shows the loading progress through the callback, then hands the rest to a FileShareTask run
     * by TaskRunner. The method returns before any loading happens.
     */
    public static void loadThumbnailAsync(final Uri uri, BackupCallback backupCallback, FileSaveCallback fileSaveCallback) {
        backupCallback.showProgress(0, R.string.media_loading);
        TaskRunner.execute(new FileShareTask(uri, backupCallback, fileSaveCallback), new Void[0]);
    }

    /**
     * Creates the destination's parent directories and copies every byte, replacing any existing
     * destination file. The source is opened first, so a missing source fails before anything is
     * created. Both streams are closed in finally, whether or not the copy succeeds.
     */
    public static void copyFile(File source, File dest) throws IOException {
        try {
            InputStream input = null;
            OutputStream output = null;
            try {
                input = new FileInputStream(source);
                File parent = dest.getParentFile();
                if(parent != null) {
                    parent.mkdirs();
                }

                output = new FileOutputStream(dest);
                MediaUtils.copyStream(input, output);
            }
            finally {
                if(input != null) {
                    input.close();
                }
                if(output != null) {
                    output.close();
                }
            }
        } catch (IOException e) {
            throw sneakyThrow(e);
        }
    }

    /**
     * Sends an image with a thumbnail taken from thumbnailCache when possible. A cached entry is
     * decoded, turned by the URI's rotation value and re-encoded at quality 80. Without a cached
     * entry, a new thumbnail bounded to 100 pixels is decoded from the URI. The caption query
     * value and the full URI are passed to App.sendMediaWithCaption.
     */
    public static void sendCachedThumbnail(String jid, Uri uri) throws IOException, UtilException {
        byte[] thumbnail = null;
        MediaData mediaData = new MediaData();
        // The query is removed before the lookup because it holds per-send values such as rotation
        // and caption, not part of the cache key.
        ByteBuffer cached = (ByteBuffer)MediaUtils.thumbnailCache.get(uri.buildUpon().query(null).build());
        if(cached != null) {
            // array() works here because cacheThumbnail created the buffer with ByteBuffer.wrap,
            // which is backed by an accessible array.
            thumbnail = cached.array();
            String rotation = uri.getQueryParameter(strings[13]);
            if(rotation != null) {
                Matrix matrix = new Matrix();
                // The value is parsed as whole degrees, so a non-numeric value throws
                // NumberFormatException before anything is sent.
                matrix.postRotate(((float)Integer.parseInt(rotation)));

                Bitmap decoded = BitmapFactory.decodeByteArray(thumbnail, 0, thumbnail.length);
                Bitmap rotated = Bitmap.createBitmap(decoded, 0, 0, decoded.getWidth(), decoded.getHeight(), matrix, true);

                // The decoded source is recycled only when createBitmap returned a new instance.
                // When it returned the same one, that bitmap is kept for the re-encode.
                if(rotated != decoded) {
                    decoded.recycle();
                }
                else {
                    rotated = decoded;
                }

                if(rotated != null) {
                    ByteArrayOutputStream output = new ByteArrayOutputStream();
                    rotated.compress(Bitmap.CompressFormat.JPEG, 80, output);
                    thumbnail = output.toByteArray();
                    rotated.recycle();
                }
            }
        }
        else {
            Bitmap bitmap = MediaUtils.loadScaledBitmap(uri, 100, 100);
            if(bitmap != null) {
                ByteArrayOutputStream output = new ByteArrayOutputStream();
                bitmap.compress(Bitmap.CompressFormat.JPEG, 80, output);
                thumbnail = output.toByteArray();
                bitmap.recycle();
            }
        }

        App.sendMediaWithCaption(jid, thumbnail, mediaData, ((byte)1), 0, uri.getQueryParameter(strings[12]), uri);
    }

    /**
     * Null bytes return at once and leave the file untouched. Otherwise the file is replaced with
     * the bytes. Errors from close are ignored, but write and open errors leave unchanged through
     * sneakyThrow.
     */
    public static void writeBytes(byte[] bytes, File file) throws IOException {
        if(bytes == null) {
            return;
        }

        OutputStream output = null;
        try {
            try {
                output = new BufferedOutputStream(new FileOutputStream(file));
                output.write(bytes);
            } finally {
                if (output != null) {
                    try {
                        output.close();
                    } catch (IOException e) {
                    }
                }
            }
        } catch (IOException e) {
            throw sneakyThrow(e);
        }
    }

    /**
     * Rejects files larger than ConfigStore.threadCount MiB. If a callback is given, it shows the
     * limit in MiB. Example: threadCount 16 gives a limit of 16777216 bytes, so a 16777217-byte
     * file returns false.
     */
    public static boolean checkFileSize(Activity activity, BackupCallback callback, File file, byte media) {
        Log.i(strings[71] + file.getAbsolutePath());

        if(file.length() > ConfigStore.threadCount * 1048576L) {
            Log.w(strings[72] + file.length());
            if(callback != null) {
                callback.showMessageText(activity.getString(R.string.file_too_large, new Object[] {Integer.valueOf(ConfigStore.threadCount)}));
            }
            return false;
        }

        return true;
    }

    public static boolean sendFileDefault(Activity activity, BackupCallback callback, String jid, File file, byte media, boolean copy) throws IOException {
        // Delegates with media id 0 and no caption.
        return MediaUtils.sendFile(activity, callback, jid, file, media, 0, copy);
    }

    public static boolean sendFile(Activity activity, BackupCallback callback, String jid, File file, byte media, int mediaId, boolean copy) throws IOException {
        // Delegates to sendFileWithCheck with media id 0 and no caption.
        return MediaUtils.sendFileWithCheck(activity, callback, jid, file, media, 0, copy, null);
    }

    /**
     * Checks the size first. A file over the limit returns false before any copy or send happens.
     */
    public static boolean sendFileWithCheck(Activity activity, BackupCallback backupCallback, String jid, File file, byte type, int mediaId, boolean copyMedia, String caption) throws IOException {
        if (!MediaUtils.checkFileSize(activity, backupCallback, file, type)) {
            return false;
        }

        return MediaUtils.sendFileToAppWithCaption(activity, jid, file, type, mediaId, copyMedia, caption);
    }

    public static boolean sendFileToContact(Context context, String jid, File file, byte media, boolean copy) throws IOException {
        // Sends without a size check, using media id 0 and no caption.
        return MediaUtils.sendFileToAppWithCaption(context, jid, file, media, 0, copy, null);
    }

    public static boolean sendFileToApp(Context context, String jid, File file, byte media, int i, boolean copy) throws IOException {
        // Sends without a size check and without a caption.
        return MediaUtils.sendFileToAppWithCaption(context, jid, file, media, i, copy, null);
    }

    /**
     * When copy is set, the file is first copied to a new counter-named media file, and that copy
     * is what gets sent. Type 3 sends a thumbnail from readFileBytes, which may be null when none
     * can be made. Other types send no thumbnail bytes. The method returns true unless an
     * exception is thrown.
     */
    public static boolean sendFileToAppWithCaption(Context context, String jid, File file, byte media, int i, boolean copy, String caption) throws IOException {
        Log.i(strings[76] + file.getAbsolutePath() + " " + file.length());

        if(copy) {
            File file2 = MediaUtils.newMediaFile(context, file, media, i, true);
            Log.i(strings[77] + file2.getAbsolutePath());
            MediaUtils.copyFile(file, file2);
            file = file2;
        }

        MediaData mediaData = new MediaData();
        mediaData.file = file;
        if(media == 3) {
            App.sendMediaWithCaption(jid, MediaUtils.readFileBytes(mediaData.file.getAbsolutePath()), mediaData, media, i, caption, null);
            return true;
        }

        App.sendMediaWithCaption(jid, null, mediaData, media, i, caption, null);
        return true;
    }

    /**
     * Returns true only when the first four bytes equal one constant and, after two skipped bytes,
     * the next four equal another. A short stream or any read error counts as no match, and the
     * stream is always closed.
     */
    private static boolean hasMagicHeader(Uri uri) {
        DataInputStream input = null;
        boolean matches = false;

        try {
            input = new DataInputStream(MediaUtils.openUriStream(uri));
            if(input.readInt() != -2555936) {
                return false;
            }

            input.readShort();

            if(input.readInt() == 1246120262) {
                matches = true;
            }
        } catch (IOException e) {
        } finally {
            if (input != null) {
                try {
                    input.close();
                } catch (IOException e) {
                }
            }
        }
        return matches;
    }

    /**
     * Stores the center of the most confident face in mediaData, scaled to the original image's
     * pixels, or −1 and −1 when none is found. It returns true if either coordinate is positive.
     * The image is decoded at RGB_565, which FaceDetector requires.
     */
    public static boolean detectFaces(File file, MediaData mediaData) {
        BitmapFactory.Options options = new BitmapFactory.Options();

        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(file.getAbsolutePath(), options);

        int originalWidth = options.outWidth;
        int originalHeight = options.outHeight;

        // The sample size aims at about 400 pixels on the longer side. Example: 3000x4000 gives
        // max(7, 10) = 10. Images under 800 pixels give 0 or 1, so they are decoded at full size.
        options.inSampleSize = Math.max(options.outWidth / 400, options.outHeight / 400);
        options.inJustDecodeBounds = false;
        options.inInputShareable = true;
        options.inPurgeable = true;
        options.inPreferredConfig = Bitmap.Config.RGB_565;

        byte[] data;
        try {
            data = IoUtils.readBytes(file);
        } catch (IOException e) {
            return false;
        }

        Bitmap decoded = BitmapFactory.decodeByteArray(data, 0, data.length, options);

        if(decoded == null) {
            return false;
        }

        // FaceDetector needs an even width.
        Bitmap bitmap;
        if((decoded.getWidth() & 1) == 1) {
            // Dropping one column gives an even width, and the original is recycled only when a
            // new bitmap was made.
            bitmap = Bitmap.createBitmap(decoded, 0, 0, decoded.getWidth() - 1, decoded.getHeight());
            if(decoded != bitmap) {
                decoded.recycle();
            }
        }
        else {
            bitmap = decoded;
        }

        FaceDetector detector = new FaceDetector(bitmap.getWidth(), bitmap.getHeight(), 1);
        FaceDetector.Face[] faces = new FaceDetector.Face[1];
        // Only the first face is considered, and it needs confidence above 0.3.
        if(detector.findFaces(bitmap, faces) > 0 && faces[0].confidence() > 0.3f) {
            PointF midPoint = new PointF();
            faces[0].getMidPoint(midPoint);
            // Scales the midpoint back to full size. Example: an original width of 3000, a
            // detection width of 374 and a midpoint x of 187 give faceX = 1500.
            mediaData.faceX = ((int)((((float)originalWidth) * midPoint.x) / (((float)bitmap.getWidth()))));
            mediaData.faceY = ((int)((midPoint.y * ((float)originalHeight)) / (((float)bitmap.getHeight()))));
        }
        else {
            mediaData.faceX = -1;
            mediaData.faceY = -1;
        }

        bitmap.recycle();
        // A face whose center rounds to 0,0 counts as no face, because only positive values return
        // true.
        return mediaData.faceX > 0 || mediaData.faceY > 0;
    }

    /**
     * Saves the image from the URI to a new type-1 file, stores that file in mediaData, and
     * returns a quality-80 JPEG of the preview bounded to 100 pixels. Face detection runs only for
     * portrait previews, and any exception or OutOfMemoryError it raises is ignored. A
     * SecurityException is logged and rethrown, and a null preview raises UtilException.
     */
    public static byte[] loadSharedImage(Context context, Uri uri, MediaData mediaData) throws IOException, UtilException {
        try {
            Bitmap bitmap;

            File file = MediaUtils.newUniqueFile(context, strings[91], ((byte)1), 0, true);
            try {
                bitmap = MediaUtils.loadAndSaveBitmap(uri, file);
            } catch (SecurityException e) {
                Log.e(strings[89] + e.getMessage());
                throw e;
            }

            if(bitmap == null) {
                Log.e(strings[90]);
                throw new UtilException();
            }

            mediaData.file = file;
            ByteArrayOutputStream output = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.JPEG, 80, output);

            byte[] jpeg = output.toByteArray();
            try {
                if(bitmap.getHeight() > bitmap.getWidth()) {
                    detectFaces(mediaData.file, mediaData);
                }
            } catch (Exception | OutOfMemoryError ignored) {
            }

            bitmap.recycle();
            return jpeg;
        } catch (Throwable e) {
            throw sneakyThrow(e);
        }
    }

    /**
     * Center-crops the bitmap to a square, scales it to 100x100 and returns it as a quality-80
     * JPEG. Null input returns null. The input bitmap is always recycled, so the caller must not
     * use it afterwards. Example: 400x300 is cropped from x = 50 to a 300x300 square and scaled by
     * 1/3.
     */
    public static byte[] compressThumbnail(Bitmap bitmap) {
        byte[] jpeg = null;

        if(bitmap != null) {
            Log.i(strings[5] + bitmap.getWidth() + strings[6] + bitmap.getHeight());

            if(bitmap.getWidth() != 100 || bitmap.getHeight() != 100) {
                Log.i(strings[7]);
                Bitmap cropped;
                if(bitmap.getWidth() > bitmap.getHeight()) {
                    Matrix matrix = new Matrix();
                    float scale = 100f / bitmap.getHeight();
                    matrix.setScale(scale, scale);
                    cropped = Bitmap.createBitmap(bitmap, (bitmap.getWidth() - bitmap.getHeight()) / 2, 0, bitmap.getHeight(), bitmap.getHeight(), matrix, true);
                }
                else {
                    Matrix matrix = new Matrix();
                    float scale = 100f / bitmap.getWidth();
                    matrix.setScale(scale, scale);
                    cropped = Bitmap.createBitmap(bitmap, 0, (bitmap.getHeight() - bitmap.getWidth()) / 2, bitmap.getWidth(), bitmap.getWidth(), matrix, true);
                }
                bitmap.recycle();
                bitmap = cropped;
            }

            ByteArrayOutputStream output = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.JPEG, 80, output);
            jpeg = output.toByteArray();
            bitmap.recycle();
        }

        return jpeg;
    }

    /**
     * A time of 0 returns the embedded thumbnail path through readFileBytes. Otherwise the frame
     * at that time, in microseconds as MediaMetadataRetriever expects, is turned into a 100x100
     * JPEG. Any exception or NoSuchMethodError gives null, and the retriever is released in every
     * case.
     */
    public static byte[] getVideoThumbnail(String path, long video) {
        byte[] vLoaded = null;

        if (video == 0) {
            return MediaUtils.readFileBytes(path);
        }

        MediaMetadataRetriever retriever = new MediaMetadataRetriever();

        try {
            retriever.setDataSource(path);
            vLoaded = MediaUtils.compressThumbnail(retriever.getFrameAtTime(video));
        } catch (Exception | NoSuchMethodError ignored) {
            vLoaded = null;
        } finally {
            MediaUtils.release(retriever);
        }

        return vLoaded;
    }

    /**
     * Returns an EXIF orientation value, not degrees. File URIs, and URIs with no scheme, read the
     * EXIF tag directly and default to 1. URIs with a matching content scheme and authority look
     * up a path column and an orientation column, and read EXIF from the path when there is one.
     * Every other URI gives 0, which getExifMatrix treats like 1.
     */
    public static int getExifRotation(Uri uri) {
        try {
            int rotation;

            if(uri.getScheme() == null || strings[61].equals(uri.getScheme())) {
                rotation = new ExifInterface(uri.getPath()).getAttributeInt(strings[56], 1);
            }
            else {
                rotation = 0;
                if(strings[57].equals(uri.getScheme()) && strings[55].equals(uri.getAuthority())) {
                    String[] projection = new String[] {strings[62], strings[58]};

                    // The query is removed because the provider should see only the content URI
                    // itself, not the per-send values stored in the query.
                    Cursor cursor = App.contentResolver.query(uri.buildUpon().query(null).build(), projection, null, null, null);

                    if(cursor != null) {
                        try {
                            if(cursor.moveToFirst()) {
                                if(cursor.getColumnCount() == 2) {
                                    String path = cursor.getString(0);

                                    if(path != null) {
                                        rotation = new ExifInterface(path).getAttributeInt(strings[59], 1);
                                    }
                                    else {
                                        // Map the stored degrees to EXIF orientation values.
                                        switch (cursor.getInt(1)) {
                                            // Example: a stored 90 becomes EXIF value 6, which
                                            // getExifMatrix turns into a 90-degree rotation.
                                            // Degrees other than 90, 180 and 270 leave the value
                                            // at 0.
                                            case 90: {
                                                rotation = 6;
                                                break;
                                            }
                                            case 180: {
                                                rotation = 3;
                                                break;
                                            }
                                            case 270: {
                                                rotation = 8;
                                                break;
                                            }
                                            default: {
                                                break;
                                            }
                                        }
                                    }
                                }
                                else {
                                    Log.e(strings[60]);
                                }
                            }
                            else {
                                Log.e(strings[54]);
                            }
                        } finally {
                            cursor.close();
                        }
                    }
                }
            }

            Log.i(strings[53] + rotation);
            return rotation;
        } catch (IOException e) {
            throw sneakyThrow(e);
        }
    }

    /**
     * Returns the duration in whole seconds, or 0 below API 10, for a null or missing file, or on
     * any failure. Key 9 is the duration in milliseconds. It is truncated to seconds, except that
     * a nonzero duration under one second becomes 1. Example: 2500 ms gives 2 and 400 ms gives 1.
     */
    public static int getVideoDuration(File file) {
        int duration = 0;

        if(Build.VERSION.SDK_INT >= 10 && file != null && file.exists()) {
            MediaMetadataRetriever retriever = new MediaMetadataRetriever();

            try {
                retriever.setDataSource(file.getAbsolutePath());
                long millis = Long.parseLong(retriever.extractMetadata(9));
                int seconds = ((int)(millis / 1000));
                if(seconds == 0) {
                    if(millis != 0) {
                        seconds = 1;
                    }
                    else {
                        seconds = 0;
                    }
                }

                duration = seconds;
            }
            catch(Exception e) {
                Log.logErrorWithCause(strings[98], e);
            }

            // Because the catch above handles every Exception, this release runs on both the
            // success and the failure path.
            MediaUtils.release(retriever);
        }

        return duration;
    }

    /**
     * Returns the cached file, restoring it from the path saved by setCacheDir when the field is
     * empty. It returns null if no path was ever saved, and it does not check whether the file
     * exists.
     */
    public static File getCacheDir(Context context) {
        if(MediaUtils.cacheDirectory == null) {
            String path = context.getSharedPreferences(strings[86], 0).getString(strings[87], null);
            if(path != null) {
                MediaUtils.cacheDirectory = new File(path);
            }
        }

        return MediaUtils.cacheDirectory;
    }

    /**
     * Returns null for null and the input unchanged at log level 2 or higher. Parseable URLs go
     * through normalizeUrl. For an unparseable string of 25 characters or fewer, a fixed
     * replacement is returned. A longer one loses its last 25 characters and gets a fixed suffix,
     * so a 40-character string keeps its first 15.
     */
    public static String normalizeUrlString(String urlString) {
        if(urlString == null) {
            return null;
        }

        if(App.logLevel >= 2) {
            return urlString;
        }

        try {
            URL url = new URL(urlString);
            return MediaUtils.normalizeUrl(url);
        }
        catch(MalformedURLException e) {
            Log.w(strings[155]);
            if(urlString.length() <= 25) {
                return strings[156];
            }

            return urlString.substring(0, urlString.length() - 25) + strings[154];
        }
    }

    public static void trimCache() {
        // Logs the allocated native heap in KiB before asking App.bitmapCache to trim to size 0.
        Log.e(strings[45] + Debug.getNativeHeapAllocatedSize() / 1024L + strings[46]);
        App.bitmapCache.trimToSize(0);
    }

    /**
     * Combines the EXIF orientation with optional horizontal and vertical mirror flags and a
     * rotation value from the URI query. postConcat and postRotate apply each step after the
     * earlier ones, so the order is EXIF, horizontal mirror, vertical mirror, then rotation.
     * Example: EXIF value 6 plus the horizontal flag rotates 90 degrees and then mirrors. It
     * returns null when nothing applies.
     */
    public static Matrix getUriMatrix(Uri uri) {
        try {
            Matrix matrix;

            int bypass = Log.bypassFlag;
            if(uri == null || TextUtils.isEmpty(uri.toString())) {
                throw new FileNotFoundException(strings[99] + uri);
            }

            matrix = MediaUtils.getExifMatrix(getExifRotation(uri));
            // Only the presence of the flag parameter matters; its value is never read.
            if(uri.getQueryParameter(strings[102]) != null) {
                Matrix flipHorizontal = new Matrix();
                float[] values = new float[9];
                values[0] = -1;
                values[1] = 0;
                values[2] = 0;
                values[3] = 0;
                values[4] = 1;
                values[5] = 0;
                values[6] = 0;
                values[7] = 0;
                values[8] = 1;

                flipHorizontal.setValues(values);
                if(matrix == null) {
                    matrix = flipHorizontal;
                    if(bypass != 0) {
                        matrix.postConcat(flipHorizontal);
                    }
                }
                else {
                    matrix.postConcat(flipHorizontal);
                }
            }

            if(uri.getQueryParameter(strings[101]) != null) {
                Matrix flipVertical = new Matrix();

                float[] values = new float[9];
                values[0] = 1;
                values[1] = 0;
                values[2] = 0;
                values[3] = 0;
                values[4] = -1;
                values[5] = 0;
                values[6] = 0;
                values[7] = 0;
                values[8] = 1;

                flipVertical.setValues(values);

                if(matrix == null) {
                    matrix = flipVertical;
                    if(bypass != 0) {
                        matrix.postConcat(flipVertical);
                    }
                }
                else {
                    matrix.postConcat(flipVertical);
                }
            }

            String rotation = uri.getQueryParameter(strings[100]);
            if(rotation != null) {
                if(matrix == null) {
                    matrix = new Matrix();
                }

                // The rotation value is parsed as whole degrees, and a non-numeric value throws
                // NumberFormatException.
                matrix.postRotate(((float)Integer.parseInt(rotation)));
            }

            return matrix;
        } catch (FileNotFoundException e) {
            throw sneakyThrow(e);
        }
    }

    public synchronized static void resetState() {
    }

    /**
     * Does nothing once the counter has been loaded. Otherwise it takes the stored counter and
     * date when both are valid, even if that date is not today, because nextFileName resets the
     * counter on a date change. If the stored values are missing, it rebuilds the counter and
     * saves it.
     */
    public static synchronized void initFileCounter(Context context) {
        if (MediaUtils.fileCounter < 0) {
            SharedPreferences sharedPreferences = context.getSharedPreferences(strings[136], 0);
            MediaUtils.fileCounter = sharedPreferences.getInt(strings[140], -1);
            MediaUtils.sessionId = sharedPreferences.getString(strings[143], null);
            if (MediaUtils.fileCounter >= 0 && !TextUtils.isEmpty(MediaUtils.sessionId)) {
                Log.i(strings[137] + MediaUtils.fileCounter + strings[138] + MediaUtils.sessionId);
                return;
            }
            // No stored counter: rebuild it from the files already present for today.
            MediaUtils.sessionId = DateFormatter.getCurrentDate();
            // The start time is used only for the elapsed milliseconds in the final log line.
            long currentTimeMillis = System.currentTimeMillis();
            MediaUtils.fileCounter = -1;
            // Eight directory scans cover type 2 with subtypes 0 and 1, type 3 and type 1, each in
            // both directions, all under today's date.
            MediaUtils.fileCounter = Math.max(MediaUtils.fileCounter, MediaUtils.findMaxFileIndex(MediaUtils.sessionId, (byte) 2, 0, true));
            MediaUtils.fileCounter = Math.max(MediaUtils.fileCounter, MediaUtils.findMaxFileIndex(MediaUtils.sessionId, (byte) 2, 0, false));
            MediaUtils.fileCounter = Math.max(MediaUtils.fileCounter, MediaUtils.findMaxFileIndex(MediaUtils.sessionId, (byte) 2, 1, true));
            MediaUtils.fileCounter = Math.max(MediaUtils.fileCounter, MediaUtils.findMaxFileIndex(MediaUtils.sessionId, (byte) 2, 1, false));
            MediaUtils.fileCounter = Math.max(MediaUtils.fileCounter, MediaUtils.findMaxFileIndex(MediaUtils.sessionId, (byte) 3, 0, true));
            MediaUtils.fileCounter = Math.max(MediaUtils.fileCounter, MediaUtils.findMaxFileIndex(MediaUtils.sessionId, (byte) 3, 0, false));
            MediaUtils.fileCounter = Math.max(MediaUtils.fileCounter, MediaUtils.findMaxFileIndex(MediaUtils.sessionId, (byte) 1, 0, true));
            MediaUtils.fileCounter = Math.max(MediaUtils.fileCounter, MediaUtils.findMaxFileIndex(MediaUtils.sessionId, (byte) 1, 0, false));
            // The next number is one past the highest found. Example: a highest of 41 gives 42.
            // When no file matches, −1 + 1 gives 0.
            MediaUtils.fileCounter++;
            SharedPreferences.Editor edit = sharedPreferences.edit();
            edit.putInt(strings[144], MediaUtils.fileCounter);
            edit.putString(strings[135], MediaUtils.sessionId);
            if (!edit.commit()) {
                Log.e(strings[141]);
            }
            Log.i(strings[142] + MediaUtils.fileCounter + strings[145] + MediaUtils.sessionId + strings[139] + (System.currentTimeMillis() - currentTimeMillis));
        }
    }

    /**
     * Returns a 100x100 JPEG made from the embedded image of the file at path, not the file's
     * bytes. It returns null when no embedded image can be loaded.
     */
    public static byte[] readFileBytes(String path) {
        return MediaUtils.compressThumbnail(MediaUtils.loadEmbeddedThumbnail(path));
    }

    /**
     * URIs with no scheme, or with the scheme in the table entry, become a File from their path.
     * Other URIs first ask the content resolver for a path column. An existing path is returned,
     * and a missing one raises FileNotFoundException. When there is no path, the content is copied
     * into a new File from App.getOrCreateDir and that file is returned.
     */
    public static File resolveUriToFile(Uri uri) throws IOException {
        try {
            File file = null;
            int bypass = Log.bypassFlag;
            if(uri.getScheme() != null && !uri.getScheme().equals(strings[104])) {
                String path = null;
                Cursor cursor = null;
                try {
                    // An IllegalArgumentException from the provider is treated the same as no
                    // cursor, which leads to the copy fallback.
                    cursor = App.contentResolver.query(uri, new String[]{strings[103]}, null, null, null);
                } catch (IllegalArgumentException ignored) {
                }
                if (cursor != null) {
                    try {
                        if (cursor.getColumnCount() > 0 && cursor.moveToFirst()) {
                            path = cursor.getString(0);
                            if (path != null) {
                                file = new File(path);
                                if (!file.exists()) {
                                    throw new FileNotFoundException(path);
                                }
                            }
                        }
                    } finally {
                        cursor.close();
                    }
                }
                if (path != null) {
                    return file;
                }
                // No file path available: copy the content into a new file.
                InputStream input = null;
                // The output name comes from generateUniqueId, so each copy gets its own file.
                // Both streams are closed in finally.
                FileOutputStream output = null;
                try {
                    file = App.getOrCreateDir(MediaUtils.generateUniqueId());
                    input = App.contentResolver.openInputStream(uri);
                    output = new FileOutputStream(file);
                    byte[] buffer = new byte[4096];
                    int read;
                    do {
                        read = input.read(buffer, 0, buffer.length);
                        if (read < 0) {
                            break;
                        }
                        output.write(buffer, 0, read);
                    } while (bypass == 0);
                } finally {
                    if (input != null) {
                        input.close();
                    }
                    if (output != null) {
                        output.close();
                    }
                }
                return file;
            }
            return new File(uri.getPath());
        } catch (IOException e) {
            throw sneakyThrow(e);
        }
    }

    /**
     * Opens the resource without its query string. The query only holds per-send values such as
     * flip, rotation and caption, which the file or provider does not expect. File URIs, and URIs
     * with no scheme, are opened as local files and others through the content resolver. The
     * caller must close the stream.
     */
    public static InputStream openUriStream(Uri uri) {
        try {
            InputStream rv = null;
            Uri plainUri = uri.buildUpon().query(null).build();

            if(plainUri.getScheme() == null || plainUri.getScheme().equals(strings[70])) {
                rv = new FileInputStream(new File(plainUri.getPath()));
            }
            else {
                rv = App.contentResolver.openInputStream(plainUri);
            }

            return rv;
        } catch (FileNotFoundException e) {
            throw sneakyThrow(e);
        }
    }

    /** Releases the retriever; since Android 10 release() declares an IOException. */
    public static void release(MediaMetadataRetriever retriever) {
        // A failed release is only logged as a warning, so callers can use this in finally blocks
        // without throwing.
        try {
            retriever.release();
        } catch (IOException e) {
            Log.logWarnException(e);
        }
    }

    public static Bitmap loadThumbnail(Uri uri) throws IOException, UtilException {
        // Bounds the decode to ConfigStore.maxSize on both sides, so the result is full quality,
        // not a 100-pixel thumbnail.
        return MediaUtils.loadScaledBitmap(uri, ConfigStore.maxSize, ConfigStore.maxSize);
    }

    /**
     * Gets a MIME type from the content resolver, or from the path's extension when the resolver
     * has none. Five prefixes are tested in order and the first match decides the code: 2, 3, 1, 4
     * or 0. An unknown or missing type gives −1.
     */
    public static byte getMediaType(Uri uri) {
        byte media = -1;
        String mimeType = App.contentResolver.getType(uri);
        if (mimeType == null) {
            String extension = MimeTypeMap.getFileExtensionFromUrl(uri.getPath());
            if (extension != null) {
                mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
            }
        }
        if (mimeType == null) {
            return media;
        }

        if (mimeType.startsWith(strings[4])) {
            return 2;
        }

        if (mimeType.startsWith(strings[0])) {
            return 3;
        }

        if (mimeType.startsWith(strings[1])) {
            return 1;
        }

        if (mimeType.startsWith(strings[2])) {
            return 4;
        }

        if (mimeType.startsWith(strings[3])) {
            return 0;
        }

        return media;
    }

    // Rethrows a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The return type lets callers write throw sneakyThrow(e), so the compiler sees that path
        // end. The method itself never returns. T is inferred as a runtime type at each call, and
        // the erased cast checks nothing, so the original checked or unchecked throwable
        // propagates as it is.
        throw (T) thrown;
    }
}
