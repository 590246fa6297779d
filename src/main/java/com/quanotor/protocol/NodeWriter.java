/*
 * Sink for protocol tree nodes and name-value text pairs, with listener registration and a closing
 * finish call.
 */
package com.quanotor.protocol;

public interface NodeWriter {
	void finish();

	void addListener(StreamCodec codec);

	void writeNode(ProtocolTreeNode node);

	void writeNodeWithCount(ProtocolTreeNode node, int count);

	void writeNodeFlagged(ProtocolTreeNode node,
			boolean flag);

	void writeTextPair(String name, String value);

}
