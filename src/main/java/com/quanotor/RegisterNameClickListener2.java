/*
 * Dialog button handler for RegisterName that writes a fixed message to the info log and then
 * removes dialog 109. The message is built once when the class loads, using a repeating five-value
 * XOR key followed by ApplyYou.
 */
package com.quanotor;

import android.content.DialogInterface;

import com.lanvedor.util.Log;

class RegisterNameClickListener2
    implements android.content.DialogInterface.OnClickListener
{

    final RegisterName registerName;

    RegisterNameClickListener2(RegisterName registername)
    {
        registerName = registername;
    }

    @Override
    public void onClick(DialogInterface dialoginterface, int i)
    {
        // The message is logged before the dialog is removed, and the button index i is ignored.
        Log.i(text);
        registerName.removeDialog(109);
    }

    private static final String text;
    // Decodes the obfuscated string.
    static {
    	char[] chars = "".toCharArray();
        int len = chars.length;
        for(int idx = 0; len > idx; idx++) {
            char ch = chars[idx];
            // The key cycles 111, 98, 117, 5, 75; for example, index 8 has 8 % 5 = 3 and uses 5.
            chars[idx] = (char)(ch ^
                    ((idx % 5) == 0 ? 111 : 
                    ((idx % 5) == 1 ? 98 : 
                    ((idx % 5) == 2? 117 : 
                    ((idx % 5) == 3 ? 5 : 
                    75 )))
                    )
                    );
        }
        String decoded = jo.yousef.whatsapp.yo.ApplyYou(new String(chars).intern());
        text = decoded;
    	
    }
}
