/*
 * Finishes the multiple-contact picker when its done control is clicked. If any jids are selected,
 * or the search view is visible, the selected jids are joined into one string. That string is
 * returned as an intent extra with result code -1 and the picker finishes. Otherwise a centered
 * toast asks for at least one contact.
 */
package com.quanotor;

import android.content.Intent;
import android.view.View;

import java.util.Set;

class SelectionDoneListener implements View.OnClickListener {
    /**
     * Intent extra name, built once in the static block.
     */
    private static final String extraKey;
    final MultipleContactPicker picker;

    SelectionDoneListener(MultipleContactPicker multipleContactPicker) {
        picker = multipleContactPicker;
    }

    @Override
    public void onClick(View view) {
        int flag = App.debugFlag;
        Intent intent;
        StringBuilder sb;
        // The search-visible case also finishes the picker, so the result can carry an empty
        // string when nothing is selected.
        if (!MultipleContactPicker.getSelectedJids(picker).isEmpty() || MultipleContactPicker.isSearchVisible(picker)) {
            intent = new Intent();
            sb = new StringBuilder();
            for (String jid : (Set<String>) MultipleContactPicker.getSelectedJids(picker)) {
                if (sb.length() != 0)
                    sb.append("");
                sb.append(jid);
                if (flag != 0) {
                    break;
                }
            }
            intent.putExtra(extraKey, sb.toString());
            // -1 is Activity.RESULT_OK.
            picker.setResult(-1, intent);
            picker.finish();
            if (flag == 0)
                return;
        }
        // The plural text is looked up for quantity 1 and formatted with 1, so the toast asks for
        // a single contact.
        App.showCenteredToast(picker.getBaseContext(), String.format(App.resourceManager.getQuantityText(R.plurals.n_contacts_must_be_selected, 1), Integer.valueOf(1)), 0);
    }

    static {
        // Builds the extra key with XOR keys 68, 63, 43, 18, 60 by index modulo 5, then passes it
        // through ApplyYou.
        char[] ac = "".toCharArray();
        int tot = ac.length;
        int k = 0;
        while (tot > k) {
            final char tmp = ac[k];
            int inc;
            switch (k % 5) {
                default:
                    inc = 60;
                    break;
                case 0:
                    inc = 68;
                    break;
                case 1:
                    inc = 63;
                    break;
                case 2:
                    inc = 43;
                    break;
                case 3:
                    inc = 18;
                    break;
            }
            ac[k] = (char) (tmp ^ inc);
            k++;
        }
        extraKey = jo.yousef.whatsapp.yo.ApplyYou(new String(ac).intern());
    }
}
