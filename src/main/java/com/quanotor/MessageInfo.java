package com.quanotor;

public class MessageInfo {

    public MessageInfo(VerifyResult verifyresult) {
        status = 0;
        owner = verifyresult;
    }

    public VerifyResult owner;
    public boolean fromMe;
    public long timestamp;
    public int status;
    public byte data[];
    public String url;
    public String name;
    public String caption;
}
