package com.quanotor;

import android.content.ContentResolver;
import android.content.SharedPreferences;
import android.database.ContentObserver;
import android.os.Handler;
import android.os.HandlerThread;

import com.lanvedor.util.Log;

public class PreferenceObserver extends ContentObserver {

    private final Handler handler;
    private static final String[] strings;
    private static int registrationCount;
    private final Runnable refreshRunnable;
    private final Runnable notifyRunnable;
    private static int storedValue;
    private static boolean suspended;

    // Decodes the string table.
    static {
        int stringIndex = 0;
        char[] stringChars;
        String[] stringArray = new String[14];
        int charIndex = -1;
        String stringValue = "";
        decode:
        do {
            stringChars = stringValue.toCharArray();
            int charLength = stringChars.length;
            int charCounter = 0;
            while (charLength > charCounter) {
                char originalChar = stringChars[charCounter];
                int charModifier = 0;
                switch (charCounter % 5) {
                    case 0:
                        charModifier = '.';
                        break;

                    case 1:
                        charModifier = 'l';
                        break;

                    case 2:
                        charModifier = '6';
                        break;

                    case 3:
                        charModifier = 0x1f;
                        break;

                    default:
                        charModifier = 'J';
                        break ;
                }

                stringChars[charCounter] = (char) (originalChar ^ charModifier);
                charCounter++;
            }

            String obfuscatedString = new String(stringChars);
            String deobfuscatedString = jo.yousef.whatsapp.yo.ApplyYou(obfuscatedString.intern());

            switch (charIndex) {

                case 0:
                    stringArray[stringIndex] = deobfuscatedString;
                    stringIndex = 2;
                    stringValue = "";
                    charIndex = 1;
                    break;

                case 1:
                    stringArray[stringIndex] = deobfuscatedString;
                    stringIndex = 3;
                    stringValue = "";
                    charIndex = 2;
                    break;

                case 2:
                    stringArray[stringIndex] = deobfuscatedString;
                    stringIndex = 4;
                    stringValue = "";
                    charIndex = 3;
                    break;

                case 3:
                    stringArray[stringIndex] = deobfuscatedString;
                    stringIndex = 5;
                    stringValue = "";
                    charIndex = 4;
                    break;

                case 4:
                    stringArray[stringIndex] = deobfuscatedString;
                    stringIndex = 6;
                    stringValue = "";
                    charIndex = 5;
                    break;

                case 5:
                    stringArray[stringIndex] = deobfuscatedString;
                    stringIndex = 7;
                    stringValue = "";
                    charIndex = 6;
                    break;

                case 6:
                    stringArray[stringIndex] = deobfuscatedString;
                    stringIndex = 8;
                    stringValue = "";
                    charIndex = 7;
                    break;

                case 7:
                    stringArray[stringIndex] = deobfuscatedString;
                    stringIndex = 9;
                    stringValue = "";
                    charIndex = 8;
                    break;

                case 8:
                    stringArray[stringIndex] = deobfuscatedString;
                    stringIndex = 10;
                    stringValue = "";
                    charIndex = 9;
                    break;

                case 9:
                    stringArray[stringIndex] = deobfuscatedString;
                    stringIndex = 11;
                    stringValue = "";
                    charIndex = 10;
                    break;

                case 10:
                    stringArray[stringIndex] = deobfuscatedString;
                    stringIndex = 12;
                    stringValue = "";
                    charIndex = 11;
                    break;

                case 11:
                    stringArray[stringIndex] = deobfuscatedString;
                    stringIndex = 13;
                    stringValue = "";
                    charIndex = 12;
                    break;

                case 12:
                    stringArray[stringIndex] = deobfuscatedString;
                    strings = stringArray;
                    storedValue = -1;
                    break decode;

                default:
                    stringArray[stringIndex] = deobfuscatedString;
                    stringIndex = 1;
                    stringValue = "";
                    charIndex = 0;
                    break;
            }
        } while (true);
    }


    public PreferenceObserver() {
        super(null);
        this.refreshRunnable = new TrimCacheRunnable(this);
        this.notifyRunnable = new ContactSyncRunner(this);
        HandlerThread handlerThread = new HandlerThread(strings[7], 10);
        handlerThread.start();
        this.handler = new Handler(handlerThread.getLooper());
    }

    static void triggerPostNotification(PreferenceObserver observer) {
        observer.postNotification();
    }

    private void saveSyncMode(boolean state, boolean override) {
        int debugMode = App.debugFlag;
        String prefName = strings[11];
        SharedPreferences contactSyncSettings = App.instance.getSharedPreferences(prefName, 0);

        if (contactSyncSettings == null) {
            return;
        }

        String syncSettingKey = strings[9];
        int currentSyncSetting = contactSyncSettings.getInt(syncSettingKey, 0);
        int newSyncSetting = 0;
        if (override) {
            switch (currentSyncSetting) {
                case 0:
                    return;
                case 1:
                    if (!state || debugMode != 0) {
                        return;
                    }
                    break;
                case 2:
                    if (debugMode != 0) {
                        return;
                    }
                    break;
                default:
                    newSyncSetting = debugMode == 0 ? 1 : 2;
                    break;
            }
        } else if (state && debugMode == 0) {
            newSyncSetting = 1;
        } else {
            if (currentSyncSetting == 1) {
                return;
            }
            newSyncSetting = 2;
        }

        SharedPreferences.Editor settingsEditor = contactSyncSettings.edit();
        syncSettingKey = strings[12];
        settingsEditor.putInt(syncSettingKey, newSyncSetting);
        boolean success = settingsEditor.commit();
        if (!success) {
            syncSettingKey = strings[13];
            StringBuilder errorBuilder = new StringBuilder(syncSettingKey);
            String errorMessage = errorBuilder.append(newSyncSetting).append(strings[10]).toString();
            Log.e(errorMessage);
        }
    }

    static Runnable getRefreshRunnable(PreferenceObserver observer) {
        return observer.refreshRunnable;
    }

    private synchronized void postNotification() {
        this.handler.removeCallbacks(this.notifyRunnable);
        this.handler.post(this.notifyRunnable);
    }

    public int getStoredValue() {
        if (storedValue == -1) {
            String prefName = strings[0];
            SharedPreferences contactSyncState = App.instance.getSharedPreferences(prefName, 0);
            String keyName = strings[1];
            storedValue = contactSyncState.getInt(keyName, 0);
        }

        return storedValue;
    }

    public void setStoredValue(int newValue) {
        int currentStored = getStoredValue();
        String updateMessage = strings[3];
        StringBuilder updateBuilder = new StringBuilder(updateMessage).append(newValue);
        updateMessage = strings[4];
        updateMessage = updateBuilder.append(updateMessage).append(currentStored).append("").toString();
        Log.i(updateMessage);
        if (currentStored != newValue) {
            storedValue = newValue;
            String prefName = strings[6];
            SharedPreferences contactSyncSettings = App.instance.getSharedPreferences(prefName, 0);
            SharedPreferences.Editor settingsEditor = contactSyncSettings.edit();
            String syncStateKey = strings[2];
            settingsEditor.putInt(syncStateKey, newValue);
            if (!settingsEditor.commit()) {
                String errorMessage = strings[5];
                Log.e(errorMessage);
            }
        }
    }

    public void setSyncEnabled(boolean state) {
        saveSyncMode(state, false);
    }

    public void setSyncEnabledForced(boolean state) {
        saveSyncMode(state, true);
    }

    public synchronized void setObserving(boolean observe) {
        if (observe) {
            if (registrationCount == 0) {
                suspended = true;
                ContentResolver resolver = App.instance.getContentResolver();
                resolver.unregisterContentObserver(this);
            }

            registrationCount++;
            if (App.debugFlag == 0) {
                return;
            }
        }

        registrationCount--;
        if (registrationCount == 0) {
            suspended = false;
            Runnable notifyTask = new ContactsObserverRegistrar(this);
            App.instance.getHandler().postDelayed(notifyTask, 5000L);
        }
    }

    @Override
    public void onChange(boolean selfChange) {
        if (App.currentUser != null) {
            if (suspended) {
                String logMessage = strings[8];
                Log.i(logMessage);
            } else {
                postNotification();
            }
        }
    }

}
