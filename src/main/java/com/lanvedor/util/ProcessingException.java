/*
 * Checked exception with only the default constructor, so it carries no message or cause.
 */
package com.lanvedor.util;

public class ProcessingException extends Exception {
}
