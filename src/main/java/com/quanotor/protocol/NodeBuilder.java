package com.quanotor.protocol;

import jo.yousef.whatsapp.yo;

public class NodeBuilder {
	private String token;
	private String name;
	private String source;
	private String owner;
	private String extra;
	private String host;
	private String domain;
	private String hint;

	private String text;
	private String title;
	private Boolean flag;
	private Boolean enabled;
	private Boolean active;

	private Integer size;
	private Integer priority;
	private Integer level;
	private Integer index;
	private Integer total;
	private Integer kind;
	private Integer count;

	private Long deadline;
	private Long timeout;

	private Double weight;
	private Double ratio;

	private Byte code;
	private byte[] payload;
	private byte[] rawData;
	private String hash;
	private Packet node;
	private String label;
	private String prefix;

	private static final String errorMessage;

	static {
		String en0= "";
		//XOR
		char[] en1=en0.toCharArray();
		for(int i=0;i<en1.length;i++){
			int key=0;
			switch(i%5){
				case 0: key=11;break;
				case 1: key=27;break;
				case 2: key=66;break;
				case 3: key=17;break;
				case 4: key=77;break;
			}
			en1[i]=(char)(key^en1[i]);
		}
		en0=new String(en1).intern();

		errorMessage= yo.ApplyYou(en0);


	}

	public NodeBuilder setCode(byte code) {
		this.code = new Byte(code);
		return this;
	}

	public NodeBuilder setCount(int count) {
		this.count = new Integer(count);
		return this;
	}

	public NodeBuilder setDeadline(long deadline) {
		this.deadline = new Long(deadline);
		return this;
	}

	public NodeBuilder setEnabled(Boolean ready) {
		this.enabled = ready;
		return this;
	}

	public NodeBuilder setRatio(Double ratio) {
		this.ratio = ratio;
		return this;
	}

	public NodeBuilder setKind(Integer kind) {
		this.kind = kind;
		return this;
	}

	public NodeBuilder setText(String text) {
		this.text = text;
		return this;
	}

	public NodeBuilder setFlag(boolean flag) {
		this.flag = (flag ? Boolean.TRUE : Boolean.FALSE);
		return this;
	}

	public NodeBuilder setRawData(byte[] rawData) {
		this.rawData = rawData;
		return this;
	}

	public Byte getCode() {
		return code;
	}

	public NodeBuilder initNode() {
		if (source == null || flag == null || token == null) {
			throw new UnsupportedOperationException(errorMessage);
		} else {
			node = new Packet(new MessageKey(source, flag.booleanValue(), token));
		}

		return this;
	}

	public NodeBuilder setTotal(int total) {
		this.total = new Integer(total);
		return this;
	}

	public NodeBuilder setTimeout(long timeout) {
		this.timeout = new Long(timeout);
		return this;
	}

	public NodeBuilder setActive(Boolean running) {
		this.active = running;
		return this;
	}

	public NodeBuilder setWeight(Double weight) {
		this.weight = weight;
		return this;
	}

	public NodeBuilder setTitle(String title) {
		this.title = title;
		return this;
	}

	public NodeBuilder setPayload(byte[] payload) {
		this.payload = payload;
		return this;
	}

	public NodeBuilder setLevel(int level) {
		this.level = new Integer(level);
		return this;
	}

	public NodeBuilder setName(String name) {
		this.name = name;
		return this;
	}

	public Packet build() {
		if (node == null)
			return null;

		if (source != null && flag != null && token != null) {
			node.connection = new MessageKey(source, flag, token);
		}

		if (hint != null)
			node.recipient = hint;

		if (extra != null)
			node.sender = extra;

		if (text != null)
			node.setText(text);

		if (payload != null)
			node.setBytes(payload);

		if (size != null)
			node.setPriority(size.intValue());

		if (rawData != null)
			node.setRawBytes(rawData);

		if (level != null)
			node.setType(level.intValue());

		if (priority != null)
			node.kind = priority;

		if (index != null)
			node.state = index;

		if (total != null)
			node.mode = total;

		if (deadline != null)
			node.timestamp = deadline;

		if (kind != null)
			node.parentId = kind;

		if (code != null)
			node.level = code;

		if (timeout != null)
			node.sequenceNo = timeout;

		if (domain != null)
			node.hash = domain;

		if (count != null)
			node.channel = count;

		if (name != null)
			node.mediaUrl = name;

		if (prefix != null)
			node.mimeType = prefix;

		if (label != null)
			node.name = label;

		if (title != null)
			node.title = title;

		if (owner != null)
			node.summary = owner;

		if (enabled != null)
			node.ready = enabled;

		if (ratio != null)
			node.latitude = ratio;

		if (weight != null)
			node.longitude = weight;

		if (host != null)
			node.description = host;

		if (active != null)
			node.running = active;

		if (hash != null)
			node.author = hash;

		return node;
	}

	public NodeBuilder setSize(int size) {
		this.size = new Integer(size);
		return this;
	}

	public NodeBuilder setHint(String hint) {
		this.hint = hint;
		return this;
	}

	public NodeBuilder setIndex(int index) {
		this.index = new Integer(index);
		return this;
	}

	public NodeBuilder setOwner(String owner) {
		this.owner = owner;
		return this;
	}

	public NodeBuilder setPriority(int priority) {
		this.priority = new Integer(priority);
		return this;
	}

	public NodeBuilder setDomain(String domain) {
		this.domain = domain;
		return this;
	}

	public NodeBuilder setToken(String token) {
		this.token = token;
		return this;
	}

	public NodeBuilder setHash(String hash) {
		this.hash = hash;
		return this;
	}

	public NodeBuilder setSource(String source) {
		this.source = source;
		return this;
	}

	public NodeBuilder setHost(String host) {
		this.host = host;
		return this;
	}

	public NodeBuilder setLabel(String label) {
		this.label = label;
		return this;
	}

	public NodeBuilder setPrefix(String prefix) {
		this.prefix = prefix;
		return this;
	}
}
