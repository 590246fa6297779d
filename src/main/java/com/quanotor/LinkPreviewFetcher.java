/*
 * Downloads a small preview image for the first web link found in a piece of text. Links are found
 * with Linkify, and the host suffix of the first one decides how an image address is formed. Two
 * hosts map an id from the link straight into a table template, one host yields no image, and a
 * fourth needs a JSON lookup over the network whose first result supplies the address. The image
 * is then read into memory under a size cap, and any failure is logged and gives null. Every
 * literal comes from the table filled by the static block.
 */
package com.quanotor;

import android.net.Uri;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.URLSpan;
import android.text.util.Linkify;

import com.lanvedor.util.Log;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class LinkPreviewFetcher {
    /**
     * Fifteen strings built once in the static block. Each host suffix, URL part, JSON key,
     * charset name and exception message used below is an index into this table.
     */
    private static final String[] strings;

    /**
     * Does blocking network I/O on the calling thread. It returns the image bytes, or null for
     * empty input, text without a web link, a host that matches no suffix, no derivable image
     * address, or any error.
     */
    public static byte[] fetchLinkImage(String url) {
        int debugFlag = App.debugFlag;
        String imageUrl = null;
        // TextUtils.isEmpty is true for both null and an empty string, so a null input returns
        // before any parsing.
        boolean isNullOrEmpty = TextUtils.isEmpty(url);
        if (isNullOrEmpty) {
            return null;
        }
        SpannableString spannableString = new SpannableString(url);
        // The mask 1 is Linkify.WEB_URLS, so only web addresses become URLSpans and e-mail or
        // phone matches are ignored.
        Linkify.addLinks(spannableString, 1);
        URLSpan[] spans = (URLSpan[]) spannableString.getSpans(0, spannableString.length(), URLSpan.class);
        // Only the first span returned is used; later links in the text never produce a preview.
        if (spans != null && spans.length > 0) {
            Uri parsed = Uri.parse(spans[0].getURL());
            // The checks use endsWith, so any host ending in the suffix matches, subdomains
            // included. The branches are tried in order and the first match wins.
            if (parsed.getHost() != null && parsed.getHost().endsWith(strings[11])) {
                String videoId = parsed.getQueryParameter("");
                if (!TextUtils.isEmpty(videoId)) {
                    imageUrl = strings[5] + videoId + strings[2];
                }
            } else if (parsed.getHost() != null && parsed.getHost().endsWith(strings[14])) {
                String path = parsed.getPath();
                if (!TextUtils.isEmpty(path)) {
                    // The path begins with a slash, which substring(1) drops; for example, the
                    // path "/abc" gives "abc".
                    String videoId = path.substring(1);
                    imageUrl = strings[4] + videoId + strings[7];
                }
            } else if (parsed.getHost() != null && parsed.getHost().endsWith(strings[8])) {
                // A host ending in this suffix gets no preview: imageUrl stays null and the method
                // returns null.
                imageUrl = null;
            } else if (parsed.getHost() != null && parsed.getHost().endsWith(strings[12])) {
                JSONObject jsonObj;
                try {
                    List<String> segments = parsed.getPathSegments();
                    String videoId = null;
                    if (segments != null && segments.size() > 0) {
                        String last = segments.get(segments.size() - 1);
                        // Only the last path segment is examined. When it starts with the table
                        // prefix, substring(2) drops its first two characters, so a segment "xy42"
                        // would give "42".
                        if (last.startsWith(strings[9])) {
                            videoId = last.substring(2);
                        }
                    }
                    if (videoId != null) {
                        // The id is appended to a table URL, and the reply is read as text in the
                        // charset named by another table entry. Lines are joined without
                        // separators, which leaves JSON content intact.
                        InputStream apiStream = new URL(strings[0] + videoId).openStream();
                        BufferedReader apiReader = new BufferedReader(new InputStreamReader(apiStream, strings[13]));
                        StringBuilder apiJson = new StringBuilder();
                        for (String line = apiReader.readLine(); line != null; line = apiReader.readLine()) {
                            apiJson.append(line);
                            if (debugFlag != 0) break;
                        }
                        apiStream.close();
                        // JSONObject throws on malformed text. That, like any I/O failure here,
                        // lands in the catch below with imageUrl still null.
                        jsonObj = new JSONObject(apiJson.toString());
                        // optJSONArray and optJSONObject return null rather than throw for a
                        // missing key or index, hence the null checks, and only element 0 is
                        // consulted.
                        JSONArray relatedVideos = jsonObj.optJSONArray(strings[10]);
                        if (relatedVideos != null) {
                            JSONObject videoObj = relatedVideos.optJSONObject(0);
                            if (videoObj != null) {
                                // optString returns an empty string for a missing key, so imageUrl
                                // is then empty rather than null. The URL constructor below fails
                                // on it and the method returns null.
                                imageUrl = videoObj.optString(strings[1]);
                            }
                        }
                    }
                } catch (Exception exception) {
                    Log.logWarnException(exception);
                }
            }
            if (imageUrl != null) {
                try {
                    // Spaces in the address are replaced by a table entry before the URL is built,
                    // because URL does not encode them itself.
                    InputStream imageStream = new URL(imageUrl.replace(" ", strings[6])).openStream();
                    ByteArrayOutputStream imageData = new ByteArrayOutputStream();
                    byte[] buffer = new byte[1024];
                    int totalBytesRead = 0;
                    // Reads 1024-byte chunks until read returns -1 at end of stream.
                    for (int bytesRead = imageStream.read(buffer, 0, buffer.length); bytesRead != -1; bytesRead = imageStream.read(buffer, 0, buffer.length)) {
                        imageData.write(buffer, 0, bytesRead);
                        totalBytesRead += bytesRead;
                        // The cap is 204800 bytes (200 × 1024). A total of exactly 204800 passes,
                        // but one byte more throws, so larger images never come back.
                        if (totalBytesRead > 204800) {
                            throw new IOException(strings[3]);
                        }
                        if (debugFlag != 0) break;
                    }
                    imageData.close();
                    imageStream.close();
                    // Closing a ByteArrayOutputStream has no effect on its contents, so
                    // toByteArray still returns every buffered byte.
                    return imageData.toByteArray();
                } catch (Exception streamException) {
                    // Any exception, including the size-cap one, is logged and falls through to
                    // the final null.
                    Log.logWarnException(streamException);
                }
            }
        }
        return null;
    }

    static {
        // Decodes the obfuscated string table
        final String[] ss = new String[15];
        // Each pass XORs the current source with a five-step key, interns it, passes it through
        // ApplyYou and stores it at slot ind. pos starts at -1, so the default case fills slot 0
        // and sets pos to 0. Each case n from 0 to 12 then fills the next slot and moves pos to n
        // + 1, so case 13 fills slot 14 and publishes the array.
        String mystring = "";
        int pos = -1;
        String[] str = ss;
        int ind = 0;
        decode:
        while (true) {
            char[] ac = mystring.toCharArray();
            int tot = ac.length;
            int k = 0;
            while (tot > k) {
                char tmp = ac[k];
                int inc;
                // The key by index modulo 5 is 105, 28, 94, 80, 19.
                switch (k % 5) {
                    case 0:
                        inc = 105;
                        break;
                    case 1:
                        inc = 28;
                        break;
                    case 2:
                        inc = 94;
                        break;
                    case 3:
                        inc = 80;
                        break;
                    default:
                        inc = 19;
                }
                ac[k] = (char) (tmp ^ inc);
                k++;
            }
            String decrypted = new String(ac).intern();
            decrypted = jo.yousef.whatsapp.yo.ApplyYou(decrypted);
            // strings is assigned only once, after the last slot is filled.
            switch (pos) {
                case 0:
                    str[ind] = decrypted;
                    ind++;
                    mystring = "";
                    pos = 1;
                    break;
                case 1:
                    str[ind] = decrypted;
                    ind++;
                    mystring = "";
                    pos = 2;
                    break;
                case 2:
                    str[ind] = decrypted;
                    ind++;
                    mystring = "";
                    pos = 3;
                    break;
                case 3:
                    str[ind] = decrypted;
                    ind++;
                    mystring = "";
                    pos = 4;
                    break;
                case 4:
                    str[ind] = decrypted;
                    ind++;
                    mystring = "";
                    pos = 5;
                    break;
                case 5:
                    str[ind] = decrypted;
                    ind++;
                    mystring = "";
                    pos = 6;
                    break;
                case 6:
                    str[ind] = decrypted;
                    ind++;
                    mystring = "";
                    pos = 7;
                    break;
                case 7:
                    str[ind] = decrypted;
                    ind++;
                    mystring = "";
                    pos = 8;
                    break;
                case 8:
                    str[ind] = decrypted;
                    ind++;
                    mystring = "";
                    pos = 9;
                    break;
                case 9:
                    str[ind] = decrypted;
                    ind++;
                    mystring = "";
                    pos = 10;
                    break;
                case 10:
                    str[ind] = decrypted;
                    ind++;
                    mystring = "";
                    pos = 11;
                    break;
                case 11:
                    str[ind] = decrypted;
                    ind++;
                    mystring = "";
                    pos = 12;
                    break;
                case 12:
                    str[ind] = decrypted;
                    ind++;
                    mystring = "";
                    pos = 13;
                    break;
                case 13:
                    str[ind] = decrypted;
                    strings = str;
                    break decode;
                default:
                    str[ind] = decrypted;
                    ind++;
                    mystring = "";
                    pos = 0;
                    break;
            }
        }
    }
}
