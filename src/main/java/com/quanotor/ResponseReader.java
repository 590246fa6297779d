/*
 * Pulls two values out of a single response header of an HTTPS connection. parse looks up the
 * header named in the string table, finds each of two markers, and takes the text after each
 * marker up to the next ';' or to the end of the header. The results are kept in fields and read
 * through the two getters after parse has run. Before parse, or when the header or a marker is
 * absent, the getters return null.
 */
package com.quanotor;

import javax.net.ssl.HttpsURLConnection;

final class ResponseReader {

    private String parse;
    private String getTokenValue;
    private final HttpsURLConnection connection;

    /**
     * Seven entries built in the static block; parse uses them as the header name, the search
     * markers and the offset lengths.
     */
    private static final String[] strings;
    static {
        String[] decoded = new String[7];
        for ( int n = 0; n < decoded.length; ++n ) {
            char[] chars = "".toCharArray();
            int length = chars.length;
            for ( int i = 0; length > i; ++i ) {
                char ch = chars[i];
                switch ( i % 5 ) {
                    case 0: ch ^= 112;
                        break;
                    case 1: ch ^= 75;
                        break;
                    case 2: ch ^= 54;
                        break;
                    case 3: ch ^= 10;
                        break;
                    default: ch ^= 93;
                }
                chars[i] = ch;
            }
            decoded[n] = jo.yousef.whatsapp.yo.ApplyYou(new String(chars).intern());
        }
        strings = decoded;
    }

    public ResponseReader(HttpsURLConnection c)
    {
        connection = c;
    }

    // Reads two ';'-terminated values out of a response header.
    public ResponseReader parse()
    {
        boolean dbg = (App.debugFlag != 0);
        final String headerValue = connection.getHeaderField(strings[1]);
        if ( headerValue != null ) {
            String firstMarker = strings[4];

            int firstNameStart = headerValue.indexOf(strings[2]);
            if (firstNameStart >= 0) {
                // The value starts at the position where strings[2] was found plus the length of
                // strings[3]. Example: a match at 10 with a length of 6 starts the value at 16,
                // and a ';' at 20 gives characters 16 to 19.
                int firstStart = firstNameStart + strings[3].length();
                int firstEnd = headerValue.indexOf(';', firstStart);
                if (firstEnd >= 0) {
                    parse = headerValue.substring(firstStart, firstEnd);
                    if ( dbg ) parse = headerValue.substring(firstStart);
                } else {
                    // With no trailing ';', the value runs to the end of the header.
                    parse = headerValue.substring(firstStart);
                }
            }

            String secondMarker = strings[6];

            // The second value is found the same way, searching for strings[0] and offsetting by
            // the length of strings[5].
            int secondNameStart = headerValue.indexOf(strings[0]);
            if (secondNameStart >= 0) {
                int secondStart = secondNameStart + strings[5].length();
                int secondEnd = headerValue.indexOf(';', secondStart);
                if (secondEnd >= 0) {
                    getTokenValue = headerValue.substring(secondStart, secondEnd);
                    if ( dbg ) getTokenValue = headerValue.substring(secondStart);
                } else {
                    getTokenValue = headerValue.substring(secondStart);
                }
            }
        }
        // Returning this lets construction, parsing and a getter be chained in one expression.
        return this;
    }

    public String getTokenValue()
    {
        return getTokenValue;
    }

    public String getParsedValue()
    {
        return parse;
    }
}
