/*
 * Holds a JSON string and two text fields read from it at construction. The constructor parses the
 * string with org.json and reads the fields by keys taken from the string table. A parse failure
 * is logged with the raw input and rethrown unchecked, so no instance is left with unparsed text.
 * toString prefixes the raw JSON with another table entry. When DialogToastActivity.flagEnabled is
 * set, each construction also flips the global FlagValue.enabled.
 */
package com.quanotor;

import com.lanvedor.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonPayload {

    /**
     * Index 0 prefixes toString, 1 prefixes the parse error log, and 2 and 3 are the JSON keys for
     * title and description.
     */
    private static final String[] strings;
    private String json;
    private String title;
    private String description;

    static {

        // step runs -1, 0, 1, 2, storing indexes 0, 1, 2 and 3 in that order before the loop exits
        // at step 2.
        int step = -1;
        int index = 0;
        String[] decoded = new String[4];
        String s = "";
        while (true){
            char[] chars = s.toCharArray();
            for (int j = 0, length = chars.length; length > j ; j++) {
                char c = chars[j];
                // The key cycle by position modulo 5 is 36, 16, 71, 82, 60; case 4 lacks a break
                // but is the last case, so nothing falls through.
                switch(j % 5)
                {
                    case 0:
                        c = (char) (c ^ 36);
                        break;
                    case 1:
                        c = (char) (c ^ 16);
                    break;
                    case 2:
                        c = (char) (c ^ 71);
                        break;
                    case 3:
                        c= (char) (c ^ 82);
                    break;
                    case 4:
                        c = (char) (c ^ 60);

                    }
                chars[j] = c;
            }
            // Each pass interns the XOR result and stores what ApplyYou returns for it.
            String value = jo.yousef.whatsapp.yo.ApplyYou(new String(chars).intern());
            switch(step)
            {
                case 0:
                    decoded[index] = value;
                    s = "";
                    index = 2;
                    step = 1;
                    continue;
                case 1:
                    decoded[index] = value;
                    index = 3;
                    s = "";
                    step = 2;
                    continue;
                case 2:
                    decoded[index] = value;
                    break;
                default:
                    decoded[index] = value;
                    s = "";
                    index = 1;
                    step = 0;
                    continue;
            }
            break;
        }
        strings = decoded;
    }

    public JsonPayload(String s) {
        // The flag is read before parsing, so the flip at the end negates the value as it was on
        // entry.
        boolean enabled = FlagValue.enabled;
        try {
            json = s;
            JSONObject jsonObject = new JSONObject(json);
            // optString does not throw for a missing key, so only malformed JSON reaches the
            // catch.
            title = jsonObject.optString(strings[2]);
            description = jsonObject.optString(strings[3]);
        } catch (JSONException jsonException) {
            Log.e((new StringBuilder()).append(strings[1]).append(s).toString());
            // Wrapping in RuntimeException spares callers checked handling, but bad input still
            // aborts construction.
            throw new RuntimeException(jsonException);
        }
        if (DialogToastActivity.flagEnabled) {
            FlagValue.enabled = !enabled;
        }
    }


    public String getDescription() {
        return description;
    }

    public String getTitle() {
        return title;
    }

    @Override
    public String toString() {
        return (new StringBuilder()).append(strings[0]).append(json).toString();
    }


}
