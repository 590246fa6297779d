/*
 * Checks, on a click in the EULA screen, that the device can register before registration starts.
 * It shows dialog 2 when no TelephonyManager is available, or when the mobile network type is
 * unknown and no network is connected. It shows dialog 3 when App.telephonyManager reports no
 * device id. Only after every check passes does EULA.registerPhone run. Service names and log
 * texts come from the four-entry table built in the static initializer.
 */
package com.quanotor;

import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;
import android.view.View;

import com.lanvedor.util.Log;

class EulaNetworkCheckListener implements View.OnClickListener {
    final EULA eula;
    private static final String strings[];

    // Decodes the obfuscated string table.
    static {
        // Four passes fill slots 0 to 3 in order. Each stage writes its slot and advances the
        // index, and stage 2 writes slot 3 and then publishes the array.
        String decoded[] = new String[4];
        String encoded = "";
        int stage = -1;
        String result[] = decoded;
        int index = 0;
        while (true) {
            char chars[] = encoded.toCharArray();
            int length = chars.length;
            for (int pos = 0; length > pos; pos++) {
                char c = chars[pos];
                int key;
                // The five keys cycle by character position, so position 7 uses the same key as
                // position 2.
                switch (pos % 5) {
                    case 0:
                        key = 43;
                        break;
                    case 1:
                        key = 14;
                        break;
                    case 2:
                        key = 27;
                        break;
                    case 3:
                        key = 67;
                        break;
                    default:
                        key = 97;
                        break;
                }
                chars[pos] = (char) (key ^ c);
            }
            String value = jo.yousef.whatsapp.yo.ApplyYou(new String(chars).intern());
            switch (stage) {
                case 0:
                    decoded[index] = value;
                    encoded = "";
                    index = 2;
                    decoded = result;
                    stage = 1;
                    continue;
                case 1:
                    decoded[index] = value;
                    index = 3;
                    decoded = result;
                    encoded = "";
                    stage = 2;
                    continue;
                case 2:
                    decoded[index] = value;
                    strings = result;
                    break;
                default:
                    decoded[index] = value;
                    encoded = "";
                    index = 1;
                    decoded = result;
                    stage = 0;
                    continue;
            }
            break;
        }
    }

    EulaNetworkCheckListener(EULA eula) {
        this.eula = eula;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View v) {
        int debugFlag = App.debugFlag;
        // The service name comes from strings[3]. A null result means that no TelephonyManager is
        // available from this context.
        TelephonyManager telephonyManager = (TelephonyManager) this.eula.getSystemService(strings[3]);
        if (telephonyManager == null) {
            Log.e(strings[1]);
            this.eula.showDialog(2);
            if (debugFlag == 0) {
                return;
            }
        }
        // 0 is TelephonyManager.NETWORK_TYPE_UNKNOWN. Together with the connectivity test below,
        // it fails only when there is neither a known mobile network nor any connected network.
        int networkType = telephonyManager.getNetworkType();
        ConnectivityManager connectivityManager = (ConnectivityManager) this.eula.getSystemService(strings[0]);
        // A missing ConnectivityManager or no active network both count as not connected.
        NetworkInfo activeNetworkInfo = connectivityManager == null ? null : connectivityManager.getActiveNetworkInfo();
        boolean connected = activeNetworkInfo != null && activeNetworkInfo.isConnected();
        if (networkType == 0 && !connected) {
            Log.e(strings[2]);
            this.eula.showDialog(2);
            if (debugFlag == 0) {
                return;
            }
        }
        // This check reads the app-wide App.telephonyManager, not the instance fetched above.
        if (App.telephonyManager.getDeviceId() == null) {
            this.eula.showDialog(3);
            if (debugFlag == 0) {
                return;
            }
        }
        EULA.registerPhone(this.eula);
    }
}
