/*
 * Runs wsimport through the inherited tool and keeps its command-line arguments, so
 * prepWSDLModelData can later parse the same WSDL into a service model and collect data from it.
 * Call order matters: run stores the arguments, setPortAddressMap supplies optional port
 * addresses, prepWSDLModelData fills the collections, and the getters then read them. Before
 * prepWSDLModelData runs, those getters return null. Ports whose mapped address contains "http"
 * are left out of every collection. Compilation of the generated sources is turned off here.
 */
package com.ibm.ast.ws.jaxws.emitter.jdk7.command;

import com.ibm.ast.ws.jaxws.emitter.util.JavaUtil;
import com.sun.tools.internal.ws.processor.model.Model;
import com.sun.tools.internal.ws.processor.model.Operation;
import com.sun.tools.internal.ws.processor.model.Port;
import com.sun.tools.internal.ws.processor.model.Service;
import com.sun.tools.internal.ws.processor.model.java.JavaInterface;
import com.sun.tools.internal.ws.processor.model.java.JavaMethod;
import com.sun.tools.internal.ws.processor.model.java.JavaParameter;
import com.sun.tools.internal.ws.processor.modeler.wsdl.WSDLModeler;
import com.sun.tools.internal.ws.wscompile.ErrorReceiver;
import com.sun.tools.internal.ws.wscompile.ErrorReceiverFilter;
import com.sun.tools.internal.ws.wscompile.WsimportOptions;
import com.sun.tools.internal.ws.wscompile.WsimportTool;
import com.sun.tools.internal.ws.wsdl.parser.MetadataFinder;
import com.sun.tools.internal.ws.wsdl.parser.WSDLInternalizationLogic;

import java.io.OutputStream;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import javax.xml.namespace.QName;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;

public class WsimportToolWrapper extends WsimportTool {
	
	
	/**
	 * Starts as OK and is not reassigned in this class, so getStatus always reports OK unless a
	 * subclass changes it.
	 */
	IStatus status = Status.OK_STATUS;
	/**
	 * Maps each service QName to the QNames of the ports that were kept for it. The list is
	 * raw-typed, but only QName entries are added.
	 */
	Hashtable<QName, List> servicePortsMapping = null;
	Hashtable<QName, String> portSEIMapping = null;
	Hashtable<QName, String> serviceClassNameMapping = null;
	HashSet<String> parameterClasses = null;
	/**
	 * Set only by run, so prepWSDLModelData before run parses null arguments.
	 */
	String[] args;
	/**
	 * Raw table from port QName to String address, supplied by the caller and read only through
	 * getAddressBasedOnPortname.
	 */
	private Hashtable portAddressMap = null;
	List<String> exceptionClasses = null;
	private Set<String> generatedClassNames = null;
	private Set<String> generatedPackageNames = null;
	/**
	 * When true, prepWSDLModelData also collects the JAXB-generated class names, their packages
	 * and the exceptions thrown by each operation.
	 */
	private Boolean genExtended = false;
	
	
	
	public WsimportToolWrapper(OutputStream oStream) {
		super(oStream);
		
	}
	
	public WsimportToolWrapper(OutputStream oStream, Boolean genExtended) {
		super(oStream);
		this.genExtended = genExtended;
	}

	@Override
	public boolean run(String args[]) {
		// Stored before delegating, so the arguments are available to prepWSDLModelData even if
		// the run fails.
		this.args = args;
		return super.run(args);
	}
	
	public IStatus getStatus(){
		return status;
	}
	
	public void prepWSDLModelData() {
		// Each call replaces these collections, so earlier results are discarded.
		// generatedClassNames is replaced only when genExtended is true and a model was built.
		servicePortsMapping = new Hashtable<QName, List>();
		portSEIMapping = new Hashtable<QName, String>();		
		serviceClassNameMapping = new Hashtable<QName, String>();
		parameterClasses = new HashSet<String>();		
		exceptionClasses = new ArrayList<String>();
		generatedPackageNames = new HashSet<String>();
		WsimportOptions options = new WsimportOptions();		
		try {
			// A parse failure is only printed, and processing carries on with whatever options
			// were set before the failure.
			options.parseArguments(args);				
			options.parseBindings(null);			
		}
		catch (Exception ex){
			ex.printStackTrace(System.err);
		}
				
		ErrorReceiverFilter errReceiver = new ErrorReceiverFilter();
		MetadataFinder metadataFinder = new MetadataFinder(new WSDLInternalizationLogic(), options, errReceiver);
		
		metadataFinder.parseWSDL();
		
		WSDLModeler wsdlmodeler = new WSDLModeler(options, new ErrorReceiverFilter(), metadataFinder);				
		Model model = wsdlmodeler.buildModel();
		// Returning here leaves the collections empty but not null.
		if (model == null) {
			return;
		}
		if (genExtended) {
			// For example, "a.b.C" and "a.b.D" both add one package entry, because the set drops
			// the duplicate.
			generatedClassNames = model.getJAXBModel().getGeneratedClassNames();
			for (Iterator<String> iter = generatedClassNames.iterator(); iter.hasNext();) {
				String className = iter.next();
				String packageName = JavaUtil.getPackageNameFromClassName(className);
				generatedPackageNames.add(packageName);
			}
		}
		
		for (Service service : model.getServices()) {
			List<QName> portsList = new ArrayList<QName>();			
			for (Port port : service.getPorts()) {
				String address = getAddressBasedOnPortname(port);					
				if(!address.toLowerCase().contains("http")){
					portsList.add(port.getName());
					JavaInterface intf = port.getJavaInterface();						
					portSEIMapping.put(port.getName(), intf.getName());
					for (Operation operation : port.getOperations()) {
						JavaMethod operationMethod = operation.getJavaMethod();		
						// ignoring void return types
						if (!operationMethod.getReturnType().getName().equals("void")) {
							String className = operationMethod.getReturnType().getName();
							if (className != null) {
								if (!parameterClasses.contains(className)) {
									parameterClasses.add(className);
								}
							}
						}
						
						Iterator parmsIter = operationMethod.getParametersList().iterator();
						while (parmsIter.hasNext()) {
							JavaParameter javaParameter = (JavaParameter)parmsIter.next();
							String className = javaParameter.getType().getName();
							if (className != null) {
								if (!parameterClasses.contains(className)) {
									parameterClasses.add(className);
								}
							}
						}
						if (genExtended) {
							// collect the exceptions thrown by the SEI operation
							Iterator<String> iter = operationMethod.getExceptions();
							while (iter.hasNext()) {
								String className = iter.next();
								// The contains check keeps each exception class once, in the order
								// first seen.
								if (!exceptionClasses.contains(className)) {
									exceptionClasses.add(className);
								}
							}
						}						
					} //ops iteration
				}
			} // ports iteration	
			// Every service gets an entry, even when all its ports were skipped, in which case the
			// list is empty.
			servicePortsMapping.put(service.getName(), portsList);
			JavaInterface intf = service.getJavaInterface();
			String className = intf.getFormalName();						
			serviceClassNameMapping.put(service.getName(), className);
		}
		
		
		
		
		
	}
	
	// let outside compile take care of it 
	protected boolean compileGeneratedClasses(ErrorReceiver errorreceiver){				
			// No compilation runs, and true is returned unconditionally, so the error receiver is
			// never used.
			return true;			
	}
	
	
	
	public Hashtable<QName, List> getServicePortsMapping() {
		return servicePortsMapping;
	}

	public Hashtable<QName, String> getPortSEIMapping() {
		return portSEIMapping;
	}
	
	
	public Hashtable<QName, String> getServiceClassNameMapping() {
		return serviceClassNameMapping;		
	}
	
	public HashSet<String> getParameterClasses() {
		return parameterClasses;		
	}
	
	/**
	 * Has an effect only if called before prepWSDLModelData, which reads the map while filtering
	 * ports.
	 */
	public void setPortAddressMap(Hashtable portAddressMap) {
		this.portAddressMap = portAddressMap;
	}
	
	public Hashtable getPortAddressMap() {
		return portAddressMap;
	}
	
	/**
	 * Returns "" when there is no map or the port is absent from it.
	 */
	public String getAddressBasedOnPortname(Port port) {
		String address = "";
		if ((portAddressMap != null) && (portAddressMap.containsKey(port.getName())))
			address = (String)portAddressMap.get(port.getName());
		return address;
	}
	
	public List<String> getExceptionClasses() {
		return exceptionClasses;
	}
	
	public Set<String> getGeneratedPackageNames() {
		return generatedPackageNames;
	}
	
	public Set<String> getGeneratedClassNames() {
		// Null unless genExtended is true and prepWSDLModelData built a model.
		return generatedClassNames;
	}
	
}
