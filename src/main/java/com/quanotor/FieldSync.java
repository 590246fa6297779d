/*
 * Base filter that matches contacts sharing the reference contact's key and lets a subclass copy a
 * field from the reference onto each such contact. The reference itself counts as a match, and
 * applyChange is not called for it. If the reference has no key, an error is logged and no other
 * contact matches. Subclasses decide through applyChange whether the copied field changed.
 */
package com.quanotor;

import com.lanvedor.util.Log;

abstract class FieldSync implements ItemFilter {
    protected final Contact reference;
    private static final String strings;

    // Decodes the obfuscated string
    static {
        char[] stringObfuscatedChars =
            "".toCharArray();
        int length = stringObfuscatedChars.length;
        for (int i = 0; length > i; ++i) {
            char stringObfuscatedChar = stringObfuscatedChars[i];
            switch (i % 5) {
            case 0:
                stringObfuscatedChar ^= 97;
                break;
            case 1:
                stringObfuscatedChar ^= 99;
                break;
            case 2:
                stringObfuscatedChar ^= 119;
                break;
            case 3:
                stringObfuscatedChar ^= 18;
                break;
            default:
                stringObfuscatedChar ^= 78;
                break;
            }
            stringObfuscatedChars[i] = stringObfuscatedChar;
        }
        strings = jo.yousef.whatsapp.yo.ApplyYou(new String(stringObfuscatedChars).intern());
    }

    public FieldSync(final Contact contact) {
        reference = contact;
    }

    @Override
    public final boolean matches(final Contact contact) {
        boolean result = true;
        // This compares identity, not equals, so the reference object always matches and is never
        // changed here.
        if (contact != reference) {
            if (reference.contactKey == null) {
                Log.e(strings);
                result = false;
            } else {
                // && short-circuits, so applyChange runs only on contacts whose key equals the
                // reference key, and its return value becomes the match result.
                result = (reference.contactKey.equals(contact.contactKey) && applyChange(contact));
            }
        }

        return result;
    }

    protected abstract boolean applyChange(Contact contact);
}
