/*
 * Supplies wsgen arguments built from the project classpath, bean name and output location, and
 * accepts a source path and a processor environment without using them.
 */
package com.ibm.ast.ws.jaxws.emitter.jws22.v85.command;

import com.ibm.ast.ws.jaxws.emitter.command.IWebServiceAPCommand;
import com.sun.mirror.apt.AnnotationProcessorEnvironment;

import java.util.ArrayList;
import java.util.List;

public class WebServiceAPCommand extends AbstractWsGenCommand implements
		IWebServiceAPCommand {

	public void setSourcePath(String sourcePath) {
		// do nothing
	}

	public void setAnnotationProcessorEnvironment(
			AnnotationProcessorEnvironment apenv) {
		// do nothing

	}

	/**
	 * Order: -cp classpath bean -d out -s out -keep -verbose, then -extension only when
	 * addExtension is set. Class and source output share one directory.
	 */
	protected List<String> buildArgs(String projectClasspath) {
		
			String[] args = {
					"-cp",  //$NON-NLS-1$
					projectClasspath, 
					javaBeanName,
					"-d", //$NON-NLS-1$
					outputSrcLocation,
					"-s", //$NON-NLS-1$
					outputSrcLocation, "-keep",
					"-verbose" //$NON-NLS-1$
					};
			
			ArrayList<String> finalArgs = new ArrayList<String>();
			for (String arg: args) {
				finalArgs.add(arg);			
			}
			if (addExtension) {
				finalArgs.add("-extension"); //$NON-NLS-1$
				
			}
			
		
		return finalArgs;
		
	}

}
