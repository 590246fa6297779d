/*
 * Watches the name field on the registration screen. It formats the typed text, updates a
 * countdown of characters left out of 25, and changes the field's input type at the limit. The
 * field's own input type is saved in savedInputType while the limit is reached, and put back
 * later. onTextChanged also forwards each change to ViewInflater.applyText.
 */
package com.quanotor;

import android.text.Editable;
import android.text.TextWatcher;

import com.lanvedor.util.TextFormatter;

class NameInputWatcher
    implements TextWatcher
{

    NameInputWatcher(RegisterName registername)
    {
        registerName = registername;
    }

    @Override
    public void afterTextChanged(Editable editable)
    {
        String s = editable.toString();
        RegisterName registername = registerName;
        RegisterName registername1 = registerName;
        android.text.TextPaint textpaint = RegisterName.getNameInput(registername1).getPaint();
        // TextFormatter styles the Editable in place, using the field's paint to measure text.
        TextFormatter.format(editable, registername, textpaint);
        RegisterName registername2 = registerName;
        // Counter shows 25 minus length. For example, 20 characters show "5", and 27 show "-2".
        RegisterName.getNameCounter(registername2).setText(Integer.toString(25 - s.length()));
        // The input type is swapped only once per time the limit is reached. A nonzero
        // savedInputType means the swap has already happened.
        if(s.length() >= 25 && savedInputType == 0)
        {
            RegisterName registername3 = registerName;
            int i = RegisterName.getNameInput(registername3).getInputType();
            savedInputType = i;
            // If the field's type is 0 there is nothing to keep, so nothing is changed.
            if(savedInputType == 0)
                return;
            RegisterName registername4 = registerName;
            // 0x80000 is TYPE_TEXT_FLAG_NO_SUGGESTIONS, added on top of the saved type.
            RegisterName.getNameInput(registername4).setInputType(0x80000 | savedInputType);
            RegisterName registername5 = registerName;
            // The text is set again and the cursor moved to the end so the new input type applies
            // to the current content.
            RegisterName.getNameInput(registername5).setText(s);
            RegisterName registername6 = registerName;
            int j = s.length();
            RegisterName.getNameInput(registername6).setSelection(j);
            if(App.debugFlag == 0)
                return;
        }
        // Below the limit, the saved type is restored and the marker reset to 0.
        if(savedInputType != 0)
        {
            RegisterName registername7 = registerName;
            int k = savedInputType;
            RegisterName.getNameInput(registername7).setInputType(k);
            savedInputType = 0;
        }
    }

    @Override
    public void beforeTextChanged(CharSequence charsequence, int i, int j, int k)
    {
    }

    @Override
    public void onTextChanged(CharSequence charsequence, int i, int j, int k)
    {
        ViewInflater.applyText(RegisterName.getNameInput(registerName), charsequence);
    }

    final RegisterName registerName;
    /**
     * 0 means no input type is saved.
     */
    int savedInputType;
}
