/*
 * IOException that carries only a message, passed straight to the superclass.
 */
package com.quanotor.protocol;

import java.io.IOException;

public class ProtocolIOException extends IOException {
    public ProtocolIOException(String errorMessage) {
        super(errorMessage);
    }
}
