/* Stand-in for the server's password utility: a plain reversible encoding of the passwords kept in binding
   files, "{base64}" followed by the password's UTF-8 bytes in base 64 (it hides nothing). */
package com.ibm.ws.security.util;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

public class PasswordUtil {
	private static final String PREFIX = "{base64}"; //$NON-NLS-1$

	/** The encoded password; an encoded one is returned as it is. */
	public static String passwordEncode(String password) {
		if (password == null || password.startsWith(PREFIX))
			return password;
		// The server's own utility encodes with "{xor}" and decodes that form; this stub writes
		// "{base64}" and returns a "{xor}" value undecoded.
		return PREFIX + Base64.getEncoder().encodeToString(password.getBytes(StandardCharsets.UTF_8));
	}

	/** The password of an encoded one; a password that is not encoded is returned as it is. */
	public static String passwordDecode(String encoded) {
		if (encoded == null || !encoded.startsWith(PREFIX))
			return encoded;
		return new String(Base64.getDecoder().decode(encoded.substring(PREFIX.length())), StandardCharsets.UTF_8);
	}
}
