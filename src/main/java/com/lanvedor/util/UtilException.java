/*
 * Checked exception that carries no message or cause.
 */
package com.lanvedor.util;

public class UtilException extends Exception {
        public UtilException() {
                super();
        }
}
