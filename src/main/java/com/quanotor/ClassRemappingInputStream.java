/*
 * Deserializes objects while swapping one class descriptor in the stream. The static block builds
 * the class name once, when the class loads. readClassDescriptor then replaces any descriptor with
 * that name by the local EmojiPicker$EmojiWeight descriptor, so data written under that name is
 * read into that class.
 */
package com.quanotor;

import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectStreamClass;

/**
 * Object input stream that resolves the class descriptor named by {@link #className}
 * to the descriptor of {@link EmojiPicker$EmojiWeight}.
 */
final class ClassRemappingInputStream extends ObjectInputStream {
    ClassRemappingInputStream(InputStream in) throws IOException {
        super(in);
    }

    private static final String className;

    // Decodes the obfuscated class name.
    static {
        // Each character is XORed with one of five keys, chosen by its position modulo 5, and the
        // result is passed through ApplyYou before being stored.
        char[] chars = "".toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int mask;
            switch (i % 5) {
                case 0:
                    mask = 55;
                    break;
                case 1:
                    mask = 109;
                    break;
                case 2:
                    mask = 86;
                    break;
                case 3:
                    mask = 110;
                    break;
                default:
                    mask = 44;
                    break;
            }
            chars[i] = (char) (mask ^ chars[i]);
        }
        className = jo.yousef.whatsapp.yo.ApplyYou(new String(chars).intern());
    }

    @Override
    protected ObjectStreamClass readClassDescriptor() throws IOException, ClassNotFoundException {
        ObjectStreamClass descriptor = super.readClassDescriptor();
        // Descriptors with any other name are returned unchanged.
        if (className.equals(descriptor.getName())) {
            descriptor = ObjectStreamClass.lookup(EmojiPicker$EmojiWeight.class);
        }
        return descriptor;
    }
}
