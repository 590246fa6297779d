/*
 * Checked protocol error carrying an error code set at construction, plus public code, sub-code,
 * retry count and timestamp fields that stay 0 until a caller assigns them. The three MODE
 * constants number plain, compressed and encrypted as 0, 1 and 2.
 */
package com.quanotor.protocol;

public class ProtocolException extends Exception {
	public static final int MODE_COMPRESSED = 1;
	public static final int MODE_ENCRYPTED = 2;
	public static final int MODE_PLAIN = 0;
	private static final long serialVersionUID = 1L;
    public int code;
	public int errorCode;
    public int retryCount;
    public int subCode;
    public long timestamp;
	
	public ProtocolException(int errorCode) {
		this.errorCode = errorCode;
	}
}
