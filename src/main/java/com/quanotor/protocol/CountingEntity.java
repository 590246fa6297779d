package com.quanotor.protocol;

import android.os.Build;

import com.quanotor.DialogToastActivity;
import com.quanotor.KeyDerivation;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.util.zip.DeflaterOutputStream;
import java.util.zip.InflaterInputStream;

import javax.crypto.Cipher;
import javax.crypto.Mac;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.crypto.ShortBufferException;

import jo.yousef.whatsapp.yo;

public class CountingEntity implements StreamCodec
{
    private static final String[] strings;
    private int receiveCounter;
    private final byte[] receiveNonce;
    private final Mac receiveMac;
    private final Cipher decryptCipher;
    private int sendCounter;
    private final byte[] sendNonce;
    private final Mac sendMac;
    private final Cipher encryptCipher;

    public CountingEntity(final byte[] secret, final byte[] salt) {
        super();
        this.receiveNonce = new byte[4];
        this.sendNonce = new byte[4];
        // Each key is derived from the salt followed by its own index byte.
        final byte[] indexedSalt = new byte[salt.length + 1];
        System.arraycopy(salt, 0, indexedSalt, 0, salt.length);
        indexedSalt[salt.length] = 1;
        final SecretKey encryptKey = KeyDerivation.deriveKey(secret, indexedSalt, 2, 160);
        indexedSalt[salt.length] = 2;
        final SecretKey receiveMacKey = KeyDerivation.deriveKey(secret, indexedSalt, 2, 160);
        indexedSalt[salt.length] = 3;
        final SecretKey decryptKey = KeyDerivation.deriveKey(secret, indexedSalt, 2, 160);
        indexedSalt[salt.length] = 4;
        final SecretKey sendMacKey = KeyDerivation.deriveKey(secret, indexedSalt, 2, 160);
        try {
            this.decryptCipher = Cipher.getInstance(CountingEntity.strings[5]);
            this.decryptCipher.init(2, decryptKey);
            // Runs the cipher over 768 zero bytes before first use.
            final byte[] decryptWarmup = new byte[768];
            this.decryptCipher.update(decryptWarmup, 0, decryptWarmup.length, decryptWarmup, 0);
            this.sendMac = Mac.getInstance(CountingEntity.strings[3]);
            this.sendMac.init(sendMacKey);
            this.encryptCipher = Cipher.getInstance(CountingEntity.strings[4]);
            this.encryptCipher.init(1, encryptKey);
            final byte[] encryptWarmup = new byte[768];
            this.encryptCipher.update(encryptWarmup, 0, encryptWarmup.length, encryptWarmup, 0);
            this.receiveMac = Mac.getInstance(CountingEntity.strings[2]);
            this.receiveMac.init(receiveMacKey);
            if (Packet.copied) {
                DialogToastActivity.flagEnabled = !DialogToastActivity.flagEnabled;
            }
        }
        catch (InvalidKeyException ex) {
            throw new AssertionError(ex);
        }
        catch (ShortBufferException ex2) {
            throw new AssertionError(ex2);
        }
        catch (NoSuchPaddingException ex3) {
            throw new AssertionError(ex3);
        }
        catch (NoSuchAlgorithmException ex4) {
            throw new AssertionError(ex4);
        }
    }

    private static void writeIntBigEndian(final int value, final byte[] out) {
        out[0] = (byte)(value >>> 24);
        out[1] = (byte)(value >>> 16);
        out[2] = (byte)(value >>> 8);
        out[3] = (byte)value;
    }

    @Override
    public InputStream wrapInput(final InputStream in) {
        return new InflaterInputStream(in);
    }

    @Override
    public OutputStream wrapOutput(final OutputStream out) {
        return new DeflaterOutputStream(out);
    }

    @Override
    public void decrypt(final byte[] buffer, final int offset, final int length) {
        this.sendMac.update(buffer, offset, length);
        try {
            this.decryptCipher.update(buffer, offset, length, buffer, offset);
        }
        catch (ShortBufferException ex) {
            if (Build.VERSION.SDK_INT >= 9) {
                throw sneakyThrow(new IOException(ex));
            }
            throw sneakyThrow(new IOException(CountingEntity.strings[1] + ex.getMessage()));
        }
    }

    @Override
    public byte[] nextSendMac() {
        writeIntBigEndian(this.sendCounter++, this.sendNonce);
        this.sendMac.update(this.sendNonce, 0, this.sendNonce.length);
        return this.sendMac.doFinal();
    }

    @Override
    public void encrypt(final byte[] buffer, final int offset, final int length) {
        try {
            this.encryptCipher.update(buffer, offset, length, buffer, offset);
        }
        catch (ShortBufferException ex) {
            if (Build.VERSION.SDK_INT >= 9) {
                throw sneakyThrow(new IOException(ex));
            }
            throw sneakyThrow(new IOException(CountingEntity.strings[0] + ex.getMessage()));
        }
        this.receiveMac.update(buffer, offset, length);
    }

    @Override
    public byte[] nextReceiveMac() {
        writeIntBigEndian(this.receiveCounter++, this.receiveNonce);
        this.receiveMac.update(this.receiveNonce, 0, this.receiveNonce.length);
        return this.receiveMac.doFinal();
    }

    // Rethrows a checked exception without declaring it.
    private static <T extends Throwable> RuntimeException sneakyThrow(final Throwable thrown) throws T {
        throw (T) thrown;
    }
    
    static {
        final String[] values = new String[6];
        String encoded = "";
        int selector = -1;
        String[] target = values;
        int index = 0;
        decode: {
            do {
                final char[] chars = encoded.toCharArray();
                for (int length = chars.length, i = 0; i < length; ++i) {
                    final char c = chars[i];
                    char mask = '\0';
                    switch (i % 5) {
                        case 0: {
                            mask = 'H';
                            break;
                        }
                        case 1: {
                            mask = 'l';
                            break;
                        }
                        case 2: {
                            mask = '\u000b';
                            break;
                        }
                        case 3: {
                            mask = 'h';
                            break;
                        }
                        default: {
                            mask = ']';
                            break;
                        }
                    }
                    chars[i] = (char)(c ^ mask);
                }
                final String decoded = yo.ApplyYou(new String(chars).intern());
                switch (selector) {
                    case 0: {
                        target[index] = decoded;
                        target = values;
                        index = 2;
                        selector = 1;
                        encoded = "";
                        continue;
                    }
                    case 1: {
                        target[index] = decoded;
                        target = values;
                        index = 3;
                        selector = 2;
                        encoded = "";
                        continue;
                    }
                    case 2: {
                        target[index] = decoded;
                        target = values;
                        index = 4;
                        selector = 3;
                        encoded = "";
                        continue;
                    }
                    case 3: {
                        target[index] = decoded;
                        target = values;
                        index = 5;
                        selector = 4;
                        encoded = "";
                        continue;
                    }
                    case 4: {
                        target[index] = decoded;
                        strings = values;
                        break decode;
                    }
                    default: {
                        target[index] = decoded;
                        target = values;
                        index = 1;
                        encoded = "";
                        selector = 0;
                        continue;
                    }
                }
            } while (true);
        }
    }
}
