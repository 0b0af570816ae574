package com.ibm.ast.ws.jaxws.emitter.was61.command;

import com.ibm.ast.ws.jaxws.emitter.command.AbstractEmitterCommand;
import com.ibm.ast.ws.jaxws.emitter.command.IWsimportCommand;
import com.ibm.ast.ws.jaxws.emitter.messages.Messages;
import com.ibm.ast.ws.jaxws.emitter.plugin.JaxWSEmitterPlugin;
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
import org.eclipse.core.runtime.MultiStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.wst.common.environment.StatusException;
import org.eclipse.wst.xml.core.internal.XMLCorePlugin;
import org.eclipse.wst.xml.core.internal.catalog.provisional.ICatalog;
import org.eclipse.wst.xml.core.internal.catalog.provisional.INextCatalog;

/**
 * 
 * WebSphere v6.1 wsimport front-end command.
 */
public class WsImportCommand extends AbstractEmitterCommand implements IWsimportCommand {

	/** absolute WSDL URI */
	private String wsdlURI;

	/**
	 * When false, buildArgs clears wsdlLocation, so getWsdlLocation returns null after a run even
	 * if a location was set.
	 */
	private boolean copyWsdl;

	private String wsdlLocation;

	/** generated source location */
	private String outputSrcLocation;

	/** Result returned from wsimport. <serviceName, List<portName>> */
	private Hashtable<QName, List<QName>> servicePortsMapping;

	/** Result returned from wsimport. <portName, SEI name> */
	private Hashtable<QName, String> portSEIMapping;

	/** Result returned from wsimport. <serviceQName, service java class name> */
	private Hashtable<QName, String> serviceClassNameMapping;

	/** Result returned from wsimport parameters class */
	private HashSet<String> methodParameterClasses;

	/** target package name */
	private String targetPackage;

	/** binding file list */
	private String[] bindingFiles;

	/** enable async operation mapping */
	private boolean asyncMapping = false;

	/** async operation binding file */
	private String asyncMappingFile;

	/** disable wrapper style */
	private boolean disableWrapperStyle = false;

	/** disable wrapper style binding file */
	private String disableWrapperStyleFile;

	/** According to the -extension flag on WS Tools command line */
	private boolean wsimportExtension = false;

	/** port address mapping */
	private Hashtable portAddressMap = null;

	private boolean addExtension;

	/**
	 * Constructor.
	 */
	public WsImportCommand() {

	}

	/**
	 * Constructor.
	 * 
	 * @param id
	 */
	public WsImportCommand(String id) {
		this();
		this.setID(id);
	}

	/*
	 * @see com.ibm.ast.ws.jaxws.emitter.command.AbstractEmitterCommand#
	 * execute(
	 * org.eclipse.core.runtime.IProgressMonitor, org.eclipse.core.runtime.
	 * IAdaptable)
	 */
	@Override
	public IStatus execute(IProgressMonitor monitor, IAdaptable adaptable) {
		// set progress monitor
		if (monitor != null) {
			monitor.setTaskName(Messages.MSG_PROGRESS_WSIMPORT);
		}

		// The caller's options are prepended by buildArgs, so the WSDL URI always stays the last
		// argument, as wsimport expects.
		String[] args = { "-s", outputSrcLocation, "-keep",
				wsdlURI };

		// Set SecurityManager
		SecurityManager currentSecurityManager = System.getSecurityManager();

		// Read before the try so the trace decision is fixed for the whole run; it only controls
		// extra logging of the command line and tool output.
		boolean isTraceMode = ToolsSettings.isTraceMode();

		BufferedWriter bw = null;
		BufferedWriter bufErrWriter = null;
		IStatus wsImportOutputStatus = null;
		IStatus retStatus = Status.OK_STATUS;

		try {
			// set the tools' SecurityManager
			System.setSecurityManager(ToolsSettings.getSecurityManager());

			Class compileTool = null;
			// The wrapper is loaded reflectively so that a missing runtime surfaces as
			// NoClassDefFoundError, caught below and reported as a missing-runtime error instead
			// of breaking class loading of this command.
			compileTool = loadClass(getClass().getClassLoader(), "com.ibm.ast.ws.wsfp.emitter.command.CompileToolWrapper");

			Constructor ctor = compileTool.getConstructor(
					OutputStream.class, String.class);

			StringWriter sw = new StringWriter();
			bw = new BufferedWriter(sw);
			// Tool standard output is captured into sw and becomes the info status attached to
			// every result.
			Object tool = ctor.newInstance(new StringOutputStream(bw),
					"wsimport");

			Method runMethod = compileTool.getMethod("run", String[].class);

			// compile command
			boolean success = false;
			String cmdLine = null;

			// System.err is process-wide; the finally below restores it even when invoke throws,
			// otherwise all later stderr output would go into this buffer.
			PrintStream originalErrStream = System.err;
			StringWriter errorStringWriter = new StringWriter();
			try {
				// Set stderr to buffered Stream
				bufErrWriter = new BufferedWriter(errorStringWriter);
				System.setErr(new PrintStream(new StringOutputStream(
						bufErrWriter)));

				// Built inside the redirect so buildArgs runs before the tool; it may also clear
				// wsdlLocation as a side effect.
				String[] allArgs = buildArgs(args);

				cmdLine = mergeToString(allArgs);
				success = ((Boolean) runMethod
						.invoke(tool, new Object[] { allArgs })).booleanValue();
			} finally {
				// Restore stderr
				System.setErr(originalErrStream);
			}

			// Both writers must be flushed before their StringWriters are read, or buffered tool
			// output would be missing from the statuses.
			bw.flush();
			bufErrWriter.flush();
			// Create wsImport Error output status
			IStatus wsImportErrStatus = null;
			// An error status is made only if the tool actually wrote to stderr; an empty buffer
			// leaves it null.
			if (errorStringWriter.toString().length() > 0) {
				wsImportErrStatus = StatusUtils.errorStatus(errorStringWriter
						.toString());
			}

			// Create wsImport output status
			wsImportOutputStatus = StatusUtils.infoStatus(sw.toString());

			// Create wsImport command line status
			IStatus printCmdStatus = StatusUtils
					.infoStatus(Messages.bind(Messages.MSG_WSIMPORT_CMDLINE, cmdLine));

			// report the exception raised while running the tool, if any
			if (!success) {
				// On failure the run exception is looked up; if it is null, execution falls
				// through and the tool's own status decides the result.
				Method getRunExceptionMethod = compileTool
						.getMethod("getRunException");
				Exception runException = (Exception) getRunExceptionMethod
						.invoke(tool);
				if (runException != null) {
					// Log Error output
					MultiStatus status = StatusUtils.multiStatus(
							Messages.MSG_ERROR_WSIMPORT, new IStatus[] {
									wsImportOutputStatus,
									StatusUtils.errorStatus(runException) });
					JaxWSEmitterPlugin.getInstance().getLog().log(status);
					// Log wsImport execution command line
					JaxWSEmitterPlugin.getInstance().getLog().log(
							printCmdStatus);
					// The command line is logged only on this path or in trace mode, so failures
					// always record what was run.
					return status;
				}
			}

			if (isTraceMode) {
				// Log wsImport execution command line
				JaxWSEmitterPlugin.getInstance().getLog().log(printCmdStatus);
				// Log wsImport output.
				JaxWSEmitterPlugin.getInstance().getLog().log(
						wsImportOutputStatus);
			}

			// get run status from Emitter
			Method getStatusMethod = compileTool.getMethod("getStatus");
			retStatus = (IStatus) getStatusMethod.invoke(tool);

			// report Error message if the tools has Error problem.
			if (retStatus.getSeverity() == IStatus.ERROR) {
				// Stderr text, when present, is listed first so it heads the combined error.
				if (wsImportErrStatus != null) {
					return StatusUtils.multiStatus(Messages.MSG_ERROR_WSIMPORT, new IStatus[] {
							wsImportErrStatus, wsImportOutputStatus, retStatus });
				}
				return StatusUtils.multiStatus(Messages.MSG_ERROR_WSIMPORT, new IStatus[] {
						wsImportOutputStatus, retStatus });
			} else if (retStatus.getSeverity() == IStatus.WARNING) {
				// Warnings are reported through the environment's status handler, if there is one,
				// and the run then continues; a StatusException from the handler ends it with an
				// empty error status.
				if (super.getEnvironment() != null) {
					try {
						super.getEnvironment().
						getStatusHandler().
						report(StatusUtils.multiStatus(
								Messages.MSG_WARN_WSIMPORT,
								new IStatus[] { 
										wsImportOutputStatus, retStatus}));
					} catch (StatusException se) {
						return StatusUtils.errorStatus("");
					}
				}
			}

			Method setPortAddressMapMethod = compileTool.getMethod(
					"setPortAddressMap",
					new Class[] { java.util.Hashtable.class });
			// Must be set before prepWSDLModelData, which runs next; portAddressMap may be null if
			// never set.
			setPortAddressMapMethod.invoke(tool,
					new Object[] { portAddressMap });

			Method prepWSDLModelDataMethod = compileTool
					.getMethod("prepWSDLModelData");
			prepWSDLModelDataMethod.invoke(tool);

			// get servicePorts mapping
			Method getServicePortsMapMethod = compileTool
					.getMethod("getServicePortsMapping");
			// The mapping results stay null until a run reaches this point, and on any earlier
			// return they keep their previous values.
			servicePortsMapping = (Hashtable) getServicePortsMapMethod
					.invoke(tool);

			// get portSEI mapping
			Method getPortSEIMapMethod = compileTool
					.getMethod("getPortSEIMapping");
			portSEIMapping = (Hashtable) getPortSEIMapMethod.invoke(tool);

			// get service class name mapping
			Method getServiceClassNameMapMethod = compileTool
					.getMethod("getServiceClassNameMapping");
			serviceClassNameMapping = (Hashtable) getServiceClassNameMapMethod
					.invoke(tool);

			// get method parameter classes
			Method getParameterClassesMethod = compileTool
					.getMethod("getParameterClasses");
			methodParameterClasses = (HashSet) getParameterClassesMethod
					.invoke(tool);

		} catch (NoClassDefFoundError e) {
			return StatusUtils.errorStatus(Messages.MSG_ERR_WAS61WSFP_MISSING, e);
		} catch (Throwable t) {
			// If the tool output was already captured, it is bundled with the exception so the
			// output is not lost.
			IStatus exceptionStatus = StatusUtils.errorStatus(Messages.MSG_ERROR_WSIMPORT, t);

			if (wsImportOutputStatus == null) {
				return exceptionStatus;
			} else {
				return StatusUtils.multiStatus(Messages.MSG_ERROR_WSIMPORT,
						new IStatus[] { wsImportOutputStatus, exceptionStatus });
			}
		} finally {
			// Release SecurityManager
			System.setSecurityManager(currentSecurityManager);
			// Close writers
			if (bw != null) {
				try {
					bw.close();
				} catch (IOException e) {
					// Ignore
				}
			}
			if (bufErrWriter != null) {
				try {
					bufErrWriter.close();
				} catch (IOException e) {
					// Ignore
				}
			}
		}

		// Only reached when severity was not ERROR; a WARNING status is returned as is.
		return retStatus;
	}

	/**
	 * Builds the set of wsimport call arguments.
	 * 
	 * @param args
	 *            the base set of args
	 * @return the set of call arguments for wsimport
	 */
	private String[] buildArgs(String[] args) {
		// Example: package "p", one binding "b.xml", no catalog, no wsdl copy gives -p p -b b.xml
		// -s out -keep uri.
		ArrayList<String> tmpArgs = new ArrayList<String>();

		if (wsimportExtension) {
			tmpArgs.add("-extension");
		}

		// target package
		if (targetPackage != null) {
			tmpArgs.add("-p");
			tmpArgs.add(targetPackage);
		}

		// binding files
		if (bindingFiles != null && bindingFiles.length > 0) {
			for (int i = 0; i < bindingFiles.length; i++) {
				tmpArgs.add("-b");
				tmpArgs.add(bindingFiles[i]);
			}
		}

		// async operation mapping binding file
		if (asyncMapping && asyncMappingFile != null
				&& asyncMappingFile.length() > 0) {
			tmpArgs.add("-b");
			tmpArgs.add(asyncMappingFile);
		}

		// disable wrapper style binding file
		if (disableWrapperStyle && disableWrapperStyleFile != null
				&& disableWrapperStyleFile.length() > 0) {
			tmpArgs.add("-b");
			tmpArgs.add(disableWrapperStyleFile);
		}

		String catalogLoc = getUserCatalogLocation();
		// Only the catalog with id "user_catalog" is passed; other next catalogs are ignored.
		if (catalogLoc != null) { // If user add the "user_catalog.xml" for WSDL
									// URI resolving, we will make it to
									// "-catalog" command.
			tmpArgs.add("-catalog");
			tmpArgs.add(catalogLoc);
		}

		// wsdl location
		if (copyWsdl && wsdlLocation != null) {
			tmpArgs.add("-wsdllocation");
			tmpArgs.add(wsdlLocation);
		} else {
			wsdlLocation = null;
		}

		// add wsimport args
		if (tmpArgs.size() == 0) {
			// With no extra options the caller's array is returned unchanged rather than copied.
			return args;
		}

		// Extra options occupy the first slots and the base args follow, keeping their order.
		String[] retArgs = new String[args.length + tmpArgs.size()];

		for (int i = 0; i < tmpArgs.size(); i++) {
			retArgs[i] = tmpArgs.get(i);
		}
		for (int i = 0; i < args.length; i++) {
			retArgs[i + tmpArgs.size()] = args[i];
		}

		return retArgs;
	}

	/**
	 * Joins with single spaces for display only; arguments that contain spaces are not quoted.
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

	/**
	 * Relies on the WST XML plugin's default catalog being available; the first referenced catalog
	 * with the matching id wins.
	 */
	private String getUserCatalogLocation() {
		// Location of the user XML catalog, passed to "-catalog"
		ICatalog defaultCatalog = XMLCorePlugin.getDefault().getDefaultXMLCatalog();
		INextCatalog[] nextCatalogs = defaultCatalog.getNextCatalogs();

		for (int i = 0; i < nextCatalogs.length; i++) {
			INextCatalog catalog = nextCatalogs[i];
			ICatalog referencedCatalog = catalog.getReferencedCatalog();
			if (referencedCatalog != null
					&& "user_catalog".equals(referencedCatalog.getId())) { //$NON-NLS-1$
				return referencedCatalog.getLocation();
			}
		}
		return null;
	}

	/*
	 * @see
	 * com.ibm.ast.ws.jaxws.emitter.command.IWsimportCommand#getWsdlLocation()
	 */
	public String getWsdlLocation() {
		return wsdlLocation;
	}

	/*
	 * @see
	 * com.ibm.ast.ws.jaxws.emitter.command.IWsimportCommand#setWsdlURI(java
	 * .lang.String)
	 */
	public void setWsdlURI(String wsdlURI) {
		this.wsdlURI = wsdlURI;
	}

	/*
	 * @see com.ibm.ast.ws.jaxws.emitter.command.IWsimportCommand#
	 * setOutputSrcLocation(java.lang.String)
	 */
	public void setOutputSrcLocation(String outputSrcLocation) {
		this.outputSrcLocation = outputSrcLocation;
	}

	/*
	 * @see
	 * com.ibm.ast.ws.jaxws.emitter.command.IWsimportCommand#getServicePortsMapping
	 * ()
	 */
	public Hashtable<QName, List<QName>> getServicePortsMapping() {
		return servicePortsMapping;
	}

	/*
	 * @see
	 * com.ibm.ast.ws.jaxws.emitter.command.IWsimportCommand#getPortSEIMapping
	 * ()
	 */
	public Hashtable<QName, String> getPortSEIMapping() {
		return portSEIMapping;
	}

	/*
	 * @see
	 * com.ibm.ast.ws.jaxws.emitter.command.IWsimportCommand#setTargetPackage
	 * (java.lang.String)
	 */
	public void setTargetPackage(String namespace) {
		this.targetPackage = namespace;
	}

	/*
	 * @see com.ibm.ast.ws.jaxws.emitter.command.IWsimportCommand#
	 * setBindingFiles(java.lang.String[])
	 */
	public void setBindingFiles(String[] bindingFiles) {
		this.bindingFiles = bindingFiles;
	}

	/*
	 * @see
	 * com.ibm.ast.ws.jaxws.emitter.command.IWsimportCommand#setAsyncMapping
	 * (boolean)
	 */
	public void setAsyncMapping(boolean asyncMapping) {
		this.asyncMapping = asyncMapping;
	}

	/*
	 * @see
	 * com.ibm.ast.ws.jaxws.emitter.command.IWsimportCommand#setAsyncMappingFile
	 * (java.lang.String)
	 */
	public void setAsyncMappingFile(String mappingFile) {
		this.asyncMappingFile = mappingFile;
	}

	/*
	 * @see
	 * com.ibm.ast.ws.jaxws.emitter.command.IWsimportCommand#setDisableWrapperStyle
	 * (boolean)
	 */
	public void setDisableWrapperStyle(boolean disableWrapperStyle) {
		this.disableWrapperStyle = disableWrapperStyle;
	}

	/*
	 * @see
	 * com.ibm.ast.ws.jaxws.emitter.command.IWsimportCommand#setDisableWrapperStyleFile
	 * (java.lang.String)
	 */
	public void setDisableWrapperStyleFile(String disableWrapperStyleFile) {
		this.disableWrapperStyleFile = disableWrapperStyleFile;
	}

	/*
	 * @see
	 * com.ibm.ast.ws.jaxws.emitter.command.IWsimportCommand#getServiceClassNameMapping
	 * ()
	 */
	public Hashtable<QName, String> getServiceClassNameMapping() {
		return this.serviceClassNameMapping;
	}

	/*
	 * @see
	 * com.ibm.ast.ws.jaxws.emitter.command.IWsimportCommand#getMethodParameterClasses
	 * ()
	 */
	public HashSet<String> getMethodParameterClasses() {
		return this.methodParameterClasses;
	}

	/*
	 * @see com.ibm.ast.ws.jaxws.emitter.command.IWsimportCommand#setCopyWSDL(boolean
	 * )
	 */
	public void setCopyWSDL(boolean enabled) {
		this.copyWsdl = enabled;
	}

	/*
	 * @see com.ibm.ast.ws.jaxws.emitter.command.IWsimportCommand#getCopyWSDL()
	 */
	public Boolean getCopyWSDL() {
		return Boolean.valueOf(this.copyWsdl);
	}

	/*
	 * @see
	 * com.ibm.ast.ws.jaxws.emitter.command.IWsimportCommand#setWsdlLocation
	 * (java.lang.String)
	 */
	public void setWsdlLocation(String wsdlLoc) {
		this.wsdlLocation = wsdlLoc;
	}

	/*
	 * @see com.ibm.ast.ws.jaxws.emitter.command.IWsimportCommand#
	 * setWsimportExtension(boolean)
	 */
	public void setWsimportExtension(boolean enable) {
		this.wsimportExtension = enable;
	}

	/**
	 * Accepted for the interface but has no effect for this runtime.
	 */
	public void setTargetVersion(String version) {
	}

	public void setGenSerializable(boolean enabled) {
	}

	public void setGenSerializableFile(String filename) {
	}

	public void setAddExtension(boolean b) {
		this.addExtension = b;
	}

	/*
	 * @see com.ibm.ast.ws.jaxws.emitter.command.IWsimportCommand#setPortAddressMap(java.util.Hashtable)
	 */
	public void setPortAddressMap(Hashtable portAddressMap) {
		this.portAddressMap = portAddressMap;
	}

	/*
	 * @see com.ibm.ast.ws.jaxws.emitter.command.IWsimportCommand#getPortAddressMap()
	 */
	public Hashtable getPortAddressMap() {
		return this.portAddressMap;
	}
}
