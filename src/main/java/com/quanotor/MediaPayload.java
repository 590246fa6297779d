/*
 * Carries a media item's data, file details and state in public mutable fields; the constructor
 * sets only message, and every other field keeps its default until a caller assigns it.
 */
package com.quanotor;

public class MediaPayload {
    public boolean encrypted;
    public int length;
    public long createdTime;
    public String mimeType;
    public byte[] rawData;
    public String fileName;
    public String filePath;
    public String checksum;
    public String description;
    public ErrorCause message;

    public MediaPayload(ErrorCause param) {
        message = param;
    }
}
