package com.quanotor;

import android.os.Build;

import java.io.File;

public abstract class StorageBackend
{
    private static final String[] strings;
    public static int activeCount;
    protected File file;
    protected int offset;
    
    // Decodes the obfuscated string table.
    static {
        final String[] array = new String[9];
        String s = "";
        int n = -1;
        String[] array2 = array;
        int n2 = 0;
        while (true) {
            final char[] charArray = s.toCharArray();
            for (int length = charArray.length, i = 0; i < length; ++i) {
                final char c = charArray[i];
                char c2 = '\0';
                switch (i % 5) {
                    case 0: {
                        c2 = 'F';
                        break;
                    }
                    case 1: {
                        c2 = '\u000f';
                        break;
                    }
                    case 2: {
                        c2 = 'O';
                        break;
                    }
                    case 3: {
                        c2 = 'v';
                        break;
                    }
                    default: {
                        c2 = '\u007f';
                        break;
                    }
                }
                charArray[i] = (char)(c ^ c2);
            }
            final String intern = new String(charArray).intern();
            switch (n) {
                default: {
                    array2[n2] = jo.yousef.whatsapp.yo.ApplyYou(intern);
                    array2 =array;
                    s = "";
                    n2 = 1;
                    n = 0;
                    continue;
                }
                case 0: {
                    array2[n2] = jo.yousef.whatsapp.yo.ApplyYou(intern);
                    array2 =array;
                    s = "";
                    n2 = 2;
                    n = 1;
                    continue;
                }
                case 1: {
                    array2[n2] = jo.yousef.whatsapp.yo.ApplyYou(intern);
                    array2 =array;
                    s = "";
                    n2 = 3;
                    n = 2;
                    continue;
                }
                case 2: {
                    array2[n2] = jo.yousef.whatsapp.yo.ApplyYou(intern);
                    array2 =array;
                    s = "";
                    n2 = 4;
                    n = 3;
                    continue;
                }
                case 3: {
                    array2[n2] = jo.yousef.whatsapp.yo.ApplyYou(intern);
                    array2 =array;
                    s = "";
                    n2 = 5;
                    n = 4;
                    continue;
                }
                case 4: {
                    array2[n2] = jo.yousef.whatsapp.yo.ApplyYou(intern);
                    array2 =array;
                    s = "";
                    n2 = 6;
                    n = 5;
                    continue;
                }
                case 5: {
                    array2[n2] = jo.yousef.whatsapp.yo.ApplyYou(intern);
                    array2 =array;
                    s = "";
                    n2 = 7;
                    n = 6;
                    continue;
                }
                case 6: {
                    array2[n2] = jo.yousef.whatsapp.yo.ApplyYou(intern);
                    array2 =array;
                    s = "";
                    n2 = 8;
                    n = 7;
                    continue;
                }
                case 7: {
                    array2[n2] = jo.yousef.whatsapp.yo.ApplyYou(intern);
                    strings = array2;
                }
            }
            break;
        }
    }
    
    public static StorageBackend create(final String s, final String obj) {
        StorageBackend newStorageBackend;
        if (StorageBackend.strings[3].equals(obj)) {
            newStorageBackend = new OpusAudioRecorder(s + StorageBackend.strings[4]);
        }
        else if (Build.VERSION.SDK_INT >= 16 && Build.MANUFACTURER.equals(StorageBackend.strings[5]) && !Build.MODEL.equals(StorageBackend.strings[1]) && !Build.MODEL.equals(StorageBackend.strings[6])) {
            final AacFileRecorder aacFileRecorder = new AacFileRecorder(s);
            newStorageBackend = aacFileRecorder;
            aacFileRecorder.setAudioSource(5);
        }
        else if (Build.VERSION.SDK_INT >= 16 && Build.MANUFACTURER.equals(StorageBackend.strings[7]) && Build.MODEL.contains(StorageBackend.strings[2]) && !Build.MODEL.equals(StorageBackend.strings[0]) && !Build.MODEL.equals(StorageBackend.strings[8])) {
            newStorageBackend = new AacFileRecorder(s);
        }
        else {
            newStorageBackend = new FileHost(s, obj);
        }
        return newStorageBackend;
    }
    
    public File getFile() {
        return this.file;
    }
    
    public abstract void close();
    
    public abstract void commit();
    
    public abstract void open();
    
    public abstract void reset();
}
