package com.quanotor.protocol;

import java.io.InputStream;
import java.util.Vector;

import jo.yousef.whatsapp.yo;

public final class ProtocolTreeNode {
    private static final String[] messages;
    public final NameValuePair[] attributes;
    public final ProtocolTreeNode[] children;
    public final byte[] data;
    public final String name;
    public InputStream stream = null;
    public int offset;

    static {

        String en0= "";
        String[] ex0=new String[16];
        int itr1=0,itr0=-1;
        // decodes the message table, one entry per pass
        decode:
        while(!false){
            char[] en1=en0.toCharArray();
            for(int i=0;i<en1.length;i++){
                int key=0;
                switch(i%5){
                    case 0: key=60;break;
                    case 1: key=112;break;
                    case 2: key=27;break;
                    case 3: key=125;break;
                    case 4: key=75;break;
                }
                en1[i]=(char)(key^en1[i]);
            }
            en0=yo.ApplyYou(new String(en1).intern());
            switch(itr0){
                case -1:
                    break;
                case 0:
                    ex0[itr1]=en0 ;
                    itr0++;itr1=2;en0="";continue;
                case 1:
                    ex0[itr1]=en0 ;
                    itr0++;itr1=3;en0="";continue;
                case 2:
                    ex0[itr1]=en0 ;
                    itr0++;itr1=4;en0="";continue;
                case 3:
                    ex0[itr1]=en0 ;
                    itr0++;itr1=5;en0="";continue;
                case 4:
                    ex0[itr1]=en0 ;
                    itr0++;itr1=6;en0="";continue;
                case 5:
                    ex0[itr1]=en0 ;
                    itr0++;itr1=7;en0="";continue;
                case 6:
                    ex0[itr1]=en0 ;
                    itr0++;itr1=8;en0="";continue;
                case 7:
                    ex0[itr1]=en0 ;
                    itr0++;itr1=9;en0="";continue;
                case 8:
                    ex0[itr1]=en0 ;
                    itr0++;itr1=10;en0="";continue;
                case 9:
                    ex0[itr1]=en0 ;
                    itr0++;itr1=11;en0="";continue;
                case 10:
                    ex0[itr1]=en0 ;
                    itr0++;itr1=12;en0="";continue;
                case 11:
                    ex0[itr1]=en0 ;
                    itr0++;itr1=13;en0="";continue;
                case 12:
                    ex0[itr1]=en0 ;
                    itr0++;itr1=14;en0="";continue;
                case 13:
                    ex0[itr1]=en0 ;
                    itr0++;itr1=15;en0="";continue;
                case 14:
                    ex0[itr1]=en0 ;
                    break decode;
            }
            ex0[itr1]=en0 ;
            itr0=0;itr1=1;en0="";continue;

        }
        messages= ex0;
    }

    public ProtocolTreeNode(String str, NameValuePair[] nameValuePairArr) {
        this.name = str;
        this.attributes = nameValuePairArr;
        this.children = null;
        this.data = null;
    }

    public ProtocolTreeNode(String mim, NameValuePair[] mim2, ProtocolTreeNode child)
    {
        super();
        this.name = mim;
        this.attributes = mim2;
        if(child==null){
            this.children =null;
        }else {
            this.children = new ProtocolTreeNode[]{child};
        }
        this.data = null;
    }

    public ProtocolTreeNode(String str, NameValuePair[] nameValuePairArr, InputStream in, int offset) {
        this.name = str;
        this.attributes = nameValuePairArr;
        this.children = null;
        this.data = null;
        this.stream=in;
        this.offset=offset;
    }

    public ProtocolTreeNode(String str, NameValuePair[] nameValuePairArr, String str2) {
        this.name = str;
        this.attributes = nameValuePairArr;
        this.children = null;
        if (str2 != null) {
            this.data = StringCodec.toBytes(str2);
        } else {
            this.data = null;
        }
    }

    public ProtocolTreeNode(String str, NameValuePair[] nameValuePairArr, byte[] bArr) {
        this.name = str;
        this.attributes = nameValuePairArr;
        this.children = null;
        this.data = bArr;
    }

    public ProtocolTreeNode(String str, NameValuePair[] nameValuePairArr, ProtocolTreeNode[] protocolTreeNodeArr) {
        this.name = str;
        this.attributes = nameValuePairArr;
        this.children = protocolTreeNodeArr;
        this.data = null;
    }

    public static ProtocolTreeNode requireNode(ProtocolTreeNode protocolTreeNode) {
        if (protocolTreeNode != null) {
            return protocolTreeNode;
        }
        throw sneakyThrow(new ProtocolException2(messages[11]));
    }

    public static void requireName(ProtocolTreeNode protocolTreeNode, String str) {
        if (!hasName(protocolTreeNode, str)) {
            throw sneakyThrow(new ProtocolException2(messages[14] + protocolTreeNode + messages[15] + str));
        }
    }

    public static byte[] requireData(ProtocolTreeNode protocolTreeNode, int i) {
        if (protocolTreeNode.data == null) {
            throw sneakyThrow(new ProtocolException2(messages[6] + protocolTreeNode + messages[3]));
        } else if (protocolTreeNode.data.length == i) {
            return protocolTreeNode.data;
        } else {
            throw sneakyThrow(new ProtocolException2(messages[4] + protocolTreeNode + messages[5] + protocolTreeNode.data.length + messages[2] + i));
        }
    }

    public static boolean hasName(ProtocolTreeNode protocolTreeNode, String str) {
        return protocolTreeNode != null && protocolTreeNode.name != null && protocolTreeNode.name.equals(str);
    }

    public int getInt(String str) {
        String requiredAttribute = getRequiredAttribute(str);
        try {
            return Integer.parseInt(requiredAttribute);
        } catch (NumberFormatException unused) {
            throw sneakyThrow(new ProtocolException2(messages[12] + str + messages[13] + requiredAttribute));
        }
    }

    public long getLong(String str) {
        String requiredAttribute = getRequiredAttribute(str);
        try {
            return Long.parseLong(requiredAttribute);
        } catch (NumberFormatException unused) {
            throw sneakyThrow(new ProtocolException2(messages[8] + str + messages[7] + requiredAttribute));
        }
    }

    public long getLongOrDefault(String str, int i) {
        String attribute = getAttribute(str);
        if (attribute == null) {
            return (long) i;
        }
        try {
            return Long.parseLong(attribute);
        } catch (NumberFormatException unused) {
            throw sneakyThrow(new ProtocolException2(messages[9] + str + messages[10] + attribute));
        }
    }

    public String getRequiredAttribute(String str) {
        String attribute = getAttributeOrDefault(str, null);
        if (attribute != null) {
            return attribute;
        }
        throw sneakyThrow(new ProtocolException2(messages[1] + str + messages[0]));
    }

    public ProtocolTreeNode getChild(String str) {
        ProtocolTreeNode[] protocolTreeNodeArr = this.children;
        if (protocolTreeNodeArr != null) {
            for (int i = 0; i < this.children.length; i++) {
                if (str.equals(this.children[i].name)) {
                    return this.children[i];
                }
            }
        }
        return null;
    }

    public ProtocolTreeNode getChildAt(int i) {
        ProtocolTreeNode[] protocolTreeNodeArr = this.children;
        if (protocolTreeNodeArr == null || protocolTreeNodeArr.length <= i) {
            return null;
        }
        return protocolTreeNodeArr[i];
    }

    public String getAttribute(String str) {
        return getAttributeOrDefault(str, null);
    }

    public String getAttributeOrDefault(String str, String str2) {
        NameValuePair[] nameValuePairArr = this.attributes;
        if (nameValuePairArr != null) {
            for (NameValuePair nameValuePair : nameValuePairArr) {
                if (str.equals(nameValuePair.name)) {
                    return nameValuePair.value;
                }
            }
        }
        return str2;
    }

    public Vector getChildrenNamed(String str) {
        Vector vector = new Vector();
        ProtocolTreeNode[] protocolTreeNodeArr = this.children;
        if (protocolTreeNodeArr != null) {
            for (int i = 0; i < this.children.length; i++) {
                if (str.equals(this.children[i].name)) {
                    vector.addElement(this.children[i]);
                }
            }
        }
        return vector;
    }

    public String getDataString() {
        return this.data == null ? null : StringCodec.fromBytes(this.data);
    }

    // throws a checked exception without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
