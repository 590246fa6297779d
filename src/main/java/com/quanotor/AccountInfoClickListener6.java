/*
 * Handles a click on an account-info control by choosing one action in a fixed order. Nothing
 * happens while AccountInfoActivity.isFriendMissing reports true. Otherwise a friend flow runs an
 * eligibility check for the JID from getFriendJid, with an AccountInfoRefreshRunnable2 callback.
 * If there is no friend flow, a due renewal opens the redeem screen, and any other case shows
 * dialog 8.
 */
package com.quanotor;

import android.net.wifi.WifiManager;
import android.view.View;

class AccountInfoClickListener6 implements View.OnClickListener {
  private static final String decodedLabel;
    final AccountInfoActivity accountInfo;

    static
    {
        // XOR-decode the service name with a five-value key
        char chars[] = "".toCharArray();
        int i = chars.length;
        for(int j = 0; i > j; j++)
        {
            char c = chars[j];
            int key;
            switch(j % 5)
            {
            default:
                key = 45;
                break;

            case 0:
                key = 44;
                break;

            case 1:
                key = 44;
                break;

            case 2:
                key = 121;
                break;

            case 3:
                key = 121;
                break;
            }
            chars[j] = (char)(key ^ c);
        }

        decodedLabel = jo.yousef.whatsapp.yo.ApplyYou((new String(chars)).intern());
    }

    AccountInfoClickListener6(AccountInfoActivity accountinfoactivity)
    {
        super();
        accountInfo = accountinfoactivity;
    }

    public void onClick(View view)
    {
        int i = App.debugFlag;
        if(!AccountInfoActivity.isFriendMissing(accountInfo))
        {
            WifiManager wifimanager = (WifiManager)accountInfo.getSystemService(decodedLabel);
            if(wifimanager != null && wifimanager.isWifiEnabled())
            {
            }
            if(AccountInfoActivity.isFriendFlow(accountInfo))
            {
                AccountInfoActivity.checkEligibility(accountInfo, AccountInfoActivity.getFriendJid(accountInfo), new AccountInfoRefreshRunnable2(this));
                // With App.debugFlag at 0 this returns, so only the eligibility check runs. With
                // any other value, control falls through to the renewal check.
                if(i == 0)
                    return;
            }
            if(AccountInfoActivity.checkRenewalDue(accountInfo))
            {
                AccountInfoActivity.startRedeem(accountInfo);
                // The same flag rule applies here: at 0 the redeem screen is the only action,
                // otherwise dialog 8 is also shown.
                if(i == 0)
                    return;
            }
            accountInfo.showDialog(8);
        }
    }
}
