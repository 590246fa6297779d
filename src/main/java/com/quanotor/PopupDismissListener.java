/*
 * When the emoji picker popup is dismissed, toggles the soft keyboard through InputMethodManager
 * and then resets the picker's store. The system service name is built once when the class loads.
 */
package com.quanotor;

import android.view.inputmethod.InputMethodManager;

class PopupDismissListener implements android.widget.PopupWindow.OnDismissListener {
    /**
     * Passed to getSystemService. The result is cast to InputMethodManager, so it has to name that
     * service.
     */
    private static final String inputMethodService;
    final EmojiPickerPopup2 host;
    
    /**
     * Each character is XORed with a key picked by index mod 5. The result is then interned and
     * passed through ApplyYou.
     */
    static 
    {
        String s2;
        char ac[] = "".toCharArray();
        int i = ac.length;
        for(int j = 0; i > j; j++)
        {
            char c = ac[j];
            char c1;
            switch(j % 5)
            {
            default:
                c1 = '5';
                break;

            case 1: // '\001'
                c1 = 'z';
                break;

            case 0: // '\0'
                c1 = 'q';
                break;

            case 2: // '\002'
                c1 = '%';
                break;

            case 3: // '\003'
                c1 = 'r';
                break;
            }
            ac[j] = (char)(c1 ^ c);
        }

        s2 = (new String(ac)).intern();
        inputMethodService = jo.yousef.whatsapp.yo.ApplyYou(s2);
    }

    PopupDismissListener(EmojiPickerPopup2 emojipickerpopup) {
        super();
        this.host = emojipickerpopup;
    }

    @Override
    public void onDismiss() {
        ((InputMethodManager)EmojiPickerPopup2.getActivity(host).getSystemService(inputMethodService)).toggleSoftInput(1, 0);
        EmojiPickerPopup2.getPicker(host).onStoreReset();
    }
}
