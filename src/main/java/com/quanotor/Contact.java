/*
 * Contact models one chat partner as the app stores it: its key, an optional link to an
 * address-book raw contact (jid), picture versions, names, status and unread count. Instances come
 * from a full store row (fromCursor), a short row (fromRow), an address-book contact, or a bare
 * key. Avatars are read from the app's own thumbnail and full files, with the address-book photo
 * as a fallback, then cropped, masked into a shape and cached in App.bitmapCache under cacheKey.
 * Loading an avatar may also ask the server for a newer picture. Extra TextSource fields are kept
 * in a map keyed by their class.
 */
package com.quanotor;

import android.annotation.TargetApi;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.content.res.Resources;
import android.database.Cursor;
import android.database.sqlite.SQLiteException;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.ContactsContract;
import android.support.annotation.NonNull;
import android.telephony.PhoneNumberUtils;
import android.text.TextUtils;
import android.util.SparseArray;

import com.lanvedor.util.DateFormatter;
import com.lanvedor.util.FileSizeUtils;
import com.lanvedor.util.Log;
import com.lanvedor.util.MediaUtils;
import com.lanvedor.util.TextFormatter;
import com.quanotor.contact.ContactProvider;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.text.BreakIterator;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class Contact
{
    /**
     * Private text table, filled once by the static block and read by index throughout the class.
     */
    private static final String[] strings;
    /**
     * Public table, filled in the same loop right after the private one.
     */
    public static final String[] constants;
    /**
     * Maps a drawable resource id to the round placeholder built for it by getSmallAvatar, and is
     * kept for the life of the process.
     */
    private static final SparseArray avatarCache;
    /**
     * Created lazily by putExtension and read by getExtension; stays null until the first
     * extension is stored.
     */
    private Map extensions;
    public String contactKey;
    /**
     * Link to the address book: version holds the raw contact id and key holds the number. It is
     * null when the stored id or address did not pass the constructor checks.
     */
    public ContactAddress jid;
    /**
     * 0 means no full picture is known. openAvatarStream resets it to 0 when the file is missing,
     * so the next loadAvatar asks the server again.
     */
    public int fullVersion;
    /**
     * The same rule as fullVersion applies, but to the thumbnail picture.
     */
    public int thumbVersion;
    public LocaleHolder textInfo;
    public String status;
    /**
     * Set from the store when column 2 holds 1, and true for contacts made from a bare key.
     */
    public boolean registered;
    /**
     * A ContactsContract phone type. The value 0 (custom) means customLabel is the label to show.
     * It is null until set from a row or an address-book contact.
     */
    public Integer phoneType;
    public String customLabel;
    public String nickname;
    public String contactName;
    public String sortName;
    public long timestamp;
    public int unreadCount;
    public String lookupKey;
    @Deprecated
    public String legacyName;
    public String statusMessage;
    /**
     * Cleared when loadAvatar finds no picture at all, so later calls skip the file and
     * address-book lookups until evictAvatarCache sets it back. Being transient, it is not
     * serialized.
     */
    public transient boolean avatarLoadable;
    /**
     * The store's row id, -1 until read from a row. isUpdatePending treats any value up to 0 as
     * not yet stored, and isBroadcast logs only for rows that have one.
     */
    public long rowId;
    public boolean archived;
    /**
     * Time in milliseconds of the last setVersions; setVersionsCheck considers the pictures stale
     * a week after it.
     */
    public long updatedAt;
    /**
     * Static switch read by many methods. At its default of false, each labelled block exits at
     * its first break, and the descriptions below follow that path.
     */
    public static boolean flag;
    
    static {
        // Decodes the string tables in order: first the private table, then the public one.
        final String[] decodedStrings = new String[80];
        final String[] decodedConstants = new String[19];
        final int total = decodedStrings.length + decodedConstants.length;
        // Runs once for each entry of both tables, 99 in all. Indexes below 80 land in the private
        // table and the rest in the public one.
        for (int index = 0; index < total; index++) {
            final char[] charArray = "".toCharArray();
            for (int i = 0; i < charArray.length; i++) {
                final int key;
                // Each character is XORed with one of five keys chosen by its position modulo 5,
                // so the keys repeat every five characters.
                switch (i % 5) {
                    case 0: {
                        key = 89;
                        break;
                    }
                    case 1: {
                        key = 58;
                        break;
                    }
                    case 2: {
                        key = 26;
                        break;
                    }
                    case 3: {
                        key = 6;
                        break;
                    }
                    default: {
                        key = 41;
                        break;
                    }
                }
                charArray[i] = (char)(key ^ charArray[i]);
            }
            // Each result is interned and passed through one more transform before it is stored.
            final String value = jo.yousef.whatsapp.yo.ApplyYou(new String(charArray).intern());
            if (index < decodedStrings.length) {
                decodedStrings[index] = value;
            }
            else {
                decodedConstants[index - decodedStrings.length] = value;
            }
        }
        strings = decodedStrings;
        constants = decodedConstants;
        avatarCache = new SparseArray();
    }
    
    /**
     * Reads a full store row by fixed column indexes, so the query behind the cursor must keep
     * this column order. Column 0 is the row id, 1 the key, 4 the address and 5 the raw contact
     * id.
     */
    private Contact(final Cursor cursor) {
        // Every constructor first resets the same defaults: no link, no phone type, not archived,
        // row id -1, and avatar loading allowed.
        this.rowId = -1L;
        this.jid = null;
        this.phoneType = null;
        this.archived = false;
        this.legacyName = null;
        this.avatarLoadable = true;
        this.contactKey = cursor.getString(1);
        this.status = cursor.getString(3);
        this.timestamp = cursor.getLong(17);
        this.rowId = cursor.getLong(0);
        this.nickname = cursor.getString(6);
        this.phoneType = cursor.getInt(7);
        this.customLabel = cursor.getString(8);
        final String string = cursor.getString(4);
        final long rawContactId = cursor.getLong(5);
        addressCheck: {
            // A link is made only for a positive raw contact id, or for the special value -2,
            // together with a valid address. Any address that is rejected is kept in legacyName.
            if ((rawContactId > 0L || rawContactId == -2L) && string != null && com.quanotor.contact.Contact.isValidName(string)) {
                this.jid = new ContactAddress(rawContactId, string);
                if (!Contact.flag) {
                    break addressCheck;
                }
            }
            if (string != null) {
                this.legacyName = string;
            }
        }
        this.registered = (cursor.getInt(2) == 1);
        this.unreadCount = cursor.getInt(9);
        this.thumbVersion = cursor.getInt(10);
        this.fullVersion = cursor.getInt(11);
        this.updatedAt = cursor.getLong(12);
        this.contactName = cursor.getString(13);
        this.sortName = cursor.getString(14);
        this.lookupKey = cursor.getString(15);
        this.statusMessage = cursor.getString(16);
        // Parses the locale text of column 18; getStatusText falls back to the default when this
        // is null.
        this.textInfo = LocaleHolder.fromText(cursor.getString(18));
    }
    
    public Contact(final com.quanotor.contact.Contact contact) {
        // Maps the address-book fields as follows: number to address, contact id to raw contact
        // id, label to nickname, type to phoneType, and account name to customLabel.
        this(contact.getNumber(), contact.getContactId(), contact.getLabel(), contact.getType(), contact.getAccountName());
        // The address-book display name is kept in statusMessage.
        this.statusMessage = contact.getDisplayName();
    }
    
    public Contact(final ContactAddress jid, final String nickname, final int phoneType, final String customLabel) {
        this.rowId = -1L;
        this.jid = null;
        this.phoneType = null;
        this.archived = false;
        this.legacyName = null;
        this.avatarLoadable = true;
        this.jid = jid;
        this.nickname = nickname;
        this.phoneType = phoneType;
        this.customLabel = customLabel;
    }
    
    /**
     * A contact known only by its key: registered, with no address-book link and no phone type.
     */
    public Contact(final String contactKey) {
        this.rowId = -1L;
        this.jid = null;
        this.phoneType = null;
        this.archived = false;
        this.legacyName = null;
        this.avatarLoadable = true;
        this.contactKey = contactKey;
        this.registered = true;
        this.jid = null;
    }
    
    public Contact(final String address, final long rawContactId, final String nickname, final int phoneType, final String customLabel) {
        this(new ContactAddress(rawContactId, address), nickname, phoneType, customLabel);
    }
    
    /**
     * Used by fromRow. Unlike the full-row constructor, an address that fails the checks is
     * dropped rather than kept in legacyName.
     */
    private Contact(final String contactKey, final boolean registered, final String address, final long rawContactId, final String nickname) {
        this.rowId = -1L;
        this.jid = null;
        this.phoneType = null;
        this.archived = false;
        this.legacyName = null;
        this.avatarLoadable = true;
        this.contactKey = contactKey;
        this.registered = registered;
        this.nickname = nickname;
        if ((rawContactId > 0L || rawContactId == -2L) && address != null) {
            if (com.quanotor.contact.Contact.isValidName(address)) {
                this.jid = new ContactAddress(rawContactId, address);
            }
        }
    }
    
    /**
     * The first call for a resource builds a round bitmap at the small avatar size and radius.
     * Every later call returns that same Bitmap object, so all callers share it.
     */
    public static Bitmap getSmallAvatar(final int resId) {
        Bitmap value;
        if ((value = (Bitmap)Contact.avatarCache.get(resId)) == null) {
            value = createRoundAvatar(resId, App.instance.getResources().getDimensionPixelSize(R.dimen.small_avatar_size), App.instance.getResources().getDimension(R.dimen.small_avatar_radius));
            Contact.avatarCache.put(resId, (Object)value);
        }
        return value;
    }
    
    /**
     * Given a BitmapDrawable, draws a white rounded square (radius 0 or more) or a full circle
     * (negative radius), then draws the picture with SRC_IN so only the shape keeps its pixels.
     * Any other drawable is drawn unmasked over the whole square.
     */
    public static Bitmap createRoundAvatar(final int resId, final int size, final float radius) {
        final boolean flag = Contact.flag;
        final Drawable drawable = App.instance.getResources().getDrawable(resId);
        final Bitmap bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        final Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, size, size);
        if (drawable instanceof BitmapDrawable) {
            final Paint paint = new Paint();
            final RectF rectF = new RectF(0.0f, 0.0f, (float)size, (float)size);
            paint.setAntiAlias(true);
            paint.setDither(true);
            paint.setFilterBitmap(true);
            // The canvas starts fully transparent, so the area outside the shape stays see-through
            // after masking.
            canvas.drawARGB(0, 0, 0, 0);
            paint.setColor(-1);
            if (radius >= 0.0f) {
                canvas.drawRoundRect(rectF, radius, radius, paint);
                if (flag) {
                    canvas.drawArc(rectF, 0.0f, 360.0f, true, paint);
                }
            }
            else {
                canvas.drawArc(rectF, 0.0f, 360.0f, true, paint);
            }
            // SRC_IN keeps the source picture only where the white shape already has alpha.
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
            canvas.drawBitmap(((BitmapDrawable)drawable).getBitmap(), (Rect)null, rectF, paint);
            if (!flag) {
                return bitmap;
            }
        }
        drawable.draw(canvas);
        return bitmap;
    }
    
    public static Contact fromCursor(final Cursor cursor) {
        return new Contact(cursor);
    }
    
    public static void logCollection(final Collection collection, final String prefix, final String tag) {
        final boolean flag = Contact.flag;
        final int size = collection.size();
        Log.i(prefix + Contact.strings[43] + size);
        if (App.logLevel >= 1 && size < 5000) {
            final Iterator iterator = collection.iterator();
            while (iterator.hasNext()) {
                final Contact contactInfo = (Contact)iterator.next();
                if (flag) {
                    break;
                }
            }
        }
    }
    
    public static boolean isStatusJid(final String jid) {
        return Contact.strings[19].equals(jid);
    }
    
    /**
     * Returns true when at least one contact passes the filter. Because of the || matched, the
     * result stays true once set, and every item is still visited. A null list gives false.
     */
    public static boolean anyContactMatches(final List list, final ItemFilter itemFilter) {
        final boolean flag = Contact.flag;
        boolean matched = false;
        if (list != null) {
            final Iterator iterator = list.iterator();
            while (iterator.hasNext()) {
                if (itemFilter.matches((Contact)iterator.next()) || matched) {
                    matched = true;
                }
                else {
                    matched = false;
                }
                if (flag) {
                    break;
                }
            }
        }
        return matched;
    }
    
    /**
     * A short store row: 0 row id, 1 key, 2 registered flag, 3 address, 4 raw contact id, 5
     * nickname.
     */
    public static Contact fromRow(final Cursor cursor) {
        final Contact contactInfo = new Contact(cursor.getString(1), cursor.getInt(2) == 1, cursor.getString(3), cursor.getLong(4), cursor.getString(5));
        contactInfo.rowId = cursor.getLong(0);
        return contactInfo;
    }
    
    /**
     * Creates the folder under the app's files directory if it is missing. The name is the jid
     * plus a fixed suffix from the table.
     */
    public static File getAvatarFileFor(final String jid) {
        final File file = new File(App.instance.getFilesDir(), Contact.strings[70]);
        if (!file.exists()) {
            file.mkdirs();
        }
        return new File(file, jid + Contact.strings[71]);
    }
    
    /**
     * Parses the number with a default region from the table and formats it in international form.
     * Any failure is logged and the input is returned as a string; note that "" + null gives
     * "null".
     */
    public static String formatPhone(final String number) {
        String s = "" + number;
        try {
            final com.google.i18n.phonenumbers.PhoneNumberUtil instance = com.google.i18n.phonenumbers.PhoneNumberUtil.getInstance();
            s = instance.format(instance.parse(s, Contact.strings[63]), com.google.i18n.phonenumbers.PhoneNumberUtil.PhoneNumberFormat.INTERNATIONAL);
        }
        catch (Exception ex) {
            Log.e(Contact.strings[65] + s + " " + ex.getMessage());
        }
        catch (ExceptionInInitializerError error) {
            Log.e(Contact.strings[64] + s + " " + error.getMessage());
        }
        return s;
    }
    
    /**
     * Builds the path in the cache directory. When the folder has to be created, a marker file is
     * also created in it, and any failure to do so is ignored.
     */
    public static File getThumbFileFor(final String jid) {
        final File file = new File(App.cacheDir, Contact.strings[47]);
        if (!file.exists()) {
            file.mkdirs();
            final File marker = new File(file, Contact.strings[46]);
            try {
                marker.createNewFile();
            }
            catch (IOException ex) {}
        }
        final int index = jid.indexOf("");
        if (index > 0) {
            return new File(file, jid.substring(0, index) + Contact.strings[49]);
        }
        return new File(file, jid + Contact.strings[48]);
    }
    
    /**
     * Returns null for null input, and returns keys without an '@' (character code 64) unchanged.
     * Otherwise it takes the part before the '@' and, when that is a global phone number and the
     * key is not a group, formats it internationally.
     */
    public static String normalizeNumber(String jid) {
        if (jid == null) {
            Log.w(Contact.strings[62]);
            return null;
        }
        final int index = jid.indexOf(64);
        if (index == -1) {
            return jid;
        }
        if (isDefaultServer(jid)) {
            return jid.substring(jid.indexOf("") + 1, jid.lastIndexOf(""));
        }
        String substring = jid.substring(0, index);
        if (PhoneNumberUtils.isGlobalPhoneNumber(substring)) {
            if (!JidUtils.isGroupJid(jid)) {
                substring = formatPhone(substring);
                if (!Contact.flag) {
                    return substring;
                }
            }
            substring = ("" + substring);
        }
        return substring;
    }
    
    public static boolean isDefaultServer(final String jid) {
        return jid.substring(jid.lastIndexOf("") + 1, jid.length()).equals(Contact.strings[44]);
    }
    
    public static boolean isGroupJid(final String jid) {
        if (jid != null && jid.endsWith(Contact.strings[45])) {
            return true;
        }
        return false;
    }
    
    /**
     * True when Contact.isGroupJid matches or when the key equals the one isStatusJid checks for.
     */
    public static boolean isGroupOrBroadcastJid(final String jid) {
        if (!isGroupJid(jid) && !isStatusJid(jid)) {
            return false;
        }
        return true;
    }
    
    /**
     * Falls back to the default LocaleHolder text until a locale has been read from the store or
     * set via putExtension.
     */
    public String getStatusText() {
        if (this.textInfo == null) {
            return LocaleHolder.getDefault().getText();
        }
        return this.textInfo.getText();
    }
    
    /**
     * Returns a size×size bitmap masked to a square, rounded square or circle, or null. Along the
     * way it may ask the server for a newer picture. The stream is read twice: once for the
     * bounds, once for the pixels.
     */
    public Bitmap loadAvatar(final int size, final float radius) {
        final boolean flag = Contact.flag;
        InputStream openAvatarStream = null;
        Bitmap bitmap = null;
        try {
            // A request counts as large at 96 dp or more in pixels. For example, at density 2 a
            // 192-pixel request is large and reads the thumbnail file first.
            final boolean large = size >= DisplayScale.getInstance().density * 96.0f;
            if (this.avatarLoadable) {
                openAvatarStream = this.openAvatarStream(large);
            }
            // Decides whether to ask the server for a newer picture. A contact without a key is
            // skipped. A key that isBroadcast accepts but isStatusServer rejects always goes on.
            // Otherwise groups, broadcasts and unregistered contacts are skipped.
            requestUpdate: {
                if (this.contactKey == null) {
                    break requestUpdate;
                }
                if (!this.isBroadcast() || this.isStatusServer()) {
                    if (this.isBroadcast() || this.isGroup() || !this.registered) {
                        break requestUpdate;
                    }
                }
                // Large requests use thumbVersion and type 1, others use fullVersion and type 2. A
                // version of 0 always triggers a request; a known version is re-requested only
                // when setVersionsCheck reports it stale.
                if (large) {
                    if (this.thumbVersion != 0 && !this.setVersionsCheck(true)) {
                        break requestUpdate;
                    }
                    App.sendIfAllowed(this.contactKey, this.thumbVersion, 1);
                    if (!flag) {
                        break requestUpdate;
                    }
                }
                if (this.fullVersion != 0 && !this.setVersionsCheck(false)) {
                    break requestUpdate;
                }
                App.sendIfAllowed(this.contactKey, this.fullVersion, 2);
            }
            // No stream means neither the files nor the address book had a picture, so
            // avatarLoadable is cleared to spare later calls the lookups.
            if (openAvatarStream == null) {
                this.avatarLoadable = false;
                return null;
            }
            // Reads the bounds first so the sample size can be chosen before decoding.
            final BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeStream(openAvatarStream, (Rect)null, options);
            try {
                openAvatarStream.close();
            }
            catch (IOException ex) {
                Log.e(Contact.strings[37] + this.contactKey + Contact.strings[40]);
                Log.logErrorException(ex);
                return null;
            }
            // The bounds pass consumed the first stream, so it is opened again for the real
            // decode. This can fail if the file disappeared in between.
            openAvatarStream = this.openAvatarStream(large);
            if (openAvatarStream == null) {
                Log.e(Contact.strings[36] + this.contactKey + Contact.strings[38]);
                return null;
            }
            // The sample size is the larger of the two ratios. For example, a 640×480 image at
            // size 160 gives max(4, 3) = 4 and decodes at 160×120. A result of 0, for an image
            // smaller than size, is treated by BitmapFactory as 1.
            options.inSampleSize = Math.max(options.outWidth / size, options.outHeight / size);
            options.inDither = true;
            options.inJustDecodeBounds = false;
            options.inScaled = false;
            options.inPreferredConfig = Bitmap.Config.ARGB_8888;
            options.inInputShareable = true;
            options.inPurgeable = true;
            try {
                // The whole stream is read into memory and decoded from the byte array using the
                // prepared options.
                final byte[] bytes = IoUtils.readBytes(openAvatarStream);
                bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length, options);
            }
            catch (IOException ex) {
                Log.logErrorWithCause(Contact.strings[39] + this.contactKey + Contact.strings[33], ex);
                Log.logErrorException(ex);
                return null;
            }
            if (bitmap == null) {
                Log.e(Contact.strings[41] + this.contactKey + Contact.strings[42]);
                return null;
            }
            final Bitmap rounded = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
            final Canvas canvas = new Canvas(rounded);
            final Paint paint = new Paint();
            final RectF rectF = new RectF(0.0f, 0.0f, (float)size, (float)size);
            paint.setAntiAlias(true);
            paint.setDither(true);
            paint.setFilterBitmap(true);
            canvas.drawARGB(0, 0, 0, 0);
            paint.setColor(-1);
            // A radius of 0 draws a plain square, a positive radius a rounded square, and a
            // negative radius a circle.
            drawShape: {
                if (radius == 0.0f) {
                    canvas.drawRect(rectF, paint);
                    if (!flag) {
                        break drawShape;
                    }
                }
                if (radius > 0.0f) {
                    canvas.drawRoundRect(rectF, radius, radius, paint);
                    if (!flag) {
                        break drawShape;
                    }
                }
                canvas.drawArc(rectF, 0.0f, 360.0f, true, paint);
            }
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
            final RectF target = new RectF(0.0f, 0.0f, (float)size, (float)size);
            // Half the difference between width and height picks a centred square of the source.
            // For example, 160×120 gives offset 20 and the source rect 20..140 by 0..120, while
            // 120×160 gives -20 and 0..120 by 20..140.
            final int offset = (bitmap.getWidth() - bitmap.getHeight()) / 2;
            Rect rect;
            cropRect: {
                if (offset > 0) {
                    rect = new Rect(offset, 0, bitmap.getWidth() - offset, bitmap.getHeight());
                    if (!flag) {
                        break cropRect;
                    }
                }
                rect = new Rect(0, -offset, bitmap.getWidth(), offset + bitmap.getHeight());
            }
            canvas.drawBitmap(bitmap, rect, target, paint);
            // Once drawn into the masked copy, the decoded bitmap is no longer needed; only the
            // copy is returned.
            bitmap.recycle();
            return rounded;
        }
        catch (SQLiteException ex) {
            Log.e(Contact.strings[34] + ex.toString());
            return null;
        }
        catch (OutOfMemoryError error) {
            Log.e(Contact.strings[35] + error.toString());
            return null;
        }
        finally {
            // On every exit the stream is closed, and the decoded bitmap is recycled when that
            // close succeeds.
            boolean closed = true;
            if (openAvatarStream != null) {
                try {
                    openAvatarStream.close();
                }
                catch (IOException ex) {
                    closed = false;
                }
            }
            if (closed && bitmap != null) {
                bitmap.recycle();
            }
        }
    }
    
    /**
     * The cache entry is keyed by jid string, size and radius. A miss calls loadAvatar, and only
     * non-null results are stored. With useCache false the cache is neither read nor written.
     */
    public Bitmap getAvatar(final int size, final float radius, final boolean useCache) {
        Bitmap loadAvatar = null;
        if (useCache && (loadAvatar = (Bitmap)App.bitmapCache.get(this.cacheKey(size, radius))) != null) {
            return loadAvatar;
        }
        loadAvatar = this.loadAvatar(size, radius);
        if (useCache && loadAvatar != null) {
            App.bitmapCache.put(this.cacheKey(size, radius), loadAvatar);
        }
        return loadAvatar;
    }
    
    /**
     * Resolves the raw-contact lookup URI to a contact URI. Argument and state errors from the
     * provider are logged and give null, while a SecurityException is passed on to the caller.
     */
    public Uri lookupContactUri(final ContentResolver contentResolver) {
        Uri contactLookupUri = null;
        final Uri rawLookupUri = this.getRawLookupUri(contentResolver);
        if (rawLookupUri != null) {
            try {
                contactLookupUri = ContactsContract.Contacts.lookupContact(contentResolver, rawLookupUri);
            }
            catch (IllegalArgumentException ex2) {
                Log.logErrorException(ex2);
            }
            catch (IllegalStateException ex3) {
                Log.logErrorException(ex3);
            }
            catch (SecurityException ex) {
                throw ex;
            }
        }
        return contactLookupUri;
    }
    
    /**
     * Returns, in order: the stored extension; for LocaleHolder, textInfo or its default;
     * otherwise the result of a public static no-argument method of the class, whose name comes
     * from the table. Reflection failures are wrapped in RuntimeException.
     */
    public TextSource getExtension(final Class clazz) {
        if (this.extensions != null) {
            final TextSource textSource = (TextSource)this.extensions.get(clazz);
            if (textSource != null) {
                return textSource;
            }
        }
        if (clazz == LocaleHolder.class) {
            return (TextSource)((this.textInfo == null) ? LocaleHolder.getDefault() : this.textInfo);
        }
        try {
            return (TextSource)clazz.getMethod(Contact.strings[73]).invoke(null);
        }
        catch (NoSuchMethodException ex) {
            throw new RuntimeException(Contact.strings[76] + clazz, ex);
        }
        catch (InvocationTargetException ex2) {
            throw new RuntimeException(Contact.strings[78] + clazz + Contact.strings[77], ex2);
        }
        catch (IllegalAccessException ex3) {
            throw new RuntimeException(Contact.strings[74] + clazz + Contact.strings[75], ex3);
        }
    }
    
    /**
     * Needs a contact URI, otherwise it returns null. For a large photo on API 14 and later, it
     * looks up a declared static method of ContactsContract.Contacts taking (ContentResolver, Uri,
     * boolean) by reflection and calls it with true, returning whatever that gives, even null.
     * Only an exception falls through to the plain photo stream.
     */
    public InputStream openContactPhoto(final ContentResolver contentResolver, final boolean large) {
        InputStream openContactPhotoInputStream = null;
        final Uri lookupContactUri = this.lookupContactUri(contentResolver);
        if (lookupContactUri != null) {
            if (large && Build.VERSION.SDK_INT >= 14) {
                try {
                    final Method declaredMethod = ContactsContract.Contacts.class.getDeclaredMethod(Contact.strings[79], ContentResolver.class, Uri.class, Boolean.TYPE);
                    declaredMethod.setAccessible(true);
                    return (InputStream)declaredMethod.invoke(null, contentResolver, lookupContactUri, true);
                }
                catch (SecurityException | NoSuchMethodException | IllegalAccessException | InvocationTargetException | IllegalArgumentException ex) {
                    Log.logErrorException(ex);
                }
            }
            openContactPhotoInputStream = ContactsContract.Contacts.openContactPhotoInputStream(contentResolver, lookupContactUri);
        }
        return openContactPhotoInputStream;
    }
    
    /**
     * Large requests prefer the thumbnail file, then the full file. Other requests prefer the full
     * file, then the thumbnail. When the chosen file is missing or will not open, it falls back to
     * the address-book photo. Returns null when avatarLoadable is false.
     */
    public InputStream openAvatarStream(final boolean large) {
        InputStream fileInputStream = null;
        if (this.avatarLoadable) {
            File file;
            pickFile: {
                if (large) {
                    file = this.getThumbFile();
                    if (file.exists()) {
                        break pickFile;
                    }
                    file = this.getAvatarFile();
                    // A missing thumbnail with thumbVersion 0 needs no reset. Otherwise the
                    // version may be cleared below so the server is asked again.
                    if (this.thumbVersion <= 0) {
                        break pickFile;
                    }
                    final String externalStorageState = Environment.getExternalStorageState();
                    if (externalStorageState.equals(Contact.strings[15]) && !externalStorageState.equals(Contact.strings[12])) {
                        Log.e(Contact.strings[17] + this.contactKey + Contact.strings[14] + this.thumbVersion);
                        this.thumbVersion = 0;
                    }
                    if (!Contact.flag) {
                        break pickFile;
                    }
                }
                file = this.getAvatarFile();
                if (!file.exists()) {
                    file = this.getThumbFile();
                    // The full file is missing while a version is recorded, so the version is
                    // reset to 0, which makes loadAvatar request the picture again.
                    if (this.fullVersion > 0) {
                        Log.e(Contact.strings[16] + this.contactKey + Contact.strings[13] + this.fullVersion);
                        this.fullVersion = 0;
                    }
                }
            }
            if (file.exists()) {
                try {
                    fileInputStream = new FileInputStream(file);
                }
                catch (FileNotFoundException ex) {
                    fileInputStream = this.openFallbackStream(large);
                }
            }
            else {
                fileInputStream = this.openFallbackStream(large);
            }
        }
        return fileInputStream;
    }
    
    /**
     * Returns null when the type is unknown, and customLabel for type 0 when one is set. Any other
     * case gives the platform's localized label, including type 0 without a label.
     */
    public CharSequence getPhoneTypeLabel(final Resources resources) {
        String label;
        if (this.phoneType != null) {
            if (this.phoneType == 0 && this.customLabel != null) {
                return this.customLabel;
            }
            label = resources.getString(ContactsContract.CommonDataKinds.Phone.getTypeLabelResource((int)this.phoneType));
        }
        else {
            label = null;
        }
        return label;
    }
    
    public String getShortJid() {
        return JidUtils.isGroupJid(this.contactKey) ? (this.contactKey.substring(0, this.contactKey.indexOf("")) + Contact.strings[18]) : null;
    }
    
    /**
     * Checked in order: one special key gives the broadcasts text; then a non-empty nickname; then
     * isBroadcast gives the unknown-subject text. isGroup gives the recipient plural filled with
     * the size of JidUtils.getChat(contactKey), so 3 members format with 3. Anything else gives
     * the normalized number.
     */
    public String getDisplayName(final Context context) {
        if (Contact.strings[31].equals(this.contactKey)) {
            return context.getString(R.string.broadcasts);
        }
        if (!TextUtils.isEmpty((CharSequence)this.nickname)) {
            return this.nickname;
        }
        if (this.isBroadcast()) {
            return context.getString(R.string.group_subject_unknown);
        }
        if (this.isGroup()) {
            final int count = JidUtils.getChat(this.contactKey).size();
            return String.format(App.resourceManager.getQuantityText(R.plurals.broadcast_n_recipients, count), count);
        }
        return "" + this.getNormalizedJid() + "";
    }
    
    /**
     * For the user's own key, the versions go to the current-user object and nothing else changes.
     * Otherwise they are stored, updatedAt is set to now, which restarts the week counted by
     * setVersionsCheck, and the contact is written to the store.
     */
    public void setVersions(final int thumbVersion, final int fullVersion) {
        if (this.contactKey.equals(App.contactStore.getCurrentUser().contactKey)) {
            App.contactStore.getCurrentUser().setVersions(thumbVersion, fullVersion);
            if (!Contact.flag) {
                return;
            }
        }
        this.thumbVersion = thumbVersion;
        this.fullVersion = fullVersion;
        this.updatedAt = System.currentTimeMillis();
        App.contactStore.updateInStore(this);
    }
    
    public void putExtension(@NonNull final TextSource textSource) {
        this.putExtension(textSource.getClass(), textSource);
    }
    
    /**
     * The map is created under a lock on this, with the null check repeated inside the lock. A
     * LocaleHolder is also copied into textInfo so getStatusText and getExtension agree.
     */
    public void putExtension(final Class clazz, final TextSource extension) {
        if (this.extensions == null) {
            synchronized (this) {
                if (this.extensions == null) {
                    this.extensions = new HashMap();
                }
            }
        }
        this.extensions.put(clazz, extension);
        if (clazz == LocaleHolder.class) {
            this.textInfo = (LocaleHolder)extension;
        }
    }
    
    /**
     * A null array skips that file. If writing the thumbnail fails, the error is logged and the
     * full picture is not written either.
     */
    public void writeAvatarFiles(final byte[] thumbBytes, final byte[] fullBytes) {
        if (thumbBytes != null) {
            try {
                MediaUtils.writeBytes(thumbBytes, this.getThumbFile());
            }
            catch (IOException ex) {
                Log.logErrorWithCause(Contact.strings[21], ex);
                return;
            }
        }
        if (fullBytes == null) {
            return;
        }
        try {
            MediaUtils.writeBytes(fullBytes, this.getAvatarFile());
        }
        catch (IOException ex) {
            Log.logErrorWithCause(Contact.strings[21], ex);
        }
    }
    
    /**
     * Copies each differing field from the address-book contact and returns whether any changed.
     * The link is rebuilt from id and number. The nickname changes only for a non-empty, different
     * label, and a changed nickname reloads the names.
     */
    public boolean updateFrom(final com.quanotor.contact.Contact contact) {
        final boolean flag = Contact.flag;
        boolean changed = false;
        final ContactAddress jid = new ContactAddress(contact.getContactId(), contact.getNumber());
        if (this.jid == null || !this.jid.equals(jid)) {
            this.jid = jid;
            changed = true;
        }
        if (!TextUtils.isEmpty((CharSequence)contact.getLabel()) && !TextUtils.equals((CharSequence)this.nickname, (CharSequence)contact.getLabel())) {
            this.nickname = contact.getLabel();
            this.loadContactNames();
            changed = true;
        }
        phoneCheck: {
            labelChanged: {
                // A changed type is stored. Any type other than 0 clears customLabel, while type 0
                // takes the account name. Both cases then reach changed = true.
                if (this.phoneType.intValue() != contact.getType()) {
                    this.phoneType = contact.getType();
                    if (this.phoneType != 0) {
                        this.customLabel = null;
                        if (!flag) {
                            break labelChanged;
                        }
                    }
                    this.customLabel = contact.getAccountName();
                    if (!flag) {
                        break labelChanged;
                    }
                    changed = true;
                }
                // With the type unchanged, only a custom type whose account name differs updates
                // customLabel and counts as a change.
                if (this.phoneType.intValue() != 0 || TextUtils.equals((CharSequence)this.customLabel, (CharSequence)contact.getAccountName())) {
                    break phoneCheck;
                }
                this.customLabel = contact.getAccountName();
            }
            changed = true;
        }
        // An empty or unchanged display name leaves statusMessage as it is.
        if (TextUtils.isEmpty((CharSequence)contact.getDisplayName()) || TextUtils.equals((CharSequence)this.statusMessage, (CharSequence)contact.getDisplayName())) {
            return changed;
        }
        this.statusMessage = contact.getDisplayName();
        return true;
    }
    
    /**
     * Returns true when the query is null or empty, or when every term is the start of some word
     * of the name. For example, with the words anna, marie and lee, the terms ma and le match,
     * while ma and x do not.
     */
    public boolean matchesQuery(final ArrayList list) {
        final boolean flag = Contact.flag;
        if (list == null || list.isEmpty()) {
            return true;
        }
        String name;
        chooseName: {
            // The name to search is the normalized nickname; failing that, the group label for
            // groups, or the normalized number for anyone else.
            if (!TextUtils.isEmpty((CharSequence)this.nickname)) {
                name = TextFormatter.normalize((CharSequence)this.nickname);
                if (!flag) {
                    break chooseName;
                }
            }
            if (this.isGroup()) {
                name = JidUtils.getLabel(this.contactKey);
                if (flag) {
                    name = this.getNormalizedJid();
                }
            }
            else {
                name = this.getNormalizedJid();
            }
        }
        if (name != null) {
            // Every term has to be the prefix of some word of the name.
            boolean allMatched = true;
            for (final String term : (ArrayList<String>)list) {
                final BreakIterator breakIterator = FileSizeUtils.getBreakIterator();
                breakIterator.setText(name);
                int first = breakIterator.first();
                int next = breakIterator.next();
                boolean found = false;
                while (next != -1) {
                    // BreakIterator splits the name into words, and each word is normalized by
                    // ChatDatabase.normalize before the prefix check.
                    if (ChatDatabase.normalize(name.substring(first, next)).startsWith(term)) {
                        found = true;
                        if (!flag) {
                            break;
                        }
                    }
                    final int following = breakIterator.next();
                    if (flag) {
                        break;
                    }
                    first = next;
                    next = following;
                }
                if (!found) {
                    allMatched = false;
                    if (!flag) {
                        break;
                    }
                }
                if (flag) {
                    break;
                }
            }
            if (allMatched) {
                return true;
            }
        }
        // Fallback for plain contacts: the text before '@' in the key must contain every term
        // anywhere. For example, 4915123 matches the term 512.
        if (!this.isGroup() && !this.isBroadcast()) {
            final int index = this.contactKey.indexOf(64);
            if (index > 0) {
                final String substring = this.contactKey.substring(0, index);
                final Iterator iterator = list.iterator();
                boolean containsAll = true;
                while (iterator.hasNext()) {
                    if (!substring.contains((String)iterator.next())) {
                        containsAll = false;
                        if (!flag) {
                            break;
                        }
                    }
                    if (flag) {
                        break;
                    }
                }
                if (containsAll) {
                    return true;
                }
            }
        }
        return false;
    }
    
    public Uri getRawLookupUri(final ContentResolver contentResolver) {
        final Uri rawContactUri = this.getRawContactUri();
        return (rawContactUri == null) ? null : ContactsContract.RawContacts.getContactLookupUri(contentResolver, rawContactUri);
    }
    
    /**
     * The key starts with the jid string, followed by size and radius, so evictAvatarCache can
     * drop every variant by that prefix.
     */
    public String cacheKey(final int size, final float radius) {
        return this.getJidString() + "" + Integer.toString(size) + "" + Float.toString(radius);
    }
    
    /**
     * A count of zero or less is replaced rather than added to. For example, 0 then 3 gives 3, -1
     * then 3 gives 3, and 2 then 3 gives 5.
     */
    public void addUnread(final int count) {
        if (this.unreadCount <= 0) {
            this.unreadCount = count;
            if (!Contact.flag) {
                return;
            }
        }
        this.unreadCount += count;
    }
    
    /**
     * Only checks the cache for the small size and radius; it never loads a picture.
     */
    public boolean hasSmallAvatar() {
        return this.getCachedAvatar(App.instance.getResources().getDimensionPixelSize(R.dimen.small_avatar_size), App.instance.getResources().getDimension(R.dimen.small_avatar_radius)) != null;
    }
    
    /**
     * The user's own key asks the current-user object. Any other contact is stale once 604800000
     * ms, which is 7 × 24 × 3600 × 1000 or one week, have passed since updatedAt.
     */
    public boolean setVersionsCheck(final boolean thumb) {
        return this.contactKey.equals(App.contactStore.getCurrentUser().contactKey) ? App.contactStore.getCurrentUser().setVersionsCheck(thumb) : (this.updatedAt + 604800000L < System.currentTimeMillis());
    }
    
    /**
     * From API 21 it uses the shared round placeholder, while earlier releases decode the plain
     * drawable. A size of 0 returns it unscaled; any other size scales it to size×size.
     */
    public Bitmap getIconBitmap(final int size) {
        final boolean flag = Contact.flag;
        Bitmap bitmap;
        if (Build.VERSION.SDK_INT >= 21) {
            bitmap = getSmallAvatar(this.getPlaceholderRes());
            if (flag) {
                bitmap = BitmapFactory.decodeResource(App.instance.getResources(), this.getPlaceholderRes());
            }
        }
        else {
            bitmap = BitmapFactory.decodeResource(App.instance.getResources(), this.getPlaceholderRes());
        }
        return (size != 0) ? Bitmap.createScaledBitmap(bitmap, size, size, true) : bitmap;
    }
    
    public Bitmap getCachedAvatar(final int size, final float radius) {
        return (Bitmap)App.bitmapCache.get(this.cacheKey(size, radius));
    }
    
    /**
     * Tries this contact's address-book photo first. Then it tries each raw contact id the store
     * links to this contact in turn, through a temporary Contact with the same number and
     * nickname, stopping at the first photo found.
     */
    protected InputStream openFallbackStream(final boolean large) {
        final boolean flag = Contact.flag;
        final ContentResolver contentResolver = App.instance.getContentResolver();
        InputStream contactPhoto = this.openContactPhoto(contentResolver, large);
        if (contactPhoto == null) {
            final Iterator iterator = App.contactStore.getLinkedContacts(this).iterator();
            while (iterator.hasNext()) {
                final Long rawContactId = (Long)iterator.next();
                contactPhoto = new Contact(this.jid.key, rawContactId.longValue(), this.nickname, 0, null).openContactPhoto(contentResolver, large);
                if (contactPhoto != null || flag) {
                    break;
                }
            }
        }
        return contactPhoto;
    }
    
    // A group whose creation and subject time haven't come from the server yet.
    public boolean isIncomplete() {
        return this.timestamp == 0L;
    }

    // Not written to the store yet: its info is still on the way.
    public boolean isUpdatePending() {
        return this.rowId <= 0L;
    }

    // A group this user created: its jid starts with the user's own.
    public static boolean isLocalJid(final String jid) {
        return App.currentUser != null && jid.startsWith(App.currentUser.jabber_id);
    }

    // Forgets the names read from the address book for the old number.
    public void resetName() {
        this.contactName = null;
        this.sortName = null;
    }

    public boolean isGroup() {
        return isGroupJid(this.contactKey);
    }
    
    /**
     * Reads the name columns from the first Data row whose raw contact id equals jid.version,
     * using the second selection argument from the table. Before API 11 it also builds
     * statusMessage from two further columns: both joined by a space, or whichever one is
     * non-empty.
     */
    public void loadContactNames() {
        final boolean flag = Contact.flag;
        if (this.jid != null) {
            final Cursor query = App.contentResolver.query(ContactsContract.Data.CONTENT_URI, new String[] { Contact.strings[2], Contact.strings[0], Contact.strings[8], Contact.strings[5] }, Contact.strings[4], new String[] { Long.toString(this.jid.version), Contact.strings[6] }, (String)null);
            if (query != null) {
                readNames: {
                    if (!query.moveToNext()) {
                        break readNames;
                    }
                    this.contactName = query.getString(query.getColumnIndex(Contact.strings[7]));
                    this.sortName = query.getString(query.getColumnIndex(Contact.strings[1]));
                    if (Build.VERSION.SDK_INT >= 11) {
                        break readNames;
                    }
                    final String string = query.getString(query.getColumnIndex(Contact.strings[9]));
                    final String string2 = query.getString(query.getColumnIndex(Contact.strings[3]));
                    if (!TextUtils.isEmpty((CharSequence)string2) && !TextUtils.isEmpty((CharSequence)string)) {
                        this.statusMessage = string2 + " " + string;
                        if (!flag) {
                            break readNames;
                        }
                    }
                    if (!TextUtils.isEmpty((CharSequence)string2)) {
                        this.statusMessage = string2;
                        if (!flag) {
                            break readNames;
                        }
                    }
                    if (!TextUtils.isEmpty((CharSequence)string)) {
                        this.statusMessage = string;
                    }
                }
                query.close();
            }
        }
        // Null names become empty strings, and getBestName treats an empty contactName as absent.
        if (this.contactName == null) {
            this.contactName = "";
        }
        if (this.sortName == null) {
            this.sortName = "";
        }
    }
    
    public Bitmap getDefaultAvatar() {
        return getSmallAvatar(this.getPlaceholderRes());
    }
    
    /**
     * Equal when both objects are of the same class, have the same key (two nulls count as equal),
     * and have equal links or both have none.
     */
    @Override
    public boolean equals(final Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || o.getClass() != this.getClass()) {
            return false;
        }
        final Contact contactInfo = (Contact)o;
        if (!TextUtils.equals((CharSequence)this.contactKey, (CharSequence)contactInfo.contactKey)) {
            return false;
        }
        if (this.jid != null) {
            return this.jid.equals(contactInfo.jid);
        }
        return contactInfo.jid == null;
    }
    
    /**
     * Iterates over a snapshot of the LruCache, so removing entries does not disturb the loop.
     * avatarLoadable is reset so the next load looks at the files again.
     */
    public void evictAvatarCache() {
        final boolean flag = Contact.flag;
        for (final String key : (Set<String>)App.bitmapCache.snapshot().keySet()) {
            if (key.startsWith(this.getJidString())) {
                App.bitmapCache.remove(key);
            }
            if (flag) {
                break;
            }
        }
        this.avatarLoadable = true;
    }
    
    /**
     * Returns the linked raw contact id, or 0 when there is no link.
     */
    public long getNumericId() {
        return (this.jid == null) ? 0L : this.jid.version;
    }
    
    /**
     * In right-to-left layouts the display name is prefixed with a table entry; null stays null.
     */
    public String getFormattedName() {
        final String displayName = this.getDisplayName((Context)App.instance);
        return (displayName == null) ? null : (App.isLeftToRight() ? displayName : (Contact.strings[30] + displayName + ""));
    }
    
    /**
     * Consistent with equals: equal contacts either have equal links or both have none together
     * with equal keys.
     */
    @Override
    public int hashCode() {
        return (this.jid != null) ? this.jid.hashCode() : this.contactKey.hashCode();
    }
    
    /**
     * For the user's own key, this method and getAvatarFile both return the current user's
     * thumbnail file.
     */
    public File getThumbFile() {
        if (this.contactKey.equals(App.contactStore.getCurrentUser().contactKey)) {
            return App.contactStore.getCurrentUser().getThumbFile();
        }
        return getThumbFileFor(this.contactKey);
    }
    
    /**
     * A typing state wins. Otherwise a last-seen value of 0 gives an empty text and 1 gives
     * "online"; any other value is converted with App.toServerTime and formatted after the "last
     * seen" label.
     */
    public String getLastSeenText() {
        String string = this.getChatStateText();
        if (string == null) {
            final long lastSeen = App.chatStates.getLastSeen(this.contactKey);
            if (lastSeen == 0L) {
                string = "";
            }
            else if (lastSeen == 1L) {
                string = App.instance.getString(R.string.conversation_contact_online);
            }
            else {
                string = App.instance.getString(R.string.conversation_last_seen) + " " + DateFormatter.getLastSeenText((Context)App.instance, App.toServerTime(lastSeen));
            }
        }
        return string;
    }
    
    public String getJidString() {
        if (this.jid != null) {
            return this.jid.toString();
        }
        return this.contactKey;
    }
    
    public File getAvatarFile() {
        if (this.contactKey.equals(App.contactStore.getCurrentUser().contactKey)) {
            return App.contactStore.getCurrentUser().getThumbFile();
        }
        return getAvatarFileFor(this.contactKey);
    }
    
    /**
     * With no key, builds a description of the contact, logs it only for rows that have a stored
     * id, and returns false. Otherwise it defers to JidUtils.isGroupJid on the key.
     */
    public boolean isBroadcast() {
        if (this.contactKey == null) {
            final StringBuilder sb = new StringBuilder();
            sb.append(Contact.strings[23]).append(this.rowId);
            sb.append(Contact.strings[22]).append((this.contactKey == null) ? Contact.strings[28] : this.contactKey);
            sb.append(Contact.strings[24]);
            if (this.jid == null) {
                sb.append(Contact.strings[27]);
                if (Contact.flag) {
                    sb.append(this.jid.version).append("").append(this.jid.key);
                }
            }
            else {
                sb.append(this.jid.version).append("").append(this.jid.key);
            }
            sb.append(Contact.strings[26]).append(this.phoneType);
            sb.append(Contact.strings[25]).append(this.registered);
            if (this.rowId != -1L) {
                Log.e(Contact.strings[29] + sb.toString());
            }
            return false;
        }
        return JidUtils.isGroupJid(this.contactKey);
    }
    
    public Uri getContactUri() {
        return ContentUris.withAppendedId(ContactProvider.contactUri, this.rowId);
    }
    
    public String getNormalizedJid() {
        return normalizeNumber(this.contactKey);
    }
    
    /**
     * A plain contact, meaning neither a group nor the status key, with no nickname.
     */
    public boolean isUnknownContact() {
        return !isGroupOrBroadcastJid(this.contactKey) && TextUtils.isEmpty((CharSequence)this.nickname);
    }
    
    /**
     * Prefers the address-book name when linked and non-empty, otherwise falls back to
     * getDisplayName.
     */
    public String getBestName() {
        if (this.jid != null && this.contactName != null && this.contactName.length() != 0) {
            return this.contactName;
        }
        return this.getDisplayName((Context)App.instance);
    }
    
    /**
     * Group and status keys get the broadcast avatar. Among other keys, JidUtils group keys get
     * the group avatar, or its temporary variant when the key contains a table entry. Everyone
     * else gets the contact avatar.
     */
    public int getPlaceholderRes() {
        if (isGroupOrBroadcastJid(this.contactKey)) {
            return R.drawable.avatar_broadcast;
        }
        return JidUtils.isGroupJid(this.contactKey) ? (this.contactKey.contains(Contact.strings[32]) ? R.drawable.avatar_group_tmp : R.drawable.avatar_group) : R.drawable.avatar_contact;
    }
    
    /**
     * Returns null while the contact is typing or when the last-seen value is 1 (online);
     * otherwise it returns the formatted time.
     */
    public String getLastSeenString() {
        if (this.getChatStateText() == null) {
            final long lastSeen = App.chatStates.getLastSeen(this.contactKey);
            if (1L != App.chatStates.getLastSeen(this.contactKey)) {
                return DateFormatter.getLastSeenText((Context)App.instance, App.toServerTime(lastSeen)).toString();
            }
        }
        return null;
    }
    
    @Deprecated
    public String getLegacyName() {
        String name;
        if (JidUtils.isGroupJid(this.contactKey)) {
            if (this.legacyName != null) {
                name = this.legacyName;
            }
            else {
                name = this.contactKey.substring(0, this.contactKey.indexOf("")) + Contact.strings[11];
            }
        }
        else if (this.isGroup()) {
            name = App.getJabberId() + Contact.strings[10];
        }
        else {
            name = null;
        }
        return name;
    }
    
    /**
     * The nickname is added only at log level 1 or higher, and contacts passing isBroadcast also
     * get their display name and status.
     */
    @Override
    public String toString() {
        final boolean flag = Contact.flag;
        final StringBuilder sb = new StringBuilder();
        sb.append(Contact.strings[53]).append(this.rowId);
        sb.append(Contact.strings[57]).append((this.contactKey == null) ? Contact.strings[60] : this.contactKey);
        sb.append(Contact.strings[54]);
        if (this.jid == null) {
            sb.append(Contact.strings[59]);
            if (flag) {
                sb.append(this.jid.version).append("").append(this.jid.key);
            }
        }
        else {
            sb.append(this.jid.version).append("").append(this.jid.key);
        }
        sb.append(Contact.strings[55]).append(this.phoneType);
        sb.append(Contact.strings[52]).append(this.registered);
        if (this.isBroadcast()) {
            sb.append(Contact.strings[56]).append(this.getDisplayName((Context)App.instance));
            sb.append(Contact.strings[58]).append(this.status);
            if (!flag) {
                return sb.toString();
            }
        }
        if (App.logLevel >= 1) {
            sb.append(Contact.strings[61]).append(this.nickname);
        }
        return sb.toString();
    }
    
    /**
     * Only non-negative ids other than -2 map to a raw contact. The value -2 passes the
     * constructors' checks but gets no URI here, so it has no address-book lookups.
     */
    public Uri getRawContactUri() {
        if (this.jid != null && this.jid.version != -2L && this.jid.version >= 0L) {
            return ContentUris.withAppendedId(ContactsContract.RawContacts.CONTENT_URI, this.jid.version);
        }
        return null;
    }
    
    /**
     * Deletes the thumbnail and the full file when present, and logs each one that is absent.
     */
    public void deleteAvatarFiles() {
        final boolean flag = Contact.flag;
        final File thumbFile = this.getThumbFile();
        deleteThumb: {
            if (thumbFile.exists()) {
                thumbFile.delete();
                if (!flag) {
                    break deleteThumb;
                }
            }
            Log.i(Contact.strings[68] + thumbFile.getAbsolutePath() + Contact.strings[66]);
        }
        final File avatarFile = this.getAvatarFile();
        if (avatarFile.exists()) {
            avatarFile.delete();
            if (!flag) {
                return;
            }
        }
        Log.i(Contact.strings[69] + avatarFile.getAbsolutePath() + Contact.strings[67]);
    }
    
    /**
     * Reads a table-named column of the contact's first row. The cursor is closed in the finally
     * block, and SQLite errors give null.
     */
    public String queryDisplayName() {
        try {
            final Uri contactUri = this.lookupContactUri(App.contentResolver);
            if (contactUri != null) {
                final Cursor query = App.contentResolver.query(contactUri, (String[])null, (String)null, (String[])null, (String)null);
                if (query != null) {
                    try {
                        if (query.moveToFirst()) {
                            return query.getString(query.getColumnIndex(Contact.strings[20]));
                        }
                    }
                    finally {
                        query.close();
                    }
                }
            }
        }
        catch (SQLiteException ex) {
            Log.logErrorException(ex);
        }
        return null;
    }
    
    /**
     * Returns an existing file unchanged, so the stored picture is not rewritten until that file
     * is removed. Otherwise it renders a 512-pixel avatar without touching the cache, saves it as
     * JPEG at quality 100, and returns null when the file cannot be opened or no avatar exists.
     */
    @TargetApi(17)
    public File cacheAvatarFile() {
        final File file = new File(App.instance.getFilesDir(), Contact.strings[50]);
        if (!file.exists()) {
            file.mkdirs();
        }
        // setExecutable(true, false) grants execute permission on the folder to everyone, not only
        // the owner.
        file.setExecutable(true, false);
        final File file2 = new File(file, this.contactKey + Contact.strings[51]);
        if (file2.exists()) {
            return file2;
        }
        FileOutputStream fileOutputStream = null;
        try {
            fileOutputStream = new FileOutputStream(file2);
        }
        catch (IOException ex) {}
        final Bitmap avatar = this.getAvatar(512, App.instance.getResources().getDimension(R.dimen.small_avatar_radius), false);
        File result = null;
        if (fileOutputStream != null && avatar != null) {
            avatar.compress(Bitmap.CompressFormat.JPEG, 100, fileOutputStream);
            result = file2;
        }
        if (fileOutputStream != null) {
            try {
                fileOutputStream.close();
            }
            catch (IOException ex) {}
        }
        return result;
    }
    
    /**
     * Groups get null. For keys that isBroadcast accepts, a participant's state 0 or 1 gives
     * composing or recording with their best name; otherwise null, without falling through to the
     * chat-wide state. Other keys map chat state 0 to composing and 1 to recording.
     */
    public String getChatStateText() {
        String text = null;
        if (!this.isGroup()) {
            if (this.isBroadcast()) {
                final ChatState chatState = App.chatStates.getGroupChatState(this.contactKey);
                if (chatState != null) {
                    final Contact sender = App.contactStore.getContact(chatState.jid);
                    if (chatState.state == 0) {
                        return App.instance.getString(R.string.conversation_name_is_composing, sender.getBestName());
                    }
                    if (chatState.state == 1) {
                        return App.instance.getString(R.string.conversation_name_is_recording, sender.getBestName());
                    }
                }
                if (!Contact.flag) {
                    return text;
                }
            }
            final int state = App.chatStates.getChatState(this.contactKey, null);
            if (state == 0) {
                text = App.instance.getString(R.string.conversation_is_composing);
            }
            else if (state == 1) {
                text = App.instance.getString(R.string.conversation_is_recording);
            }
        }
        return text;
    }
    
    public boolean isStatusServer() {
        return this.contactKey.substring(this.contactKey.lastIndexOf("") + 1, this.contactKey.length()).equals(Contact.strings[72]);
    }
}
