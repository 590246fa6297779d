package com.quanotor;

import android.provider.ContactsContract;

import com.lanvedor.util.Log;

import jo.yousef.whatsapp.yo;

class ContactsObserverRegistrar
implements Runnable {
    final PreferenceObserver contactsObserver;
    private static final String LOG_TAG = decode("");

    ContactsObserverRegistrar(PreferenceObserver observer) {
        this.contactsObserver = observer;
    }

    // Removes the XOR mask from a string constant before the shared transform.
    private static String decode(String s) {
        char[] cs = s.toCharArray();
        for (int i = 0; i < cs.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 80;
                    break;
                case 1:
                    key = 16;
                    break;
                case 2:
                    key = 123;
                    break;
                case 3:
                    key = 127;
                    break;
                default:
                    key = 109;
                    break;
            }
            cs[i] = (char) (key ^ cs[i]);
        }
        return yo.ApplyYou(new String(cs).intern());
    }

    @Override
    public void run() {
        Log.i(LOG_TAG);
        // With notifyForDescendants true, changes under the contacts URI also reach the observer,
        // not only changes to the URI itself.
        App.instance.getContentResolver().registerContentObserver(ContactsContract.Contacts.CONTENT_URI, true, this.contactsObserver);
    }
}
