/*
 * An OutputStream wrapper for an HTTP download. It writes to a file while adding byte counts to a
 * caller-supplied AtomicLong and reporting them to an optional TransferListener. Each write first
 * asks the listener whether the transfer is aborted; if so, it aborts the HttpGet and drops the
 * data. An AbortSubscriber built around this stream is unregistered from the default EventBus on
 * close.
 */
package com.quanotor.gdrive;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.concurrent.atomic.AtomicLong;

import org.apache.http.client.methods.HttpGet;

class CountingOutputStream extends OutputStream {

    final BackupSession connection;

    final HttpGet request;

    final FileOutputStream output;

    final TransferListener monitor;

    /**
     * A counter supplied by the caller. Every accepted write adds its byte count, and nothing here
     * resets it.
     */
    final AtomicLong bytesWritten;

    private final Object eventLock;

    CountingOutputStream(final BackupSession driveConnection, final HttpGet httpGet, final FileOutputStream fileOutputStream, final TransferListener transferMonitor, final AtomicLong size) {
        connection = driveConnection;
        request = httpGet;
        output = fileOutputStream;
        monitor = transferMonitor;
        bytesWritten = size;
        eventLock = new AbortSubscriber(this);
    }

    @Override
    public void close() throws IOException {
        // The file is closed before the EventBus unregister, so if closing throws, the unregister
        // call is skipped.
        output.close();
        de.greenrobot.event.EventBus.getDefault().unregister(eventLock);
    }

    @Override
    public void flush() throws IOException {
        output.flush();
    }

    @Override
    public void write(final int oneByte) throws IOException {
        // On abort the request is aborted and nothing is written or counted. The call still
        // returns normally, so the caller learns of the abort only through the aborted request.
        if (monitor != null && monitor.isAborted()) {
            request.abort();
        } else {
            if (monitor != null) {
                // Bytes are reported and counted before the file write, so if the write throws
                // they have already been recorded.
                monitor.onBytesTransferred(1L);
            }
            bytesWritten.addAndGet(1L);
            output.write(oneByte);
        }
    }

    @Override
    public void write(final byte[] buffer) throws IOException {
        if (monitor != null && monitor.isAborted()) {
            request.abort();
        } else {
            if (monitor != null) {
                monitor.onBytesTransferred(buffer.length);
            }
            bytesWritten.addAndGet(buffer.length);
            output.write(buffer);
        }
    }

    @Override
    public void write(final byte[] array, final int start, final int count) throws IOException {
        if (monitor != null && monitor.isAborted()) {
            request.abort();
        } else {
            if (monitor != null) {
                // The amount reported is the count argument, not the array length; for example,
                // write(buf, 10, 100) reports and adds 100.
                monitor.onBytesTransferred(count);
            }
            bytesWritten.addAndGet(count);
            output.write(array, start, count);
        }
    }
}
