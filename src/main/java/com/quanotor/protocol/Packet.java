package com.quanotor.protocol;

import com.quanotor.DialogToastActivity;

import jo.yousef.whatsapp.yo;

public class Packet {
	public MessageKey connection;
	public String recipient;
	public String sender;
	public int typeCode;
	public Integer parentId;
	private String textValue;
	private byte[] dataBytes;
	private byte[] rawBytes;
	public long timestamp;
	private int priority;
	private boolean flagged;
	public boolean enabled;
	private int type;
	public int state;
	public int mode;
	public String mediaUrl;
	public String mimeType;
	public String name;
	public byte level;
	public long sequenceNo;
	public long rowId = -1L;
	public String hash;
	public int channel;
	public String title;
	public String summary;
	public boolean ready;
	public double latitude;
	public double longitude;
	public String description;
	public boolean running;
	public int retries;
	public long deadline;
	public String footer;
	public long startTime;
	public long endTime;
	public long duration;
	public String author;
	public int size;
	public String[] attributes;
	public int kind;
	public Object payload;
	public static boolean copied;
	private static final Object lock;
	private static String cachedPrefix;
	private static int counter;
	private static final String[] labels;
	public static final int[] indexes;

	public Packet(final MessageKey connection) {
		this.enabled = true;
		this.typeCode = -1;
		this.parentId = null;
		this.connection = connection;
	}

	public Packet(final Packet packet) {
		this(packet.connection);
		final boolean bl = Packet.copied;
		this.recipient = packet.recipient;
		this.sender = packet.sender;
		this.textValue = packet.textValue;
		this.dataBytes = packet.dataBytes;
		this.rawBytes = packet.rawBytes;
		this.type = packet.type;
		this.state = packet.state;
		this.timestamp = packet.timestamp;
		this.mode = packet.mode;
		this.mediaUrl = packet.mediaUrl;
		this.mimeType = packet.mimeType;
		this.name = packet.name;
		this.level = packet.level;
		this.sequenceNo = packet.sequenceNo;
		this.hash = packet.hash;
		this.channel = packet.channel;
		this.title = packet.title;
		this.summary = packet.summary;
		this.ready = packet.ready;
		this.latitude = packet.latitude;
		this.longitude = packet.longitude;
		this.description = packet.description;
		this.running = packet.running;
		this.retries = packet.retries;
		this.deadline = packet.deadline;
		this.footer = packet.footer;
		this.startTime = packet.startTime;
		this.endTime = packet.endTime;
		this.duration = packet.duration;
		this.author = packet.author;
		this.payload = packet.payload;
		this.enabled = packet.enabled;
		this.typeCode = packet.typeCode;
		this.parentId = packet.parentId;
		if (DialogToastActivity.flagEnabled) {
			Packet.copied = !bl;
		}
	}

	public Packet(final String remoteJid, final byte[] data, final Object payload) {
		this(remoteJid, true);
		this.dataBytes = data;
		this.payload = payload;
		this.timestamp = ProtocolContextHolder.getInstance().getTimestamp();
	}

	public Packet(final String remoteJid, final String text, final Object payload) {
		this(remoteJid, true);
		this.textValue = text;
		this.payload = payload;
		this.timestamp = ProtocolContextHolder.getInstance().getTimestamp();
	}

	private Packet(final String remoteJid, final boolean incoming) {
		this.enabled = true;
		this.typeCode = -1;
		this.parentId = null;
		this.connection = newSessionKey(remoteJid, incoming);
	}

	public static byte parseType(final String s) {
		if (s != null && s.length() != 0) {
			if (s.equalsIgnoreCase(Packet.labels[0])) {
				return 7;
			}
			if (s.equalsIgnoreCase(Packet.labels[4])) {
				return 1;
			}
			if (s.equalsIgnoreCase(Packet.labels[1])) {
				return 2;
			}
			if (s.equalsIgnoreCase(Packet.labels[2])) {
				return 3;
			}
			if (s.equalsIgnoreCase(Packet.labels[5])) {
				return 4;
			}
			if (s.equalsIgnoreCase(Packet.labels[3])) {
				return 5;
			}
		}
		return 0;
	}

	public static MessageKey newSessionKey(final String s, final boolean b) {
		synchronized (Packet.lock) {
			// the id prefix is recomputed after 256 keys
			if (Packet.counter > 255) {
				Packet.counter = 0;
				Packet.cachedPrefix = null;
			}
			if (Packet.cachedPrefix == null) {
				final ProtocolContext instance = ProtocolContextHolder.getInstance();
				final String hexString = instance.toHexString(instance.getBytes());
				if (hexString == null) {
					Packet.cachedPrefix = Long.toString(instance.getTimestamp()) + "";
				}
				else {
					Packet.cachedPrefix = hexString;
				}
			}
			return new MessageKey(s, b, Packet.cachedPrefix + Integer.toHexString(Packet.counter++).toUpperCase());
		}
	}

	public static String typeName(final byte b) {
		final String s = null;
		if (b != 0) {
			if (b == 7) {
				return Packet.labels[7];
			}
			if (b == 1) {
				return Packet.labels[9];
			}
			if (b == 2) {
				return Packet.labels[10];
			}
			if (b == 3) {
				return Packet.labels[11];
			}
			if (b == 4) {
				return Packet.labels[8];
			}
			if (b == 5) {
				return Packet.labels[6];
			}
		}
		return s;
	}

	public static boolean isGroupType(final int n) {
		return n == 10 || n == 9 || n == 8;
	}

	public void setFlagged(final boolean flagged) {
		this.flagged = flagged;
	}

	public void setBytes(final byte[] dataBytes) {
		this.dataBytes = dataBytes;
		this.textValue = null;
	}

	public boolean hasContent() {
		try {
			if (this.textValue != null) {
				return true;
			}
		} catch (RuntimeException ex) {
			throw ex;
		}
		try {
			final boolean b = this.dataBytes != null;
			return b;
		} catch (RuntimeException ex2) {
			throw ex2;
		}
	}

	public void setPriority(final int priority) {
		this.priority = priority;
	}

	public void setText(final String text) {
		this.textValue = text;
		this.dataBytes = null;
	}

	public void setRawBytes(final byte[] rawBytes) {
		this.rawBytes = rawBytes;
	}

	public void setType(final int type) {
		if (type < 0 || type > 2) {
			throw new IllegalArgumentException();
		}
		this.type = type;
	}

	public byte[] getDataBytes() {
		try {
			if (this.dataBytes == null && this.textValue != null) {
				this.dataBytes = StringCodec.toBytes(this.textValue);
			}
		}
		catch (RuntimeException ex) {
			throw ex;
		}
		return this.dataBytes;
	}

	public String getText() {
		try {
			if (this.state == 1) {
				throw new RuntimeException(Packet.labels[12]);
			}
		}
		catch (RuntimeException ex) {
			throw ex;
		}
		try {
			if (this.textValue == null) {
				try {
					if (this.dataBytes != null) {
						this.textValue = StringCodec.fromBytes(this.dataBytes);
					}
				} catch (RuntimeException ex2) {
					throw ex2;
				}
			}
		}
		catch (RuntimeException ex2) {
			throw ex2;
		}
		return this.textValue;
	}

	public byte[] getRawBytes() {
		return this.rawBytes;
	}

	public boolean isFlagged() {
		return this.flagged;
	}

	public int getType() {
		return this.type;
	}

	public int getPriority() {
		return this.priority;
	}

	static {
		final String[] array = new String[13];
		String charSequence = "";
		int index = 0;
		int state = -1;
		while (true) {
			final char[] chars = charSequence.toCharArray();
			final int length = chars.length;
			int pos = 0;
			while (length > pos) {
				final char c = chars[pos];
				int key;
				switch (pos % 5) {
					case 0: {
						key = 68;
						break;
					}
					case 1: {
						key = 70;
						break;
					}
					case 2: {
						key = 123;
						break;
					}
					case 3: {
						key = 126;
						break;
					}
					default: {
						key = 37;
						break;
					}
				}
				chars[pos] = (char)(key ^ c);
				++pos;
			}
			final String applyYou = yo.ApplyYou(new String(chars).intern());
			array[index] = applyYou;
			if (state == 11) {
				break;
			}
			// each step stores the next entry of the table
			charSequence = "";
			index = state + 2;
			state = state + 1;
		}
		labels = array;
		indexes = new int[] {};
		cachedPrefix = null;
		counter = 0;
		lock = new Object();
	}
}
