/*
 * Declares a stream codec: wrapping of input and output streams, in-place encryption and
 * decryption of byte ranges, and a MAC per call.
 */
package com.quanotor.protocol;

import java.io.InputStream;
import java.io.OutputStream;

public interface StreamCodec
{
    InputStream wrapInput(final InputStream in);
    
    OutputStream wrapOutput(final OutputStream out);
    
    void decrypt(final byte[] buffer, final int offset, final int length);
    
    byte[] nextSendMac();
    
    void encrypt(final byte[] buffer, final int offset, final int length);
    
    byte[] nextReceiveMac();
}
