/*
 * Background task that counts the contact's existing media off the UI thread, then posts a
 * MediaInfoUpdater carrying that count to the UI thread when the count is nonzero and the task is
 * still live. When it completes normally, it hides the indeterminate progress indicator and logs a
 * fixed message. doInBackground and onPostExecute only delegate to runTask and onResult.
 */
package com.quanotor;

import android.os.AsyncTask;

import com.lanvedor.util.Log;

class ChatInfoLoadTask extends AsyncTask<Void, Void, Void> {
    final ListChatInfo chatInfo;
    private static final String message;

    ChatInfoLoadTask(ListChatInfo chatInfo) {
        this.chatInfo = chatInfo;
    }

    private void runUpdate() {
        int position = ChatInfoActivity.countExistingMedia(this.chatInfo, ListChatInfo.getContact(this.chatInfo).contactKey, new ContactListCallback(this));
        // The second cancellation check comes after the count, so a task cancelled while counting
        // posts nothing to the UI.
        if (position == 0 || isCancelled()) {
            return;
        }
        this.chatInfo.runOnUiThread(new MediaInfoUpdater(this, position));
    }

    public Void runTask(Void... paramVarArgs) {
        // A task cancelled before it starts skips the count entirely; the method always returns
        // null.
        if (!isCancelled()) {
            runUpdate();
        }
        return null;
    }

    public void onResult(Void result) {
        // AsyncTask calls onCancelled instead of onPostExecute for a cancelled task, so the
        // indicator is hidden and the message logged only after normal completion.
        this.chatInfo.setSupportProgressBarIndeterminateVisibility(false);
        Log.i(message);
    }

    @Override
    public Void doInBackground(Void... params) {
        return runTask(params);
    }

    @Override
    public void onPostExecute(Void result) {
        onResult(result);
    }

    static {
        // Computes message once at class load: each character is XORed with one of five keys
        // chosen by its index modulo 5, and the interned result is passed through a helper.
        char[] arrayOfChar = "".toCharArray();
        int i = arrayOfChar.length;
        for (int j = 0; j < i; j++) {
            char c = arrayOfChar[j];
            switch (j % 5) {
                default:
                    arrayOfChar[j] = (char) (c ^ 0xD);
                    break;
                case 0:
                    arrayOfChar[j] = (char) (c ^ 0x5A);
                    break;
                case 1:
                    arrayOfChar[j] = (char) (c ^ 0x37);
                    break;
                case 2:
                    arrayOfChar[j] = (char) (c ^ 0xD);
                    break;
                case 3:
                    arrayOfChar[j] = (char) (c ^ 0x3B);
                    break;

            }

        }
        message = jo.yousef.whatsapp.yo.ApplyYou(new String(arrayOfChar).intern());
    }
}
