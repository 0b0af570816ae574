/*
 * Runs the xjc schema compiler through a reflectively loaded wrapper, either on a scheduled
 * background job or directly on the caller's thread. The tool arguments, the scheduled job and the
 * resulting class-to-XSD map all live in the shared MappingObject, so that object must be in place
 * before setArgs or execute is called. When XSD projects are generated, execute runs synchronously
 * so the class map is filled before it returns.
 */
package com.ibm.ast.ws.jaxws.emitter.jdk6.command;

import com.ibm.ast.ws.jaxws.emitter.command.IXjcCommand;
import com.ibm.ast.ws.jaxws.emitter.common.MappingObject;
import com.ibm.ast.ws.jaxws.emitter.messages.Messages;
import com.ibm.ast.ws.jaxws.emitter.plugin.JaxWSEmitterPlugin;
import com.ibm.ast.ws.jaxws.emitter.util.ChainedJob;
import com.ibm.ast.ws.jaxws.emitter.util.StatusUtils;
import com.ibm.ast.ws.jaxws.emitter.util.StringOutputStream;
import com.ibm.ast.ws.jaxws.emitter.util.ToolsSettings;

import java.io.BufferedWriter;
import java.io.OutputStream;
import java.io.PrintStream;
import java.io.StringWriter;
import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.util.HashMap;

import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.wst.common.environment.IEnvironment;
import org.eclipse.wst.common.environment.StatusException;

/**
 * XJCCommand executes the JDK6 version of xjc to process xsd files
 * 
 */
public class XjcCommand extends AbstractEmitterCommand implements IXjcCommand {
	private MappingObject mapping;
	private boolean genXSDProjects = false;
	private boolean runAsJob = true;
	private HashMap<String, String> classToXSDMap;
	private boolean addExtension;

	public XjcCommand() {
		// Without this default object, setArgs and getXJCJob would have no MappingObject to
		// delegate to.
		mapping = new MappingObject();
	}

	public XjcCommand(MappingObject mapping) {
		this.mapping = mapping;
	}

	/*
	 * Protected utility to run the XJC Compiler
	 */
	protected IStatus runCodeXJC(PrintStream printStream) {
		try {

			// The wrapper is found by name through loadClass, so its constructor,
			// setGenXSDProjects, execute and getClassToXSDMap are matched only at run time; a
			// signature change surfaces as an exception caught below.
			Class xjcDriverWrapperClass = loadClass(this.getClass().getClassLoader(),
					"com.ibm.ast.ws.jaxws.emitter.jdk6.command.XjcDriverWrapper");
			Constructor ctor = xjcDriverWrapperClass.getConstructor(new Class[] {
					PrintStream.class, String[].class });
			StringWriter sw = new StringWriter();

			// TODO: make sure that buffer got closed properly
			BufferedWriter bw = new BufferedWriter(sw);

			OutputStream stream = new StringOutputStream(bw);

			// auto flush on println
			printStream = new PrintStream(stream, true);

			// Log the command element separated by spaces
			if (ToolsSettings.isTraceMode()) {
				JaxWSEmitterPlugin.getInstance().getLog().log(
						StatusUtils.infoStatus(Messages.bind(Messages.MSG_XJC_CMDLINE,
								mergeToString(mapping.getArgs()))));
			}
			Object tool = ctor.newInstance(new Object[] { printStream, mapping.getArgs() });

			if (genXSDProjects) {
				// Invoked only when the flag is true, so the wrapper's default applies otherwise.
				Method setGenXSDProjectsMethod = xjcDriverWrapperClass.getMethod(
						"setGenXSDProjects", new Class[] { boolean.class });
				setGenXSDProjectsMethod.invoke(tool, new Object[] { genXSDProjects });
			}

			Method executeMethod = xjcDriverWrapperClass.getMethod("execute", null);
			IStatus status = (Status) executeMethod.invoke(tool, null);

			// Flushing before sw is read keeps buffered tool output from being lost.
			bw.flush();

			// The map is read only after a non-error run and is copied into the mapping so later
			// steps can reach it through the shared object.
			if (genXSDProjects && status.getSeverity() != IStatus.ERROR) {
				Method getClassMapMethod = xjcDriverWrapperClass.getMethod("getClassToXSDMap",
						null);
				classToXSDMap = (HashMap<String, String>) getClassMapMethod.invoke(tool, null);
				if (mapping != null) {
					mapping.setClassToXSDMap(classToXSDMap);
				}
			}

			// Wraps the tool status and carries the captured output text as the message of an
			// attached Throwable.
			return StatusUtils.multiStatus(Messages.MSG_ERROR_XJC, new IStatus[] { status },
					new Throwable(sw.toString()));
		} catch (Throwable t) {
			return StatusUtils.errorStatus(Messages.MSG_ERROR_XJC, t);
		}
	}

	/*
	 * Invoke the XJC Tool
	 */
	public IStatus execute(IProgressMonitor monitor, IAdaptable info) {
		// Only the plain generation path is deferred; callers receive OK at once and reach the job
		// through getXJCJob.
		if (runAsJob && !genXSDProjects) {
			ChainedJob executeXJC = new ChainedJob(Messages.MSG_JOB_PROGRESS_XJC) {
				PrintStream printStream;

				protected IStatus run(IProgressMonitor monitor) {
					IStatus status = runCodeXJC(printStream);
					if (!status.isOK()) {
						try {
							IEnvironment environment = XjcCommand.this.getEnvironment();
							// Falls back to the mapping's environment when this command has no
							// environment or no status handler.
							if (environment == null || environment.getStatusHandler() == null)
								environment = XjcCommand.this.mapping.getEnvironment();
							environment.getStatusHandler().report(status);
						} catch (StatusException ex) {
						}
						// Returning the failing status marks the job result as failed, in addition
						// to the report to the handler.
						return status;
					}
					return Status.OK_STATUS;
				}
			};
			executeXJC.schedule();
			mapping.setXJCJob(executeXJC);
			return Status.OK_STATUS;
		}

		PrintStream printStream = null;

		return runCodeXJC(printStream);
	}

	/**
	 * Joins arguments with single spaces for the trace log, e.g. {"-d","out","a.xsd"} gives "-d
	 * out a.xsd"; an empty array gives an empty string.
	 */
	private String mergeToString(String[] args) {
		StringBuffer sf = new StringBuffer();

		for (int i = 0; i < args.length; i++) {

			if (i == 0) {
				sf.append(args[i]);
			} else {
				sf.append(' ' + args[i]);
			}
		}

		return sf.toString();
	}

	public void setArgs(String[] args) {
		mapping.setArgs(args);
	}

	public ChainedJob getXJCJob() {
		return mapping.getXJCJob();
	}

	public void setGenXSDProjects(boolean genXSDProjects) {
		this.genXSDProjects = genXSDProjects;
	}

	public void setRunAsJob(boolean runAsJob) {
		this.runAsJob = runAsJob;
	}

	public HashMap<String, String> getClassToXSDMap() {
		return classToXSDMap;
	}

	/**
	 * Replacing the mapping also changes where setArgs stores arguments and where the scheduled
	 * job is recorded.
	 */
	public void setMappingObject(MappingObject mapping) {
		this.mapping = mapping;
	}
	
	public void setAddExtension(boolean addExtension){
		this.addExtension = addExtension;
	}
	
	public Boolean getAddExtension(){
		return addExtension;
	}
}
