/*
 * Implements the apt Messager so that annotation-processor errors, warnings and notices reach the
 * plugin log as error, warning and info statuses. Every method writes only in debug mode and drops
 * the message otherwise. The variants that take a source position build their text through
 * extractData, which appends the file, line and column.
 */
package com.ibm.ast.ws.jaxws.emitter.command;

import com.ibm.ast.ws.jaxws.emitter.plugin.JaxWSEmitterPlugin;
import com.ibm.ast.ws.jaxws.emitter.util.StatusUtils;
import com.sun.mirror.apt.Messager;
import com.sun.mirror.util.SourcePosition;

public class LoggingMessager implements Messager {

	public void printError(String arg0) {
		if (JaxWSEmitterPlugin.isDebugMode())
			JaxWSEmitterPlugin.getInstance().getLog().log(StatusUtils.errorStatus(arg0));
		
	}

	public void printError(SourcePosition arg0, String arg1) {
		if (JaxWSEmitterPlugin.isDebugMode())
		{
			String msg = arg1;
			StringBuffer result = new StringBuffer();
			extractData(result,arg0,msg);
			JaxWSEmitterPlugin.getInstance().getLog().log(StatusUtils.errorStatus(result.toString()));
		}
	}

	public void printNotice(String arg0) {
		if (JaxWSEmitterPlugin.isDebugMode())
			JaxWSEmitterPlugin.getInstance().getLog().log(StatusUtils.infoStatus(arg0));

	}

	/**
	 * Writes the message first, then the file, the line and the column, each on its own line; a
	 * null position leaves just the message.
	 */
	private void extractData(StringBuffer result, SourcePosition srcPos, String msg)
	{
		result.append(msg);
		if (srcPos != null)
		{			
			result.append('\n').
			append("File  : ").append(srcPos.file()).append('\n').
			append("Line  : ").append(srcPos.line()).append('\n').
			append("Column: ").append(srcPos.column());
		}
	}
	
	public void printNotice(SourcePosition arg0, String arg1) {
		if (JaxWSEmitterPlugin.isDebugMode()){			
			StringBuffer result=new StringBuffer();
			extractData(result,arg0,arg1);
			JaxWSEmitterPlugin.getInstance().getLog().log(StatusUtils.infoStatus(result.toString()));
		}
		
	}

	public void printWarning(String arg0) {
		
		if (JaxWSEmitterPlugin.isDebugMode())
			JaxWSEmitterPlugin.getInstance().getLog().log(StatusUtils.warningStatus(arg0));
	}

	public void printWarning(SourcePosition arg0, String arg1) {
		if (JaxWSEmitterPlugin.isDebugMode())
		{
			StringBuffer result = new StringBuffer();
			extractData(result,arg0,arg1);
			JaxWSEmitterPlugin.getInstance().getLog().log(StatusUtils.warningStatus(result.toString()));
		}
	}

}
