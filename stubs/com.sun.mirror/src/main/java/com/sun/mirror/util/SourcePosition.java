/* Stand-in for the JDK 6 apt API (tools.jar): a position in a source file. */
package com.sun.mirror.util;

public interface SourcePosition {
	java.io.File file();

	int line();

	int column();
}
