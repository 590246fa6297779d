/*
 * Mutable holder of one call's settings, with public fields and no methods: media flags and
 * levels, transport data such as candidates, host, port, key and salt, identifiers of the call and
 * both parties, and codec names. Nothing is initialized, so object fields start null and numbers
 * start at zero until a caller fills them.
 */
package com.quanotor.protocol;

import java.util.Vector;

public  class CallParams {
	   public int callType;
       public boolean isVideo;
       public long duration;
       public boolean muted;
	    public float gain;
	    public boolean echoCancel;
	    /**
	     * Raw Vector: the element type is not fixed here, so readers must cast.
	     */
	    public Vector candidates;
	    public int sampleRate;
	    public String region;
	    public Packet options;
	   	public byte[] key;
	   	public byte[] salt;
	    public int port;
	    public String locale;
	    public long timestamp;
	    public String callId;
	    public String relayName;
	    public String host;
	    public String peerJid;
	    public String localJid;
	    public String token;
	    public String[] codecNames;
}
