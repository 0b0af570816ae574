/*
 * Receives annotation-processing messages and prints them to standard output only in debug mode,
 * discarding them otherwise. The overloads that take a source position pass through extractData to
 * add file, line and column.
 */
package com.ibm.ast.ws.jaxws.emitter.jws22.v85.command;

import com.ibm.ast.ws.jaxws.emitter.jws22.v85.plugin.JaxWSEmitterPlugin;
import com.sun.mirror.apt.Messager;
import com.sun.mirror.util.SourcePosition;

public class LoggingMessager implements Messager {

	public void printError(String msg) {
		if (JaxWSEmitterPlugin.isDebugMode()) {
			System.out.println(msg);
		}
	}

	public void printError(SourcePosition position, String msg) {
		if (JaxWSEmitterPlugin.isDebugMode()) {
			StringBuilder result = new StringBuilder();
			extractData(result, position, msg);
			System.out.println(result.toString());
		}
		
	}

	public void printNotice(String msg) {
		if (JaxWSEmitterPlugin.isDebugMode()) {	
			System.out.println(msg);
		}
		
	}
	/**
	 * A null position leaves the message alone; otherwise e.g. "msg\nFile  : A.java\nLine  :
	 * 3\nColumn: 7".
	 */
	private void extractData(StringBuilder result, SourcePosition srcPos,
		    String msg) {
		   result.append(msg);
		   if (srcPos != null) {
		    result.append('\n')
		      .append("File  : ").append(srcPos.file()).append('\n') //$NON-NLS-1$
		      .append("Line  : ").append(srcPos.line()).append('\n') //$NON-NLS-1$
		      .append("Column: ").append(srcPos.column()); //$NON-NLS-1$
		   }
		  }
	public void printNotice(SourcePosition position, String msg) {
		if (JaxWSEmitterPlugin.isDebugMode()) {
			StringBuilder result = new StringBuilder();
			extractData(result,position,msg);
			System.out.println(result.toString());		
		}
		
	}

	public void printWarning(String msg) {
		if (JaxWSEmitterPlugin.isDebugMode()) {
			System.out.println(msg);
		}
		
	}

	public void printWarning(SourcePosition position, String msg) {
		if (JaxWSEmitterPlugin.isDebugMode()) {
			StringBuilder result = new StringBuilder();
			extractData(result,position, msg);
			System.out.println(result.toString());
		}
		
	}

}
