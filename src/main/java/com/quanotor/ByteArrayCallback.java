/*
 * Callback that receives a byte array through its single method.
 */
package com.quanotor;

abstract interface ByteArrayCallback
{
	public abstract void onBytesReceived(byte[] bytes);
}
