package com.ibm.ast.ws.jaxws.emitter.jdk6.command;

import com.ibm.ast.ws.jaxws.emitter.command.IWsimportCommand;
import com.ibm.ast.ws.jaxws.emitter.jdk6.messages.Messages;
import com.ibm.ast.ws.jaxws.emitter.jdk6.plugin.JaxWSEmitterPlugin;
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

import javax.xml.namespace.QName;

import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.wst.common.environment.StatusException;
import org.eclipse.wst.xml.core.internal.XMLCorePlugin;
import org.eclipse.wst.xml.core.internal.catalog.provisional.ICatalog;
import org.eclipse.wst.xml.core.internal.catalog.provisional.INextCatalog;

/**
 * WsImportCommand executes the JDK6 WSIMPORT tool to process a WSDL file
 * 
 */
public class WsImportCommand extends AbstractEmitterCommand implements IWsimportCommand {

	// output source directory for wsimport to generate to
	private String outputSrcLocation;
	// wsdl file name used by wsimport
	private String wsdlURI;
	// wsdl location used to override the default
	// http://<host>:<port>/<path>?wsdl to runtime endpoint
	private String wsdlLocation;
	// flag to check if the wsdl need to be generated back into the
	// output project
	private boolean copyWsdl;
	// mapping of Service QName to list of Port QName
	private Hashtable<QName, List<QName>> servicePortsMapping;
	// mapping of Port QName to generated Java file
	private Hashtable<QName, String> portSEIMapping;
	// mapping of Service QName to Service Classname
	private Hashtable<QName, String> serviceClassNameMapping;
	private Boolean addExtensionClient = null;
	// during backward generation, be able to pass portAddressMap to
	// wsimport backwardGeneration mode
	private Hashtable portAddressMap = null;
	// method parameter classes generated from the wsimport tool
	private HashSet<String> methodParameterClasses;

	// The target java package where the JAX-WS dependencies should be landed
	private String targetPackage;

	private String targetVersion;
	
	private boolean addExtension;
	
	/*
	 * Support for wsImport binding files for async mapping and disabling wrapper style
	 */
	private String[] bindingFiles;
	private String asyncMappingFile;
	private String disableWrapperStyleFile;
	private boolean asyncMapping = false;
	private boolean disableWrapperStyle = false;

	/*
	 * Support for wsImport 'wsimportExtension' argument
	 */
	private boolean wsimportExtension = false;

	private boolean genSerializable = false;
	private String genSerializableFile;
	
	/**
	 * Create WSImportCommand
	 */
	public WsImportCommand() {

	}

	/**
	 * Create WSImportCommand
	 */
	public WsImportCommand(String id) {
		this();
		setID(id);
	}

	/*
	 * Invoke the WsImportTool via reflection
	 */
	public IStatus execute(IProgressMonitor monitor, IAdaptable adaptable) {

		if (monitor != null) {
			monitor.setTaskName(Messages.MSG_PROGRESS_WSIMPORT);
		}

		// The tool's own arguments; buildArgs puts any optional flags ahead of these, so the WSDL
		// URI never ends up as the last token.
		String[] args = new String[] { "-s", outputSrcLocation, // direct
				// source to
				// project
				"-keep", // keep the generated source files
				wsdlURI, "-extension" };

		// save context classloader
		ClassLoader oldClassLoader = Thread.currentThread().getContextClassLoader();

		// Save any previous security manager so it can be restored
		// after the tool has run.
		SecurityManager currentSecurityManager = System.getSecurityManager();

		// Read once before the run so that the trace decision below matches the mode in effect
		// when the tool started.
		boolean isTraceMode = ToolsSettings.isTraceMode();

		BufferedWriter bw = null;
		BufferedWriter bufErrWriter = null;
		IStatus wsImportOutputStatus = null;
		IStatus retStatus = Status.OK_STATUS;
		try {
			// The context class loader and security manager are process-wide; both are swapped for
			// the tool run and restored in the outer finally, even when an exception escapes.
			Thread
					.currentThread()
					.setContextClassLoader(
							getServerClassLoader(this.getClass().getClassLoader()));

			System.setSecurityManager(ToolsSettings.getSecurityManager());

			Class compileTool = loadClass(this.getClass().getClassLoader(),
					"com.ibm.ast.ws.jaxws.emitter.jdk6.command.WsimportToolWrapper");

			Constructor ctor = compileTool
					.getConstructor(new Class[] { OutputStream.class });

			// collect the tool output (bw) so that it can
			// be integrated with the wsImport command result
			StringWriter sw = new StringWriter();

			bw = new BufferedWriter(sw);
			// Tool stdout is captured into sw through bw; bw must be flushed before sw is read, or
			// buffered output is lost.
			Object tool = ctor.newInstance(new Object[] { new StringOutputStream(bw) });

			Method runMethod = compileTool.getMethod("run", new Class[] { String[].class });

			String cmdLine;
			boolean success = false;

			// write any error output to errorStringWriter
			// the goal is to collect the error output from wsImport
			// and include them in the status returned from this command
			PrintStream originalErrStream = System.err;
			StringWriter errorStringWriter = new StringWriter();
			// System.err is redirected only around the invoke and restored in this finally, so
			// other threads' error output is captured only during the run.
			try {
				bufErrWriter = new BufferedWriter(errorStringWriter);
				System.setErr(new PrintStream(new StringOutputStream(bufErrWriter)));
				String[] allArgs = buildArgs(args);
				cmdLine = mergeToString(allArgs);
				success = ((Boolean) runMethod.invoke(tool, new Object[] { allArgs }))
						.booleanValue();
			} finally {
				System.setErr(originalErrStream);
			}

			// Both writers are buffered; without these flushes the status texts built below could
			// be missing their tail.
			bw.flush();
			bufErrWriter.flush();

			IStatus wsImportErrStatus = Status.OK_STATUS;
			// toString on a StringWriter never returns null, so an error status is always built
			// here, even when nothing was written to stderr.
			if (errorStringWriter.toString() != null) {
				wsImportErrStatus = StatusUtils.errorStatus(errorStringWriter.toString());
			}

			// create the status containing the output from the tool
			// for later use
			wsImportOutputStatus = StatusUtils.infoStatus(sw.toString());

			IStatus printCmdStatus = StatusUtils.infoStatus(Messages.bind(
					Messages.MSG_WSIMPORT_CMDLINE, cmdLine));
			// if WS Import failed, then put up an error message and exit.
			if (!success) {
				IStatus errorStatus = StatusUtils.multiStatus(Messages.MSG_ERROR_WSIMPORT,
						new IStatus[] {
								StatusUtils.errorStatus(Messages.MSG_ERROR_WSIMPORT),
								wsImportOutputStatus, wsImportErrStatus });

				// always print error status
				JaxWSEmitterPlugin.getInstance().getLog().log(errorStatus);
				// print command line
				JaxWSEmitterPlugin.getInstance().getLog().log(printCmdStatus);
				// On failure the mapping getters below are never reached, so the service, port and
				// parameter mappings keep their previous values, or null on a first run.
				return errorStatus;
			} else {
				// print trace info only in the trace mode
				if (isTraceMode) {
					JaxWSEmitterPlugin.getInstance().getLog().log(printCmdStatus);
					JaxWSEmitterPlugin.getInstance().getLog().log(wsImportOutputStatus);
				}
			}

			Method getStatusMethod = compileTool.getMethod("getStatus", new Class[] {});
			retStatus = (IStatus) getStatusMethod.invoke(tool, new Object[] {});

			// wsImportErrStatus is never null at this point, so the first branch always runs.
			if (retStatus.getSeverity() == IStatus.ERROR) {
				if (wsImportErrStatus != null) {
					return StatusUtils.multiStatus(Messages.MSG_ERROR_WSIMPORT,
							new IStatus[] { wsImportErrStatus, wsImportOutputStatus,
									retStatus });
				} else {
					return StatusUtils.multiStatus(Messages.MSG_ERROR_WSIMPORT,
							new IStatus[] { wsImportOutputStatus, retStatus });
				}

			} else if (retStatus.getSeverity() == IStatus.WARNING
					&& super.getEnvironment() != null) {
				try {
					super.getEnvironment().getStatusHandler().report(
							StatusUtils.multiStatus(Messages.MSG_WARN_WSIMPORT,
									new IStatus[] { wsImportOutputStatus, retStatus }));
				} catch (StatusException e) {
					// A status handler that throws StatusException aborts the command with an
					// empty error status before the mappings are collected.
					return StatusUtils.errorStatus("");
				}
			}

			// The port address map is passed in only after a successful run, just before
			// prepWSDLModelData, which the mapping getters after it rely on.
			Method setPortAddressMapMethod = compileTool.getMethod("setPortAddressMap",
					new Class[] { Hashtable.class });
			setPortAddressMapMethod.invoke(tool, new Object[] { portAddressMap });

			Method prepWSDLModelDataMethod = compileTool.getMethod("prepWSDLModelData",
					new Class[] {});
			prepWSDLModelDataMethod.invoke(tool, new Object[] {});

			Method getServicePortsMapMethod = compileTool.getMethod("getServicePortsMapping",
					new Class[] {});
			// The casts are unchecked; the wrapper must return exactly these collection types, or
			// a ClassCastException lands in the catch below.
			servicePortsMapping = (Hashtable<QName, List<QName>>) getServicePortsMapMethod
					.invoke(tool, new Object[] {});

			Method getPortSEIMapMethod = compileTool.getMethod("getPortSEIMapping",
					new Class[] {});
			portSEIMapping = (Hashtable<QName, String>) getPortSEIMapMethod.invoke(tool,
					new Object[] {});

			Method getServiceClassNameMapMethod = compileTool.getMethod(
					"getServiceClassNameMapping", new Class[] {});
			serviceClassNameMapping = (Hashtable<QName, String>) getServiceClassNameMapMethod
					.invoke(tool, new Object[] {});

			Method getParameterClassesMethod = compileTool.getMethod("getParameterClasses",
					new Class[] {});
			methodParameterClasses = (HashSet<String>) getParameterClassesMethod.invoke(
					tool, new Object[] {});

		} catch (Throwable t) {
			IStatus exceptionStatus = StatusUtils.errorStatus(Messages.MSG_ERROR_WSIMPORT,
					t);
			// A null output status means the failure came before the tool's output was captured,
			// such as a class load or reflection failure, so there is no tool text to attach.
			if (wsImportOutputStatus == null) {
				// no tool output yet; log and return the exception status alone
				JaxWSEmitterPlugin.getInstance().getLog().log(exceptionStatus);
				return exceptionStatus;
			}

			wsImportOutputStatus = StatusUtils.multiStatus(Messages.MSG_ERROR_WSIMPORT,
					new IStatus[] { wsImportOutputStatus, exceptionStatus });

			JaxWSEmitterPlugin.getInstance().getLog().log(wsImportOutputStatus);
			return wsImportOutputStatus;
		} finally {
			// Restored in this order on every path, including the early returns above.
			System.setSecurityManager(currentSecurityManager);

			if (bw != null) {
				try {
					bw.close();
				} catch (IOException e) {
				}
			}

			if (bufErrWriter != null) {
				try {
					bufErrWriter.close();
				} catch (IOException e) {
				}
			}

			// restore previous context classloader
			Thread.currentThread().setContextClassLoader(oldClassLoader);
		}

		return retStatus;
	}

	/**
	 * Prepends optional flags, for example targetPackage "a.b" with no other options gives "-p a.b
	 * -s <src> -keep <wsdl> -extension". It has a side effect: wsdlLocation is cleared unless
	 * copyWsdl is set.
	 */
	private String[] buildArgs(String[] args) {
		ArrayList<String> tmpArgs = new ArrayList<String>();

		if (wsimportExtension) {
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

		// Each binding file gets its own "-b"; the async, wrapper-style and serializable files are
		// appended after these, and each only when its flag is set and its file name is non-empty.
		if (bindingFiles != null && bindingFiles.length > 0) {
			for (int i = 0; i < bindingFiles.length; i++) {
				tmpArgs.add("-b");
				tmpArgs.add(bindingFiles[i]);
			}
		}

		if (asyncMapping && asyncMappingFile != null && asyncMappingFile.length() > 0) {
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
		/* if we have a user catalog then pass it to wsImport */
		if (catalogLoc != null) {
			tmpArgs.add("-catalog");
			tmpArgs.add(catalogLoc);
		}
		/*
		 * pass -wsdllocation only when the WSDL is copied; otherwise the
		 * location is cleared.
		 */
		if (copyWsdl && wsdlLocation != null) {
			tmpArgs.add("-wsdllocation");
			tmpArgs.add(wsdlLocation);
		} else {
			// The cleared value is also what getWsdlLocation returns after a run, so callers see
			// null when the WSDL was not copied.
			wsdlLocation = null; // do not use it anywhere else
		}

		// No extras means the base array itself is returned, not a copy.
		if (tmpArgs.size() == 0)
			return args;

		String[] retArgs = new String[args.length + tmpArgs.size()];

		// fill the retArgs in a way that the args needed to run the
		// command comes after the user specified extra args.
		for (int i = 0; i < tmpArgs.size(); i++) {
			retArgs[i] = tmpArgs.get(i);
		}

		for (int i = 0; i < args.length; i++) {
			retArgs[i + tmpArgs.size()] = args[i];
		}

		return retArgs;
	}

	private String mergeToString(String[] args) {
		StringBuffer sf = new StringBuffer();

		for (int i = 0; i < args.length; i++) {

			if (i == 0)
				sf.append(args[i]);
			else
				sf.append(' ' + args[i]);
		}

		return sf.toString();
	}

	/*
	 * Utility to return the location of the XML "User Catalog", or null if
	 * there is none.
	 */
	private String getUserCatalogLocation() {
		/* the default XML catalog */
		ICatalog defaultCatalog = XMLCorePlugin.getDefault().getDefaultXMLCatalog();
		/* find the one with ID 'user_catalog', that's the one we'll pass */
		INextCatalog[] nextCatalogs = defaultCatalog.getNextCatalogs();
		for (int i = 0; i < nextCatalogs.length; i++) {
			INextCatalog catalog = nextCatalogs[i];
			ICatalog referencedCatalog = catalog.getReferencedCatalog();
			/* now check the id */
			if (referencedCatalog != null && "user_catalog".equals(referencedCatalog.getId())) {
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

	/**
	 * Return whether the WSDL should or should not be copied.
	 * 
	 * @return
	 */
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
}
