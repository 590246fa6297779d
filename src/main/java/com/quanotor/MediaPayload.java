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
    public ChatSessionCallback message;

    public MediaPayload(ChatSessionCallback param) {
        message = param;
    }
}
