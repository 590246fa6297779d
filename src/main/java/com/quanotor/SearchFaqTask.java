/*
 * Runs in three steps: a progress dialog on the UI thread, the report and log archive built in the
 * background, then the email and the end of the FAQ screen. The fields written in doInBackground
 * are read in onPostExecute, which AsyncTask runs after it.
 */
package com.quanotor;

import android.os.AsyncTask;
import android.os.Environment;
import android.util.Pair;

import com.lanvedor.fieldstats.ContactUsExitState;
import com.lanvedor.util.Log;

import java.io.File;

/**
 * The FAQ didn't help: mails the problem report to support, as ProblemReportTask does from the form.
 */
class SearchFaqTask extends AsyncTask<Void, Void, Pair<String, File>> {
    final SearchFAQ faq;
    private boolean attachmentReady;
    private long freeSpace;
    private long sessionId;
    private String storageState;

    SearchFaqTask(SearchFAQ faq) {
        this.faq = faq;
    }

    @Override
    protected void onPreExecute() {
        this.faq.showDialog(1);
    }

    @Override
    protected Pair<String, File> doInBackground(Void... params) {
        // Holds the value of App.getAvailableStorage() as it stands and passes it to both the
        // report and the email.
        this.sessionId = App.getAvailableStorage();
        this.storageState = Environment.getExternalStorageState();
        if (Environment.MEDIA_MOUNTED.equals(this.storageState) || Environment.MEDIA_MOUNTED_READ_ONLY.equals(this.storageState)) {
            this.freeSpace = App.getExternalStorageAvailable();
        } else {
            // -2 marks external storage that is neither mounted nor mounted read-only, so no free
            // space could be read.
            this.freeSpace = -2L;
        }
        String report = DeviceInfo.buildReport(this.faq, SearchFAQ.getEntryPoint(this.faq), SearchFAQ.getCategory(this.faq), null, true,
                this.freeSpace, this.sessionId, this.storageState, DeviceInfo.createEmptyMap());
        Log.i(report);
        File debugText = DeviceInfo.saveDebugText(report);
        Log.rotateFile();
        Log.archiveOldLogs();
        File logArchive = DeviceInfo.buildLogArchive(debugText);
        // True only when both the debug text and the log archive were written.
        this.attachmentReady = debugText != null && logArchive != null;
        // With no archive, the log text goes inline instead; with an archive, the text slot is
        // null.
        return new Pair<String, File>(logArchive == null ? DeviceInfo.readLogContent() : null, logArchive);
    }

    @Override
    protected void onPostExecute(Pair<String, File> result) {
        this.faq.removeDialog(1);
        // Records the email exit in the FAQ's field stats before the mail is sent.
        SearchFAQ.getFieldStats(this.faq).exitState = (double) ContactUsExitState.EMAIL_SEND.getCode();
        DeviceInfo.sendSupportEmail(this.faq, SearchFAQ.getEntryPoint(this.faq), SearchFAQ.getSourceName(this.faq), SearchFAQ.getFaqItems(this.faq),
                SearchFAQ.getCategory(this.faq), result.first, result.second, this.freeSpace, this.sessionId, this.storageState, this.attachmentReady);
        this.faq.finish();
    }
}
