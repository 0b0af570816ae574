/*
 * Runs wsgen in-process to generate JAX-WS artifacts for a Java bean and turns the result into an
 * IStatus. execute loads a wrapper class through the server class loader built by the superclass,
 * hands it a classpath and argument array, and reads its status back by reflection.
 * setJavaBeanName, setOutputSrcLocation, setProjectClasspath and setProject must all be called
 * before execute, because the arguments and classpath are built from them. The tool's normal
 * output and anything printed to stderr are captured as strings and attached to warning or error
 * statuses, while the security manager and System.err are swapped for the run and restored
 * afterwards.
 */
package com.ibm.ast.ws.jaxws.emitter.jdk6.command;

import com.ibm.ast.ws.jaxws.emitter.command.IWebServiceAPCommand;
import com.ibm.ast.ws.jaxws.emitter.messages.Messages;
import com.ibm.ast.ws.jaxws.emitter.plugin.JaxWSEmitterPlugin;
import com.ibm.ast.ws.jaxws.emitter.util.StatusUtils;
import com.ibm.ast.ws.jaxws.emitter.util.StringOutputStream;
import com.ibm.ast.ws.jaxws.emitter.util.ToolsSettings;
import com.sun.mirror.apt.AnnotationProcessorEnvironment;

import java.io.BufferedWriter;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.io.PrintStream;
import java.io.StringWriter;
import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.net.URL;
import java.util.ArrayList;

import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;

public class WebServiceAPCommand extends AbstractEmitterCommand implements IWebServiceAPCommand {

	private String outputSrcLocation;
	private String javaBeanName;
	private String projectClasspath;
	private boolean addExtension;
	
	public IStatus execute(IProgressMonitor monitor, IAdaptable info) {
		SecurityManager currentSecurityManager = System.getSecurityManager();
		boolean isTraceMode = ToolsSettings.isTraceMode();
		BufferedWriter bw = null;
		BufferedWriter bufErrWriter = null;
		IStatus wsgenOutputStatus = null;
		IStatus retStatus = Status.OK_STATUS;
	    try {
	    	// A tool-provided security manager is installed only for this run; the outer finally
	    	// block restores the previous one whether the run succeeds or throws.
	    	System.setSecurityManager(ToolsSettings.getSecurityManager());
	    	
	    	// loadClass also fills classpathURLS, which constructClasspath reads on the next line,
	    	// so this call has to come first.
	    	Class compileTool = loadClass( WebServiceAPCommand.this.getClass().getClassLoader(), "com.ibm.ast.ws.jaxws.emitter.jdk7.command.WsgenToolWrapper");
	    	
	 	    String classpath = constructClasspath();
	    	String[] args = new String[]{"-cp", classpath, javaBeanName, "-d", outputSrcLocation, "-s", outputSrcLocation, "-keep", "-verbose","-extension"};

			// The wrapper is reached only by reflection: a constructor taking an OutputStream for
			// its normal output, plus run(String[]) and getStatus() methods looked up below.
			Constructor ctor = compileTool.getConstructor(new Class[]{OutputStream.class});
			
			StringWriter sw = new StringWriter();
		    bw = new BufferedWriter(sw);
			// Output is written through StringOutputStream into bw and then sw, so it can be read
			// back as one string once bw is flushed.
			Object tool = ctor.newInstance(new Object[]{new StringOutputStream(bw)});
			Method runMethod = compileTool.getMethod("run", new Class[] { String[].class });
			
			// Capture anything wsgen writes to stderr while it runs
			PrintStream originalErrStream = System.err;
			StringWriter errorStringWriter = new StringWriter();
			try {
				bufErrWriter = new BufferedWriter(errorStringWriter);
				// System.err is process-wide, so any other thread printing to stderr during the
				// call is captured too; the inner finally restores it even when invoke throws.
				System.setErr(new PrintStream(new StringOutputStream(bufErrWriter)));
				runMethod.invoke(tool, new Object[] { buildArgs(args) });
			}finally{
				// Restore the original stderr
				System.setErr(originalErrStream);
			}
			
			// Collect the captured stdout and stderr output
			bw.flush();
			// Both buffered writers must be flushed before sw and errorStringWriter are read, or
			// buffered text would be missing from the statuses.
			bufErrWriter.flush();
			IStatus wsgenErrStatus = null;
			if( errorStringWriter.toString() != null ){
				wsgenErrStatus = StatusUtils.errorStatus(errorStringWriter.toString());
			}
			
			// Built before getStatus runs so the catch block can still attach the tool's output if
			// a later step throws.
			wsgenOutputStatus = StatusUtils.infoStatus(sw.toString());
			if( isTraceMode ){
				// Send output to the Error Log
				JaxWSEmitterPlugin.getInstance().getLog().log(wsgenOutputStatus);
			}
			
            Method getStatusMethod = compileTool.getMethod("getStatus");
            retStatus = (IStatus)getStatusMethod.invoke(tool);
    		// Determine the return status of wsgen
            switch(retStatus.getSeverity()){
	    		case IStatus.OK:
	    			break;
	    		// A warning is wrapped with the tool output ahead of the original status so the
	    		// user sees what wsgen printed.
	    		case IStatus.WARNING:
	    			String warningMsg = Messages.MSG_WARN_WSGEN;
	    			retStatus = StatusUtils.multiStatus(warningMsg, new IStatus[]{ wsgenOutputStatus, retStatus });
    				break;
	    		// An error adds the captured stderr text first when present, then the output, then
	    		// the tool's own status.
	    		case IStatus.ERROR:
	    			String errorMsg = Messages.MSG_ERROR_WSGEN;
	    			if( wsgenErrStatus != null ){
	    				retStatus = StatusUtils.multiStatus(errorMsg, new IStatus[]{ wsgenErrStatus, wsgenOutputStatus, retStatus });
	    			} else {
	    				retStatus = StatusUtils.multiStatus(errorMsg, new IStatus[]{ wsgenOutputStatus, retStatus });
	    			}
    				break;
	    		default: 
	    			// Other severities keep the status as returned.
			}
		}catch (Throwable t) {
			// If the failure came before output was collected, only the exception status is
			// returned; otherwise the output is bundled with it under the same message.
			IStatus exceptionStatus = StatusUtils.errorStatus(Messages.MSG_ERROR_WSGEN, t);
			if( wsgenOutputStatus == null ){
    			return exceptionStatus;
    	    }
			return StatusUtils.multiStatus(	Messages.MSG_ERROR_WSGEN, new IStatus[]{wsgenOutputStatus, exceptionStatus});
		} finally {
			System.setSecurityManager(currentSecurityManager);
		    // Close failures are ignored; the captured text has already been read or is no longer
		    // needed.
		    if( bw != null){
		        try {
		            bw.close();
		          } catch (IOException e) {}
		    }
		    if( bufErrWriter != null){
		        try {
		        	bufErrWriter.close();
		          } catch (IOException e) {}
		    }
		}
		
		return retStatus;
	}
	
	/**
	 * Constructs the effective classpath. The classpath contains the project classpath plus the WAS bundles to be used by this command
	 * plus the output location of this command (outputSrcLocation)
	 * 
	 * @return The effective classpath
	 */
	private String constructClasspath() {
		// Produces projectClasspath, then each loader URL's file path (escapes such as %20 decoded),
		// then outputSrcLocation, all joined by the platform path separator, for example a.jar:/was/x.jar:/out.
		StringBuffer buffer = new StringBuffer(projectClasspath);
		
		buffer.append(File.pathSeparatorChar);
		
		// Each URL is followed by a separator, so outputSrcLocation always ends the list, putting
		// generated classes last on the path.
		for (int i = 0; i < classpathURLS.length; i++) {
			buffer.append(toPath(classpathURLS[i])).append(File.pathSeparatorChar);
		}
		
		buffer.append(outputSrcLocation);
		
		return buffer.toString();
	}

	private static String toPath(URL url) {
		try {
			// Going through toURI decodes escapes such as %20; if the URL cannot become a URI or
			// file, the still-escaped path from getFile is used instead.
			return new File(url.toURI()).getPath();
		} catch (Exception e) {
			return url.getFile();
		}
	}
	
	/**
	 * Builds the array of arguments to be used by the command execution
	 * 
	 * @param args Arguments 
	 * @return Array of arguments
	 */
	private String[] buildArgs(String args[]) {
		// Any entries placed in tmpArgs would be put ahead of args in the result; while it is
		// empty, args is returned as given.
		ArrayList<String> tmpArgs = new ArrayList<String>();
		if (tmpArgs.size() == 0) {
			return args;
		}
		String[] retArgs = new String[args.length + tmpArgs.size()];
		for (int i = 0; i < tmpArgs.size(); i++) {
			retArgs[i] = tmpArgs.get(i);
		}
		for (int i = 0; i < args.length; i++) {
			retArgs[i + tmpArgs.size()] = args[i];
		}
		return retArgs;
	}
	
	public void setOutputSrcLocation(String outputSrcLocation) {
		this.outputSrcLocation = outputSrcLocation;
	}

	public void setJavaBeanName(String javaBeanName) {
		this.javaBeanName = javaBeanName;
	}
	
	public String getJavaBeanName(){
		return this.javaBeanName;
	}

	public void setProjectClasspath(String projectClasspath) {
		this.projectClasspath = projectClasspath;
	}

	public void setSourcePath(String sourcePath) {
	}

	public void setAnnotationProcessorEnvironment(
			AnnotationProcessorEnvironment env) {
	}

	public void setAddExtension(boolean addExtension) {
		this.addExtension = addExtension;
	}

	public Boolean getAddExtension() {
		return addExtension;
	}
}
