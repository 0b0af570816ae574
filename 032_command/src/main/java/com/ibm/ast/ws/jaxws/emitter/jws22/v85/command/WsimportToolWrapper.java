/*
 * Wraps the wsimport tool so that, after running it, a caller can rebuild the WSDL model from the
 * same arguments and read per-service and per-port data out of it. run stores the arguments that
 * prepWSDLModelData parses again. Any port address map should be set before prepWSDLModelData,
 * because it decides which ports are kept. The getters return null until prepWSDLModelData has
 * run.
 */
package com.ibm.ast.ws.jaxws.emitter.jws22.v85.command;

import com.ibm.jtc.jax.tools.ws.processor.model.Model;
import com.ibm.jtc.jax.tools.ws.processor.model.Operation;
import com.ibm.jtc.jax.tools.ws.processor.model.Port;
import com.ibm.jtc.jax.tools.ws.processor.model.Service;
import com.ibm.jtc.jax.tools.ws.processor.model.java.JavaInterface;
import com.ibm.jtc.jax.tools.ws.processor.model.java.JavaMethod;
import com.ibm.jtc.jax.tools.ws.processor.model.java.JavaParameter;
import com.ibm.jtc.jax.tools.ws.processor.modeler.wsdl.WSDLModeler;
import com.ibm.jtc.jax.tools.ws.wscompile.ErrorReceiver;
import com.ibm.jtc.jax.tools.ws.wscompile.WsimportOptions;
import com.ibm.jtc.jax.tools.ws.wscompile.WsimportTool;

import java.io.OutputStream;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.List;

import javax.xml.namespace.QName;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;

public class WsimportToolWrapper extends WsimportTool {
    IStatus status = Status.OK_STATUS;

    /**
     * Service QName to the list of QNames of the ports kept for that service.
     */
    Hashtable<QName, List>  servicePortsMapping  = null;
    /**
     * Port QName to the name of the Java interface generated for that port.
     */
    Hashtable<QName, String> portSEIMapping = null;
    /**
     * Service QName to the formal name of the service's Java interface.
     */
    Hashtable<QName, String> serviceClassNameMapping = null;
    
    /**
     * Distinct type names used as return or parameter types by the operations of kept ports.
     */
    HashSet<String> parameterClasses = null;
    
    String[] args;
    
    /**
     * Port QName to address string, supplied by the caller through setPortAddressMap.
     */
    private Hashtable portAddressMap = null;
    
    
    public WsimportToolWrapper(OutputStream oStream) {
        super(oStream);

    }
    
    public boolean run(String [] arguments){
        // Kept so prepWSDLModelData can build its options from the same command line.
        args = arguments;
        return super.run(arguments);
    }

    public IStatus getStatus() {
        return status;
    }
    
   public void prepWSDLModelData(){
	   // Each call replaces every collection, so the results describe only the latest model.
	   servicePortsMapping = new Hashtable<QName, List>();
	   portSEIMapping = new Hashtable<QName, String>();
	   serviceClassNameMapping = new Hashtable<QName, String>();
	   parameterClasses = new HashSet<String>();
	
	       WsimportOptions options = new WsimportOptions();
	    	
			try {
				// A parse failure is only printed, and modelling still goes ahead with whatever
				// options were set.
				options.parseArguments(args);
				options.parseBindings(null);
			} catch (Exception e) {
				e.printStackTrace(System.err);
			}
		
		
		WSDLModeler wsdlmodeler  = new WSDLModeler(options, null);
		Model model = wsdlmodeler.buildModel();
		// With no model, the freshly created collections stay empty.
		if(model==null)
			return;
		for(Service service:model.getServices()){
			List<QName> portsList = new ArrayList<QName>();
			for(Port port:service.getPorts()){
			    String address = getAddressBasedOnPortname(port);
			         if (!address.toLowerCase().contains("http")) {           
			             portsList.add(port.getName());
			        JavaInterface intf = port.getJavaInterface();
				    portSEIMapping.put(port.getName(), intf.getName());
			      /**
				   * Loop through the JavaInterface associated with the port, identifies all the input/output parameter class names and add them to the HashSet parameterClasses
				   */
				    for(Operation operation:port.getOperations()){
				    	JavaMethod operationMethod = operation.getJavaMethod();
				    	// A void return type adds nothing to the set.
				    	if(!operationMethod.getReturnType().getName().equals("void")){
				    		String className = operationMethod.getReturnType().getName();
				    	if(className!=null && !parameterClasses.contains(className)) parameterClasses.add(className);
				    	}
				    
				    	List<JavaParameter> javaParemeterList = operationMethod.getParametersList();
				    	for(JavaParameter javaParameter:javaParemeterList){
				    		String className = javaParameter.getType().getName();
				    		if(className!=null && !parameterClasses.contains(className)) parameterClasses.add(className);
				    	
				    	}
				    }
			         }
			}
			// A service whose ports were all dropped still gets an entry, with an empty list.
			servicePortsMapping.put(service.getName(), portsList);
			JavaInterface intf = service.getJavaInterface();
			//Get the JavaInterface name of the service.
			String className = intf.getFormalName();
			serviceClassNameMapping.put(service.getName(),className);
		}
		
		
	}
   
   /**
    * Overridden to report success without compiling anything.
    */
   protected boolean compileGeneratedClasses(ErrorReceiver errorreceiver){
       
       return true;
   }
   
   public Hashtable<QName, List> getServicePortsMapping(){
       return servicePortsMapping;
   }
   
   public Hashtable<QName, String> getPortSEIMapping(){
       return portSEIMapping;
   }
   
   public Hashtable<QName, String> getServiceClassNameMapping(){
       return serviceClassNameMapping;
   }
   
   public HashSet<String> getParameterClasses(){
       return parameterClasses;
   }

    public void setPortAddressMap(Hashtable portAddressMap) {
        this.portAddressMap = portAddressMap;
    }
    
    public Hashtable getPortAddressMap() {
        return portAddressMap;
    }
    
    /**
     * Returns "" when no map is set or the port's QName has no entry. Hashtable holds no null
     * values, so the result is never null.
     */
    public String getAddressBasedOnPortname(Port port) {
        String address = "";
        if (portAddressMap != null && (portAddressMap.containsKey(port.getName()))) {
            address = (String) portAddressMap.get(port.getName());
        }
        return address;
    }
}
