/*
 * Implements the apt Messager interface so that errors, warnings and notices are printed to
 * standard output only while the plugin is in debug mode, and are dropped otherwise. The variants
 * that take a source position build one text through extractData, with the message first and the
 * position after it.
 */
package com.ibm.ast.ws.jaxws.emitter.jdk6.jws22.command;

import com.ibm.ast.ws.jaxws.emitter.jdk6.jws22.plugin.JaxWSEmitterPlugin;
import com.sun.mirror.apt.Messager;
import com.sun.mirror.util.SourcePosition;

public class LoggingMessager implements Messager {



	public LoggingMessager() {
		super();
	}

	public void printError(String msg) {
		if (JaxWSEmitterPlugin.isDebugMode()) {
			System.out.println(msg);
		}
	}

	public void printError(SourcePosition srcPos, String msg) {

		if (JaxWSEmitterPlugin.isDebugMode()) {
			StringBuilder result = new StringBuilder();		
			extractData(result, srcPos, msg);
			System.out.println(result.toString());
		}
	}


	public void printNotice(String msg) {
		if (JaxWSEmitterPlugin.isDebugMode()) {
			System.out.println(msg);
		}
	}

	/**
	 * Appends the message, then, only when a position is given, three more lines for its file,
	 * line and column. A null position leaves the message alone, so callers need not check for it.
	 */
	private void extractData(StringBuilder result, SourcePosition srcPos, String msg) {
		result.append(msg);

		if (srcPos != null) {
			result.append('\n')
			.append("File  : ").append(srcPos.file()).append('\n')
			.append("Line  : ").append(srcPos.line()).append('\n')
			.append("Column: ").append(srcPos.column());
		}
	}	
	public void printNotice(SourcePosition srcPos, String msg) {

		if (JaxWSEmitterPlugin.isDebugMode()) {
			StringBuilder result = new StringBuilder();
			extractData(result, srcPos, msg);
			System.out.println(result.toString());
		}
	}


	public void printWarning(String msg) {
		if (JaxWSEmitterPlugin.isDebugMode()) {
			System.out.println(msg);
		}
	}

	public void printWarning(SourcePosition srcPos, String msg) {

		if (JaxWSEmitterPlugin.isDebugMode()) {
			StringBuilder result = new StringBuilder();
			extractData(result, srcPos, msg);
			System.out.println(result.toString());
		}
	}
}
