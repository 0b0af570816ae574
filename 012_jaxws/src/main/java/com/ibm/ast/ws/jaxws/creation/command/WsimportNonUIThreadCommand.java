package com.ibm.ast.ws.jaxws.creation.command;

import com.ibm.ast.ws.jaxws.creation.plugin.Activator;
import com.ibm.ast.ws.jaxws.emitter.command.WsImportCommand;
import com.ibm.ast.ws.jaxws.emitter.common.command.WsImportGenerationUtil;
import com.ibm.ast.ws.jaxws.emitter.util.StatusUtils;
import com.ibm.ast.ws.jaxws.emitter.util.ToolsEmitterUtil;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.io.PrintWriter;
import java.lang.reflect.InvocationTargetException;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;

import javax.xml.namespace.QName;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.jface.operation.IRunnableWithProgress;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.PlatformUI;
import org.eclipse.wst.common.frameworks.datamodel.AbstractDataModelOperation;
import org.eclipse.wst.ws.internal.parser.wsil.WebServicesParser;

public class WsimportNonUIThreadCommand extends AbstractDataModelOperation {
	WsImportCommand wsimportCmd;

	String wsdlURI;

	String outputSrcLocation;

	String targetPackage;

	String[] bindingFiles;

	boolean asyncMapping;

	String asyncMappingFile;

	boolean genSerializable;

	String genSerializableFile;

	boolean disableWrapperStyle;

	String disableWrapperStyleFile;

	boolean copyWsdl;

	String wsdlLocation;
	String wsdlLocationURL;

	boolean wsimportExtension;

	IProject project;

	boolean useStubRuntimeForCodeGen;
	String serverInstanceId;

	String serverFactoryId;

	String targetVersion;

	private Hashtable portAddressMap = null;

	boolean clientGeneration = false;

	WebServicesParser webServicesParser;

	private List<JAXWSWebServiceService> services;

	String wsdlFileName;
	String wsdlFolder;

	private boolean addExtension;

	Hashtable<QName, String> wsdlGeneratedServiceClassNameMap = null;
	Hashtable<QName, String> wsdlGeneratedPortSEIMap = null;
	Hashtable<QName, List<QName>> wsdlGeneratedServicePortsMapping = null;

	public void setServices(List<JAXWSWebServiceService> services) {
		this.services = services;

	}

	/**
	 * Constructor for a new command.
	 */
	public WsimportNonUIThreadCommand() {
	}

	/**
	 * Constructor for a new command.
	 * 
	 * @param id
	 *            operation id
	 */
	public WsimportNonUIThreadCommand(String id) {
		this();
		setID(id);
	}

	/**
	 * Sets whether a client is being generated.
	 * 
	 * @param generatingClient
	 */
	public void setClientGeneration(boolean generatingClient) {
		clientGeneration = generatingClient;
	}

	/**
	 * Runs wsimport and updates the service model with its results.
	 * 
	 * @param monitor
	 *            progress monitor
	 * @param info
	 *            the info given
	 */
	@Override
	public IStatus execute(IProgressMonitor monitor, IAdaptable info) {
		// A new WsImportCommand is created on every execute. The getters that delegate to
		// wsimportCmd can therefore only be used after execute has been called, and they reflect
		// the latest run.
		wsimportCmd = new WsImportCommand();
		RunCmdInNonUIThread runnable = new RunCmdInNonUIThread(wsimportCmd, info);
		initializeWsImportCmd();
		IStatus retStatus = Status.OK_STATUS;

		try {
			// Display.getCurrent() is non-null only on the UI thread. There, wsimport is run
			// through the workbench progress service with fork=true, so it works on a separate
			// thread while the UI stays responsive, and cancel is disabled. The result is read
			// back from the runnable afterwards. Off the UI thread, the command runs directly with
			// the caller's monitor.
			if (Display.getCurrent() != null) {
				PlatformUI.getWorkbench().getProgressService().run(true, false, runnable);
				retStatus = runnable.getStatus();
			} else {
				retStatus = wsimportCmd.execute(monitor, info);
			}

			boolean isRunWsToolsFromCommandLine = false;
			if(serverFactoryId != null) {
				ToolsEmitterUtil.WebSphereServerType type = ToolsEmitterUtil.getWebsphereServerFromFactoryId(serverFactoryId);

				// For these server types wsimport is run as an external tool, so the command may
				// return no service, port or SEI mappings. In that case they are rebuilt from the
				// WSDL below.
				isRunWsToolsFromCommandLine = (type==ToolsEmitterUtil.WebSphereServerType.LIBERTY  || type==ToolsEmitterUtil.WebSphereServerType.WAS_V9 || type==ToolsEmitterUtil.WebSphereServerType.WAS_V85);
			}

			if (!retStatus.isOK()) {
				super.getEnvironment().getStatusHandler().report(retStatus);
				// Only ERROR stops the operation. Warnings and infos are reported and processing
				// continues.
				if (retStatus.getSeverity()==IStatus.ERROR)
					return retStatus;
			}


			// add the info from wsimport to or model
			// add the Port->SEI info
			// add the Service->PortList info
			Hashtable<QName, List<QName>> servicePortsMapping = wsimportCmd.getServicePortsMapping();
			Hashtable<QName, String>  portSEIMapping = wsimportCmd.getPortSEIMapping();

				if(isRunWsToolsFromCommandLine) {
				// if we ran wsimport from the command line, we need to
				// fill in these hashmaps from the WSDL
				if (servicePortsMapping==null || servicePortsMapping.size()==0) {
					// The rebuilt maps are also kept in fields so callers can read them through
					// the getWsdlGenerated getters.
					servicePortsMapping = WsImportGenerationUtil.generateServicePortsMapping(webServicesParser, wsdlURI);
					wsdlGeneratedServicePortsMapping = servicePortsMapping;
				}

				if (portSEIMapping==null || portSEIMapping.size()==0) {
					portSEIMapping = WsImportGenerationUtil.generatePortSEIMapping(webServicesParser, wsdlURI, outputSrcLocation);
					wsdlGeneratedPortSEIMap = portSEIMapping;
				}
			}

			if (servicePortsMapping!=null) {
				Iterator itrService = servicePortsMapping.keySet().iterator();
				while (itrService.hasNext()) {
					QName serviceQName = (QName)itrService.next();
					// A service that is not in the services list is created here but never added
					// to it. Any SEI set on its bindings therefore does not reach the model.
					JAXWSWebServiceService service = findService(serviceQName);
					Iterator itrPort = servicePortsMapping.get(serviceQName).iterator();
					while (itrPort.hasNext()) {
						QName portQName = (QName)itrPort.next();
						// The SEI may be null if the port has no entry. Bindings left without an
						// SEI are removed by removeBindingsWithNoSEI().
						String sei = portSEIMapping.get(portQName);
						JAXWSWebServiceBinding binding = findBindingWithPort(service, portQName);
						if (binding!=null)
							binding.setSei(sei);
					}
				}
			}

			// now we have to remove any bindings that have a null SEI
			removeBindingsWithNoSEI();

			// we also need to get the service class name so we can do the modifyServiceFiles() step
			Hashtable<QName, String> serviceClassNameMapping = getServiceClassNameMapping();

			// if we ran wsimport from the command line, we need to
			// fill in this hashmap from the WSDL and the generated sources
			if (isRunWsToolsFromCommandLine
					&& (serviceClassNameMapping==null || serviceClassNameMapping.size()==0)) {
				// This is stored so modifyServiceFiles() can fall back to it when wsimport itself
				// supplied no service class names.
				wsdlGeneratedServiceClassNameMap = WsImportGenerationUtil.generateServiceClassNameMapping(new File(outputSrcLocation), webServicesParser, wsdlURI);
			}

			// Service files are only rewritten when the WSDL is copied into the module. Otherwise
			// the status from wsimport is returned as is.
			if (!copyWsdl)
				return retStatus;

			if (!retStatus.isOK())
				super.getEnvironment().getStatusHandler().report(retStatus);

			return modifyServiceFiles();
		} catch (Exception e) {
			e.printStackTrace();
			retStatus = StatusUtils.errorStatus(e);
		}

		return retStatus;
	}

	// given a service qname, find it in our JAXWSWebServiceService list
	// (and create one if one can't be found)
	private JAXWSWebServiceService findService(QName serviceQName) {

		for (JAXWSWebServiceService service: services) {
			if (service.getServiceName().equals(serviceQName))
				return service;
		}

		// couldn't find the matching service, so create a new one
		return new JAXWSWebServiceService(serviceQName);
	}

	// given a service and port qname, find the binding that contains that port
	private JAXWSWebServiceBinding findBindingWithPort(JAXWSWebServiceService service, QName portQName) {
		for (JAXWSWebServiceBinding binding: service.getBindings()) {
			for (JAXWSWebServicePort port: binding.getPorts()) {
				// Ports match on local part only, so the namespace of the port QName is ignored.
				if (port.getPortName().getLocalPart().equals(portQName.getLocalPart()))
					return binding;
			}
		}
		return null;
	}

	/**
	 * Drops every binding whose SEI was not filled in by the mapping step. This runs after the
	 * SEIs are assigned, so bindings wsimport produced nothing for leave the model.
	 */
	private void removeBindingsWithNoSEI() {
		for (JAXWSWebServiceService service: services) {
			List<JAXWSWebServiceBinding> bindings = service.getBindings();
			for (int i=0; i<bindings.size(); i++) {
				JAXWSWebServiceBinding binding = bindings.get(i);
				if (binding.getSei()==null) {
					bindings.remove(binding);
					// Removing shifts the later elements left. Stepping i back makes sure the
					// element that moved into slot i is checked too.
					i--;
				}
			}
		}
	}

	/**
	 * Rewrites each generated service class so it loads the WSDL as a class resource at
	 * wsdlLocationURL instead of building a URL from a base URL. The lines declaring and assigning
	 * baseUrl are dropped. The first read or write failure returns an error, and files already
	 * rewritten stay changed.
	 */
	private IStatus modifyServiceFiles() {
		Hashtable<QName, String> serviceClassNameMapping = getServiceClassNameMapping();

		// Falls back to the map built from the WSDL and sources when wsimport ran from the command
		// line.
		if (serviceClassNameMapping==null || serviceClassNameMapping.size()==0)
			serviceClassNameMapping = wsdlGeneratedServiceClassNameMap;

		Enumeration<String> serviceClassNames = serviceClassNameMapping.elements();
		StringBuffer serviceFileName = new StringBuffer();
		StringBuffer modifiedContents = new StringBuffer();
		// Wraps the location in double quotes so it can be placed as a Java string literal. For
		// example, WEB-INF/wsdl/a.wsdl becomes "WEB-INF/wsdl/a.wsdl" with the quotes.
		String newWsdlLocationURL = new StringBuffer("\"").append(wsdlLocationURL).append("\"").toString();
		String lineSeparator = System.getProperty("line.separator"); //$NON-NLS-1$

		while (serviceClassNames.hasMoreElements()) {
			String serviceClassName = serviceClassNames.nextElement();

			// find the Service file based on the class name
			// which has package info, so change '.' to
			// class separator and append with ".java"
			serviceFileName.setLength(0);
			// Both buffers are reused for every service class, so they are emptied before each
			// file.
			modifiedContents.setLength(0);
			// The fully qualified class name becomes a relative source path. For example,
			// com.example.FooService becomes com/example/FooService.java on a '/' separator
			// system, resolved under outputSrcLocation.
			serviceFileName.append(serviceClassName.replace('.', File.separatorChar)).append(".java");
			File serviceFile = new File(outputSrcLocation, serviceFileName.toString());
			BufferedReader br = null;
			try {
				br = new BufferedReader(new FileReader(serviceFile));
				String s = null;

				while ((s = br.readLine()) != null) {
					// need to trim because wsimport may add leading
					// white space before our checks below
					String trimmedS = s.trim();

					// do not copy this line to the modified file
					if (trimmedS.startsWith("URL baseUrl;") || trimmedS.startsWith("baseUrl = "))
						continue;

					// need to do with pattern since the url string
					// is different for different service classes
					if (trimmedS.startsWith("url = new URL")) {
						// replace the call to new URL(baseUrl, relativePath) with a class resource
						// lookup of the location specified by the user
						modifiedContents.append("            url = ").append(serviceClassName).append(
								".class.getResource(").append(newWsdlLocationURL).append(");").append(
								lineSeparator);
						// The generated code throws if the resource lookup returns null, so a
						// location missing from the module fails when the class is initialized.
						modifiedContents.append("            if (url == null) throw new MalformedURLException(\"")
								.append(wsdlLocationURL).append(" does not exist in the module.\");").append(
								lineSeparator);
					} else if ((trimmedS.indexOf("LOCATION = "+serviceClassName+".class.getResource(") != -1) ||
							(trimmedS.indexOf("LOCATION = "+serviceClassName+" .class.getResource(") != -1) ||
							   (trimmedS.indexOf("LOCATION = "+serviceClassName+".class.getClassLoader().getResource(")!=-1) ||
							   (trimmedS.indexOf("LOCATION = "+serviceClassName+" .class.getClassLoader().getResource(")!=-1)) {
						// find the first double quote
						int dblQuoteIndex = trimmedS.indexOf('"');
						// Everything up to the first quote is kept and the old literal is replaced
						// by wsdlLocationURL. The new line is indented with a fixed number of
						// spaces instead of the original indentation.
						if (dblQuoteIndex != -1) {
							// keep everything before the quote and replace the location
							modifiedContents.append("            ").append(
									trimmedS.substring(0, dblQuoteIndex)).append('"').append(wsdlLocationURL)
									.append("\");").append(lineSeparator);
						} else
							// no quote found, copy the existing line of data
							modifiedContents.append(s).append(lineSeparator);
					} else
						// copy the existing line of data
						modifiedContents.append(s).append(lineSeparator);
				}
			} catch (FileNotFoundException e) {
				IStatus retStatus = StatusUtils.errorStatus(
						"FileNotFoundException in WsimportNonUIThreadCommand.modifyServiceFiles()", e);
				Activator.getDefault().getLog().log(retStatus);
				return retStatus;
			} catch (IOException e) {
				IStatus retStatus = StatusUtils
						.errorStatus("IOException in WsimportNonUIThreadCommand.modifyServiceFiles()", e);
				Activator.getDefault().getLog().log(retStatus);
				return retStatus;
			} finally {
				if (br != null) {
					try {
						br.close();
					} catch (IOException e) {
						// ignore
					}
				}
			}

			// The whole file is read and its reader closed before the same file is opened for
			// writing. Opening the PrintWriter truncates the file, so reading and writing cannot
			// overlap.
			PrintWriter pw = null;
			try {
				pw = new PrintWriter(serviceFile);
				pw.print(modifiedContents.toString());
			} catch (FileNotFoundException e) {
				IStatus retStatus = StatusUtils.errorStatus(
						"FileNotFoundException in WsimportNonUIThreadCommand.modifyServiceFiles()", e);
				Activator.getDefault().getLog().log(retStatus);
				return retStatus;
			} finally {
				if (pw != null)
					pw.close();
			}

		}

		return Status.OK_STATUS;
	}

	/**
	 * Adapts a data model operation to IRunnableWithProgress so it can be run by the workbench
	 * progress service. The operation's status is captured for the caller.
	 */
	private class RunCmdInNonUIThread implements IRunnableWithProgress {

		private AbstractDataModelOperation cmd;
		private IAdaptable adaptable;
		private IStatus status = Status.OK_STATUS;

		RunCmdInNonUIThread(AbstractDataModelOperation cmd, IAdaptable info) {
			this.cmd = cmd;
			this.adaptable = info;
		}

		/*
		 * (non-Javadoc)
		 * 
		 * @see org.eclipse.jface.operation.IRunnableWithProgress#run(org.eclipse.core.runtime.IProgressMonitor)
		 */
		public void run(IProgressMonitor shellMonitor) throws InvocationTargetException, InterruptedException {
			try {
				// Any exception is printed and not rethrown. In that case status is set to an
				// error status built from the exception.
				status = cmd.execute(shellMonitor, adaptable);
			} catch (Exception e) {
				e.printStackTrace();
				status = StatusUtils.errorStatus(e);
			}
		}

		public IStatus getStatus() {
			return status;
		}

	}

	/**
	 * Copies every setting of this operation onto the fresh WsImportCommand. This must run after
	 * wsimportCmd is created and before it executes.
	 */
	private void initializeWsImportCmd() {
		wsimportCmd.setWsdlURI(wsdlURI);
		wsimportCmd.setOutputSrcLocation(outputSrcLocation);
		wsimportCmd.setTargetPackage(targetPackage);
		wsimportCmd.setBindingFiles(bindingFiles);
		wsimportCmd.setAsyncMapping(asyncMapping);
		wsimportCmd.setAsyncMappingFile(asyncMappingFile);
		wsimportCmd.setGenSerializable(genSerializable);
		wsimportCmd.setGenSerializableFile(genSerializableFile);
		wsimportCmd.setDisableWrapperStyle(disableWrapperStyle);
		wsimportCmd.setDisableWrapperStyleFile(disableWrapperStyleFile);
		wsimportCmd.setCopyWSDL(copyWsdl);
		wsimportCmd.setWsdlLocation(wsdlLocation);
		wsimportCmd.setWsimportExtension(wsimportExtension);
		wsimportCmd.setEnvironment(super.getEnvironment());
		wsimportCmd.setProject(project);
		wsimportCmd.setUseStubRuntimeForCodeGen(useStubRuntimeForCodeGen);
		wsimportCmd.setServerFactoryId(serverFactoryId);
		wsimportCmd.setServerInstanceId(serverInstanceId);
		wsimportCmd.setTargetVersion(targetVersion);
		wsimportCmd.setPortAddressMap(getPortAddressMap());
		wsimportCmd.setAddExtension(addExtension);
	}

	public String getWsdlLocation() {
		// Delegates to wsimportCmd, which is null until execute() runs.
		return wsimportCmd.getWsdlLocation();
	}

	/**
	 * @param wsdlURI
	 *            The wsdlURI to set.
	 */
	public void setWsdlURI(String wsdlURI) {
		this.wsdlURI = wsdlURI;
	}

	/**
	 * @param outputSrcLocation
	 *            The outputSrcLocation to set.
	 */
	public void setOutputSrcLocation(String outputSrcLocation) {
		this.outputSrcLocation = outputSrcLocation;
	}

	/**
	 * @return Returns the servicePortsMapping.
	 */
	public Hashtable<QName, List<QName>> getServicePortsMapping() {
		return wsimportCmd.getServicePortsMapping();
	}

	/**
	 * @return Returns the portSEIMapping.
	 */
	public Hashtable<QName, String> getPortSEIMapping() {
		return wsimportCmd.getPortSEIMapping();
	}

	/**
	 * @param targetPackage
	 *            The targetPackage to set.
	 */
	public void setTargetPackage(String targetPackage) {
		this.targetPackage = targetPackage;
	}

	/**
	 * @param bindingFiles
	 *            The bindingFiles to set.
	 */
	public void setBindingFiles(String[] bindingFiles) {
		this.bindingFiles = bindingFiles;
	}

	/**
	 * @param asyncMapping
	 *            The asyncMapping to set.
	 */
	public void setAsyncMapping(boolean asyncMapping) {
		this.asyncMapping = asyncMapping;
	}

	/**
	 * @param asyncMappingFile
	 *            The asyncMappingFile to set.
	 */
	public void setAsyncMappingFile(String asyncMappingFile) {
		this.asyncMappingFile = asyncMappingFile;
	}

	/**
	 * @param genSerializable
	 *            The genSerializable to set.
	 */
	public void setGenSerializable(boolean genSerializable) {
		this.genSerializable = genSerializable;
	}

	/**
	 * @param genSerializableFile
	 *            The genSerializableFile to set.
	 */
	public void setGenSerializableFile(String genSerializableFile) {
		this.genSerializableFile = genSerializableFile;
	}

	/**
	 * @param disableWrapperStyle
	 *            The disableWrapperStyle to set.
	 */
	public void setDisableWrapperStyle(boolean disableWrapperStyle) {
		this.disableWrapperStyle = disableWrapperStyle;
	}

	/**
	 * @param disableWrapperStyleFile
	 *            The disableWrapperStyleFile to set.
	 */
	public void setDisableWrapperStyleFile(String disableWrapperStyleFile) {
		this.disableWrapperStyleFile = disableWrapperStyleFile;
	}

	/**
	 * @return Returns the serviceClassNameMapping.
	 */
	public Hashtable<QName, String> getServiceClassNameMapping() {
		return wsimportCmd.getServiceClassNameMapping();
	}

	/**
	 * @return Returns the methodParameterClasses.
	 */
	public HashSet<String> getMethodParameterClasses() {
		return wsimportCmd.getMethodParameterClasses();
	}

	/**
	 * @param copyWsdl
	 *            The copyWsdl to set.
	 */
	public void setCopyWSDL(boolean copyWsdl) {
		this.copyWsdl = copyWsdl;
	}

	/**
	 * @param wsdlLocationURL the wsdlLocationURL to set
	 */
	public void setWsdlLocationURL(String wsdlLocationURL) {
		this.wsdlLocationURL = wsdlLocationURL;
	}

	public Boolean getCopyWSDL() {
		return wsimportCmd.getCopyWSDL();
	}

	public void setWsdlLocation(String wsdlLocation) {
		this.wsdlLocation = wsdlLocation;
	}

	/**
	 * @param wsimportExtension
	 *            The wsimportExtension to set.
	 */
	public void setWsimportExtension(boolean wsimportExtension) {
		this.wsimportExtension = wsimportExtension;
	}

	/**
	 * @param project
	 */
	public void setProject(IProject project) {
		this.project = project;
	}


	/**
	 * @param useStubRuntimeForCodeGen
	 */
	public void setUseStubRuntimeForCodeGen(boolean useStubRuntimeForCodeGen) {
		this.useStubRuntimeForCodeGen = useStubRuntimeForCodeGen;
	}

	/**
	 * @param serverInstanceId to set the serverInstanceId
	 */
	public void setServerInstanceId(String serverInstanceId) {
		this.serverInstanceId = serverInstanceId;
	}

	/**
	 * @return Returns the serverFactoryId.
	 */
	public String getServerFactoryId() {
		return serverFactoryId;
	}


	/**
	 * @param serverFactoryId
	 */
	public void setServerFactoryId(String serverFactoryId) {
		this.serverFactoryId = serverFactoryId;
	}

	/**
	 * @param targetVersion to set
	 *
	 * if this is an empty string, set it to null
	 */
	public void setTargetVersion(String targetVersion) {
		if ("".equals(targetVersion)) {
			this.targetVersion = null;
		} else {
			this.targetVersion = targetVersion;
		}
	}

	/**
	 * @return the services
	 */
	public List<JAXWSWebServiceService> getServices() {
		return services;
	}

	/**
	  * @return the WSDL file name
	  */
	public String getWSDLFile() {
		return wsdlFileName;
	}

	/**
	  * @return the WSDL folder
	  */
	public String getWSDLFolder() {
		return wsdlFolder;
	}

	/**
	 * @param WSDLFile to set
	 */
	public void setWSDLFile(String WSDLFile) {
		wsdlFileName = WSDLFile;
	}

	/**
	 * @param WSDLFolder to set
	 */
	public void setWSDLFolder(String WSDLFolder) {
		wsdlFolder = WSDLFolder;
	}

	/**
	 * @param portAddressMap
	 *            the portAddressMap to set
	 */
	public void setPortAddressMap(Hashtable portAddressMap) {
		this.portAddressMap = portAddressMap;
	}

	public Hashtable getPortAddressMap() {
		return portAddressMap;
	}

	public void setAddExtension(boolean addExtension) {
		this.addExtension = addExtension;
	}

	public Boolean getAddExtension() {
		return addExtension;
	}

	public void setWebServicesParser(WebServicesParser webServicesParser) {
		this.webServicesParser = webServicesParser;
	}

	public Hashtable<QName, String> getWsdlGeneratedPortSEIMap() {
		return wsdlGeneratedPortSEIMap;
	}

	public Hashtable<QName, String> getWsdlGeneratedServiceClassNameMap() {
		return wsdlGeneratedServiceClassNameMap;
	}

	public Hashtable<QName, List<QName>> getWsdlGeneratedServicePortsMapping() {
		return wsdlGeneratedServicePortsMapping;
	}
}
