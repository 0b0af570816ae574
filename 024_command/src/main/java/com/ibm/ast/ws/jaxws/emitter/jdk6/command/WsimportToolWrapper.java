/*
 * Runs the JDK's internal wsimport tool and then pulls metadata for a caller out of the WSDL
 * model. run keeps the arguments, and prepWSDLModelData parses them again into fresh options and
 * builds the model. From that model it fills three maps (service to kept port names, port to
 * service endpoint interface name, service to generated class name) and a set of Java type names
 * used by operations. Addresses given through setPortAddressMap decide which ports are skipped.
 * compileGeneratedClasses is overridden, so generated sources are left uncompiled.
 */
package com.ibm.ast.ws.jaxws.emitter.jdk6.command;

import com.sun.tools.internal.ws.processor.model.Model;
import com.sun.tools.internal.ws.processor.model.Operation;
import com.sun.tools.internal.ws.processor.model.Port;
import com.sun.tools.internal.ws.processor.model.Service;
import com.sun.tools.internal.ws.processor.model.java.JavaInterface;
import com.sun.tools.internal.ws.processor.model.java.JavaMethod;
import com.sun.tools.internal.ws.processor.model.java.JavaParameter;
import com.sun.tools.internal.ws.processor.modeler.wsdl.WSDLModeler;
import com.sun.tools.internal.ws.wscompile.ErrorReceiver;
import com.sun.tools.internal.ws.wscompile.WsimportOptions;
import com.sun.tools.internal.ws.wscompile.WsimportTool;

import java.io.OutputStream;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;

import javax.xml.namespace.QName;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;

public class WsimportToolWrapper extends WsimportTool {
    /**
     * This class never reassigns it, so getStatus reports OK unless other code in the package
     * changes it.
     */
    IStatus status = Status.OK_STATUS;
    /**
     * Each value is an ArrayList of the port QNames kept for that service.
     */
    Hashtable<QName, List> servicePortsMapping = null;
    Hashtable<QName, String> portSEIMapping = null;
    Hashtable<QName, String> serviceClassNameMapping = null;
    HashSet<String> parameterClasses = null;
    String[] args;
    /**
     * Keys are matched against port QNames, and values are cast to String when read.
     */
    private Hashtable portAddressMap = null;

    public WsimportToolWrapper(OutputStream out) {
        super(out);
    }
    /**
     * @param args
     * The command line arguments.
     */
    public boolean run (String[] args){
        // Keeping the arguments lets prepWSDLModelData rebuild matching options, so that method
        // depends on run having been called first.
        this.args = args;
        return super.run(args);
    }

    public IStatus getStatus(){
        return status;
    }

    /**
     * Prepare the data from the WSDL Model.
     */
    public void prepWSDLModelData() {
        // Each call replaces the earlier results with new collections, and the getters return null
        // until the first call.
        servicePortsMapping = new Hashtable<QName, List>();
        portSEIMapping = new Hashtable<QName, String>();
        serviceClassNameMapping = new Hashtable<QName, String>();
        parameterClasses = new HashSet<String>();
        WsimportOptions options = new WsimportOptions();
        // Parse failures are only printed, and modeling still goes ahead with whatever options
        // were set.
        try {
            options.parseArguments(args);
            options.parseBindings(null);
        } catch (Exception e) {
            e.printStackTrace(System.err);
        }
        WSDLModeler wsdlmodeler = new WSDLModeler(options, null);

        Model model = wsdlmodeler.buildModel();
        // A null model leaves all four collections empty rather than null.
        if (model == null)
            return;

        Iterator iter1 = model.getServices().iterator();
        while (iter1.hasNext()) {
            Service service = (Service) iter1.next();
            List<QName> portsList = new ArrayList<QName>();
            for (Iterator iter2 = service.getPorts().iterator(); iter2.hasNext();) {
                Port port = (Port) iter2.next();
                // A port missing from the map gets an empty string, which never contains "HTTP",
                // so that port is kept.
                String portAddress=getAddressBasedOnPortname(port);
                
                // filter out the HTTP bindings
                if ( portAddress.contains("HTTP") )
                	continue;
                
                portsList.add (port.getName() );
                JavaInterface intf = port.getJavaInterface();
                portSEIMapping.put(port.getName(), intf.getName());

                for (Iterator iter3= port.getOperations().iterator(); iter3.hasNext();) {
                    Operation operation = (Operation) iter3.next();
                    JavaMethod operationMethod = operation.getJavaMethod();

                    // Void returns are skipped, and the set ignores type names it already holds,
                    // for example a type used by two operations.
                    if (!operationMethod.getReturnType().getName().equals("void") ) {
                        String className = operationMethod.getReturnType().getName();
                        if (className != null && !parameterClasses.contains(className))
                            parameterClasses.add(className);
                    }

                    for (Iterator iter4 = operationMethod.getParametersList().iterator(); iter4.hasNext();) {
                        JavaParameter javaParameter = (JavaParameter) iter4.next();
                        String className = javaParameter.getType().getName();
                        if (className != null && !parameterClasses.contains(className))
                            parameterClasses.add(className);
                    }
                }
            }
            // A service whose ports were all filtered still gets an entry, holding an empty list.
            servicePortsMapping.put(service.getName(), portsList);
            JavaInterface intf = service.getJavaInterface();
            // The class mapping uses the interface's formal name, whereas the port mapping uses
            // getName.
            String className = intf.getFormalName();
            serviceClassNameMapping.put(service.getName(), className);
        }
    }

    /**
     * Empty this method for not compile the beans generated for web service proxy client.
     */
    protected boolean compileGeneratedClasses(ErrorReceiver arg0) {		
		// Returning true reports success to the tool without compiling anything.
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
    public void setPortAddressMap(Hashtable portAddressMap){
    	this.portAddressMap = portAddressMap;
    }
    public Hashtable getPortAddressMap(){
    	return portAddressMap;
    }
	public String getAddressBasedOnPortname(Port port){
		String address="";
		// With no map set, or no entry for the port, the method falls back to the empty string.
		if (portAddressMap != null && portAddressMap.containsKey(port.getName())){
			address = (String)portAddressMap.get(port.getName());
		}
		return address;
	}
}
