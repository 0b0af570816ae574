/*
 * Runs wsgen for a project, either in a separate process through WsGenRunner or inside this
 * process by reflection. In-process, a wrapper class is loaded through the server class loader and
 * invoked with the argument list from the subclass's buildArgs. While wsgen runs, the security
 * manager is swapped and System.err is redirected; both are restored afterwards. Captured standard
 * output and error text, the wrapper's boolean result and its getStatus value are combined into
 * the returned status. The setters must be called before execute.
 */
package com.ibm.ast.ws.jaxws.emitter.jws22.v85.command;

import com.ibm.ast.ws.jaxws.emitter.jws22.v85.plugin.JaxWSEmitterPlugin;
import com.ibm.ast.ws.jaxws.emitter.jws22.v85.util.WsGenRunner;
import com.ibm.ast.ws.jaxws.emitter.messages.Messages;
import com.ibm.ast.ws.jaxws.emitter.util.StatusUtils;
import com.ibm.ast.ws.jaxws.emitter.util.StringOutputStream;
import com.ibm.ast.ws.jaxws.emitter.util.ToolsSettings;

import java.io.BufferedWriter;
import java.io.IOException;
import java.io.OutputStream;
import java.io.PrintStream;
import java.io.StringWriter;
import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.util.List;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.jst.common.project.facet.core.JavaFacet;
import org.eclipse.jst.server.core.FacetUtil;
import org.eclipse.wst.common.environment.StatusException;
import org.eclipse.wst.common.project.facet.core.IFacetedProject;
import org.eclipse.wst.common.project.facet.core.IProjectFacetVersion;
import org.eclipse.wst.common.project.facet.core.ProjectFacetsManager;
import org.eclipse.wst.common.project.facet.core.runtime.IRuntime;

public abstract class AbstractWsGenCommand extends AbstractEmitterCommand {
	
	protected String outputSrcLocation;
	protected String javaBeanName;
	protected String projectClasspath;
	protected boolean addExtension;

	/**
	 * A missing primary runtime yields a warning status rather than an error.
	 */
	protected IStatus runInSecondaryProcess(IFacetedProject facetedProject, List<String> allArgsArray) {
		IRuntime primaryRuntime = facetedProject.getPrimaryRuntime();
		if (primaryRuntime != null) {
			org.eclipse.wst.server.core.IRuntime runtime = FacetUtil
					.getRuntime(primaryRuntime);
			
			WsGenRunner runner = new WsGenRunner(allArgsArray);
			return runner.run(runtime);
		} else {
			return StatusUtils.warningStatus(Messages.bind(Messages.MSG_ERROR_NO_RUNTIME,facetedProject.getProject().getName()));
		}
		
	}
	
	/**
	 * On a 1.6 JVM with a faceted project, only the Java facet version decides: "1.7" compares
	 * greater than "1.6" and gives true, while "1.6" or "1.5" give false. The RUN_WSGEN_OUTSIDE
	 * property is checked only outside that case, and any value of it is enough.
	 */
	protected boolean shouldRunInSecondaryProcess(IFacetedProject facetedProject) {
		if (getJavaVersion().startsWith("1.6") && facetedProject != null) {
			IProjectFacetVersion javaFacetVersion = facetedProject.getProjectFacetVersion(JavaFacet.FACET);
			if ("1.6".compareTo(javaFacetVersion.getVersionString()) < 0) {
				return true;
			} else {
				return false;
			}
		}
		
		if (System.getProperty("RUN_WSGEN_OUTSIDE") != null) {
			return true;
		}
		
		return false;

	}

	
	/* (non-Javadoc)
	 * @see org.eclipse.wst.common.frameworks.datamodel.IDataModelOperation#execute(org.eclipse.core.runtime.IProgressMonitor, org.eclipse.core.runtime.IAdaptable)
	 */
	public IStatus execute(IProgressMonitor monitor, IAdaptable info)  {
		
		// A CoreException leaves facetedProject null, which keeps the run in-process unless
		// RUN_WSGEN_OUTSIDE is set.
		IFacetedProject facetedProject = null;
		try {
			 facetedProject = ProjectFacetsManager.create(project_);
		} catch (CoreException e) {
			//do nothing
		}
		
		if (shouldRunInSecondaryProcess(facetedProject) ) {
			if (JaxWSEmitterPlugin.isDebugMode()) {
				System.out.println("Running wsgen in a secondary process...");
			}
			
			List<String> args = buildArgs(projectClasspath);
			return runInSecondaryProcess(facetedProject, args);
			
		}				
	
		if (JaxWSEmitterPlugin.isDebugMode()) {
				System.out.println("Running wsgen in RAD process...");
		}
		
		// Saved so the finally block can put it back whatever happens.
		SecurityManager currentSecurityManager = System.getSecurityManager();
		
		boolean isTraceMode = ToolsSettings.isTraceMode();
		BufferedWriter bw = null;
		StringWriter sw = null; 
		BufferedWriter bufErrWriter = null;
		StringWriter errorStringWriter = null;  
		IStatus wsgenOutputStatus = null;
		IStatus retStatus = Status.OK_STATUS;
		boolean success = false;
		
 		try {
 			//Run wsgen under the tools security manager; the original one is restored afterwards
 			System.setSecurityManager(ToolsSettings.getSecurityManager());
 			
 			// Loading through the server loader lets the wrapper see the runtime libraries and
 			// tools.jar.
 			Class compileTool = loadClass(getClass().getClassLoader(), "com.ibm.ast.ws.jaxws.emitter.jdk7.command.WsgenToolWrapper"); //$NON-NLS-1$

 			//Get the constructor with the correct signature
 			Constructor ctor = compileTool.getConstructor(new Class[] { OutputStream.class } );
 			//Create a StringWriter to get the output to the stream
 			sw = new StringWriter();
 			bw = new BufferedWriter(sw);
 			// wsgen's normal output goes through bw into sw.
 			Object tool = ctor.newInstance(new Object [] { new StringOutputStream(bw) });  
 			Method meth = compileTool.getMethod("run", new Class[] { String[].class }); //$NON-NLS-1$
 			
 			//setup error stream
 			PrintStream originalErrStream = System.err;
 			errorStringWriter = new StringWriter(); 	

 			try {
				bufErrWriter = new BufferedWriter(errorStringWriter);
				System.setErr(new PrintStream(new StringOutputStream(bufErrWriter)));
				
				
				//Invoke wsgen via the wrapper and show the output
				List<String> args = buildArgs(projectClasspath);
				
				String[] allArgs = new String[args.size()];
				args.toArray(allArgs);
				if (ToolsSettings.isTraceMode()) {
					String cmdLine = mergeToString(allArgs);
					JaxWSEmitterPlugin.getInstance().getLog().log(
							StatusUtils.infoStatus(Messages.bind(Messages.MSG_WSGEN_CMDLINE, cmdLine)));
				}
				
				
				Object obj = meth.invoke(tool, new Object [] { allArgs });
				success = (Boolean)obj;
						
			} finally {
				//Change back to default stream.
				System.setErr(originalErrStream);
			}
			
			// Both writers are flushed before they are read so that buffered text is not lost.
			bw.flush();
			bufErrWriter.flush();
			IStatus wsgenErrStatus = null;
			if (errorStringWriter.toString() != null) {
				wsgenErrStatus = StatusUtils.errorStatus(errorStringWriter.toString());
			}
			
			wsgenOutputStatus = StatusUtils.infoStatus(sw.toString());		
				
				
			if (isTraceMode) {
				JaxWSEmitterPlugin.getInstance().getLog().log(wsgenOutputStatus);
			}
			
			// A false result gives a multi-status of the generic error, the captured output and
			// the captured error text.
			if (!success) {
				IStatus errorStatus = StatusUtils.multiStatus(Messages.MSG_ERROR_WSGEN, new IStatus[] { StatusUtils.errorStatus(Messages.MSG_ERROR_WSGEN),wsgenOutputStatus,wsgenErrStatus });
				return errorStatus;
			} else {
				// On success the wrapper's own status decides. Severity 0 (OK) is returned
				// unchanged at the end.
				Method getStatus = compileTool.getMethod("getStatus", new Class[0]); //$NON-NLS-1$
				retStatus = (IStatus)getStatus.invoke(tool);
				int severity = retStatus.getSeverity();
				if (severity!=0 ){
					String message = null;
					// 4 is IStatus.ERROR; the captured error text is placed first when present.
					if (severity==4) {	  
						message = Messages.MSG_ERROR_WSGEN;

						if (wsgenErrStatus  != null) {
							retStatus = StatusUtils.multiStatus(message, new IStatus[] { wsgenErrStatus,wsgenOutputStatus,retStatus });
						} else {
							retStatus = StatusUtils.multiStatus(message, new IStatus[] { wsgenOutputStatus, retStatus });
						}
						return retStatus;
					} else if (severity == 2) {
						// 2 is IStatus.WARNING. It is reported to the environment's status handler
						// if there is one; a StatusException from the handler turns into an error
						// with an empty message.
						message = Messages.MSG_WARN_WSGEN;	 
		    	
						if (getEnvironment() != null) {
							try {
								getEnvironment().getStatusHandler().report(StatusUtils.multiStatus(message, new IStatus[] { wsgenOutputStatus, retStatus }));
							} catch (StatusException e) {
								return StatusUtils.errorStatus(""); //$NON-NLS-1$
							}
						}
						retStatus = StatusUtils.multiStatus(message, new IStatus[] { wsgenOutputStatus, retStatus });
						
					}
				}
				
				
    			}
			} catch (Throwable t) {
				IStatus exceptionStatus = StatusUtils.errorStatus(Messages.MSG_ERROR_WSGEN, t);
				
				if (wsgenOutputStatus == null) {
					return exceptionStatus;
				} else {
					return StatusUtils.multiStatus(Messages.MSG_ERROR_WSGEN, new IStatus[] { wsgenOutputStatus, exceptionStatus });
				}
				
		} finally {
			// The security manager and writers are restored or closed on every path, and close
			// errors are ignored.
			System.setSecurityManager(currentSecurityManager);
			
    		if (bw != null) {
    			try {
					bw.close();
				} catch (IOException e) {					
					//do nothing
				}
    		}
    		
    		if (bufErrWriter != null ){
    			try {
					bufErrWriter.close();
				} catch (IOException e) {					
					//do nothing
				}
    		}
				
		}
		
		return retStatus;
	
	}
	/**
	 * Joins with single spaces, e.g. {"-cp","a"} gives "-cp a"; an empty array gives "".
	 */
	private String mergeToString(String[] args) {
		StringBuffer sf = new StringBuffer();
		for (int i = 0; i < args.length; i++) {
			if (i==0) {
				sf.append(args[i]);
			} else {
				sf.append(' ' + args[i]);
			}
		}
		return sf.toString();
	}
	
	public void setOutputSrcLocation(String outputSrcLocation) {
		this.outputSrcLocation = outputSrcLocation;
	}
	
	public void setJavaBeanName(String javaBeanName) {
		this.javaBeanName = javaBeanName;
	}
	
	public String getJavaBeanName() {
		return javaBeanName;
	}
	public void setProjectClasspath(String projectClasspath) {
		this.projectClasspath = projectClasspath;
	}
	
	public void setAddExtension(boolean addExtension) {
		this.addExtension = addExtension;
	}
	
	public Boolean getAddExtension() {
		return addExtension;
	}
	
	/**
	 * The same list serves both the secondary process and the in-process run.
	 */
	protected abstract List<String> buildArgs(String projectClasspath);
	
}
