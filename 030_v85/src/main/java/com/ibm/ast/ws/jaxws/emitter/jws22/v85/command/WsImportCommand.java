/*
 * Runs wsimport in-process through a wrapper class loaded by reflection, then collects the WSDL
 * model data that the wrapper exposes. execute adds the options set through the setters in front
 * of fixed output, keep, no-compile and WSDL arguments. It swaps in a server context class loader,
 * a tools security manager and a captured System.err, then calls the wrapper's run method.
 * Captured output, error text and the wrapper's status become IStatus results, which are logged on
 * failure or in trace mode. After a run whose status is not an error, it passes portAddressMap to
 * the wrapper and reads back service-port, port-SEI, service-class and parameter-class data. The
 * exception, generated-class and package lists are read only when extended information is on. The
 * getters return null until such a run fills them.
 */
package com.ibm.ast.ws.jaxws.emitter.jws22.v85.command;

import com.ibm.ast.ws.jaxws.emitter.command.IExtendedWsimportCommand;
import com.ibm.ast.ws.jaxws.emitter.command.IWsimportCommand;
import com.ibm.ast.ws.jaxws.emitter.jws22.v85.messages.Messages;
import com.ibm.ast.ws.jaxws.emitter.jws22.v85.plugin.JaxWSEmitterPlugin;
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

/**
 * This class is used to run WSIMPORT tool based on the user specified options.
 */

@SuppressWarnings({"unused","restriction"})

public class WsImportCommand extends AbstractEmitterCommand implements IWsimportCommand, IExtendedWsimportCommand{

	private String wsdlURI;
	private boolean copyWsdl;
	private String wsdlLocation;
	private String outputSrcLocation;
	private String targetPackage;
	private String targetVersion;
	private boolean addExtension;
	
	// Raw table handed to the wrapper's setPortAddressMap unchanged after a run whose status is
	// not an error.
	private Hashtable portAddressMap;
	
	private Hashtable<QName, List<QName>> servicePortsMapping;
	private Hashtable<QName, String> portSEIMapping; // maps the port to SEI
	private Hashtable<QName, String> serviceClassNameMapping; // maps the service Name to service class name
	private HashSet<String> methodParameterClasses; // parameter or return classes used in SEI methods
	private List<String> exceptionClasses; // list containing full qualified name of all the exceptions of all the service methods
	private HashSet<String> generatedPackageNames; // list of all packages names for the generated files
	private HashSet<String> generatedClassNames; // list of all class names for the generated files
	
	
	
	// binding files
	private String [] bindingFiles;
	private String asyncMappingFile;
	private String disableWrapperStyleFile;
	// Each of these flags adds its binding file only when the flag is true and its matching file
	// name is non-null and non-empty.
	private boolean asyncMapping=false;
	private boolean disableWrapperStyle=false;
	private boolean wsimportExtension=false;
	private boolean genSerializable=false;
	private String  genSerializableFile;
	
	// Passed to the wrapper constructor, and also decides whether the exception, class and package
	// lists are read back after the run.
	private Boolean genExtended= new Boolean(false);
	

	public WsImportCommand(){
		super();
	}
	public WsImportCommand(String anId) {
		this();
		this.setID(anId);
	}

	public IStatus execute(IProgressMonitor progressMonitor, IAdaptable environment) {
		
		if (progressMonitor != null)progressMonitor.setTaskName(Messages.MSG_PROGRESS_WSIMPORT);
		// The WSDL URI stays last, because buildArgs only puts options in front of this array.
		String []args = new String[]{"-s",outputSrcLocation, "-keep", "-Xnocompile", wsdlURI};
		
		// The security manager and context class loader are saved here and restored in the outer
		// finally on every exit path, including early returns.
		SecurityManager currentSecurityManager = System.getSecurityManager();
		boolean isTraceMode = ToolsSettings.isTraceMode();
		BufferedWriter bw = null;
		BufferedWriter bufErrWriter = null;
		IStatus wsImportOutputStatus = null;
		IStatus retStatus = Status.OK_STATUS;
		ClassLoader oldClassLoader = Thread.currentThread().getContextClassLoader();
		try {
			Thread.currentThread().setContextClassLoader(getServerClassLoader(getClass().getClassLoader()));
			System.setSecurityManager(ToolsSettings.getSecurityManager());
			// The wrapper is found by name through this class's loader; its constructor takes the
			// stream for tool output and the extended-info flag, and the tool output ends up in
			// sw.
			Class compileTool = loadClass(getClass().getClassLoader(),
							  			  "com.ibm.ast.ws.jaxws.emitter.jdk7.command.WsimportToolWrapper");
			Constructor constructor = compileTool.getConstructor(new Class[] { OutputStream.class,Boolean.class});
			StringWriter sw = new StringWriter();
			bw = new BufferedWriter(sw);
			Object tool = constructor.newInstance(new Object[] {new StringOutputStream(bw),genExtended});
			Method runMethod = compileTool.getMethod("run", new Class[] { String[].class });
			boolean success = false;
			String cmdLine;
			PrintStream originalErrStream = System.err;
			StringWriter errorStringWriter = new StringWriter();			
			try {
				bufErrWriter = new BufferedWriter(errorStringWriter);
				// System.err is redirected only while the tool runs; the inner finally restores it
				// even if invoke throws.
				System.setErr(new PrintStream(new StringOutputStream(bufErrWriter)));				
				String[] allArgs = buildArgs(args);
				// construct string command-line for logging purposes
				cmdLine = mergeToString(allArgs);
				
				success = ((Boolean) runMethod.invoke(tool, new Object[] { allArgs })).booleanValue();
			}
			finally {
				System.setErr(originalErrStream);			
			}
			// Flushing is required before reading the StringWriters, or text still held in the
			// BufferedWriters would be missing.
			bw.flush();
			bufErrWriter.flush();
			IStatus wsImportErrStatus = Status.OK_STATUS;
			if (errorStringWriter.toString()!=null){
				wsImportErrStatus = StatusUtils.errorStatus(errorStringWriter.toString());				
			}
		    wsImportOutputStatus = StatusUtils.infoStatus(sw.toString());
			final IStatus printCmdStatus = StatusUtils.infoStatus(Messages.bind(Messages.MSG_WSIMPORT_CMDLINE, cmdLine));
			
			// A false result from run returns a multi-status of the generic error, tool output and
			// stderr text, after logging it and the command line.
			if (!success) {
				IStatus errorStatus = StatusUtils.multiStatus(Messages.MSG_ERROR_WSIMPORT,new IStatus[]{
						StatusUtils.errorStatus(Messages.MSG_ERROR_WSIMPORT),
				        wsImportOutputStatus, wsImportErrStatus});
				//logging
				JaxWSEmitterPlugin.getInstance().getLog().log(errorStatus);
		     	JaxWSEmitterPlugin.getInstance().getLog().log(printCmdStatus);
				
				return errorStatus;
			}
			else {
				if (isTraceMode){
					JaxWSEmitterPlugin.getInstance().getLog().log(printCmdStatus);
                	JaxWSEmitterPlugin.getInstance().getLog().log(wsImportOutputStatus);
				}
				// The wrapper's own status is checked even after a successful run; ERROR returns
				// at once, while WARNING is only reported and the method goes on to collect the
				// model data.
				Method getStatusMethod = compileTool.getMethod("getStatus", new Class[0] );
				retStatus = (IStatus) getStatusMethod.invoke(tool, new Object[0]);
				if(retStatus.getSeverity() == IStatus.ERROR ){
					if( wsImportErrStatus !=null){
						return StatusUtils.multiStatus(Messages.MSG_ERROR_WSIMPORT, new IStatus[]{
								wsImportErrStatus,wsImportOutputStatus,
								retStatus});
					}
					return StatusUtils.multiStatus(Messages.MSG_ERROR_WSIMPORT, new IStatus[]{
							                       wsImportOutputStatus,retStatus});
				}else if(retStatus.getSeverity() == IStatus.WARNING ){
					// Without an environment the warning is not reported anywhere here, though the
					// returned status still carries it.
					if (super.getEnvironment() != null) {
						try {
							super.getEnvironment().getStatusHandler()
									
									.report(StatusUtils.multiStatus(
											Messages.MSG_WARN_WSIMPORT,
											new IStatus[] {
													wsImportOutputStatus,
													retStatus}));
						} catch (StatusException e) {
							// If the status handler refuses the warning, the run ends with an
							// error status that has an empty message.
							return StatusUtils.errorStatus("");
						}
					}
				}
				
				// The calls go in this order: the address map is set, the WSDL model data is
				// prepared, and then the mappings are read.
				Method setPortAddressMapMethod = compileTool.getMethod("setPortAddressMap", new Class[] {Hashtable.class});
				setPortAddressMapMethod.invoke(tool, new Object[] { portAddressMap });
				
				Method prepWSDLModelDataMethod = compileTool.getMethod("prepWSDLModelData", new Class[0]);
				prepWSDLModelDataMethod.invoke(tool);
				
				// populate map of services to the list of ports associated to each service
				Method getServicePortsMapMethod = compileTool.getMethod("getServicePortsMapping", new Class[0]);
			    servicePortsMapping = (Hashtable<QName, List<QName>>)getServicePortsMapMethod.invoke(tool);

			    // get the port SEIs mapping
				Method getPortSEIMapMethod = compileTool.getMethod("getPortSEIMapping", new Class[0]);
			    portSEIMapping = (Hashtable<QName, String>)getPortSEIMapMethod.invoke(tool);

				Method getServiceClassNameMapMethod = compileTool.getMethod("getServiceClassNameMapping", new Class[0]);
				serviceClassNameMapping = (Hashtable<QName, String>)getServiceClassNameMapMethod.invoke(tool);

				// get the set of parameter or return classes for the webservice
				Method getParameterClassesMethod = compileTool.getMethod("getParameterClasses", new Class[0]);
				methodParameterClasses = (HashSet<String>)getParameterClassesMethod.invoke(tool);
				
				// if generate extended is selected, then return complete list of exception classes, generated class names and packages generated.
				if (genExtended) {

					Method getExceptionClassesMethod = compileTool.getMethod(
							"getExceptionClasses", new Class[0]);
					exceptionClasses = (List<String>) getExceptionClassesMethod
							.invoke(tool);

					Method getGeneratedClassNamesMethod = compileTool.getMethod(
							"getGeneratedClassNames", new Class[0]);
					generatedClassNames = (HashSet<String>) getGeneratedClassNamesMethod
							.invoke(tool);

					Method getGeneratedPackageNamesMethod = compileTool.getMethod(
							"getGeneratedPackageNames", new Class[0]);
					generatedPackageNames = (HashSet<String>) getGeneratedPackageNamesMethod
							.invoke(tool);
				}
			}		
		}
		
		catch (Throwable t) {
			// Catches reflection failures, exceptions wrapped from the tool and anything else
			// thrown. If no tool output status exists yet, only the exception status is logged and
			// returned; otherwise both are combined.
			IStatus exceptionStatus = StatusUtils.errorStatus(Messages.MSG_ERROR_WSIMPORT, t);
			if (wsImportOutputStatus == null){
				JaxWSEmitterPlugin.getInstance().getLog().log(exceptionStatus);
               	return exceptionStatus;
			}
			wsImportOutputStatus =StatusUtils.multiStatus(Messages.MSG_ERROR_WSIMPORT, new IStatus[]{
					wsImportOutputStatus,exceptionStatus});
			JaxWSEmitterPlugin.getInstance().getLog().log(wsImportOutputStatus);
	     	return wsImportOutputStatus;
		}
		finally{
			System.setSecurityManager(currentSecurityManager);
			try{
				// Close failures are ignored, since the captured text has already been read or is
				// no longer needed.
				if (bw != null) bw.close();
			}catch(IOException e){}
			try{
				if (bufErrWriter != null) bufErrWriter.close();
			}catch(IOException e){}
			Thread.currentThread().setContextClassLoader(oldClassLoader);
		}

		// Reached only when the wrapper's status is not ERROR, so this is OK or WARNING.
		return retStatus;
	}
	// Puts optional switches in a fixed order ahead of args. For example, targetPackage "com.x"
	// alone gives "-p com.x -s <out> -keep -Xnocompile <uri>". Every binding file, including the
	// async, wrapper-style and serializable ones, gets its own -b pair.
	private String[] buildArgs(String[] args) {
		ArrayList<String> tmpArgs = new ArrayList<String>();
		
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
				for (int i= 0 ; i <bindingFiles.length; i++  ){
					tmpArgs.add("-b");
					tmpArgs.add(bindingFiles[i]);
				}
		}
		if (asyncMapping) {
			if (asyncMappingFile != null && asyncMappingFile.length() > 0 ){
				tmpArgs.add("-b");
				tmpArgs.add(asyncMappingFile);
			}
		}
		if (disableWrapperStyle) {
			if (disableWrapperStyleFile != null && disableWrapperStyleFile.length() > 0 ){
				tmpArgs.add("-b");
				tmpArgs.add(disableWrapperStyleFile);
			}
		}
		if (genSerializable) {
			if (genSerializableFile != null && genSerializableFile.length() > 0 ){
				tmpArgs.add("-b");
				tmpArgs.add(genSerializableFile);
			}
		}
		
		// -catalog is added only when a user catalog is registered in the default XML catalog.
		String catalogLoc = getUserCatalogLocation();
		if (catalogLoc != null) {
			tmpArgs.add("-catalog");
			tmpArgs.add(catalogLoc);
		}
		
		// Side effect: when copying is off or no location is set, the field is cleared, so
		// getWsdlLocation returns null after the run.
		if (copyWsdl && wsdlLocation != null){
			tmpArgs.add("-wsdllocation");
			tmpArgs.add(wsdlLocation);
		}else{
			wsdlLocation = null;
		}
		
	
		// With no options, the caller's array is returned as is instead of a copy.
		if (tmpArgs.size() == 0) {
			return args;
		}
		
		String[] retArgs = new String[args.length + tmpArgs.size()];
		for (int i=0; i<tmpArgs.size(); i++) {
			retArgs[i] = tmpArgs.get(i);
		}
		
		for (int i= 0; i<args.length; i++ ){
			retArgs[i+tmpArgs.size()] = args[i];
		}
		
		return retArgs;
	}
	

	
	// Joins the arguments with single spaces and no quoting, for the logged command line only; an
	// empty array gives an empty string.
	private String mergeToString (String[] strings){
		StringBuffer sf = new StringBuffer();
		for (int i=0; i<strings.length; i++){
		  if(i==0){
			  sf.append(strings[i]);
		  }
		  else{
			sf.append(' ');
			sf.append(strings[i]);
		  }
		}
		return sf.toString();
	}
	
	// Scans the default XML catalog's next-catalog entries for the first referenced catalog with
	// id "user_catalog" and returns its location, or null if none is found.
	private String getUserCatalogLocation(){
		ICatalog defaultCatalog = XMLCorePlugin.getDefault().getDefaultXMLCatalog();
		INextCatalog [] nextCatalogs = defaultCatalog.getNextCatalogs();
		for (int i=0; i< nextCatalogs.length; i++){
			INextCatalog catalog = nextCatalogs[i];
			ICatalog referencedCatalog = catalog.getReferencedCatalog();
			if (referencedCatalog != null && "user_catalog".equals(referencedCatalog.getId())){
				return referencedCatalog.getLocation();
			}
		}
		return null;
	}
	
	
	/**
	 * @return Returns the wsdlLocation.
	 */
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
    
	public void setTargetPackage(String tp){
		this.targetPackage = tp;
	}
	
	public void setBindingFiles(String [] bindingFiles) {
		this.bindingFiles = bindingFiles;
	}
	public void setAsyncMapping(boolean asyncMapping) {
		this.asyncMapping= asyncMapping;
	}
	public void setAsyncMappingFile(String asyncMappingFile) {
		this.asyncMappingFile = asyncMappingFile;
	}
	public void setDisableWrapperStyle(boolean disableWrapperStyle){
		this.disableWrapperStyle = disableWrapperStyle;
	}
	public void setDisableWrapperStyleFile(String disableWrapperStyleFile){
		this.disableWrapperStyleFile=disableWrapperStyleFile;
	}
	
	public Hashtable<QName, String> getServiceClassNameMapping() {
		return serviceClassNameMapping;
	}

	public HashSet<String> getMethodParameterClasses() {
		return methodParameterClasses;
	}
	
	public void setCopyWSDL(boolean value) {
		this.copyWsdl = value;
	}
	
	public Boolean getCopyWSDL() {
		return copyWsdl ? Boolean.TRUE : Boolean.FALSE;
	}
	
	public void setWsdlLocation(String wsdlLocation) {
		this.wsdlLocation = wsdlLocation;
	}

	public void setWsimportExtension(boolean value) {
		this.wsimportExtension = value;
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
		return addExtension ? Boolean.TRUE : Boolean.FALSE;
	}
	
	
	public void setPortAddressMap(Hashtable portMap) {
		this.portAddressMap = portMap;
	}
	public Hashtable getPortAddressMap() {
		return this.portAddressMap;
	}
	public List<String> getExceptionClasses(){
		return this.exceptionClasses;
	}
	
	public Set<String> getGeneratedPackageNames(){
		return this.generatedPackageNames;
	}

	public Set<String> getGeneratedClassNames(){
		return this.generatedClassNames;
	}
	
	// Must be set before execute, because the value is read when the wrapper is built.
	public void generateExtendedInformation(boolean genExtended) {
		this.genExtended = genExtended;
	}

}
