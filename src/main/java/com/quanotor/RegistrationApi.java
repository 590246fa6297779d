package com.quanotor;

import com.lanvedor.util.VersionedName;

import java.io.IOException;
import java.util.HashMap;

// The registration server's requests: the code request, the code check, the check of an existing registration and the
// reachability of the app's servers. The server's address and the names of the request and answer fields stand in the
// app's masked string tables, which are empty in these sources, so each request stops before it is sent, as a failed
// connection, which the callers report as such.
class RegistrationApi {

	static MessageInfo requestRegistration(String countryCode, String fullNumber, String localNumber, VersionedName localOperator,
			VersionedName simOperator, String method, String code, String token, String sim) throws IOException {
		throw unknownServer();
	}

	static MediaPayload requestCode(String countryCode, String number, String code, VerificationSource source, String token)
			throws IOException {
		throw unknownServer();
	}

	static CheckResult checkCode(byte[] countryCode, byte[] number, byte[] code, String token, byte[] method) throws IOException {
		throw unknownServer();
	}

	static HashMap<String, Boolean> fetchFlags() throws IOException {
		throw unknownServer();
	}

	private static IOException unknownServer() {
		return new IOException("registration server unknown: its address is in a masked string table");
	}
}
