/*
 * Opens a FAQ entry's detail screen when its row is clicked. The entry's URL is added to
 * SearchFAQ's checked keys, and its title, summary and URL are passed as extras to
 * FaqItemActivity, which is started for a result with a slide transition. The last path segment of
 * the URL then becomes SearchFAQ's current key.
 */
package com.quanotor;

import android.content.Intent;
import android.view.View;

class FaqItemClickListener implements android.view.View.OnClickListener {

    private static final String strings[];
    final FaqAdapter host;
    final FaqItem faqItem;

    // Decodes the obfuscated string table.
    static {
        String[] encoded = {"", "", ""};
        strings = new String[encoded.length];
        for (int index = 0; index < encoded.length; index++) {
            char[] sv = encoded[index].toCharArray();
            for (int i = 0; i < sv.length; i++) {
                char c;
                switch (i % 5) {
                    case 0: c = 71; break;
                    case 1: c = 56; break;
                    case 2: c = 87; break;
                    case 3: c = 24; break;
                    default: c = 39; break;
                }
                sv[i] ^= c;
            }
            strings[index] = jo.yousef.whatsapp.yo.ApplyYou(new String(sv).intern());
        }
    }

    FaqItemClickListener(FaqAdapter faqadapter, FaqItem faqitem) {
        host = faqadapter;
        faqItem = faqitem;
    }

    @Override
    public void onClick(View view) {
        SearchFAQ.getCheckedKeys(host.faq).add(faqItem.url);
        Intent intent = new Intent(host.faq, FaqItemActivity.class);
        intent.putExtra(strings[0], faqItem.title);
        intent.putExtra(strings[1], faqItem.summary);
        intent.putExtra(strings[2], faqItem.url);
        // Request code 1 is what host.faq receives in onActivityResult when the detail screen
        // returns.
        host.faq.startActivityForResult(intent, 1);
        host.faq.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
        // 47 is '/', so a URL ending in /abc gives the key abc; with no slash, lastIndexOf gives
        // -1 and the whole URL is used.
        SearchFAQ.setCurrentKey(host.faq, faqItem.url.substring(faqItem.url.lastIndexOf(47) + 1));
    }
}
