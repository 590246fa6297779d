/*
 * Runnable that dismisses dialog 6 on the chat settings screen reached through holder.holder.chat,
 * then retitles one preference to archive or unarchive all chats based on ContactManager2's
 * counts.
 */
package com.quanotor;

import android.preference.Preference;
import jo.yousef.whatsapp.yo;

class ArchiveTitleUpdater implements Runnable {

    private static final String PREFERENCE_KEY;

    // decodes the preference key
    static {

        StringBuilder tmpsb=new StringBuilder();
        tmpsb.append("");
        char[] tmpca = tmpsb.toString().toCharArray();
        // Each char is XORed with 94, 108, 127, 5 or 95, picked by its index modulo 5, and the
        // result is passed through yo.ApplyYou.
        for (int tmpi = 0,
                 tmpl=tmpca.length;
             tmpl > tmpi;
                 tmpi++) {
            int key;
            switch (tmpi % 5) {
                case 0: key = 94; break;
                case 1: key = 108; break;
                case 2: key = 127; break;
                case 3: key = 5; break;
                default: key = 95; break;
            }
            tmpca[tmpi] = (char) (tmpca[tmpi] ^ key);
        }
        tmpsb = new StringBuilder();
        tmpsb.append(tmpca);
        PREFERENCE_KEY = yo.ApplyYou( tmpsb.toString().intern());

    }

    final SettingsDelayedRunnable holder;

    ArchiveTitleUpdater(SettingsDelayedRunnable runnableholder) {
        holder = runnableholder;
    }

    @Override
    public void run() {
        holder.holder.chat.removeDialog(6);
        Preference preference = holder.holder.chat.findPreference(PREFERENCE_KEY);
        int inactive = ContactManager2.countInactive();
        int size = ContactManager2.size();
        // Unarchive is shown only when inactive is 0 or less and size is nonzero: inactive 0 with
        // size 4 gives unarchive, while size 0 gives archive.
        preference.setTitle((inactive <= 0 && size != 0) ? R.string.unarchive_all_chats : R.string.archive_all_chats);
    }
}
