/*
 * Tracks one outstanding request for a jid, with a 20-second timeout, and turns its outcome into
 * user messages, a status code and a listener notification. Construction starts the timeout on a
 * shared Timer. execute, reached through runRequest, performs the action for requestType, while
 * the text and progress callbacks report a reply or an error code. execute, onProgress, onText and
 * run all end in onComplete, the hook that subclasses override. The static initializer fills
 * lookupStrings and creates the timer before any instance can be built.
 */
package com.quanotor;

import com.lanvedor.util.Log;
import com.quanotor.protocol.KeyValuePair;
import com.quanotor.protocol.ProgressListener;
import com.quanotor.protocol.TextCallback;

import java.util.Timer;
import java.util.Vector;

public class TimedRequest implements TextCallback, ProgressListener, Runnable {
    /**
     * Seven entries, filled in index order by the static initializer; each use here is part of a
     * log line.
     */
    private static final String[] lookupStrings;

    /**
     * One Timer shared by all instances, created at the end of the static initializer.
     */
    private static Timer timer;
    /**
     * One-shot timeout for this request, cancelled by onProgress, onText and run.
     */
    private PeriodicCheckTask timeoutTask;
    /**
     * Set true when execute starts, and nothing here resets it.
     */
    public boolean running = false;
    /**
     * Becomes true only in onText and is read through isSucceeded.
     */
    private boolean succeeded = false;
    /**
     * Set only by the five-argument constructor. While it is null, no status is sent on any path.
     */
    public KeyValuePair request;
    public String jid;
    public String name;
    /**
     * Selects the branch in execute and onProgress; the handled values are 0x0d, 0x0e, 0x0f, 0x10,
     * 0x1d, 0x5a, 0x5b and 0x5c.
     */
    public int requestType;
    public Vector participants;

    public TimedRequest(String jid, String name, Vector participants, int requestType) {
        // jid must be non-null, because it is passed to every message and listener call.
        Log.checkCondition(jid!=null);
        this.jid = jid;
        this.name = name;
        this.participants = participants;
        this.requestType = requestType;
        // The timeout starts at construction, not when execute runs. The task is scheduled once,
        // 20000 ms (0x4e20) later, on the shared timer.
        timeoutTask = new PeriodicCheckTask(TimedRequest.this);
        timer.schedule(timeoutTask, 0x4e20);
    }

    public TimedRequest(String jid, String name, Vector participants, int requestType, KeyValuePair sentRequest) {
        this(jid, name, participants, requestType);
        // This is assigned after the chained constructor has already scheduled the timeout.
        this.request = sentRequest;
    }

    /**
     * Called last on every outcome path; empty here, so a plain TimedRequest does nothing further.
     */
    public void onComplete() {
    }

    /**
     * Performs the action for requestType and then reports. With debugFlag zero, exactly one
     * branch runs: for example, 0x1d posts message 7 for the jid, 0x0d sends a type-3 message
     * built from jid, name and participants, and an unlisted type posts nothing.
     */
    private void execute() {
        // Read once, so every break check in the switch sees the same value.
        int debugFlag = App.debugFlag;
        Log.i(lookupStrings[0x01] + requestType);
        running = true;
        // Each handler falls through to the next one only while debugFlag is set.
        switch (requestType) {
            case 0x0d:
                App.messageSender.send(JidUtils.createMessage(jid, name, participants, 0x03));
                if (debugFlag == 0) {
                    break;
                }
            case 0x0e:
                JidUtils.postMessage(0x06, jid);
                if (debugFlag == 0) {
                    break;
                }
            case 0x1d:
                JidUtils.postMessage(0x07, jid);
                if (debugFlag == 0) {
                    break;
                }
            case 0x5a:
                JidUtils.postMessage(0x09, jid);
                if (debugFlag == 0) {
                    break;
                }
            case 0x5b:
                JidUtils.postMessage(0x0a, jid);
                if (debugFlag == 0) {
                    break;
                }
            case 0x0f:
                JidUtils.postMessage(0x05, jid);
                if (debugFlag == 0) {
                    break;
                }
            case 0x5c:
                JidUtils.postMessage(0x08, jid);
                if (debugFlag == 0) {
                    break;
                }
            case 0x10:
                JidUtils.postMessage(0x0b, jid);
        }
        // The status here is always 500 (0x01f4), whatever branch ran; onText sends 200 and
        // onProgress forwards its code.
        if (request != null) {
            App.sendStatus(request.key, 0x01f4);
        }
        // Listeners for this jid are told after any status is sent and before onComplete.
        App.notifyListeners(jid, false);
        onComplete();
    }

    /**
     * Handles an error or progress code. It cancels the timeout, posts a message chosen by
     * requestType and the code, forwards the code as status, notifies listeners and calls
     * onComplete.
     */
    @Override
    public void onProgress(int progress) {
        int debugFlag = App.debugFlag;
        Log.e(lookupStrings[0x05] + progress + lookupStrings[0x06] + jid + lookupStrings[0x04] + requestType);
        // Cancelled first, so the timeout task will not also run for a request that has already
        // reported.
        timeoutTask.cancel();
        // The outer switch picks the request type and the inner switch maps the code to a message
        // id. With debugFlag zero, type 0x10 with code 0x193 (403) posts 0x11 with a null
        // argument, while code 0x1f4 (500) falls to the default and posts 0x0f.
        switch (requestType) {
            case 0x0d:
                // Only this type passes name to its messages, for codes 0x1f4 (500), 0x196 (406)
                // and the default.
                switch (progress) {
                    case 0x1f4:
                        JidUtils.postMessage(0x0d, name);
                        if (debugFlag == 0) {
                            break;
                        }
                    case 0x196:
                        JidUtils.postMessage(0x0e, name);
                        if (debugFlag == 0) {
                            break;
                        }
                    default:
                        JidUtils.postMessage(0x0c, name);
                }
                // Runs for every code, so a 0x0d request always sends its type-3 message again
                // after posting the error.
                App.messageSender.send(JidUtils.createMessage(jid, name, participants, 0x03));
                if (debugFlag == 0) {
                    break;
                }
            case 0x10:
                switch (progress) {
                    case 0x191:
                        JidUtils.postMessage(0x10, null);
                        if (debugFlag == 0) {
                            break;
                        }
                    case 0x193:
                        JidUtils.postMessage(0x11, null);
                        if (debugFlag == 0) {
                            break;
                        }
                    case 0x194:
                        JidUtils.postMessage(0x12, null);
                        if (debugFlag == 0) {
                            break;
                        }
                    // Code 0x196 (406) is the only case for this type that passes name instead of
                    // null.
                    case 0x196:
                        JidUtils.postMessage(0x13, name);
                        if (debugFlag == 0) {
                            break;
                        }
                    default:
                        JidUtils.postMessage(0x0f, null);
                }
                if (debugFlag == 0) {
                    break;
                }
            case 0x0e:
                switch (progress) {
                    case 0x191:
                        JidUtils.postMessage(0x15, null);
                        if (debugFlag == 0) {
                            break;
                        }
                    case 0x193:
                        JidUtils.postMessage(0x16, null);
                        if (debugFlag == 0) {
                            break;
                        }
                    case 0x194:
                        JidUtils.postMessage(0x17, null);
                        if (debugFlag == 0) {
                            break;
                        }
                    default:
                        JidUtils.postMessage(0x14, null);
                }
                if (debugFlag == 0) {
                    break;
                }
            case 0x1d:
                switch (progress) {
                    case 0x191:
                        JidUtils.postMessage(0x19, null);
                        if (debugFlag == 0) {
                            break;
                        }
                    case 0x193:
                        JidUtils.postMessage(0x1a, null);
                        if (debugFlag == 0) {
                            break;
                        }
                    case 0x194:
                        JidUtils.postMessage(0x1b, null);
                        if (debugFlag == 0) {
                            break;
                        }
                    default:
                        JidUtils.postMessage(0x18, null);
                }
                if (debugFlag == 0) {
                    break;
                }
            // Types 0x5a and 0x5b share one table of ids, 0x1c to 0x1f.
            case 0x5a:
            case 0x5b:
                switch (progress) {
                    case 0x191:
                        JidUtils.postMessage(0x1d, null);
                        if (debugFlag == 0) {
                            break;
                        }
                    case 0x193:
                        JidUtils.postMessage(0x1e, null);
                        if (debugFlag == 0) {
                            break;
                        }
                    case 0x194:
                        JidUtils.postMessage(0x1f, null);
                        if (debugFlag == 0) {
                            break;
                        }
                    default:
                        JidUtils.postMessage(0x1c, null);
                }
                if (debugFlag == 0) {
                    break;
                }
            case 0x0f:
                // This type has no 0x191 case, so 401 falls to the default id 0x20.
                switch (progress) {
                    case 0x193:
                        JidUtils.postMessage(0x21, null);
                        if (debugFlag == 0) {
                            break;
                        }
                    case 0x194:
                        JidUtils.postMessage(0x22, null);
                        if (debugFlag == 0) {
                            break;
                        }
                    default:
                        JidUtils.postMessage(0x20, null);
                }
                if (debugFlag == 0) {
                    break;
                }
            case 0x5c:
                // Type 0x5c posts 0x23 for any code.
                JidUtils.postMessage(0x23, null);
        }
        if (request != null) {
            // The progress code is forwarded unchanged as the status.
            App.sendStatus(request.key, progress);
        }
        App.notifyListeners(jid, false);
        onComplete();
    }

    /**
     * Success path for any text reply. The response is only logged, and the fixed status 200
     * (0xc8) is sent when a request is attached.
     */
    @Override
    public void onText(String response) {
        timeoutTask.cancel();
        // This is the only place succeeded becomes true.
        succeeded = true;
        Log.i(lookupStrings[0x02] + response + lookupStrings[0x03] + requestType);
        if (request != null) {
            App.sendStatus(request.key, 0xc8);
        }
        App.notifyListeners(jid, false);
        onComplete();
    }

    /**
     * Runnable entry point. It cancels the task, logs the type and calls onComplete, but unlike
     * the other paths it sends no status and no listener notification, and succeeded stays false.
     */
    @Override
    public void run() {
        timeoutTask.cancel();
        Log.i(lookupStrings[0x00] + requestType);
        onComplete();
    }

    // Decodes the lookup strings and creates the shared timer.
    static {
        String[] lookups = new String[7];
        int lookupIndex = 0;
        String currentValue = "";
        String[] unrolledLookups = lookups;
        // Each pass of the outer loop transforms one value and stores it. State -1 writes index 0,
        // states 0 through 5 write indexes 1 through 6, and state 5 publishes the array and leaves
        // the loop.
        int lookupState = -1;
        while (true) {
            char[] encryptedChars = currentValue.toCharArray();
            int charCount = encryptedChars.length;
            int charIndex = 0;
            while (charCount > charIndex) {
                char encryptedChar = encryptedChars[charIndex];
                char xorKey;
                // The XOR key cycles with period 5 over the character index, so characters 0 and 5
                // use the same key.
                switch (charIndex % 5) {
                    case 0:
                        xorKey = 115;
                        break;
                    case 1:
                        xorKey = 79;
                        break;
                    case 2:
                        xorKey = 126;
                        break;
                    case 3:
                        xorKey = 47;
                        break;
                    default:
                        xorKey = 46;
                        break;
                }
                encryptedChars[charIndex] = (char) (xorKey ^ encryptedChar);
                charIndex++;
            }
            // Interned and passed through ApplyYou before it is stored at lookupIndex.
            String decryptedValue = jo.yousef.whatsapp.yo.ApplyYou(new String(encryptedChars).intern());
            switch (lookupState) {
                case 0:
                    lookups[lookupIndex] = decryptedValue;
                    lookupIndex = 2;
                    currentValue = "";
                    unrolledLookups = lookups;
                    lookupState = 1;
                    continue;
                case 1:
                    lookups[lookupIndex] = decryptedValue;
                    lookupIndex = 3;
                    currentValue = "";
                    unrolledLookups = lookups;
                    lookupState = 2;
                    continue;
                case 2:
                    lookups[lookupIndex] = decryptedValue;
                    lookupIndex = 4;
                    currentValue = "";
                    unrolledLookups = lookups;
                    lookupState = 3;
                    continue;
                case 3:
                    lookups[lookupIndex] = decryptedValue;
                    lookupIndex = 5;
                    currentValue = "";
                    unrolledLookups = lookups;
                    lookupState = 4;
                    continue;
                case 4:
                    lookups[lookupIndex] = decryptedValue;
                    lookupIndex = 6;
                    currentValue = "";
                    unrolledLookups = lookups;
                    lookupState = 5;
                    continue;
                case 5:
                    lookups[lookupIndex] = decryptedValue;
                    lookupStrings = unrolledLookups;
                    // Created last, so the timer exists before any constructor can schedule on it.
                    timer = new Timer();
                    break;
                default:
                    lookups[lookupIndex] = decryptedValue;
                    lookupIndex = 1;
                    currentValue = "";
                    unrolledLookups = lookups;
                    lookupState = 0;
                    continue;
            }
            break;
        }
    }

    /**
     * Package-level static access to the private execute.
     */
    static void runRequest(TimedRequest request) {
        request.execute();
    }

    /**
     * Package-level static read of succeeded, which is true only once onText has run.
     */
    static boolean isSucceeded(TimedRequest timedRequest) {
        return timedRequest.succeeded;
    }
}
