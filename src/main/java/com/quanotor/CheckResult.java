/*
 * Mutable result holder. One constructor records only a response status and a failure reason. The
 * other fills the media details (hash, key bytes, size, caption, file name, MIME type, status and
 * forwarded flag) and leaves the reason null. Width, height and rawText are set only by callers.
 */
package com.quanotor;

public class CheckResult {
    public FailReason recipient;
	public ResponseStatus key;
	public String mediaHash;
	public byte[] mediaKey;
	public long fileSize;
	public String caption;
	public String fileName;
	public int status;
	public String mimeType;	
	public boolean forwarded;
	
	public int width;
	public int height;
	public String rawText;

   public CheckResult(ResponseStatus resCode, FailReason message) {
	   this.key = resCode;
	   this.recipient = message;
   }

   /**
    * Parameters are stored by position, not by name: the fourth goes to fileSize, the fifth to
    * caption, the sixth to fileName and the seventh to mimeType.
    */
   public CheckResult(ResponseStatus key, String mediaHash, byte[] avatarHash, long phone, String name, String resource, String comment, int status, boolean type) {
      this.key = key;
      this.mediaHash = mediaHash;
      this.mediaKey = avatarHash;
      this.fileSize = phone;
      this.caption = name;
      this.fileName = resource;
      this.mimeType = comment;
      this.status = status;
      this.forwarded = type;
   }
}
