/*
 * Dialog button handler for a Conversation. On click it starts an activity for an intent action
 * built once in the static initializer. It then clears the static Conversation.sharing flag and
 * removes dialog 2. The action is ready before any click, because the initializer runs when the
 * class is loaded.
 */
package com.quanotor;

import android.content.DialogInterface;
import android.content.Intent;

class ConversationDialogClickListener6 implements android.content.DialogInterface.OnClickListener {
       final Conversation conversation;
   private static final String action;
       static {
           // Each char is XORed with a key that repeats every five positions, and the result is
           // passed through ApplyYou to give the intent action.
           char[] chars = "".toCharArray();
           for(int i = 0; chars.length > i; i++)
           {
               char c = chars[i];
               char c1;
               switch(i % 5)
               {
               default:
                   c1 = '\003';
                   break;

               case 0:
                   c1 = 'p';
                   break;

               case 1:
                   c1 = 'g';
                   break;

               case 2:
                   c1 = '1';
                   break;

               case 3:
                   c1 = '3';
                   break;
               }
               chars[i] = (char)(c ^ c1);
           }

           action = jo.yousef.whatsapp.yo.ApplyYou((new String(chars)).intern());
       }

       ConversationDialogClickListener6(Conversation conversation1) {
           super();
           conversation = conversation1;
       }

       @Override
       public void onClick(DialogInterface dialog, int which) {
           // The intent carries only an action, so the system decides which activity handles it.
           conversation.startActivity(new Intent(action));
           Conversation.sharing = false;
           conversation.removeDialog(2);
       }
   }
