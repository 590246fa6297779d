/*
 * HttpEntity wrapper for uploads that sends every metadata call straight to the wrapped entity.
 * Content read through getContent passes through a ByteCountingInputStream. Content written
 * through writeTo passes through a CountingOutputStream given the interceptor's threshold.
 */
package com.quanotor.gdrive;

import com.quanotor.CountingOutputStream;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import org.apache.http.Header;
import org.apache.http.HttpEntity;

class WriteProgressHttpEntity
implements HttpEntity {
    final HttpEntity delegate;
    final CountingRequestInterceptor listener;

    WriteProgressHttpEntity(CountingRequestInterceptor countingRequestInterceptor, HttpEntity entity) {
        this.listener = countingRequestInterceptor;
        this.delegate = entity;
    }

    @Override
    public void consumeContent() throws IOException {
        this.delegate.consumeContent();
    }

    @Override
    public InputStream getContent() throws IOException {
        // Each call wraps a new delegate stream, and the counting stream is also given this
        // entity.
        return new ByteCountingInputStream(this, this.delegate.getContent());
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
        // The delegate writes into the counting wrapper instead of into out directly, so every
        // byte it emits is counted on the way through.
        this.delegate.writeTo(new CountingOutputStream(out, CountingRequestInterceptor.getThreshold(this.listener)));
    }
}
