package com.quanotor.protocol;

public class StatusRecord {
    public long startTime;
    public String label;
    public int kind;
    public long endTime;
    public int level;
    public MessageKey parent;
	public boolean flag;
	public MessageKey[] keys;
	public long duration;

	public StatusRecord(String jid, int type, long startTime) {
		this(jid, type, startTime, 0);
	}

	public StatusRecord(String jid, int type, int level) {
		this(jid, type, level, 0L, 0L, (MessageKey) null);
	}

	public StatusRecord(String jid, int type, int level, long startTime,
			long duration, MessageKey parent) {
		this.label = jid;
		this.kind = type;
		this.endTime = startTime;
		this.level = level;
		this.parent = parent;
		this.duration = duration;
	}

	public StatusRecord(String jid, int type, long endTime, long duration) {
		this(jid, type, 0, endTime, duration, (MessageKey) null);
	}

	public StatusRecord(String j, int t, MessageKey m) {
		this(j, t, 0, 0L, 0L, m);
	}

	public StatusRecord(String j, int t, MessageKey m, MessageKey[] keys,
			boolean flag) {
		this(j, t, 0, 0L, 0L, m);

		this.keys = keys;
		this.flag = flag;
	}
}
