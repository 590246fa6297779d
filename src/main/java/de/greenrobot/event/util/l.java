/*
 * Attaches an error-dialog manager fragment to an activity, and filters and logs failure events by
 * execution scope. The public a overloads fill in defaults (the activity's class as the value,
 * flag false, null bundle) and all end in the four-argument a. That method requires the shared
 * factory c to be set, then walks the activity's class hierarchy through b to choose the support
 * or the Honeycomb manager fragment. The two-argument a and b test whether a ThrowableFailureEvent
 * belongs to a value, and a(ThrowableFailureEvent) logs its throwable using the factory's config.
 * The static initializer fills z and the named constants once, when the class is loaded.
 */
package de.greenrobot.event.util;

import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;

import jo.yousef.whatsapp.yo;

public class l {

    /**
     * Shared factory that every caller must assign first: the four-argument a throws while it is
     * null, and a(ThrowableFailureEvent) reads its config without a null check.
     */
    public static ErrorDialogFragmentFactory<?> c;

    /**
     * values, flag and bundle are forwarded unchanged to whichever attachTo is chosen.
     */
    public static void a(Activity activity, Object values, boolean flag, Bundle bundle) {
        if (c == null) {
            throw new RuntimeException(z[0]);
        } else if (b(activity)) {
            ErrorDialogManager.SupportManagerFragment.attachTo(activity, values, flag, bundle);
        } else {
            ErrorDialogManager.HoneycombManagerFragment.attachTo(activity, values, flag, bundle);
        }
    }

    public static void a(Activity activity, boolean flag, Bundle bundle) {
        // Passes the activity's runtime class as the value, so all instances of one activity class
        // pass the same value.
        a(activity, activity.getClass(), flag, bundle);
    }

    // Walks up the activity's superclasses to pick the fragment manager flavour to use.
    private static boolean b(Activity activity) {
        // Starts at the direct superclass, so the activity's own class name is never tested.
        Class superclass = activity.getClass().getSuperclass();
        while (superclass != null) {
            String name = superclass.getName();
            // An exact match to z[10] is checked first at each level and selects the support
            // manager.
            if (name.equals(z[10])) {
                return true;
            }
            if (name.startsWith(z[5])) {
                // A name with the z[5] prefix and any of three suffixes aborts the search, with
                // the offending name in the message.
                if (name.endsWith(z[8]) || name.endsWith(z[4]) || name.endsWith(z[2])) {
                    throw new RuntimeException(z[7] + name);
                }
            }
            // An exact match to z[9] selects the Honeycomb manager, but only on API level 11 or
            // higher; below that it throws.
            if (name.equals(z[9])) {
                if (Build.VERSION.SDK_INT < 11) {
                    throw new RuntimeException(z[3]);
                }
                return false;
            } else {
                // Example: for an activity extending X, which extends the class named z[9], X
                // matches nothing and the next pass returns false on API 11+.
                superclass = superclass.getSuperclass();
            }
        }
        // Reached only when getSuperclass returns null above the top class and no level matched.
        throw new RuntimeException(z[6] + activity.getClass());
    }

    public static void a(Activity activity) {
        a(activity, false, null);
    }

    public static void a(Activity activity, boolean flag) {
        a(activity, flag, null);
    }

    /**
     * Returns true when the event is null, has no scope, or has a scope equal to values.
     */
    static boolean a(Object values, ThrowableFailureEvent eventContext) {
        return b(values, eventContext);
    }

    protected static void a(ThrowableFailureEvent eventContext) {
        // Logs at info level only when logExceptions is set, using EventBus.TAG whenever no custom
        // tag is configured.
        if (c.config.logExceptions) {
            String str = c.config.tagForLoggingExceptions;
            if (str == null) {
                str = de.greenrobot.event.EventBus.TAG;
            }
            Log.i(str, z[1], eventContext.throwable);
        }
    }

    private static boolean b(Object values, ThrowableFailureEvent eventContext) {
        if (eventContext == null) {
            return true;
        }
        Object scope = eventContext.getExecutionScope();
        // Example: an event scoped to "A" matches values "A" but not "B"; a null scope matches any
        // value, including null.
        return scope == null || scope.equals(values);
    }

    /**
     * These seven constants take their values from named[0] to named[6] in the static initializer.
     */
    public static final String d;
    public static final String b;
    public static final String f;
    public static final String a;
    public static final String e;
    protected static final String h;
    protected static final String g;
    /**
     * Holds eleven entries, indices 0 to 10, read by a and b for messages and class-name checks.
     */
    private static final String[] z;

    // Decodes the obfuscated string table and the named string constants.
    static {
        String[] decoded = new String[11];
        String[] named = new String[7];
        String masked = "";
        int index = 0;
        // Starting at stage 10 fills the seven named slots first; stage -1 then reaches the
        // default case, which fills decoded[0].
        int stage = 10;
        String marker = masked;
        while (true) {
            char[] characters = masked.toCharArray();
            int length = characters.length;
            // Each character is XORed with a key that repeats every five positions.
            for (int i = 0; i < length; i++) {
                int mask;
                switch (i % 5) {
                    case 0:
                        mask = 114;
                        break;
                    case 1:
                        mask = 11;
                        break;
                    case 2:
                        mask = 82;
                        break;
                    case 3:
                        mask = 5;
                        break;
                    default:
                        mask = 86;
                        break;
                }
                characters[i] = (char) (mask ^ characters[i]);
            }
            String maskedResult = new String(characters).intern();
            // The result of yo.ApplyYou, not the XOR output itself, is what gets stored.
            maskedResult = yo.ApplyYou(maskedResult);
            // Each pass stores one string and advances stage, giving eighteen passes in all: seven
            // named, then eleven into decoded.
            switch (stage) {
                default:
                    decoded[index] = maskedResult;
                    stage = 0;
                    index = 1;
                    marker = masked;
                    masked = marker;
                    continue;
                case 0:
                    decoded[index] = maskedResult;
                    index = 2;
                    marker = masked;
                    masked = marker;
                    stage = 1;
                    continue;
                case 1:
                    decoded[index] = maskedResult;
                    index = 3;
                    masked = marker;
                    stage = 2;
                    marker = masked;
                    continue;
                case 2:
                    decoded[index] = maskedResult;
                    index = 4;
                    masked = marker;
                    stage = 3;
                    marker = masked;
                    continue;
                case 3:
                    decoded[index] = maskedResult;
                    index = 5;
                    masked = marker;
                    stage = 4;
                    marker = masked;
                    continue;
                case 4:
                    decoded[index] = maskedResult;
                    index = 6;
                    masked = marker;
                    stage = 5;
                    marker = masked;
                    continue;
                case 5:
                    decoded[index] = maskedResult;
                    index = 7;
                    masked = marker;
                    stage = 6;
                    marker = masked;
                    continue;
                case 6:
                    decoded[index] = maskedResult;
                    index = 8;
                    masked = marker;
                    stage = 7;
                    marker = masked;
                    continue;
                case 7:
                    decoded[index] = maskedResult;
                    index = 9;
                    masked = marker;
                    stage = 8;
                    marker = masked;
                    continue;
                case 8:
                    decoded[index] = maskedResult;
                    index = 10;
                    masked = marker;
                    stage = 9;
                    marker = masked;
                    continue;
                case 9:
                    // The last slot, decoded[10], completes the table, which is then published as
                    // z.
                    decoded[index] = maskedResult;
                    z = decoded;
                    break;
                case 10:
                    named[0] = maskedResult;
                    masked = marker;
                    stage = 11;
                    continue;
                case 11:
                    named[1] = maskedResult;
                    masked = marker;
                    stage = 12;
                    continue;
                case 12:
                    named[2] = maskedResult;
                    masked = marker;
                    stage = 13;
                    continue;
                case 13:
                    named[3] = maskedResult;
                    masked = marker;
                    stage = 14;
                    continue;
                case 14:
                    named[4] = maskedResult;
                    masked = marker;
                    stage = 15;
                    continue;
                case 15:
                    named[5] = maskedResult;
                    masked = marker;
                    stage = 16;
                    continue;
                case 16:
                    named[6] = maskedResult;
                    masked = marker;
                    stage = -1;
                    continue;
            }
            // Reached only after case 9 breaks out of the switch; every other case continues the
            // loop.
            break;
        }
        // Copies the collected strings into the final fields once the loop ends.
        d = named[0];
        b = named[1];
        f = named[2];
        a = named[3];
        e = named[4];
        h = named[5];
        g = named[6];
    }
}
