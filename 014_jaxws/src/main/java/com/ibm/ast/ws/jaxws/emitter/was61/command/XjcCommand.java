/*
 * Runs the XJC schema compiler through a wrapper class that is loaded by name and driven by
 * reflection, either at once or deferred as a chained Eclipse job. The MappingObject is shared
 * state: it holds the XJC arguments, receives the job, and receives the class-to-XSD map, so
 * setArgs and setMappingObject must happen before execute. runCodeXJC gathers everything the tool
 * prints into a string and returns it with the tool's status. Asking for XSD projects forces the
 * synchronous path, so the class map is ready when execute returns.
 */
package com.ibm.ast.ws.jaxws.emitter.was61.command;

import com.ibm.ast.ws.jaxws.emitter.command.AbstractEmitterCommand;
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
import java.util.ArrayList;
import java.util.HashMap;

import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.wst.common.environment.IEnvironment;
import org.eclipse.wst.common.environment.StatusException;

/**
 * Xjc command for WAS61.
 */
public class XjcCommand extends AbstractEmitterCommand implements IXjcCommand {
	/** mapping object */
	private MappingObject mapping;

	/** generate XSD projects */
	private boolean genXSDProjects = false;

	/** run command as a job */
	private boolean runAsJob = true;

	/** class -> xsd */
	private HashMap<String, String> classToXSDMap;

	/** According to the -extension flag on WS Tools command line */
	private boolean addExtension;

	/**
	 * Starts with an empty MappingObject so that setArgs and getXJCJob have something to delegate
	 * to before any mapping is supplied.
	 */
	public XjcCommand() {
		this.mapping = new MappingObject();
	}

	public XjcCommand(MappingObject mapping) {
		this.mapping = mapping;
	}

	/**
	 * Builds the args to pass to XJC.
	 * 
	 * @return the xjc arguments
	 */
	private String[] buildArgs() {
		// Mapping arguments keep their order and -extension goes last, e.g. {"-d","out","a.xsd"}
		// with addExtension set becomes {"-d","out","a.xsd","-extension"}.
		ArrayList<String> argsList = new ArrayList<String>();

		String[] mappingArgs = mapping.getArgs();
		for (String mappingArg : mappingArgs) {
			argsList.add(mappingArg);
		}

		if (this.addExtension) {
			argsList.add("-extension");
		}

		String[] finalArgs = new String[argsList.size()];
		argsList.toArray(finalArgs);
		return finalArgs;
	}

	protected IStatus runCodeXJC(PrintStream printStream) {
		try {
			Class xjcDriverWrapperClass = null;
			xjcDriverWrapperClass = loadClass(getClass().getClassLoader(), "com.ibm.ast.ws.jaxws.emitter.command.XjcDriverWrapper");

			Constructor ctor = xjcDriverWrapperClass.getConstructor(PrintStream.class, String[].class);

			StringWriter sw = new StringWriter();
			BufferedWriter bw = new BufferedWriter(sw);
			OutputStream stream = new StringOutputStream(bw);

			// An autoflushing stream over a StringOutputStream and a BufferedWriter, so the tool's
			// printed output ends up in sw instead of on the console.
			printStream = new PrintStream(stream, true);

			if (ToolsSettings.isTraceMode()) {
				// The traced command line is built from the mapping arguments alone, so an
				// -extension added by buildArgs does not appear in it.
				JaxWSEmitterPlugin.getInstance().getLog().log(StatusUtils.infoStatus(Messages.bind(Messages.MSG_XJC_CMDLINE, mergeToString(mapping.getArgs()))));
			}

			String[] args = buildArgs();
			Object tool = ctor.newInstance(printStream, args);

			if (this.genXSDProjects) {
				Method setGenXSDProjectsMethod = xjcDriverWrapperClass.getMethod("setGenXSDProjects", Boolean.TYPE);
				setGenXSDProjectsMethod.invoke(tool, this.genXSDProjects);
			}

			Method executeMethod = xjcDriverWrapperClass.getMethod("execute", (Class[])null);
			Status status = (Status) executeMethod.invoke(tool, (Object[])null);

			// Flush xjc output
			bw.flush();

			// Add the class/xsd mapping to this if genXSDProject set to true
			if (this.genXSDProjects && (status.getCode() != IStatus.ERROR)) {
				// The map is stored both here and on the mapping object, so callers that hold
				// either one can read it after the run.
				Method getClassMapMethod = xjcDriverWrapperClass.getMethod("getClassToXSDMap", (Class[])null);
				this.classToXSDMap = (HashMap<String, String>) getClassMapMethod.invoke(tool, (Object[])null);

				// update the reference we save
				if (mapping != null)
					mapping.setClassToXSDMap(this.classToXSDMap);
			}

			// bw was flushed above, so sw holds the tool's full output, which travels as the
			// throwable attached to the returned multi-status.
			return StatusUtils.multiStatus(Messages.MSG_ERROR_XJC, new IStatus[] { status }, new Throwable(sw.toString()));

		} catch (NoClassDefFoundError e) {
			// A missing wrapper or runtime class gets its own message, separate from ordinary XJC
			// failures.
			return StatusUtils.errorStatus(Messages.MSG_ERR_WAS61WSFP_MISSING, e);
		} catch (Throwable t) {
			// Any other failure becomes a generic XJC error, including exceptions wrapped by the
			// reflective calls.
			return StatusUtils.errorStatus(Messages.MSG_ERROR_XJC, t);
		}
	}

	/*
	 * @see com.ibm.ast.ws.jaxws.emitter.command.AbstractEmitterCommand#execute(
	 * org.eclipse.core.runtime.IProgressMonitor,
	 * org.eclipse.core.runtime.IAdaptable)
	 */
	@Override
	public IStatus execute(IProgressMonitor monitor, IAdaptable info) {
		// Don't run in a Job if user wants to generate XSD Projects
		if (this.runAsJob && !this.genXSDProjects) {
			// run as an Eclipse job
			ChainedJob executeXJC = new ChainedJob(Messages.MSG_JOB_PROGRESS_XJC) {
				PrintStream printStream;

				// When the job runs, a non-OK status is reported to a status handler and returned
				// as the job result; otherwise the job ends with OK.
				protected IStatus run(IProgressMonitor monitor) {
					IStatus status = runCodeXJC(printStream);

					if (!status.isOK()) {
						try {
							IEnvironment environment = XjcCommand.this.getEnvironment();
							// Falls back to the mapping's environment when this command has no
							// environment or that environment has no handler.
							if (environment == null || environment.getStatusHandler() == null) {
								environment = mapping.getEnvironment();
							}
							environment.getStatusHandler().report(status);
						} catch (StatusException sxe) {
							// not much to do now...
						}
						return status;
					}

					return Status.OK_STATUS;
				}
			};

			// The job is not scheduled here; it is parked on the mapping for the caller to fetch
			// through getXJCJob, so the OK returned below says nothing about whether XJC
			// succeeded.
			mapping.setXJCJob(executeXJC);

			return Status.OK_STATUS;
		} else {
			// Synchronous path; runCodeXJC creates its own print stream.
			PrintStream printStream = null;
			return runCodeXJC(printStream);
		}
	}

	/**
	 * Joins the arguments with single spaces, e.g. {"-d","out"} gives "-d out"; an empty array
	 * gives "".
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

	/*
	 * @see com.ibm.ast.ws.jaxws.emitter.command.IXjcCommand#setArgs(java.lang
	 * .String[])
	 */
	public void setArgs(String[] args) {
		// Arguments live on the mapping, so a later setMappingObject call discards them.
		mapping.setArgs(args);
	}

	/*
	 * @see com.ibm.ast.ws.jaxws.emitter.command.IXjcCommand#getXJCJob()
	 */
	public ChainedJob getXJCJob() {
		return mapping.getXJCJob();
	}

	/*
	 * @see com.ibm.ast.ws.jaxws.emitter.command.IXjcCommand#setGenXSDProjects(boolean)
	 */
	public void setGenXSDProjects(boolean convert) {
		this.genXSDProjects = convert;
	}

	/*
	 * @see com.ibm.ast.ws.jaxws.emitter.command.IXjcCommand#setRunAsJob(boolean)
	 */
	public void setRunAsJob(boolean runAsJob) {
		this.runAsJob = runAsJob;
	}

	/*
	 * @see com.ibm.ast.ws.jaxws.emitter.command.IXjcCommand#getClassToXSDMap()
	 */
	public HashMap<String, String> getClassToXSDMap() {
		return this.classToXSDMap;
	}

	/*
	 * @see com.ibm.ast.ws.jaxws.emitter.command.IXjcCommand#setMappingObject(com.ibm.ast.ws.jaxws.emitter.common.MappingObject)
	 */
	public void setMappingObject(MappingObject mapping) {
		this.mapping = mapping;
	}

	public void setAddExtension(boolean b) {
		this.addExtension = b;
	}
}
