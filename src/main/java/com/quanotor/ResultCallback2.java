package com.quanotor;

import java.util.Map;

/**
 * Listener of an HttpMultipartUpload: bytes sent so far, then the response headers and body.
 */
interface ResultCallback2 {
    void onProgress(long bytesSent);

    void onResult(Map headers, String body);
}
