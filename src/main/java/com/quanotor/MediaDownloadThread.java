/*
 * Background worker draining a stack of media packets owned by a MessageQueue. It waits on the
 * stack while empty, pauses a second and waits for any call to end, then pops a packet. Level-0
 * packets get a link preview image and the message is updated; other levels run their automatic
 * download only if enough external storage would stay free, and are cancelled otherwise. After an
 * InterruptedException it resets the transfer state of packets still queued.
 */
package com.quanotor;

import com.lanvedor.MediaData;
import com.lanvedor.Voip;
import com.lanvedor.util.Log;
import com.quanotor.protocol.Packet;

import java.util.Stack;

final class MediaDownloadThread extends Thread {

    /**
     * Index 0 is the thread name; indexes 1 to 4 are text for the low-space error log and the
     * per-packet trace.
     */
    private static final String[] threadStrings;

    static {
        String[] strings = new String[5];
        String currentEncoded = "";
        int xorValue = -1;
        String[] stringsArr = strings;
        int index = 0;

        // Passes fill the array in the order 0, 1, 2, 3, 4 as xorValue steps -1, 0, 1, 2, 3; the
        // last case breaks out.
        while (true) {
            char[] buffer = currentEncoded.toCharArray();
            int len = buffer.length;
            for (int i = 0; len > i; i++) {
                char ch = buffer[i];
                int xorKey;
                switch (i % 5) {
                    case 0:
                        xorKey = 69;
                        break;
                    case 1:
                        xorKey = 67;
                        break;
                    case 2:
                        xorKey = 15;
                        break;
                    case 3:
                        xorKey = 66;
                        break;
                    default:
                        xorKey = 29;
                        break;
                }
                buffer[i] = (char) (xorKey ^ ch);
            }
            String decoded = jo.yousef.whatsapp.yo.ApplyYou(new String(buffer).intern());
            switch (xorValue) {
                case 0:
                    stringsArr[index] = decoded;
                    currentEncoded = "";
                    index = 2;
                    stringsArr = strings;
                    xorValue = 1;
                    continue;
                case 1:
                    stringsArr[index] = decoded;
                    currentEncoded = "";
                    index = 3;
                    stringsArr = strings;
                    xorValue = 2;
                    continue;
                case 2:
                    stringsArr[index] = decoded;
                    index = 4;
                    stringsArr = strings;
                    currentEncoded = "";
                    xorValue = 3;
                    continue;
                case 3:
                    stringsArr[index] = decoded;
                    break;
                default:
                    stringsArr[index] = decoded;
                    currentEncoded = "";
                    index = 1;
                    stringsArr = strings;
                    xorValue = 0;
                    continue;
            }
            break;
        }
        threadStrings = strings;
    }

    final MessageQueue owner;

    private MediaDownloadThread(MessageQueue owner) {
        super(threadStrings[0]);
        this.owner = owner;
    }

    MediaDownloadThread(MessageQueue owner, RefreshRunnable4 refresh) {
        this(owner);
    }

    @Override
    public void run() {
        int flag = App.debugFlag;
        while (true) {
            try {
                // The thread waits on the stack object itself, so a producer must notify on that
                // same object after pushing.
                if (MessageQueue.getQueue(owner).size() == 0) {
                    Stack stack = MessageQueue.getQueue(owner);
                    synchronized (stack) {
                        stack.wait();
                    }
                }
                // The size is checked again after the sleep and Voip.waitForCallEnd, because the
                // shared stack may have been emptied meanwhile.
                sleep(1000L);
                Voip.waitForCallEnd();
                if (MessageQueue.getQueue(owner).size() != 0) {
                    Packet packet;
                    Stack stack = MessageQueue.getQueue(owner);
                    synchronized (stack) {
                        packet = (Packet) MessageQueue.getQueue(owner).pop();
                        Log.i(threadStrings[4] + com.lanvedor.util.MediaUtils.normalizeUrlString(packet.mediaUrl));
                    }

                    if (packet.level == 0) {
                        packet.payload = LinkPreviewFetcher.fetchLinkImage(packet.getText());
                        if (packet.payload != null) {
                            App.messageSender.updateMessage(packet);
                        }
                    } else {
                        long externalAvailable = App.getExternalStorageAvailable();
                        long externalTotal = App.getExternalStorageTotal();
                        long downloadLimit = 0L;

                        // Free space that must remain after an automatic download
                        if (packet.level == 3 || (packet.level == 2 && packet.mode == 1)) {
                            // Example: with 64 GB total, a tenth is 6.4 GB, capped at 128 MB
                            // (134217728), so the limit is 128 MB unless threadCount MB is larger.
                            // Packets matching none of these level checks keep a limit of 0.
                            downloadLimit = Math.max(ConfigStore.threadCount * 1024 * 1024, Math.min(134217728L, externalTotal / 10L));
                        } else if (packet.level == 1) {
                            // Level 1 uses half the scale: the lesser of 32 MB and a twentieth of
                            // total space, but at least threadCount times 512 KB; e.g. 200 MB
                            // total gives 10 MB unless threadCount exceeds 20.
                            downloadLimit = Math.max(ConfigStore.threadCount * 512 * 1024, Math.min(33554432L, externalTotal / 20L));
                        }

                        boolean lowSpace = externalAvailable <= downloadLimit;
                        if (!lowSpace) {
                            MediaData mediaData = (MediaData) packet.payload;
                            MediaDownloader downloader = mediaData.downloader;
                            if (!downloader.isCancelled() && downloader.isAutomatic()) {
                                DownloadResult downloadResult = downloader.performDownload(new Void[0]);
                                // Results are applied only if not cancelled and the packet still
                                // holds the same downloader, so a downloader replaced during
                                // performDownload gets no stale result.
                                if (!downloader.isCancelled() && downloader == mediaData.downloader) {
                                    downloader.finishDownload(downloadResult);
                                }
                            }
                        }
                        if (lowSpace || flag != 0) {
                            Log.e(threadStrings[1] + externalTotal + threadStrings[3] + externalAvailable + threadStrings[2] + downloadLimit);
                            ((MediaData) packet.payload).downloader.cancelDownload();
                        }
                    }
                }
                // An interrupt seen here returns at once without the queue reset below, which runs
                // only after InterruptedException.
                if (Thread.interrupted()) {
                    return;
                }
            } catch (InterruptedException ex) {
                break;
            }
        }
        Stack stack = MessageQueue.getQueue(owner);
        synchronized (stack) {
            // Each remaining packet's media is marked not transferring with progress 0; with
            // App.debugFlag nonzero only the first popped packet is reset.
            while (!MessageQueue.getQueue(owner).isEmpty()) {
                MediaData mediaData = (MediaData) ((Packet) MessageQueue.getQueue(owner).pop()).payload;
                mediaData.transferring = false;
                mediaData.progress = 0L;
                if (flag != 0) {
                    break;
                }
            }
        }
    }
}
