/*
 * Keeps one process-wide set of traffic counters in the static data field and saves it to a file
 * with Java serialization. init must run first: it sets the file, loads the saved counters or
 * starts fresh ones, and schedules PeriodicSyncRunnable after 900000 ms (15 minutes). The count
 * and add methods then update data directly with no null check, so calling them before init throws
 * a NullPointerException. When App.debugFlag is nonzero their branches fall through, and one event
 * bumps several counters.
 */
package com.quanotor;

import android.os.Handler;

import com.lanvedor.util.AtomicFileOutputStream;
import com.lanvedor.util.Log;
import com.quanotor.Statistics.Data;
import com.quanotor.protocol.Packet;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InvalidClassException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

public class StatisticsManager {
    public static Data data;
    private static File statsFile;

    /**
     * Serializes data through an AtomicFileOutputStream built with App.cryptoHelper; the stream is
     * closed in finally, and any IOException, including one from close, reaches the caller.
     */
    public static void save() throws IOException {
        ObjectOutputStream objectOutputStream = null;
        try {
            objectOutputStream = new ObjectOutputStream(new AtomicFileOutputStream(App.cryptoHelper, statsFile));
            objectOutputStream.writeObject(data);
        } finally {
            if (objectOutputStream != null) {
                objectOutputStream.close();
            }
        }
    }

    /**
     * A zero b counts a text message and any other value a media message; with the flag nonzero a
     * zero also counts as media.
     */
    public static void countSentMessage(byte b) {
        if (b == 0) {
            data.tx_text_msgs++;
            if (App.debugFlag == 0) {
                return;
            }
        }
        data.tx_media_msgs++;
    }

    // where: 0 media, 1 message service, 2 voip, 3 google drive
    public static void addReceivedBytes(long count, int where) {
        // With the flag zero, each where adds count to exactly one field, e.g.
        // addReceivedBytes(500, 2) adds 500 to rx_voip_bytes only, and an unknown where changes
        // nothing. With the flag nonzero, 0 adds to media, message service, voip and the drive
        // field; 1 adds to the last three; 2 adds to voip and drive; 3 adds only to drive.
        voipBytes:
        {
            switch (where) {
                case 0:
                    data.rx_media_bytes = count + data.rx_media_bytes;
                    if (App.debugFlag == 0) {
                        return;
                    }
                case 1:
                    break;
                case 2:
                    // The labeled break skips the message service add and lands on the voip add.
                    break voipBytes;
                case 3:
                    data.rx_google_drive_bytes = count + data.rx_google_drive_bytes;
                    return;
                default:
                    return;
            }
            data.rx_message_service_bytes = count + data.rx_message_service_bytes;
            if (App.debugFlag == 0) {
                return;
            }
        }
        data.rx_voip_bytes = count + data.rx_voip_bytes;
        if (App.debugFlag == 0) {
            return;
        }
        data.rx_google_drive_bytes = count + data.rx_google_drive_bytes;
    }

    public static void countVoipCall(Packet packet) {
        // Only level 8 packets count as calls; all others are ignored.
        if (packet.level == 8) {
            // Outgoing calls raise tx_voip_calls and incoming ones rx_voip_calls; with the flag
            // nonzero an outgoing call raises both.
            if (packet.connection.fromMe) {
                data.tx_voip_calls++;
                if (App.debugFlag == 0) {
                    return;
                }
            }
            data.rx_voip_calls++;
        }
    }

    public static void init(File file) {
        // statsFile must be set before load, which reads it.
        statsFile = new File(file, lookupStrings[4]);
        boolean loaded = load();

        // new Handler() binds to the calling thread's Looper, so init must run on a thread that
        // has one.
        final Handler handler = new Handler();
        handler.postDelayed(new PeriodicSyncRunnable(handler), 900000);
        // load returns false only when the file does not exist; a fresh Data(false) is then used.
        if (!loaded) {
            data = new Data(false);
        }

        Log.i(lookupStrings[5] + data.toString());
    }

    public static void reset() {
        // The in-memory counters are replaced even if the save below fails; the failure is only
        // logged.
        data = new Data(true);
        try {
            save();
        } catch (IOException e) {
            Log.logErrorWithCause(lookupStrings[3], e);
        }
    }

    // where: 0 media, 1 message service, 2 voip, 3 google drive
    public static void addSentBytes(long count, int where) {
        // Routes exactly as addReceivedBytes does, but into the tx fields.
        voipBytes:
        {
            switch (where) {
                case 0:
                    data.tx_media_bytes = count + data.tx_media_bytes;
                    if (App.debugFlag == 0) {
                        return;
                    }
                case 1:
                    break;
                case 2:
                    break voipBytes;
                case 3:
                    data.tx_google_drive_bytes = count + data.tx_google_drive_bytes;
                    return;
                default:
                    return;
            }
            data.tx_message_service_bytes = count + data.tx_message_service_bytes;
            if (App.debugFlag == 0) {
                return;
            }
        }
        data.tx_voip_bytes = count + data.tx_voip_bytes;
        if (App.debugFlag == 0) {
            return;
        }
        data.tx_google_drive_bytes = count + data.tx_google_drive_bytes;
    }

    public static void countReceivedMessage(Packet packet) {
        // Age of the message in ms: now minus the packet timestamp.
        long currentTimeMillis = System.currentTimeMillis() - packet.timestamp;
        // Only messages older than 1000 ms count as offline.
        if (currentTimeMillis > 1000) {
            // Running mean over offline messages: with 3 earlier messages averaging 2000 ms and a
            // new delay of 6000 ms, (3 * 2000 + 6000) / 4 = 3000, and the count becomes 4.
            data.rx_offline_delay = ((data.rx_offline_msgs * data.rx_offline_delay) + currentTimeMillis) / (data.rx_offline_msgs + 1);
            data.rx_offline_msgs++;
        }
        // Level 0 is a text message and any other level media; with the flag nonzero a text
        // message also counts as media.
        if (packet.level == 0) {
            data.rx_text_msgs++;
            if (App.debugFlag == 0) {
                return;
            }
        }
        data.rx_media_msgs++;
    }

    /**
     * Returns false only when no file exists; a file that fails to read is replaced in memory by
     * Data(true) and still returns true, so init does not swap in Data(false).
     */
    public static boolean load() {
        boolean loaded = false;
        if (statsFile.exists()) {
            ObjectInputStream objectInputStream = null;
            try {
                objectInputStream = new ObjectInputStream(new FileInputStream(statsFile));
                // A ClassCastException from a file holding another type is not treated as a read
                // failure; it reaches the Throwable handler and is rethrown.
                data = (Data) objectInputStream.readObject();
                if (objectInputStream != null) {
                    try {
                        objectInputStream.close();
                    } catch (IOException e) {
                    }
                }
                loaded = true;
            } catch (ClassNotFoundException e2) {
                Log.w(lookupStrings[0] + e2);
                data = new Data(true);
                if (objectInputStream != null) {
                    try {
                        objectInputStream.close();
                    } catch (IOException e3) {
                    }
                }
                loaded = true;
            } catch (InvalidClassException e4) {
                Log.w(lookupStrings[2] + e4);
                data = new Data(true);
                if (objectInputStream != null) {
                    try {
                        objectInputStream.close();
                    } catch (IOException e5) {
                    }
                }
                loaded = true;
            } catch (IOException e6) {
                Log.w(lookupStrings[1] + e6);
                data = new Data(true);
                if (objectInputStream != null) {
                    try {
                        objectInputStream.close();
                    } catch (IOException e7) {
                    }
                }
                loaded = true;
            } catch (Throwable th) {
                if (objectInputStream != null) {
                    try {
                        objectInputStream.close();
                    } catch (IOException e8) {
                    }
                }
                throw th;
            }
        }
        return loaded;
    }

    /**
     * Log texts and the file name: 0 to 2 prefix the load warnings, 3 is the save failure log, 4
     * is the stats file name under init's directory, and 5 is the startup log prefix.
     */
    private static final String[] lookupStrings = new String[6];

    static {
        String encoded = "";
        int state = -1;
        int slot = 0;
        // Six passes fill slots 0 to 5 in order, each XORing the chars with a five-key cycle by
        // index mod 5 and passing the result through ApplyYou; state 4 ends the loop.
        while (true) {
            char[] stringChars = encoded.toCharArray();
            int stringLen = stringChars.length;
            for (int index = 0; stringLen > index; index++) {
                char c = stringChars[index];
                int key;
                switch (index % 5) {
                    case 0:
                        key = 82;
                        break;
                    case 1:
                        key = 54;
                        break;
                    case 2:
                        key = 84;
                        break;
                    case 3:
                        key = 20;
                        break;
                    default:
                        key = 111;
                        break;
                }
                stringChars[index] = (char) (key ^ c);
            }
            String decoded = jo.yousef.whatsapp.yo.ApplyYou(new String(stringChars).intern());
            switch (state) {
                case 0:
                    lookupStrings[slot] = decoded;
                    encoded = "";
                    slot = 2;
                    state = 1;
                    continue;
                case 1:
                    lookupStrings[slot] = decoded;
                    encoded = "";
                    slot = 3;
                    state = 2;
                    continue;
                case 2:
                    lookupStrings[slot] = decoded;
                    encoded = "";
                    slot = 4;
                    state = 3;
                    continue;
                case 3:
                    lookupStrings[slot] = decoded;
                    slot = 5;
                    encoded = "";
                    state = 4;
                    continue;
                case 4:
                    lookupStrings[slot] = decoded;
                    break;
                default:
                    lookupStrings[slot] = decoded;
                    encoded = "";
                    slot = 1;
                    state = 0;
                    continue;
            }
            break;
        }
    }
}
