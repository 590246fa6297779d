/*
 * Progress and error listener for a TaskBase request. The constructor tags the task with
 * LocationShareManager.userId. onProgress then sorts the reported code into bands: 500 and above
 * is logged and, for a target task, requeued on LocationShareManager.queue; 400 to 499 clears the
 * stored preferences; anything lower is logged together with the code. onError logs the exception
 * with the task's description.
 */
package com.quanotor;

import com.lanvedor.util.Log;
import com.quanotor.protocol.ErrorListener;
import com.quanotor.protocol.ProgressListener;

public class ConnectionErrorHandler implements ProgressListener, ErrorListener {
    TaskBase connection;

    public ConnectionErrorHandler(TaskBase taskBase) {
        // The state is set before the task is stored, so the handler holds a task already tagged
        // with the current user id.
        taskBase.setState(LocationShareManager.userId);
        this.connection = taskBase;
    }

    @Override
    public void onProgress(int progress) {
        // When debugFlag is nonzero, none of the early returns fire and control falls into the
        // next band. For example, 503 on a target task then also logs the generic message, clears
        // preferences and logs the code line.
        int flag = App.debugFlag;
        if (progress >= 500) {
            // Trace with debugFlag 0: 503 on a target task logs once and is requeued; 503 on a
            // non-target task logs once and is dropped; 404 only clears preferences; 200 reaches
            // the final log line.
            if (connection.isTarget()) {
                String msg = messages[3];
                Log.e(msg + connection.toString());
                LocationShareManager.queue.add(connection);
                if (flag == 0) {
                    return;
                }
            }
            String msg = messages[2];
            Log.e(msg + connection.toString());
            if (flag == 0) {
                return;
            }
        }
        if (progress >= 400) {
            LocationShareManager.clearPrefsNow();
            if (flag == 0) {
                return;
            }
        }
        String msg = messages[1];
        Log.e(msg + progress + messages[0] + connection.toString());
    }

    @Override
    public void onError(Exception e) {
        Log.logErrorWithCause(messages[4] + this.connection.toString(), e);
    }

    private static final String[] messages;
    // Decodes the obfuscated log messages
    static { String _tmp;
        // Five passes fill slots 0 to 4 in order: _c starts at -1, so the default branch fills
        // slot 0, then cases 0, 1, 2 and 3 fill slots 1 to 4, and case 3 publishes the array and
        // exits.
        String[] _tmpStrs = new String[5];
        String _string = "";
        int _c = -1;
        do {
            char[] _chars = _string.toCharArray();
            int _length = _chars.length;
            for (int _i = 0; _length > _i; ++_i) {
                char _char = _chars[_i];
                _chars[_i] = (char) (_char ^ ((char) (_i % 5 != 0 ? (_i % 5 != 1 ? (_i % 5 != 2 ? (_i % 5 != 3 ? 24 : 2) : 124) : 42) : 72)));
            }
            _tmp = jo.yousef.whatsapp.yo.ApplyYou(new String(_chars).intern());
            switch (_c) {
                case 0: {
                    _tmpStrs[1] = _tmp;
                    _string = "";
                    _tmpStrs = _tmpStrs;
                    _c = 1;
                    continue;
                }
                default: {
                    _tmpStrs[0] = _tmp;
                    _string = "";
                    _tmpStrs = _tmpStrs;
                    _c = 0;
                    continue;
                }
                case 2: {
                    _tmpStrs[3] = _tmp;
                    _string = "";
                    _tmpStrs = _tmpStrs;
                    _c = 3;
                    continue;
                }
                case 1: {
                    _tmpStrs[2] = _tmp;
                    _string = "";
                    _tmpStrs = _tmpStrs;
                    _c = 2;
                    continue;
                }
                case 3: {
                    _tmpStrs[4] = _tmp;
                    messages = _tmpStrs;
                    break;
                }
            }
            break;
        } while (true);
    }
}
