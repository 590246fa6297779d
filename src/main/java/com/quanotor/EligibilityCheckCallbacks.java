/*
 * Receives the results of an eligibility check and turns each one into a Message for the
 * AccountInfoActivity handler. Completion, progress, pending intent and result become message
 * codes 3, 7, 6 and 4. Status callbacks work on the activity directly: they dismiss progress,
 * record the friend jid, run or clear the pending action, and show error or ineligible messages.
 * Log text and patterns come from a string table decoded at class load.
 */
package com.quanotor;

import android.app.PendingIntent;
import android.os.Message;
import android.text.TextUtils;

import com.lanvedor.util.Log;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

class EligibilityCheckCallbacks
    implements ResultCallback
{
    private static final String strings[];

    EligibilityCheckCallbacks(AccountInfoActivity accountinfoactivity)
    {
        activity = accountinfoactivity;
    }

    @Override
    public void onComplete()
    {
        // Completion carries no data, only code 3.
        AccountInfoActivity.getHandler(activity).sendEmptyMessage(3);
    }

    @Override
    public void onProgress(int i)
    {
        // The progress value rides in arg1.
        Message message = AccountInfoActivity.getHandler(activity).obtainMessage(7, i, 0);
        AccountInfoActivity.getHandler(activity).sendMessage(message);
    }

    @Override
    public void onPendingIntent(PendingIntent pendingintent)
    {
        // The PendingIntent goes in obj for the handler to launch.
        Message message = AccountInfoActivity.getHandler(activity).obtainMessage(6, 0, 0, pendingintent);
        AccountInfoActivity.getHandler(activity).sendMessage(message);
    }

    @Override
    public void onResult(JsonPayload2 purchase)
    {
        // The flow below picks a code i from the title by comparing it with literal strings. When
        // debugFlag is zero, the first match sets i to 1 and the second sets it to 3, and either
        // one leaves the block at once. When debugFlag is nonzero, the later matches overwrite i,
        // first with 3 and then with 5.
        int flag = App.debugFlag;
        String s1 = purchase.getTitle();
        int i;
label0:
        {
            if("".equals(s1))
            {
                if(flag == 0)
                {
                    i = 1;
                    break label0;
                }
                i = 1;
            } else
            {
                i = 0;
            }
            if("".equals(s1))
            {
                i = 3;
                if(flag == 0)
                    break label0;
            }
            if("".equals(s1))
            {
                i = 5;
            }
        }
        // The link is narrowed to capture group 1 of pattern strings[0] when it matches. Otherwise
        // the whole link is kept, and a missing link stays null.
        String s = purchase.getLink();
        if(s != null)
        {
            Pattern pattern = Pattern.compile(strings[0]);
            Matcher matcher = pattern.matcher(s);
            if(matcher.find())
            {
                String as[] = matcher.group(1).split("");
                // Expects the split to give exactly one piece, and uses that piece.
                Log.checkCondition(as.length == 1);
                s = as[0];
            }
        } else
        {
            s = null;
        }
        // The handler gets code i in arg1 and the link, or null, in obj.
        Message message = AccountInfoActivity.getHandler(activity).obtainMessage(4, i, 0, s);
        AccountInfoActivity.getHandler(activity).sendMessage(message);
    }

    @Override
    public void onStatus(Integer integer, String as[])
    {
        int i = App.debugFlag;
        // Any queued message 10 is dropped and progress is dismissed before the status is handled.
        AccountInfoActivity.getHandler(activity).removeMessages(10);
        AccountInfoActivity accountinfoactivity = activity;
        accountinfoactivity.dismissProgress();
        // A non-null integer is an error code. It is logged, a generic error is shown, and the
        // pending action is cleared.
        if(integer != null)
        {
            Log.e(strings[2] + integer);
            activity.showMessage(R.string.eligibility_check_error);
            AccountInfoActivity accountinfoactivity1 = activity;
            AccountInfoActivity.setPendingAction(accountinfoactivity1, null);
            if(i == 0)
                return;
        }
        // The first entry of as is used only when it exists and is not empty.
        if(as.length > 0 && !TextUtils.isEmpty(as[0]))
        {
            String s = as[0];
            // The last strings[1].length() characters are cut off. This needs s to be at least
            // that long, or substring throws.
            String s1 = s.substring(0, s.length() - strings[1].length());
            AccountInfoActivity accountinfoactivity4 = activity;
            AccountInfoActivity.setFriendJid(accountinfoactivity4, s1);
            AccountInfoActivity accountinfoactivity5 = activity;
            String s3 = AccountInfoActivity.getFriendJid(accountinfoactivity5);
            AccountInfoActivity.showFriendDetails(accountinfoactivity5, s3);
            // A pending action queued while waiting runs now, once the friend jid is known.
            if(AccountInfoActivity.getPendingAction(activity) != null)
            {
                Runnable runnable1 = AccountInfoActivity.getPendingAction(activity);
                runnable1.run();
            }
            if(i == 0)
                return;
        }
        // This is the ineligible path. With debugFlag nonzero it also runs after the error or
        // success branches.
        StringBuilder stringbuilder1 = (new StringBuilder()).append(strings[4]);
        AccountInfoActivity accountinfoactivity2 = activity;
        String s4 = AccountInfoActivity.getFriendJid(accountinfoactivity2);
        String s5 = stringbuilder1.append(s4).toString();
        Log.i(s5);
        StringBuilder stringbuilder2 = (new StringBuilder()).append(AccountInfoActivity.getFriendJid(activity));
        String s6 = strings[3];
        String s7 = stringbuilder2.append(s6).toString();
        // Looks up the contact by the friend jid with the strings[3] suffix added back.
        Contact contactinfo1 = App.contactStore.getContact(s7);
        String obj;
        AccountInfoActivity accountinfoactivity3;
        // Without a stored contact, the formatted phone number is shown in place of a display
        // name.
        if(contactinfo1 == null)
        {
            AccountInfoActivity accountinfoactivity6 = activity;
            String s8 = AccountInfoActivity.getFriendJid(accountinfoactivity6);
            obj = Contact.formatPhone(s8);
        } else
        {
            AccountInfoActivity accountinfoactivity7 = activity;
            String s9 = contactinfo1.getDisplayName(accountinfoactivity7);
            obj = s9;
        }
        accountinfoactivity3 = activity;
        accountinfoactivity3.showFormattedMessage(0, R.string.eligibility_check_ineligible, new String[] {
            obj
        });
        // The pending action is cleared so it cannot run after an ineligible result.
        AccountInfoActivity.setPendingAction(activity, null);
    }

    final AccountInfoActivity activity;

    // decodes the string table
    static
    {
        // Each of the five entries is XORed with a key that cycles by index mod 5 and then passed
        // through ApplyYou.
        String as[] = new String[5];
        for(int i = 0; i < as.length; i++)
        {
            char ac[] = "".toCharArray();
            for(int l = 0; l < ac.length; l++)
            {
                char c = ac[l];
                int j1;
                switch(l % 5)
                {
                case 0:
                    j1 = 17;
                    break;

                case 1:
                    j1 = 69;
                    break;

                case 2:
                    j1 = 15;
                    break;

                case 3:
                    j1 = 104;
                    break;

                default:
                    j1 = 96;
                    break;
                }
                ac[l] = (char)(j1 ^ c);
            }
            as[i] = jo.yousef.whatsapp.yo.ApplyYou((new String(ac)).intern());
        }
        strings = as;
    }
}
