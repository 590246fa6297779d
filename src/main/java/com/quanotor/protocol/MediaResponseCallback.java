/*
 * Reacts to a response by taking five children from one named child and passing their bytes to the
 * client's media listener through sendSenderKey. Status 404 resets the media listener and 503
 * closes it; other codes are ignored. Every lookup goes through ProtocolTreeNode.requireNode,
 * requireName or requireData, with a byte count of 4, 1, 3 or 20 passed to each requireData call.
 */
package com.quanotor.protocol;

import jo.yousef.whatsapp.yo;

class MediaResponseCallback extends ResponseHandler
{

	private static final String[] lookupStrings = {
		decode(""), decode(""), decode(""), decode(""),
		decode(""), decode(""), decode(""), decode("")
	};
    final ProtocolClient client;

    MediaResponseCallback(ProtocolClient protocolclient)
    {
        super();
        client = protocolclient;
    }

    // XOR-decodes an obfuscated literal before passing it through yo.ApplyYou
    private static String decode(String s)
    {
        int key[] = { 127, 64, 62, 67, 97 };
        char cs[] = s.toCharArray();
        for(int i = 0; i < cs.length; i++)
            cs[i] = (char)(key[i % 5] ^ cs[i]);
        return yo.ApplyYou(new String(cs).intern());
    }

    @Override
	public void onStatus(int i)
    {
        if(i == 404)
        {
            ProtocolClient.mediaListener(client).reset();
            if(!Packet.copied)
                return;
        }
        if(i == 503)
            ProtocolClient.mediaListener(client).close();
    }

    @Override
	public void onEntry(ProtocolTreeNode protocoltreenode, String s)
    {
        boolean flag = Packet.copied;
        ProtocolTreeNode root = ProtocolTreeNode.requireNode(protocoltreenode.getChild(lookupStrings[3]));
        ProtocolTreeNode fourByteNode = ProtocolTreeNode.requireNode(root.getChild(lookupStrings[0]));
        ProtocolTreeNode singleByteNode = ProtocolTreeNode.requireNode(root.getChild(lookupStrings[5]));
        // The three-byte field sits one level deeper, as a child of another named child of root.
        ProtocolTreeNode threeByteNode = ProtocolTreeNode.requireNode(ProtocolTreeNode.requireNode(root.getChild(lookupStrings[6])).getChild(lookupStrings[2]));
        ProtocolTreeNode blockList = ProtocolTreeNode.requireNode(root.getChild(lookupStrings[4]));
        ProtocolTreeNode twentyByteNode = ProtocolTreeNode.requireNode(root.getChild(lookupStrings[7]));
        int length;
        // A missing children array counts as an empty block list and gives a zero-length blocks
        // array.
        if(blockList.children != null)
            length = blockList.children.length;
        else
            length = 0;
        byte blocks[][] = new byte[length][];
        for(int j = 0; j < length; j++)
        {
            // Each block child is checked against the expected name and read with a byte count of
            // 3.
            ProtocolTreeNode.requireName(blockList.children[j], lookupStrings[1]);
            blocks[j] = ProtocolTreeNode.requireData(blockList.children[j], 3);
            // With Packet.copied set, only the first block is read and later slots stay null.
            if(flag)
                break;
        }

        // Argument order: the four-byte field, the single byte itself, the three-byte field, the
        // block array, then the twenty-byte field.
        ProtocolClient.mediaListener(client).sendSenderKey(ProtocolTreeNode.requireData(fourByteNode, 4), ProtocolTreeNode.requireData(singleByteNode, 1)[0], ProtocolTreeNode.requireData(threeByteNode, 3), blocks, ProtocolTreeNode.requireData(twentyByteNode, 20));
    }
}
