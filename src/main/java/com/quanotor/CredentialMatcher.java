/*
 * Holds one credential record and tests whether a request's host, path, user and token exactly
 * equal the stored ones.
 */
package com.quanotor;

public class CredentialMatcher {
	String id;
	String host;
	String path;
	String user;
	String token;
   
	public CredentialMatcher(String id,String host,String path,String user,String token){
		this.id=id;
		this.host=host;
		this.path=path;
		this.user=user;
		this.token=token;
	}
	public boolean matchesCredentials(String u, String t) {
		return u != null && u.equals(user) && t != null && t.equals(token);
	}
	/**
	 * Path and host are checked before the credentials, and any null argument gives false instead
	 * of an exception.
	 */
	public boolean matchesRequest(String h,String p,String u,String t) {
		return p != null && p.equals(path) && h != null && h.equals(host) && matchesCredentials(u, t);
	}
}
