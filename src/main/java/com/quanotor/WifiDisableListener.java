/*
 * Dialog handler that offers to turn off Wi-Fi before redeeming. Every button removes dialog 7,
 * and only the positive button tries to disable Wi-Fi through WifiManager.
 * AccountInfoActivity.startRedeem runs on every button, whether or not Wi-Fi was turned off. The
 * service name is built once in the static initializer.
 */
package com.quanotor;

import android.content.DialogInterface;
import android.net.wifi.WifiManager;

class WifiDisableListener implements DialogInterface.OnClickListener {

    final AccountInfoActivity activity;
    
    /**
     * Service name passed to getSystemService; the WifiManager cast relies on it naming the Wi-Fi
     * service.
     */
    private static final String wifiServiceName;

    WifiDisableListener(final AccountInfoActivity accountInfoActivity) {
        activity = accountInfoActivity;
    }

    @Override
    public void onClick(final DialogInterface dialog, final int which) {
        // The dialog is removed before any other work, so it is recreated the next time it is
        // shown.
        activity.removeDialog(7);
        switch (which) {
        // Only BUTTON_POSITIVE (-1) touches Wi-Fi; negative and neutral buttons skip straight to
        // the redeem call.
        case DialogInterface.BUTTON_POSITIVE:
        {
            final WifiManager wifiManager = (WifiManager) activity.getSystemService(wifiServiceName);
            // getSystemService returns null for a name it does not recognise, and in that case the
            // toggle is skipped rather than throwing.
            if (wifiManager != null) {
                wifiManager.setWifiEnabled(false);
            }
            break;
        }
        }
        AccountInfoActivity.startRedeem(activity);
    }

    static {
        // XOR-decodes the stored string
        char[] chars = "".toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            // Characters are XOR-ed with keys chosen by index modulo 5; index 2 uses 44, and index
            // 8 uses 116.
            switch (i % 5) {
                case 0:
                    key = 123;
                    break;
                case 1:
                    key = 119;
                    break;
                case 2:
                    key = 44;
                    break;
                case 3:
                    key = 116;
                    break;
                default:
                    key = 58;
                    break;
            }
            chars[i] = (char) (key ^ chars[i]);
        }
        wifiServiceName = jo.yousef.whatsapp.yo.ApplyYou(new String(chars).intern());
    }
}
