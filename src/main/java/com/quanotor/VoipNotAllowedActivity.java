/*
 * Shows why a call cannot be placed, picking a message from an integer intent extra and filling it
 * with the display name of the contact whose jid comes in another extra. A "more" view with a
 * LearnMoreClickListener is shown when a link was chosen or App.flowFlag is non-zero; otherwise it
 * is hidden and the button reads plain OK. The content layout is stacked vertically in portrait
 * and horizontally otherwise, both at creation and on each configuration change.
 */
package com.quanotor;

import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanvedor.util.Log;

import jo.yousef.whatsapp.yo;

public class VoipNotAllowedActivity extends DialogToastActivity {
    private static final String[] strings =
            new String[]{decode(""), decode(""), decode(""), decode(""), decode(""), decode("")};

    // XOR-decodes an obfuscated string and hands it to yo.ApplyYou
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 41;
                    break;
                case 1:
                    key = 40;
                    break;
                case 2:
                    key = 97;
                    break;
                case 3:
                    key = 82;
                    break;
                default:
                    key = 21;
                    break;
            }
            chars[i] = (char) (key ^ chars[i]);
        }
        return yo.ApplyYou(new String(chars).intern());
    }

    @Override
    public void onConfigurationChanged(Configuration configuration) {
        super.onConfigurationChanged(configuration);
        LinearLayout ll = (LinearLayout) findViewById(R.id.content);
        // Orientation 1 is portrait and LinearLayout orientation 1 is vertical; a non-zero
        // App.flowFlag skips the return, so even portrait ends horizontal.
        if (configuration.orientation == 1) {
            ll.setOrientation(1);
            if (App.flowFlag == 0) {
                return;
            }
        }
        ll.setOrientation(0);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Read once here, and every branch below tests this copy rather than the live App field.
        int flag = App.flowFlag;
        super.onCreate(savedInstanceState);
        Log.i(strings[2]);
        setContentView(R.layout.voip_not_allowed);
        DisplayScale.applyBoldTypeface((TextView) findViewById(R.id.title));
        String jid = getIntent().getStringExtra(strings[3]);
        // A missing extra yields 0, which matches no case and falls to the default message with no
        // link.
        int med = getIntent().getIntExtra(strings[0], 0);
        int msgId = 0;
        String learnMoreUrl = null;
        // with a non-zero flag each case runs on into the next one
        switch (med) {
            case 1:
                msgId = R.string.voip_not_allowed_needs_update;
                if (flag == 0) {
                    break;
                }
            case 2:
                msgId = R.string.voip_not_allowed_never;
                if (flag == 0) {
                    break;
                }
            case 3:
                msgId = R.string.voip_not_allowed_caller_country;
                learnMoreUrl = strings[1];
                if (flag == 0) {
                    break;
                }
            case 4:
                msgId = R.string.voip_not_allowed_callee_country;
                learnMoreUrl = strings[4];
                if (flag == 0) {
                    break;
                }
            // Reached for reasons outside 1 to 4, and from every case when the flag is non-zero,
            // so with a non-zero flag the result is always the generic message and a null link;
            // with flag 0, reason 3 gives the caller-country message and strings[1].
            default:
                learnMoreUrl = null;
                msgId = R.string.voip_not_allowed_at_this_time;
                break;
        }
        // getContact's result is used without a check, so the jid extra must name a contact the
        // store returns; its display name is the single format argument of the chosen string.
        Contact contact = App.contactStore.getContact(jid);
        ((TextView) findViewById(R.id.message)).setText(getString(msgId, new Object[]{contact.getDisplayName(this)}));
        TextView ok = (TextView) findViewById(R.id.ok);
        TextView more = (TextView) findViewById(R.id.more);
        // With no link the more view is hidden, but a non-zero flag makes the next block show it
        // again and pass a null link to LearnMoreClickListener.
        if (learnMoreUrl == null) {
            more.setVisibility(View.GONE);
            ok.setText(R.string.ok);
        }
        if (learnMoreUrl != null || flag != 0) {
            more.setVisibility(View.VISIBLE);
            more.setOnClickListener(new LearnMoreClickListener(this, learnMoreUrl));
            ok.setText(R.string.ok_got_it);
        }
        ok.setOnClickListener(new CloseVoipClickListener(this));
        LinearLayout layout = (LinearLayout) findViewById(R.id.content);
        if (getResources().getConfiguration().orientation == 1) {
            layout.setOrientation(1);
            if (flag == 0) {
                return;
            }
        }
        layout.setOrientation(0);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.i(strings[5]);
    }
}
