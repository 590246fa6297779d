/*
 * Copies a file or folder tree on a background thread while a progress dialog is shown, then
 * reports the result in a toast. AsyncTask runs onPreExecute, doInBackground and onPostExecute in
 * that order, so the dialog created first is there to dismiss when the result arrives. A
 * successful copy with backup false restarts the app through yo.rebootApp; a backup, or any failed
 * copy, leaves it running.
 */
package jo.yousef.whatsapp;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.widget.Toast;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Copies a folder tree (the app's data folder to its backup, or back) and restarts the app after a restore.
 */
public class CopyingTask extends AsyncTask<Void, Void, Boolean>
{
    private final Context context;
    /**
     * True for a backup; false marks a restore, which restarts the app once it has succeeded.
     */
    private final boolean backup;
    private final File from;
    private final File to;
    private ProgressDialog dialog;

    public CopyingTask(Context context, boolean backup, File from, File to)
    {
        this.context = context;
        this.backup = backup;
        this.from = from;
        this.to = to;
    }

    /**
     * Looks the string up by resource name at run time, in this context's own package.
     */
    private String getString(String name)
    {
        return context.getString(context.getResources().getIdentifier(name, "string", context.getPackageName()));
    }

    @Override
    protected void onPreExecute()
    {
        // Indeterminate and not cancelable, so the user can't close the dialog while the copy is
        // running.
        dialog = ProgressDialog.show(context, null, getString("YoWait"), true, false);
    }

    @Override
    protected Boolean doInBackground(Void... params)
    {
        try
        {
            // The first IOException stops the whole copy; files copied before it stay in the
            // target.
            copy(from, to);
            return true;
        }
        catch (IOException e)
        {
            e.printStackTrace();
            return false;
        }
    }

    private static void copy(File src, File dst) throws IOException
    {
        if (src.isDirectory())
        {
            // The exists check comes first so an existing target folder is merged into; only a
            // folder that can't be created fails.
            if (!dst.exists() && !dst.mkdirs())
                throw new IOException("Can't create " + dst);
            String[] children = src.list();
            // list() gives null for a folder it can't read, which is skipped silently and left
            // empty in the target.
            if (children != null)
                for (String child : children)
                    copy(new File(src, child), new File(dst, child));
            return;
        }
        // The input is opened before the output, and the nested finally blocks close the output
        // and then the input, so each stream is closed even when the other fails.
        InputStream in = new FileInputStream(src);
        try
        {
            OutputStream out = new FileOutputStream(dst);
            try
            {
                byte[] buf = new byte[8192];
                int len;
                while ((len = in.read(buf)) > 0)
                    out.write(buf, 0, len);
            }
            finally
            {
                out.close();
            }
        }
        finally
        {
            in.close();
        }
    }

    @Override
    protected void onPostExecute(Boolean done)
    {
        if (dialog.isShowing())
            dialog.dismiss();
        Toast.makeText(context, getString(done ? "YoDone" : "YoFailed"), Toast.LENGTH_SHORT).show();
        // Only a successful restore restarts the app.
        if (done && !backup)
            yo.rebootApp(context);
    }
}
