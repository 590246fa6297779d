/*
 * Uploads a file as a multipart HTTP request, then passes the result to the owning
 * MediaUploadTask. Three labels are decoded once when the class loads. Label 0 is the form field
 * name, label 2 is its value, and label 1 is the warning logged if sending fails. Each run ends in
 * MediaUploadTask.startUploadFor with the path and the integer from the response handler, even
 * after an I/O error.
 */
package com.quanotor;

import com.lanvedor.util.Log;

import java.io.IOException;
import java.util.concurrent.atomic.AtomicInteger;

class UploadRunnable
    implements Runnable
{
    static final String decodedLabels[];
    final String path;
    final MediaUploadTask owner;

    static
    {
        // XOR-decode the three labels with a five-value key
        String labels[] = new String[3];
        String s = "";
        // step drives the loop: -1 fills index 0, 0 fills index 1, and 1 fills index 2 and leaves.
        // The body therefore runs exactly three times.
        int step = -1;
        int i = 0;
        decode:
        do
        {
            int j = i;
            char chars[] = s.toCharArray();
            int k = chars.length;
            for(int l = 0; k > l; l++)
            {
                char c = chars[l];
                int key;
                switch(l % 5)
                {
                default:
                    key = 21;
                    break;

                case 0:
                    key = 106;
                    break;

                case 1:
                    key = 109;
                    break;

                case 2:
                    key = 99;
                    break;

                case 3:
                    key = 97;
                    break;
                }
                chars[l] = (char)(key ^ c);
            }

            String s1 = jo.yousef.whatsapp.yo.ApplyYou((new String(chars)).intern());
            switch(step)
            {
            default:
                labels[j] = s1;
                s = "";
                i = 1;
                step = 0;
                break;

            case 0:
                labels[j] = s1;
                s = "";
                i = 2;
                step = 1;
                break;

            case 1:
                labels[j] = s1;
                break decode;
            }
        } while(true);
        decodedLabels = labels;
    }

    UploadRunnable(MediaUploadTask mediauploadtask, String s)
    {
        super();
        owner = mediauploadtask;
        path = s;
    }

    public void run()
    {
        AtomicInteger atomicinteger = new AtomicInteger();
        // The AtomicInteger is handed to the response handler; it stays 0 unless the handler sets
        // it.
        JsonIntResponseHandler jsonintresponsehandler = new JsonIntResponseHandler(this, atomicinteger);
        HttpMultipartUpload httpUpload = new HttpMultipartUpload(path, jsonintresponsehandler);
        String labels[] = decodedLabels;
        String s = labels[0];
        labels = decodedLabels;
        String s1 = labels[2];
        httpUpload.addFormField(s, s1);
        try
        {
            httpUpload.send();
        }
        catch(IOException ioexception)
        {
            labels = decodedLabels;
            s = labels[1];
            // The error is only logged, and control continues to startUploadFor below.
            Log.logWarnWithCause(s, ioexception);
        }
        // Runs on success and on failure alike. After an IOException, the value passed is whatever
        // the handler set before the failure, or 0 if nothing was set.
        MediaUploadTask.startUploadFor(owner, path, atomicinteger.get());
    }
}
