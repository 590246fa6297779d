/*
 * Removes one entry from the app's activeJids collection: the user's own jabber id followed by a
 * fixed suffix that is computed when the class loads. The app is reached through the host of the
 * ViewRefreshTask passed in.
 */
package com.quanotor;

class RemoveEntryRunnable2
implements Runnable {
    private static final String key;
    final ViewRefreshTask holder;

    // Decodes the masked key.
    static {
        char[] cArray = "".toCharArray();
        int n2 = cArray.length;
        int n3 = 0;
        while (n2 > n3) {
            char c2 = cArray[n3];
            int n4 = n3 % 5;
            // Each char is XORed with one of five constants, picked by its index modulo 5.
            int n5 = n4 != 0 ? (n4 != 1 ? (n4 != 2 ? (n4 != 3 ? 61 : 8) : 2) : 111) : 1;
            cArray[n3] = (char)(c2 ^ n5);
            ++n3;
        }
        key = jo.yousef.whatsapp.yo.ApplyYou(new String(cArray).intern());
    }

    RemoveEntryRunnable2(ViewRefreshTask viewRefreshTask) {
        this.holder = viewRefreshTask;
    }

    @Override
    public void run() {
        // If the id is a null String, String.valueOf turns it into the text "null", so the removal
        // targets that text instead of throwing.
        MessagingCallbackListener.getApp(this.holder.host).activeJids.remove(String.valueOf(App.getJabberId()) + key);
    }
}
