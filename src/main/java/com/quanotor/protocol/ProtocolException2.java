/*
 * IOException that can carry a detail string alongside its message.
 */
package com.quanotor.protocol;

public class ProtocolException2 extends java.io.IOException
{
	private static final long serialVersionUID = 1L;
	String detail;
	public ProtocolException2() {
		super();
	}
	public ProtocolException2(String detail) {
		super(detail);
	}
	/**
	 * Only this constructor sets detail; after the other two, getDetail returns null.
	 */
	public ProtocolException2(String message,String detail) {
		super(message);
		this.detail=detail;
	}
	public String getDetail()
	{
		return detail;
	}
	
}
