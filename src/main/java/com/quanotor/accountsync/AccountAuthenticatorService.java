/*
 * Android service that returns the binder of one shared AccountAuthenticator, but only for bind
 * intents whose action equals intentAction; any other intent gets null. The authenticator is
 * created on the first matching bind and kept in a static field, so every later bind and every
 * instance of the service reuses it. intentAction is set once, when the class loads, by the static
 * initializer.
 */
package com.quanotor.accountsync;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import jo.yousef.whatsapp.yo;

public class AccountAuthenticatorService extends Service {
    private static final String intentAction;
    private static AccountAuthenticator authenticator = null;

    private AccountAuthenticator getAuthenticator() {
        if (authenticator == null) {
            authenticator = new AccountAuthenticator(this);
        }
        return authenticator;
    }

    @Override
    public IBinder onBind(Intent intent) {
        // equals is called on the constant, so an intent with a null action returns null here
        // instead of throwing.
        if (intentAction.equals(intent.getAction())) {
            return getAuthenticator().getIBinder();
        }
        return null;
    }

    static {
        // Decodes the obfuscated action string.
        char[] chars = "".toCharArray();
        int length = chars.length;
        int i = 0;
        // Each char is XORed with a key chosen by its index modulo 5. For example, index 6 gives 6
        // % 5 = 1 and uses key '1'. The result is then passed to yo.ApplyYou.
        while (length > i) {
            int key;
            switch (i % 5) {
                case 0:
                    key = '4';
                    break;
                case 1:
                    key = '1';
                    break;
                case 2:
                    key = 1;
                    break;
                case 3:
                    key = 'G';
                    break;
                default:
                    key = '>';
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
            i++;
        }
        intentAction = yo.ApplyYou(new String(chars).intern());
    }
}
