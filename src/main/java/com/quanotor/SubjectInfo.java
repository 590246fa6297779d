package com.quanotor;

// A chat's subject and when it was set; either may be unknown (null).
public class SubjectInfo {
	public final String subject;
	public final Long timestamp;

	public SubjectInfo(String subject, Long timestamp) {
		this.subject = subject;
		this.timestamp = timestamp;
	}
}
