/*
 * Sends annotation-processing errors, warnings and notices to the emitter plug-in's log at the
 * matching severity, but only while the plug-in is in debug mode; otherwise every message is
 * dropped. The variants that take a source position first build their text through extractData,
 * then log it the same way as the plain-message variants.
 */
package com.ibm.ast.ws.jaxws.emitter.jdk6.command;

import com.ibm.ast.ws.jaxws.emitter.jdk6.plugin.JaxWSEmitterPlugin;
import com.ibm.ast.ws.jaxws.emitter.util.StatusUtils;
import com.sun.mirror.apt.Messager;
import com.sun.mirror.util.SourcePosition;

public class LoggingMessager implements Messager {

	public void printError(String msg) {
	    if (JaxWSEmitterPlugin.isDebugMode()) JaxWSEmitterPlugin.getInstance().getLog().log(StatusUtils.errorStatus(msg));		
	}

	public void printError(SourcePosition srcPos, String msg) {
	    if (JaxWSEmitterPlugin.isDebugMode()){
	      StringBuffer result = new StringBuffer();
	      extractData(result, srcPos, msg);
	      JaxWSEmitterPlugin.getInstance().getLog().log(StatusUtils.errorStatus(result.toString()));
	    }
	}

	public void printNotice(String msg) {
	    if (JaxWSEmitterPlugin.isDebugMode()) JaxWSEmitterPlugin.getInstance().getLog().log(StatusUtils.infoStatus(msg));
	}

	/**
	 * Appends msg and, when srcPos is non-null, three more lines giving file, line and column, for
	 * example "Line  : 12"; a null srcPos leaves just the message, so callers need not check it.
	 */
	private void extractData(StringBuffer result, SourcePosition srcPos, String msg) {
	    result.append(msg);
	    if (srcPos != null){
	      result.append('\n')
	        .append("File  : ").append(srcPos.file()).append('\n') //$NON-NLS-1$
	        .append("Line  : ").append(srcPos.line()).append('\n') //$NON-NLS-1$
	        .append("Column: ").append(srcPos.column()); //$NON-NLS-1$
	    }
	}

	public void printNotice(SourcePosition srcPos, String msg) {
	    if (JaxWSEmitterPlugin.isDebugMode()) {
	      StringBuffer result = new StringBuffer();
	      extractData(result, srcPos, msg);
	      JaxWSEmitterPlugin.getInstance().getLog().log(StatusUtils.infoStatus(result.toString()));
	    }
	}

	public void printWarning(String msg) {
	    if (JaxWSEmitterPlugin.isDebugMode()) JaxWSEmitterPlugin.getInstance().getLog().log(StatusUtils.warningStatus(msg));
	}

	public void printWarning(SourcePosition srcPos, String msg) {
	    if (JaxWSEmitterPlugin.isDebugMode()){
	    	StringBuffer result = new StringBuffer();
	    	extractData(result, srcPos, msg);
	    	JaxWSEmitterPlugin.getInstance().getLog().log(StatusUtils.warningStatus(result.toString()));
	    }
	}

}
