package com.quanotor;

import com.lanvedor.util.Log;
import com.quanotor.contact.ContactLoadResult;
import com.quanotor.contact.ContactSyncManager;
import com.quanotor.contact.SyncMode;

class ContactSyncRunner implements Runnable {

    final PreferenceObserver controller;
    private long lastRunMillis;
    private long backoffMillis;

    ContactSyncRunner(PreferenceObserver controller) {
        this.controller = controller;
        backoffMillis = 5000;
    }

    @Override
    public void run() {
        int contactCount = App.contactStore.getContactCount();
        int storedCount = controller.getStoredValue();

        Log.i(strings[1] + contactCount + strings[0] + storedCount);

        if (storedCount != contactCount) {
            App.instance.getHandler().post(PreferenceObserver.getRefreshRunnable(controller));

            // Back off exponentially while runs follow each other closely
            long now = System.currentTimeMillis();
            if (now - lastRunMillis > backoffMillis) {
                backoffMillis = 5000;
            } else {
                backoffMillis = Math.min(backoffMillis * 2, 120000);
            }

            SyncMode mode = App.isLaunchStateNormal() ? SyncMode.INTERACTIVE_DELTA : SyncMode.BACKGROUND_DELTA;
            ContactLoadResult result = ContactSyncManager.syncIfIdle(App.instance, mode);

            if (result.isFailure()) {
                controller.setSyncEnabled(false);
            } else if (result.isSuccess()) {
                controller.setSyncEnabledForced(false);
            }
            try {
                Thread.sleep(backoffMillis);
            } catch (InterruptedException ignored) {
            }
            lastRunMillis = System.currentTimeMillis();
            if (result == ContactLoadResult.IN_PROGRESS) {
                PreferenceObserver.triggerPostNotification(controller);
            }
        }
    }

    private static final String[] strings;
    static {
        String[] strArr = {"", ""};
        int i = -1;
        String[] strArr2 = strArr;
        int i2 = 0;
        decode:
        while (true) {
            char[] charArray = strArr2[i2].toCharArray();
            int length = charArray.length;
            int i3 = 0;
            while (length > i3) {
                char c = charArray[i3];
                char c2;
                switch (i3 % 5) {
                    case 0:
                        c2 = '6';
                        break;
                    case 1:
                        c2 = 'w';
                        break;
                    case 2:
                        c2 = 'L';
                        break;
                    case 3:
                        c2 = '\u0005';
                        break;
                    default:
                        c2 = 'N';
                        break;
                }
                charArray[i3] = (char) (c2 ^ c);
                i3++;
            }
            String apply = jo.yousef.whatsapp.yo.ApplyYou(new String(charArray).intern());
            switch (i) {
                case -1:
                    i = i2;
                    strArr[i2] = apply;
                    i2 = 1;
                    strArr2 = strArr;
                    break;
                case 0:
                    strArr[1] = apply;
                    strings = strArr;
                    break decode;
                default:
                    break;
            }
        }
    }
}
