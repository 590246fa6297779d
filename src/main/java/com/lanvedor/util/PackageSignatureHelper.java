/*
 * Looks up the app's own signing signatures through PackageManager with GET_SIGNATURES. Returns
 * null when the context has no PackageManager or its own package name isn't found, and otherwise
 * returns PackageInfo.signatures as given.
 */
package com.lanvedor.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;

public class PackageSignatureHelper {
        public static Signature[] getPackageSignatures(Context context) {
                Signature[] signatures = null;
                String packageName = context.getPackageName();
                if (context.getPackageManager() != null) {
                        PackageInfo packageInfo;
                        try {
                                packageInfo = context.getPackageManager().getPackageInfo(packageName, PackageManager.GET_SIGNATURES);
                        } catch (PackageManager.NameNotFoundException e) {
                                // signatures is still null at this point.
                                return signatures;
                        }
                        signatures = packageInfo.signatures;
                }
                return signatures;
        }
}
