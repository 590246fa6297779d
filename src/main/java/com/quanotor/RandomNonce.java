/*
 * Holds three strings given by the caller and a new 64-byte random nonce from
 * LocationShareManager.getRandom, kept both as raw bytes and as Base64 text.
 */
package com.quanotor;

import android.util.Base64;

public class RandomNonce {
	public String first;
	public String second;
	public String third;
	public  String encodedNonce;
	public byte[] nonceBytes;
	 
	public RandomNonce(String first,  String second,String third) {
		super();
		this.first = first;
		this.third = third;
		this.second = second;
		byte[] bytes = new byte[64];
		LocationShareManager.getRandom().nextBytes(bytes);
		 // Flag 2 is Base64.NO_WRAP, so the 64 bytes become a single 88-character line with no
		 // line breaks.
		 encodedNonce =  Base64.encodeToString(bytes, 2);
		 // nonceBytes is the same array that was encoded, so changing it makes it differ from
		 // encodedNonce.
		 nonceBytes=bytes;
}
	
}
