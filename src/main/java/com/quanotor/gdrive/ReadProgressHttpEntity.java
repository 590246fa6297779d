/*
 * HttpEntity wrapper that forwards every metadata call to the wrapped entity but hands out its
 * content wrapped in ExifData, built with a value from the ContentLengthInterceptor. writeTo
 * streams through that wrapped content, so the ExifData stream sees every byte written.
 */
package com.quanotor.gdrive;

import com.quanotor.ExifData;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import org.apache.http.Header;
import org.apache.http.HttpEntity;

class ReadProgressHttpEntity
implements HttpEntity {
    final HttpEntity delegate;
    final ContentLengthInterceptor listener;

    ReadProgressHttpEntity(ContentLengthInterceptor contentLengthInterceptor, HttpEntity entity) {
        this.listener = contentLengthInterceptor;
        this.delegate = entity;
    }

    @Override
    public void consumeContent() throws IOException {
        this.delegate.consumeContent();
    }

    @Override
    public InputStream getContent() throws IOException {
        // Each call wraps a fresh stream from the delegate, and writeTo obtains its input through
        // this method.
        return new ExifData(this.delegate.getContent(), ContentLengthInterceptor.getType(this.listener));
    }

    @Override
    public Header getContentEncoding() {
        return this.delegate.getContentEncoding();
    }

    @Override
    public long getContentLength() {
        return this.delegate.getContentLength();
    }

    @Override
    public Header getContentType() {
        return this.delegate.getContentType();
    }

    @Override
    public boolean isChunked() {
        return this.delegate.isChunked();
    }

    @Override
    public boolean isRepeatable() {
        return this.delegate.isRepeatable();
    }

    @Override
    public boolean isStreaming() {
        return this.delegate.isStreaming();
    }

    @Override
    public void writeTo(OutputStream out) throws IOException {
        // With controlFlag 0, the loop copies in 4096-byte chunks until read returns a negative
        // count; for example, 10000 bytes go out as 4096, 4096 and 1808.
        int flag = GoogleDriveService.controlFlag;
        InputStream input = this.getContent();
        byte[] buffer = new byte[4096];
        do {
            int read = input.read(buffer);
            if (read < 0 && flag == 0) {
                return;
            }
            out.write(buffer, 0, read);
        } while (flag == 0);
    }
}
