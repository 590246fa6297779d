/*
 * Holds the five parts of an encrypted payload as public fields, which are iv, label, key, mac and
 * tag, and renders them as text. The constructor stores the references it is given. toString
 * prints each byte array with Arrays.toString, with labels built once in the static initializer
 * placed between them.
 */
package com.quanotor;

import java.util.Arrays;

public class EncryptedBlob {
    /**
     * Five labels for toString, used there in the order 0, 3, 1, 2, 4, so slot numbers don't
     * follow field order.
     */
    private static final String[] decodedStrings;

    public byte[] iv;

    public String label;

    public byte[] key;

    public byte[] mac;

    public byte[] tag;

    static {
        String[] privateCount = new String[5];
        int keyIndex = -1;
        int currentIndex = 0;
        // Runs five passes. keyIndex starts at -1, so the default branch fills slot 0 first, cases
        // 0 to 3 then fill slots 1 to 4, and case 3 publishes the array and leaves the loop.
        while (true) {
            char[] chars = "".toCharArray();
            int index = 0;
            for (int length = chars.length; length > index; index++) {
                chars[index] = (char) (chars[index] ^ (index % 5 == 0 ? '`'
                        : index % 5 == 1 ? '\\' : index % 5 == 2 ? 'g' : index % 5 == 3 ? '/'
                        : '\r'));
            }
            String decoded = jo.yousef.whatsapp.yo.ApplyYou(new String(chars).intern());
            switch (keyIndex) {
                case 0:
                    privateCount[currentIndex] = decoded;
                    currentIndex = 2;
                    keyIndex = 1;
                    continue;
                case 1:
                    privateCount[currentIndex] = decoded;
                    currentIndex = 3;
                    keyIndex = 2;
                    continue;
                case 2:
                    privateCount[currentIndex] = decoded;
                    currentIndex = 4;
                    keyIndex = 3;
                    continue;
                case 3:
                    privateCount[currentIndex] = decoded;
                    decodedStrings = privateCount;
                    break;
                default:
                    privateCount[currentIndex] = decoded;
                    currentIndex = 1;
                    keyIndex = 0;
                    continue;
            }
            break;
        }
    }

    public EncryptedBlob(byte[] iv, String label, byte[] key, byte[] mac, byte[] tag) {
        this.iv = iv;
        this.label = label;
        this.key = key;
        this.mac = mac;
        this.tag = tag;
    }

    @Override
    public String toString() {
        // Arrays.toString turns a null array into the text null instead of throwing, and a null
        // label concatenates the same way, so a partly filled blob still prints.
        return decodedStrings[0] + Arrays.toString(iv) + decodedStrings[3] + label + decodedStrings[1] + Arrays.toString(key) + decodedStrings[2] + Arrays.toString(mac)
                + decodedStrings[4] + Arrays.toString(tag) + "";
    }
}
