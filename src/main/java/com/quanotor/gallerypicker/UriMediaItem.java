/*
 * Wraps a single URI as a MediaItem. URIs whose scheme matches strings[0] are opened directly as
 * files; others go through the content resolver. The opened descriptor feeds either a bounds-only
 * decode or a scaled BitmapLoader decode. getPath reports the MIME type found by the bounds-only
 * decode, getDisplayName returns the URI path, and id and date taken are always 0.
 */
package com.quanotor.gallerypicker;

import android.content.ContentResolver;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.util.Log;

import java.io.File;
import java.io.FileNotFoundException;

import jo.yousef.whatsapp.yo;

class UriMediaItem implements MediaItem {
    private final static String[] strings;
    private final MediaSource source;
    private final ContentResolver resolver;
    private final Uri uri;
    static {
        // Decodes the obfuscated string table in order
        strings=new String[3];
        // Same fill order as the other tables: index -1 fills slot 0, then slot 1, and case 1
        // fills slot 2 and leaves the loop.
        String dummy="";
        int index=-1;
        while(true){
            char[] array=dummy.toCharArray();
            int length=array.length;
            for (int i=0;;i++) {
                if (length <= i){
                    break;
                }
                char dummy2 = array[i];
                array[i] = (char)(dummy2 ^ (i % 5 != 0 ? (i % 5 != 1 ? (i % 5 != 2 ? (i % 5 != 3 ? 5 : 81) : 113) : 32) : 56));
            }
            String ve =yo.ApplyYou(new String(array).intern());

            switch (index) {
                case 0 :
                    strings[1]=ve;
                    index=1;
                    dummy="";
                    continue;
                case 1 :
                    strings[2]=ve;
                    break;
                default :
                    strings[0]=ve;
                    index=0;
                    dummy="";
                    continue;
            }
            break;
        }
    }

    UriMediaItem(MediaSource mediasource, ContentResolver contentresolver, Uri uri1) {
        source = mediasource;
        resolver = contentresolver;
        uri = uri1;
    }

    /**
     * Returns null when the file or content cannot be found, so callers have to handle a missing
     * descriptor.
     */
    private ParcelFileDescriptor openDescriptor() {
        ParcelFileDescriptor parcelfiledescriptor;
        try {
            if (uri.getScheme().equals(strings[0])) {
                String s = uri.getPath();
                // 0x10000000 is ParcelFileDescriptor.MODE_READ_ONLY.
                parcelfiledescriptor = ParcelFileDescriptor.open(new File(s), 0x10000000);
            } else {
                parcelfiledescriptor = resolver.openFileDescriptor(uri, "");
            }
        } catch (FileNotFoundException filenotfoundexception) {
            parcelfiledescriptor = null;
        }
        return parcelfiledescriptor;
    }

    /**
     * Reads only the image header: with inJustDecodeBounds set, no pixels are kept and the size
     * and MIME type land in the options. Returns null when no descriptor opens.
     */
    private BitmapFactory.Options decodeBounds() {
        BitmapFactory.Options options = null;
        ParcelFileDescriptor parcelfiledescriptor = openDescriptor();
        if (parcelfiledescriptor != null) {
            try {
                options = new BitmapFactory.Options();
                options.inJustDecodeBounds = true;
                BitmapDecoder.getInstance().decode(parcelfiledescriptor.getFileDescriptor(), options);
            } finally {
                // The descriptor is closed even when decoding throws.
                BitmapLoader.closeQuietly(parcelfiledescriptor);
            }
        }
        return options;
    }

    @Override
    public Bitmap getThumbnail(int i) {
        // The second argument is 2 times i squared, so 96 gives 18432; values of i above 32767
        // overflow int.
        return decodeScaled(i, i * i * 2);
    }

    public Bitmap decodeScaled(int i, int j) {
        Bitmap bitmap = null;
        try {
            // Any exception from decoding is logged and results in a null bitmap.
            bitmap = BitmapLoader.decodeFileDescriptor(i, j, openDescriptor());
        } catch (Exception exception) {
            Log.e(strings[1], strings[2], exception);
        }
        return bitmap;
    }

    @Override
    public String getPath() {
        BitmapFactory.Options options = decodeBounds();
        String s;
        // A failed open or an image with no detected type yields an empty string instead of null.
        if (options == null || options.outMimeType == null)
            s = "";
        else
            s = options.outMimeType;
        return s;
    }

    @Override
    public String getDisplayName() {
        return uri.getPath();
    }

    @Override
    public long getId() {
        return 0L;
    }

    @Override
    public Uri getUri() {
        return uri;
    }

    @Override
    public long getDateTaken()
    {
        return 0L;
    }

}
