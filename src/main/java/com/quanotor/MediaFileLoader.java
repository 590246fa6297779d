/*
 * Answers a request for a contact's picture on a background thread. run looks up the contact named
 * by the request token and fills a reply CallParams, putting the picture version in localJid and
 * the picture bytes in key. It then passes the reply to App.sendListed and follows it with
 * App.sendWithSender. When the request's localJid already equals the contact's version, only that
 * version is echoed back. The reply is sent in every case, and is empty when no contact is found.
 */
package com.quanotor;

import com.lanvedor.util.Log;
import com.quanotor.protocol.CallParams;
import com.quanotor.protocol.ProtocolEventListener;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

class MediaFileLoader implements Runnable {
    private static final String[] STRINGS;
	final CallParams request;
    final ProtocolEventListener manager;
    final String key;
    final int mode;
    final String tag;

    MediaFileLoader(ProtocolEventListener manager, CallParams request, String key, int mode,
                    String tag) {
        this.manager = manager;
        this.request = request;
        this.key = key;
        this.mode = mode;
        this.tag = tag;
    }

    @Override
    public void run() {
        int flag = App.debugFlag;
        final CallParams iq = new CallParams();
        Contact contact = App.contactStore.getContact(request.token);
        load:
        if (contact != null) {
            File avatar = contact.getAvatarFile();
            // A matching version means the requester already holds this picture, so with debugFlag
            // 0 no bytes are read; for example, fullVersion 7 and localJid "7" return only "7".
            if (Integer.toString(contact.fullVersion).equals(request.localJid)) {
                iq.localJid = request.localJid;
                if (flag == 0) {
                    break load;
                }
            }

            {
                byte[] queryResult = null;
                // A version of -1 or a missing file leaves key null.
                if (contact.fullVersion != -1 && avatar.exists()) {
                    FileInputStream in = null;
                    try {
                        in = new FileInputStream(avatar);
                        // The buffer is sized from the file length. With debugFlag 0 the loop
                        // reads until the buffer is full or the stream ends; otherwise it stops
                        // after one read.
                        queryResult = new byte[(int) avatar.length()];
                        for (int offset = 0; offset < queryResult.length; ) {
                            final int bytesRead = in.read(queryResult, offset, queryResult.length - offset);
                            if (bytesRead == -1 && flag == 0) {
                                break;
                            }
                            offset += bytesRead;
                            if (flag != 0) {
                                break;
                            }

                        }
                    } catch (IOException e) {
                        Log.logErrorWithCause(STRINGS[0] + request.token + STRINGS[1], e);
                        queryResult = null;
                    } finally {
                        if (in != null) {
                            try {
                                in.close();
                            } catch (IOException e) {
                                // Ignore
                            }
                        }
                    }
                    // The version is set even when reading failed, so an IOException yields a
                    // reply that has a version but a null key.
                    iq.localJid = Integer.toString(contact.fullVersion);
                }
                iq.key = queryResult;
            }
        }
        App.sendListed(key, iq, mode);
        App.sendWithSender(key, tag, STRINGS[2]);
    }

    // Decodes the obfuscated string table.
    static {
        String[] encoded = {"", "", ""};
        STRINGS = new String[encoded.length];
        for (int n = 0; n < encoded.length; n++) {
            char[] chars = encoded[n].toCharArray();
            for (int i = 0; i < chars.length; i++) {
                int mask;
                switch (i % 5) {
                    case 0:
                        mask = 31;
                        break;
                    case 1:
                        mask = 8;
                        break;
                    case 2:
                        mask = 54;
                        break;
                    case 3:
                        mask = 121;
                        break;
                    default:
                        mask = 47;
                        break;
                }
                chars[i] = (char) (mask ^ chars[i]);
            }
            STRINGS[n] = jo.yousef.whatsapp.yo.ApplyYou(new String(chars).intern());
        }
    }
}
