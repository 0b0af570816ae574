/*
 * Implements the mirror API Messager by writing messages to standard output only while the emitter
 * plugin reports debug mode, and dropping them otherwise. Errors, warnings and notices are treated
 * alike. The variants that take a source position pass through extractData, which appends the
 * file, line and column after the message text.
 */
package com.ibm.ast.ws.jaxws.emitter.command;

import com.ibm.ast.ws.jaxws.emitter.plugin.JaxWSEmitterPlugin;
import com.sun.mirror.apt.Messager;
import com.sun.mirror.util.SourcePosition;

public class LoggingMessager implements Messager {


	/* (non-Javadoc)
	 * @see com.sun.mirror.apt.Messager#printError(java.lang.String)
	 */
	public void printError(String message) {
		if(JaxWSEmitterPlugin.isDebugMode()){
			System.out.println(message);
		}
	}

	/* (non-Javadoc)
	 * @see com.sun.mirror.apt.Messager#printError(com.sun.mirror.util.SourcePosition, java.lang.String)
	 */
	public void printError(SourcePosition pos, String msg) {
		// The debug check comes first, so no string is built when output is off.
		if(JaxWSEmitterPlugin.isDebugMode()){
			StringBuilder result = new StringBuilder();
			extractData(result, pos, msg);
			System.out.println(result.toString());
		}

	}

	/* (non-Javadoc)
	 * @see com.sun.mirror.apt.Messager#printNotice(java.lang.String)
	 */
	public void printNotice(String message) {
		if(JaxWSEmitterPlugin.isDebugMode()){
			System.out.println(message);
		}

	}
	
	private void extractData(StringBuilder result, SourcePosition srcPos,
			String msg) {
		result.append(msg);
		if (srcPos != null) {
			result.append('\n').append("File  : ").append(srcPos.file())
					.append('\n').append("Line  : ").append(srcPos.line())
					.append('\n').append("Column: ").append(srcPos.column());
		}
	}

	/* (non-Javadoc)
	 * @see com.sun.mirror.apt.Messager#printNotice(com.sun.mirror.util.SourcePosition, java.lang.String)
	 */
	public void printNotice(SourcePosition pos, String msg) {
		if(JaxWSEmitterPlugin.isDebugMode()){
			StringBuilder result = new StringBuilder();
			extractData(result, pos, msg);
			System.out.println(result.toString());
		}

	}

	/* (non-Javadoc)
	 * @see com.sun.mirror.apt.Messager#printWarning(java.lang.String)
	 */
	public void printWarning(String message) {
		if(JaxWSEmitterPlugin.isDebugMode()){
			System.out.println(message);
		}

	}

	/* (non-Javadoc)
	 * @see com.sun.mirror.apt.Messager#printWarning(com.sun.mirror.util.SourcePosition, java.lang.String)
	 */
	public void printWarning(SourcePosition pos, String msg) {
		if(JaxWSEmitterPlugin.isDebugMode()){
			StringBuilder result = new StringBuilder();
			extractData(result, pos, msg);
			System.out.println(result.toString());
		}

	}

}
