package com.ibm.websphere.webservices;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

/**
 * Stand-in for the server runtime's web services utilities: the JAX-RPC 1.1 mapping of XML names to Java
 * identifiers (words split at punctuation other than '_', the first word in lower case, each next word
 * capitalized; a leading digit or a Java keyword gets a '_' in front).
 */
public class Utils {
	private static final Set<String> KEYWORDS = new HashSet<String>(Arrays.asList("abstract", "assert", "boolean", //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
			"break", "byte", "case", "catch", "char", "class", "const", "continue", "default", "do", "double", "else", //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$ //$NON-NLS-6$ //$NON-NLS-7$ //$NON-NLS-8$ //$NON-NLS-9$ //$NON-NLS-10$ //$NON-NLS-11$ //$NON-NLS-12$
			"enum", "extends", "false", "final", "finally", "float", "for", "goto", "if", "implements", "import", //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$ //$NON-NLS-6$ //$NON-NLS-7$ //$NON-NLS-8$ //$NON-NLS-9$ //$NON-NLS-10$ //$NON-NLS-11$
			"instanceof", "int", "interface", "long", "native", "new", "null", "package", "private", "protected", //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$ //$NON-NLS-6$ //$NON-NLS-7$ //$NON-NLS-8$ //$NON-NLS-9$ //$NON-NLS-10$
			"public", "return", "short", "static", "strictfp", "super", "switch", "synchronized", "this", "throw", //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$ //$NON-NLS-6$ //$NON-NLS-7$ //$NON-NLS-8$ //$NON-NLS-9$ //$NON-NLS-10$
			"throws", "transient", "true", "try", "void", "volatile", "while")); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$ //$NON-NLS-6$ //$NON-NLS-7$

	public static String xmlNameToJava(String name) {
		if (name == null || name.length() == 0)
			return name;
		StringBuilder result = new StringBuilder();
		boolean wordStart = false;
		for (int i = 0; i < name.length(); i++) {
			char c = name.charAt(i);
			if (c != '_' && !Character.isJavaIdentifierPart(c)) {
				wordStart = result.length() > 0;
				continue;
			}
			if (result.length() == 0)
				result.append(Character.toLowerCase(c));
			else
				result.append(wordStart ? Character.toUpperCase(c) : c);
			wordStart = false;
		}
		String java = result.toString();
		if (java.length() > 0 && Character.isDigit(java.charAt(0)) || KEYWORDS.contains(java))
			java = "_" + java; //$NON-NLS-1$
		return java;
	}
}
