/*
 * Wraps HTTP response entities so reads through them can be tracked, and logs responses that have
 * no entity or no positive length. As an Apache HttpClient response interceptor, process runs on
 * each response it is registered for. A body of known positive length gets its entity replaced by
 * a ReadProgressHttpEntity that holds this interceptor, and the interceptor's type value can be
 * read back through the static getType accessor. The five strings it uses as context attribute
 * names and log text are built once in the static initializer.
 */
package com.quanotor.gdrive;


import com.lanvedor.util.Log;

import jo.yousef.whatsapp.yo;

import org.apache.http.HttpResponse;
import org.apache.http.HttpResponseInterceptor;
import org.apache.http.impl.client.RequestWrapper;
import org.apache.http.protocol.HttpContext;

class ContentLengthInterceptor implements HttpResponseInterceptor {
    /**
     * Five strings filled in index order 0 to 4 by the static initializer; slots 0 and 3 are
     * context attribute names, and slots 1, 2 and 4 are log text.
     */
    private static final String[] STRINGS;
    /**
     * Value chosen by the creator, kept only to be read back through getType.
     */
    private final int type;

    // Decodes the obfuscated attribute names and log messages
    static {
        String[] strings = new String[5];
        String encoded = "";
        int step = -1;
        String[] result = strings;
        int index = 0;
        // Each pass turns the current text into one entry, and the step value picks the slot and
        // the next step: step -1 fills slot 0, steps 0, 1 and 2 fill slots 1 to 3, and step 3
        // fills slot 4, after which the outer break ends the loop.
        while (true) {
            char[] chars = encoded.toCharArray();
            int length = chars.length;
            for (int pos = 0; length > pos; pos++) {
                char c = chars[pos];
                int key;
                // The key cycles every five positions, so position 7 uses the same key as position
                // 2 (7 % 5 = 2, key 46).
                switch (pos % 5) {
                    case 0:
                        key = 93;
                        break;
                    case 1:
                        key = 2;
                        break;
                    case 2:
                        key = 46;
                        break;
                    case 3:
                        key = 80;
                        break;
                    default:
                        key = 106;
                        break;
                }
                chars[pos] = (char) (key ^ c);
            }
            // Each char has already been XORed in place with its position's key; the interned
            // result goes through yo.ApplyYou before the switch stores it.
            String decoded = yo.ApplyYou(new String(chars).intern());
            switch (step) {
                case 0:
                    strings[index] = decoded;
                    encoded = "";
                    index = 2;
                    strings = result;
                    step = 1;
                    continue;
                case 1:
                    strings[index] = decoded;
                    encoded = "";
                    index = 3;
                    strings = result;
                    step = 2;
                    continue;
                case 2:
                    strings[index] = decoded;
                    index = 4;
                    strings = result;
                    encoded = "";
                    step = 3;
                    continue;
                case 3:
                    // Last slot filled; this break leaves the switch and the break after it leaves
                    // the while loop.
                    strings[index] = decoded;
                    break;
                default:
                    strings[index] = decoded;
                    encoded = "";
                    index = 1;
                    strings = result;
                    step = 0;
                    continue;
            }
            break;
        }
        // Assigned once here, so the array is complete before any instance can use it.
        STRINGS = result;
    }

    public ContentLengthInterceptor(int type) {
        this.type = type;
    }

    /**
     * Static accessor, so code outside the instance can read the type value of a given
     * interceptor.
     */
    static int getType(ContentLengthInterceptor contentLengthInterceptor) {
        return contentLengthInterceptor.type;
    }

    /**
     * There are three outcomes. No entity means at most a log line. A content length of zero or
     * below (HttpEntity reports -1 when the length is unknown) leaves the entity unchanged and may
     * log. Any positive length, e.g. 2048, wraps the entity. The log lines fire only when the
     * named context attribute holds no RequestWrapper; an attribute of another type makes the cast
     * throw ClassCastException.
     */
    public void process(HttpResponse httpResponse, HttpContext httpContext) {
        if (httpResponse.getEntity() == null) {
            if (((RequestWrapper) httpContext.getAttribute(STRINGS[3])) == null) {
                Log.e(STRINGS[4]);
            }
        } else {
            long contentLength = httpResponse.getEntity().getContentLength();
            if (contentLength <= 0) {
                if (((RequestWrapper) httpContext.getAttribute(STRINGS[0])) == null) {
                    // The length sits between two fixed parts, e.g. -1 lands between STRINGS[1]
                    // and STRINGS[2].
                    Log.e(STRINGS[1] + contentLength + STRINGS[2]);
                    return;
                }
                return;
            }
            // The wrapper replaces the original entity, so later readers of this response go
            // through it; it receives this interceptor as well as the old entity.
            httpResponse.setEntity(new ReadProgressHttpEntity(this, httpResponse.getEntity()));
        }
    }
}
