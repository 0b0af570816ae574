/* Stand-in for the server's WS-Security password utility: encodes and decodes as PasswordUtil does. */
package com.ibm.ws.wssecurity.platform.websphere.util;

import com.ibm.ws.security.util.PasswordUtil;

public class WasPasswordUtil {
	public String encode(String password) {
		return PasswordUtil.passwordEncode(password);
	}

	public String decode(String encoded) {
		return PasswordUtil.passwordDecode(encoded);
	}

	public String passwordDecode(String encoded) {
		return PasswordUtil.passwordDecode(encoded);
	}
}
