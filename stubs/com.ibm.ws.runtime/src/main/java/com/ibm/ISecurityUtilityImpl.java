/* Stand-in for the server's security utility: its PasswordUtil encodes and decodes as
   com.ibm.ws.security.util.PasswordUtil does. */
package com.ibm;

public class ISecurityUtilityImpl {
	public static class PasswordUtil {
		public static String passwordEncode(String password) {
			return com.ibm.ws.security.util.PasswordUtil.passwordEncode(password);
		}

		public static String passwordDecode(String encoded) {
			return com.ibm.ws.security.util.PasswordUtil.passwordDecode(encoded);
		}
	}
}
