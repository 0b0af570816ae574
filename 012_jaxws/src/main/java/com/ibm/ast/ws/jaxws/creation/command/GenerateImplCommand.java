package com.ibm.ast.ws.jaxws.creation.command;

/**
 * Names the implementation classes generated for the ports of a service.
 */
public class GenerateImplCommand {

	/**
	 * The default implementation class name of a port: the port name made a Java class name (characters that cannot
	 * be part of one dropped, the first letter upper case) followed by "Impl"; "echo-port" gives "EchoportImpl".
	 */
	public static String getDefaultImplClassName(String portName) {
		StringBuffer name = new StringBuffer();
		for (char c : portName.toCharArray()) {
			// Until a character is kept, only one that may start an identifier counts, so leading
			// digits are dropped too: "1port" gives "PortImpl". A name with nothing kept gives
			// just "Impl".
			if (name.length() == 0 ? Character.isJavaIdentifierStart(c) : Character.isJavaIdentifierPart(c))
				name.append(name.length() == 0 ? Character.toUpperCase(c) : c);
		}
		return name.append("Impl").toString(); //$NON-NLS-1$
	}
}
