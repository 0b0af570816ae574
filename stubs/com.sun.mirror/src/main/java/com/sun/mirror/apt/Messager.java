/* Stand-in for the JDK 6 apt API (tools.jar): the reporter of errors, warnings and notices. */
package com.sun.mirror.apt;

public interface Messager {
	void printError(String msg);

	void printError(com.sun.mirror.util.SourcePosition pos, String msg);

	void printWarning(String msg);

	void printWarning(com.sun.mirror.util.SourcePosition pos, String msg);

	void printNotice(String msg);

	void printNotice(com.sun.mirror.util.SourcePosition pos, String msg);
}
