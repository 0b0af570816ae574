/*
 * Runs the wsimport tool against a WSDL by loading a wrapper class by name and driving it through
 * reflection, capturing its standard output and standard error as text and turning the outcome
 * into Eclipse status objects. Callers fill the argument fields through the setters before calling
 * execute. execute builds the command line, with optional flags placed before the fixed ones, and
 * runs the tool under a tools security manager and a server context class loader, restoring both
 * afterwards. After a run without error it passes the port address map to the tool, asks it to
 * prepare model data and copies the resulting mappings into fields that the getters expose.
 */
package com.ibm.ast.ws.jaxws.emitter.jdk6.jws22.command;

import com.ibm.ast.ws.jaxws.emitter.command.IExtendedWsimportCommand;
import com.ibm.ast.ws.jaxws.emitter.command.IWsimportCommand;
import com.ibm.ast.ws.jaxws.emitter.jdk6.jws22.messages.Messages;
import com.ibm.ast.ws.jaxws.emitter.jdk6.jws22.plugin.JaxWSEmitterPlugin;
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
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.List;
import java.util.Set;

import javax.xml.namespace.QName;

import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.wst.common.environment.StatusException;
import org.eclipse.wst.xml.core.internal.XMLCorePlugin;
import org.eclipse.wst.xml.core.internal.catalog.provisional.ICatalog;
import org.eclipse.wst.xml.core.internal.catalog.provisional.INextCatalog;

public class WsImportCommand extends AbstractEmitterCommand implements
		IWsimportCommand, IExtendedWsimportCommand {

	// Command-Line Arguments.
	private String wsdlURI;
	/**
	 * Only when this is true and wsdlLocation is non-null is -wsdllocation passed; otherwise
	 * buildArgs clears wsdlLocation, so getWsdlLocation returns null after execute.
	 */
	private boolean copyWsdl;
	private String wsdlLocation;
	private String outputSrcLocation;
	private String targetPackage;
	private String targetVersion;
	private boolean addExtension;

	// Command Objects.
	private Hashtable portAddressMap;

	// map from service QNames to their port QNames
	private Hashtable<QName, List<QName>> servicePortsMapping;
	// map from port QNames to SEI names
	private Hashtable<QName, String> portSEIMapping;
	// map from serviceQName to service class name
	private Hashtable<QName, String> serviceClassNameMapping;
	// parameter classes (from methods)
	private HashSet<String> methodParameterClasses;
	// exception classes(from SEI's)
	private List<String> exceptionClasses;
	// generated package names from wsimport
	private HashSet<String> generatedPackageNames;
	// generated class names from wsimport
	private HashSet<String> generatedClassNames;

	/**
	 * Each entry becomes its own "-b" pair on the command line, in array order.
	 */
	private String[] bindingFiles;
	private String asyncMappingFile;
	private String disableWrapperStyleFile;

	/**
	 * Each of these flags adds its paired file as an extra "-b" binding, but only when the flag is
	 * true and the file string is non-empty.
	 */
	private boolean asyncMapping = false;
	private boolean disableWrapperStyle = false;
	private boolean wsimportExtension = false;
	private boolean genSerializable = false;
	private String genSerializableFile;
	/**
	 * Passed to the wrapper constructor, and also decides after the run whether exception classes
	 * and generated class and package names are fetched.
	 */
	private Boolean genExtended = false;

	public WsImportCommand() {
	}

	public WsImportCommand(String id) {
		this();
		setID(id);
	}

	public IStatus execute(IProgressMonitor monitor, IAdaptable adaptable) {

		if (monitor != null) {
			monitor.setTaskName(Messages.MSG_PROGRESS_WSIMPORT);
		}

		int count = 0;
		// Fixed arguments: generated sources go to outputSrcLocation, sources are kept, nothing is
		// compiled, and the WSDL URI comes last as the tool's operand.
		String[] args = new String[5];

		args[count++] = "-s";
		args[count++] = outputSrcLocation;
		args[count++] = "-keep";
		args[count++] = "-Xnocompile";
		args[count++] = wsdlURI;

		// Saved so the outer finally block can restore the process-wide security manager on every
		// exit path.
		SecurityManager currentSecurityManager = System.getSecurityManager();
		boolean isTraceMode = ToolsSettings.isTraceMode();
		BufferedWriter bw = null;
		BufferedWriter bufErrWriter = null;
		IStatus wsImportOutputStatus = null;
		IStatus retStatus = null;
		retStatus = Status.OK_STATUS;

		// Saved for the same reason; the context class loader is swapped only for the duration of
		// the run.
		ClassLoader oldClassLoader = Thread.currentThread()
				.getContextClassLoader();
		try {

			// reset the context class loader
			Thread.currentThread().setContextClassLoader(
					getServerClassLoader(getClass().getClassLoader()));
			// set the tools security manager
			System.setSecurityManager(ToolsSettings.getSecurityManager());

			// The wrapper is reached only by reflection, so its (OutputStream, Boolean)
			// constructor and the method names used below must match it exactly; any mismatch ends
			// up in the catch block as a Throwable.
			Class compileTool = loadClass(getClass().getClassLoader(),
					"com.ibm.ast.ws.jaxws.emitter.jdk7.command.WsimportToolWrapper");
			Constructor ctor = compileTool.getConstructor(OutputStream.class,
					Boolean.class);
			// The tool's normal output is written into sw through bw and is complete only after
			// bw.flush().
			StringWriter sw = new StringWriter();
			bw = new BufferedWriter(sw);
			Object tool = ctor.newInstance(
					new StringOutputStream(bw), genExtended);
			Method runMethod = compileTool.getMethod("run",
					new Class[] { String[].class });
			boolean success = false;

			// System.err is shared by the whole process, so it is redirected only around the run
			// call and restored in the inner finally, even if invoke throws.
			PrintStream originalErrStream = System.err;
			StringWriter errorStringWriter = new StringWriter();

			String[] allArgs = null;
			String cmdLine = null;
			
			try {
				bufErrWriter = new BufferedWriter(errorStringWriter);
				System.setErr(new PrintStream(new StringOutputStream(bufErrWriter)));

				// execution of the wsimport command is below
				allArgs = buildArgs(args);
				cmdLine = mergeToString(allArgs);
				success = ((Boolean) runMethod.invoke(tool,
						new Object[] { allArgs })).booleanValue();
			} finally {
				System.setErr(originalErrStream);
			}
					
			// Both buffers must be flushed before the StringWriters are read; otherwise text still
			// held in the buffers would be missing from the statuses.
			bw.flush();
			bufErrWriter.flush();
			
			IStatus wsImportErrStatus = Status.OK_STATUS;
			
			// The captured standard error becomes an error-severity status, which is attached to
			// the failure results below.
			if (errorStringWriter.toString() != null) {
				wsImportErrStatus = StatusUtils.errorStatus(errorStringWriter.toString());
			}

			wsImportOutputStatus = StatusUtils.infoStatus(sw.toString());
			IStatus printCmdStatus = StatusUtils
					.infoStatus(Messages.bind(Messages.MSG_WSIMPORT_CMDLINE,
							new Object[] { cmdLine }));
			// When run returns false, the error, the captured output and the captured error are
			// grouped, logged together with the command line and returned, and no model data is
			// read.
			if (!success) {
				IStatus errorStatus = StatusUtils
						.multiStatus(
								Messages.MSG_ERROR_WSIMPORT,
								new IStatus[] { StatusUtils
										.errorStatus(Messages.MSG_ERROR_WSIMPORT),
										wsImportOutputStatus, wsImportErrStatus});
				JaxWSEmitterPlugin
						.getInstance()
						.getLog()
						.log(errorStatus);
				JaxWSEmitterPlugin
						.getInstance()
						.getLog()
						.log(printCmdStatus);
				return errorStatus;
			}

			// In trace mode, successful runs also log the command line and the tool output.
			if (isTraceMode) {
				// log the output of the generation
				JaxWSEmitterPlugin
						.getInstance()
						.getLog()
						.log(printCmdStatus);
				JaxWSEmitterPlugin.getInstance().getLog()
						.log(wsImportOutputStatus);
			}

			// getStatus returns problems the wrapper collected even though run returned true; an
			// ERROR severity ends execute here with the statuses combined.
			Method getStatusMethod = compileTool.getMethod("getStatus");

			retStatus = (IStatus) getStatusMethod.invoke(tool,
					new Object[] {});
			if (retStatus.getSeverity() == IStatus.ERROR) {
				if (wsImportErrStatus != null) {
					return StatusUtils.multiStatus(Messages.MSG_ERROR_WSIMPORT,
							new IStatus[] { wsImportErrStatus, wsImportOutputStatus,
									retStatus });
				} else {
					return StatusUtils.multiStatus(Messages.MSG_ERROR_WSIMPORT,
							new IStatus[] { wsImportOutputStatus, retStatus });
				}
			}
			
			// if there is a warning, report the warning to the caller
			if (retStatus.getSeverity() == IStatus.WARNING
					&& super.getEnvironment() != null) {
				// Warnings go to the environment's status handler, and only when an environment is
				// set; if the handler throws StatusException, an error status with an empty
				// message is returned.
				try {
					super.getEnvironment().getStatusHandler().report(
							StatusUtils.multiStatus(Messages.MSG_WARN_WSIMPORT,
									new IStatus[] { wsImportOutputStatus,
											retStatus }));
				} catch (StatusException se) {
					return StatusUtils.errorStatus("");
				}
			}

			// set the port address map
			Method setPortAddressMapMethod = compileTool.getMethod(
					"setPortAddressMap", new Class[] { Hashtable.class });
			// The port address map must be set before prepWSDLModelData runs, and that preparation
			// must come before the getters below, which read its results.
			setPortAddressMapMethod.invoke(tool, new Object[] { portAddressMap });

			// prep and get all the model data
			Method prepWSDLModelDataMethod = compileTool
					.getMethod("prepWSDLModelData");
			prepWSDLModelDataMethod.invoke(tool, new Object[] {});

			// get the servicePortsMapping
			Method getServicePortsMapMethod = compileTool
					.getMethod("getServicePortsMapping");
			// The collections returned by the wrapper are stored as they are; the unchecked casts
			// rely on the wrapper returning exactly these types.
			servicePortsMapping = (Hashtable<QName, List<QName>>) getServicePortsMapMethod
					.invoke(tool, new Object[] {});

			// get the portSEIMapping
			Method getPortSEIMapMethod = compileTool
					.getMethod("getPortSEIMapping");
			portSEIMapping = (Hashtable<QName, String>) getPortSEIMapMethod
					.invoke(tool, new Object[] {});

			// get the serviceClassNameMapping
			Method getServiceClassNameMapMethod = compileTool
					.getMethod("getServiceClassNameMapping");
			serviceClassNameMapping = (Hashtable<QName, String>) getServiceClassNameMapMethod
					.invoke(tool, new Object[] {});

			// get the list of parameter classes
			Method getParameterClassesMethod = compileTool
					.getMethod("getParameterClasses");
			methodParameterClasses = (HashSet<String>) getParameterClassesMethod
					.invoke(tool, new Object[] {});

			// Outside extended mode these three fields are not touched, so they stay null on a new
			// instance.
			if (genExtended) {
				// get the list of exception classes
				Method getExceptionClassesMethod = compileTool
						.getMethod("getExceptionClasses");
				exceptionClasses = (List<String>) getExceptionClassesMethod
						.invoke(tool, new Object[] {});

				// get the list of generated class names
				Method getGeneratedClassNamesMethod = compileTool
						.getMethod("getGeneratedClassNames");
				generatedClassNames = (HashSet<String>) getGeneratedClassNamesMethod
						.invoke(tool, new Object[] {});

				// get the list of generated package names
				Method getGeneratedPackageNamesMethod = compileTool
						.getMethod("getGeneratedPackageNames");
				generatedPackageNames = (HashSet<String>) getGeneratedPackageNamesMethod
						.invoke(tool, new Object[] {});
			}

		} catch (Throwable t) {
			// Every failure lands here, including reflective lookup errors and exceptions thrown
			// inside the tool. If the tool output was already captured, it is merged with the
			// exception status so the log shows both.
			IStatus exceptionStatus = StatusUtils.errorStatus(
					Messages.MSG_ERROR_WSIMPORT, t);
			if (wsImportOutputStatus == null) {
				JaxWSEmitterPlugin
						.getInstance()
						.getLog()
						.log(exceptionStatus);
				return exceptionStatus;
			} else {
				wsImportOutputStatus = StatusUtils.multiStatus(
						Messages.MSG_ERROR_WSIMPORT, new IStatus[] {
								wsImportOutputStatus, exceptionStatus });
				JaxWSEmitterPlugin
						.getInstance()
						.getLog()
						.log(wsImportOutputStatus);
				return wsImportOutputStatus;
			}
		} finally {
			// Restores the security manager, closes both writers while ignoring close errors, and
			// restores the context class loader, including after the early returns above.
			System.setSecurityManager(currentSecurityManager);
			if (bw != null) {
				try {
					bw.close();
				} catch (IOException ioe) {
				}
			}

			if (bufErrWriter != null) {
				try {
					bufErrWriter.close();
				} catch (IOException ioe) {
				}
			}

			Thread.currentThread().setContextClassLoader(oldClassLoader);
		}

		// Reached only when the tool's own status is not an error, for example OK or a warning
		// that was already reported.
		return retStatus;
	}

	/**
	 * Optional flags are collected first and put in front of the fixed arguments, so the WSDL URI
	 * stays last. Example: with targetPackage "a.b", one binding file f and no user catalog, the
	 * result is -p a.b -b f -s out -keep -Xnocompile uri. With no optional flags, the input array
	 * is returned as it is.
	 */
	private String[] buildArgs(String[] args) {
		ArrayList<String> tmpArgs = new ArrayList<String>();
		// "-extension" is added once if either flag is set.
		if (wsimportExtension || addExtension) {
			tmpArgs.add("-extension");
		}
		if (targetPackage != null) {
			tmpArgs.add("-p");
			tmpArgs.add(targetPackage);
		}
		if (targetVersion != null) {
			tmpArgs.add("-target");
			tmpArgs.add(targetVersion);
		}
		if (bindingFiles != null && bindingFiles.length > 0) {
			for (int i = 0; i < bindingFiles.length; i++) {
				tmpArgs.add("-b");
				tmpArgs.add(bindingFiles[i]);
			}
		}
		if (asyncMapping && asyncMappingFile != null
				&& asyncMappingFile.length() > 0) {
			tmpArgs.add("-b");
			tmpArgs.add(asyncMappingFile);
		}
		if (disableWrapperStyle && disableWrapperStyleFile != null
				&& disableWrapperStyleFile.length() > 0) {
			tmpArgs.add("-b");
			tmpArgs.add(disableWrapperStyleFile);
		}
		if (genSerializable && genSerializableFile != null
				&& genSerializableFile.length() > 0) {
			tmpArgs.add("-b");
			tmpArgs.add(genSerializableFile);
		}
		String catalogLoc = getUserCatalogLocation();
		if (catalogLoc != null) {
			tmpArgs.add("-catalog");
			tmpArgs.add(catalogLoc);
		}
		if (copyWsdl && wsdlLocation != null) {
			tmpArgs.add("-wsdllocation");
			tmpArgs.add(wsdlLocation);
		} else {
			// Side effect: wsdlLocation is cleared, so what getWsdlLocation returns depends on
			// whether this ran with copyWsdl set.
			wsdlLocation = null;
		}

		if (tmpArgs.size() == 0) {
			return args;
		}

		// Optional arguments fill the front of the array and the fixed ones follow them, offset by
		// tmpArgs.size().
		String[] retArgs = new String[args.length + tmpArgs.size()];

		int i = 0;
		for (i = 0; i < tmpArgs.size(); i++) {
			retArgs[i] = tmpArgs.get(i);
		}

		for (i = 0; i < args.length; i++) {
			retArgs[i + tmpArgs.size()] = args[i];
		}

		return retArgs;
	}

	/**
	 * Merge arguments array to a string.
	 * 
	 * @param args
	 *            arguments array
	 */
	private String mergeToString(String[] args) {
		// Joins the arguments with single spaces and no quoting, so an argument that contains a
		// space can't be told apart in the log line; for example {"-s","out"} gives "-s out".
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

	/**
	 * Returns the User Catalog Location or <code>null</code> if it does not
	 * exist.
	 * 
	 * @return User Catalog Location
	 */
	private String getUserCatalogLocation() {
		// Searches the next-catalog entries of the default XML catalog and returns the location of
		// the first referenced catalog whose id is "user_catalog"; when none matches, buildArgs
		// passes no -catalog option.
		ICatalog defaultCatalog = XMLCorePlugin.getDefault()
				.getDefaultXMLCatalog();
		INextCatalog[] nextCatalogs = defaultCatalog.getNextCatalogs();
		for (int i = 0; i < nextCatalogs.length; i++) {
			INextCatalog catalog = nextCatalogs[i];
			ICatalog referencedCatalog = catalog.getReferencedCatalog();
			if (referencedCatalog != null
					&& "user_catalog".equals(referencedCatalog.getId())) //$NON-NLS-1$
			{
				return referencedCatalog.getLocation();
			}
		}
		return null;
	}

	public String getWsdlLocation() {
		return wsdlLocation;
	}

	public void setWsdlURI(String wsdlURI) {
		this.wsdlURI = wsdlURI;
	}

	public void setOutputSrcLocation(String outputSrcLocation) {
		this.outputSrcLocation = outputSrcLocation;
	}

	/**
	 * This and the mapping getters below stay null until an execute call gets past the tool's
	 * status checks.
	 */
	public Hashtable<QName, List<QName>> getServicePortsMapping() {
		return servicePortsMapping;
	}

	public Hashtable<QName, String> getPortSEIMapping() {
		return portSEIMapping;
	}

	public void setTargetPackage(String targetPackage) {
		this.targetPackage = targetPackage;
	}

	public void setBindingFiles(String[] bindingFiles) {
		this.bindingFiles = bindingFiles;
	}

	public void setAsyncMapping(boolean asyncMapping) {
		this.asyncMapping = asyncMapping;
	}

	public void setAsyncMappingFile(String asyncMappingFile) {
		this.asyncMappingFile = asyncMappingFile;
	}

	public void setDisableWrapperStyle(boolean disableWrapperStyle) {
		this.disableWrapperStyle = disableWrapperStyle;
	}

	public void setDisableWrapperStyleFile(String disableWrapperStyleFile) {
		this.disableWrapperStyleFile = disableWrapperStyleFile;
	}

	public Hashtable<QName, String> getServiceClassNameMapping() {
		return serviceClassNameMapping;
	}

	public HashSet<String> getMethodParameterClasses() {
		return methodParameterClasses;
	}

	public void setCopyWSDL(boolean copyWsdl) {
		this.copyWsdl = copyWsdl;
	}

	public Boolean getCopyWSDL() {
		return copyWsdl;
	}

	public void setWsdlLocation(String wsdlLocation) {
		this.wsdlLocation = wsdlLocation;
	}

	public void setWsimportExtension(boolean wsimportExtension) {
		this.wsimportExtension = wsimportExtension;
	}

	public void setTargetVersion(String targetVersion) {
		this.targetVersion = targetVersion;
	}

	public void setGenSerializable(boolean genSerializable) {
		this.genSerializable = genSerializable;
	}

	public void setGenSerializableFile(String genSerializableFile) {
		this.genSerializableFile = genSerializableFile;
	}

	public void setAddExtension(boolean addExtension) {
		this.addExtension = addExtension;
	}

	public Boolean getAddExtension() {
		return addExtension;
	}

	public void setPortAddressMap(Hashtable portAddressMap) {
		this.portAddressMap = portAddressMap;
	}

	public Hashtable getPortAddressMap() {
		return portAddressMap;
	}

	/**
	 * Filled only when execute ran with extended information enabled.
	 */
	public List<String> getExceptionClasses() {
		return exceptionClasses;
	}

	public Set<String> getGeneratedPackageNames() {
		return generatedPackageNames;
	}

	public Set<String> getGeneratedClassNames() {
		return generatedClassNames;
	}

	/**
	 * Must be called before execute, because the value goes into the wrapper's constructor and
	 * decides which results are fetched.
	 */
	public void generateExtendedInformation(boolean genExtended) {
		this.genExtended = genExtended;
	}
}
