/*
 * Runs the wsgen tool on one Java bean by loading a tool wrapper class reflectively through the
 * server class loader that AbstractEmitterCommand builds. setProject and the setters for bean
 * name, output location and project classpath must be called before execute. execute installs the
 * tool security manager and redirects System.err while the tool runs, restoring both afterwards.
 * It folds the tool's standard output, any error text and the tool's own status into one IStatus.
 */
package com.ibm.ast.ws.jaxws.emitter.jdk6.jws22.command;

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
import java.util.ArrayList;

import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;

public class WebServiceAPCommand extends AbstractEmitterCommand implements
		IWebServiceAPCommand {

	private String outputSrcLocation;

	private String javaBeanName;

	private String projectClasspath;

	private boolean addExtension;
	
	/**
	 * Returns the tool status when it is OK. ERROR wraps captured stderr (if any), stdout and the
	 * tool status in a multi-status; WARNING wraps stdout and the tool status. Any throwable
	 * becomes an error status.
	 */
	public IStatus execute(IProgressMonitor monitor, IAdaptable info) {

		SecurityManager currentSecurityManager = System.getSecurityManager();
		boolean isTraceMode= ToolsSettings.isTraceMode();
		BufferedWriter bw = null;
		BufferedWriter bufErrWriter = null;
		
		IStatus wsgenOutputStatus = null;
		IStatus retStatus = Status.OK_STATUS;
		
		try {
			// The previous manager was saved above and is restored in the outer finally block,
			// whatever happens.
			System.setSecurityManager(ToolsSettings.getSecurityManager());
			
			// loadClass also fills classpathURLS, which constructClasspath reads next, so this
			// call must come first.
			Class compileTool = loadClass(this.getClass().getClassLoader(), 
					"com.ibm.ast.ws.jaxws.emitter.jdk7.command.WsgenToolWrapper");
	
				
			String classpath = constructClasspath();
			
			// -d and -s both point at outputSrcLocation, so compiled classes and kept sources land
			// in the same place.
			String[] args = new String[] { 
					"-cp",
					classpath,
					javaBeanName,
					"-d",
					outputSrcLocation,
					"-s",
					outputSrcLocation,
					"-keep", "-verbose", "-extension"};
			
			Constructor ctor = compileTool
					.getConstructor(new Class[] { OutputStream.class });
			
			
			StringWriter sw = new StringWriter();
			bw= new BufferedWriter(sw);			
						
			Object tool = ctor.newInstance(new Object[] {
					new StringOutputStream(bw)});
	
			Method runMethod = compileTool.getMethod("run",
					new Class[] { String[].class });
			
			// capture anything wsgen writes to System.err while it runs
			PrintStream originalErrStream = System.err;
			StringWriter errorStringWriter = new StringWriter();
			try {
				bufErrWriter= new BufferedWriter(errorStringWriter);
				// Replacing System.err affects the whole process; the inner finally restores it
				// even if invoke throws.
				System.setErr(new PrintStream(new StringOutputStream(bufErrWriter)));
				runMethod.invoke(tool, new Object[]{buildArgs(args)});
			} finally {
				System.setErr(originalErrStream);
			}
	
			// Flushes both writers so the StringWriters hold all the text before they are read.
			bw.flush();
			bufErrWriter.flush();
			
			IStatus wsgenErrStatus = null;
			// Empty stderr text means no error status is added.
			if(errorStringWriter.toString().length() > 0)
				wsgenErrStatus = StatusUtils.errorStatus(errorStringWriter.toString());
			
			wsgenOutputStatus = StatusUtils.infoStatus(sw.toString());
			
			if (isTraceMode){
				JaxWSEmitterPlugin.getInstance().getLog().log(wsgenOutputStatus);
			}
			
			Method getStatusMethod= compileTool.getMethod("getStatus", new Class[]{});
			retStatus= (IStatus) getStatusMethod.invoke(tool, new Object[]{});
			
			int severity= retStatus.getSeverity();
			// Severities other than OK, ERROR and WARNING leave the tool status unchanged.
			if(severity != IStatus.OK){
				String message=null;
				if(severity==IStatus.ERROR){
					message= Messages.MSG_ERROR_WSGEN;
					if(wsgenErrStatus != null){
						retStatus = StatusUtils.multiStatus(message, new IStatus[]{wsgenErrStatus, wsgenOutputStatus, retStatus});
					} else {
						retStatus = StatusUtils.multiStatus(message, new IStatus[]{wsgenOutputStatus, retStatus});
					}
				}else if(severity==IStatus.WARNING){
					message= Messages.MSG_WARN_WSGEN;
					retStatus = StatusUtils.multiStatus(message, new IStatus[]{wsgenOutputStatus, retStatus});
				}			
			}
					
		} catch (Throwable t) {
			IStatus exceptionStatus = StatusUtils.errorStatus(
					Messages.MSG_ERROR_WSGEN,t);
			// wsgenOutputStatus is set only after the run completes, so a failure before or during
			// the run returns the exception status alone.
			if(wsgenOutputStatus == null){
				return exceptionStatus;
			} else {
				return StatusUtils.multiStatus(Messages.MSG_ERROR_WSGEN,
						new IStatus[]{wsgenOutputStatus, exceptionStatus});
			}
		} finally {
			System.setSecurityManager(currentSecurityManager);
			// Close failures are ignored so they cannot replace the status already chosen.
			if(bw != null){
				try {
					bw.close();
				} catch (IOException e) {
				}
			}
			if(bufErrWriter != null){
				try {
					bufErrWriter.close();
				} catch (IOException e) {
				}
			}				
		}
		
		return retStatus;
	}
	
	/**
	 * Order is project classpath, then runtime URLs, then the output directory, joined by the
	 * platform path separator. Runtime URLs are converted to file paths, so escapes such as %20 are decoded.
	 */
	private String constructClasspath(){
		// Example on Unix: projectClasspath "a.jar", runtime URLs for /x/y.jar and
		// /p%20q/stub.jar, and output "out" give "a.jar:/x/y.jar:/p q/stub.jar:out".
		StringBuffer buffer = new StringBuffer(projectClasspath);
		buffer.append(File.pathSeparatorChar);
		for (int i = 0; i < classpathURLS.length; i++) {
			buffer.append(toPath(classpathURLS[i])).append(
					File.pathSeparatorChar);
		}
		buffer.append(outputSrcLocation);
		return buffer.toString();
	}

	/**
	 * Prepends optional flags before the given args. When addExtension is false, args is returned
	 * as is; otherwise 11 args become 12, with "-extension" at index 0.
	 */
	private String[] buildArgs(String args[]) {
		ArrayList<String> tmpArgs = new ArrayList<String>();
				
		if(addExtension){
			tmpArgs.add("-extension");
		}

		if(tmpArgs.size() == 0){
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
		return javaBeanName;
	}	
	
	public void setProjectClasspath(String projectClasspath) {
		this.projectClasspath = projectClasspath;
	}

	/**
	 * Accepted for the interface but not stored; the tool's input comes from the classpath built
	 * above.
	 */
	public void setSourcePath(String sourcePath) {
	}

	public void setAnnotationProcessorEnvironment(
			AnnotationProcessorEnvironment env) {
	//This is not required by wsgen		
	}

	public void setAddExtension(boolean addExtension) {
		this.addExtension = addExtension;
	}
	
	public Boolean getAddExtension(){
		return addExtension;
	}


}
